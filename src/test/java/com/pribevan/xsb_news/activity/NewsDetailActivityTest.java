/*
 * Opens the news detail screen for articles served by the local backend and checks the title bar's
 * colour, icon tint and share icon. For article 101 the bar is transparent with white icons, turns
 * white with black icons once the list has scrolled 500 px, and turns back below that. Article
 * 102, whose first row is its title text, shows the white bar from the start. Native graphics mode
 * lets the tests read real drawable colours and tints.
 */
package com.pribevan.xsb_news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevan.xsb_news.R;

import com.zenbefen.android.factory.BackendRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsDetailActivityTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /** The detail of the article id, once its rows show. */
    private static NewsDetailActivity open(String id) throws InterruptedException {
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        RecyclerView list = activity.findViewById(R.id.news_detail_rv);
        // Waits up to 300 rounds, sleeping 10 ms and advancing the main looper by 100 ms, until
        // the list shows a row; rows appear only after the backend answers.
        for (int i = 0; i < 300 && list.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(list.getChildCount() > 0);
        return activity;
    }

    /** The bar's colour, the icons' tint and the right button's icon. */
    private static void assertBar(NewsDetailActivity activity, int background, int tint, int icon) {
        // The background must be a plain ColorDrawable; any other drawable fails the cast.
        assertEquals(background, ((ColorDrawable) activity.titleView.getBackground()).getColor());
        ImageView back = activity.titleView.findViewById(com.pribevan.mvp.R.id.mvp_title_back_iv);
        assertEquals(tint, back.getImageTintList().getDefaultColor());
        TextView share = activity.titleView.findViewById(com.pribevan.mvp.R.id.mvp_title_right_one_tv);
        // Compares the resource id the share icon was created from, not its pixels.
        assertEquals(icon, shadowOf(share.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    @Test
    public void titleBarIsTransparentWithWhiteIconsForTheFirst500pxOfScrollEitherWay() throws Exception {
        NewsDetailActivity activity = open("101");
        RecyclerView list = activity.findViewById(R.id.news_detail_rv);
        assertBar(activity, Color.TRANSPARENT, Color.WHITE, R.drawable.app_navigation_icon_share_white);
        list.scrollBy(0, 499);
        assertBar(activity, Color.TRANSPARENT, Color.WHITE, R.drawable.app_navigation_icon_share_white);
        // 499 px keeps the transparent bar, the 500th pixel switches it, and scrolling back 1 px
        // switches it back, so the threshold is 500 in both directions.
        list.scrollBy(0, 1);
        assertBar(activity, Color.WHITE, Color.BLACK, R.drawable.app_navigation_icon_share);
        list.scrollBy(0, -1);
        assertBar(activity, Color.TRANSPARENT, Color.WHITE, R.drawable.app_navigation_icon_share_white);
    }

    @Test
    public void anArticleWithoutHeadPictureKeepsTheNormalBar() throws Exception {
        NewsDetailActivity activity = open("102");
        RecyclerView list = activity.findViewById(R.id.news_detail_rv);
        assertEquals("社区食堂开进老小区 老人吃饭不再犯难", ((TextView) list.getChildAt(0)).getText().toString());
        assertBar(activity, Color.WHITE, Color.BLACK, R.drawable.app_navigation_icon_share);
    }
}
