/*
 * Drives the style-6 news, photo and video detail activities under Robolectric against the
 * class-wide backend. Most tests first build an intent the way a list row would through Go2Util
 * and check which activity it names. They then start that activity and wait until its bridge web
 * view has received HTML. After that they inspect the bottom bar's counts and icons, the credit
 * toasts and the share intent. The like and favourite test expects a second activity for the same
 * id to show what the first one set.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppStartTest.find;
import static com.zenbefen.android.factory.AppStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.share.ShareActivity;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.NewsDetailBottomNewStyle6;
import com.zenbefen.android.factory.views.jswebview.SimpleBridgeWebView;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The style-6 news, photo and video detail screens, opened the way list rows open an item. */
@RunWith(RobolectricTestRunner.class)
public class DetailStyle6Test {
    /**
     * Created once for the whole class, so every test here talks to the same backend and sees
     * anything earlier tests left on it.
     */
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    @After
    public void settle() throws Exception {
        // Shared clean-up from AppStartTest, run after each test so work a screen leaves running
        // does not spill into the next test.
        AppStartTest.settle();
    }

    /** A list row's route to an item: its module, no screen name, the item id in the bundle. */
    private static Intent routeFromList(String module, String id) {
        // A real launcher is needed as the starting context, and Robolectric records the activity
        // Go2Util starts instead of launching it.
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        // The link is the module sign with an empty second part and a title parameter, and the
        // item id travels in the bundle.
        Go2Util.goTo(launcher, Go2Util.join(module, "", Collections.singletonMap("title", "t")), "", "", bundle);
        // Null when Go2Util starts nothing; the callers' getComponent() then throws, so an
        // unrouted module fails the test there.
        return shadowOf(launcher).getNextStartedActivity();
    }

    private static int drawableRes(ImageView view) {
        // Icons are compared by the resource id Robolectric recorded when the drawable was
        // created, since the drawable objects themselves cannot be compared.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static NewsDetailBottomNewStyle6 loadedBar(Activity activity) throws Exception {
        // The first bridge web view in the window is used; once it has loaded HTML, the detail
        // answer has arrived and the bar below can be checked.
        SimpleBridgeWebView web = find(activity.getWindow().getDecorView(), SimpleBridgeWebView.class).get(0);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return find(activity.getWindow().getDecorView(), NewsDetailBottomNewStyle6.class).get(0);
    }

    @Test
    public void newsArticleRendersFromTheTemplateWithCountsAndTheWatchCredit() throws Exception {
        Intent intent = routeFromList("news", "101");
        // Proves that the "news" module routes to the style-6 news activity before that activity
        // is started with the same intent.
        assertEquals(NewsDetailStyle6Activity.class.getName(), intent.getComponent().getClassName());
        Activity news = Robolectric.buildActivity(NewsDetailStyle6Activity.class, intent).setup().get();
        NewsDetailBottomNewStyle6 bar = loadedBar(news);
        String html = shadowOf(find(news.getWindow().getDecorView(), SimpleBridgeWebView.class).get(0)).getLastLoadDataWithBaseURL().data;
        // The rendered template must carry the item's title heading and body paragraph, plus the
        // read2 class.
        assertTrue(html.contains("<h1>城市绿道全线贯通</h1>") && html.contains("<p>市民可以步行或骑行游览。</p>") && html.contains("class=\"read2\""));
        // The like count is checked exactly as the bar formats it for this item.
        assertEquals("1.2w", bar.getSupportTv().getText().toString());
        assertEquals(R.drawable.newsdetail6_unsupport, drawableRes(bar.getSupportIv()));
        assertEquals(R.drawable.newsdetail6_uncollect, drawableRes(bar.getFavor()));
        // The watch credit appears later as a toast, so it is polled for rather than asserted at
        // once.
        waitFor(() -> "积分 +2".equals(ShadowToast.getTextOfLatestToast()));

        bar.getShare().performClick();
        // The share click must start ShareActivity carrying the article title.
        Intent share = shadowOf(news).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("城市绿道全线贯通", share.getStringExtra("title"));
    }

