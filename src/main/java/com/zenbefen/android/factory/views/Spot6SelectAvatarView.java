/*
 * Content for a dialog that picks an avatar source. It inflates a layout, sets the given title and
 * routes three clicks to one listener. Gallery reports 0, camera reports 1, and each then calls
 * goFinish; cancel calls only goFinish. Clicks do nothing while no listener is set.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.modspotstyle6.R;

public class Spot6SelectAvatarView extends LinearLayout {
    private View rootView;
    private LinearLayout select_gallery_layout;
    private LinearLayout select_camera_layout;
    private TextView cancle;
    private TextView dialog_title;

    public Spot6SelectAvatarView(Context context, String title) {
        super(context);
        initView(context, title);
    }

    private void initView(Context context, String title) {
        // Inflating with a null root drops the XML root's layout parameters, so addView gives
        // rootView default ones.
        rootView = LayoutInflater.from(context).inflate(R.layout.spot6_select_avatar_layout, null);
        select_gallery_layout = rootView.findViewById(R.id.select_gallery_layout);
        select_camera_layout = rootView.findViewById(R.id.select_camera_layout);
        cancle = rootView.findViewById(R.id.dialog_cancel_btn);
        dialog_title = rootView.findViewById(R.id.dialog_title);
        dialog_title.setText(title);
        setListens();
        addView(rootView);
    }

    private void setListens() {
        select_gallery_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (avatarSelectListener != null) {
                    avatarSelectListener.onAvatarSelect(0);
                    avatarSelectListener.goFinish();
                }
            }
        });
        select_camera_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (avatarSelectListener != null) {
                    avatarSelectListener.onAvatarSelect(1);
                    avatarSelectListener.goFinish();
                }
            }
        });
        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (avatarSelectListener != null) {
                    avatarSelectListener.goFinish();
                }
            }
        });
    }

    public void setOnAvatarSelectListener(OnAvatarSelectListener avatarSelectListener) {
        this.avatarSelectListener = avatarSelectListener;
    }


    /**
     * Null until setOnAvatarSelectListener is called, which the click handlers check each time.
     */
    private OnAvatarSelectListener avatarSelectListener;

    public interface OnAvatarSelectListener {
        /**
         * from is 0 for the gallery choice and 1 for the camera choice.
         */
        void onAvatarSelect(int from);

        void goFinish();
    }
}
