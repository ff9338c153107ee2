/*
 * Shows a video-on-demand page: a player at the top and, below it, a row of date tabs whose pages
 * each list one day's items, plus a calendar dialog for picking an earlier day. getContentView
 * builds everything once, in this order: views, event registration, date lists, tabs, player data
 * and click listeners. The selected day is kept in mSelectDatetime and leaves the fragment only as
 * a "dianbo_date_change" event posted under sign, either from a tab change or from a confirmed
 * dialog. The player calls back through VideoPlayListener to drive sharing, comments, full screen
 * and back handling, while the lifecycle callbacks forward to the player and send viewing
 * statistics.
 */
package com.zenbefen.android.factory.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenbefen.android.factory.adapter.TabFragmentAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyle9.R;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.VodUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the player's callbacks itself, so videoPlayer calls loadVideoUrl, share, comment,
 * fullScreen and back on this fragment once initVideoView has run setOnVideoPlayListener(this).
 */
public class ModVodStyle9DianboVideoFragment extends BaseSimpleFragment implements VideoPlayListener {
    private ViewPager viewPager;
    private TabLayout tabLayout;

    private LinearLayout video_detail_layout;

    private TabFragmentAdapter mTabFragmentAdapter;

    private String id;
    private String starttime;
    private String endtime;
    private long mSelectDatetime;  //选择的时间
    private long mSelectCalendarTime;  //用于CalendarView选择的时间
    private List<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> mPastDaysTitle;  //近几天的日期
    /**
     * Parallel to mPastDaysTitle: entry i is the start string handed to the detail page of tab i,
     * and mPastDayDateEnds holds the matching end strings.
     */
    private ArrayList<String> mPastDayDateBegins;
    private ArrayList<String> mPastDayDateEnds;
    /**
     * Tab start times as decimal strings in seconds; onTabSelected multiplies them by 1000 to get
     * the millisecond value posted as selectDateTime.
     */
    private ArrayList<String> mPastDayTimeBegins;
    /**
     * Second set of tab labels, passed to TabFragmentAdapter together with mPastDaysTitle to build
     * each tab's custom view.
     */
    private ArrayList<String> mPastWeeksTitle;

    private VodBean bean;
    private Map<String, String> share_map;

    private ImageView img_wangqi;
    private Dialog mDialog;
    private View dialogView;

    /**
     * Leaves id, bean and the dates unset; mSelectDatetime stays 0, so the page opens on the
     * current day, goShare only shows a toast and comment does nothing.
     */
    public ModVodStyle9DianboVideoFragment() {
    }

    /**
     * A selectDatetime of 0 makes getContentView fall back to the current time; the calendar
     * selection starts equal to it.
     */
    public ModVodStyle9DianboVideoFragment(String id, String startTime, String endTime, VodBean vodBean, long selectDatetime) {
        this.id = id;
        this.bean = vodBean;
        this.starttime = startTime;
        this.endtime = endTime;
        this.mSelectDatetime = selectDatetime;
        this.mSelectCalendarTime = mSelectDatetime;
        statisticsShareBean = VodUtil.getCloudBean(vodBean);
    }

