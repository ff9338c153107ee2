/*
 * Shows a live or replay event detail screen: a 16:9 player or header image on top, swipeable tabs
 * for live reports, chat and an optional brief, and a footer for commenting, sending gifts and
 * liking. onCreate reads module settings, builds the views and the player, then loads the event
 * detail, after a payment check when liveShouldPay is set. setData2View spreads that detail into
 * the countdown, the player and its stream list, the tabs and the footer. A main-thread Handler
 * runs a 30 s poll of heart counts, new gifts and balance plus the floating-heart animation, and
 * lifecycle and orientation callbacks stop and restart it. Fields such as spotBean, infos,
 * currentPlayerIndex, spotCheckPayBean and current_index are shared by these steps, and module
 * events, login results and a background-playback broadcast receiver feed back into them.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.adapter.Spot6DetailRecommendAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotBriefMaterial;
import com.zenbefen.android.factory.bean.SpotCheckPayBean;
import com.zenbefen.android.factory.bean.SpotGiftContentBean;
import com.zenbefen.android.factory.bean.SpotLiveGiftBean;
import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.bean.SpotLiveListGiftBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.danma.DanmakuUtil;
import com.zenbefen.android.factory.fragment.ModSpotStyle6InteractiveBriefFragment;
import com.zenbefen.android.factory.fragment.ModSpotStyle6InteractiveChatFragment;
import com.zenbefen.android.factory.fragment.ModSpotStyle6InteractiveLiveFragment;
import com.zenbefen.android.factory.listener.SpotLiveSendGiftListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.notification.RadioNotification;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.popupwindos.SpotLiveGiftWindow;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotApiUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.SpotFavorLayout;
import com.zenbefen.android.factory.views.SpotLiveSendGiftAnim;
import com.zenbefen.android.factory.views.floatwindow.util.SimpleFloatViewUtil;
import com.zenbefen.android.factory.views.tab.FragmentPagerView;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

/**
 * Implements the player's callbacks (fullscreen, back, share, danmu send) so the embedded
 * VideoPlayerBase can hand those actions back to this screen.
 */
