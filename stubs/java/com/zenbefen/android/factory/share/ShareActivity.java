/*
 * Stand-in for the app's share module (a share service that can't be had): a screen listing the
 * share platforms, with "收藏" (collect) too when the extra showCollection is true. A tap reports
 * the chosen platform (a toast and the result extra "platform") and closes the screen.
 */
package com.zenbefen.android.factory.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ShareActivity extends Activity {
    private static final String[] PLATFORMS = {"微信", "朋友圈", "微博", "QQ"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.BOTTOM);
        for (String platform : PLATFORMS) {
            addItem(root, platform);
        }
        if (getIntent().getBooleanExtra("showCollection", false)) {
            addItem(root, "收藏");
        }
        setContentView(root);
    }

    private void addItem(LinearLayout root, final String platform) {
        TextView item = new TextView(this);
        item.setText(platform);
        item.setGravity(Gravity.CENTER);
        item.setPadding(0, 30, 0, 30);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ShareActivity.this, "分享到" + platform + "：" + getIntent().getStringExtra("title"), Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK, new Intent().putExtra("platform", platform));
                finish();
            }
        });
        root.addView(item);
    }
}
