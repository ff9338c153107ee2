/*
 * Shows the detail page of one contribution: a header view filled from a detail request, with a
 * paged comment list below it in a recycler layout. onCreate reads the content id, builds the
 * header and list, and sends the detail request. When that request succeeds, setDataToView fills
 * the header and the first comment page is loaded through onLoadMore. Tapping the video cover
 * creates or reuses an inline player that is wired into the list's scroll and header-move
 * listeners, and lifecycle and orientation changes are forwarded to that player. The
 * is_refresh_comment flag is set when a comment screen is opened, so onResume reloads the comments
 * on return.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.adapter.NewCommentListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.constants.ContributeModuleData;
import com.zenbefen.android.factory.list.recycler.VideoPlayerOfRecyclerView;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcontributestyle8.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContributeAudioViewLayout;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements RecyclerDataLoadListener so the recycler layout calls onLoadMore for both
 * pull-to-refresh and paging. Request helpers, cache (fdb), module sign and config data come from
 * BaseSimpleActivity.
 */
public class ModContributeStyle8DetailActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    /**
     * Read from the "id" extra, or "" when absent. It goes into the detail URL, the comment URL
     * and every bundle sent to other screens.
     */
    private String contentId;
    private NewCommentListAdapter adapter;
    private RecyclerViewLayout contribute8_detail_rv;
    private LinearLayout contribute8_detail_video_play_full_ll;
    private LinearLayout contribute8_detail_note_footer_ll;
    private LinearLayout contribute8_detail_comment_ll;
    private FrameLayout contribute8_detail_comment_num_fl;
    private TextView contribute8_detail_comment_num_tv;
    /**
     * Set in initVariable. setImgView overwrites pic_height for each picture, so it does not stay
     * at the initial 0.56 ratio.
     */
    private int pic_width;
    private int pic_height;
    private View contribute8_header_view;
    private LinearLayout contribute8_detail_header_root_main;
    private CircleImageView contribute8_detail_header_civ;
    private TextView contribute8_detail_header_tag_tv;
    private TextView contribute8_detail_header_name_tv;
    private TextView contribute8_detail_header_time_tv;
    private TextView contribute8_detail_header_content_tv;
    private RelativeLayout contribute8_detail_header_video_rl;
    private ImageView contribute8_detail_header_video_iv;
    private ContributeAudioViewLayout contribute8_detail_header_audio_layout;
    private LinearLayout contribute8_detail_header_pic_ll;
    private LinearLayout contribute8_detail_header_location_ll;
    private TextView contribute8_detail_header_location_tv;
    private LinearLayout contribute8_detail_header_edit_layout;
    private LinearLayout contribute8_detail_header_edit_reply_ll;
    private View contribute8_detail_header_edit_new_hot_view;
    private TextView contribute8_detail_header_edit_tv;
    private RelativeLayout contribute8_detail_header_views_rl;
    private TextView contribute8_detail_header_reply_content_tv;
    private LinearLayout contribute8_detail_header_comment_new_ll;
    private ImageView contribute8_detail_header_comment_num_iv;
    private TextView contribute8_detail_header_comment_num_tv;
    private TextView contribute8_detail_header_title;

    private int ratio_width;
    private int ratio_height;

    /**
     * Stays null until the detail request succeeds. The comment bar, report and share handlers
     * check it and do nothing while it is null.
     */
    private ContributeBean detail_bean;
    /**
     * Built from detail_bean in setDataToView and passed on to the comment and share screens. It
     * is null before then.
     */
    private CloudStatisticsShareBean statisticsShareBean;
    private ImageView contribute8_detail_share_iv;
    /**
     * Stays empty unless the detail has a non-audio media source. imgListener only acts when it is
     * non-empty.
     */
    private String video_url = "";
    private String audio_url = "";
    /**
     * Set to true when a comment screen is opened so onResume reloads the comment list from offset
     * 0. It is cleared when a video starts or share is chosen.
     */
    private boolean is_refresh_comment;


    /**
     * Created by the first video tap and reused for later taps. Lifecycle callbacks null-check it
     * because it may never exist.
     */
    private VideoPlayerOfRecyclerView listVideoPlayer;

    /**
     * Taken from the player when a video starts. The list scroll listener forwards events to it
     * only once it is set.
     */
    private VideoPlayerOfRecyclerView.IListScrollListener listScrollListener;
    private RecyclerHeaderMoveListener headerMoveListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute8_detail_layout);
        // initVariable must run before initHeaderView because the header sizes the video cover
        // from pic_width and pic_height. initHeaderView must run before initView because initView
        // attaches contribute8_header_view to the list.
        initVariable();
        initHeaderView();
        initView();
        getDetailRequest();
        // Listeners are attached here because they need views found by both initHeaderView and
        // initView.
        setListener();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The icon fills the action bar's height apart from the margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
        contribute8_detail_share_iv = new ImageView(mContext);
        contribute8_detail_share_iv.setLayoutParams(layoutParams);
        ThemeUtil.setImageResource(mContext, contribute8_detail_share_iv, R.drawable.contribute_detail_more);
        // Starts hidden. setDataToView shows it only when the contribution's audit value is "2".
        Util.setVisibility(contribute8_detail_share_iv, View.GONE);
        // Menu type 3 is the value onMenuClick checks to open the report/share menu.
        actionBar.addMenu(3, contribute8_detail_share_iv);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregisterReceiver in onDestroy.
        contribute8_detail_header_audio_layout.registerReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from offset 0 after returning from a comment screen opened by this page.
        if (is_refresh_comment) {
            onLoadMore(contribute8_detail_rv, true);
        }
        if (listVideoPlayer != null) {
            listVideoPlayer.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // In portrait the player is torn down completely. In landscape it is only paused, so a
        // full-screen video survives the pause.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (listVideoPlayer != null) {
                listVideoPlayer.onDestroy();
            }
        } else {
            if (listVideoPlayer != null) {
                listVideoPlayer.onPause();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Same split as onPause: portrait destroys the player, landscape only stops it.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (listVideoPlayer != null) {
                listVideoPlayer.onDestroy();
            }
        } else {
            if (listVideoPlayer != null) {
                listVideoPlayer.onStop();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver and event registration are released before the base class's onDestroy runs.
        // The player is destroyed after it.
        contribute8_detail_header_audio_layout.unregisterReceiver(false);
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
        if (listVideoPlayer != null) {
            listVideoPlayer.onDestroy();
        }
    }

    @Override
    public void onMenuClick(int menuType, View view) {
        super.onMenuClick(menuType, view);
        // Type 3 is the share icon added in initActionBar.
        if (menuType == 3) {
            showMenu();
        }
    }

    @Override
    public void right2Left() {

    }

    @Override
    public void left2Right() {

    }

    /**
     * Attached to the header's video container. It stops the audio service so audio and video
     * don't play together, then creates a player or destroys the running one before reinitialising
     * it for this video. Any exception is printed and the tap has no further effect.
     */
    OnClickEffectiveListener imgListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View view) {
            try {
                if (!Util.isEmpty(video_url)) {
                    stopService(new Intent(mContext, AudioService.class));
                    is_refresh_comment = false;
                    ListVideoBean listVideoBean = new ListVideoBean();
                    listVideoBean.setUrl(video_url);
                    // Uses -1 instead of an adapter index for the bean's position.
                    listVideoBean.setPosition(-1);
                    if (TextUtils.isEmpty(listVideoBean.getUrl())) {
                        showToast(ResourceUtils.getString(R.string.contribute_no_video));
                        return;
                    }
                    if (listVideoPlayer == null) {
                        listVideoPlayer = new VideoPlayerOfRecyclerView();
                    } else {
                        listVideoPlayer.onDestroy();
                    }
                    // The player takes the tapped container's measured size.
                    listVideoPlayer.initVideoView(mContext, module_data, view.getMeasuredWidth(), view.getMeasuredHeight());
                    // The player gets the full-screen container and the list's layout manager so
                    // it can track how far the list has scrolled.
                    listVideoPlayer.setParams(contribute8_detail_video_play_full_ll, (LinearLayoutManager) contribute8_detail_rv.getRecyclerview().getLayoutManager());
                    listVideoPlayer.setFragmentParent(tintManager, rootLayout);
                    listScrollListener = listVideoPlayer.getScrollListener();
                    headerMoveListener = listVideoPlayer.getHeaderMoveListener();
                    // The pull-to-refresh view reports header movement to the player through this
                    // listener.
                    contribute8_detail_rv.getxRefreshRecycleView().setHeaderMoveListener(headerMoveListener);
                    listVideoPlayer.setPlayInfo(listVideoBean, sign);
                    listVideoPlayer.startMoveFloatContainer(view, true);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    private void initVariable() {
        // The bundle comes from the base class. A missing "id" leaves contentId as "", which makes
        // the comment bar handler do nothing.
        contentId = bundle.getString("id", "");
        // Picture width is the screen width minus 24dp, and the height starts at 0.56 of that. For
        // example, 1080 − 72 (24dp at density 3) gives 1008 and (int)(1008 × 0.56) gives 564.
        pic_width = Variable.WIDTH - Util.dip2px(24);
        pic_height = (int) ((pic_width) * 0.56);
    }


    private void initView() {
        contribute8_detail_rv = findViewById(R.id.contribute8_detail_rv);
        contribute8_detail_video_play_full_ll = findViewById(R.id.contribute8_detail_video_play_full_ll);
        contribute8_detail_note_footer_ll = findViewById(R.id.contribute8_detail_note_footer_ll);
        contribute8_detail_comment_ll = findViewById(R.id.contribute8_detail_comment_ll);
        contribute8_detail_comment_num_fl = findViewById(R.id.contribute8_detail_comment_num_fl);
        contribute8_detail_comment_num_tv = findViewById(R.id.contribute8_detail_comment_num_tv);

        // Routes the layout's refresh and load-more calls to onLoadMore.
        contribute8_detail_rv.setListLoadCall(this);
        // The adapter shares this activity's request helper, module sign and cache.
        adapter = new NewCommentListAdapter(mContext, mDataRequestUtil, sign, fdb);
        contribute8_detail_rv.setAdapter(adapter);
        // Load-more starts off. onLoadMore turns it on only when a page returns at least
        // Variable.DEFAULT_COUNT comments.
        contribute8_detail_rv.setPullLoadEnable(false);
        // The header was inflated without a parent, so its XML root layout params are not applied
        // and full-width params are set here.
        contribute8_header_view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contribute8_detail_rv.setHeaderView(contribute8_header_view);
    }

    private void initHeaderView() {
        // Passing a null parent means the inflated root gets no layout params from its XML, which
        // is why initView sets them.
        contribute8_header_view = mLayoutInflater.inflate(R.layout.contribute8_detail_header_layout, null);
        contribute8_detail_header_root_main = contribute8_header_view.findViewById(R.id.contribute8_detail_header_root_main);
        contribute8_detail_header_civ = contribute8_header_view.findViewById(R.id.contribute8_detail_header_civ);
        contribute8_detail_header_tag_tv = contribute8_header_view.findViewById(R.id.contribute8_detail_header_tag_tv);
        contribute8_detail_header_name_tv = contribute8_header_view.findViewById(R.id.contribute8_detail_header_name_tv);
        contribute8_detail_header_time_tv = contribute8_header_view.findViewById(R.id.contribute8_detail_header_time_tv);
        contribute8_detail_header_content_tv = contribute8_header_view.findViewById(R.id.contribute8_detail_header_content_tv);
        contribute8_detail_header_video_rl = contribute8_header_view.findViewById(R.id.contribute8_detail_header_video_rl);
        contribute8_detail_header_video_iv = contribute8_header_view.findViewById(R.id.contribute8_detail_header_video_iv);
        contribute8_detail_header_audio_layout = contribute8_header_view.findViewById(R.id.contribute8_detail_header_audio_layout);
        contribute8_detail_header_pic_ll = contribute8_header_view.findViewById(R.id.contribute8_detail_header_pic_ll);
        contribute8_detail_header_location_ll = contribute8_header_view.findViewById(R.id.contribute8_detail_header_location_ll);
        contribute8_detail_header_location_tv = contribute8_header_view.findViewById(R.id.contribute8_detail_header_location_tv);
        contribute8_detail_header_comment_num_iv = contribute8_header_view.findViewById(R.id.contribute8_detail_header_comment_num_iv);
        contribute8_detail_header_comment_num_tv = contribute8_header_view.findViewById(R.id.contribute8_detail_header_comment_num_tv);
        contribute8_detail_header_edit_reply_ll = contribute8_header_view.findViewById(R.id.contribute8_detail_header_edit_reply_ll);
        contribute8_detail_header_edit_layout = contribute8_header_view.findViewById(R.id.contribute8_detail_header_edit_layout);
        contribute8_detail_header_edit_new_hot_view = contribute8_header_view.findViewById(R.id.contribute8_detail_header_edit_new_hot_view);
        contribute8_detail_header_edit_tv = contribute8_header_view.findViewById(R.id.contribute8_detail_header_edit_tv);
        contribute8_detail_header_reply_content_tv = contribute8_header_view.findViewById(R.id.contribute8_detail_header_reply_content_tv);
        contribute8_detail_header_views_rl = contribute8_header_view.findViewById(R.id.contribute8_detail_header_views_rl);
        contribute8_detail_header_comment_new_ll = contribute8_header_view.findViewById(R.id.contribute8_detail_header_comment_new_ll);
        contribute8_detail_header_title = contribute8_header_view.findViewById(R.id.contribute8_detail_header_title);

        // The video cover uses the initial 0.56-ratio size. This happens before setImgView changes
        // pic_height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pic_width, pic_height);
        contribute8_detail_header_video_iv.setLayoutParams(params);

        contribute8_detail_header_tag_tv.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(3),0xffffffff,SizeUtils.dp2px(1),ConfigureUtils.parseColor("#999999")));
        contribute8_detail_header_location_ll.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(15),ConfigureUtils.parseColor("#f2f2f2")));


        // The module's configured text colour, with "#000000" as the fallback, applies to the
        // title, name and content text.
        int general = ConfigureUtils.getMultiColor(module_data, ContributeModuleData.myListGeneralColor, "#000000");

        contribute8_detail_header_title.setTextColor(general);
        contribute8_detail_header_name_tv.setTextColor(general);
        contribute8_detail_header_content_tv.setTextColor(general);

    }


    private void setListener() {
        // Scroll events are forwarded only after a video tap has created the player and taken its
        // scroll listener. Before that they are ignored.
        contribute8_detail_rv.getRecyclerview().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });

        contribute8_detail_header_video_rl.setOnClickListener(imgListener);

        // The comment bar needs the loaded detail and a non-empty contentId. It passes the title,
        // or "" when the title is empty, and calls goToComment with true. It then sets
        // is_refresh_comment so the list reloads on return.
        contribute8_detail_comment_ll.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (detail_bean != null && !Util.isEmpty(contentId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("content_id", contentId);
                    bundle.putString("content_title", Util.isEmpty(detail_bean.getTitle()) ? "" : detail_bean.getTitle());
                    bundle.putString("app_uniqueid", "contribute");
                    bundle.putString("mod_uniqueid", "contribute");
                    bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
                    Go2Util.goToComment(mContext, sign, true, bundle);
                    is_refresh_comment = true;
                }
            }
        });

        // Unlike the comment bar, the count button does not check detail_bean. It also sends "cid"
        // and calls goToComment with false.
        contribute8_detail_comment_num_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("cid", contentId);
                bundle.putString("app_uniqueid", "contribute");
                bundle.putString("mod_uniqueid", "contribute");
                bundle.putString("content_id", contentId);
                bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
                Go2Util.goToComment(mContext, sign, false, bundle);
                is_refresh_comment = true;
            }
        });

    }


    private void showMenu() {
        // The item order sets the indices handled below: 0 is report, 1 is share.
        String[] str = {getString(R.string.contribute_report), getString(R.string.contribute_share)};
        MMAlert.showAlert(mContext, null, str, null, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {

                    case 0:
                        // Report needs the loaded detail for its title, brief and author fields.
                        if (detail_bean == null) return;
                        Bundle bundle = new Bundle();
                        bundle.putString("id", contentId);
                        bundle.putString("content_title", detail_bean.getTitle());
                        bundle.putString("content", detail_bean.getBrief());
                        bundle.putString("userid", detail_bean.getUser_id());
                        bundle.putString("username", detail_bean.getUserName());
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ModContributeBaseReport", null), "", "", bundle);
                        break;

                    case 1:
                        // The menu passes "" here, so the full-video flag is never added from this
                        // path.
                        clickOnShare("");
                        is_refresh_comment = false;
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Builds the share bundle from detail_bean and returns early while it is null. A strFullScreen
     * of "1" adds "from_full_video".
     */
    private void clickOnShare(String strFullScreen) {
        ContributeBean contributeBean = detail_bean;
        if (contributeBean == null) return;

        String share_content = contributeBean.getBrief();
        String content_url = contributeBean.getContent_url();

        // A brief longer than 25 characters is cut to its first 25. For example, a 40-character
        // brief keeps characters 0–24, then the client name is appended. An empty or null brief
        // gives just the client name.
        if (TextUtils.isEmpty(share_content)) {
            share_content = "";
        } else if (share_content.length() > 25) {
            share_content = share_content.substring(0, 25);
        }
        share_content += ShareCommonUtil.getShareClientName();

        // With no default share link, the page URL gets the out-link parameters, joined by "&" if
        // it already has a "?" and by "?" otherwise. A missing page URL falls back to
        // Variable.SHARE_URL_DEFAULT. With a default link, the URL is built from that link and
        // contentId instead.
        if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            if (!TextUtils.isEmpty(content_url)) {
                if (content_url.contains("?")) {
                    content_url = content_url + "&_hgOutLink=contribute/contributeDetail&id=" + contentId;
                } else {
                    content_url = content_url + "?_hgOutLink=contribute/contributeDetail&id=" + contentId;
                }
            } else {
                content_url = Variable.SHARE_URL_DEFAULT;
            }

        } else {
            content_url = Variable.SHARE_Default_Link + "pages/contribute/index.html?id=" + contentId;
        }

        Bundle bundle = new Bundle();
        bundle.putString("content", share_content);
        bundle.putString("module", sign);
        bundle.putString("title", TextUtils.isEmpty(contributeBean.getTitle()) ? "" : contributeBean.getTitle());
        bundle.putString("content_url", content_url);
        String imgUrl = "";
        // The share image is the index picture when one is set. Otherwise it is the first entry of
        // the picture data list, and "" when neither is available.
        if (!Util.isEmpty(contributeBean.getIndexPic())) {
            imgUrl = contributeBean.getIndexPic();
        } else if (contributeBean.getPicList() != null && contributeBean.getPicList().size() > 0 && contributeBean.getPicList().get(0) != null) {
            imgUrl = contributeBean.getPicImageDataLists().get(0).getUrl();
        }

        if (TextUtils.equals("1", strFullScreen)) {
            bundle.putString("from_full_video", "1");
        }

        bundle.putString("pic_url", imgUrl);
        bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
        Go2Util.goShareActivity(mContext, sign, bundle, null);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player only receives the change when it holds a video player.
        if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer() != null) {
            listVideoPlayer.onConfigurationChanged(newConfig);
        }
        // Landscape hides the action bar, footer and list so the video fills the screen. Portrait
        // restores them.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enabledActionBar(false);
            Util.setVisibility(contribute8_detail_note_footer_ll, View.GONE);
            Util.setVisibility(contribute8_detail_rv, View.GONE);
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, this, rootLayout, false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            enabledActionBar(true);
            Util.setVisibility(contribute8_detail_note_footer_ll, View.VISIBLE);
            Util.setVisibility(contribute8_detail_rv, View.VISIBLE);
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, this, rootLayout, true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and handled by goBack instead of the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();
        if (adapter == null) {
            return;
        }

        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }

        Map<String, String> map = new HashMap<>();
        map.put("cid", contentId);
        map.put("offset", offset + "");

        map.put("mod_uniqueid", "contribute");
        map.put("app_uniqueid", "contribute");
        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", map);


        // On a refresh into an empty list, the cached first page, stored under the same offset-0
        // URL, is shown at once. The network request below still runs and replaces it.
        if (isRefresh && recyclerLayout.getAdapter().isEmpty()) {
            DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                ArrayList<CommentBean> comments = JsonUtil.getCommentBeanList(dbListBean.getData());
                if (comments != null && comments.size() != 0) {
                    adapter.clearData();
                    adapter.appendData(comments);
                    recyclerLayout.showData(false);
                }
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // Invalid data hides the comment header sections, while valid data shows them.
                    if (ValidateHelper.isValidData(mActivity, response, false)) {
                        Util.setVisibility(contribute8_detail_header_views_rl, View.VISIBLE);
                        Util.setVisibility(contribute8_detail_header_comment_new_ll, View.VISIBLE);
                        if (isRefresh) {
                            // Only refresh responses are saved, so the cache only ever holds the
                            // first page.
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                        ArrayList<CommentBean> comments = JsonUtil.getCommentBeanList(response);
                        // An empty page leaves the existing items in place. Only a load-more
                        // reports "no more data".
                        if (comments.size() == 0) {
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            }
                        } else {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            adapter.appendData(comments);
                        }
                        // Load-more stays on only after a full page. If DEFAULT_COUNT were 20 and
                        // 12 comments came back, paging would stop.
                        recyclerLayout.setPullLoadEnable(comments.size() >= Variable.DEFAULT_COUNT);
                    } else {
                        Util.setVisibility(contribute8_detail_header_views_rl, View.GONE);
                        Util.setVisibility(contribute8_detail_header_comment_new_ll, View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when parsing throws, so the layout always leaves its loading
                    // state.
                    recyclerLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                // On a failed request the layout shows its failure state and the error message is
                // displayed.
                recyclerLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, errorMsg);
            }
        });
    }

    /**
     * The response is saved to the detail cache and the first parsed contribution becomes
     * detail_bean. Only after that is the first comment page requested, so comments never load
     * before the detail. An invalid response, or one with no contributions, leaves the page
     * unfilled.
     */
    private void getDetailRequest() {
        final String url = ConfigureUtils.getUrl(api_data, "contribute_detail") + "&id=" + contentId;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(mActivity, response)) return;
                Util.save(fdb, DBDetailBean.class, response, url);

                ArrayList<ContributeBean> contributeBeans = ContributeJsonUtil.getSubmitList(response);
                if (contributeBeans != null && contributeBeans.size() > 0) {
                    detail_bean = contributeBeans.get(0);
                    setDataToView();
                    if (detail_bean != null) {
                        onLoadMore(contribute8_detail_rv, true);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                ValidateHelper.showFailureError(mActivity, errorMsg);
            }
        });
    }

    /**
     * Reports the page's statistics, and does nothing until statisticsShareBean has been built.
     */
    public void afterPageFinished() {
        if (statisticsShareBean != null) {
            ContributeJsonUtil.onContributeStatic(mContext, statisticsShareBean);
        }
    }


    /**
     * Fills every header section from detail_bean, showing or hiding each optional section based
     * on the data. It also sets the adapter's context for posting comments.
     */
    private void setDataToView() {
        if (detail_bean != null) {
            statisticsShareBean = ContributeJsonUtil.getCloudBean(detail_bean);
            afterPageFinished();
            adapter.setBundleData(sign, "", contentId, "contribute", "contribute", "", Util.isEmpty(detail_bean.getTitle()) ? "" : detail_bean.getTitle(), "");
            // Audit value "2" is the only value that reveals the share/report icon.
            Util.setVisibility(contribute8_detail_share_iv, TextUtils.equals("2", detail_bean.getAudit()) ? View.VISIBLE : View.GONE);

            Util.setVisibility(contribute8_detail_header_root_main, View.VISIBLE);

            ImageData image = detail_bean.getAvatarUrl();
            if (image != null) {
                ImageLoaderUtil.loadingImg(mContext, image.url, contribute8_detail_header_civ, ImageLoaderUtil.default_avatar, Util.toDip(30), Util.toDip(30));
            } else {
                ThemeUtil.setImageResource(mContext, contribute8_detail_header_civ, ImageLoaderUtil.default_avatar);
            }

            contribute8_detail_header_title.setText(detail_bean.getTitle());

            // The display name falls back in order: nickname, then username, then masked phone
            // number, then a label derived from the client value.
            if (!Util.isEmpty(detail_bean.getNickName())) {
                contribute8_detail_header_name_tv.setText(detail_bean.getNickName());
            } else if (!Util.isEmpty(detail_bean.getUserName())) {
                contribute8_detail_header_name_tv.setText(detail_bean.getUserName());
            } else if (!Util.isEmpty(detail_bean.getTel())) {
                contribute8_detail_header_name_tv.setText(getTelText(detail_bean.getTel()));
            } else {
                contribute8_detail_header_name_tv.setText(getNameText(detail_bean.getClient()));
            }

            Util.setText(contribute8_detail_header_tag_tv, detail_bean.getName());
            String  commentNum=detail_bean.getComm_num();
            // Both comment counts and the header icon are shown only when the converted count is
            // above zero. Otherwise all three are hidden.
            if(ConvertUtils.toInt(commentNum)>0){
                Util.setText(contribute8_detail_comment_num_tv,commentNum);
                Util.setText(contribute8_detail_header_comment_num_tv,commentNum);
                Util.setVisibility(contribute8_detail_comment_num_tv,View.VISIBLE);
                Util.setVisibility(contribute8_detail_header_comment_num_iv,View.VISIBLE);
                Util.setVisibility(contribute8_detail_header_comment_num_tv,View.VISIBLE);
            }else {
                Util.setVisibility(contribute8_detail_comment_num_tv,View.GONE);
                Util.setVisibility(contribute8_detail_header_comment_num_iv,View.GONE);
                Util.setVisibility(contribute8_detail_header_comment_num_tv,View.GONE);
            }

            if (!Util.isEmpty(detail_bean.getAddr())) {
                Util.setVisibility(contribute8_detail_header_location_ll, View.VISIBLE);
                contribute8_detail_header_location_tv.setText(detail_bean.getAddr());
            } else {
                Util.setVisibility(contribute8_detail_header_location_ll, View.GONE);
            }

            String time="";
            // Update_time is taken as seconds and multiplied by 1000 for the millisecond
            // timestamp. For example, 1700000000 becomes 1700000000000 before formatting.
            if(!Util.isEmpty(detail_bean.getUpdate_time())){
                time=DataConvertUtil.timestampToString(Long.parseLong(detail_bean.getUpdate_time()) * 1000L, "yyyy年MM月dd日 HH:mm");
            }
            contribute8_detail_header_time_tv.setText(time);
            contribute8_detail_header_content_tv.setText(detail_bean.getText());

            if (!Util.isEmpty(detail_bean.getOpinion())) {
                Util.setVisibility(contribute8_detail_header_edit_reply_ll, View.VISIBLE);
                contribute8_detail_header_reply_content_tv.setText(detail_bean.getOpinion());
            } else {
                Util.setVisibility(contribute8_detail_header_edit_reply_ll, View.GONE);
            }

            // A media source with is_audio "1" shows the audio player, and any other is_audio
            // value shows the video cover and sets video_url. With no source, both are hidden.
            if (!Util.isEmpty(detail_bean.getVideoSource())) {
                if (!Util.isEmpty(detail_bean.getIs_audio()) && "1".equals(detail_bean.getIs_audio())) {
                    contribute8_detail_header_video_rl.setVisibility(View.GONE);
                    contribute8_detail_header_audio_layout.setVisibility(View.VISIBLE);
                    audio_url = detail_bean.getVideoSource();
                    contribute8_detail_header_audio_layout.setAudioUrl(audio_url);
                } else {
                    contribute8_detail_header_audio_layout.setVisibility(View.GONE);
                    contribute8_detail_header_video_rl.setVisibility(View.VISIBLE);
                    if (!Util.isEmpty(detail_bean.getIndexPic())) {
                        ImageLoaderUtil.loadingImg(mContext, detail_bean.getIndexPic(), contribute8_detail_header_video_iv, ImageLoaderUtil.loading_400, pic_width, pic_height);
                    } else {
                        ThemeUtil.setImageResource(mContext, contribute8_detail_header_video_iv, ImageLoaderUtil.loading_400);
                    }
                    video_url = detail_bean.getVideoSource();

                    // Missing or unconvertible ratio values fall back to 4 and 3.
                    ratio_width = ConvertUtils.toInt(detail_bean.getRatioWidth(), 4);
                    ratio_height = ConvertUtils.toInt(detail_bean.getRatioHeight(), 3);
                }
            } else {
                contribute8_detail_header_video_rl.setVisibility(View.GONE);
                contribute8_detail_header_audio_layout.setVisibility(View.GONE);
            }

            // setImgView reads getPicImageDataLists, while the visibility check here uses
            // getPicList.
            if (detail_bean.getPicList() != null && detail_bean.getPicList().size() > 0) {
                Util.setVisibility(contribute8_detail_header_pic_ll, View.VISIBLE);
                setImgView();
            } else {
                Util.setVisibility(contribute8_detail_header_pic_ll, View.GONE);
            }


        }
    }


    /**
     * Adds one ImageView per picture to contribute8_detail_header_pic_ll without clearing it
     * first. Each view is tagged with its index so a tap opens the image viewer at that picture.
     */
    private void setImgView() {
        final ArrayList<ImageData> picList = detail_bean.getPicImageDataLists();
        for (int j = 0; j < picList.size(); j++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // A null entry still gets an ImageView added and a click handler, but no size or
            // image.
            if (picList.get(j) != null) {

                int ratioWidth = picList.get(j).getWidth();
                int ratioHeight = picList.get(j).getHeight();
                // The height follows the picture's aspect ratio at the fixed width. For example,
                // with pic_width 1008, an 800×600 picture gives 1008 × 600 / 800 = 756. Because
                // pic_height is a field, a picture without positive dimensions takes the height
                // left by the previous picture, or the initial 0.56 height.
                if (ratioWidth > 0 && ratioHeight > 0) {
                    pic_height = pic_width * ratioHeight / ratioWidth;
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pic_width, pic_height);
                params.setMargins(0, SizeUtils.dp2px(10), 0, 0);
                imageView.setLayoutParams(params);
                ImageLoaderUtil.loadingImg(mContext, imageView, ImageLoaderUtil.setImageLoadMap(picList.get(j).getUrl(), ImageLoaderUtil.loading_400, pic_width, pic_height, ratioWidth, ratioHeight), null);
            }

            contribute8_detail_header_pic_ll.addView(imageView);
            // The index tag is read back in onClick as the viewer's starting position.
            imageView.setTag(j);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tap rebuilds the full URL array so the viewer can page through all the
                    // pictures.
                    ArrayList<String> imgUrls = new ArrayList<>();
                    for (int i = 0; i < picList.size(); i++) {
                        imgUrls.add(picList.get(i).getUrl());
                    }
                    String[] picUrls = new String[imgUrls.size()];
                    imgUrls.toArray(picUrls);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("urls", picUrls);
                    bundle.putInt("position", (Integer) v.getTag());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                }
            });
        }
    }

    /**
     * Keeps the first 3 and last 4 characters with "****" between them. For example, "12345678901"
     * becomes "123****8901". A value shorter than 4 characters makes substring throw, which is
     * caught and gives "". A 6-character value overlaps, as in "123456" becoming "123****3456".
     */
    private String getTelText(String tel) {
        if (Util.isEmpty(tel)) return "";

        try {
            return tel.substring(0, 3) + "****" + tel.substring(tel.length() - 4, tel.length());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Only the two exact client strings map to their own labels. Any other value, including null,
     * gives the user_other label.
     */
    private String getNameText(String name) {
        if ("Android客户端".equals(name)) {
            return getString(R.string.user_android);
        } else if ("ios客户端".equals(name)) {
            return getString(R.string.user_ios);
        } else {
            return getString(R.string.user_other);
        }
    }

}
