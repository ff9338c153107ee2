/*
 * Shows a service module as a header plus a two-column grid of child cards inside one list row.
 * The holder binds its layout once and sets up the inner RecyclerView with a 2-span
 * GridLayoutManager, spacing and an anonymous adapter. On each bindData it sends the bean to the
 * header and the bean's column_news_list to that adapter. Child clicks go to the listener given
 * through setOnItemClickListener.
 */
package com.pribevan.xsb_news_common.adapter.newsbeanadapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.pribevan.adapter.BaseRecyclerAdapter
import com.pribevan.listener.OnItemClickListener
import com.pribevan.xsb_news_common.R
import com.pribevan.xsb_news_common.bean.NewsBean
import com.pribevan.xsb_news_common.databinding.NewsItemNewsListServiceModuleItemThreeLayoutBinding
import com.pribevan.xsb_news_common.databinding.NewsItemNewsListServiceModuleThreeBinding
import com.zjrb.core.common.glide.GlideApp

/**
 * @description：服务模块.(内容卡片：2列，为服务样式3)
 */
class NewsHomeServiceModuleVerticalCardViewHolder3(val itemView: View, type: Int) : NewsBeanViewHolder(itemView, type) {
    private val binding = DataBindingUtil.bind<NewsItemNewsListServiceModuleThreeBinding>(itemView)
    /**
     * Child adapter: each bind re-binds the card view and keeps the position from bind time for
     * the click callback.
     */
    private val contentItemAdapter = object : BaseRecyclerAdapter<NewsBean, ItemViewHolder>() {
        override fun setViewData(holder: ItemViewHolder, data: NewsBean, position: Int) {
            //数据绑定对象获取
            val binding: NewsItemNewsListServiceModuleItemThreeLayoutBinding? =
                DataBindingUtil.bind(holder.itemView)
            binding?.run {
                // The background color is shown while the first list picture loads and if loading
                // fails.
                GlideApp.with(img.context).load(data.list_pics?.firstOrNull()).placeholder(R.color.color_img_bg_line)
                        .error(R.color.color_img_bg_line).into(img)
                title.setText(data.list_title)
                holder.itemView.setOnClickListener {
                    // The listener is read only at click time, so one set later through
                    // setOnItemClickListener still applies.
                    onItemClickListener?.onItemClick(
                        it,
                        data,
                        position
                    )
                }

            }


        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
            ItemViewHolder(

                LayoutInflater.from(parent.context)
                    .inflate(R.layout.news_item_news_list_service_module_item_three_layout, parent, false), viewType
            )

    }

    init {
        //数据绑定对象获取
        binding?.run {
            //recycle初始化
            val mManager = androidx.recyclerview.widget.GridLayoutManager(root.context, 2)
            contentrecycle.layoutManager = mManager
            //item布局分割线处理
            contentrecycle.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    // Example: a space of 20 gives offset 10, so each column gets 5 on its inner
                    // side (10 between columns) and 10 below each card.
                    val offset = (new_news_item_space / 2).toInt()
                    val position = parent.getChildAdapterPosition(view)
                    // A view with no adapter position gets no offset.
                    if (position == RecyclerView.NO_POSITION) {
                        return
                    }
                    //左列只留右侧半间距，右列只留左侧半间距
                    when {
                        // Even positions are the left column only while every item spans a single
                        // cell.
                        position % 2 == 0 -> {
                            outRect.left = 0
                            outRect.right = offset / 2
                        }
                        else -> {
                            outRect.left = offset / 2
                            outRect.right = 0
                        }
                    }
                    outRect.bottom = offset

                }
            })
            contentrecycle.adapter = contentItemAdapter
            // Turns off nested scrolling for the inner grid, which sits inside the outer list.
            contentrecycle.setNestedScrollingEnabled(false)
        }
    }

    override fun bindData(position: Int, newsBean: NewsBean) {
        binding?.run {
            //头View数据显示
            headView?.setData(newsBean)
        }
        // Setting the list on each bind replaces the cards of the bean this reused holder showed
        // before.
        contentItemAdapter.setData(newsBean.column_news_list)
    }

    override fun getItemBackground(bean: NewsBean?, position: Int): Int {
        // A nonzero listIndentMode gets this module's own background; otherwise the parent's
        // choice stands.
        return if (listIndentMode != 0) R.drawable.bg_home_services_module_verticalcardview_holder_bg else super.getItemBackground(
            bean,
            position
        )
    }

    /**
     * 内部子item不显示线
     */
    override fun showNewBottomLine(newStyle: Boolean) {
    }

    class ItemViewHolder(itemView: View, type: Int) : NewsNoPicViewHolder(itemView, type)

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener<*>?): NewsHomeServiceModuleVerticalCardViewHolder3 {
        contentItemAdapter.setOnItemClickListener(onItemClickListener)
        return this
    }
}
