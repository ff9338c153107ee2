/*
 * Pairs each fragment with the weekday and day-of-month strings at the same index. The page title
 * is the day string only, and getTabView inflates a custom tab that shows both strings.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenbefen.android.factory.modvodstyle9.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One fragment per date tab; a tab's view shows its weekday over its day of the month. Pages
 * learn that they are shown through setUserVisibleHint.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {
    /**
     * fragments, weeks and days are read by the same position, so weeks and days need at least as
     * many entries as there are fragments.
     */
    private final List<Fragment> fragments;
    private final ArrayList<String> weeks;
    private final ArrayList<String> days;
    private final Context context;

    public TabFragmentAdapter(List<Fragment> fragments, ArrayList<String> weeks, ArrayList<String> days,
                              FragmentManager fm, Context context) {
        super(fm);
        this.fragments = fragments;
        this.weeks = weeks;
        this.days = days;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only the day number is used as the title; the weekday appears only in getTabView.
        return days.get(position);
    }

    public View getTabView(int position) {
        // Inflated without a parent, so the view is returned unattached for the caller to place in
        // its tab.
        View view = LayoutInflater.from(context).inflate(R.layout.vod9_dianbo_tab_item, null);
        ((TextView) view.findViewById(R.id.week_en)).setText(weeks.get(position));
        ((TextView) view.findViewById(R.id.date_num)).setText(days.get(position));
        return view;
    }
}
