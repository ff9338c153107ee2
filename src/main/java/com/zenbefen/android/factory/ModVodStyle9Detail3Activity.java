/*
 * Shows on-demand content for one column and one chosen day, starting on the newest day that has
 * content. loadVodData asks the "item_dianbo" endpoint for the span between starttime and endtime
 * of the day in mSelectDatetime. It then either builds a new child fragment in getDetailFragment
 * and attaches it through gotoChild, or hands the result to the existing video fragment. The
 * fields bean, mSelectDatetime, starttime, endtime and mFragment are shared by these steps and by
 * the bus events, which change the day, the episode or the shown item. In landscape, a back press
 * only turns the screen to portrait.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.fragment.ModVodStyle9DetailAudioFragment;
import com.zenbefen.android.factory.fragment.ModVodStyle9DetailVideoFragment;
import com.zenbefen.android.factory.fragment.ModVodStyle9DianboVideoFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.modvodstyle9.R;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.credit.MemberCreditUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class ModVodStyle9Detail3Activity extends BaseActivity implements HomeEvent {

	@InjectByName
	private RelativeLayout root_view;

	/**
	 * Child shown in root_view; it is replaced on each detail load, and the refresh and event
	 * paths cast it to a concrete fragment type.
	 */
	private BaseSimpleFragment mFragment;
	private String columnId;
	/**
	 * Chosen day in epoch milliseconds; 0 means not yet set, and loadVodData then takes the
	 * current time.
	 */
	private long mSelectDatetime;
	private VodBean bean;

	private String starttime, endtime;
	/**
	 * mSelectDatetime cut to local midnight; if parsing fails, it keeps its earlier value.
	 */
	private Date mDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the first load so bus events reach onEventMainThread; onDestroy
		// unregisters.
		EventUtil.getInstance().register(this);
		setContentView(R.layout.vod9_detail3_mainlayout);
		Injection.init(this);
		initBaseViews();
		loadVodData(true, false);
		MemberCreditUtil.creditOpration("vod");
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent for the reload that follows.
		setIntent(intent);
		getModuleData();
		// Clearing bean makes the new column start empty; mSelectDatetime is kept, so the new
		// column loads the day last chosen.
		bean = null;
		loadVodData(true, false);
	}

	private void loadVodData(final boolean isGoDetail, final boolean isFromEvent) {
		// Read again on every call, so a reload after onNewIntent uses the new column id.
		columnId = bundle.getString("id");
		if (mSelectDatetime == 0)
			mSelectDatetime = Calendar.getInstance().getTimeInMillis();
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// Formatting to "yyyy-MM-dd" and parsing back drops the time of day, so 14:30 on a
			// date becomes 00:00 of that date.
			mDate = df.parse(df.format(mSelectDatetime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// For today the helper gets 1 as its second argument, and for any other day 0; the
		// resulting strings bound the request.
		if (MXUTimeFormatUtil.isToday(mSelectDatetime)) {
			starttime = MXUTimeFormatUtil.getPastTimeBeginOrEnd(true, 1, mDate);
			endtime = MXUTimeFormatUtil.getPastTimeBeginOrEnd(false, 1, mDate);
		} else {
			starttime = MXUTimeFormatUtil.getPastTimeBeginOrEnd(true, 0, mDate);
			endtime = MXUTimeFormatUtil.getPastTimeBeginOrEnd(false, 0, mDate);
		}
		String url = ConfigureUtils.getUrl(api_data, "item_dianbo") + "&column_id=" + columnId + "&starttime=" + starttime + "&endtime=" + endtime;
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				// Invalid data only shows a toast; parsing still runs, and a JSONException leaves
				// bean as it was.
				if (!ValidateHelper.isValidData(ModVodStyle9Detail3Activity.this, response, false)) {
					ToastUtil.showLocationToast(ModVodStyle9Detail3Activity.this, "该日期暂无内容", Gravity.CENTER);
				}
				try {
					bean = VodJsonParse.getVodBean(new JSONObject(response));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// When isGoDetail is true, a fresh fragment is built; when false, the current one
				// is kept and refreshed, which assumes it is the video fragment.
				if (isGoDetail) {
					getDetailFragment(isFromEvent);
				} else {
					if (mFragment != null) {
						((ModVodStyle9DianboVideoFragment) mFragment).refreshData(bean);
					}
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				if (Util.isConnected()) {
					showToast(R.string.error_connection, 100);
				}
				showLoadingFailureContainer(false, root_view);
				// The retry repeats the same call with the same flags, so a failed step-back load
				// resumes where it stopped.
				mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressView(false, root_view);
						loadVodData(isGoDetail, isFromEvent);
					}
				});
			}
		});
	}

	private void getDetailFragment(boolean isFromEvent) {
		// With no item and no user-chosen date, step back one day (86,400,000 ms) and reload, so
		// the first screen shows the latest day that has content; at PAST_DAYS days back (the
		// oldest date tab) it stops and shows that day.
		if (bean == null && !isFromEvent && MXUTimeFormatUtil.getLaterDate(mSelectDatetime, MXUTimeFormatUtil.PAST_DAYS) > Calendar.getInstance().getTimeInMillis()) {//该日期暂无数据
			mSelectDatetime -= 24 * 60 * 60 * 1000;
			loadVodData(true, false);
			return;
		}
		showContentView(false, root_view);
		// A missing bean falls to the video branch, which receives null; only a bean whose
		// is_audio converts to true gets the audio fragment.
		if (bean != null && ConvertUtils.toBoolean(bean.getIs_audio())) {
			mFragment = new ModVodStyle9DetailAudioFragment(columnId,bean);
		} else {
			mFragment = new ModVodStyle9DianboVideoFragment(columnId, starttime, endtime,bean,mSelectDatetime);
		}
		// Both fragment types get the activity's whole bundle as arguments.
		mFragment.setArguments(bundle);
		gotoChild(null);
	}

	@Override
	public void rightClick() {

	}

	@Override
	public void toHome() {
		goBack();
	}

	@Override
	public void gotoChild(Bundle bundle) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.root_view, mFragment);
		ft.commitAllowingStateLoss();
	}

	@Override
	public void left2Right() {
		if (mFragment != null) {
			mFragment.left2Right();
		}
	}

	@Override
	public void right2Left() {
		if (mFragment != null) {
			mFragment.right2Left();
		}
	}

	@Override
	public boolean isMenuOpen() {
		return false;
	}

	@Override
	public void goBack() {
		// In landscape, back only turns the screen to portrait; the screen is left only from
		// portrait.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			super.goBack();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed through goBack so the landscape rule above applies to it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventUtil.getInstance().unregister(this);
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBean event) {
		super.onEventMainThread(event);
		// Episode index from the event; only the detail video fragment acts on it.
		if (EventUtil.isEvent(event, "vod", "drama_change")) {//选集
			int obj = (Integer) event.object;
			if (mFragment instanceof ModVodStyle9DetailVideoFragment) {
				((ModVodStyle9DetailVideoFragment) mFragment).refreshData(obj);
			}
		}
		// Another item was picked in the video fragment; it is fetched by id and shown in place.
		if (EventUtil.isEvent(event, sign, "video_dainbo_change")) {
			VodBean obj = (VodBean) event.object;
			if (mFragment instanceof ModVodStyle9DianboVideoFragment) {
				loadRelaVodData(obj.getId());
			}

		}
		// The Bundle carries the new day and whether to build a new detail fragment. isFromEvent
		// is true here, which stops getDetailFragment from stepping back to earlier days when this
		// day is empty.
		if (EventUtil.isEvent(event, sign, "dianbo_date_change")) {//选择节目单日期
			Bundle obj = (Bundle) event.object;
			mSelectDatetime = obj.getLong("selectDateTime");
			boolean is_go_detail = obj.getBoolean("is_go_detail", false);//是否跳转新节目详情页
			if (mFragment instanceof ModVodStyle9DianboVideoFragment) {
				this.bean = null;
				loadVodData(is_go_detail, true);
			}
		}
	}

	/**
	 * Loads one item from the "item" endpoint into bean and refreshes the video fragment with it.
	 * Invalid data shows the failure layout, and a parse error refreshes with null. A network
	 * error offers a tap to retry with the same id.
	 */
	private void loadRelaVodData(final String id) {
		String url = ConfigureUtils.getUrl(api_data, "item") + "&id=" + id;
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String json) {
				if (!ValidateHelper.isValidData(ModVodStyle9Detail3Activity.this, json)) {
					showLoadingFailureContainer(false, root_view);
					return;
				}
				try {
					bean = VodJsonParse.getVodBean(new JSONObject(json));
				} catch (JSONException e) {
					e.printStackTrace();
					bean = null;
				}
				((ModVodStyle9DianboVideoFragment) mFragment).refreshData(bean);
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				if (Util.isConnected()) {
					showToast(R.string.error_connection, 100);
				}
				showLoadingFailureContainer(false, root_view);
				mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressView(false, root_view);
						loadRelaVodData(id);
					}
				});
			}
		});
	}


}
