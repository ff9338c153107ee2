/*
 * Drives the contribute screens, both through MainActivity's tabs and through direct activity
 * launches, against the BackendServer whose port BackendRule publishes, reusing AppStartTest's
 * find, waitFor and settle. Every test starts signed out and ends with the request pool drained.
 * The helpers build on one another: tab opens a launcher tab by its label, write opens the editor
 * through the 投稿 menu, pick answers the album request with files, publish presses 发布, and listed
 * waits until the 爆料 list's first post has a given title. call talks to the server directly to
 * seed or count posts outside the app, so counts include posts left by earlier tests in the class.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppStartTest.find;
import static com.zenbefen.android.factory.AppStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.adapter.ContributeDataListStyle2;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.modcontributestyle8.R;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Contribute8Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.VerifyUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.MediaSelectorUtil;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The contribute modules from the launcher's tabs 爆料 (style 2) and 我的投稿 (style 8), their
 * editor and detail screens, and the picking and captcha helpers, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContributeTest {
    /**
     * One server for the class. Tests that close it with up(false) reopen it in finally, because
     * later tests depend on it.
     */
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    @After
    public void settle() throws Exception {
        AppStartTest.settle();
    }

    /**
     * The user token and id are static, so a sign-in in one test would otherwise carry into the
     * next. Clearing them makes the posting test meet the sign-in refusal first, and makes the
     * mine list show its login layout.
     */
    @Before
    public void signedOut() {
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_ID = "";
    }

    /** A backend request, e.g. posting with its parameters in the query. */
    static String call(String method, String query) throws Exception {
        // Connects straight to the class server's port, independent of the app's configuration.
        // getInputStream throws an IOException for error statuses, so a refused request fails the
        // test here.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.getPort() + "/" + query).openConnection();
        c.setRequestMethod(method);
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    static MainActivity tab(String name) {
        // Clicks the first TextView whose full text equals the label. A missing label makes get()
        // throw NoSuchElementException.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        text(activity.getWindow().getDecorView(), name).performClick();
        return activity;
    }

    static TextView text(View root, String text) {
        // The match is on the whole text, not a substring, and the first hit is taken in find's
        // depth-first order, so the outermost view with that text wins.
        return find(root, TextView.class).stream().filter(t -> text.contentEquals(t.getText())).findFirst().get();
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs whatever falls due. With 0, it runs only
        // what is already due.
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static ContributeDataListStyle2 dataList(Object fragment) throws Exception {
        // The pager is a private field of the fragment, read by reflection, so renaming it breaks
        // these tests at run time.
        Field f = ModContributeStyle2AllFragment.class.getDeclaredField("dataList");
        f.setAccessible(true);
        return (ContributeDataListStyle2) f.get(fragment);
    }

    @Test
    public void style2PagerShowsTheSortsPostsRetriesJumpsToItsColumnReloadsAndGoesBack() throws Exception {
        // The first load fails on the closed port, so the retry text appears. Only then is the
        // server reopened, so the retry click is what loads the pager.
        backend.up(false);
        MainActivity activity = tab("爆料");
        ModContributeStyle2AllFragment fragment = (ModContributeStyle2AllFragment) activity.getSupportFragmentManager().findFragmentByTag("contribute2");
        View root = fragment.getView();
        waitFor(() -> text(root, "加载失败，点击重试").isShown());
        backend.up(true);
        text(root, "加载失败，点击重试").performClick();
        ContributeDataListStyle2 pager = dataList(fragment);
        // getSubView(0) is null until the pager builds its first page. The served data has four
        // sorts, and the first one holds five posts.
        waitFor(() -> pager.getSubView(0) != null && pager.getSubView(0).getAdapter().getCount() == 5);
        assertEquals(4, pager.getViewPager().getAdapter().getCount());
        pager.getViewPager().setCurrentItem(1);
        // Switching to page 1 loads its own sort, which holds two posts.
        waitFor(() -> pager.getSubView(1).getAdapter().getCount() == 2);

        // A second fragment gets the string "3" as its columnIndex argument and is added over the
        // content view. After 3 s of looper time, its pager must stand on index 3.
        ModContributeStyle2AllFragment jumping = new ModContributeStyle2AllFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("sign", "contribute2");
        args.putString("columnIndex", "3");
        jumping.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, jumping).commitNow();
        ViewPager jumped = dataList(jumping).getViewPager();
        waitFor(() -> jumped.getAdapter() != null);
        idle(3000);
        assertEquals(3, jumped.getCurrentItem());

        // Adds one post on the server, then posts the refrshList event on the contribute2 channel.
        // This makes page 0 reload and grow from five to six.
        call("POST", "contribute?access_token=t2&title=" + URLEncoder.encode("新投稿", "UTF-8"));
        pager.getViewPager().setCurrentItem(0);
        EventUtil.getInstance().post("contribute2", "refrshList", "success");
        waitFor(() -> pager.getSubView(0).getAdapter().getCount() == 6);
        ListViewLayout list = pager.getSubView(0);
        // After scrolling away from the top, this clicks the 爆料 label that has a click listener,
        // skipping views with the same text but no listener. The current list is then
        // smooth-scrolled back to position 0.
        list.getListView().smoothScrollToPosition(4);
        find(activity.getWindow().getDecorView(), TextView.class).stream()
                .filter(t -> "爆料".contentEquals(t.getText()) && t.hasOnClickListeners()).findFirst().get().performClick();
        assertEquals(0, shadowOf(list.getListView()).getSmoothScrolledPosition());

        // After ☰ is clicked, the first back press leaves the activity running and only the second
        // finishes it.
        text(root, "☰").performClick();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    static ModContributeStyle8EditActivity edit(Intent intent) {
        return Robolectric.buildActivity(ModContributeStyle8EditActivity.class, intent).setup().get();
    }

    /** The editor of the kind picked (图片, 视频, 语音) in the write menu of the launcher's 爆料 tab. */
    static ModContributeStyle8EditActivity write(MainActivity activity, int kind) {
        // The kind is the menu item position: 0 for photos, 1 for video, 2 for voice. The intent
        // the menu starts is then built into an editor.
        text(activity.getWindow().getDecorView(), "投稿").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(kind);
        return edit(shadowOf(activity).getNextStartedActivity());
    }

    /** The first post of the launcher's 爆料 list once it is the one titled so. */
    static ContributeBean listed(MainActivity activity, String title) throws Exception {
        // Polls for the title because the list reloads asynchronously after a post. Earlier posts
        // may already be on the page, so only the first item is compared.
        ContributeDataListStyle2 pager = dataList(activity.getSupportFragmentManager().findFragmentByTag("contribute2"));
        waitFor(() -> pager.getSubView(0) != null && pager.getSubView(0).getAdapter().getCount() > 0
                && title.equals(((ContributeBean) pager.getSubView(0).getAdapter().getItem(0)).getTitle()));
        return (ContributeBean) pager.getSubView(0).getAdapter().getItem(0);
    }

    /**
     * pickType is a string, and the tests use "0" for photos, "1" for video and "2" for voice.
     * Each type keeps its own draft.
     */
    static Intent editIntent(String pickType) {
        return new Intent(RuntimeEnvironment.getApplication(), ModContributeStyle8EditActivity.class)
                .putExtra("sign", "contribute2").putExtra("pickType", pickType);
    }

    /** A file picked in the album, as the picker answers. */
    static void pick(ModContributeStyle8EditActivity e, int requestCode, String... names) throws Exception {
        // Opens the pick menu and chooses item 1, the album. The request must carry the expected
        // code: 77 for photos and 78 for video in these tests.
        e.findViewById(R.id.contribute8_edit_pick_click_ll).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult asked = shadowOf(e).getNextStartedActivityForResult();
        assertEquals(requestCode, asked.requestCode);
        Intent data = new Intent();
        // Each name becomes a three-byte file in the app's files directory. The first URI creates
        // the ClipData and the rest are added to it, so several names arrive as one multi-pick
        // answer.
        for (String name : names) {
            File file = new File(e.getFilesDir(), name);
            Files.write(file.toPath(), new byte[]{1, 2, 3});
            Uri uri = Uri.fromFile(file);
            if (data.getClipData() == null) {
                data.setClipData(ClipData.newRawUri(name, uri));
            } else {
                data.getClipData().addItem(new ClipData.Item(uri));
            }
        }
        // Delivers the answer to the editor's onActivityResult with RESULT_OK for the request it
        // started.
        shadowOf(e).receiveResult(asked.intent, Activity.RESULT_OK, data);
    }

    static void publish(ModContributeStyle8EditActivity e) {
        text(e.getWindow().getDecorView(), "发布").performClick();
    }

    @Test
    public void editorPostsTitleTextAndPhotosWithProgressSigningInWhenRefusedAndThePostIsListedAsMine() throws Exception {
        MainActivity activity = tab("爆料");
        ContributeDataListStyle2 pager = dataList(activity.getSupportFragmentManager().findFragmentByTag("contribute2"));
        waitFor(() -> pager.getSubView(0) != null && pager.getSubView(0).getAdapter().getCount() > 0);
        // The list is loaded before the editor opens, so listed later compares against a settled
        // list.
        ModContributeStyle8EditActivity e = write(activity, 0);
        ((EditText) e.findViewById(R.id.contribute8_edit_title_et)).setText("路口积水");
        ((EditText) e.findViewById(R.id.contribute8_edit_content_et)).setText("下雨后路口积水很深");
        pick(e, 77, "a.jpg", "b.jpg");
        RecyclerView grid = e.findViewById(R.id.contribute8_edit_pic_rv);
        // Two picked photos give three items in the picture grid.
        assertEquals(3, grid.getAdapter().getItemCount());
        // Signed out, the first publish is refused with 请先登录, and afterwards the token is
        // local-user-token. That makes the second publish go through.
        publish(e);
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("local-user-token", Variable.SETTING_USER_TOKEN);
        publish(e);
        waitFor(e::isFinishing);
        // Picks the bar whose progress reached 100. It is hidden once the upload is done, and the
        // last toast carries +5.
        ProgressBar progress = find(e.getWindow().getDecorView(), ProgressBar.class).stream()
                .filter(p -> p.getProgress() == 100).findFirst().get();
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("+5"));
        listed(activity, "路口积水");

        // The 我的投稿 tab, now signed in with the token the editor set, lists this post first with
        // both photo paths in picking order.
        RecyclerViewLayout mine = find(tab("我的投稿").getWindow().getDecorView(), RecyclerViewLayout.class).get(0);
        waitFor(() -> mine.getAdapter().getAdapterItemCount() > 0);
        ContributeBean post = (ContributeBean) mine.getAdapter().getItems().get(0);
        assertEquals("路口积水", post.getTitle());
        assertEquals(2, post.getPicsList().size());
        assertTrue(post.getPicsList().get(0).endsWith("a.jpg"));
    }

    @Test
    public void editorRefusesAMissingTitleOrTextAndTooShortTextOfPhotoPostsOnly() throws Exception {
        // Checks run in order: missing title, missing text, then text shorter than five characters
        // (太短 is two).
        ModContributeStyle8EditActivity e = edit(editIntent("0"));
        EditText title = e.findViewById(R.id.contribute8_edit_title_et);
        EditText content = e.findViewById(R.id.contribute8_edit_content_et);
        publish(e);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        title.setText("标题");
        publish(e);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        content.setText("太短");
        publish(e);
        assertEquals("内容不能少于5个字", ShadowToast.getTextOfLatestToast());

        // With a token set and only a title, a video post is accepted, so the text checks apply to
        // photo posts only.
        Variable.SETTING_USER_TOKEN = "t-video";
        MainActivity activity = tab("爆料");
        ModContributeStyle8EditActivity video = write(activity, 1);
        ((EditText) video.findViewById(R.id.contribute8_edit_title_et)).setText("一段视频");
        pick(video, 78, "v.mp4");
        RecyclerView grid = video.findViewById(R.id.contribute8_edit_pic_rv);
        // One video fills one grid item. After 600 ms of looper time, a second pick is refused
        // because only one file is allowed.
        assertEquals(1, grid.getAdapter().getItemCount());
        idle(600);
        video.findViewById(R.id.contribute8_edit_pick_click_ll).performClick();
        assertEquals("只能上传一个文件，请先删除已有的", ShadowToast.getTextOfLatestToast());
        publish(video);
        waitFor(video::isFinishing);
        ContributeBean posted = listed(activity, "一段视频");
        // The video path travels as videoSource, with is_audio set to the string "0".
        assertTrue(posted.getVideoSource().endsWith("v.mp4") && "0".equals(posted.getIs_audio()));
    }

    @Test
    public void editorKeepsADraftPerTypeAndFailsItsUploadWhenTheBackendIsDown() throws Exception {
        ModContributeStyle8EditActivity e = edit(editIntent("0"));
        ((EditText) e.findViewById(R.id.contribute8_edit_title_et)).setText("草稿标题");
        // Cancelling and confirming with the positive button keeps the draft. idle(0) runs the
        // posted work before isFinishing is checked.
        text(e.getWindow().getDecorView(), "取消").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(e.isFinishing());
        // A new photo editor restores the saved title, while a video editor (pickType "1") starts
        // empty, so drafts are stored per type.
        ModContributeStyle8EditActivity again = edit(editIntent("0"));
        EditText title = again.findViewById(R.id.contribute8_edit_title_et);
        assertEquals("草稿标题", title.getText().toString());
        assertEquals("", ((EditText) edit(editIntent("1")).findViewById(R.id.contribute8_edit_title_et)).getText().toString());

        ((EditText) again.findViewById(R.id.contribute8_edit_content_et)).setText("这段内容足够长了");
        // With the server closed, the upload fails with 提交失败 and the editor stays open with its
        // input.
        backend.up(false);
        try {
            publish(again);
            waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(again.isFinishing());
        } finally {
            backend.up(true);
        }
        // Cancelling with the negative button this time discards the draft, so the next photo
        // editor starts with an empty title.
        text(again.getWindow().getDecorView(), "取消").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals("", ((EditText) edit(editIntent("0")).findViewById(R.id.contribute8_edit_title_et)).getText().toString());
    }

    private static void touch(View view, int action) {
        // Each event has down time 0 and the current uptime as its event time, at point (10,10)
        // inside the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    @Test
    public void recorderDropsClipsUnderTwoSecondsKeepsOneLongerClipAndPostsIt() throws Exception {
        // Both permissions must be granted before the press, or recording does not start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity activity = tab("爆料");
        ModContributeStyle8EditActivity e = write(activity, 2);
        View recorder = e.findViewById(R.id.contribute8_edit_audio_click_ll);
        View clip = e.findViewById(R.id.contribute8_edit_audio_ll);
        // A press of 500 ms is refused as too short and no clip is shown. A press of 2100 ms is
        // kept and shown as 00:02, i.e. in whole seconds.
        touch(recorder, MotionEvent.ACTION_DOWN);
        Thread.sleep(500);
        touch(recorder, MotionEvent.ACTION_UP);
        assertEquals("录音时间过短，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, clip.getVisibility());
        Thread.sleep(600);
        touch(recorder, MotionEvent.ACTION_DOWN);
        Thread.sleep(2100);
        touch(recorder, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, clip.getVisibility());
        assertEquals("00:02", ((TextView) e.findViewById(R.id.contribute8_edit_audio_time_tv)).getText().toString());
        // Deleting the clip hides it again, so another one can be recorded.
        e.findViewById(R.id.contribute8_edit_audio_delete_iv).performClick();
        assertEquals(View.GONE, clip.getVisibility());

        touch(recorder, MotionEvent.ACTION_DOWN);
        Thread.sleep(2100);
        touch(recorder, MotionEvent.ACTION_UP);
        // audioUrl is private and read by reflection to find the path the recorder was given.
        Field clipPath = ModContributeStyle8EditActivity.class.getDeclaredField("audioUrl");
        clipPath.setAccessible(true);
        // The recorder's file, which Robolectric's MediaRecorder does not write.
        Files.write(new File((String) clipPath.get(e)).toPath(), new byte[]{1, 2, 3});
        Variable.SETTING_USER_TOKEN = "t-voice";
        ((EditText) e.findViewById(R.id.contribute8_edit_title_et)).setText("一段语音");
        publish(e);
        waitFor(e::isFinishing);
        ContributeBean posted = listed(activity, "一段语音");
        // A voice post travels in videoSource as an .amr file with is_audio set to "1".
        assertTrue(posted.getVideoSource().endsWith(".amr") && "1".equals(posted.getIs_audio()));
    }

    /** A recorder whose prepare fails, e.g. as its file can't be written; start then throws as on a device. */
    @Implements(MediaRecorder.class)
    public static class UnpreparedRecorder extends ShadowMediaRecorder {
        /**
         * Makes the recorder's prepare fail with a checked IOException.
         */
        @Implementation
        @Override
        protected void prepare() {
            // raise lets a checked IOException escape a method that declares no throws clause.
            ContributeTest.<RuntimeException>raise(new IOException("cannot write the clip"));
        }

        @Implementation
        @Override
        protected void start() {
            // If the recorder still calls start after the failed prepare, this throws.
            throw new IllegalStateException("start called in state 2");
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so the compiler asks for no throws
     * clause while the thrown object stays the original exception.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void raise(Throwable t) throws T {
        throw (T) t;
    }

    @Test
    @Config(shadows = UnpreparedRecorder.class)
    public void recorderThatCannotPrepareItsClipDoesNotStartIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        View recorder = edit(editIntent("2")).findViewById(R.id.contribute8_edit_audio_click_ll);
        touch(recorder, MotionEvent.ACTION_DOWN);
        touch(recorder, MotionEvent.ACTION_UP);
        assertEquals("录音时间过短，请重试", ShadowToast.getTextOfLatestToast());
        idle(1000);
    }

    @Test
    public void myPostsShowACachedPostWithoutAnUpdateTime() throws Exception {
        Variable.SETTING_USER_TOKEN = "t-cached";
        backend.up(false);
        try {
            // Builds the same URL the mine list requests for offset 0 with an empty user_id, so
            // the saved row is what the tab shows offline. The row has only create_time, and the
            // time field stays empty.
            String url = ConfigureUtils.getUrl(ConfigureUtils.getApiData("contribute8"), "contribute_show_self", new java.util.HashMap<String, String>() {{
                put("access_token", "t-cached");
                put("user_id", "");
                put("offset", "0");
            }});
            Util.save(Util.getFinalDb(), DBListBean.class, "[{\"id\":\"9\",\"title\":\"旧投稿\",\"create_time\":\"1699996400\"}]", url);
            RecyclerViewLayout list = find(tab("我的投稿").getWindow().getDecorView(), RecyclerViewLayout.class).get(0);
            // Waits for a view holder, because the RecyclerView binds rows only after layout.
            waitFor(() -> list.getRecyclerview().findViewHolderForAdapterPosition(0) != null);
            View row = list.getRecyclerview().findViewHolderForAdapterPosition(0).itemView;
            assertEquals("", ((TextView) row.findViewById(R.id.contribute8_mine_time_tv)).getText().toString());
        } finally {
            backend.up(true);
        }
    }

    @Test
    public void myPostsNeedTheSignInArePagedBy20OpenTheDetailAndAreDeletedOnTheBackendToo() throws Exception {
        // Twenty-one posts under local-user-token ensure that at least one more page follows the
        // first 20.
        for (int i = 0; i < 21; i++) {
            call("POST", "contribute?access_token=local-user-token&title=p" + i);
        }
        MainActivity activity = tab("我的投稿");
        View root = activity.getSupportFragmentManager().findFragmentByTag("contribute8").getView();
        // Signed out, the tab shows its login layout. Its button signs in, and the first page then
        // holds 20 rows.
        assertTrue(root.findViewById(R.id.login_layout).isShown());
        root.findViewById(R.id.submit_login_btn).performClick();
        RecyclerViewLayout list = root.findViewById(R.id.recyclerViewLayout);
        waitFor(() -> list.getAdapter().getAdapterItemCount() == 20);
        // Counts all of this user's posts on the server with count=100. The total includes posts
        // left by earlier tests in this class.
        int all = JSON.parseArray(call("GET", "contribute_show_self?count=100&access_token=local-user-token")).size();
        RecyclerView rows = list.getRecyclerview();
        // Scrolling to the last loaded row makes the list fetch further pages until it holds all
        // of them.
        rows.scrollToPosition(19);
        waitFor(() -> list.getAdapter().getAdapterItemCount() == all);

        // Scrolls back and lets layout run so that position 0 has a view holder.
        rows.scrollToPosition(0);
        idle(100);
        RecyclerView.ViewHolder first = rows.findViewHolderForAdapterPosition(0);
        first.itemView.performClick();
        // The row click opens ModContributeStyle8DetailActivity with the post's id as the id
        // extra.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModContributeStyle8DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(((ContributeBean) list.getAdapter().getItems().get(0)).getId(), detail.getStringExtra("id"));

        // Deleting removes the row from the list and from the server, so both are one fewer.
        first.itemView.findViewById(R.id.contribute8_mine_delete_iv).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(all - 1, list.getAdapter().getAdapterItemCount());
        assertEquals(all - 1, JSON.parseArray(call("GET", "contribute_show_self?count=100&access_token=local-user-token")).size());
        idle(600);
        // With the server closed, a second delete fails. showedToast checks every toast shown, not
        // only the latest.
        backend.up(false);
        try {
            rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contribute8_mine_delete_iv).performClick();
            waitFor(() -> ShadowToast.showedToast("网络未连接"));
        } finally {
            backend.up(true);
        }
    }

    /**
     * Opens the detail screen on contribute8 and waits for a non-empty title, which means the
     * post's answer has been shown.
     */
    static ModContributeStyle8DetailActivity detail(String id) throws Exception {
        ModContributeStyle8DetailActivity d = Robolectric.buildActivity(ModContributeStyle8DetailActivity.class,
                new Intent().putExtra("sign", "contribute8").putExtra("id", id)).setup().get();
        TextView title = d.findViewById(R.id.contribute8_detail_header_title);
        waitFor(() -> title.getText().length() > 0);
        return d;
    }

    @Test
    public void detailShowsThePostAndItsCachedCommentsSharesAndPlaysAudioAndVideo() throws Exception {
        ModContributeStyle8DetailActivity d = detail("101");
        RecyclerViewLayout comments = d.findViewById(R.id.contribute8_detail_rv);
        // Post 101 comes with three comments and one picture. The comment page is also cached
        // under the URL built from these parameters, which is checked for a comment text.
        waitFor(() -> comments.getAdapter().getAdapterItemCount() == 3);
        assertEquals(1, ((ViewGroup) d.findViewById(R.id.contribute8_detail_header_pic_ll)).getChildCount());
        assertTrue(d.findViewById(R.id.contribute8_detail_header_edit_reply_ll).isShown());
        assertEquals("3", ((TextView) d.findViewById(R.id.contribute8_detail_comment_num_tv)).getText().toString());
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", new java.util.HashMap<String, String>() {{
            put("cid", "101");
            put("offset", "0");
            put("mod_uniqueid", "contribute");
            put("app_uniqueid", "contribute");
        }});
        assertTrue(((DBListBean) Util.find(Util.getFinalDb(), DBListBean.class, url)).getData().contains("说得好"));

        d.findViewById(R.id.contribute8_detail_comment_ll).performClick();
        // Takes the first shown image two levels inside the HogeActionBar. Item 1 of its menu
        // starts an activity whose content_url and pic_url come from the post.
        find(d.getWindow().getDecorView(), ImageView.class).stream().filter(View::isShown).filter(v -> v.getParent() != null
                && v.getParent().getParent() instanceof HogeActionBar).findFirst().get().performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent share = shadowOf(d).getNextStartedActivity();
        assertTrue(share.getStringExtra("content_url").endsWith("101.html?_hgOutLink=contribute/contributeDetail&id=101"));
        assertEquals("http://127.0.0.1:1/pics/lamp.jpg", share.getStringExtra("pic_url"));

        // Post 102 shows no time. For post 104, an audio post, the play button starts
        // AudioService. For post 103, a video post, the header click adds one VideoPlayerBase.
        assertEquals("", ((TextView) detail("102").findViewById(R.id.contribute8_detail_header_time_tv)).getText().toString());
        ModContributeStyle8DetailActivity audio = detail("104");
        View play = ((ViewGroup) audio.findViewById(R.id.contribute8_detail_header_audio_layout)).getChildAt(0);
        assertTrue(play.isShown());
        play.performClick();
        assertEquals(AudioService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        ModContributeStyle8DetailActivity video = detail("103");
        video.findViewById(R.id.contribute8_detail_header_video_rl).performClick();
        assertEquals(1, find(video.getWindow().getDecorView(), VideoPlayerBase.class).size());
    }

    @Test
    public void pickingHelpersAskTheAlbumOrTheCameraAndFindThePickedVideo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaSelectorUtil selector = new MediaSelectorUtil.Builder().with(activity).build();
        Contribute8Util.onUploadImageAction(selector, 9, new ArrayList<>(), activity);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(77, album.requestCode);
        assertEquals("image/*", album.intent.getType());
        Contribute8Util.onUploadVideoAction(selector, 1, new ArrayList<>(), activity);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Contribute8Util.TAKE_VIDEO_REQCODE, camera.requestCode);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        String[] found = new String[1];
        // A file URI is reduced to its path and handed to the callback, which stores it in the
        // one-slot array.
        Contribute8Util.getUploadVideoUrl(new Intent().setData(Uri.parse("file:///sdcard/v.mp4")), activity, (path, bitmap) -> found[0] = path);
        assertEquals("/sdcard/v.mp4", found[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ModContributeStyle8EditActivity e = edit(editIntent("1"));
        e.findViewById(R.id.contribute8_edit_pick_click_ll).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult recorded = shadowOf(e).getNextStartedActivityForResult();
        assertEquals(ModContributeStyle8EditActivity.TAKE_VIDEO_REQCODE, recorded.requestCode);
        // The editor handles the camera result itself and keeps the path in its private videoUrl.
        shadowOf(e).receiveResult(recorded.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/v.mp4")));
        Field videoUrl = ModContributeStyle8EditActivity.class.getDeclaredField("videoUrl");
        videoUrl.setAccessible(true);
        assertEquals("/sdcard/v.mp4", videoUrl.get(e));
    }

    @Test
    public void captchaDialogShowsTheServedImageRefusesEmptyInputRefreshesAndHandsOnCodeAndSession() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Slot 0 holds code/session, slot 1 the failure and slot 2 the dialog callback. Arrays let
        // the anonymous listener write results the test then reads.
        String[] got = new String[3];
        VerifyUtil.VerifyListener listener = new VerifyUtil.VerifyListener() {
            public void onVerifyListener(String code, String session) {
                got[0] = code + "/" + session;
            }

            public void onVerifyFail() {
                got[1] = "fail";
            }

            public void onVerifyDlgCallBack() {
                got[2] = "shown";
            }
        };
        // Fetches the image from the class server. The dialog callback fires once the dialog is up
        // with a drawable.
        VerifyUtil.getVerifyCode(activity, "http://localhost:" + backend.getPort() + "/verify_code", "1", listener, null);
        waitFor(() -> got[2] != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((ImageView) dialog.findViewById(com.zenbefen.android.factory.votebase.R.id.verify_img)).getDrawable() != null);
        View ok = dialog.findViewById(com.zenbefen.android.factory.votebase.R.id.verify_ok);
        // Empty input is refused with 请输入验证码, and the dialog stays open.
        ok.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        String first = VerifyUtil.getSessionId();
        // The refresh button fetches a new image and a new session id. The progress view hides
        // when the fetch is done.
        dialog.findViewById(com.zenbefen.android.factory.votebase.R.id.verify_btn).performClick();
        View progress = dialog.findViewById(com.zenbefen.android.factory.votebase.R.id.verify_progress);
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertFalse(first.equals(VerifyUtil.getSessionId()));
        ((EditText) dialog.findViewById(com.zenbefen.android.factory.votebase.R.id.verify_et)).setText("1234");
        // With text entered, OK hands on the code together with the current session id and closes
        // the dialog.
        ok.performClick();
        assertEquals("1234/" + VerifyUtil.getSessionId(), got[0]);
        assertFalse(dialog.isShowing());
        // Port 1 makes the fetch fail, which is reported through onVerifyFail.
        VerifyUtil.getVerifyCode(activity, "http://localhost:1/verify_code", "1", listener, null);
        waitFor(() -> "fail".equals(got[1]));
    }
}
