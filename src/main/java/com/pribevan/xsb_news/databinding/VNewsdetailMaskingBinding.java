/*
 * Binds the v_newsdetail_masking layout, a FrameLayout root with one required GuideMaskView. bind
 * looks up only the mask view. The second field is the root itself, so vnmMaskingClayout and
 * getRoot return the same object.
 */
package com.pribevan.xsb_news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.widget.GuideMaskView;

public final class VNewsdetailMaskingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GuideMaskView vnmGuideMaskView;

  /**
   * The same object as rootView, not a separate child, so changes made through it apply to the
   * whole layout root.
   */
  @NonNull
  public final FrameLayout vnmMaskingClayout;

  private VNewsdetailMaskingBinding(@NonNull FrameLayout rootView,
      @NonNull GuideMaskView vnmGuideMaskView, @NonNull FrameLayout vnmMaskingClayout) {
    this.rootView = rootView;
    this.vnmGuideMaskView = vnmGuideMaskView;
    this.vnmMaskingClayout = vnmMaskingClayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VNewsdetailMaskingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VNewsdetailMaskingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. A true attachToParent adds the root afterwards and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.v_newsdetail_masking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VNewsdetailMaskingBinding bind(@NonNull View rootView) {
    // Only the guide mask view is looked up, so on failure the exception always names its id.
    int id;
    missingId: {
      id = R.id.vnm_guide_mask_view;
      GuideMaskView vnmGuideMaskView = ViewBindings.findChildViewById(rootView, id);
      if (vnmGuideMaskView == null) {
        break missingId;
      }

      // findChildViewById searches only below the root and would not match the root itself, so the
      // root is taken by a cast instead. A root that is not a FrameLayout throws
      // ClassCastException here.
      FrameLayout vnmMaskingClayout = (FrameLayout) rootView;

      return new VNewsdetailMaskingBinding((FrameLayout) rootView, vnmGuideMaskView,
          vnmMaskingClayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
