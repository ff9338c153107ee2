/*
 * Tests that a live-room helper, given a spot bean with one live info, picks a stream URL and
 * hands it to a MediaPlayer, shows the room title and the blurred cover, and offers a replay after
 * a disconnect. Robolectric's shadow MediaPlayer is set up so that any source can play, and every
 * player created is collected in order. The data source of the last collected player therefore
 * tells which URL was chosen, and an unchanged player count shows that nothing was played.
 */
package com.zenbefen.android.factory.tencentlive6.helper;

import static com.zenbefen.android.factory.AppStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.modspotstyle6.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics makes the Bitmap created and compressed below yield real PNG bytes that can be
 * decoded again as a cover.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveVisitorTest {
    /**
     * Filled by the create listener registered in setup, in creation order, so the last element is
     * the player of the latest room entered.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private Activity activity;
    private FrameLayout room;

    @Before
    public void roomWithPlayableStreams() {
        // Every data source is described as 60000 ms long with no preparation delay, so any URL
        // the helper picks can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Registered before the activity or any visitor exists, so no player is created without
        // being collected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        room = new FrameLayout(activity);
        // The room is the content view, so views the helper adds to it are attached to a window
        // and can be found by id.
        activity.setContentView(room);
    }

    /**
     * Builds a bean titled with a fixed string and holding one live info with the given url and
     * flv stream, then enters the room; a null picture leaves the index picture unset.
     */
    private LiveVisitor enter(String url, String flv, String picture) {
        SpotLiveInfo info = new SpotLiveInfo();
        info.setUrl(url);
        SpotLiveInfo.PlayStream stream = new SpotLiveInfo.PlayStream();
        stream.setFlv(flv);
        info.setPlay_stream(stream);
        SpotBean bean = new SpotBean();
        bean.setTitle("夜跑直播");
        // A mutable copy of the one-element list is handed to the bean.
        bean.setSpot_live_infos(new ArrayList<>(List.of(info)));
        if (picture != null) {
            ImageData pic = new ImageData();
            pic.setUrl(picture);
            bean.setIndexPic(pic);
        }
        LiveVisitor visitor = new LiveVisitor(activity, room, bean, "1", false, null);
        visitor.enterRoom();
        return visitor;
    }

    private void assertPlaying(String url) {
        // Compares against the newest player only; it throws if no player has been created yet.
        assertEquals(DataSource.toDataSource(url), shadowOf(players.get(players.size() - 1)).getDataSource());
    }

    @Test
    public void playsRtmpFlvAndM3u8StreamsOnlyAndShowsTheBlurredPicture() throws Exception {
        File png = new File(activity.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Writes a 64 by 64 ARGB bitmap as PNG into the cache dir, to serve as the index
            // picture path.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The flv field is empty, so the rtmp URL in the url field is the one expected to play.
        LiveVisitor visitor = enter("rtmp://127.0.0.1/live/run", "", png.getAbsolutePath());
        assertPlaying("rtmp://127.0.0.1/live/run");
        assertEquals("夜跑直播", ((android.widget.TextView) room.findViewById(R.id.live_room_title)).getText().toString());
        // Runs the work posted to the main looper before the background visibility and the cover
        // are checked.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(View.GONE, room.findViewById(R.id.view_play_bg).getVisibility());
        ImageView cover = room.findViewById(R.id.iv_view_play_bg);
        // Polls until the cover holds a BitmapDrawable, because idling the looper alone is not
        // enough for the picture to show.
        waitFor(() -> cover.getDrawable() instanceof BitmapDrawable);
        // Only this first visitor is destroyed; the later ones stay alive until the test ends.
        visitor.onDestroy();

        // With an empty url and an https flv stream, the flv stream is played.
        enter("", "https://127.0.0.1/live/run.flv", null);
        assertPlaying("https://127.0.0.1/live/run.flv");
        enter("http://127.0.0.1/live/run.m3u8", "", null);
        assertPlaying("http://127.0.0.1/live/run.m3u8");
        int played = players.size();
        // A plain mp4 URL creates no player, so the count taken just before stays the same.
        enter("http://127.0.0.1/live/run.mp4", "", null);
        assertEquals(played, players.size());
    }

    @Test
    public void aDisconnectOffersToPlayAgain() {
        enter("http://127.0.0.1/live/run.m3u8", "", null);
        // Idles the main looper so the player is prepared before the error is raised.
        shadowOf(activity.getMainLooper()).idle();
        // A server-died error through the player's error listener stands in for a dropped stream.
        shadowOf(players.get(0)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        assertEquals(activity.getString(R.string.xx_live_record_play_error), ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button of the dialog replays the stream.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        // Exactly two players: the first one and the replay, which uses the same m3u8 URL.
        assertEquals(2, players.size());
        assertPlaying("http://127.0.0.1/live/run.m3u8");
    }
}
