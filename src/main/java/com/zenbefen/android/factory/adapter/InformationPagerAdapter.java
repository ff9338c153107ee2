/*
 * Serves one prepared fragment per page from a list it holds. setList swaps in a new list, and
 * because every page reports POSITION_NONE, all pages are rebuilt.
 */
package com.zenbefen.android.factory.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * The pages of the information module, one module fragment each; a new list replaces all pages.
 */
public class InformationPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> list;

    public InformationPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    public void setList(List<Fragment> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives no pages instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page after notifyDataSetChanged,
        // so fragments from an earlier list are not kept.
        return POSITION_NONE;
    }
}
