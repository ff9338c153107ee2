/*
 * Shows a news item's column_news_list as a banner at the top of a double-line video row and hides
 * the row when that list is null or empty. bindData first sizes the image container from the
 * item's image ratio. It installs an adapter only on the first bind, then feeds it the list and
 * picks a start page. Finally it puts the first item's title on the banner and replaces the
 * page-change listener. Because a holder can be rebound, the old listener is unregistered before
 * the new one is registered, so callbacks from earlier data stop firing.
 */
package com.pribevan.xsb_news.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView

import com.pribevan.xsb_news.R
import com.pribevan.xsb_news_common.adapter.viewholder.NewsBaseAdapter
import com.pribevan.xsb_news_common.bean.NewsBean
import com.pribevan.xsb_news_common.utils.NewsCommonUtils
import com.pribevan.xsb_news_common.widget.MyLoopBanner

class NewsDoubleLineBannerViewHolder(parent: ViewGroup) :
    NewsDoubleLineVideoViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.news_double_line_video_head_banner, parent, false)
    ) {
    val banner: MyLoopBanner = itemView.findViewById(R.id.ndlvhb_head_banner_mlb)
    private val imageContainer: CardView = itemView.findViewById(R.id.ndlvhb_head_image_container_cv)
    /**
     * Null until the first non-empty bind; it is kept so the next bind can unregister it.
     */
    private var pageChangeCallback: BannerPageChangeListener? = null

    /**
     * The uploaded custom ratio is used if it is valid, else the backend img ratio; -1 marks a
     * missing ratio. If both are missing, the height stays unchanged. Example: width 1080px, 10dp
     * = 30px, ratio 0.5 gives (1080 − 60) × 0.5 = 510px.
     */
    private fun adjustBannerHeight(bean: NewsBean) {
        //计算一下高度
        (NewsBean.getHeightWidthProportion(
            bean.custom_img_width,
            bean.custom_img_height
        ).takeIf { it != -1f } //上传的宽高
            ?: NewsBean.getHeightWidthProportion(bean.img_width, bean.img_height).takeIf { it != -1f }
            //后端获取的宽高
            )?.let {
                val height =
                    ((itemView.resources.displayMetrics.widthPixels - itemView.resources.getDimensionPixelSize(
                        R.dimen.DIMEN_10DP
                    ) * 2) * it).toInt()
                val layoutParams = imageContainer.layoutParams
                layoutParams.height = height
                imageContainer.layoutParams = layoutParams
            }
    }

    override fun bindData(bean: NewsBean, channelId: String?) {
        bean.column_news_list?.takeIf { !NewsCommonUtils.isListEmpty(it) }?.let { bannerList ->
            itemView.visibility = View.VISIBLE

            adjustBannerHeight(bean)
            // The adapter is created once per holder; later binds only replace its data.
            if (banner.viewPager2.adapter == null) {
                val adapter = BannerViewPagerAdapter(channelId = channelId)
                banner.viewPager2.adapter = adapter
            }
            //轮播图
            (banner.viewPager2.adapter as? NewsBaseAdapter)?.setData(bannerList)
            val bannerCount = bannerList.size
            banner.canLoop = bannerCount > 1
            if (banner.canLoop) {
                //用50000 适配 banner 左右滑动
                val realPosition = 50000
                // Starting at a multiple of bannerCount far from zero leaves room to swipe both
                // ways. For example, with count 3 the start is 50000 − 50000 % 3 = 49998, and
                // 49998 % 3 = 0.
                val startItem = realPosition - realPosition % bannerCount
                banner.viewPager2.setCurrentItem(startItem, false)
            } else {
                //不循环时从第一页开始
                banner.viewPager2.setCurrentItem(0, false)
            }
            // Index 0 and the first item's title and tag match the start page chosen above.
            val showNews = bannerList[0]
            //更新banner 标题
            banner.bindData(
                0, bannerCount, showNews.list_title, showNews.listTag, true
            )
            //添加监听
            pageChangeCallback?.let { banner.viewPager2.unregisterOnPageChangeCallback(it) }
            pageChangeCallback = BannerPageChangeListener(bannerCount, bannerList, this)
            banner.viewPager2.registerOnPageChangeCallback(pageChangeCallback!!)
        } ?: apply {//数据为空隐藏 item
            // Runs only when column_news_list is null or empty.
            itemView.visibility = View.GONE
        }
    }
}
