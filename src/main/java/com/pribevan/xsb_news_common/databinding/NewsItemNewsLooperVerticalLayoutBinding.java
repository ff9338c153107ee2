/*
 * Binds four views of an inflated layout to typed fields on the root LinearLayout: an icon, a
 * looping vertical view, an inner LinearLayout and a plain View. inflate builds the tree and
 * passes it to bind, which looks each view up by id in a fixed order. bind constructs the binding
 * only when all four are found and otherwise throws, naming the first missing id.
 */
package com.pribevan.xsb_news_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pribevan.view.CircleImageView;
import com.pribevan.view.LooperVerticalView.LooperVerticalView;
import com.pribevan.xsb_news_common.R;

public final class NewsItemNewsLooperVerticalLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CircleImageView civIcon;

    @NonNull
    public final LooperVerticalView looperVertical;

    /**
     * A LinearLayout found by id under the root, kept apart from rootView, which is what getRoot
     * returns.
     */
    @NonNull
    public final LinearLayout ninlvlBgLlayout;

    /**
     * Typed as plain View, so whatever view class carries this id in the layout binds here without
     * a cast.
     */
    @NonNull
    public final View viewVertical;

    private NewsItemNewsLooperVerticalLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull CircleImageView civIcon, @NonNull LooperVerticalView looperVertical,
            @NonNull LinearLayout ninlvlBgLlayout, @NonNull View viewVertical) {
        this.rootView = rootView;
        this.civIcon = civIcon;
        this.looperVertical = looperVertical;
        this.ninlvlBgLlayout = ninlvlBgLlayout;
        this.viewVertical = viewVertical;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsItemNewsLooperVerticalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsItemNewsLooperVerticalLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params during inflation, and the
        // attachToParent check decides whether the view is added.
        View root = inflater.inflate(R.layout.news_item_news_looper_vertical_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsItemNewsLooperVerticalLayoutBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, reported if that view is missing
        int id;
        // Lookups run in this order, so when several views are missing the error names the
        // earliest one, for example civ_icon before looperVertical.
        missingId: {
            id = R.id.civ_icon;
            CircleImageView civIcon = ViewBindings.findChildViewById(rootView, id);
            if (civIcon == null) {
                break missingId;
            }

            id = R.id.looperVertical;
            LooperVerticalView looperVertical = ViewBindings.findChildViewById(rootView, id);
            if (looperVertical == null) {
                break missingId;
            }

            id = R.id.ninlvl_bg_llayout;
            LinearLayout ninlvlBgLlayout = ViewBindings.findChildViewById(rootView, id);
            if (ninlvlBgLlayout == null) {
                break missingId;
            }

            id = R.id.viewVertical;
            View viewVertical = ViewBindings.findChildViewById(rootView, id);
            if (viewVertical == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so a layout whose top view is not a
            // LinearLayout throws ClassCastException here.
            return new NewsItemNewsLooperVerticalLayoutBinding((LinearLayout) rootView, civIcon,
                    looperVertical, ninlvlBgLlayout, viewVertical);
        }
        // getResourceName turns the numeric id into a readable name, so a missing viewVertical
        // gives a message ending in id/viewVertical.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
