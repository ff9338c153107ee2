/*
 * Builds the launcher's view tree in code: a full-screen fragment container, with a fixed-height
 * menu bar laid over its bottom that holds one evenly weighted text item per configured menu sign.
 * showTab is the single path that swaps fragments. It hides the current fragment, then either
 * creates the target on its first visit through ConfigureUtils.getFragment or shows the instance
 * kept from before, recolours the items and records current. Menu taps, the tab-change event and
 * back all depend on current, which is -1 until a tab has been shown. The activity registers with
 * EventUtil once its views exist and unregisters in onDestroy.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher, the tabbed main UI: one module fragment per item of the bottom menu (configured in
 * app.json), the menu drawn over the fragments' bottom, whose height they get as MENU_HEIGHT. The
 * event ("mainTab", "changeTab", index) switches the tab; a tap on the tab shown posts RefreshData
 * under its sign; back goes to a ModuleBackEvent fragment. The menu hides while a video fills the
 * screen ("video_play_sign", "video_play_action", 2) and shows again on 1.
 */
public class MainActivity extends BaseActivity {
    /**
     * Module signs in menu order; index i here matches index i in menuItems and in fragments.
     */
    private final List<String> signs = new ArrayList<>();
    private final List<TextView> menuItems = new ArrayList<>();
    /**
     * Fragments created lazily per tab index; a slot stays null until its tab is first shown, or
     * while getFragment returns null for it.
     */
    private final Fragment[] fragments = new Fragment[32];
    private FrameLayout container;
    private LinearLayout menu;
    /**
     * Index of the tab shown, or -1 before the first successful showTab call.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Configured menu height, 50 when unset; Util.toDip converts it for the bar, while
        // fragments get the raw value in their arguments.
        int menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 50);
        FrameLayout root = new FrameLayout(this);
        container = new FrameLayout(this);
        // A generated id lets fragment transactions target this container.
        container.setId(View.generateViewId());
        root.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        menu = new LinearLayout(this);
        menu.setBackgroundColor(Color.WHITE);
        // Added after the container so the menu draws over the fragments, pinned to the bottom.
        root.addView(menu, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Util.toDip(menuHeight), Gravity.BOTTOM));
        signs.addAll(ConfigureUtils.getMenuSigns());
        for (int i = 0; i < signs.size(); i++) {
            final int index = i;
            TextView item = new TextView(this);
            item.setGravity(Gravity.CENTER);
            item.setText(ConfigureUtils.getModuleData(signs.get(i)).get("name"));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the tab already shown asks its module to refresh; showTab then
                    // returns at once because index equals current.
                    if (index == current) {
                        EventUtil.getInstance().post(signs.get(index), Constants.RefreshData, null);
                    }
                    showTab(index);
                }
            });
            // Width 0 with weight 1 splits the bar evenly: with 4 signs each item takes a quarter
            // of the width.
            menu.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            menuItems.add(item);
        }
        setContentView(root);
        // Registered after the menu exists, since the video event changes its visibility.
        EventUtil.getInstance().register(this);
        // With no configured signs no tab is shown and current stays -1.
        if (!signs.isEmpty()) {
            showTab(0);
        }
    }

    private void showTab(int index) {
        // Indices out of range, such as a bad event payload, and a reselection of the shown tab
        // are ignored.
        if (index < 0 || index >= signs.size() || index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0 && fragments[current] != null) {
            ft.hide(fragments[current]);
        }
        // First visit: the fragment gets its sign and menu height, and is added with the sign as
        // its tag. Later visits only show the kept instance, so its state survives tab switches.
        if (fragments[index] == null) {
            Bundle args = new Bundle();
            args.putString("sign", signs.get(index));
            args.putInt(Constants.MENU_HEIGHT, ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 50));
            fragments[index] = ConfigureUtils.getFragment(args);
            // When getFragment yields null nothing is added and the slot stays null, so the next
            // visit tries again.
            if (fragments[index] != null) {
                ft.add(container.getId(), fragments[index], signs.get(index));
            }
        } else {
            ft.show(fragments[index]);
        }
        // Committed synchronously, even after state is saved, so the switch takes effect before
        // the colours change.
        ft.commitNowAllowingStateLoss();
        for (int i = 0; i < menuItems.size(); i++) {
            // The selected item turns red; every other item turns dark grey.
            menuItems.get(i).setTextColor(i == index ? Color.parseColor("#D8312A") : Color.DKGRAY);
        }
        // Set even when no fragment could be created, so a tap on this tab afterwards counts as a
        // reselection.
        current = index;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        // Only Integer payloads switch tabs; showTab drops indices out of range.
        if (EventUtil.isEvent(event, "mainTab", "changeTab") && event.object instanceof Integer) {
            showTab((Integer) event.object);
        } else if (EventUtil.isEvent(event, "video_play_sign", "video_play_action")) {
            // Value 2 means full-screen video and hides the menu; any other value shows it.
            menu.setVisibility((Integer) event.object == 2 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the shown fragment when it handles back itself; otherwise the default
        // activity behaviour applies.
        Fragment fragment = current >= 0 ? fragments[current] : null;
        if (fragment instanceof ModuleBackEvent) {
            ((ModuleBackEvent) fragment).goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so no event reaches a destroyed activity.
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }
}
