/*
 * Plays one video-on-demand item and shows a two-tab pager below the player: related items, and a
 * detail header plus comments. getContentView builds the view once, in a fixed order: assignViews
 * creates the player, the config flags are read, setVodDetailDate copies bean fields and sets up
 * the player, setTabPagerView builds the tabs, and setListener wires the buttons and the pager.
 * The tags, views, listViews and dataIsInViewList lists are filled together, so an index means the
 * same tab in each: 0 is related and 1 is comments. onLoadMore fetches pages for whichever tab
 * currentindex points at. The player's VideoPlayListener callbacks drive orientation, sharing and
 * commenting.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.NewCommentListAdapter;
import com.zenbefen.android.factory.adapter.VodNewSingleListAdapter;
import com.zenbefen.android.factory.adapter.VodNewTwoWayListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyle9.R;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.ui.views.ExpandableTextView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.VodUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

@SuppressLint("InlinedApi")
public class ModVodStyle9DetailVideoFragment extends BaseSimpleFragment
        implements RecyclerDataLoadListener,
        VideoPlayListener {
    //请求数据所需变量
    private int currentindex = 0;
    private static int selectPisition = 0;
    /**
     * One flag per tab, at the same index as listViews. onLoadMore's response handler sets the
     * flag once that tab's request has answered, and the pager listener only auto-fetches tabs
     * whose flag is still false.
     */
    private List<Boolean> dataIsInViewList = new ArrayList<>();
    /**
     * Pages handed to the pager. Index 0 is the related list itself; index 1 is the inflated
     * detail layout that wraps the comment list and its comment button.
     */
    private List<View> views = new ArrayList<>();
    /**
     * The list of each tab, so that a list can be looked up by currentindex. For the related tab
     * this is the same object as in views; for the comment tab it is the list nested inside that
     * page.
     */
    private List<RecyclerViewLayout> listViews = new ArrayList<>();

    private int listbackgroundcolor;

    // 视频请求所需要变量
    private VodBean bean;
    private String id;
    private String url;
    private String title;
    private String brife;
    private String column_id;
    private String column_name;
    private String bundle_id;
    private String module_id;
    private String content_fromid;
    private Map<String, String> share_map;
    private String requesturl;
    private String logo_url;//用于分享图片
    private String content_url;
    private String content_id;
    private String is_audio;

    /**
     * Default 4:3 ratio. setVodDetailDate overwrites both values from the bean before
     * initVideoView passes them to the player.
     */
    private int ratioWidth = 4;
    private int ratioHeight = 3;
    private String pic_url;
    private VideoPlayerBase videoPlayer;

    private ImageView share_buttom, sharescreen_buttom;//分享按钮和投屏按钮

    private TextView vod_detail_year, vod_detail_type, vod_detail_playernum;
    private TextView vod_detail_area, play_num;
    private View vod_detail_mark, vod_detail_brief_line;
    private ExpandableTextView vod_detail_brief;
    private ImageView vod_detail_expandimage;
    private RelativeLayout vod_detail_mark_layout, vod_detail_player_extra;
    private boolean showVodCommentNum, showVodPayNum;//是否展示评论和播放数量
    private SimplePagerView dataView;
    private RecyclerViewLayout relatedList;
    private LinearLayout video_detail_layout, tabpager_layout;

    private List<TabData> tags = new ArrayList<>();
    /**
     * Page size threshold. A page with fewer items than this turns pull-to-load off: a response of
     * 3 items disables it, while 5 or more keeps it on.
     */
    public static final int DEFAULT_SIZE = 5;
    /**
     * tabHight is the sum of the first two values and is computed before the lists are built. Each
     * list's top padding is Util.toDip(tabHight + 10), so with the config defaults of 35 and 0
     * that argument is 45.
     */
    private int columnHeight, columnBottomLineHeight, tabHight;

    /**
     * Derived once from the bean in the constructor. It is reused for the page-finished and stop
     * statistics and is attached to the share and comment bundles.
     */
    private CloudStatisticsShareBean statisticsShareBean;

    /**
     * Only stores state. Views, player and tabs are created later in getContentView, which reads
     * bean without a null check.
     */
    public ModVodStyle9DetailVideoFragment(String id, VodBean bean) {
        this.id = id;
        this.bean = bean;
        statisticsShareBean = VodUtil.getCloudBean(bean);//埋点所需数据
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view is built only on the first call. Later calls return the cached view after
        // detaching it from any old parent.
        if (mContentView == null) {
            ((Activity) mContext).getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            // Inflated with a null parent. The view is attached by whatever container receives the
            // return value.
            mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.vod9_detail_typetwo_player,
                    null);
            // Must run first, because it creates videoPlayer and looks up the share buttons that
            // the later steps use.
            assignViews(mContentView);
            // These flags are read before the tabs are built, because setTopView, reached through
            // initDetailTopView, reads showVodPayNum. Both default to "1", so they are shown
            // unless config turns them off.
            showVodCommentNum = ConvertUtils.toBoolean(
                    ConfigureUtils.getMultiValue(module_data, "attrs/showVodCommentNum", "1"));
            showVodPayNum = ConvertUtils.toBoolean(
                    ConfigureUtils.getMultiValue(module_data, "attrs/showVodPayNum", "1"));
            // Posts the first tab load with a 100 ms delay. By the time it runs, setTabPagerView
            // on the next line has already filled listViews.
            setVodDetailDate();
            setTabPagerView();
            // Must follow setTabPagerView, since it attaches a listener to dataView's pager.
            setListener();
            // Sharing defaults to "0", so the button stays hidden unless config enables it.
            // INVISIBLE keeps its space in the layout.
            boolean showShareBtn = ConvertUtils.toBoolean(
                    ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"));
            share_buttom.setVisibility(showShareBtn ? View.VISIBLE : View.INVISIBLE);

            boolean showSharescreenBtn = ConvertUtils.toBoolean(ConfigureUtils
                    .getMultiValue(ConfigureUtils.config_map, "hasScreenProjectionFunction", "0"));
            sharescreen_buttom
                    .setVisibility(showSharescreenBtn ? View.VISIBLE : View.INVISIBLE);

        }
        // A reused view may still be attached to an earlier container. Android refuses to add a
        // child that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    /**
     * Creates the player and adds it to the video container, so videoPlayer exists from here on.
     * The header views are found later in initDetailTopView, because that header is inflated
     * separately.
     */
    private void assignViews(View mContentView) {
        RelativeLayout video_contenter = mContentView
                .findViewById(R.id.video_container);
        videoPlayer = VideoPlayer.createVideoPlayer(mContext);
        video_contenter.addView(videoPlayer);
        video_detail_layout = mContentView.findViewById(R.id.video_detail_layout);
        vod_detail_player_extra = mContentView
                .findViewById(R.id.vod_detail_player_extra);
        play_num = mContentView.findViewById(R.id.play_num);
        sharescreen_buttom = mContentView.findViewById(R.id.sharescreen_buttom);
        share_buttom = mContentView.findViewById(R.id.share_buttom);

        tabpager_layout = mContentView.findViewById(R.id.tabpager_layout);
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Shows the current bean's title. refreshData(int) updates the title the same way when
        // another item is picked.
        actionBar.setTitle(bean.getTitle());
        actionBar.setBackView(R.drawable.nav_back_selector);
    }

    // 设置详情页面的数据
    private void setVodDetailDate() {
        // Copies bean values into fields that goShare, comment and the projection button read
        // later. Note that refreshData(int) does not rerun this method.
        url = bean.getVideo();
        title = bean.getTitle();
        brife = bean.getBrief();
        is_audio = bean.getIs_audio();
        ratioWidth = bean.getRatioWidth();
        ratioHeight = bean.getRatioHeight();
        // Falls back to the index picture when the logo is empty. goShare sends this value as the
        // share picture.
        logo_url = TextUtils.isEmpty(bean.getLogo()) ? bean.getIndexpic() : bean.getLogo();
        column_id = bean.getColumn_id();
        column_name = bean.getColumn_name();
        bundle_id = bean.getBundle_id();
        module_id = bean.getModule_id();
        content_id = bean.getContent_id();
        content_fromid = bean.getContent_fromid();
        // Runs after the ratio fields are set, because the player layout is sized from them.
        initVideoView();
        // Reports the page view. onStart reports it again only after an onStop.
        VodUtil.vodPageFinished(mContext, statisticsShareBean);
        Util.getHandler(mContext).postDelayed(new Runnable() {

            @Override
            public void run() {
                // Reads currentindex when the runnable runs. On first display this is 0, the
                // related tab; when called from refreshData(VodBean), it is whichever tab is
                // selected.
                RecyclerViewLayout listView = listViews.get(currentindex);
                onLoadMore(listView, true);
            }
        }, 100);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void initVideoView() {
        // Configures layout size from the ratio and screen width, registers this fragment as the
        // play listener, and starts in portrait.
        videoPlayer.showWithActionBar(actionBar).setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                .setOnVideoPlayListener(this).setAutoRoate(true).onOrientationPortrait();

        // With an ad bean, the player gets the ad data together with the video url. Otherwise a
        // PlayBean is built carrying the title, the url as M3u8, the is_audio flag, the content id
        // and the bundle id.
        if (bean != null && bean.getAd_basebean() != null) {
            videoPlayer.initAdData(bean.getAd_basebean(), url);
        } else {
            videoPlayer.setVideoTitle(bean.getTitle());
            PlayBean audioPlayBean = new PlayBean();
            audioPlayBean.setTitle(bean.getTitle());
            audioPlayBean.setM3u8(url);
            audioPlayBean.setIs_audio(bean.getIs_audio());
            audioPlayBean.setId(bean.getContent_id());
            audioPlayBean.setBundle_id(bean.getBundle_id());
            videoPlayer.setPlayBean(audioPlayBean);
        }
    }

    // 设置TabPagerView
    private void setTabPagerView() {
        dataView = new SimplePagerView(mContext, R.layout.default_tag_pager_layout, module_data, actionBar);
        dataView.enableTabBar(true);
        dataView.getCompColumnBarBase().setColumnAverage(true);
        // Defaults are 35 for the column height and 0 for the bottom line.
        columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        columnBottomLineHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnBottomLineHeight", 0);
        // Must be computed before getTags, because both list builders read tabHight for their
        // padding.
        tabHight = columnHeight + columnBottomLineHeight;
        // getTags appends to the tags field and returns that same list. Each call adds two more
        // entries and two more pages.
        ArrayList<TabData> tags = (ArrayList<TabData>) getTags();
        dataView.getCompColumnBarBase().setTagsList(tags).showColunmBar();
        // views was filled inside getTags, so it already holds both pages here.
        dataView.setViews(views);
        tabpager_layout.addView(dataView);
    }

    /**
     * The order of the adds fixes the tab indices: 0 is "related" and 1 is "comment". onLoadMore
     * branches on these tag strings.
     */
    private List<TabData> getTags() {
        tags.add(new TabData(getString(R.string.vod_relate), "related"));
        tags.add(new TabData(getString(R.string.vod_detail) + "·" + getString(R.string.vod_comment), "comment"));
        initRelatedView();
        initDetailView();
        return tags;
    }

    private void initRelatedView() {
        relatedList = new RecyclerViewLayout(mContext);
        relatedList.setPadding(0, Util.toDip(tabHight + 10), 0, 0);
        relatedList.setListLoadCall(this);
        // A value of 2 selects a two-column grid adapter. Any other value, including the default
        // 0, selects a single-column list.
        int type = ConfigureUtils.getMultiNum(module_data, "attrs/vodDetailLineNum", 0);
        if (type == 2) {
            //平铺样式
            VodNewTwoWayListAdapter adpter = new VodNewTwoWayListAdapter(mContext, module_data);
            relatedList.setLayoutManager(new GridLayoutManager(mContext, 2));
            adpter.setRefreshData(true);
            relatedList.setAdapter(adpter);
        } else {
            //列表样式
            VodNewSingleListAdapter adapter = new VodNewSingleListAdapter(mContext, module_data);
            adapter.setRefreshData(true);
            relatedList.setAdapter(adapter);
        }
        relatedList.setEmpty_tip(getString(R.string.vod_no_relative_data));
        relatedList.setEmptyTipColor(0xff999999);
        relatedList.setBackgroundColor(listbackgroundcolor);
        // Starts enabled. After each response, onLoadMore sets it from the page size.
        relatedList.setPullLoadEnable(true);
        // Adds the flag, the page and the list in the same step, so the indices of all three lists
        // stay aligned for this tab.
        dataIsInViewList.add(false);
        views.add(relatedList);
        listViews.add(relatedList);
    }

    /**
     * Builds the second tab: the comment list sits inside an inflated layout that also holds a
     * comment button. Its header shows the item details.
     */
    private void initDetailView() {
        View demandDetailView = LayoutInflater.from(mContext).inflate(R.layout.vod_detail_typetwo_player_comment, null);
        final LinearLayout list_layout = demandDetailView.findViewById(R.id.list_layout);
        TextView comment_img = demandDetailView.findViewById(R.id.comment_img);
        comment_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Opens the comment screen. comment() does nothing when module_id is empty.
                comment();
            }
        });
        final RecyclerViewLayout listView = new RecyclerViewLayout(mContext);
        listView.setPadding(0, Util.toDip(tabHight + 10), 0, 0);
        listView.setListLoadCall(this);
        View headView = initDetailTopView();
        headView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The detail header scrolls with the comments as the list header.
        listView.setHeaderView(headView);

        NewCommentListAdapter adapter = new NewCommentListAdapter(mContext, mDataRequestUtil, sign, fdb);
        adapter.setBundleData(sign, id, content_id, module_id, null, column_id,
                null, id);
        listView.setAdapter(adapter);
        listView.setEmpty_tip(getString(R.string.vod_no_relative_comment));
        listView.setEmptyTipColor(0xff999999);
        listView.setBackgroundColor(listbackgroundcolor);
        // Starts disabled. The first response enables it if that page holds at least DEFAULT_SIZE
        // comments.
        listView.setPullLoadEnable(false);
        dataIsInViewList.add(false);
        listViews.add(listView);
        // The list goes inside list_layout, while views gets the outer layout, so the pager page
        // also shows the comment button.
        list_layout.addView(listView);
        views.add(demandDetailView);
    }

    /**
     * Assigns the header view fields. Before this runs they are null, which is what setTopView's
     * null check on vod_detail_area relies on.
     */
    private View initDetailTopView() {
        View headView = mLayoutInflater.inflate(R.layout.vod_detail_typetwo_player_top, null);
        vod_detail_area = headView.findViewById(R.id.vod_detail_area);
        vod_detail_year = headView.findViewById(R.id.vod_detail_year);
        vod_detail_type = headView.findViewById(R.id.vod_detail_type);
        vod_detail_playernum = headView.findViewById(R.id.vod_detail_playernum);
        vod_detail_mark = headView.findViewById(R.id.vod_detail_mark);
        vod_detail_brief_line = headView.findViewById(R.id.vod_detail_brief_line);
        vod_detail_brief = headView.findViewById(R.id.vod_detail_brief);
        vod_detail_expandimage = headView.findViewById(R.id.vod_detail_expandimage);
        vod_detail_mark_layout = headView.findViewById(R.id.vod_detail_mark_layout);
        // The mark colour falls back to "#ef4850" when the config has no button colour.
        vod_detail_mark.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850"));
        setTopView();
        return headView;
    }

    private void setTopView() {
        // Skips everything until the header has been inflated and a bean exists.
        if (vod_detail_area != null && bean != null) {
            vod_detail_area.setText(getString(R.string.vod_location) + Variable.CITY_NAME);
            // publish_time is taken as seconds and multiplied by 1000 for milliseconds. A
            // non-numeric value such as "abc" throws, and the catch leaves only the label.
            if (TextUtils.isEmpty(bean.getPublish_time())) {
                vod_detail_year.setText(getString(R.string.vod_date));
            } else {
                try {
                    vod_detail_year.setText(getString(R.string.vod_date)
                            + DataConvertUtil.timestampToString(
                            Long.valueOf(bean.getPublish_time()) * 1000, "yyyy-MM-dd"));
                } catch (Exception e) {
                    vod_detail_year.setText(getString(R.string.vod_date));
                }
            }
            vod_detail_type.setText(getString(R.string.vod_type)
                    + ConvertUtils.toString(bean.getColumn_name()));

            // The extra row is shown when the play count, sharing or screen projection is enabled.
            // It is GONE only when all three are off.
            Util.setVisibility(
                    vod_detail_player_extra,
                    showVodPayNum
                            || ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,
                            "attrs/isOpenShare", "0"))
                            || ConvertUtils
                            .toBoolean(ConfigureUtils.getMultiValue(
                                    ConfigureUtils.config_map,
                                    "hasScreenProjectionFunction", "0")) ? View.VISIBLE
                            : View.GONE);
            // The play count is shown only when enabled and click_num is neither empty nor "0".
            // INVISIBLE keeps the row's layout.
            Util.setVisibility(
                    vod_detail_playernum,
                    showVodPayNum && !TextUtils.isEmpty(bean.getClick_num())
                            && !TextUtils.equals(bean.getClick_num(), "0") ? View.VISIBLE
                            : View.INVISIBLE);
            Util.setVisibility(
                    play_num,
                    showVodPayNum && !TextUtils.isEmpty(bean.getClick_num())
                            && !TextUtils.equals(bean.getClick_num(), "0") ? View.VISIBLE
                            : View.INVISIBLE);
            // Duration is the fallback: it is written only when the play count is not shown and a
            // duration exists.
            if (showVodPayNum && !TextUtils.isEmpty(bean.getClick_num())
                    && !TextUtils.equals(bean.getClick_num(), "0")) {
                vod_detail_playernum.setText(getString(R.string.vod_play_num)
                        + ConvertUtils.toString(bean.getClick_num()));
                // The string is joined before the conversion, so toString receives the count and
                // the suffix together.
                play_num.setText(ConvertUtils.toString(bean.getClick_num()
                        + getString(R.string.vod_ci_paly)));
            } else if (!TextUtils.isEmpty(bean.getDuration())) {
                try {
                    // duration is in milliseconds. The quotient by 3 600 000 is whole hours,
                    // written with two digits when it is 1 to 9 and unpadded above 9. The mm:ss
                    // part comes from formatting the value as a date in UTC, so any zone shows the
                    // duration's own minutes. For example, 5 400 000 gives "01:30:00".
                    SimpleDateFormat simpleDate = new SimpleDateFormat("mm:ss");
                    simpleDate.setTimeZone(TimeZone.getTimeZone("UTC"));
                    long time = Long.parseLong(bean.getDuration());
                    long min = time / (3600 * 1000);
                    if (min >= 1 && min <= 9) {
                        vod_detail_playernum.setText(getResources().getString(R.string.vod_total_time) + "0" + (int) min + ":" + simpleDate.format(time));
                    } else if (min > 9) {
                        vod_detail_playernum.setText(getResources().getString(R.string.vod_total_time) + (int) min + ":" + simpleDate.format(time));
                    } else {
                        // Under one hour only mm:ss is written. For example, 90 000 gives "01:30".
                        vod_detail_playernum.setText(getResources().getString(R.string.vod_total_time) + simpleDate.format(time));
                    }
                    vod_detail_playernum.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    // A non-numeric duration hides the field instead of showing a partial value.
                    vod_detail_playernum.setVisibility(View.GONE);
                }
            }
            // An empty brief hides both the text and its divider line.
            if (TextUtils.isEmpty(bean.getBrief())) {
                vod_detail_brief.setVisibility(View.GONE);
                vod_detail_brief_line.setVisibility(View.GONE);
            } else {
                vod_detail_brief.setVisibility(View.VISIBLE);
                vod_detail_brief_line.setVisibility(View.VISIBLE);
                vod_detail_brief.setText(getString(R.string.vod_introduce)
                        + ConvertUtils.toString(bean.getBrief()));
            }
        }
    }

    private void setListener() {
        share_buttom.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View arg0) {
                // An empty argument means goShare adds no from_full_video extra.
                goShare("");
            }
        });
        dataView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int arg0) {
                // Stored before any fetch, because onLoadMore picks the tab from currentindex, not
                // from the list it is given.
                currentindex = arg0;
                dataView.getCompColumnBarBase().updatePosition(arg0, false);
                // Only a tab whose first request has not yet answered gets an automatic refresh. A
                // tab that failed keeps its false flag, so selecting it again retries.
                if (!dataIsInViewList.get(currentindex)) {
                    Util.getHandler(mContext).postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            RecyclerViewLayout listView = listViews.get(currentindex);
                            onLoadMore(listView, true);
                        }
                    }, 100);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Moves the tab indicator with the scroll, using the page index plus the
                // fractional offset.
                dataView.getCompColumnBarBase().move(arg0, arg1);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        sharescreen_buttom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the screen-projection app is installed, it is launched with the video.
                // Otherwise an ACTION_VIEW intent opens a web page for that package.
                if (Util.isApkExist(mContext, "com.arcsoft.hrmtp")) {
                    goGRTNController(url, title);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.arcsoft.hrmtp"));
                    startActivity(intent);
                }
            }
        });

    }


    /**
     * Launches a fixed component with the url and displayName extras. Any failure to start it,
     * such as the activity not being found, is caught and only printed.
     */
    private void goGRTNController(String videoUrl, String title) {
        try {
            Intent grtn = new Intent();
            grtn.setComponent(new ComponentName("com.arcsoft.hrmtp",
                    "com.arcsoft.hrmt.SplashScreen"));
            grtn.setAction("android.intent.action.VIEW");
            grtn.putExtra("url", videoUrl);
            grtn.putExtra("displayName", title);
            startActivityForResult(grtn, ACTIVITY_NORMAL_CHANGE_SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code for the projection launch. onActivityResult only handles
     * Variable.REQUEST_MEDIA_PROJECTION, so no result is handled for this code.
     */
    private int ACTIVITY_NORMAL_CHANGE_SUCCESS = 1;

    @SuppressLint("ResourceAsColor")
    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        final BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();
        if (adapter == null) {
            return;
        }
        // A refresh starts at 0. Loading more starts after the items already present, so 10 loaded
        // items gives an offset of 10.
        final int offset;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        } else {
            offset = 0;
        }
        // The tag and tab index are captured now, so the response is parsed and flagged for the
        // tab that was current when the request was made.
        final String flag = (String) tags.get(currentindex).getTag();
        final int tab = currentindex;
        Map<String, String> params = new HashMap<String, String>();
        if ("comment".equals(flag)) {
            // content_fromid is sent under three keys, and the comment URL comes from api_map
            // while the related URL comes from api_data.
            params.put("cid", content_fromid);
            params.put("contentid", content_fromid);
            params.put("content_id", content_fromid);
            params.put("column_id", column_id);
            params.put("mod_uniqueid", module_id);
            params.put("app_uniqueid", bundle_id);
            params.put("offset", String.valueOf(offset));
            requesturl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", params);
        } else {
            // The related request needs the bean's fields. Without a bean nothing is fetched and
            // the tab stays unflagged.
            if (bean == null)
                return;
            params.put("site_id", bean.getSite_id());
            params.put("column_id", bean.getColumn_id());
            params.put("title", bean.getTitle());
            params.put("exclude_id", bean.getContent_id());
            params.put("bundle_id", bean.getBundle_id());
            params.put("keywords", bean.getKeywords());
            params.put("offset", String.valueOf(offset));
            requesturl = ConfigureUtils.getUrl(api_data, "related_content", params);
        }
        // On a refresh of an empty list, the cached response stored under the same request URL is
        // shown first, then replaced when the network answers.
        if (isRefresh && recyclerLayout.getAdapter().isEmpty()) {
            //获取历史数据
            DBListBean listBean = (DBListBean) Util.find(fdb, DBListBean.class, requesturl);
            if (listBean != null) {
                adapter.clearData();
                ArrayList mList;
                if ("comment".equals(flag)) {
                    mList = JsonUtil.getCommentBeanList(listBean.getData());
                } else {
                    vodBeanList = adapter.getItems();
                    mList = VodJsonParse.getVodDetailList(listBean.getData());
                }
                adapter.appendData(mList);
                recyclerLayout.showData(false);
            }
        }
        // The listener callbacks capture adapter, flag and tab. requesturl is a field, however, so
        // a later request can overwrite it before a save uses it.
        mDataRequestUtil.request(requesturl, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                try {
                    // On invalid data, a refresh empties the list and hides the mark layout. A
                    // load-more leaves the existing items in place.
                    if (!ValidateHelper.isValidData(mActivity, response, false)) {
                        if (isRefresh) {
                            adapter.clearData();
                            vod_detail_mark_layout.setVisibility(View.GONE);
                        }
                        return;
                    }
                    // Only refresh responses are cached, so the cache key is the offset-0 URL that
                    // the next refresh looks up.
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, response, requesturl);
                    }
                    ArrayList mList;
                    if ("comment".equals(flag)) {
                        mList = JsonUtil.getCommentBeanList(response);
                    } else {

                        mList = VodJsonParse.getVodDetailList(response);
                        vodBeanList = adapter.getItems();
                    }
                    int pageSize = mList.size();
                    // An empty page shows the no-more-data toast only for load-more. An empty
                    // refresh leaves the cached or old items and shows no toast.
                    if (pageSize == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                    } else {
                        // A refresh clears the list before appending, replacing anything shown
                        // from the cache.
                        if (isRefresh) {
                            adapter.clearData();
                            vod_detail_mark_layout.setVisibility(View.VISIBLE);
                        }
                        adapter.appendData(mList);
                        // For the related tab, every item now in the adapter becomes the player's
                        // episode list, labelled "剧集".
                        if (!"comment".equals(flag)) {
                            vodBeanList = adapter.getItems();
                            videoPlayer.setDramaDataList(VodJsonParse.getVodPlaybeanList(adapter.getItems()), -1);
                            videoPlayer.setDramaText("剧集");
                        }
                    }
                    // Set for both tabs after any page, including an empty one, which turns
                    // pull-to-load off.
                    recyclerLayout.setPullLoadEnable(pageSize >= DEFAULT_SIZE);
                } finally {
                    // This runs even after invalid data or a parse exception, so the requesting tab
                    // will not auto-fetch again on reselection.
                    dataIsInViewList.set(tab, true);
                    recyclerLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // No flag is set on failure, so the tab will auto-fetch again the next time it is
                // selected.
                recyclerLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });

    }

    @Override
    public void loadVideoUrl(String url) {
        // A null or empty url shows a toast, and the player keeps its previous source.
        if ("".equals(url) || url == null) {
            showToast(getString(R.string.vod_invalid_address) + "！", 100);
            return;
        } else {
            videoPlayer.setVideoUrl(url);
        }
    }

    /**
     * Only requests landscape. onConfigurationChanged then switches the player and hides the
     * details.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void back() {
        // In landscape, back returns to portrait instead of leaving the page.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }

    @Override
    public void finish() {

    }

    @Override
    public void share() {
        // "1" marks the share as coming from the player, which adds the from_full_video extra.
        goShare("1");
    }

    private void goShare(String from_full_video) {
        // Built as a fallback text and used only when the stored brief is empty.
        String brief = getString(R.string.vod_i_use) + "@" + Variable.APP_NAME
                + getString(R.string.vod_client_watch) + "《" + title + "》 ";
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // brife is the brief copied in setVodDetailDate, so it keeps the old item's value after
        // refreshData(int).
        bundle.putString("content", !TextUtils.isEmpty(brife) ? brife : brief);
        bundle.putString("module", sign);
        // The default share link, when set, wins and gets the fixed page path plus id. Otherwise
        // the content URL gets "_hgOutLink=vod/NewsDetail&id=" appended, joined with "&" if it
        // already has a "?" and with "?" if not. If neither exists, the link is "".
        bundle.putString("content_url",
                !TextUtils.isEmpty(Variable.SHARE_Default_Link) ? Variable.SHARE_Default_Link + "pages/dianbo/index.html?id=" + id
                        : !Util.isEmpty(bean.getContent_url()) ? bean.getContent_url().contains("?") ? bean.getContent_url()
                        + "&_hgOutLink=vod/NewsDetail&id=" + id : bean.getContent_url()
                        + "?_hgOutLink=vod/NewsDetail&id=" + id : "");

        // logo_url, set in setVodDetailDate, supplies the share picture.
        bundle.putString("pic_url", logo_url);
        if (!TextUtils.isEmpty(from_full_video)) {
            bundle.putString("from_full_video", from_full_video);
        }
        bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    @Override
    public void comment() {
        // An empty module_id makes this a no-op, with no message shown.
        if (!TextUtils.isEmpty(module_id)) {
            Bundle extra = new Bundle();
            extra.putString("cmid", id);
            extra.putString("app_uniqueid", bundle_id);
            extra.putString("mod_uniqueid", module_id);
            extra.putString("content_id", content_id);
            extra.putString("column_id", column_id);
            extra.putSerializable("CloudStatisticsbean", statisticsShareBean);
            Go2Util.goToComment(mContext, sign, true, extra);
        }
    }

    /**
     * Landscape hides the detail layout beneath the player and tells the player to go full width.
     * Portrait restores both. Any other orientation value changes nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoPlayer.onOrientationLandscape();
            video_detail_layout.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoPlayer.onOrientationPortrait();
            video_detail_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set to -1 by onStop. onStart then reports the page view again, while the first start relies
     * on the report made in setVodDetailDate.
     */
    private int videoState = 0;

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onResume();
        // When the floating window service is running, it is stopped 100 ms after resume, while
        // this page's player takes over.
        if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContext.stopService(new Intent(mContext, FloatWindowService.class));
                }
            }, 100);
        }
        SystemBarTintUtil.StatusBarDarkMode(mActivity);
    }

    @Override
    public void onStop() {
        super.onStop();
        videoPlayer.onStop();
        videoState = -1;
        // Reports the play position in whole seconds: 65 400 ms is sent as "65".
        VodUtil.onVodStatisticAction(mContext, statisticsShareBean, String.valueOf(videoPlayer.getCurrentDuration() / 1000));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (videoState == -1 && bean != null) {
            VodUtil.vodPageFinished(mContext, statisticsShareBean);
        }
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keeps the projection grant only the first time: once CAPTUREINTENT is set, later grants
        // are ignored.
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION && resultCode == Activity.RESULT_OK) {
            if (Variable.CAPTUREINTENT == null) {
                Variable.CAPTUREINTENT = data;
                Variable.CAPTURERESULT = resultCode;
                mSharedPreferenceService.put("screenpermission", true);
            }
        }
    }

    /**
     * Holds the related adapter's items, refreshed on every related response. refreshData(int)
     * picks from it by index.
     */
    private List vodBeanList = new ArrayList();

    /**
     * Swaps the bean, id, title and header only. The player, the lists and the copied fields such
     * as title, url and brife keep the old item, and an index outside vodBeanList throws.
     */
    public void refreshData(int selectIndex) {
        bean = (VodBean) vodBeanList.get(selectIndex);
        id = bean.getId();
        actionBar.setTitle(bean.getTitle());
        setTopView();
    }

    /**
     * Full switch: setVodDetailDate reconfigures the player and posts a refresh of the current
     * tab. setTopView is then called separately, because setVodDetailDate does not rewrite the
     * header.
     */
    public void refreshData(VodBean vodBean) {
        bean = vodBean;
        id = bean.getId();
        setVodDetailDate();
        setTopView();
    }

    @Override
    public void onDetach() {
        // The player is destroyed before detaching, so it is not used after this point.
        videoPlayer.onDestroy();
        super.onDetach();
    }
}
