/*
 * Renders a module header: a picture when the bean has a head picture or list pictures, otherwise
 * a themed title with an optional tag and left line, plus a more label that opens a URL. The
 * layout is inflated once into this FrameLayout, and every later call goes through its binding, so
 * calls do nothing if binding failed. setData(bean, viewType) fills the content first and then
 * runs setViewStyle, so the style's title color and size override the theme color that the text
 * branch sets.
 */
package com.pribevan.xsb_news_common.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.ColorRes
import androidx.databinding.DataBindingUtil

import com.lorvivan.base.utils.AppBaseConfigUtils
import com.pribevan.mvp.utils.JumpUtils
import com.pribevan.mvp.utils.getToColor
import com.pribevan.xsb_news_common.R
import com.pribevan.xsb_news_common.bean.NewsBean
import com.pribevan.xsb_news_common.databinding.NewsItemNewsRecommendNewsHeadViewBinding
import com.pribevan.xsb_news_common.utils.GlideAppUtils

/**
 * 资讯频道头
 */
class NewsHeadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private val binding: NewsItemNewsRecommendNewsHeadViewBinding?

    init {
        // Inflated without a parent so it can be added below as this view's single child.
        val view = View.inflate(context, R.layout.news_item_news_recommend_news_head_view, null)
        binding = DataBindingUtil.bind<NewsItemNewsRecommendNewsHeadViewBinding>(view)
        removeAllViews()
        addView(view)
    }

    fun setData(newsBean: NewsBean?, viewType: Int) {
        // Only viewType 1 shows the left line beside the title; applying the style after the data
        // lets its colors win.
        setData(newsBean, viewType == 1)
        setViewStyle(viewType)
    }

    fun setMoreText(moreText: String) {
        binding?.more?.text = moreText
    }

    fun setTitleTextColor(@ColorRes res: Int) {
        // The color resource is converted with getToColor before use.
        binding?.title?.setTextColor(res.getToColor())
    }

    /**
     * Types 1 and 3 share a title color and differ in more color and title size; any other type
     * uses the app theme color. A null moreText keeps the label's current text.
     */
    fun setViewStyle(viewType: Int, moreText: String? = null) {
        val titleColor: Int
        val moreTextColor: Int
        // The title color is resolved here, while the more color and title size stay resource ids
        // until they are applied below.
        val titleSize: Int
        when (viewType) {
            1 -> {
                titleColor = R.color.color_333333.getToColor()
                moreTextColor = R.color.color_9b9b9b
                titleSize = R.dimen.news_listTitleTextSize
            }

            3 -> {
                titleColor = R.color.color_333333.getToColor()
                moreTextColor = R.color.color_aaaaaa
                titleSize = R.dimen.sp_15
            }

            else -> {
                titleColor = AppBaseConfigUtils.getInstance().appThemeColor
                moreTextColor = R.color.color_9b9b9b
                titleSize = R.dimen.news_listTitleTextSize
            }
        }
        binding?.apply {
            title.setTextColor(titleColor)
            // The dimension is resolved to pixels and set in PX units, so it is not scaled a
            // second time.
            title.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimensionPixelSize(titleSize).toFloat()
            )
            more.setTextColor(moreTextColor.getToColor())
            moreText?.run {
                more.text = this
            }
        }
    }

    fun setData(newsBean: NewsBean?, showTextLeftLine: Boolean = false) {
        binding?.run {
            // A null bean leaves the header exactly as it was.
            if (newsBean != null) {
                //是否显示
                visibility = if (newsBean.is_show_list_title == 1) View.VISIBLE else View.GONE
                // Picture priority: head_pic first, then the first entry of list_pics, and only
                // without both the text title.
                if (!TextUtils.isEmpty(newsBean.head_pic)) {
                    //有头图
                    titleLayout.visibility = View.GONE
                    thumb.visibility = View.VISIBLE
                    GlideAppUtils.disPlay(thumb.context, newsBean.head_pic, thumb)
                } else {
                    if (newsBean.list_pics != null && newsBean.list_pics.isNotEmpty()) {
                        //有列表图
                        titleLayout.visibility = View.GONE
                        thumb.visibility = View.VISIBLE
                        GlideAppUtils.disPlay(thumb.context, newsBean.list_pics.get(0), thumb)
                    } else {
                        //无图，显示标题
                        thumb.visibility = View.GONE
                        titleLayout.visibility = View.VISIBLE
                        title.setTextColor(AppBaseConfigUtils.getInstance().appThemeColor)
                        title.setTag_textColor(AppBaseConfigUtils.getInstance().appThemeColor)
                        title.setTag_bgColor(AppBaseConfigUtils.getInstance().newsListTabBgColor)
                        title.disableSpannable()
                        if (newsBean.is_show_list_title == 1) {
                            // The title falls back from list_title to doc_title to an empty
                            // string.
                            title.setText(
                                newsBean.list_title ?: newsBean.doc_title ?: "", newsBean.listTag, newsBean.title_sub_img
                            )
                            titleLayout.setPadding(0, 0, 0, resources.getDimensionPixelOffset(R.dimen.DIMEN_5DP))
                            leftImg.visibility = if (showTextLeftLine) VISIBLE else GONE
                        } else {
                            // With the title flag off, a non-empty list_tag still shows the header
                            // as a tag with empty text; without a tag the header stays hidden.
                            if (!TextUtils.isEmpty(newsBean.list_tag)) {
                                title.setText("", newsBean.list_tag)
                                visibility = View.VISIBLE
                            } else {
                                titleLayout.visibility = View.GONE
                                visibility = View.GONE
                            }

                        }
                    }
                }

                //是否有更多
                if (TextUtils.isEmpty(newsBean.more_url) && TextUtils.isEmpty(newsBean.channel_url)) {
                    // With neither URL, the root click listener is cleared, so a reused view does
                    // not keep the previous bean's jump.
                    more.visibility = View.GONE
                    root.setOnClickListener(null)
                } else {
                    more.visibility = View.VISIBLE
                    root.setOnClickListener {
                        // The click prefers more_url and uses channel_url only when more_url is
                        // empty.
                        if (!TextUtils.isEmpty(newsBean.more_url)) {
                            JumpUtils.activityJump(context, newsBean.more_url)
                        } else if (!TextUtils.isEmpty(newsBean.channel_url)) {
                            JumpUtils.activityJump(context, newsBean.channel_url)
                        }
                    }
                }
            }
        }
    }
}
