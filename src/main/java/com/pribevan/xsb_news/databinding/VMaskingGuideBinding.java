/*
 * Binds the v_masking_guide layout, a ConstraintLayout root with two required ImageViews, to final
 * fields. The inflate overloads inflate the layout and pass the root to bind. bind looks up the
 * arrow image and then the card image and fails on the first one missing. No instance exists
 * unless both were found.
 */
package com.pribevan.xsb_news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pribevan.xsb_news.R;

public final class VMaskingGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView vmgArrowIv;

  @NonNull
  public final ImageView vmgCardIv;

  private VMaskingGuideBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView vmgArrowIv,
      @NonNull ImageView vmgCardIv) {
    this.rootView = rootView;
    this.vmgArrowIv = vmgArrowIv;
    this.vmgCardIv = vmgCardIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VMaskingGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are ignored until the caller adds the view
    // with its own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VMaskingGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, and a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.v_masking_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VMaskingGuideBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the thrown exception.
    int id;
    missingId: {
      id = R.id.vmg_arrow_iv;
      ImageView vmgArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (vmgArrowIv == null) {
        break missingId;
      }

      // Checked after vmgArrowIv, so when both images are missing the exception names the arrow's
      // id.
      id = R.id.vmg_card_iv;
      ImageView vmgCardIv = ViewBindings.findChildViewById(rootView, id);
      if (vmgCardIv == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new VMaskingGuideBinding((ConstraintLayout) rootView, vmgArrowIv, vmgCardIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
