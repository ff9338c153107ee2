/*
 * News detail screen. onCreate sets the content through BaseActivity, so the title bar lies over
 * the RecyclerView, then requests the article for the intent's id. showArticle parses the JSON.
 * With a head picture it sets changeByOffSet, so TitleBarScrollListener keeps the bar transparent
 * with white icons while the net scroll is under 500. Without one, the list is padded by the bar
 * height and the bar stays normal. ArticleAdapter shows the picture, title, info line and
 * paragraphs as one list.
 */
package com.pribevan.xsb_news.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.xsb_news.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zjrb.core.common.glide.GlideApp;

/**
 * 新闻详情：按 id 加载文章，有头图时标题栏随滚动偏移由透明变为普通
 */
public class NewsDetailActivity extends BaseActivity {

    /**
     * 标题栏是否随滚动偏移变化
     */
    boolean changeByOffSet;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through BaseActivity's override, which creates the titleView that the scroll
        // listener recolours.
        setContentView(R.layout.news_activity_detail);
        recyclerView = findViewById(R.id.news_detail_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Added before any article loads; until showArticle sets changeByOffSet, every scroll
        // gives the normal bar.
        recyclerView.addOnScrollListener(new TitleBarScrollListener(this));
        // The id is appended to the configured address as a query parameter; a missing extra makes
        // it read id=null.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "news_detail") + "&id=" + getIntent().getStringExtra("id");
        // On failure only a toast shows and the list stays empty.
        DataRequestUtil.getInstance(this).request(url, this::showArticle,
                error -> Toast.makeText(this, R.string.error_connection, Toast.LENGTH_SHORT).show());
    }

    private void showArticle(String response) {
        JSONObject article = JSON.parseObject(response);
        // An article without a title counts as no data, so no adapter is set.
        if (TextUtils.isEmpty(article.getString("title"))) {
            Toast.makeText(this, R.string.no_data, Toast.LENGTH_SHORT).show();
            return;
        }
        // 有头图时标题栏透明地压在头图上
        changeByOffSet = !TextUtils.isEmpty(article.getString("head_pic"));
        // Without a head picture the opaque bar covers the list top, so padding by the bar height
        // keeps the title row visible.
        if (!changeByOffSet) {
            recyclerView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.mvp_title_height), 0, recyclerView.getPaddingBottom());
        }
        recyclerView.setAdapter(new ArticleAdapter(article));
    }

    class AdsScrollListener extends RecyclerView.OnScrollListener {
    }

    /**
     * 有头图时，滑动不足500的标题栏透明、图标白色，否则显示普通背景
     */
    static class TitleBarScrollListener extends AdsScrollListener {
        /**
         * The activity whose titleView and changeByOffSet are read on every scroll.
         */
        final NewsDetailActivity newsDetailActivity;
        /**
         * Net of every dy since creation and never reset, so it tracks the total offset.
         */
        private int scrollDistance = 0;

        TitleBarScrollListener(NewsDetailActivity newsDetailActivity) {
            // AdsScrollListener is an inner class and needs the activity as its outer instance.
            newsDetailActivity.super();
            this.newsDetailActivity = newsDetailActivity;
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //记录滑动距离
            scrollDistance += dy;
            // Integer division keeps the quotient below 1 for any total under 500, so 499 stays
            // transparent and 500 switches. A negative total also counts, since -600 / 500 is -1.
            if (scrollDistance / 500 < 1 && newsDetailActivity.changeByOffSet) {//滑动不足500且随偏移变化时标题栏透明，否则显示普通背景
                newsDetailActivity.titleView.setBackgroundColor(Color.parseColor("#00000000"));
                newsDetailActivity.titleView.setImgTintList(Color.parseColor("#ffffff"));
                newsDetailActivity.titleView.setRightOneTextDrawable(R.drawable.app_navigation_icon_share_white);
            } else {
                // Only this branch resets alpha to 1; the transparent branch changes colours, not
                // alpha.
                newsDetailActivity.titleView.setAlpha(1f);
                newsDetailActivity.titleView.setBackgroundColor(ContextCompat.getColor(this.newsDetailActivity,R.color.color_normal_bg));
                newsDetailActivity.titleView.setImgTintList(Color.parseColor("#000000"));
                newsDetailActivity.titleView.setRightOneTextDrawable(R.drawable.app_navigation_icon_share);
            }
        }
    }

    /**
     * 头图、标题、来源与时间、正文段落
     */
    private static class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Indexed by view type: 0 picture, 1 title, 2 source and time, 3 paragraph.
         */
        private static final int[] LAYOUTS = {R.layout.news_detail_item_pic, R.layout.news_detail_item_title,
                R.layout.news_detail_item_info, R.layout.news_detail_item_paragraph};
        private final JSONObject article;
        private final JSONArray paragraphs;
        /**
         * 1 when there is a head picture, else 0; it shifts every later position by one.
         */
        private final int head;

        ArticleAdapter(JSONObject article) {
            this.article = article;
            JSONArray content = article.getJSONArray("content");
            // A missing content array counts as no paragraphs, so the count is still head plus 2.
            paragraphs = content == null ? new JSONArray() : content;
            head = TextUtils.isEmpty(article.getString("head_pic")) ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            // Example: a head picture and 3 paragraphs give 1 + 2 + 3 = 6 rows.
            return head + 2 + paragraphs.size();
        }

        @Override
        public int getItemViewType(int position) {
            // With a head picture, positions 0, 1 and 2 give types 0, 1 and 2, and later positions
            // give 3. Without one, position 0 gives 1 (title), position 1 gives 2, and positions
            // from 2 on give 3, so type 0 never appears.
            return Math.min(position + 1 - head, 3);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType indexes LAYOUTS directly; the mapping above keeps it within 0 to 3.
            View view = LayoutInflater.from(parent.getContext()).inflate(LAYOUTS[viewType], parent, false);
            // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract and only
            // itemView is needed.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each layout root is cast straight to ImageView or TextView, so those layouts must
            // have that view as their root.
            switch (holder.getItemViewType()) {
                case 0:
                    GlideApp.with(holder.itemView.getContext()).load(article.getString("head_pic"))
                            .placeholder(R.mipmap.topic_defalut_pic).error(R.mipmap.topic_defalut_pic)
                            .into((ImageView) holder.itemView);
                    break;
                case 1:
                    ((TextView) holder.itemView).setText(article.getString("title"));
                    break;
                // Source and publish time are joined by two spaces; a missing field shows as the
                // text null.
                case 2:
                    ((TextView) holder.itemView).setText(article.getString("source") + "  " + article.getString("publish_time"));
                    break;
                // The paragraph index is position minus head and the title and info rows: with a
                // head picture, position 5 reads paragraph 2.
                default:
                    ((TextView) holder.itemView).setText(paragraphs.getString(position - head - 2));
                    break;
            }
        }
    }
}