public class ModSpotStyle6LiveDetail2Activity extends BaseSimpleActivity implements
        VideoPlayListener, VideoPlayerBase.SendDanMuMessageListener {

    /**
     * These four keys name share bundle entries filled by sharePage: module id and bundle id both
     * get sign, column id an empty string, and content from-id the topic id.
     */
    public final static String SHARE_MODULE_ID = "modle_id";
    public final static String SHARE_COLUMN_ID = "column_id";
    public final static String SHARE_BUNDLE_ID = "bundle_id";
    public final static String SHARE_CONTENT_FROMID = "content_fromid";

    private static final String TAG = "ModSpotStyle6LiveDetail2Activity";
    /**
     * Request code compared in onActivityResult; a result with it refreshes the gift window's
     * balance when comments and gifts are both open.
     */
    private static final int REQCODE_BALANCE_RECHARGE = 0x1025;
    /**
     * thread_id comes from the detail and goes to the chat fragment and the comment composer;
     * channel_id starts as the event id and is overwritten with the id of each stream as it is
     * played.
     */
    private String thread_id, channel_id;
    /**
     * isManage is passed to the live-report fragment; hasReportAuthority, together with
     * reportIsNeedPermission, decides whether the footer acts as a report button on tab 0.
     */
    private boolean isManage, isShowRecharge, hasReportAuthority;
    protected String column_id;
    private SpotBean spotBean;
    private ArrayList<SpotBean> list;
    /**
     * Latest batch of gifts from getNewGiftData; its first item's id is the cursor for the next
     * poll, and null makes the next poll ask without a cursor.
     */
    private ArrayList<SpotGiftContentBean> giftList = null;
    private DanmakuUtil danmakuUtil;
    private int danmusendcolor;
    /**
     * Picks one of five cases per danmu in sendDanMu.
     */
    private Random randomColor = new Random();
    public static final int GIFT_Heart_TIME = 0;
    /**
     * scheduledExecutorServiceNotice ticks the countdown label; mScheduledExecutorService holds
     * the viewing-statistics session started by onStatisticsAction and released in onStop.
     */
    private ScheduledExecutorService scheduledExecutorServiceNotice, mScheduledExecutorService;
    /**
     * timeLeft is static, so it is shared by every instance of this class and rewritten on each
     * countdown tick.
     */
    private static long timeLeft;
    /**
     * Static as well, so the 1 s like throttle spans all instances of this activity.
     */
    private static long lastClickTime;
    /**
     * Keys of gifts this user just sent, built as sender id plus create time; getNewGiftData
     * removes a matching key instead of animating the same gift a second time.
     */
    private ArrayList<String> mineSendData = new ArrayList<>();
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    public final static int Heart_Add = 2;  //点亮一个心
    /**
     * recordIsRepeat loops a replay that has a single stream; liveHasDetailTab adds the third
     * brief tab; shareTitleIsShowStatus prefixes the share title with the status text;
     * reportIsNeedPermission false lets every viewer use the report footer.
     */
    private boolean recordIsRepeat, liveHasDetailTab, shareTitleIsShowStatus, reportIsNeedPermission;

    /**
     * Set by other code through the setters below; setNewsClick calls the one matching the visible
     * tab when the new-content badge is tapped.
     */
    private OnHasNewLiveMessagesClickListener mOnHasNewLiveMessagesClickListener;
    private OnHasNewLiveReportClickListener mOnHasNewLiveReportClickListener;

    public interface OnHasNewLiveMessagesClickListener {
        void OnNewLiveMessagesClick();
    }

    public void setOnHasNewLiveMessagesClickListener(OnHasNewLiveMessagesClickListener mOnHasNewLiveMessagesClickListener) {
        this.mOnHasNewLiveMessagesClickListener = mOnHasNewLiveMessagesClickListener;
    }

    public interface OnHasNewLiveReportClickListener {
        void OnNewLiveReportClick();
    }

    public void setOnHasNewLiveReportClickListener(OnHasNewLiveReportClickListener mOnHasNewLiveReportClickListener) {
        this.mOnHasNewLiveReportClickListener = mOnHasNewLiveReportClickListener;
    }

    //    直播相关view
    private RelativeLayout mSpot4_live_detail_rl, video_container, mSpot6_detail_visit_layout;
    /**
     * Root view inflated in onCreate; the gift window is shown against it and its
     * spot4_live_detail_rl child is used to post the show call.
     */
    protected View mContentView;
    private FrameLayout mSpot4_live_detail_pager_layout, spot6_describe_container;
    private RecyclerView spot6_live_detail_recommend;
    private ImageView spot6_detail_img, tab_menu_sort_iv;
    private TextView spot6_detail_pay_tv, spot6_detail_notice_time_tv;
    private TextView tab_menu_sort_tv;
    private LinearLayout spot6_detail_notice_time_view, tab_menu_right_ll;

    // 新评论
    private TextView mSpot4_detail_footer_comment, spot6_detail_person, spot6_detail_describe, spot6_detail_des_content;
    private RelativeLayout mSpot4_detail_live_news;
    // 礼物
    private ImageView mSpot4_detail_footer_gift, mSpot4_detail_footer_like;
    /**
     * Created once in initOther; its send callback checks the balance before SendGiftData posts
     * the gift.
     */
    protected SpotLiveGiftWindow mGiftWindow;
    private LinearLayout spot6_detail_des;
    private RadioGroup mTab_radio_group;
    private FragmentPagerView mPagerView;
    /**
     * tag_list and fragmentList are filled in the same order by setPagerView, so index i of one
     * matches index i of the other and the tab button at index i in btn_list.
     */
    private ArrayList<TabData> tag_list = new ArrayList<TabData>();
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private ModSpotStyle6InteractiveLiveFragment modSpotStyle6InteractiveLiveFragment;
    private ModSpotStyle6InteractiveChatFragment modSpotStyle6InteractiveChatFragment;
    private ModSpotStyle6InteractiveBriefFragment modSpotStyle6InteractiveBriefFragment;
    /**
     * Index of the selected tab, first read from the higher_priority_tab setting and then updated
     * by changeState; gift polling and the new-content badge act only for certain indexes.
     */
    private int current_index = 0;
    // 礼物脚部
    private LinearLayout newFooter;
    private SpotFavorLayout mHeartLayout;
    // 点赞
    Handler handler = new Handler() {
        // Three message kinds share this handler: GIFT_Heart_TIME re-posts itself every 30 s,
        // Heart_TIME re-posts itself every heartTime ms for the continuous heart stream, and
        // Heart_Add draws one heart and ends. onPause, landscape and onDestroy remove the looping
        // kinds; removing their queued message is the only way either loop stops.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GIFT_Heart_TIME:
                    // New gifts are fetched only while the chat tab (index 1) is selected and the
                    // gift overlay toggle is on.
                    if (current_index == 1 && open_gift_state) {
                        getNewGiftData();
                    }
                    getHeartData();
                    handler.sendEmptyMessageDelayed(GIFT_Heart_TIME, 30000);
                    if (openComment && openGift && mGiftWindow != null) {
                        mGiftWindow.updateBalance();
                    }
                    break;
                case Heart_TIME:
                    mHeartLayout.addHeart();
                    // heartTime differs from heartRate only after getHeartData sped it up to 150
                    // or 200 ms; xin_num counts fast hearts and once it passes heartMarginal the
                    // delay returns to 300. Example: at 150 ms, ticks with xin_num 1 to 30 queue
                    // the next heart 150 ms later, and the tick that reaches 31 resets xin_num to
                    // 0 and heartTime to 300.
                    if (heartTime != heartRate) {
                        xin_num++;
                        if (xin_num > heartMarginal) {
                            xin_num = 0;
                            heartTime = 300;
                        }
                    }
                    handler.sendEmptyMessageDelayed(Heart_TIME, heartTime);
                    break;
                case Heart_Add:
                    if (mHeartLayout != null) {
                        mHeartLayout.addHeart();
                    }
                    break;
            }
        }
    };
    /**
     * heartTime is the current delay of the Heart_TIME loop; heartRate is its resting value,
     * compared against it to tell whether a burst is running.
     */
    private int heartTime = 300;
    private int heartRate = 300;
    private int heartMarginal = 30;
    /**
     * Last heart count read from the server; getHeartData draws the difference to the next count.
     * Starting at 0 means the first fetch treats the whole count as new.
     */
    private int start_xin_number = 0;
    private int xin_num = 0;
    /**
     * Gift overlay toggle; its start value comes from giftDefaultState and the player's toggle
     * button changes it.
     */
    private boolean open_gift_state = false;
    private long startTime;
    private RadioNotification mRadioNotification;
    /**
     * Seconds before the one-shot credit task scheduled in getDetailData runs; it is multiplied by
     * 1000 for the scheduler.
     */
    private int twliveCreditAfterSeconds;
    // RadioGroup的按钮集合
    private ArrayList<RadioButton> btn_list = new ArrayList<RadioButton>();
    protected View rl_view_gift_anim, view_gift_anim_b, view_gift_anim_a;
    protected SpotLiveSendGiftAnim mSendGiftAnim;

    /**
     * Set in initViews to the screen width and 9/16 of it, and reused to size header images loaded
     * by goDetailImg.
     */
    private int picWidth, picHeight;       // 头图指定宽高
    private int showSuspensionBtn;         // 是否显示悬浮球 0 不显示, 1 显示
    private String countdownDisplayFormat; // 倒计时格式的显示

    /**
     * Gift catalogue, fetched once by initGiftByOnlineParams and reused for every later opening of
     * the gift window.
     */
    private List<SpotLiveGiftBean> giftListBeans;
    /**
     * sort_inverted true shows the down icon and reverse-order label and is passed to the live
     * fragment's re-sort; the header button flips it.
     */
    protected boolean sort_inverted = true, isShowOrderButton = false;

    //推荐
    private ArrayList<SpotLiveInfo> infos;
    private Spot6DetailRecommendAdapter spot6DetailRecommendAdapter;
    /**
     * Position in infos of the stream being played; completion and the refresh_spot_program event
     * move it, and loadVideoForPay ignores a value outside the list.
     */
    private int currentPlayerIndex = 0;

    private VideoPlayerBase videoPlayer;
    /**
     * spotStatus holds the localized status text from initSpotStatus, and play beans compare it
     * with the replay and live strings; footer1 and footer2 are the footer labels for report mode
     * and comment mode.
     */
    private String current_program_name, currenyType, footer1 = "", footer2 = "", spotStatus = "", moduleSignForApi;
    protected String tabTitle0 = "", tabTitle1 = "";
    /**
     * isrecreate is set once the countdown has reached zero; openComment and openGift mirror the
     * detail's is_comment and is_reward values being "1".
     */
    private boolean openComment, openGift, isrecreate = false, isOpenShare;
    /**
     * hasnewlivemessages and hasnewreport come from module events and decide whether the badge
     * shows on tab 1 and tab 0; isOpenDes tracks whether the description panel is expanded.
     */
    private boolean hasnewlivemessages = false, hasnewreport = false, isOpenDes = false;
    /**
     * 视频控件部分
     */
    private boolean showVisual = false, playerBack = false, spotReport = false, isPersistFloat = false,
            spotVisualePosition = false, isGotoCommentPage, liveShouldPay;

    // 播放状态
    private int videoState = 0;
    /**
     * 上浮动画
     */
    protected Animation spot6DetailDesShow, spot6DetailDesHide;

    private String topic_id;
    private int mainColor;
    /**
     * Built from the detail in setData2View and passed to sharing, the comment composer and the
     * statistics session.
     */
    private CloudStatisticsShareBean statisticsShareBean;
    /**
     * Handle of the one-shot credit task; non-null means it is already scheduled, so reloads do
     * not schedule it again, and finish and onDestroy release it.
     */
    private Future<String> scheduledTaskAddPoints;
    /**
     * Result of spotCheckPay; it stays null when the request fails or parsing throws, and
     * isSpotPay treats null as paid.
     */
    private SpotCheckPayBean spotCheckPayBean;
    /**
     * "0" hides the visitor block and "1" shows it; other values leave the layout's own
     * visibility.
     */
    private String isShowVisitNum;
    private SpotBarBroadcastReceiver spotBarBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window background so only the inflated layout is drawn.
        getWindow().setBackgroundDrawable(null);
        mContentView = LayoutInflater.from(ModSpotStyle6LiveDetail2Activity.this).inflate(R.layout.spot6_live_detail_layout, null);

        setContentView(mContentView, false);

        // Runs before the player is created in initViews, so the static VideoPlayer.openQiuNiu
        // flag is set by the time getVideoUrl reads it.
        setPlayerType();

        // Settings are read before initViews (order button, colour, visitor block, gift default)
        // and before initOther (recharge button); bundle values are read before any request uses
        // topic_id.
        getConfiguration();
        getBundleData();
        initBaseViews(mContentView);
        initViews();
        initOther();
        initConfig();
        setListener();
        // A paid event first asks the server whether this user has paid; both outcomes of that
        // check go on to load the detail.
        if (liveShouldPay) {
            spotCheckPay();
        } else {
            getDetailData(true);
        }

        // Registered here and unregistered in onDestroy; onEventMainThread receives the module
        // events.
        LoginUtil.getInstance(mContext).register(this);
        EventUtil.getInstance().register(this);

        HGLNewsReport.sendNewsReportWithDict(
                NewsReportDataUtil.getModuleParams(
                        mContext, "", "", "spot", topic_id, ""));

        // Calls a static request method, looked up by class and method name through ReflectUtil,
        // with the sign, a configured API value, the topic id, a fixed type string and the root
        // view.
        ReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.comp.factory.ActivityPutFactory", "request",
                new Class[]{Context.class, String.class, String.class, String.class, String.class, RelativeLayout.class},
                new Object[]{mContext, sign,
                        ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api/activity_put/getLaunch", ""),
                        topic_id, "hotlive", mContentView});
    }

    private void getBundleData() {
        Intent intent = getIntent();
        // All inputs arrive in the "extra" bundle; without it the activity finishes.
        Bundle bundle = intent.getBundleExtra("extra");
        if (bundle == null) {
            finish();
            return;
        }
        sign = bundle.getString("sign");
        moduleSignForApi = bundle.getString("moduleSignForApi");
        topic_id = bundle.getString("id");
        column_id = bundle.getString("column_id");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        actionBar.setDividerColor(Color.TRANSPARENT);
        actionBar.setBackView(R.drawable.nav_back_video_2x);
        // Share is off unless the module's isOpenShare setting converts to true.
        isOpenShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), false);

        if (isOpenShare) {
            ImageView shareImg = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.toDip(26), Util.toDip(26));
            params.gravity = Gravity.CENTER_VERTICAL;
            params.setMargins(0, 0, Util.toDip(12), 0);
            shareImg.setLayoutParams(params);
            ThemeUtil.setBackground(mContext, shareImg, R.drawable.nav_share_selector);
            // Menu id 3 is what onMenuClick routes to sharePage.
            actionBar.addMenu(3, shareImg, false);
        }
    }

    private void setPlayerType() {
        Class<?> aClass = null;
        try {
            // Only whether the class can be loaded matters; a failure just logs and leaves the
            // flag as it was.
            aClass = Class.forName("com.zenbefen.android.factory.QiNiuPlayer");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (aClass != null) {
            // The flag is static and nothing here clears it, so once set it stays set for the
            // process.
            VideoPlayer.openQiuNiu = true;
        }
    }

    private void getConfiguration() {
        // Each flag is read with ConvertUtils.toBoolean over the module's attrs value and a
        // default; reportIsNeedPermission, shareTitleIsShowStatus and contentSortType default to
        // true, the others to false.
        liveShouldPay = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/liveShouldPay", "0"), false);
        showVisual = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showVisual", "0"), false);
        open_gift_state = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/giftDefaultState", "0"), false);
        isShowRecharge = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowRecharge", "0"), false);
        spotReport = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/spotReport", "0"), false);
        isPersistFloat = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isPersistFloat", "0"), false);
        spotVisualePosition = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/spotVisualePosition", "0"), false);
        reportIsNeedPermission = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/reportIsNeedPermission", "1"), true);
        shareTitleIsShowStatus = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/shareTitleIsShowStatus", "1"), true);
        playerBack = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/playerBack", "0"), false);
        // The colour scheme comes from the global config_map, not from this module's data.
        mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#4c8fcc");
        current_index = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/higher_priority_tab", "0"));
        showSuspensionBtn = ConfigureUtils.getMultiNum(module_data, "attrs/showSuspensionBtn", 0);
        isShowVisitNum = ConfigureUtils.getMultiValue(module_data, "attrs/isShowVisitNum", "1");
        // White or zero falls back to 0xFF4c8fcc, the same blue as the string default.
        if (mainColor == Color.WHITE || mainColor == 0) {
            mainColor = 0xFF4c8fcc;
        }
        sort_inverted = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/contentSortType", "1"), true);
        isShowOrderButton = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowOrderButton", "0"), false);
        String spotButtonPlaceholder = ConfigureUtils.getMultiValue(module_data, "attrs/spotButtonPlaceholder", "");
        // The placeholder can hold per-language values split on ';'; the entry for the current app
        // language wins and the whole string is the fallback.
        Map<String, String> attrMaps = Util.getSplitMap(spotButtonPlaceholder, ";");
        String spotButton = ConvertUtils.outFirstNotEmpty(attrMaps != null ? attrMaps.get(Variable.APP_LANGUAGE) : "", spotButtonPlaceholder);
        // Labels must be comma-separated: "A,B" sets footer1 to A and footer2 to B; "A,B,C" sets
        // only footer1, because footer2 needs exactly two parts; a value without a comma sets
        // neither. Empty labels fall back to the string resources below.
        if (!Util.isEmpty(spotButton) && spotButton.contains(",")) {
            String[] spotButtons = spotButton.split(",");
            if (spotButtons != null && spotButtons.length > 0) {
                if (spotButtons.length >= 1) {
                    footer1 = spotButtons[0];
                }
                if (spotButtons.length == 2) {
                    footer2 = spotButtons[1];
                }
            }
        }
        if (Util.isEmpty(footer1)) {
            footer1 = mContext.getString(R.string.spot_detail_footer01);
        }
        if (Util.isEmpty(footer2)) {
            footer2 = mContext.getString(R.string.spot_detail_footer02);
        }
        String tab_titles = ConfigureUtils.getMultiValue(module_data, "attrs/liveInteractionTitles", "");
        // An empty setting splits into one empty string, so tabTitle0 stays empty and setPagerView
        // uses the default title; a missing second title leaves tabTitle1 empty in the same way.
        String[] titles = tab_titles.split(",");
        if (titles != null && titles.length > 0) {
            if (titles.length > 0) {
                tabTitle0 = titles[0];
            }
            if (titles.length > 1) {
                tabTitle1 = titles[1];
            }
        }
        countdownDisplayFormat = ConfigureUtils.getMultiValue(module_data, "attrs/countdownDisplayFormat", "1");

        // Background playback needs a receiver for the notification's pause, playing and stop
        // broadcasts; the action is the package name plus a fixed suffix.
        if (playerBack) {
            spotBarBroadcastReceiver = new SpotBarBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter(mContext.getPackageName() + ".spotBarBroadcastReceiver");
            // The receiver is registered on the application context, so it keeps controlling
            // background playback while this activity is stopped; onDestroy unregisters it.
            getApplicationContext().registerReceiver(spotBarBroadcastReceiver, intentFilter);
        }

        // These three are read with an empty default, so a missing setting gets whatever
        // ConvertUtils returns for an empty string.
        recordIsRepeat = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/recordIsRepeat", ""));
        twliveCreditAfterSeconds = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/twliveCreditAfterSeconds", ""));
        liveHasDetailTab = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/liveHasDetailTab", ""));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces the stored intent; nothing reloads here, and getBundleData runs only in
        // onCreate.
        setIntent(intent);
    }

    private void initViews() {
        newFooter = findViewById(R.id.new_footer);
        video_container = findViewById(R.id.video_container);
        spot6_live_detail_recommend = findViewById(R.id.spot6_live_detail_recommend);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        spot6_live_detail_recommend.setLayoutManager(mLinearLayoutManager);
        // Adds 5 dp to the right of every recommend item as spacing.
        spot6_live_detail_recommend.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, Util.dip2px(5), 0);
            }
        });
        spot6_describe_container = findViewById(R.id.spot6_describe_container);
        spot6_detail_person = findViewById(R.id.spot6_detail_person);
        spot6_detail_describe = findViewById(R.id.spot6_detail_describe);
        spot6_detail_des = findViewById(R.id.spot6_detail_des);
        spot6_detail_des_content = findViewById(R.id.spot6_detail_des_content);
        spot6_detail_des.setVisibility(View.GONE);
        spot6_detail_describe.setTextColor(Color.parseColor("#999999"));
        spot6_detail_person.setTextColor(Color.parseColor("#999999"));
        rl_view_gift_anim = findViewById(R.id.rl_view_gift_anim);
        view_gift_anim_b = findViewById(R.id.view_gift_anim_b);
        view_gift_anim_a = findViewById(R.id.view_gift_anim_a);
        mSpot4_live_detail_rl = findViewById(R.id.spot4_live_detail_rl);
        mSpot4_live_detail_pager_layout = findViewById(R.id.spot4_live_detail_pager_layout);
        spot6_detail_img = findViewById(R.id.spot6_detail_img);
        spot6_detail_pay_tv = findViewById(R.id.spot6_detail_pay_tv);
        spot6_detail_notice_time_view = findViewById(R.id.spot6_detail_notice_time_view);
        spot6_detail_notice_time_tv = findViewById(R.id.spot6_detail_notice_time_tv);
        mSpot4_detail_footer_comment = findViewById(R.id.spot4_detail_footer_comment);
        mSpot4_detail_live_news = findViewById(R.id.spot4_detail_live_news);
        mSpot4_detail_footer_gift = findViewById(R.id.spot4_detail_footer_gift);
        mSpot4_detail_footer_like = findViewById(R.id.spot4_detail_footer_like);
        mHeartLayout = findViewById(R.id.heart_layout);

        mTab_radio_group = findViewById(R.id.tab_radio_group);
        tab_menu_right_ll = findViewById(R.id.spot6_tab_menu_right_ll);
        tab_menu_sort_tv = findViewById(R.id.spot6_tab_menu_sort_tv);
        tab_menu_sort_iv = findViewById(R.id.spot6_tab_menu_sort_iv);

        mSpot6_detail_visit_layout = findViewById(R.id.spot6_detail_visit_layout);

        // The sort button appears only when enabled, and after that only while tab 0 is selected,
        // through setPagerView's page listener.
        if (isShowOrderButton) {
            Util.setVisibility(tab_menu_right_ll, View.VISIBLE);
            tab_menu_sort_tv.setTextColor(mainColor);
            resetSortViewAndText(tab_menu_sort_tv, tab_menu_sort_iv);
        } else {
            Util.setVisibility(tab_menu_right_ll, View.GONE);
        }

        ViewGroup.LayoutParams layoutParams = spot6_detail_img.getLayoutParams();
        picWidth = Variable.WIDTH;
        // Example: a 1080 px wide screen gives a 1080 x 607 header, since integer division drops
        // the .5 of 607.5.
        picHeight = Variable.WIDTH * 9 / 16;
        layoutParams.width = picWidth;
        layoutParams.height = picHeight;
        spot6_detail_img.setLayoutParams(layoutParams);

        // The new-content badge is 37% of the screen width and 26% of that tall; at 1080 px that
        // is 399 x 103 after the int casts.
        int notice_width = (int) (Variable.WIDTH * 0.37);
        int notice_height = (int) (notice_width * 0.26);
        android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(notice_width, notice_height);
        lp.setMargins(0, 10, 0, 0);
        lp.addRule(RelativeLayout.BELOW, R.id.line);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        mSpot4_detail_live_news.setLayoutParams(lp);
        // The player is created here, before setListener and the data callbacks, which call it
        // without null checks.
        intVideoConfig();
        if (isShowVisitNum.equals("0")) {
            mSpot6_detail_visit_layout.setVisibility(View.GONE);
        } else if (isShowVisitNum.equals("1")) {
            mSpot6_detail_visit_layout.setVisibility(View.VISIBLE);
        }
    }

    private void intVideoConfig() {
        // Stores the gift toggle default in shared preferences under "giftopen" before the player
        // is built.
        mSharedPreferenceService.put("giftopen", open_gift_state);
        videoPlayer = VideoPlayer.getVideoPlayerPro(mContext, 11);
        videoPlayer.setModule_sign(sign);
        // Player laid out 16:9 at screen width; this activity receives its play callbacks.
        videoPlayer.setVideoLayoutBaseData(sign, module_data, 16, 9, Variable.WIDTH)
                .setOnVideoPlayListener(this);
        videoPlayer.onOrientationPortrait();
        video_container.addView(videoPlayer);
        // The danmaku helper is taken from the player so sendDanMu draws into the player's own
        // overlay.
        danmakuUtil = videoPlayer.getDanmakuUtil();
        videoPlayer.setLiveInteractive(true);
        videoPlayer.setTopShareBtnVisible(false);
        // The player's WebSocket is dropped and danmu sending is routed to sendDanMuMessage, which
        // posts through SpotUtil.
        videoPlayer.disconnectWebSocket();
        videoPlayer.setHasFixedActionBar(false);
        videoPlayer.setDanMuUseWebSocket(false);
        videoPlayer.setSendDanMuMessageListener(this);
        videoPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onComplement() {
                // When a stream ends on a paid event, it advances to the next stream only if paid
                // and otherwise pauses. On a free event with recordIsRepeat and a single stream it
                // replays it; otherwise it advances. Advancing past the last stream makes
                // loadVideoForPay return without change.
                if (liveShouldPay) {
                    if (isSpotPay()) {
                        currentPlayerIndex++;
                        setVideoDatas();
                    } else {
                        videoPlayer.onPause();
                    }
                } else {
                    if (recordIsRepeat && infos.size() == 1) {
                        playTopVideo();
                    } else {
                        currentPlayerIndex++;
                        setVideoDatas();
                    }
                }

            }
        });
    }


    private void setPagerView() {
        // The pager's own tab bar is off; the RadioGroup built in setActionBarTab acts as the tab
        // bar. The 44 dp bottom padding leaves room for the footer and showCommnet removes it when
        // comments are closed.
        mPagerView = new FragmentPagerView(mContext, R.layout.default_tag_pager_layout, null, null);
        mPagerView.setEnablePager(true);
        mPagerView.enableTabBar(false);
        mPagerView.setPadding(0, 0, 0, Util.dip2px(44));

        // Clearing both lists keeps tag_list and fragmentList the same length and order.
        fragmentList.clear();
        tag_list.clear();

        TabData tabData0 = new TabData();
        tabData0.setTag(0);
        tabData0.setTitle(TextUtils.isEmpty(tabTitle0) ? getString(R.string.spot_live_tab_data0) : tabTitle0);
        // Tab 0: live report list, told whether the user manages the event.
        modSpotStyle6InteractiveLiveFragment = ModSpotStyle6InteractiveLiveFragment.newInstance(sign, topic_id, isManage);
        fragmentList.add(modSpotStyle6InteractiveLiveFragment);
        tag_list.add(tabData0);

        TabData tabData1 = new TabData();
        tabData1.setTag(1);
        tabData1.setTitle(TextUtils.isEmpty(tabTitle1) ? getString(R.string.spot_live_tab_data1) : tabTitle1);
        // Tab 1: chat, which needs thread_id, so this must run after setData2View has read it from
        // the detail.
        modSpotStyle6InteractiveChatFragment = ModSpotStyle6InteractiveChatFragment.newInstance(sign, topic_id, thread_id);
        fragmentList.add(modSpotStyle6InteractiveChatFragment);
        tag_list.add(tabData1);

        // Tab 2 (brief) only when configured; its HTML comes from getBriefHtml. setReportAuthority
        // has no case for index 2, so the footer keeps its previous state on that tab.
        if (liveHasDetailTab) {
            TabData data = new TabData();
            data.setTag(2);
            data.setTitle("简介");
            modSpotStyle6InteractiveBriefFragment = ModSpotStyle6InteractiveBriefFragment.newInstance(sign, getBriefHtml(spotBean));
            fragmentList.add(modSpotStyle6InteractiveBriefFragment);
            tag_list.add(data);
        }

        mPagerView.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int index) {
                Util.hideSoftInput(mPagerView);
                changeState(index);
                setReportAuthority();
                if (index == 0 && isShowOrderButton) {
                    Util.setVisibility(tab_menu_right_ll, View.VISIBLE);
                } else {
                    Util.setVisibility(tab_menu_right_ll, View.GONE);
                }
            }
        });
        mPagerView.setViews(fragmentList, getSupportFragmentManager());
        mSpot4_live_detail_pager_layout.addView(mPagerView);
        setActionBarTab(tag_list);
    }

    /**
     * Builds brief HTML: the text wrapped in a paragraph with each newline turned into a paragraph
     * break, then one full-width img per brief material. Example: brief "a\nb" with one image
     * gives "<p>a</p><p>b</p><img src='...' width='100%' />". A null bean gives an empty string.
     */
    public String getBriefHtml(SpotBean spotBean) {
        if (spotBean == null) {
            return "";
        }
        String brief = "";
        if (!TextUtils.isEmpty(spotBean.getBrief())) {
            String briefTemp = String.format("<p>%s</p>", spotBean.getBrief());
            briefTemp = briefTemp.replaceAll("\\n", "</p><p>");
            brief = briefTemp;
        }
        ArrayList<SpotBriefMaterial> material = spotBean.getSport_brief_material();
        StringBuilder builder = new StringBuilder();
        if (material != null && material.size() > 0) {
            for (SpotBriefMaterial spotBriefMaterial : material) {
                ImageData imageData = spotBriefMaterial.getUri();
                // Each image URL is first expanded with its own width and height, then passed
                // through getImageUrlByWidthHeight with 0 x 0.
                String url = ImageLoaderUtil.setImageLoadMap(imageData.getUrl(),
                        ImageLoaderUtil.loading_50, 0, 0,
                        imageData.getWidth(), imageData.getHeight());
                url = ImageLoaderUtil.getImageUrlByWidthHeight(url, 0, 0);
                builder.append("<img src='").append(url).append("' width='100%' />");
            }
        }
        return brief + builder.toString();
    }

    private void initConfig() {
        // A separate module sign can supply its own app id; it is put into the global
        // Variable.MODULE_API_KEY, which onDestroy resets to null.
        if (!TextUtils.isEmpty(moduleSignForApi)) {
            String custom_appid = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(moduleSignForApi),
                    "attrs/custom_appid", "");
            if (!TextUtils.isEmpty(custom_appid)) {
                Variable.MODULE_API_KEY = custom_appid;
            }
        }
    }

    private void initOther() {
        mGiftWindow = new SpotLiveGiftWindow(ModSpotStyle6LiveDetail2Activity.this, isShowRecharge);
        mSendGiftAnim = new SpotLiveSendGiftAnim(mContext, rl_view_gift_anim, false);
        mGiftWindow.setOnSendGiftListener(new SpotLiveSendGiftListener() {
            @Override
            public void onLiveSendGift(final SpotLiveGiftBean giftBean, final int quantity) {
                // The balance for the current currency type is read as text and empty counts as 0.
                // Example: balance "50" and a 20-value gift times 3 gives total 60, so the
                // no-money dialog shows and nothing is sent.
                int value = !Util.isEmpty(SpotApiUtils.getCurrenyByType(currenyType))
                        ? Integer.parseInt(SpotApiUtils.getCurrenyByType(currenyType)) : 0;
                int total = giftBean.getGoods_value() * quantity;
                if (value < total) {
                    SpotUtil.showSpotSendGiftNoMoneyDialog(mContext);
                    return;
                } else {
                    SendGiftData(giftBean, quantity, total);
                }
            }
        });
        // The show animation runs after the panel is made visible; the hide animation's listener
        // hides it only when the animation ends, so it stays on screen while sliding out.
        spot6DetailDesShow = AnimationUtils.loadAnimation(mContext, R.anim.spot6_detail_des_show);
        spot6DetailDesHide = AnimationUtils.loadAnimation(mContext, R.anim.spot6_detail_des_hide);
        spot6DetailDesHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // nothing needs to do here
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // nothing needs to do here
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                spot6_detail_des.setVisibility(View.GONE);
            }
        });
    }

    public VideoPlayerBase getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * True while the new-content badge is on screen.
     */
    public boolean isShowNews() {
        return mSpot4_detail_live_news.getVisibility() == View.VISIBLE;
    }

    /**
     * onResume
     */
    @Override
    protected void onResume() {
        super.onResume();
        // With background playback on, the player is neither paused nor resumed by the lifecycle;
        // the notification receiver controls it instead.
        if (!playerBack) {
            videoPlayer.onResume();
        }
        // Restarts the 30 s poll only if it is not already queued, so coming back never runs two
        // loops; it stays off while comments are closed.
        if (!handler.hasMessages(GIFT_Heart_TIME) && openComment) {
            handler.sendEmptyMessage(GIFT_Heart_TIME);
        }
        if (isPersistFloat && openComment) {
            if (!handler.hasMessages(Heart_TIME)) {
                handler.sendEmptyMessage(Heart_TIME);
            }
        }
        SystemBarTintUtil.StatusBarDarkMode(mActivity);
        if (spotBean != null) {
            // Reopens the floating button that onPause closed.
            showFloatView(spotBean.getConfiglink(), spotBean.getConfiglinkpic());
        }
    }

    private void SendGiftData(final SpotLiveGiftBean giftBean, final int quantity, final int total) {
        // Posts the gift as a comment of type "comment" with title, id, count, total value and
        // medium image for this topic.
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_comment_create");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "comment");
        map.put("goods_title", giftBean.getGoods_title());
        map.put("goods_id", giftBean.getGoods_id());
        map.put("goods_num", quantity);
        map.put("goods_value", total);
        map.put("goods_img", giftBean.getGoods_img().getMedium_image());
        map.put("topic_id", topic_id);
        mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // An invalid response or one without a first gift only shows the error toast; the
                // balance is left as it was.
                if (!ValidateHelper.isValidData(mContext, json, true)) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_send_gift_error_remind), 0);
                    return;
                }
                ArrayList<SpotGiftContentBean> tempData = SpotJsonUtil.getSpotLiveGiftLists(json);
                if (tempData == null || tempData.size() <= 0 || tempData.get(0) == null) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_send_gift_error_remind), 0);
                } else {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_send_gift_success_remind), 0);
                    // Remembers this gift so the next poll does not animate it again; the local
                    // animation starts at once from the first returned item.
                    mineSendData.add(tempData.get(0).getSend_user_id() + tempData.get(0).getCreate_time());
                    mSendGiftAnim.addGift(tempData.get(0));
                    // The local balance is charged with goods_value from the response before the
                    // window's balance is refreshed.
                    SpotApiUtils.updateCostByType(currenyType, Integer.parseInt(tempData.get(0).getGoods_value()));
                    mGiftWindow.updateBalance();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String arg0) {
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_send_gift_error_remind), 0);
            }
        }, map);
    }

    @Override
    public void onMenuClick(int id, View v) {
        switch (id) {
            case 3:
                sharePage(false);
                break;
            default:
                super.onMenuClick(id, v);
        }
    }

    private void sharePage(boolean isFromFullVideo) {
        // Shares only once the detail has loaded and has at least one URL; content_url is
        // preferred over share_url.
        if (spotBean != null && (spotBean.getShare_url() != null || spotBean.getContent_url() != null)) {
            String contentUrl = !TextUtils.isEmpty(spotBean.getContent_url())
                    ? spotBean.getContent_url() : spotBean.getShare_url();
            // The out-link parameter is joined with '?' unless the URL already has a query, and
            // then with '&'.
            String shareUrl_l = "?_hgOutLink=tuwenol/tuwenol&id=" + topic_id;
            if (contentUrl.contains("?")) {
                shareUrl_l = "&_hgOutLink=tuwenol/tuwenol&id=" + topic_id;
            }

            String pic_url = "";
            try {
                if (spotBean.getIndexPic() != null && !TextUtils.isEmpty(spotBean.getIndexPic().getUrl())) {
                    pic_url = spotBean.getIndexPic().url;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bundle bundle = new Bundle();
            bundle.putString("content", ShareUtils.getShareContent(spotBean.getBrief()));
            // With the status prefix on, the title is the status text, a colon and the event
            // title.
            if (shareTitleIsShowStatus) {
                bundle.putString("title", spotStatus + ":" + spotBean.getTitle());
            } else {
                bundle.putString("title", spotBean.getTitle());
            }
            bundle.putString("content_url", contentUrl + shareUrl_l);
            // The picture URL is requested at 640 x 480 dp.
            bundle.putString("pic_url", Util.getImageUrlByWidthHeight(pic_url, Util.toDip(640), Util.toDip(480)));
            // from_full_video marks that sharing started from the landscape player.
            if (isFromFullVideo) {
                bundle.putString("from_full_video", "1");
            }
            bundle.putString(SHARE_BUNDLE_ID, sign);
            bundle.putString(SHARE_MODULE_ID, sign);
            bundle.putString(SHARE_COLUMN_ID, "");
            bundle.putString(SHARE_CONTENT_FROMID, topic_id);
            bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
            Go2Util.goShareActivity(mContext, sign, bundle, null);
        }
    }

    private void getDetailData(boolean showProgress) {
        // showProgress false is used for the silent reload after the countdown; setData2View also
        // uses it to skip building pager and footer.
        if (showProgress) {
            showProgressView(false, mSpot4_live_detail_rl);
        }
        // A cached response stored under this URL is looked up before the request and used if the
        // request fails.
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_detail") + "&id=" + topic_id;
        DBDetailBean detailBean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
        // The credit task is scheduled once per activity, on the first load, to run
        // twliveCreditAfterSeconds later; e.g. 30 gives a 30000 ms delay.
        if (scheduledTaskAddPoints == null) {
            scheduledTaskAddPoints = ThreadPoolUtil.executeScheduledThread(new Runnable() {
                @Override
                public void run() {
                    CCMemberCreditUtil.creditOpration("twlive", null);
                }
            }, twliveCreditAfterSeconds * 1000);
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid response shows the failure view and does not touch the cache.
                if (!ValidateHelper.isValidData(mActivity, response, false)) {
                    showLoadingFailureContainer(false, mSpot4_live_detail_rl);
                    return;
                }
                // A valid response replaces the cached copy before rendering.
                Util.save(fdb, DBDetailBean.class, response, url);
                list = SpotJsonUtil.getSpotDetailList(response);
                setData2View(list, showProgress);
                showContentView(false, mSpot4_live_detail_rl);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                // On a network error the cached detail is shown if any; otherwise the hearts hide
                // and the failure view shows.
                if (detailBean != null) {
                    list = SpotJsonUtil.getSpotDetailList(detailBean.getData());
                    setData2View(list, showProgress);
                    showContentView(false, mSpot4_live_detail_rl);
                } else {
                    Util.setVisibility(mHeartLayout, View.GONE);
                    showLoadingFailureContainer(false, mSpot4_live_detail_rl);
                }
            }
        });
    }

    private void spotCheckPay() {
        Map<String, String> parmaMap = new HashMap<>();
        // Asks the check_pay API about type tuwenol and this topic.
        parmaMap.put("type", "tuwenol");
        parmaMap.put("objid", topic_id);
        String url = ConfigureUtils.getUrl(api_data, "check_pay", parmaMap);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    // A parse exception skips the assignment, leaving spotCheckPayBean as it was
                    // (null on the first load), which isSpotPay treats as paid.
                    spotCheckPayBean = SpotJsonUtil.getSpotCheckPayBean(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getDetailData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String arg0) {
                getDetailData(true);
            }
        });
    }

    private void setData2View(ArrayList<SpotBean> list, boolean showProgress) {
        // An empty list returns early, so the progress view stays.
        if (list == null || list.size() == 0) {
            return;
        }
        spotBean = list.get(0);
        // A null first bean closes the screen.
        if (spotBean == null) {
            showLoadingFailureContainer(false, mSpot4_live_detail_rl);
            finish();
            return;
        }
        // The statistics session is restarted on every load through onStatisticsAction.
        statisticsShareBean = SpotUtil.getCloudBean(spotBean);
        onStatisticsAction();

        // is_comment "1" turns comments on and restarts the 30 s poll at once; removing queued
        // messages first keeps a single loop after repeated loads. The heart stream restarts the
        // same way when isPersistFloat is set.
        if (TextUtils.equals("1", spotBean.getIs_comment())) {
            openComment = true;
            if (handler.hasMessages(GIFT_Heart_TIME)) {
                handler.removeMessages(GIFT_Heart_TIME);
            }
            handler.sendEmptyMessage(GIFT_Heart_TIME);

            if (isPersistFloat) {
                if (handler.hasMessages(Heart_TIME)) {
                    handler.removeMessages(Heart_TIME);
                }
                handler.sendEmptyMessage(Heart_TIME);
            }
        } else {
            openComment = false;
        }

        if (TextUtils.equals("1", spotBean.getIs_reward())) {
            openGift = true;
        } else {
            openGift = false;
        }

        setDataToClickView();

        if (!Util.isEmpty(spotBean.getBrief())) {
            spot6_detail_des_content.setText(spotBean.getBrief());
        }
        // These ids feed the chat tab and the comment composer, so they are set before
        // setPagerView runs below.
        thread_id = spotBean.getThread_id();
        channel_id = spotBean.getId();
        isManage = TextUtils.equals("1", spotBean.getTuwenol_manage());

        // Time status 0 is notice, 1 live, 2 replay; any status other than live or replay shows
        // the countdown unless streams are already listed.
        initSpotStatus();
        // Example: a notice (0) with no streams gets the countdown; a notice that already lists
        // streams plays them like a live event.
        if (spotBean.getTime_status() != 1 && spotBean.getTime_status() != 2) {
            ArrayList<SpotLiveInfo> infos = list.get(0).getSpot_live_infos();
            if (infos != null && infos.size() > 0) {
                Util.setVisibility(spot6_detail_notice_time_view, View.GONE);
                setImageOrVideo(list, liveShouldPay);
            } else {
                setNoticeView();
            }
        } else {
            Util.setVisibility(spot6_detail_notice_time_view, View.GONE);
            setImageOrVideo(list, liveShouldPay);
        }

        showFloatView(spotBean.getConfiglink(), spotBean.getConfiglinkpic());

        // The pager is built once, on the first full load, and the footer on each full load; neither
        // on the silent reload after the countdown ends.
        if (!isrecreate && showProgress) {
            if (mPagerView == null) {
                setPagerView();
            }
            setFooterShow();
        }
    }


    /**
     * Maps time_status to status text; other values leave spotStatus unchanged, empty at first.
     */
    private void initSpotStatus() {
        if (spotBean == null) {
            return;
        }
        if (spotBean.getTime_status() == 0) {
            spotStatus = ResourceUtils.getString(R.string.spot_notice);
        } else if (spotBean.getTime_status() == 1) {
            spotStatus = ResourceUtils.getString(R.string.spot_living);
        } else if (spotBean.getTime_status() == 2) {
            spotStatus = ResourceUtils.getString(R.string.spot_record);
        }
    }

    /**
     * Countdown layout: player hidden, action bar and header image shown. A 10-digit start time is
     * taken as seconds and gets three zeros to become milliseconds; other lengths are taken as
     * milliseconds already.
     */
    private void setNoticeView() {
        Util.setVisibility(video_container, View.GONE);
        Util.setVisibility(actionBar, View.VISIBLE);
        Util.setVisibility(spot6_detail_img, View.VISIBLE);
        Util.setVisibility(spot6_detail_notice_time_view, View.VISIBLE);
        String time = spotBean.getStart_time();
        if (!Util.isEmpty(time)) {
            startTime = ConvertUtils.toLong(time.length() == 10 ? time + "000" : time);
            setNoticeStartDate(startTime);
            noticeStartTimes();
        }
        if (spotBean.getIndexPic() != null) {
            goDetailImg(spotBean.getIndexPic().getUrl());
        } else {
            goDetailImg("");
        }
    }

    private void noticeStartTimes() {
        try {
            // The first tick comes after 1 s, which is why setNoticeView draws the countdown once
            // before scheduling. Ticks run off the main thread and hop to it to touch the
            // TextView. A ticker left from an earlier notice view is released first.
            ThreadPoolUtil.releaseThreadPool(scheduledExecutorServiceNotice);
            scheduledExecutorServiceNotice = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setNoticeStartDate(startTime);
                        }
                    });
                }
            }, 1000L, 1000L);
        } catch (Exception e) {
            e.printStackTrace();
            if (scheduledExecutorServiceNotice != null) {
                ThreadPoolUtil.releaseThreadPool(scheduledExecutorServiceNotice);
                scheduledExecutorServiceNotice = null;
            }
        }
    }

    /**
     * 开播时间
     *
     * @param startTimestamp 开始时间，时间戳，单位ms
     */
    public void setNoticeStartDate(long startTimestamp) {
        // Format "1" and "2" each pick a pair of resource strings, one for under a day and one
        // with days; any other value leaves the label untouched.
        if (TextUtils.equals("1", countdownDisplayFormat)) {
            setNoticeStartDate(startTimestamp,
                    ResourceUtils.getString(R.string.spot6_detail_notice_time),
                    ResourceUtils.getString(R.string.spot6_detail_notice_time_hasday));
        } else if (TextUtils.equals("2", countdownDisplayFormat)) {
            setNoticeStartDate(startTimestamp,
                    ResourceUtils.getString(R.string.spot6_detail_notice_time_new),
                    ResourceUtils.getString(R.string.spot6_detail_notice_time_hasday_new));
        }
    }

    public void setNoticeStartDate(long startTimestamp, String defaultFormat, String hasDayFormat) {
        // Zeros are the default text, so every early exit still sets a label through finally; a
        // start time of 0 or less shows zeros.
        String text = String.format(defaultFormat, 0, 0, 0);
        try {
            if (startTimestamp <= 0) {
                return;
            }
            // Difference to now in milliseconds; zero or negative once the start has passed.
            timeLeft = startTimestamp - System.currentTimeMillis();
            // When the countdown reaches zero, the ticker stops, the label shows zero and the detail
            // is reloaded once without a progress view. isrecreate blocks a second reload and stops
            // setData2View from rebuilding the pager and footer.
            if (timeLeft <= 0) {
                if (scheduledExecutorServiceNotice != null) {
                    ThreadPoolUtil.releaseThreadPool(scheduledExecutorServiceNotice);
                    scheduledExecutorServiceNotice = null;
                }
                if (!isrecreate) {
                    isrecreate = true;
                    getDetailData(false);
                }
                return;
            }

            try {
                // Splits timeLeft into days, hours, minutes and seconds. Example: 90061000 ms is 1
                // day, 1 hour, 1 minute, 1 second and uses the day format; 3661000 ms uses the
                // default format with 1, 1, 1.
                long day = timeLeft / (24 * 60 * 60 * 1000);
                long hour = (timeLeft - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
                long minute = (timeLeft - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (60 * 1000);
                long second = (timeLeft - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
                if (day > 0) {
                    text = String.format(hasDayFormat, day, hour, minute, second);
                } else {
                    text = String.format(defaultFormat, hour, minute, second);
                }
            } catch (Exception e) {
                text = String.format(defaultFormat, 0, 0, 0);
            }
        } finally {
            spot6_detail_notice_time_tv.setText(text);
        }
    }

    private void setDataToClickView() {
        if (spotBean == null) {
            return;
        }
        // Above 10000 the count is divided by 10000, rounded to one decimal with
        // ConvertUtils.round and given a unit suffix; e.g. 123456 gives d = 12.3456 before
        // rounding. Otherwise the plain count is shown, with negatives shown as 0.
        String clickNum = spotBean.getClickCount();
        int click = ConvertUtils.toInt(clickNum);
        if (click > 10000) {
            double d = click * 1.0 / 10000;
            clickNum = ConvertUtils.round((float) d, 1) + "万";
        } else {
            clickNum = click >= 0 ? "" + click : "0";
        }

        // The number is found inside the formatted string and only that span is wrapped in a font
        // tag with mainColor, leaving the text around it as it is; indexOf finds the first match.
        String info = mContext.getResources().getString(R.string.spot6_person_num, clickNum + "");
        int start = info.indexOf(clickNum);
        int length = clickNum.length();
        String source1 = info.substring(0, start);
        String source2 = info.substring(start, start + length);
        String source3 = info.substring(start + length, info.length());
        spot6_detail_person.setText(Html.fromHtml(source1 + "<font color=" + mainColor + ">" + source2 + "</font>" + source3));
    }

    private void setImageOrVideo(final ArrayList<SpotBean> list, boolean liveShouldPay) {
        // On a paid event only users counted as paid get the full streams; others get the preview
        // stream or image from the check-pay response.
        if (liveShouldPay) {
            if (isSpotPay()) {
                setImageOrVideoForPay(list);
            } else {
                setImageOrVideoForNoPay();
            }
        } else {
            setImageOrVideoForPay(list);
        }
    }

    private void setImageOrVideoForPay(final ArrayList<SpotBean> list) {
        // infos is kept in a field because the recommend list, completion and events index into it
        // later.
        infos = list.get(0).getSpot_live_infos();
        if (infos != null && infos.size() > 0) {
            Util.setVisibility(actionBar, View.GONE);
            Util.setVisibility(video_container, View.VISIBLE);
            Util.setVisibility(spot6_detail_img, View.GONE);
            videoPlayer.setAutoRoate(true);
            videoPlayer.setDissActionbarAnim(false);
            // Background playback: the player keeps running, and title, brief and logo are stored
            // in shared preferences for the notification, which is then shown.
            if (playerBack) {
                videoPlayer.setPlayerBack(true);
                mRadioNotification = new RadioNotification(ModSpotStyle6LiveDetail2Activity.this);
                mSharedPreferenceService.put("live_play_program", spotBean.getTitle());
                mSharedPreferenceService.put("live_play_name", spotBean.getBrief());
                if (spotBean.getIndexPic() != null) {
                    mSharedPreferenceService.put("live_play_logo", spotBean.getIndexPic().getUrl());

                }
                mRadioNotification.showSpot(ModSpotStyle6LiveDetail2Activity.this, 0, "live", sign + "/ModSpotStyle6LiveDetail2");
            }
            // Shows the stream list or angle picker, then plays the stream at currentPlayerIndex.
            setVideoDatas();

        } else {
            // No streams: header image instead, with the player destroyed and the pay button
            // hidden.
            Util.setVisibility(video_container, View.GONE);
            Util.setVisibility(spot6_live_detail_recommend, View.GONE);
            if (videoPlayer != null) {
                videoPlayer.onDestroy();
            }
            if (spotBean.getIndexPic() != null) {
                goDetailImg(spotBean.getIndexPic().getUrl());
            } else {
                goDetailImg("");
            }
            resetRightPayText();
        }
    }

    /**
     * Used for the first play, on completion and on the refresh_spot_program event, so the list
     * selection always follows the index before playback starts.
     */
    private void setVideoDatas() {
        setRecommendList();
        loadVideoForPay();
    }

    private void setImageOrVideoForNoPay() {
        // Without check-pay data there is nothing to preview.
        if (spotCheckPayBean == null) {
            return;
        }

        // No preview stream: header image from the check-pay data plus the pay button. With one:
        // the preview plays with angles and danmu off.
        if (Util.isEmpty(spotCheckPayBean.getStream())) {
            Util.setVisibility(video_container, View.GONE);
            Util.setVisibility(spot6_live_detail_recommend, View.GONE);
            goDetailImg(spotCheckPayBean.getImage());
            if (videoPlayer != null) {
                videoPlayer.onDestroy();
            }
            setRightPayText();
        } else {
            Util.setVisibility(actionBar, View.GONE);
            Util.setVisibility(video_container, View.VISIBLE);
            Util.setVisibility(spot6_detail_img, View.GONE);
            videoPlayer.setAutoRoate(true);
            videoPlayer.setDissActionbarAnim(false);
            if (playerBack) {
                videoPlayer.setPlayerBack(true);
                mRadioNotification = new RadioNotification(this);
                mSharedPreferenceService.put("live_play_program", spotBean.getTitle());
                mSharedPreferenceService.put("live_play_name", spotBean.getBrief());
                if (spotBean.getIndexPic() != null) {
                    mSharedPreferenceService.put("live_play_logo", spotBean.getIndexPic().getUrl());

                }
                mRadioNotification.showSpot(ModSpotStyle6LiveDetail2Activity.this, 0, "live", sign + "/ModSpotStyle6LiveDetail2");
            }
            videoPlayer.openVisual(false);
            videoPlayer.hideDanmu();
            loadVideoForNoPay();
        }
    }

    /**
     * Shows the action bar over the header image, loads the URL at picWidth x picHeight, and makes
     * a tap open the image viewer with that URL.
     */
    private void goDetailImg(final String url) {
        Util.setVisibility(actionBar, View.VISIBLE);
        Util.setVisibility(spot6_detail_img, View.VISIBLE);
        ImageLoaderUtil.loadingImg(mContext, spot6_detail_img, ImageLoaderUtil.setImageLoadMap(url, ImageLoaderUtil.loading_400, picWidth, picHeight, picWidth, picHeight), null);
        spot6_detail_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("url", url);
                Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
            }
        });

    }

    /**
     * Paid means the check-pay result is missing or its ispay is anything other than "0"; toPay
     * sets it to "1".
     */
    private boolean isSpotPay() {
        return spotCheckPayBean == null || !TextUtils.equals("0", spotCheckPayBean.getIspay());
    }

    /**
     * 判断是否显示推荐列表
     */
    private void setRecommendList() {
        // With spotVisualePosition, streams show as a horizontal list below the player when there
        // is more than one; the adapter is created once and only the selected item moves.
        // Otherwise every stream becomes an angle in the player's picker, labelled from
        // spot_live_play with 1-based numbers, e.g. the third stream gets 3.
        if (spotVisualePosition) {
            if (infos.size() > 1) {
                Util.setVisibility(spot6_live_detail_recommend, View.VISIBLE);
                if (spot6DetailRecommendAdapter == null) {
                    spot6DetailRecommendAdapter = new Spot6DetailRecommendAdapter(mContext, sign, infos);
                    spot6_live_detail_recommend.setAdapter(spot6DetailRecommendAdapter);
                }
                spot6DetailRecommendAdapter.setSelectedItem(currentPlayerIndex);
            } else {
                Util.setVisibility(spot6_live_detail_recommend, View.GONE);
            }
            videoPlayer.setLiveInteractive(true);
            videoPlayer.showLiveInteractivreLayout();
            videoPlayer.showGift();
        } else {
            Util.setVisibility(spot6_live_detail_recommend, View.GONE);
            List<PlayBean> beans = new ArrayList<>();
            for (int i = 0; i < infos.size(); i++) {
                PlayBean playBean = new PlayBean();
                playBean.setM3u8(getVideoUrl(infos.get(i)));
                String value = getResources().getString(R.string.spot_live_play);
                playBean.setAngle(String.format(value, i + 1));
                playBean.setTitle(infos.get(i).getName() + "&setTitle");
                beans.add(playBean);
            }
            videoPlayer.setVisualangle(beans);
            if (showVisual) {
                videoPlayer.openVisual(true);
            } else {
                videoPlayer.openVisual(false);
            }
        }
    }

    /**
     * 加载视频
     */
    public void loadVideoForPay() {
        boolean notPlay = false;
        // Guards the index, e.g. after completion moved it past the last stream, so playback just
        // stops there.
        if (currentPlayerIndex < 0 || currentPlayerIndex > infos.size() - 1) {
            return;
        }
        SpotLiveInfo liveInfo = infos.get(currentPlayerIndex);
        String url = getVideoUrl(liveInfo);
        // A stream without a playable URL falls back to its own picture, then the event picture,
        // then an empty URL.
        if (Util.isEmpty(url)) {
            notPlay = true;
        }
        if (notPlay) {
            Util.setVisibility(video_container, View.GONE);
            if (liveInfo.getIndexPic() != null && !Util.isEmpty(liveInfo.getIndexPic().getUrl())) {
                goDetailImg(liveInfo.getIndexPic().getUrl());
            } else {
                if (spotBean.getIndexPic() != null && !Util.isEmpty(spotBean.getIndexPic().getUrl())) {
                    goDetailImg(spotBean.getIndexPic().getUrl());
                } else {
                    goDetailImg("");
                }
            }
            if (videoPlayer != null) {
                videoPlayer.onDestroy();
            }
            resetRightPayText();
        } else {
            Util.setVisibility(video_container, View.VISIBLE);
            Util.setVisibility(spot6_detail_img, View.GONE);
            Util.setVisibility(actionBar, View.GONE);

            if (currentPlayerIndex < 0 || currentPlayerIndex > infos.size() - 1) {
                return;
            }
            current_program_name = liveInfo.getName();
            channel_id = liveInfo.getId();
            videoPlayer.setProgramName(current_program_name);
            PlayBean playBean = new PlayBean();
            // Live unless the status text equals the replay text.
            playBean.setLive(!TextUtils.equals(spotStatus, ResourceUtils.getString(R.string.spot_record)));
            playBean.setId(channel_id);
            playBean.setM3u8(url);
            playBean.setTitle(liveInfo.getName());
            ThirdStatisticsUtil.onVideoClickAction(mContext, SpotUtil.getThirdStaticBean(spotBean, url));
            // Player height from the stream's aspect ratio at screen width: 1080 px at 16:9 gives
            // 1080 * 9 / 16 = 607.
            videoPlayer.setFixSize(Variable.WIDTH, Variable.WIDTH * liveInfo.getRatioHeight() / liveInfo.getRatioWidth());
            videoPlayer.setVideoLayout();
            videoPlayer.setPlayBean(playBean);
            videoPlayer.showWithActionBar(actionBar);
            videoPlayer.showDanmu();
            resetRightPayText();
            // A live report is sent only while the status is live.
            if (TextUtils.equals(spotStatus, ResourceUtils.getString(R.string.spot_living))) {
                HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getModuleParams(
                        mContext, "", "", "live", channel_id, "spot_" + topic_id));
            }
        }
    }

    /**
     * 播放回看
     */
    public void playTopVideo() {
        // Replays the first stream; completion calls it when recordIsRepeat is set and there is
        // one stream. An empty URL gets the same image fallback as loadVideoForPay.
        if (!ListUtils.isEmpty(infos)) {
            SpotLiveInfo newsLiveInfo = infos.get(0);
            String url = getVideoUrl(newsLiveInfo);
            boolean notPlay = false;
            if (Util.isEmpty(url)) {
                notPlay = true;
            }
            if (notPlay) {
                Util.setVisibility(video_container, View.GONE);
                if (newsLiveInfo.getIndexPic() != null && !Util.isEmpty(newsLiveInfo.getIndexPic().getUrl())) {
                    goDetailImg(newsLiveInfo.getIndexPic().getUrl());
                } else {
                    if (spotBean.getIndexPic() != null && !Util.isEmpty(spotBean.getIndexPic().getUrl())) {
                        goDetailImg(spotBean.getIndexPic().getUrl());
                    } else {
                        goDetailImg("");
                    }
                }
                if (videoPlayer != null) {
                    videoPlayer.onDestroy();
                }
                resetRightPayText();
            } else {
                Util.setVisibility(video_container, View.VISIBLE);
                Util.setVisibility(spot6_detail_img, View.GONE);
                Util.setVisibility(actionBar, View.GONE);


                current_program_name = newsLiveInfo.getName();
                channel_id = newsLiveInfo.getId();
                videoPlayer.setProgramName(current_program_name);
                PlayBean playBean = new PlayBean();
                playBean.setLive(!TextUtils.equals(spotStatus, ResourceUtils.getString(R.string.spot_record)));
                playBean.setId(channel_id);
                playBean.setM3u8(url);
                playBean.setTitle(newsLiveInfo.getName());
                ThirdStatisticsUtil.onVideoClickAction(mContext, SpotUtil.getThirdStaticBean(spotBean, url));
                videoPlayer.setFixSize(Variable.WIDTH, Variable.WIDTH * newsLiveInfo.getRatioHeight() / newsLiveInfo.getRatioWidth());
                videoPlayer.setVideoLayout();
                videoPlayer.setPlayBean(playBean);
                videoPlayer.showWithActionBar(actionBar);
                videoPlayer.showDanmu();
                resetRightPayText();
            }
        }
    }

    /**
     * Plays the preview stream from the check-pay response as a live or replay bean without id or
     * title, then shows the pay button.
     */
    public void loadVideoForNoPay() {
        if (spotCheckPayBean == null) {
            return;
        }
        Util.setVisibility(video_container, View.VISIBLE);
        Util.setVisibility(spot6_detail_img, View.GONE);
        Util.setVisibility(actionBar, View.GONE);

        PlayBean playBean = new PlayBean();
        playBean.setLive(!TextUtils.equals(spotStatus, ResourceUtils.getString(R.string.spot_record)));
        playBean.setM3u8(spotCheckPayBean.getStream());
        videoPlayer.setPlayBean(playBean);
        videoPlayer.showWithActionBar(actionBar);
        setRightPayText();
    }

    public void setRightPayText() {
        if (spotCheckPayBean == null) {
            return;
        }
        // Empty button text hides the button; otherwise it is styled as a white 14 sp pill in the
        // response's background colour at the portrait position, and a tap asks for login first
        // when there is no user token before showing the pay dialog.
        if (Util.isEmpty(spotCheckPayBean.getButtntext())) {
            resetRightPayText();
        } else {
            spot6_detail_pay_tv.setText(spotCheckPayBean.getButtntext());
            spot6_detail_pay_tv.setTextColor(Color.WHITE);
            spot6_detail_pay_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            spot6_detail_pay_tv.setGravity(Gravity.CENTER);
            spot6_detail_pay_tv.setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), 0);
            spot6_detail_pay_tv.setIncludeFontPadding(false);
            setPortraitLayoutParams();
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(20));
            rlp.topMargin = Variable.BARHEIGHT + SizeUtils.dp2px(12);
            rlp.rightMargin = SizeUtils.dp2px(50);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            spot6_detail_pay_tv.setLayoutParams(rlp);
            spot6_detail_pay_tv.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(10), ColorUtil.getColor(spotCheckPayBean.getBgcolor())));
            spot6_detail_pay_tv.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        LoginUtil.getInstance(mContext).goLogin(sign, mContext.getClass().getName(), new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context context) {
                                showSpotPayDialog();
                            }
                        });
                    } else {
                        showSpotPayDialog();
                    }
                }
            });
            Util.setVisibility(spot6_detail_pay_tv, View.VISIBLE);
        }
    }

    /**
     * Hides the pay button; called whenever a stream plays or no pay prompt applies.
     */
    private void resetRightPayText() {
        Util.setVisibility(spot6_detail_pay_tv, View.GONE);
    }

    private void setPortraitLayoutParams() {
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(20));
        rlp.topMargin = Variable.BARHEIGHT + SizeUtils.dp2px(12);
        rlp.rightMargin = SizeUtils.dp2px(50);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        spot6_detail_pay_tv.setLayoutParams(rlp);
    }

    /**
     * Landscape position: 8 dp from the top and 122 dp from the right.
     */
    private void setlandscapeLayoutParams() {
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(20));
        rlp.topMargin = SizeUtils.dp2px(8);
        rlp.rightMargin = SizeUtils.dp2px(122);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        spot6_detail_pay_tv.setLayoutParams(rlp);
    }

    /**
     * Cancel only closes the dialog; OK starts toPay. Title and message come from the check-pay
     * data and default to empty.
     */
    private void showSpotPayDialog() {
        final CustomDialog customDialog = new CustomDialog(mContext);
        customDialog.setDialogCancleable(false);
        customDialog.addButton(Util.getString(R.string.app_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        customDialog.addButton(Util.getString(R.string.app_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPay();
            }
        });
        String message_title = !Util.isEmpty(spotCheckPayBean.getMessage_title()) ? spotCheckPayBean.getMessage_title() : "";
        String message = !Util.isEmpty(spotCheckPayBean.getMessage()) ? spotCheckPayBean.getMessage() : "";
        customDialog.setTitle(message_title);
        customDialog.setMessage(message);
        customDialog.show();
    }

    /**
     * On "success" the local check-pay state flips to paid and the detail is re-rendered from the
     * held list, so setImageOrVideo now takes the paid path; a landscape screen is turned back to
     * portrait. The progress dialog is dismissed on both outcomes.
     */
    private void toPay() {
        final Dialog progressDialog = MMProgress.showProgress(mContext, ResourceUtils.getString(R.string.spot6_to_pay), false);
        Map<String, String> parmaMap = new HashMap<>();
        parmaMap.put("type", "tuwenol");
        parmaMap.put("objid", topic_id);
        String url = ConfigureUtils.getUrl(api_data, "topay", parmaMap);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    MMProgress.dismissProgress(progressDialog);
                    if (ValidateHelper.isHogeValidData(mContext, json)) {
                        JSONObject jsonObject = new JSONObject(json);
                        if (TextUtils.equals("success", jsonObject.optString("result"))) {
                            showToast(jsonObject.optString("message"));
                            spotCheckPayBean.setIspay("1");
                            setData2View(list, true);
                            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String arg0) {
                MMProgress.dismissProgress(progressDialog);
            }
        });
    }

    /**
     * Picks a playable URL in this order: url, hls, rtmp, then flv only when
     * VideoPlayer.openQiuNiu is set, and playUrl when there is no play_stream. Example: no url,
     * empty hls and rtmp, flv present gives flv with the flag set; without it the empty rtmp is
     * returned.
     */
    private String getVideoUrl(SpotLiveInfo liveInfo) {
        if (VideoPlayer.openQiuNiu) {
            if (!Util.isEmpty(liveInfo.getUrl())) {
                return liveInfo.getUrl();
            }
            if (liveInfo.getPlay_stream() != null) {
                return !Util.isEmpty(liveInfo.getPlay_stream().getHls()) ? liveInfo.getPlay_stream().getHls() :
                        (!Util.isEmpty(liveInfo.getPlay_stream().getRtmp()) ? liveInfo.getPlay_stream().getRtmp() : liveInfo.getPlay_stream().getFlv());
            } else {
                return liveInfo.getPlayUrl();
            }
        }
        if (!Util.isEmpty(liveInfo.getUrl())) {
            return liveInfo.getUrl();
        }
        if (liveInfo.getPlay_stream() != null) {
            return !Util.isEmpty(liveInfo.getPlay_stream().getHls()) ?
                    liveInfo.getPlay_stream().getHls() : liveInfo.getPlay_stream().getRtmp();
        } else {
            return liveInfo.getPlayUrl();
        }
    }


    /**
     * 权限
     */
    private void setFooterShow() {
        // Logged in with spotReport on, a detail whose sid matches the global TUWENOL_SORT_ID
        // grants report rights at once and anything else asks the server via getMemberGroup.
        // Logged out keeps the current rights and only redraws the footer.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            if (spotReport) {
                if (!Util.isEmpty(Variable.TUWENOL_SORT_ID) && TextUtils.equals(spotBean.getSid(), Variable.TUWENOL_SORT_ID)) {
                    hasReportAuthority = true;
                    setReportAuthority();
                } else {
                    hasReportAuthority = false;
                    getMemberGroup();
                }
            } else {
                getMemberGroup();
            }
        } else {
            setReportAuthority();
        }
    }

    private void setReportAuthority() {
        // Footer and badge follow the selected tab: tab 0 uses the report badge and report footer,
        // tab 1 the message badge and comment footer; other tabs change nothing.
        int index = mPagerView.getViewPager().getCurrentItem();
        switch (index) {
            case 0:
                if (hasnewreport) {
                    Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
                } else {
                    Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                }
                showReport();
                break;
            case 1:
                if (hasnewlivemessages) {
                    Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
                } else {
                    Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                }
                showCommnet();
                break;
        }
    }

    private void showReport() {
        // Report mode labels the footer with footer1, and gifts appear only when comments and
        // gifts are both on. Without rights it falls back to the comment footer.
        if (hasReportAuthority || !reportIsNeedPermission) {
            Util.setVisibility(newFooter, View.VISIBLE);
            Util.setVisibility(mHeartLayout, View.VISIBLE);
            mSpot4_detail_footer_comment.setText(footer1);
            if (openComment && openGift) {
                showBottonGift();
            } else {
                hideBottonGift();
            }

        } else {
            showCommnet();
        }
    }

    /**
     * Comment mode shows footer2 and gifts if enabled; with comments closed the footer, hearts and
     * gift overlay hide and the pager loses its 44 dp footer padding.
     */
    private void showCommnet() {
        if (openComment) {
            Util.setVisibility(newFooter, View.VISIBLE);
            Util.setVisibility(mHeartLayout, View.VISIBLE);
            mSpot4_detail_footer_comment.setText(footer2);
            if (openGift) {
                showBottonGift();
            } else {
                hideBottonGift();
            }
        } else {
            mPagerView.setPadding(0, 0, 0, 0);
            videoPlayer.hideGift();
            Util.setVisibility(newFooter, View.GONE);
            Util.setVisibility(mHeartLayout, View.GONE);
            Util.setVisibility(rl_view_gift_anim, View.GONE);
        }
    }

    private void showBottonGift() {
        videoPlayer.showGift();
        Util.setVisibility(mSpot4_detail_footer_gift, View.VISIBLE);
        // The overlay follows the gift toggle; the currency type is set up and the gift list
        // preloaded without opening the window.
        if (open_gift_state) {
            Util.setVisibility(rl_view_gift_anim, View.VISIBLE);
        } else {
            Util.setVisibility(rl_view_gift_anim, View.GONE);
        }
        SpotApiUtils.initCurrenyType(mContext);
        initGiftByOnlineParams(true);
    }

    private void hideBottonGift() {
        videoPlayer.hideGift();
        Util.setVisibility(mSpot4_detail_footer_gift, View.GONE);
        Util.setVisibility(rl_view_gift_anim, View.GONE);
    }

    private void setListener() {
        videoPlayer.setOnGiftOPenListener(new VideoPlayerBase.OnGiftOPenListener() {
            @Override
            public void onGiftOPenListener(ToggleButton button) {
                // The player's toggle sets the gift overlay state; turning it on while on tab 1
                // fetches new gifts at once instead of waiting for the next 30 s poll.
                open_gift_state = button.isChecked();
                if (open_gift_state) {
                    if (current_index == 1 && open_gift_state) {
                        getNewGiftData();
                    }
                    Util.setVisibility(rl_view_gift_anim, View.VISIBLE);

                } else {
                    Util.setVisibility(rl_view_gift_anim, View.GONE);
                }
            }
        });
        mSpot4_detail_footer_comment.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Logged out: toast, then login; on success both fragment lists redraw and the
                // footer is re-evaluated. Logged in: on tab 0 with report rights it opens the
                // report editor for this event; otherwise it switches to the chat tab and opens
                // the comment composer.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, R.string.spot_live_login, 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            modSpotStyle6InteractiveChatFragment.getmSpot4_detail_chat_lv().getAdapter().notifyDataSetChanged();
                            modSpotStyle6InteractiveLiveFragment.getmSpot4_detail_live_lv().getAdapter().notifyDataSetChanged();
                            setFooterShow();
                        }
                    });
                } else {
                    boolean isReport = (hasReportAuthority || !reportIsNeedPermission) && current_index == 0;
                    if (isReport) {
                        if (spotBean == null) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("tid", spotBean.getId());
                        bundle.putString("title", spotBean.getTitle());
                        bundle.putString("t_title", spotBean.getTitle());
                        bundle.putString("prefx", spotBean.getTopic_prefix());
                        Go2Util.goTo(mContext, Go2Util.join(sign, "SpotReport", null), "", "", bundle);
                    } else {
                        mPagerView.onPageSelected(1);
                        mPagerView.getViewPager().setCurrentItem(1);
                        sendMsg();

                    }
                }
            }
        });
        // Gift button: a logged-out user logs in first, and the footer is re-evaluated before the
        // window opens.
        mSpot4_detail_footer_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否登录
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, mContext.getString(R.string.spot_live_gift_login), 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, mContext.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            setFooterShow();
                            showGiftWindow();
                        }
                    });
                } else {
                    showGiftWindow();
                }
            }
        });
        mSpot4_detail_footer_like.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The heart is drawn on every tap, but the like request is sent at most once per
                // MIN_CLICK_DELAY_TIME; taps at 0, 400 and 1100 ms send two requests. Null
                // listeners ignore the reply.
                mHeartLayout.addHeart();
                long nowClickTime = System.currentTimeMillis();
                if ((nowClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = nowClickTime;
                    String xin_url = ConfigureUtils.getUrl(api_data, "tuwenol_xin") + "&topic_id=" + topic_id;
                    mDataRequestUtil.request(xin_url, null, null);
                }
            }
        });
        mSpot4_detail_live_news.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                setNewsClick();
            }
        });

        // Retry reloads the detail with the progress view.
        if (mFailureRetryText != null) {
            mFailureRetryText.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    showProgressView(false, mSpot4_live_detail_rl);
                    getDetailData(true);
                }
            });
        }
        spot6_detail_describe.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // isOpenDes flips on every tap, so taps alternate between showing and hiding the
                // description.
                if (!isOpenDes) {
                    isOpenDes = true;
                    spot6_detail_des.setVisibility(View.VISIBLE);
                    spot6_detail_des.startAnimation(spot6DetailDesShow);
                } else {
                    isOpenDes = false;
                    spot6_detail_des.startAnimation(spot6DetailDesHide);
                }
            }

        });
        tab_menu_right_ll.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Flips the order, updates label and icon, and asks the live fragment to re-sort.
                sort_inverted = !sort_inverted;
                resetSortViewAndText(tab_menu_sort_tv, tab_menu_sort_iv);
                if (modSpotStyle6InteractiveLiveFragment != null) {
                    modSpotStyle6InteractiveLiveFragment.setSortReferesh(sort_inverted);
                }
            }
        });
    }

    protected void resetSortViewAndText(TextView tab_menu_sort_tv, ImageView tab_menu_sort_iv) {
        if (sort_inverted) {
            ThemeUtil.setImageResource(mContext, tab_menu_sort_iv, R.drawable.spot_sort_down);
            tab_menu_sort_tv.setText(R.string.spot_reverse_order);
        } else {
            ThemeUtil.setImageResource(mContext, tab_menu_sort_iv, R.drawable.spot_sort_up);
            tab_menu_sort_tv.setText(R.string.spot_positive_order);
        }
    }

    private void setNewsClick() {
        // Clears the badge flag for the visible tab and hands the click to the listener registered
        // for that tab.
        int index = mPagerView.getViewPager().getCurrentItem();
        switch (index) {
            case 0:
                hasnewreport = false;
                Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                mOnHasNewLiveReportClickListener.OnNewLiveReportClick();
                break;
            case 1:
                hasnewlivemessages = false;
                Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                mOnHasNewLiveMessagesClickListener.OnNewLiveMessagesClick();
                break;
            default:
                break;
        }
    }

    public void showGiftWindow() {
        // Gifts belong to tab 1, so from tab 0 it switches first and waits 150 ms before opening
        // the window.
        if (mPagerView.getViewPager().getCurrentItem() == 0) {
            mPagerView.getViewPager().setCurrentItem(1);
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    initGiftByOnlineParams(false);
                }
            }, 150);
        } else {
            initGiftByOnlineParams(false);
        }
    }

    private void getMemberGroup() {
        // Asks for report rights of the global group id. A reply starting with '{' and any other
        // reply go to different parsers; on error the previous value is kept. Either way the
        // footer is redrawn.
        String report_url = ConfigureUtils.getUrl(api_data, "plus_get_live_report_right") + "&id=" + Variable.GID;
        mDataRequestUtil.request(report_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                if (!TextUtils.isEmpty(json) && json.startsWith("{")) {
                    hasReportAuthority = SpotJsonUtil.isHasReportPermission(json);
                } else {
                    hasReportAuthority = SpotJsonUtil.isHasReportAuthority(json);
                }
                setReportAuthority();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String arg0) {
                setReportAuthority();
            }
        });
    }

    private void sendMsg() {
        // Opens the comment composer with request code 111 and marks it open, so onPause and
        // onStop leave the player running until the finishComment event clears the mark.
        if (topic_id == null) {
            return;
        }
        isGotoCommentPage = true;
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", topic_id);
        bundle.putString("thread_id", thread_id);
        bundle.putBoolean("sendComment", true);
        bundle.putSerializable("statiscsBean", statisticsShareBean);
        Go2Util.startDetailActivityForResult(mContext, sign, "Spot4CreateComment", null, bundle, 111);
    }

    private void getHeartData() {
        // Fetches the total heart count. In persist mode only the speed changes: more than 10 new
        // hearts gives 150 ms, else 200 ms. Otherwise up to 15 new hearts are queued 200 ms apart;
        // a count going from 40 to 60 gives addNum 20, capped to 15, at 200 to 3000 ms. A count of
        // 0 or less is ignored and the baseline kept.
        String heart_url = ConfigureUtils.getUrl(api_data, "tuwenol_get_xin_number") + "&topic_id=" + topic_id;
        mDataRequestUtil.request(heart_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                if (!ValidateHelper.isValidData(mContext, json, false)) {
                    return;
                }
                int num = SpotJsonUtil.getHeartNum(json);
                if (num <= 0) {
                    return;
                }
                int addNum = num - start_xin_number;
                if (isPersistFloat) {
                    if (addNum > 10) {
                        heartTime = 150;
                    } else {
                        heartTime = 200;
                    }
                } else {
                    if (addNum > 15) {
                        addNum = 15;
                    }
                    for (int i = 0; i < addNum; i++) {
                        handler.sendEmptyMessageDelayed(Heart_Add, (i + 1) * 200);
                    }
                }
                start_xin_number = num;
            }
        }, null);
    }

    /**
     * Message code of the continuous heart loop used by the handler above.
     */
    public final static int Heart_TIME = 1;

    /**
     * showGiftCount true only preloads the list; false also opens the window with the current
     * currency type. A cached non-empty list skips the request; an invalid reply or an empty list
     * hides the gift button.
     */
    private void initGiftByOnlineParams(final boolean showGiftCount) {
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_get_startshow_gift_list");
        if (giftListBeans != null && giftListBeans.size() > 0) {
            if (!showGiftCount) {
                currenyType = SpotApiUtils.getCurrenyType(mContext);
                mContentView.findViewById(R.id.spot4_live_detail_rl).post(new Runnable() {
                    @Override
                    public void run() {
                        mGiftWindow.show(mContentView, giftListBeans);
                    }
                });
            }
        } else {
            mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String json) {
                    if (!ValidateHelper.isValidData(mContext, json, false)) {
                        hideBottonGift();
                        return;
                    }
                    SpotLiveListGiftBean giftBean = JsonUtil.getJsonBean(json,
                            SpotLiveListGiftBean.class);
                    if (giftBean == null) {
                        return;
                    }
                    if (giftBean.getResult() != null && giftBean.getResult().size() > 0) {
                        giftListBeans = giftBean.getResult();
                    }
                    if (giftListBeans == null || giftListBeans.size() <= 0) {
                        hideBottonGift();
                    }
                    if (!showGiftCount) {
                        currenyType = SpotApiUtils.getCurrenyType(mContext);
                        mContentView.findViewById(R.id.spot4_live_detail_rl).post(new Runnable() {
                            @Override
                            public void run() {
                                mGiftWindow.show(mContentView, giftListBeans);
                            }
                        });
                    }
                }
            }, null);
        }
    }

    protected void getNewGiftData() {
        final String url;
        // Asks the comment API for this topic with type=3 and parses the reply as gift entries.
        String newUrl = ConfigureUtils.getUrl(api_data, "tuwenol_comment") + "&topic_id=" + topic_id;
        if (giftList != null && giftList.size() > 0) {
            // The first item's id is sent as last_comment_id, so only gifts newer than the
            // previous poll are returned. giftList is replaced by each response that brings
            // gifts, so a poll with none keeps the last id for the next.
            url = newUrl + "&last_comment_id=" + giftList.get(0).getId() + "&type=3";
        } else {
            // Without a previous batch the poll has no cursor.
            url = newUrl + "&type=3";
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                if (!ValidateHelper.isValidData(mContext, json, false)) {
                    return;
                }
                ArrayList<SpotGiftContentBean> newGifts = SpotJsonUtil.getSpotLiveGiftLists(json);
                // An empty reply keeps the old list, so the cursor for the next poll is not lost.
                if (newGifts == null || newGifts.size() == 0) {
                    return;
                }
                giftList = newGifts;
                if (giftList != null && giftList.size() > 0) {
                    // Walks from the end to index 0; own gifts already animated by SendGiftData
                    // are matched, removed from mineSendData and skipped, and the rest are
                    // animated.
                    for (int i = giftList.size() - 1; i >= 0; i--) {
                        if (giftList.get(i) != null) {
                            if (mineSendData.contains(giftList.get(i).getSend_user_id() + giftList.get(i).getCreate_time())) {
                                mineSendData.remove(giftList.get(i).getSend_user_id() + giftList.get(i).getCreate_time());
                            } else {
                                mSendGiftAnim.addGift(giftList.get(i));
                            }
                        }
                    }
                }
            }
        }, null);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // After a login on a paid event the payment state is checked again, which reloads the
        // detail.
        if (liveShouldPay && TextUtils.equals(eventBean.action, "AUTHORITY_LOGIN_SUCCESS")) {
            spotCheckPay();
        }

        if (EventUtil.isEvent(eventBean, sign, "refresh_spot_program")) {
            // Another screen picks a stream by index; it is played with the list selection
            // updated.
            currentPlayerIndex = (Integer) eventBean.object;
            setVideoDatas();
        }

        if (EventUtil.isEvent(eventBean, sign, "hasnewmessage")) {
            hasnewlivemessages = (Boolean) eventBean.object;
            // The badge changes only when the matching tab is current; otherwise the flag waits
            // for setReportAuthority.
            if (current_index == 1) {
                if (hasnewlivemessages) {
                    Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
                } else {
                    Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                }
            }
        }

        if (EventUtil.isEvent(eventBean, sign, "hasnewreport")) {
            hasnewreport = (Boolean) eventBean.object;
            if (current_index == 0) {
                if (hasnewreport) {
                    Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
                } else {
                    Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                }
            }
        }

        // Chat messages arrive as events and are drawn as danmaku over the player.
        if(EventUtil.isEvent(eventBean, sign, "DanMu_Content")){
            sendDanMu(eventBean);
        }

        if (EventUtil.isEvent(eventBean, sign, "finishComment")) {
            isGotoCommentPage = false;
        }
    }

    private void sendDanMu(EventBean eventBean) {
        Spot4LiveMessageBean mLiveBean = (Spot4LiveMessageBean) eventBean.object;
        if (mLiveBean != null) {
            danmusendcolor = Color.WHITE;
            // nextInt(5) returns 0 to 4, so white is chosen on two of the five values and red,
            // yellow and blue on one each.
            switch (randomColor.nextInt(5)) {
                case 0:
                    danmusendcolor = Color.WHITE;

                    break;
                case 1:
                    danmusendcolor = Color.WHITE;
                    break;
                case 2:
                    danmusendcolor = Color.RED;
                    break;
                case 3:
                    danmusendcolor = Color.YELLOW;
                    break;
                case 4:
                    danmusendcolor = Color.BLUE;
                    break;
                case 5:
                    danmusendcolor = Color.GREEN;
                    break;
            }
            // Drawn at the player's current position with size 16 in the chosen colour.
            danmakuUtil.addDanmaku(mLiveBean.getContent(), 1, Util.toDip(5), false, true, danmakuUtil.getCurrentPosition(), 16, danmusendcolor);
        }
    }

    // 切换RadioGroup按钮的状态
    private void changeState(int index) {
        // btn_list must already hold a button for index, so setActionBarTab must have run; the
        // selected tab gets 15 sp in mainColor and the others 14 sp black.
        current_index = index;
        btn_list.get(index).setChecked(true);
        for (int i = 0; i < btn_list.size(); i++) {
            if (i == index) {
                btn_list.get(i).setTextSize(15);
                btn_list.get(i).setTextColor(mainColor);
            } else {
                btn_list.get(i).setTextColor(getResources().getColor(R.color.black));
                btn_list.get(i).setTextSize(14);
            }
        }

    }

    // 设置actionBar的中间tab
    private void setActionBarTab(ArrayList<TabData> tab_list) {
        // One weighted RadioButton per tab, tagged with its index; a tap moves the pager, whose
        // listener restyles the buttons. At the end the configured start tab is selected.
        btn_list.clear();
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        lp.weight = 1;
        for (int i = 0; i < tab_list.size(); i++) {
            TabData data = tab_list.get(i);
            RadioButton rb = new RadioButton(mContext);
            rb.setButtonDrawable(getResources().getDrawable(
                    android.R.color.transparent));
            rb.setGravity(Gravity.CENTER);
            rb.setTag(i);
            rb.setLayoutParams(lp);
            rb.setText(data.getTitle());
            rb.setTextSize(14);
            rb.setTextColor(getResources().getColor(R.color.live_detail_tabtv_color));
            rb.setBackgroundDrawable(null);
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPagerView.getViewPager().setCurrentItem((Integer) v.getTag());
                }
            });
            mTab_radio_group.addView(rb, i);
            btn_list.add(rb);
        }
        mPagerView.onPageSelected(current_index);
        mPagerView.getViewPager().setCurrentItem(current_index);
    }

    /**
     * 悬浮球
     */
    private void showFloatView(String outlink, String indexPic) {
        // Both link and picture must be present, and the floating button opens only when
        // showSuspensionBtn is 1.
        if (TextUtils.isEmpty(outlink) || TextUtils.isEmpty(indexPic)) {
            LogUtil.w(TAG, "suspensionBtn outlink or indexpic is null");
            return;
        }
        if (showSuspensionBtn == 1) {
            Bundle bundle = new Bundle();
            bundle.putString(Constants.Type, "FloatStyle1");
            bundle.putString("outlink", outlink);
            bundle.putString("indexPic", indexPic);
            SimpleFloatViewUtil.openMediaFloat(mContext, bundle);
        }
    }

    /**
     * onPause
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The player keeps playing during background playback or while the comment composer is
        // open. Both polling loops stop here and onResume restarts them; the floating button
        // closes and onResume reopens it.
        if (!playerBack && !isGotoCommentPage) {
            videoPlayer.onPause();
        }
        if (handler.hasMessages(GIFT_Heart_TIME)) {
            handler.removeMessages(GIFT_Heart_TIME);
        }
        if (isPersistFloat && handler.hasMessages(Heart_TIME)) {
            handler.removeMessages(Heart_TIME);
        }
        SimpleFloatViewUtil.closeFloatView(mContext);
    }

    /**
     * onStart
     */
    @Override
    protected void onStart() {
        // videoState -1 is set in onStop, so coming back from the background restarts the
        // statistics session; the first start skips it because setData2View starts it.
        super.onStart();
        //统计
        if (videoState == -1 && statisticsShareBean != null) {
            onStatisticsAction();
        }
    }

    /**
     * onStop
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Marks the screen stopped, ends the statistics session and reports a disconnect with the
        // current playback position.
        if (!playerBack && !isGotoCommentPage) {
            videoPlayer.onStop();
        }
        videoState = -1;
        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }
        SpotUtil.onSpotLiveStatisticsDisconnet(mContext, statisticsShareBean, videoPlayer.getCurrentPosition());
    }

    private void onStatisticsAction() {
        // A session left from an earlier load is released first.
        ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
        // The new session is held until onStop or the next load releases it.
        mScheduledExecutorService = SpotUtil.onSpotLiveStatistic(mContext, statisticsShareBean);
    }

    @Override
    public void finish() {
        // Releasing here as well as in onDestroy stops the credit task as soon as the screen
        // starts closing.
        super.finish();
        if (scheduledTaskAddPoints != null) {
            ThreadPoolUtil.releaseThreadPool(scheduledTaskAddPoints);
            scheduledTaskAddPoints = null;
        }
    }

    /**
     * VideoPlay Listener
     */
    @Override
    public void loadVideoUrl(String url) {
        // no needs
    }

    @Override
    public void comment() {
        // no needs
    }

    /**
     * Fullscreen is done by forcing landscape; onConfigurationChanged then adapts the layout.
     */
    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void back() {
        // Back from fullscreen returns to portrait instead of leaving the screen.
        if (videoPlayer.isFull()) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }

    @Override
    public void share() {
        // In landscape the share is marked as coming from the full-screen player.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            sharePage(true);
        } else {
            sharePage(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the gift window if shown, otherwise follows back(); the key is always
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mGiftWindow.isShowing()) {
                mGiftWindow.dismiss();
            } else {
                back();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides footer, hearts, gift overlay, badge and gift window, stops both polling
        // loops, blocks mCanL2R and moves the pay button. Portrait redraws the footer for the
        // current tab, restarts polling if comments are open and moves the pay button back.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCanL2R = false;
            mGiftWindow.dismiss();
            Util.setVisibility(newFooter, View.GONE);
            Util.setVisibility(mHeartLayout, View.GONE);
            Util.setVisibility(rl_view_gift_anim, View.GONE);
            Util.setVisibility(mSpot4_detail_live_news, View.GONE);
            if (handler.hasMessages(GIFT_Heart_TIME)) {
                handler.removeMessages(GIFT_Heart_TIME);
            }
            if (isPersistFloat && handler.hasMessages(Heart_TIME)) {
                handler.removeMessages(Heart_TIME);
            }
            videoPlayer.setLiveInteractive(false);
            videoPlayer.onOrientationLandscape();
            setlandscapeLayoutParams();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCanL2R = true;
            setReportAuthority();
            if (!handler.hasMessages(GIFT_Heart_TIME) && openComment) {
                handler.sendEmptyMessage(GIFT_Heart_TIME);
            }
            if (isPersistFloat && openComment) {
                if (!handler.hasMessages(Heart_TIME)) {
                    handler.sendEmptyMessage(Heart_TIME);
                }
            }
            videoPlayer.setLiveInteractive(true);
            videoPlayer.onOrientationPortrait();
            setPortraitLayoutParams();
        }
    }

    @Override
    protected boolean notchAuto() {
        return true;
    }

    @Override
    protected void left2Right() {
        // no needs
    }

    /**
     * 弹幕发送
     */
    @Override
    public void sendDanMuMessage(final Button sendDanmu_tv, String danmu_content) {
        // Posting is handed to SpotUtil with the topic, API data and the player's send button.
        SpotUtil.sendDanMuNews(mContext, this, topic_id, api_data, sendDanmu_tv, danmu_content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the recharge request code is handled; the comment composer's 111 is not.
        switch (requestCode) {
            case REQCODE_BALANCE_RECHARGE:
                if (openComment&& openGift) {
                    if (mGiftWindow != null) {
                        mGiftWindow.updateBalance();
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down player, countdown ticker, notification, handler messages, animations, credit
        // task and receiver; the handler is then nulled, and the global API key set by initConfig
        // is cleared before unregistering from login and events.
        if (videoPlayer != null) {
            videoPlayer.onDestroy();
        }
        if (scheduledExecutorServiceNotice != null) {
            ThreadPoolUtil.releaseThreadPool(scheduledExecutorServiceNotice);
            scheduledExecutorServiceNotice = null;
        }
        if (mRadioNotification != null) {
            mRadioNotification.remove();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (spot6DetailDesShow != null) {
            spot6DetailDesShow.cancel();
        }
        if (spot6DetailDesHide != null) {
            spot6DetailDesHide.cancel();
        }
        if (scheduledTaskAddPoints != null) {
            ThreadPoolUtil.releaseThreadPool(scheduledTaskAddPoints);
            scheduledTaskAddPoints = null;
        }
        if (spotBarBroadcastReceiver != null) {
            getApplicationContext().unregisterReceiver(spotBarBroadcastReceiver);
            spotBarBroadcastReceiver = null;
        }
        Variable.MODULE_API_KEY = null;
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Receives state strings from the background playback notification: "pause" pauses and
     * re-posts the notification, "playing" resumes and re-posts it, "stop" pauses and removes it;
     * other values do nothing.
     */
    private class SpotBarBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (videoPlayer == null) {
                return;
            }
            String action = intent.getStringExtra("state");
            if (TextUtils.equals("pause", action)) {
                videoPlayer.onPause();
                mRadioNotification.showSpot(mContext, 1, "live",
                        sign + "/ModSpotStyle6LiveDetail2");
            } else if (TextUtils.equals("playing", action)) {
                videoPlayer.onResume();
                mRadioNotification.showSpot(mContext, 0, "live",
                        sign + "/ModSpotStyle6LiveDetail2");
            } else if (TextUtils.equals("stop", action)) {
                videoPlayer.onPause();
                mRadioNotification.remove();
            }

        }
    }

}