    @Test
    public void favouriteAndLikeAreKeptAndCountedByIntentWithAnId() throws Exception {
        // Starts the activity directly from sign and id extras, without going through the list
        // route.
        Intent intent = new Intent().putExtra("sign", "news").putExtra("id", "102");
        NewsDetailBottomNewStyle6 bar = loadedBar(Robolectric.buildActivity(NewsDetailStyle6Activity.class, intent).setup().get());
        assertEquals("8", bar.getSupportTv().getText().toString());
        // Favouriting swaps the icon at once, while the like count changes asynchronously and is
        // waited for, going from 8 to 9.
        bar.getFavor().performClick();
        assertEquals(R.drawable.newsdetail6_collected, drawableRes(bar.getFavor()));
        bar.getSupportIv().performClick();
        waitFor(() -> "9".contentEquals(bar.getSupportTv().getText()));
        assertEquals(R.drawable.newsdetail6_support, drawableRes(bar.getSupportIv()));
        // A second tap on like before leaving; the reopened screen still expects 9 and the liked
        // icon.
        bar.getSupportIv().performClick();

        // A new activity for the same id must show the like and the favourite set on the first
        // one.
        NewsDetailBottomNewStyle6 again = loadedBar(Robolectric.buildActivity(NewsDetailStyle6Activity.class, intent).setup().get());
        assertEquals("9", again.getSupportTv().getText().toString());
        assertEquals(R.drawable.newsdetail6_support, drawableRes(again.getSupportIv()));
        assertEquals(R.drawable.newsdetail6_collected, drawableRes(again.getFavor()));
        // Unfavouriting on the new screen swaps the icon back immediately.
        again.getFavor().performClick();
        assertEquals(R.drawable.newsdetail6_uncollect, drawableRes(again.getFavor()));
    }

    @Test
    public void anUnknownArticleShowsTheFailureView() throws Exception {
        Activity news = Robolectric.buildActivity(NewsDetailStyle6Activity.class,
                new Intent().putExtra("sign", "news").putExtra("id", "999")).setup().get();
        String failure = news.getString(R.string.load_failure_retry);
        // Passes once any TextView shows the load-failure text; isShown also requires every
        // ancestor to be visible.
        waitFor(() -> find(news.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(t -> failure.contentEquals(t.getText()) && t.isShown()));
    }

    @Test
    public void photoGalleryHandsShowCollectionToTheShareScreen() throws Exception {
        Intent intent = routeFromList("photos", "201");
        // Only the route is built here; the photos activity is started directly, without checking
        // which class the route named.
        Activity photos = Robolectric.buildActivity(PhotosDetailStyle6Activity.class, intent).setup().get();
        TextView brief = photos.findViewById(R.id.photo_brief);
        // The brief reads position/count and then the caption, so this waits until the first of
        // three photos is shown.
        waitFor(() -> "1/3 清晨的公园".contentEquals(brief.getText()));
        // The share control is found by its label, and findFirst().get() throws if no TextView has
        // that text.
        find(photos.getWindow().getDecorView(), TextView.class).stream()
                .filter(v -> "分享".contentEquals(v.getText())).findFirst().get().performClick();
        Intent share = shadowOf(photos).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The photo share must ask for the collection option and carry the title the screen sends,
        // which differs from the first photo's caption.
        assertTrue(share.getBooleanExtra("showCollection", false));
        assertEquals("初雪", share.getStringExtra("title"));
    }

    @Test
    public void videoGrantsTheWatchCreditAfterTheEffectiveTimeButNotWhenLeftEarlier() throws Exception {
        // Lowered before either video screen is built, so the same threshold applies to both
        // screens below.
        Variable.videoPlayEffectiveTime = 1;
        Intent intent = routeFromList("video", "301");
        ActivityController<VideoDetailStyle6Activity> left = Robolectric.buildActivity(VideoDetailStyle6Activity.class, intent).setup();
        loadedBar(left.get());
        // The first screen is finished and taken through pause, stop and destroy right after it
        // loads.
        left.get().finish();
        left.pause().stop().destroy();
        // About 2.5 seconds of real time, idling the main looper every 100 ms, so any credit still
        // scheduled would have posted its toast.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // Only the absence of the +3 text is checked, because the latest toast may come from
        // earlier work.
        assertNotEquals("积分 +3", ShadowToast.getTextOfLatestToast());

        // This screen stays open, so the +3 credit must arrive.
        Activity video = Robolectric.buildActivity(VideoDetailStyle6Activity.class, intent).setup().get();
        NewsDetailBottomNewStyle6 bar = loadedBar(video);
        assertEquals("2.5w", bar.getSupportTv().getText().toString());
        // The video screen must show its play image once loaded.
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_play_img).getVisibility());
        waitFor(() -> "积分 +3".equals(ShadowToast.getTextOfLatestToast()));
    }
}
