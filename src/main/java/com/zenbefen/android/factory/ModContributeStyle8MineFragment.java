/*
 * Shows the signed-in user's own contributions as a list, or a login prompt when no user token is
 * set. onResume decides which of the two is visible and, with a token, starts a refresh through
 * onLoadMore. A refresh first fills the list from the page cached under the request URL, then asks
 * the server and caches the new first page; later pages are appended at an offset equal to the
 * rows already shown. The adapter reports delete taps back here, and each one becomes a delete
 * request with a progress dialog and a result toast.
 */
package com.zenbefen.android.factory;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.adapter.Contribute8MineAdapter;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcontributestyle8.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 稿件--个人稿件列表
 */
public class ModContributeStyle8MineFragment extends BaseFragment implements RecyclerDataLoadListener {
    private RecyclerViewLayout recyclerViewLayout;
    private LinearLayout login_layout;
    private Button submit_login_btn;

    /**
     * Corner radius of 5 dp, converted to pixels once when the fragment is created.
     */
    private int corner = Util.dip2px(5);
    /**
     * GradientDrawable.setCornerRadii takes eight values, an x and y radius for each of the four
     * corners, so the same radius repeated eight times rounds every corner equally.
     */
    private float[] ALLCorner = new float[]{corner, corner, corner, corner, corner, corner, corner, corner};

