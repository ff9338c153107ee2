/*
 * Serves one ModSpotStyle6SortFragment per page. setList copies the new list, and POSITION_NONE
 * makes the pager rebuild every page.
 */
package com.zenbefen.android.factory.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenbefen.android.factory.fragment.ModSpotStyle6SortFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The spot module's sort pages; a new list replaces all pages.
 */
public class Spot6SortPagerAdapter extends FragmentStatePagerAdapter {
    private List<ModSpotStyle6SortFragment> list;

    public Spot6SortPagerAdapter(FragmentManager fm, List<ModSpotStyle6SortFragment> list) {
        super(fm);
        this.list = list;
    }

    public void setList(List<ModSpotStyle6SortFragment> list) {
        // A copy, so later changes to the caller's list do not alter the pages behind the pager's
        // back.
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be recreated after setList.
        return POSITION_NONE;
    }
}
