package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * The mark under the selected tab, told which page is selected.
 */
public interface IPagerIndicator {

    void onPageSelected(int position);

    /**
     * The title views, in tab order, so the mark can be placed under them.
     */
    void onPositionDataProvide(List<View> titleViews);
}
