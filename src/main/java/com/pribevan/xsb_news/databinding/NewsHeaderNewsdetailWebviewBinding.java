/*
 * Binds the news_header_newsdetail_webview layout to final typed fields: a LinearLayout root, many
 * required child views and five nested bindings for included layouts. The inflate overloads
 * inflate the layout and pass its root to bind. bind resolves each child by id in a fixed order
 * and hands each included root to its own binding class before calling the private constructor.
 * One missing child aborts the whole bind with an exception, so an instance exists only once every
 * child was found.
 */
package com.pribevan.xsb_news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvivan.view.RRTextView;
import com.pribevan.view.RoundTextView;
import com.pribevan.widget.CommentSelector;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news_common.widget.AlignCornerTextView;
import com.pribevan.xsb_news_common.widget.NestedRecyclerView;

/**
 * An instance only holds references captured at bind time, so keeping it keeps the whole header
 * view tree reachable.
 */
public final class NewsHeaderNewsdetailWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommentSelector commentSelector;

  @NonNull
  public final LinearLayout commentTitleContainer;

  @NonNull
  public final FrameLayout emptyLayout;

  /**
   * Holds the object returned by NewsIncludeLikeBinding.bind for the view with id likeContainer,
   * not that view itself.
   */
  @NonNull
  public final NewsIncludeLikeBinding likeContainer;

  @NonNull
  public final ImageView nandHeadIv;

  @NonNull
  public final LinearLayout newsRecommendContainer;

  @NonNull
  public final RRTextView nhnwAbstractIv;

  @NonNull
  public final ImageView nhnwListenerIv;

  @NonNull
  public final ConstraintLayout nhnwSummaryClayout;

  @NonNull
  public final RRTextView nhnwSummaryTv;

  @NonNull
  public final NestedRecyclerView rcvAppendix;

  @NonNull
  public final NestedRecyclerView rcvBottomImg;

  /**
   * Each of the four Pageroot fields holds its own NewsDetailAdsBannerBinding, built from the view
   * found under its own id, and sits beside the NestedRecyclerView of the same name prefix.
   */
  @NonNull
  public final NewsDetailAdsBannerBinding rcvBottomImgPageroot;

  @NonNull
  public final NestedRecyclerView rcvDownImg;

  @NonNull
  public final NewsDetailAdsBannerBinding rcvDownImgPageroot;

  @NonNull
  public final NestedRecyclerView rcvRecommend;

  @NonNull
  public final NestedRecyclerView rcvSingleRecommend;

  @NonNull
  public final NestedRecyclerView rcvTopImg;

  @NonNull
  public final NewsDetailAdsBannerBinding rcvTopImgPageroot;

  @NonNull
  public final NestedRecyclerView rcvUpImg;

  @NonNull
  public final NewsDetailAdsBannerBinding rcvUpImgPageroot;

  @NonNull
  public final RoundTextView rtvCommentCount;

  @NonNull
  public final LinearLayout shareContainer;

  @NonNull
  public final RoundTextView tvAuthor;

  @NonNull
  public final RoundTextView tvChannel;

  @NonNull
  public final RoundTextView tvEyebrowHeadTitle;

  @NonNull
  public final RoundTextView tvNewsSources;

  @NonNull
  public final RoundTextView tvSubHeading;

  @NonNull
  public final RoundTextView tvTimeAndReadCount;

  @NonNull
  public final AlignCornerTextView tvTitle;

  /**
   * The three line fields are typed as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View viewBottomLine;

  @NonNull
  public final View viewTopLine;

  @NonNull
  public final View viewUpLine;

  /**
   * A ViewStub is an empty placeholder until inflated. After inflation it removes itself from the
   * hierarchy, while this field still points at the stub.
   */
  @NonNull
  public final ViewStub vsVideo;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private NewsHeaderNewsdetailWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull CommentSelector commentSelector, @NonNull LinearLayout commentTitleContainer,
      @NonNull FrameLayout emptyLayout, @NonNull NewsIncludeLikeBinding likeContainer,
      @NonNull ImageView nandHeadIv, @NonNull LinearLayout newsRecommendContainer,
      @NonNull RRTextView nhnwAbstractIv, @NonNull ImageView nhnwListenerIv,
      @NonNull ConstraintLayout nhnwSummaryClayout, @NonNull RRTextView nhnwSummaryTv,
      @NonNull NestedRecyclerView rcvAppendix, @NonNull NestedRecyclerView rcvBottomImg,
      @NonNull NewsDetailAdsBannerBinding rcvBottomImgPageroot,
      @NonNull NestedRecyclerView rcvDownImg, @NonNull NewsDetailAdsBannerBinding rcvDownImgPageroot,
      @NonNull NestedRecyclerView rcvRecommend, @NonNull NestedRecyclerView rcvSingleRecommend,
      @NonNull NestedRecyclerView rcvTopImg, @NonNull NewsDetailAdsBannerBinding rcvTopImgPageroot,
      @NonNull NestedRecyclerView rcvUpImg, @NonNull NewsDetailAdsBannerBinding rcvUpImgPageroot,
      @NonNull RoundTextView rtvCommentCount, @NonNull LinearLayout shareContainer,
      @NonNull RoundTextView tvAuthor, @NonNull RoundTextView tvChannel,
      @NonNull RoundTextView tvEyebrowHeadTitle, @NonNull RoundTextView tvNewsSources,
      @NonNull RoundTextView tvSubHeading, @NonNull RoundTextView tvTimeAndReadCount,
      @NonNull AlignCornerTextView tvTitle, @NonNull View viewBottomLine,
      @NonNull View viewTopLine, @NonNull View viewUpLine, @NonNull ViewStub vsVideo) {
    this.rootView = rootView;
    this.commentSelector = commentSelector;
    this.commentTitleContainer = commentTitleContainer;
    this.emptyLayout = emptyLayout;
    this.likeContainer = likeContainer;
    this.nandHeadIv = nandHeadIv;
    this.newsRecommendContainer = newsRecommendContainer;
    this.nhnwAbstractIv = nhnwAbstractIv;
    this.nhnwListenerIv = nhnwListenerIv;
    this.nhnwSummaryClayout = nhnwSummaryClayout;
    this.nhnwSummaryTv = nhnwSummaryTv;
    this.rcvAppendix = rcvAppendix;
    this.rcvBottomImg = rcvBottomImg;
    this.rcvBottomImgPageroot = rcvBottomImgPageroot;
    this.rcvDownImg = rcvDownImg;
    this.rcvDownImgPageroot = rcvDownImgPageroot;
    this.rcvRecommend = rcvRecommend;
    this.rcvSingleRecommend = rcvSingleRecommend;
    this.rcvTopImg = rcvTopImg;
    this.rcvTopImgPageroot = rcvTopImgPageroot;
    this.rcvUpImg = rcvUpImg;
    this.rcvUpImgPageroot = rcvUpImgPageroot;
    this.rtvCommentCount = rtvCommentCount;
    this.shareContainer = shareContainer;
    this.tvAuthor = tvAuthor;
    this.tvChannel = tvChannel;
    this.tvEyebrowHeadTitle = tvEyebrowHeadTitle;
    this.tvNewsSources = tvNewsSources;
    this.tvSubHeading = tvSubHeading;
    this.tvTimeAndReadCount = tvTimeAndReadCount;
    this.tvTitle = tvTitle;
    this.viewBottomLine = viewBottomLine;
    this.viewTopLine = viewTopLine;
    this.viewUpLine = viewUpLine;
    this.vsVideo = vsVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This is the view given to bind, cast to LinearLayout. When inflate was called without
    // attaching, the caller must add this view to a parent.
    return rootView;
  }

  @NonNull
  public static NewsHeaderNewsdetailWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are ignored and the caller must supply params
    // when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsHeaderNewsdetailWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the inflater can build layout params of its type. Attaching is
    // done separately below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.news_header_newsdetail_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the add. A missing child therefore throws while the root is already inside
    // the parent.
    return bind(root);
  }

  @NonNull
  public static NewsHeaderNewsdetailWebviewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the thrown exception.
    int id;
    // The ids are tried in this fixed order. When one lookup fails, id still holds that id, so the
    // exception names the first missing view and no later view is checked.
    missingId: {
      id = R.id.comment_selector;
      // findChildViewById searches the root's descendants, not the root itself. The result is cast
      // by this assignment, so a view of the wrong class under the id throws ClassCastException
      // instead of reaching the null check.
      CommentSelector commentSelector = ViewBindings.findChildViewById(rootView, id);
      if (commentSelector == null) {
        break missingId;
      }

      id = R.id.comment_title_container;
      LinearLayout commentTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentTitleContainer == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      FrameLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.likeContainer;
      // Looked up as a plain View because the typed object kept for this id is the nested binding
      // built next.
      View likeContainer = ViewBindings.findChildViewById(rootView, id);
      if (likeContainer == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind leaves this method here, before any later id is
      // looked up.
      NewsIncludeLikeBinding binding_likeContainer = NewsIncludeLikeBinding.bind(likeContainer);

      id = R.id.nand_head_iv;
      ImageView nandHeadIv = ViewBindings.findChildViewById(rootView, id);
      if (nandHeadIv == null) {
        break missingId;
      }

      id = R.id.news_recommend_container;
      LinearLayout newsRecommendContainer = ViewBindings.findChildViewById(rootView, id);
      if (newsRecommendContainer == null) {
        break missingId;
      }

      id = R.id.nhnw_abstract_iv;
      RRTextView nhnwAbstractIv = ViewBindings.findChildViewById(rootView, id);
      if (nhnwAbstractIv == null) {
        break missingId;
      }

      id = R.id.nhnw_listener_iv;
      ImageView nhnwListenerIv = ViewBindings.findChildViewById(rootView, id);
      if (nhnwListenerIv == null) {
        break missingId;
      }

      id = R.id.nhnw_summary_clayout;
      ConstraintLayout nhnwSummaryClayout = ViewBindings.findChildViewById(rootView, id);
      if (nhnwSummaryClayout == null) {
        break missingId;
      }

      id = R.id.nhnw_summary_tv;
      RRTextView nhnwSummaryTv = ViewBindings.findChildViewById(rootView, id);
      if (nhnwSummaryTv == null) {
        break missingId;
      }

      id = R.id.rcv_appendix;
      NestedRecyclerView rcvAppendix = ViewBindings.findChildViewById(rootView, id);
      if (rcvAppendix == null) {
        break missingId;
      }

      id = R.id.rcv_bottomImg;
      NestedRecyclerView rcvBottomImg = ViewBindings.findChildViewById(rootView, id);
      if (rcvBottomImg == null) {
        break missingId;
      }

      id = R.id.rcv_bottomImg_pageroot;
      View rcvBottomImgPageroot = ViewBindings.findChildViewById(rootView, id);
      if (rcvBottomImgPageroot == null) {
        break missingId;
      }
      // The same pattern repeats for each banner pageroot. Each view gets a separate binding
      // instance even though all four share one class.
      NewsDetailAdsBannerBinding binding_rcvBottomImgPageroot = NewsDetailAdsBannerBinding.bind(rcvBottomImgPageroot);

      id = R.id.rcv_downImg;
      NestedRecyclerView rcvDownImg = ViewBindings.findChildViewById(rootView, id);
      if (rcvDownImg == null) {
        break missingId;
      }

      id = R.id.rcv_downImg_pageroot;
      View rcvDownImgPageroot = ViewBindings.findChildViewById(rootView, id);
      if (rcvDownImgPageroot == null) {
        break missingId;
      }
      NewsDetailAdsBannerBinding binding_rcvDownImgPageroot = NewsDetailAdsBannerBinding.bind(rcvDownImgPageroot);

      id = R.id.rcv_recommend;
      NestedRecyclerView rcvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (rcvRecommend == null) {
        break missingId;
      }

      id = R.id.rcv_single_recommend;
      NestedRecyclerView rcvSingleRecommend = ViewBindings.findChildViewById(rootView, id);
      if (rcvSingleRecommend == null) {
        break missingId;
      }

      id = R.id.rcv_topImg;
      NestedRecyclerView rcvTopImg = ViewBindings.findChildViewById(rootView, id);
      if (rcvTopImg == null) {
        break missingId;
      }

      id = R.id.rcv_topImg_pageroot;
      View rcvTopImgPageroot = ViewBindings.findChildViewById(rootView, id);
      if (rcvTopImgPageroot == null) {
        break missingId;
      }
      NewsDetailAdsBannerBinding binding_rcvTopImgPageroot = NewsDetailAdsBannerBinding.bind(rcvTopImgPageroot);

      id = R.id.rcv_upImg;
      NestedRecyclerView rcvUpImg = ViewBindings.findChildViewById(rootView, id);
      if (rcvUpImg == null) {
        break missingId;
      }

      id = R.id.rcv_upImg_pageroot;
      View rcvUpImgPageroot = ViewBindings.findChildViewById(rootView, id);
      if (rcvUpImgPageroot == null) {
        break missingId;
      }
      NewsDetailAdsBannerBinding binding_rcvUpImgPageroot = NewsDetailAdsBannerBinding.bind(rcvUpImgPageroot);

      id = R.id.rtv_commentCount;
      RoundTextView rtvCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (rtvCommentCount == null) {
        break missingId;
      }

      id = R.id.share_container;
      LinearLayout shareContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareContainer == null) {
        break missingId;
      }

      id = R.id.tv_Author;
      RoundTextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_channel;
      RoundTextView tvChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvChannel == null) {
        break missingId;
      }

      id = R.id.tv_eyebrow_head_title;
      RoundTextView tvEyebrowHeadTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEyebrowHeadTitle == null) {
        break missingId;
      }

      id = R.id.tv_newsSources;
      RoundTextView tvNewsSources = ViewBindings.findChildViewById(rootView, id);
      if (tvNewsSources == null) {
        break missingId;
      }

      id = R.id.tv_sub_heading;
      RoundTextView tvSubHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvSubHeading == null) {
        break missingId;
      }

      id = R.id.tv_timeAndReadCount;
      RoundTextView tvTimeAndReadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeAndReadCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AlignCornerTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_BottomLine;
      View viewBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomLine == null) {
        break missingId;
      }

      id = R.id.view_TopLine;
      View viewTopLine = ViewBindings.findChildViewById(rootView, id);
      if (viewTopLine == null) {
        break missingId;
      }

      id = R.id.view_upLine;
      View viewUpLine = ViewBindings.findChildViewById(rootView, id);
      if (viewUpLine == null) {
        break missingId;
      }

      id = R.id.vs_video;
      // An already inflated stub has removed itself from the tree. Calling bind on a view whose
      // stub was inflated earlier therefore fails at this check.
      ViewStub vsVideo = ViewBindings.findChildViewById(rootView, id);
      if (vsVideo == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child was found, so a root of another
      // class throws ClassCastException at this last step.
      return new NewsHeaderNewsdetailWebviewBinding((LinearLayout) rootView, commentSelector,
          commentTitleContainer, emptyLayout, binding_likeContainer, nandHeadIv,
          newsRecommendContainer, nhnwAbstractIv, nhnwListenerIv, nhnwSummaryClayout, nhnwSummaryTv,
          rcvAppendix, rcvBottomImg, binding_rcvBottomImgPageroot, rcvDownImg,
          binding_rcvDownImgPageroot, rcvRecommend, rcvSingleRecommend, rcvTopImg,
          binding_rcvTopImgPageroot, rcvUpImg, binding_rcvUpImgPageroot, rtvCommentCount,
          shareContainer, tvAuthor, tvChannel, tvEyebrowHeadTitle, tvNewsSources, tvSubHeading,
          tvTimeAndReadCount, tvTitle, viewBottomLine, viewTopLine, viewUpLine, vsVideo);
    }
    // getResourceName gives the full package:type/entry name. For example, a failure at
    // R.id.tv_title yields a message ending in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned; the caller gets either a complete instance or this
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
