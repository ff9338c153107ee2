/*
 * Binds the news_dialog_ai_summary layout, a CardView root with one required FrameLayout, to final
 * typed fields. Both inflate overloads inflate the layout and pass the root to bind. bind looks up
 * the container once and builds the instance, so callers never repeat the lookup.
 */
package com.pribevan.xsb_news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pribevan.xsb_news.R;

public final class NewsDialogAiSummaryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout flAiSummaryContainer;

  private NewsDialogAiSummaryBinding(@NonNull CardView rootView,
      @NonNull FrameLayout flAiSummaryContainer) {
    this.rootView = rootView;
    this.flAiSummaryContainer = flAiSummaryContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsDialogAiSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout_* attributes, so the caller supplies
    // layout params when it adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsDialogAiSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching so the inflater can build layout params of the
    // parent's type. attachToRoot stays false and the add happens below, so a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.news_dialog_ai_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsDialogAiSummaryBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the thrown exception.
    int id;
    missingId: {
      id = R.id.fl_ai_summary_container;
      FrameLayout flAiSummaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAiSummaryContainer == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a CardView; any other root type throws
      // ClassCastException.
      return new NewsDialogAiSummaryBinding((CardView) rootView, flAiSummaryContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
