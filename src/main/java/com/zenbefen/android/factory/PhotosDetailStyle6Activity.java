/*
 * Supplies the style-6 photo detail layout to the base activity and asks for a share bundle with
 * showCollection set to true. initView only defers to the base.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.compnewsdetailstyle6.R;

public class PhotosDetailStyle6Activity extends PhotosDetailSimpleBaseActivity {
    @Override
    protected int getResId() {
        return R.layout.photo_detail_style6;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected Bundle getShareBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showCollection", true);
        return bundle;
    }

}
