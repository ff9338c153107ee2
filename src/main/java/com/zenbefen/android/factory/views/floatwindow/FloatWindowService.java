/*
 * Runs a service that adds one small image window over other apps, at the right edge and
 * vertically centered, and removes it when the service is destroyed. Each start command carries a
 * picture url and a link. The first start that passes the checks creates and adds the window.
 * Later starts reuse it, reloading the picture and replacing the tap action with their own link.
 */
package com.zenbefen.android.factory.views.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * The float window: a picture (indexPic) floating over the screens at the right edge while the
 * service runs; a tap opens its link (outlink). It needs the permission to draw over other apps.
 */
public class FloatWindowService extends Service {
    private WindowManager windowManager;
    private ImageView floatView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without an intent or the overlay permission no window is added, and START_NOT_STICKY
        // keeps the system from restarting the service with a null intent after it is killed.
        if (intent == null || !Settings.canDrawOverlays(this)) {
            return START_NOT_STICKY;
        }
        final String outlink = intent.getStringExtra("outlink");
        // floatView also marks that the window is attached, so repeated starts never add a second
        // window.
        if (floatView == null) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            floatView = new ImageView(this);
            // FLAG_NOT_FOCUSABLE leaves key input and focus with whatever is underneath; the
            // window type switches to TYPE_APPLICATION_OVERLAY from Android O on.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(Util.toDip(64), Util.toDip(64),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            windowManager.addView(floatView, lp);
        }
        ImageLoaderUtil.loadingImg(this, intent.getStringExtra("indexPic"), floatView, ImageLoaderUtil.loading_400, Util.toDip(64), Util.toDip(64));
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goTo(FloatWindowService.this, "", outlink, "", null);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // A window is removed only if one was added, and windowManager is set together with
        // floatView, so it is non-null here.
        if (floatView != null) {
            windowManager.removeView(floatView);
            floatView = null;
        }
        super.onDestroy();
    }
}
