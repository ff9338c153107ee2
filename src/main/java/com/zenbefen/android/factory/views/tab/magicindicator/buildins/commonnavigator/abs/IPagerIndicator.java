package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

/**
 * The mark under the selected tab, told which page is selected.
 */
public interface IPagerIndicator {

    void onPageSelected(int position);
}
