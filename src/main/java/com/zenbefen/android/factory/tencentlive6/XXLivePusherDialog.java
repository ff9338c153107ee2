package com.zenbefen.android.factory.tencentlive6;

import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle6.R;

/**
 * The room panel over the live picture: the live's title once it starts.
 */
public class XXLivePusherDialog {
    private final TextView titleView;

    public XXLivePusherDialog(View roomView) {
        titleView = roomView.findViewById(R.id.live_room_title);
    }

    public void startLive(SpotBean bean) {
        titleView.setText(bean.getTitle());
        titleView.setVisibility(View.VISIBLE);
    }
}
