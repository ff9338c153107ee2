/*
 * Builds a pager screen whose pages and action-bar tabs come from a module list fetched from the
 * "app_head" API URL. getContentView reads the wanted module id from the arguments, prepares the
 * pager and starts the request. A valid response, or else the cached copy, is parsed into
 * ModuleBean entries; each entry becomes a child fragment plus a RadioButton in the action bar's
 * title view. Tab clicks move the ViewPager, and page changes come back through changeState to
 * recolour the buttons, with lastPosition shared between the two paths. setActionBarTab must run
 * before changeState, because btn_list only exists after it.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.InformationPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.constants.InfomationModuleData;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.modinformationbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ShapeUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

public class InformationFragment extends BaseSimpleFragment {

    /**
     * Reused across reloads: it is cleared and refilled for each parsed list and then handed to
     * the adapter.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private ViewPager mViewPager;
    private InformationPagerAdapter adapter;
    /**
     * Page whose module id matches the "m" argument; when no entry matches it keeps its previous
     * value, 0 at first.
     */
    private int index = 0;
    private String module_id;
    private int navBarBackground, titleColor;

    private ArrayList<RadioButton> btn_list;
    /**
     * -1 means no button has been checked yet, so changeState has no previous button to uncheck.
     */
    private int lastPosition = -1;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.info_layout, null);
        module_id = getArguments().getString("m");
        navBarBackground = InfomationModuleData.getNavBarBackground(module_data);
        titleColor = InfomationModuleData.getNavBarTitleColor(module_data);
        initBaseViews(mContentView);
        initViews();
        setListener();
        // The request starts last because its callbacks use mViewPager, module_id and both colours
        // set above.
        getAppModuleData();
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Blank, because setActionBarTab puts the tab strip in the title area instead.
        actionBar.setTitle("");
    }

    private void initViews() {
        mViewPager = mContentView.findViewById(R.id.view_pager);
        // In the tabbed main UI, for a module that is not under "more", the pager bottom is padded
        // by the menu height; a height of 0 leaves the padding unchanged.
        if (ConfigureUtils.getMainUI() == MainUI.tabbed && !ConfigureUtils.isMoreModule(sign)) {
            int height = InfomationModuleData.getMenuHeight();
            if (height != 0) {
                mViewPager.setPadding(0, 0, 0, Util.toDip(height));
            }
        }
    }

    private void getAppModuleData() {
        final String url = ConfigureUtils.getUrl(api_data, "app_head");
        // The cached copy is read before the request so an error or invalid answer can still render
        // the last saved response.
        final DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // A valid answer is saved under its URL before display, so a later failure or
                // invalid answer can fall back to it.
                if (ValidateHelper.isValidData(mContext, response)) {
                    Util.save(fdb, DBListBean.class, response, url);
                    showContentView(false,mContentView);
                    adapterModuleData(response);
                } else if (bean != null) {
                    adapterModuleData(bean.getData());
                    showContentView(false,mContentView);
                } else {
                    showLoadingFailureContainer(false,mContentView);
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String msg) {
                if (bean != null) {
                    adapterModuleData(bean.getData());
                    showContentView(false,mContentView);
                } else {
                    showLoadingFailureContainer(false,mContentView);
                }
            }
        });
    }

    private void setListener() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Checks the new button and gives it navBarBackground text, then returns the previous button
     * to titleColor. Example moving from 0 to 2: button 2 is checked, button 0 gets its
     * left-rounded (5,5,0,0) background back, is unchecked and gets titleColor text. Calling again
     * with the current position changes nothing.
     */
    private void changeState(int position) {
        if (lastPosition != position) {
            btn_list.get(position).setChecked(true);
            btn_list.get(position).setTextColor(navBarBackground);
            if (position == 0) {
                btn_list.get(position).setBackgroundDrawable(ShapeUtil.getDrawable(navBarBackground, titleColor));
            } else {
                btn_list.get(0).setBackgroundDrawable(ShapeUtil.getDrawable(navBarBackground, titleColor, 5, 5, 0, 0));
            }
            if (lastPosition != -1) {
                btn_list.get(lastPosition).setChecked(false);
                btn_list.get(lastPosition).setTextColor(titleColor);
            }
        }
        // Set even when unchanged, so the next call compares against the page now shown.
        lastPosition = position;
    }

    /**
     * An empty or unparsable list returns early and leaves the current pages and tabs in place.
     */
    private void adapterModuleData(String response) {
        List<ModuleBean> list = JsonUtil.parseModule(response);
        if (list == null || list.size() == 0) {
            return;
        }

        fragmentList.clear();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            ModuleBean bean = list.get(i);
            Bundle bundle = new Bundle();
            // If several entries share the requested id, the last one wins.
            if (TextUtils.equals(module_id, bean.getModule_id())) {
                index = i;
            }
            bundle.putString("sign", bean.getModule_id());
            bundle.putString("HIDE_ACTIONBAR", "1");
            bundle.putString("outlink", bean.getOutlink());
            fragmentList.add(ConfigureUtils.getFragment(bundle));
        }
        // Tabs are rebuilt before changeState, because that method indexes btn_list, which this
        // call replaces.
        setActionBarTab(list);

        // The adapter is made once, with the activity's fragment manager; later loads pass the
        // refilled list through setList.
        if (adapter == null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            adapter = new InformationPagerAdapter(fragmentManager, fragmentList);
            mViewPager.setAdapter(adapter);
        } else {
            adapter.setList(fragmentList);
        }
        // Called directly because setCurrentItem raises no page-selected callback when the pager
        // already shows index, so the highlight would otherwise not be set.
        changeState(index);
        mViewPager.setCurrentItem(index);
    }

    /**
     * Each call inflates a new RadioGroup title view with one button per module. A button's tag
     * holds its index as a string, which is read back on click. The first button is rounded on the
     * left (5,5,0,0) and the last on the right (0,0,5,5); middle buttons are square. With one
     * module, k == 0 wins, so that button gets only the left rounding.
     */
    public void setActionBarTab(List<ModuleBean> list) {
        btn_list = new ArrayList<RadioButton>();
        RadioGroup rg;
        View tab_layout;
        tab_layout = LayoutInflater.from(mContext).inflate(R.layout.wx_style_tab, null);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tab_layout.setLayoutParams(relativeParams);

        rg = tab_layout.findViewById(R.id.tab_radio_group);
        rg.setGravity(Gravity.CENTER);

        for (int k = 0; k < list.size(); k++) {
            RadioButton tab_rb = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.wx_style_radiobtn, null);
            tab_rb.setText(list.get(k).getName());
            tab_rb.setTextColor(titleColor);
            tab_rb.setTag(k + "");
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            if (k != 0) {
                // Every button but the first is shifted one dip left, onto its neighbour.
                params.setMargins(Util.toDip(-1.0F), Util.toDip(7.0F), 0, Util.toDip(7.0F));
            } else {
                params.setMargins(0, Util.toDip(7.0F), 0, Util.toDip(7.0F));
            }
            params.gravity = Gravity.CENTER;
            params.weight = 1;
            tab_rb.setLayoutParams(params);
            if (k == 0) {
                tab_rb.setBackgroundDrawable(ShapeUtil.getDrawable(navBarBackground, titleColor, 5, 5, 0, 0));
            } else if (k == list.size() - 1) {
                tab_rb.setBackgroundDrawable(ShapeUtil.getDrawable(navBarBackground, titleColor, 0, 0, 5, 5));
            } else {
                tab_rb.setBackgroundDrawable(ShapeUtil.getDrawable(navBarBackground, titleColor, 0, 0, 0, 0));
            }

            tab_rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moving the pager triggers onPageSelected, which then updates the button
                    // states through changeState.
                    mViewPager.setCurrentItem(ConvertUtils.toInt(v.getTag().toString()));
                }
            });
            rg.addView(tab_rb);
            btn_list.add(tab_rb);
        }
        actionBar.setTitleView(tab_layout);
    }

    @Override
    public void left2Right() {
    }

}