    private Dialog progressDialog;
    private Contribute8MineAdapter adapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.contribute8_mine_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        initViews();
        LoginUtil.getInstance(mContext).register(this);
        return mContentView;
    }

    private void initViews() {
        recyclerViewLayout = mContentView.findViewById(R.id.recyclerViewLayout);
        submit_login_btn = mContentView.findViewById(R.id.submit_login_btn);
        login_layout = mContentView.findViewById(R.id.login_layout);

        // The button background is built in code so that its colour follows the module's
        // configured button colour.
        submit_login_btn.setBackgroundDrawable(getModuleIconSelector());
        recyclerViewLayout.setListLoadCall(this);
        adapter = new Contribute8MineAdapter(mContext, sign);
        recyclerViewLayout.setAdapter(adapter);
        // Pulling to load more stays off until a successful reply returns a full page.
        recyclerViewLayout.setPullLoadEnable(false);

        setListener();
    }

    /**
     * StateListDrawable uses the first entry whose states match, so a button that is both focused
     * and pressed shows the configured colour and not the grey. The empty state set matches any
     * state, so it has to be added last, as the fallback.
     */
    public StateListDrawable getModuleIconSelector() {
        GradientDrawable gradienDrawableFocused = new GradientDrawable();
        gradienDrawableFocused.setCornerRadii(ALLCorner);
        gradienDrawableFocused.setShape(GradientDrawable.RECTANGLE);
        gradienDrawableFocused.setColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#2f8dd2"));

        GradientDrawable gradienDrawableUnFocused = new GradientDrawable();
        gradienDrawableUnFocused.setCornerRadii(ALLCorner);
        gradienDrawableUnFocused.setShape(GradientDrawable.RECTANGLE);
        gradienDrawableUnFocused.setColor(Color.parseColor("#dddddd"));

        StateListDrawable statelist = new StateListDrawable();
        statelist.addState(new int[]{android.R.attr.state_focused}, gradienDrawableFocused);
        statelist.addState(new int[]{android.R.attr.state_pressed}, gradienDrawableUnFocused);
        statelist.addState(new int[]{android.R.attr.state_selected}, gradienDrawableFocused);
        statelist.addState(new int[]{}, gradienDrawableFocused);

        return statelist;
    }

    private void setListener() {
        submit_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a successful login, onResume checks the token again and loads the list.
                // Cancelling casts the callback's context to BaseActivity, so that context must be
                // one.
                LoginUtil.getInstance(mContext).goLogin(sign, mContext.getClass().getName(), new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {
                        onResume();
                    }

                    @Override
                    public void onLoginCancel(Context context) {
                        ((BaseActivity) context).goBack();
                    }
                });
            }
        });

        adapter.setOnDeleteContributeListener(new Contribute8MineAdapter.OnDeleteContributeListener() {
            @Override
            public void onDeleteContribute(String contribute_id) {
                deleteContributeRequest(contribute_id);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty token means no user is signed in, so only the login prompt is shown and no
        // request is sent.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Util.setVisibility(login_layout, View.VISIBLE);
            Util.setVisibility(recyclerViewLayout, View.GONE);
        } else {
            Util.setVisibility(login_layout, View.GONE);
            Util.setVisibility(recyclerViewLayout, View.VISIBLE);
            onLoadMore(recyclerViewLayout, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreateView, so login events stop reaching this fragment
        // after it is destroyed.
        LoginUtil.getInstance(mContext).unregister(this);
    }

    private void deleteContributeRequest(String contribute_id){
        // The dialog is kept in a field so that both the success and the error callback can
        // dismiss it.
        progressDialog = MMProgress.showProgress(mContext,ResourceUtils.getString(R.string.contribute_delete),false);
        Map<String,String> map = new HashMap<>();
        map.put("id",contribute_id);
        String url = ConfigureUtils.getUrl(api_data,"contribute_delete",map);
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                MMProgress.dismissProgress(progressDialog);
                // The outcome is judged by whether the raw reply text contains "success", not by
                // parsing it.
                if (s.contains("success")){
                    CustomToast.showToast(mContext,ResourceUtils.getString(R.string.contribute_delete_success),0);
                }else {
                    CustomToast.showToast(mContext,ResourceUtils.getString(R.string.contribute_delete_fail),0);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                MMProgress.dismissProgress(progressDialog);
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.no_connection), 0);
            }
        });
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        // A refresh asks for the first page. Loading more starts after the rows already shown:
        // with 20 rows in the adapter, the offset is 20.
        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        Map<String, String> map = new HashMap<>();
        map.put("access_token", Variable.SETTING_USER_TOKEN);
        map.put("user_id", Variable.SETTING_USER_ID);
        map.put("offset", offset + "");
        final String finalUrl = ConfigureUtils.getUrl(api_data, "contribute_show_self", map);
        if (isRefresh) {
            try {
                // The cache key is the full URL, which includes the token, the user id and offset
                // 0. Cached rows can therefore appear before the network reply, and only for the
                // same user. Any failure here is swallowed, so the network request below still
                // runs.
                DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, finalUrl);
                if (dbListBean != null) {
                    ArrayList<ContributeBean> beans = ContributeJsonUtil.getSubmitList(dbListBean.getData());
                    // An empty cached list leaves the current rows in place rather than blanking
                    // them.
                    if (beans != null && beans.size() > 0) {
                        adapter.clearData();
                        adapter.appendData(beans);
                    }
                    recyclerViewLayout.showData(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mDataRequestUtil.request(finalUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                try {
                    ArrayList<ContributeBean> list = ContributeJsonUtil.getSubmitList(s);
                    if (isRefresh) {
                        // Only refresh replies are cached, so the cache always holds the first
                        // page for this URL.
                        Util.save(fdb, DBListBean.class, s, finalUrl);
                        adapter.clearData();
                    }
                    if (list != null && list.size() > 0) {
                        adapter.appendData(list);
                    } else {
                        // An empty first page clears the list and returns early, which skips
                        // updating the pull-to-load setting. An empty later page only shows a "no
                        // more data" toast.
                        if (isRefresh) {
                            adapter.clearData();
                            recyclerLayout.showData(false);
                            return;
                        } else {
                            showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                        }
                    }
                    // A page shorter than Variable.DEFAULT_COUNT is taken as the last one, so
                    // pulling for more is turned off.
                    recyclerLayout.setPullLoadEnable(list.size() >= Variable.DEFAULT_COUNT);
                    recyclerLayout.showData(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                // The failure view appears only when nothing is shown, so rows from the cache or
                // from earlier pages stay visible after an error.
                if (adapter.getAdapterItemCount() == 0) {
                    recyclerLayout.showFailure();
                }
                recyclerLayout.stopRefresh();
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });
    }
}