    /**
     * Built from the bean in the constructor and sent with share, comment and every statistics
     * report; refreshData does not rebuild it.
     */
    private CloudStatisticsShareBean statisticsShareBean;

    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        // The view is built only on the first call, and later calls reuse it, so the setup below,
        // including the event-bus registration, runs once per fragment instance.
        if (mContentView == null) {
            ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.vod9_detail_type_three_player, null);
            assignViews(mContentView);
            EventUtil.getInstance().register(this);
            // 0 means no day was supplied, so the current time is used instead.
            long selectDate = mSelectDatetime==0? Calendar.getInstance().getTimeInMillis():mSelectDatetime;
            // initDate must run before initTabLayoutView, which reads the lists that initDate
            // fills.
            initDate(selectDate);
            initTabLayoutView();
            // setVodDetailDate needs the player that assignViews created.
            setVodDetailDate();
            setListener();
        }
        // The cached view may still be attached to an earlier container; detaching it lets the
        // caller add it again without the framework rejecting a child that already has a parent.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    private void assignViews(View contentView) {
        RelativeLayout video_container = contentView.findViewById(R.id.video_container);
        // The player is created in code and added to the container from the layout; every later
        // videoPlayer call relies on this step having run.
        videoPlayer = VideoPlayer.createVideoPlayer(mContext);
        video_container.addView(videoPlayer);
        video_detail_layout = contentView.findViewById(R.id.video_detail_layout);
        img_wangqi = contentView.findViewById(R.id.img_wangqi);
        tabLayout = contentView.findViewById(R.id.tabLayout);
        viewPager = contentView.findViewById(R.id.viewPager);
    }

    /**
     * 获取时间
     */
    private void initDate(long day) {
        // The selected day is stored first and then adjusted: for today it is passed through
        // getLaterDate(day, -1), while for any other day it keeps the given value and the lists
        // are built from getLaterDate(day, 1).
        mSelectDatetime = day;
        boolean isToday =  MXUTimeFormatUtil.isToday(day);
        if(!isToday){
            day = MXUTimeFormatUtil.getLaterDate(day, 1);
        }else{
            mSelectDatetime = MXUTimeFormatUtil.getLaterDate(day, -1);
        }
        // All five lists come from the same shifted day, so index i in each of them refers to the
        // same tab.
        mPastDaysTitle = MXUTimeFormatUtil.getPastDays(day);
        mPastWeeksTitle = MXUTimeFormatUtil.getPastWeeks(day);
        mPastDayDateBegins = MXUTimeFormatUtil.getPastDayBegin(day);
        mPastDayTimeBegins = MXUTimeFormatUtil.getPastDayTimeBegin(day);
        mPastDayDateEnds = MXUTimeFormatUtil.getPastDayEnds(day);
    }

    private void initTabLayoutView() {
        // One detail page per title; mPastDayDateBegins and mPastDayDateEnds must hold at least as
        // many entries, or get(i) throws.
        for (int i = 0; i < mPastDaysTitle.size(); i++) {
            ModVodStyle9DianboDetailFragment detailFragment = new ModVodStyle9DianboDetailFragment(sign, module_data, mPastDayDateBegins.get(i), mPastDayDateEnds.get(i),id);
            fragments.add(detailFragment);
        }
        mTabFragmentAdapter = new TabFragmentAdapter(fragments, mPastWeeksTitle, mPastDaysTitle, getChildFragmentManager(), mContext);
        viewPager.setAdapter(mTabFragmentAdapter);
        viewPager.setCurrentItem(0);
        //将tabLayout与viewPager绑定在一起
        tabLayout.setupWithViewPager(viewPager);
        //设置自定义view
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // setupWithViewPager creates one tab per adapter page, and each tab gets the adapter's
            // custom view so that the colors can later be changed through week_en and date_num.
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if(tabAt!=null){
                View tabView = mTabFragmentAdapter.getTabView(i);
                tabAt.setCustomView(tabView);
            }
        }
        //第一个顶部日期标签，默认选中状态
        View customView = tabLayout.getTabAt(0).getCustomView();
        // Tab 0 is colored by hand because the selection listener is added only afterwards and
        // never sees the first selection; this needs at least one tab and the custom views set
        // just above.
        TextView weekTextTv = customView.findViewById(R.id.week_en);
        TextView dateNumTv = customView.findViewById(R.id.date_num);
        weekTextTv.setTextColor(getResources().getColor(R.color.tab_dianbo_selected));
        dateNumTv.setTextColor(getResources().getColor(R.color.tab_dianbo_selected));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //TabLayout选中事件
                viewPager.setCurrentItem(tab.getPosition(), false);
                initSelectedTabView(tab, true);
                //通过事件传递选择的日期
                int position = tab.getPosition();
                // The start strings are in seconds, so for example "1000" becomes 1000000 ms; this
                // replaces whatever day initDate or the dialog had set.
                mSelectDatetime = Long.parseLong(mPastDayTimeBegins.get(position)) * 1000;
                Bundle bundle = new Bundle();
                bundle.putLong("selectDateTime", mSelectDatetime);
                // false marks a tab change, while the calendar dialog posts the same event with
                // true.
                bundle.putBoolean("is_go_detail", false);
                EventUtil.getInstance().post(sign, "dianbo_date_change", bundle);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores the unselected color on the tab being left, so only one tab stays
                // highlighted.
                initSelectedTabView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Only recolors the two text views; the tab must have a custom view that contains week_en and
     * date_num.
     */
    private void initSelectedTabView(TabLayout.Tab tab, boolean isSelect) {
        View customView = tab.getCustomView();
        TextView weekTextTv = customView.findViewById(R.id.week_en);
        TextView dateNumTv = customView.findViewById(R.id.date_num);
        if (isSelect) {
            weekTextTv.setTextColor(getResources().getColor(R.color.tab_dianbo_selected));
            dateNumTv.setTextColor(getResources().getColor(R.color.tab_dianbo_selected));
        } else {
            weekTextTv.setTextColor(getResources().getColor(R.color.tab_dianbo_unselect));
            dateNumTv.setTextColor(getResources().getColor(R.color.tab_dianbo_unselect));
        }
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The title falls back to empty text when no bean was passed; initVideoView replaces it
        // with the column name once a bean exists.
        actionBar.setTitle(bean==null? "" : bean.getColumn_name());
        actionBar.setBackView(R.drawable.nav_back_selector);
        int padding = Util.toDip(12f);
        ImageView image = new ImageView(mContext);
        image.setPadding(padding, padding, padding, padding);
        ThemeUtil.setImageResource(mContext, image, R.drawable.vod_newdetail_share);
        // Menu id 3 is the key that onMenuClick matches to start sharing.
        actionBar.addMenu(3, image);
    }

    @Override
    public void onMenuClick(int i, View view) {
        super.onMenuClick(i, view);
        switch (i) {
            case 3:
                // The empty argument leaves out from_full_video, unlike the player's share
                // callback, which passes "1".
                goShare("");
                break;
        }
    }

    @Override
    protected boolean isBelowActionBar() {
        // Places the content under the action bar rather than behind it.
        return true;
    }

    private void setVodDetailDate() {
        // Fields are copied only for a non-null bean, so a null bean keeps the values an earlier
        // bean left behind; the player is set up in both cases.
        if (bean != null) {
            url = bean.getVideo();
            title = bean.getColumn_name();
            brife = bean.getBrief();
            is_audio = bean.getIs_audio();
            ratioWidth = bean.getRatioWidth();
            ratioHeight = bean.getRatioHeight();
            // The logo is preferred, with the index picture used when the logo string is empty;
            // the result becomes the picture sent with a share.
            logo_url = TextUtils.isEmpty(bean.getLogo()) ? bean.getIndexpic() : bean.getLogo();
            column_id = bean.getColumn_id();
            column_name = bean.getColumn_name();
            bundle_id = bean.getBundle_id();
            module_id = bean.getModule_id();
            content_id = bean.getContent_id();
            content_fromid = bean.getContent_fromid();
        }
        initVideoView(bean);
        // Reports a page view each time details are set, and this includes every refreshData call.
        VodUtil.vodPageFinished(mContext, statisticsShareBean);
    }

    private String url;
    private String title;
    private String logo_url;
    private String brife;
    private String is_audio;
    private String column_id;
    private String column_name;
    private String bundle_id;
    private String module_id;
    private String content_id;
    private String content_fromid;
    private String pic_url;
    private String content_url;
    private String requesturl;
    /**
     * Default 16:9 ratio, overwritten by the bean's values in setVodDetailDate.
     */
    private int ratioWidth = 16;
    private int ratioHeight = 9;
    /**
     * 0 until onStop sets it to -1; onStart uses -1 to tell a return to the page apart from the
     * first start.
     */
    private int videoState = 0;
    public VideoPlayerBase videoPlayer;

    private void initVideoView(VodBean vodBean) {
        // Without a bean the player gets the "default" URL, and zero ratios fall back to 16 and 9
        // so the layout still has a size.
        if (vodBean == null) {
            videoPlayer.setVideoUrl("default");
            videoPlayer
                    .setTopShareBtnVisible(false)
                    .setVideoLayoutBaseData(sign, module_data, ratioWidth == 0 ? 16 : ratioWidth, ratioHeight == 0 ? 9 : ratioHeight, Variable.WIDTH)
                    .setOnVideoPlayListener(this)
                    .setAutoRoate(true)
                    .onOrientationPortrait();
            videoPlayer.setShowTopBack(false);
            videoPlayer.hideTopView();
        } else {
            actionBar.setTitle(vodBean.getColumn_name());
            videoPlayer
                    .setTopShareBtnVisible(false)
                    .setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                    .setOnVideoPlayListener(this)
                    .setAutoRoate(true)
                    .onOrientationPortrait();
            videoPlayer.setShowTopBack(false);
            videoPlayer.hideTopView();
            // Ad data takes precedence and initAdData receives the URL; otherwise a PlayBean is
            // built with the URL as its m3u8 source plus the bean's title, audio flag, content id
            // and bundle id.
            if (vodBean != null && vodBean.getAd_basebean() != null) {
                videoPlayer.initAdData(vodBean.getAd_basebean(), url);
            } else {
                PlayBean playBean = new PlayBean();
                playBean.setTitle(vodBean.getTitle());
                playBean.setM3u8(url);
                playBean.setIs_audio(vodBean.getIs_audio());
                playBean.setId(vodBean.getContent_id());
                playBean.setBundle_id(vodBean.getBundle_id());
                videoPlayer.setPlayBean(playBean);
            }
        }
    }

    private void setListener() {
        //选择时间的弹框
        img_wangqi.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                showDateDialog();
            }
        });
    }

    /**
     * 显示日期选择弹框
     */
    private void showDateDialog() {
        // A new dialog and view are inflated on each click, so nothing from the previous calendar
        // survives except mSelectDatetime.
        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_calenderview_select, null);
        //获取Dialog所在的窗体
        Window dialogWindow = mDialog.getWindow();
        //设置Dialog在窗体中居中显示
        dialogWindow.setGravity(Gravity.CENTER);
        mDialog.setContentView(dialogView);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置window背景色
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        CalendarView calendarView = dialogView.findViewById(R.id.calenderView);
        LinearLayout cancel_layout = dialogView.findViewById(R.id.calenderView_cancel);
        LinearLayout sure_layout = dialogView.findViewById(R.id.calenderView_sure);

        // 将当前时间设置为最大时间，未来时间不可点击
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        // The current time caps the calendar, so later days cannot be picked.
        calendarView.setMaxDate(calendar.getTimeInMillis());
        // The dialog is rebuilt on every click and opens on the current selection, which is also
        // the day confirmed when none is picked.
        calendarView.setDate(mSelectDatetime);
        // Resetting here drops any day that was picked in an earlier, cancelled dialog.
        mSelectCalendarTime = mSelectDatetime;

        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView months start at 0, hence month + 1; for example month 0 and day 5
                // become "year-1-5", which the yyyy-MM-dd pattern still parses to the start of
                // that day in the default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String dateStr = year + "-" + (month + 1) + "-" + dayOfMonth;
                Date date;
                try {
                    date = sdf.parse(dateStr);
                    mSelectCalendarTime = date.getTime();
                } catch (ParseException e) {
                    // If parsing fails, the previous selection stays in mSelectCalendarTime.
                    e.printStackTrace();
                }
            }
        });

        sure_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //点击弹框确定按钮
                mDialog.dismiss();
                // Confirming only posts the event; the tabs and pages stay as initDate built them.
                // If nothing was picked, this is the day the dialog opened on.
                mSelectDatetime = mSelectCalendarTime;
                Bundle bundle = new Bundle();
                bundle.putLong("selectDateTime", mSelectDatetime);
                // true tells receivers that the day came from the calendar rather than from a tab.
                bundle.putBoolean("is_go_detail", true);
                EventUtil.getInstance().post(sign, "dianbo_date_change", bundle);
            }
        });

        cancel_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Cancel only closes the dialog, and mSelectDatetime keeps its value.
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    @Override
    public void loadVideoUrl(String url) {
        // Both empty and null count as invalid; they only show a toast and leave the player
        // untouched.
        if (!"".equals(url) && url != null) {
            videoPlayer.setVideoUrl(url);
        } else {
            showToast(getString(R.string.vod_invalid_address) + "！", 100);
        }
    }

    @Override
    public void finish() {

    }

    /**
     * Only requests landscape; hiding the page details happens in onConfigurationChanged once the
     * rotation arrives.
     */
    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void share() {
        // "1" marks a share started from the player and is passed on as from_full_video.
        goShare("1");
    }

    private void goShare(String from_full_video) {
        if (bean == null) {
            showToast("内容为空，无法分享！");
            return;
        }
        // Default text, used when the brief is empty.
        String content = getString(R.string.vod_i_use) + "@" + Variable.APP_NAME + getString(R.string.vod_client_watch) + "《" + title + "》 ";

        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("content", !TextUtils.isEmpty(brife) ? brife : content);
        b.putString("module", sign);

        String shareUrl = "";
        // The configured default link wins; otherwise the content URL gets the extra query, joined
        // with & when it already has one and with ? when not, so a URL ending in ?a=1 gets
        // &_hgOutLink=...; with neither, the share carries an empty link.
        if (!TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            shareUrl = Variable.SHARE_Default_Link + "pages/dianbo/index.html?id=" + bean.getRid();
        } else if (!Util.isEmpty(bean.getContent_url())) {
            if (bean.getContent_url().contains("?")) {
                shareUrl = bean.getContent_url() + "&_hgOutLink=vod/videoDetail&id=" + bean.getRid();
            } else {
                shareUrl = bean.getContent_url() + "?_hgOutLink=vod/videoDetail&id=" + bean.getRid();
            }
        }
        b.putString("content_url", shareUrl);
        b.putString("pic_url", logo_url);
        if (!TextUtils.isEmpty(from_full_video)) {
            b.putString("from_full_video", from_full_video);
        }
        b.putSerializable("CloudStatisticsbean", statisticsShareBean);
        Go2Util.goShareActivity(mContext, sign, b, null);
    }

    @Override
    public void comment() {
        // module_id is set only from a bean, so without one the comment action does nothing.
        if (!TextUtils.isEmpty(module_id)) {
            Bundle bundle = new Bundle();
            // cmid is the fragment's id, taken from the constructor or from the last non-null bean
            // passed to refreshData.
            bundle.putString("cmid", id);
            bundle.putString("app_uniqueid", bundle_id);
            bundle.putString("mod_uniqueid", module_id);
            bundle.putString("content_id", content_id);
            bundle.putString("column_id", column_id);
            bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
            Go2Util.goToComment(mContext, sign, true, bundle);
        }
    }

    @Override
    public void back() {
        // In landscape, back returns to portrait instead of leaving, and a second back then calls
        // goBack.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape gives the whole screen to the player by hiding the detail area and the action
        // bar, and portrait shows both again; any other orientation value changes nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            videoPlayer.onOrientationLandscape();
            video_detail_layout.setVisibility(View.GONE);
            actionBar.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            videoPlayer.onOrientationPortrait();
            video_detail_layout.setVisibility(View.VISIBLE);
            actionBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first granted screen capture is stored in the shared Variable fields and the
        // permission flag persisted; later results are ignored while CAPTUREINTENT is set.
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION && resultCode == Activity.RESULT_OK) {
            if (Variable.CAPTUREINTENT == null) {
                Variable.CAPTUREINTENT = data;
                Variable.CAPTURERESULT = resultCode;
                mSharedPreferenceService.put("screenpermission", true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onResume();
        // If a floating player window is running, it is stopped 100 ms later, after this page has
        // resumed its own player.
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
        // Marks the page as stopped, so the next onStart reports a new page view.
        videoState = -1;
        // Reports the current duration divided by 1000 with integer division, so for example 95400
        // is sent as "95".
        VodUtil.onVodStatisticAction(mContext, statisticsShareBean, String.valueOf(videoPlayer.getCurrentDuration() / 1000));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skips the first start, since setVodDetailDate already reported it; videoState is never
        // reset, so every start that follows a stop reports again.
        if (videoState == -1 && bean != null) {
            VodUtil.vodPageFinished(mContext, statisticsShareBean);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.onPause();
    }

    @Override
    public void onDetach() {
        // The player is destroyed before the base class detaches.
        videoPlayer.onDestroy();
        super.onDetach();
    }

    @Override
    public void left2Right() {

    }

    /**
     * A null argument clears bean but keeps the previous id.
     */
    public void refreshData(VodBean vodDetailBean) {
        bean = null;
        if (vodDetailBean != null) {
            bean = vodDetailBean;
            // The new bean's id replaces the one from the constructor and is later sent as cmid by
            // comment.
            id = bean.getId();
        }
        // Runs the player setup again with the new bean and reports the page view again.
        setVodDetailDate();
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean obj) {
        super.onEventMainThread(obj);
        // The event object must be an ArrayList; it is parsed into play beans and shown as the
        // player's related list, with -1 passed as the index.
        if (EventUtil.isEvent(obj, sign, "update_dianbo_relation")) { // 相关
            ArrayList arrayList = (ArrayList) obj.object;
            videoPlayer.setDramaDataList(VodJsonParse.getVodPlaybeanList(arrayList), -1);
            videoPlayer.setDramaText("相关");
        }
    }


}
