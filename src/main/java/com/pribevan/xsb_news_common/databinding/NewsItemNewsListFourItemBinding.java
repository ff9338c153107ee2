/*
 * Binds the views of one inflated list-item layout to typed fields. inflate builds the view tree
 * and hands it to bind, which looks up the head view, the recycler and the view stub by id. If any
 * of those ids is absent, bind throws instead of returning a partly filled binding.
 */
package com.pribevan.xsb_news_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pribevan.xsb_news_common.R;
import com.pribevan.xsb_news_common.widget.NewsHeadView;

public final class NewsItemNewsListFourItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final NewsHeadView headView;

    @NonNull
    public final RecyclerView rcvItem;

    /**
     * Holds the same root LinearLayout as rootView_, because bind passes the root object for both,
     * and getRoot returns rootView_.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ViewStub vsBottomTitle;

    private NewsItemNewsListFourItemBinding(@NonNull LinearLayout rootView_,
            @NonNull NewsHeadView headView,
            @NonNull RecyclerView rcvItem,
            @NonNull LinearLayout rootView,
            @NonNull ViewStub vsBottomTitle) {
        this.rootView_ = rootView_;
        this.headView = headView;
        this.rcvItem = rcvItem;
        this.rootView = rootView;
        this.vsBottomTitle = vsBottomTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static NewsItemNewsListFourItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsItemNewsListFourItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets a non-null parent supply layout params, while
        // adding the view is left to the next step.
        View root = inflater.inflate(R.layout.news_item_news_list_four_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsItemNewsListFourItemBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, reported if that view is missing
        int id;
        // Each failed lookup breaks out of this block, skipping the return and reaching the throw
        // with id still naming the view that was not found.
        missingId: {
            id = R.id.head_view;
            NewsHeadView headView = ViewBindings.findChildViewById(rootView, id);
            if (headView == null) {
                break missingId;
            }

            id = R.id.rcv_item;
            RecyclerView rcvItem = ViewBindings.findChildViewById(rootView, id);
            if (rcvItem == null) {
                break missingId;
            }

            // The root itself is cast rather than looked up, so bind throws ClassCastException if
            // the layout's top view is not a LinearLayout.
            LinearLayout rootView_ = (LinearLayout) rootView;

            id = R.id.vs_bottomTitle;
            ViewStub vsBottomTitle = ViewBindings.findChildViewById(rootView, id);
            if (vsBottomTitle == null) {
                break missingId;
            }

            return new NewsItemNewsListFourItemBinding((LinearLayout) rootView, headView, rcvItem,
                    rootView_, vsBottomTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For example, if head_view is found but rcv_item is not, id is still R.id.rcv_item, so
        // the message ends with a resource name of the form package:id/rcv_item.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
