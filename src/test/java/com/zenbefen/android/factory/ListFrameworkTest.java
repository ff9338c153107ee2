/*
 * Runs the launcher under Robolectric and reaches a module tab by posting the mainTab changeTab
 * event with the sign's menu index. The main looper is then idled so the fragment exists before it
 * is looked up by tag. Tests wait on ListViewLayout adapters reaching exact row counts, switch the
 * backend off and on to raise and clear the failure view, make raw DataRequestUtil calls, and
 * destroy the launcher while a request is still in flight.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppStartTest.find;
import static com.zenbefen.android.factory.AppStartTest.waitFor;
import static com.zenbefen.android.factory.ModMixListStyle11Test.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.xlistview.XListViewHeader;
import com.zenbefen.android.library.EventUtil;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.HashMap;

/**
 * The list framework under the launcher's module tabs: the action bar above their content, paging
 * at a list's end, the pull header, the failure view's retry, non-ASCII addresses, failed uploads
 * and answers that arrive after the screen has gone.
 */
@RunWith(RobolectricTestRunner.class)
public class ListFrameworkTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();
    /**
     * Holds the launcher built by the latest tab() call, so a test can drive its lifecycle
     * afterwards.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void settled() throws Exception {
        AppStartTest.settle();
    }

    /** The module fragment of the launcher's tab sign, shown. */
    private Fragment tab(String sign) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // indexOf gives -1 for a sign that is not in the menu.
        EventUtil.getInstance().post("mainTab", "changeTab", ConfigureUtils.getMenuSigns().indexOf(sign));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Null if no fragment was added under that sign.
        return controller.get().getSupportFragmentManager().findFragmentByTag(sign);
    }

    private static ListViewLayout rows(View root, int count) throws Exception {
        // Polls until some list has exactly count rows, then returns the first such list in find's
        // order.
        waitFor(() -> find(root, ListViewLayout.class).stream().anyMatch(l -> l.getAdapter().getCount() == count));
        return find(root, ListViewLayout.class).stream().filter(l -> l.getAdapter().getCount() == count).findFirst().get();
    }

    @Test
    public void liveAndNewsContentStartsBelowTheActionBar() throws Exception {
        for (String sign : new String[]{"spot6", "mix11"}) {
            ViewGroup root = (ViewGroup) tab(sign).getView();
            // The root's last child is taken as the action bar, and its first child must start at
            // or below the bar's bottom.
            View bar = root.getChildAt(root.getChildCount() - 1);
            assertEquals(View.VISIBLE, bar.getVisibility());
            assertTrue(sign, root.getChildAt(0).getTop() >= bar.getBottom());
        }
    }

    @Test
    public void scrollingToAColumnsEndLoadsTheNextPageAndTheIdleHeaderTakesNoRoom() throws Exception {
        View root = tab("mix11").getView();
        ListViewLayout list = rows(root, 22);
        // The pull header must have zero height while idle.
        assertEquals(0, find(list, XListViewHeader.class).get(0).getHeight());
        // Twenty 400 px scrolls reach the end of the column, which must fetch the next page and
        // grow 22 rows to 28.
        for (int i = 0; i < 20; i++) {
            list.getListView().scrollListBy(400);
        }
        waitFor(() -> list.getAdapter().getCount() == 28);
    }

    @Test
    public void aTapOnTheFailureViewLoadsTheLiveSortAgain() throws Exception {
        // The backend is down before the tab opens, so the first load shows the failure layout.
        backend.up(false);
        View root = tab("spot6").getView();
        waitFor(() -> !find(root, ListViewLayout.class).isEmpty() && find(root, ListViewLayout.class).get(0).getmFailureLayout().isShown());
        backend.up(true);
        ListViewLayout list = find(root, ListViewLayout.class).get(0);
        // With the backend back, tapping the failure layout must load rows again.
        list.getmFailureLayout().performClick();
        waitFor(() -> list.getAdapter().getCount() > 0);
    }

    @Test
    public void theLocationColumnIsFoundByItsChineseName() throws Exception {
        Fragment mix = tab("mix11");
        // The mix module's child fragments are its columns; the one named 西湖区 must carry column_id
        // 21.
        waitFor(() -> mix.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> "西湖区".equals(f.getArguments().getString("column_name"))));
        Fragment local = mix.getChildFragmentManager().getFragments().stream()
                .filter(f -> "西湖区".equals(f.getArguments().getString("column_name"))).findFirst().get();
        assertEquals("21", local.getArguments().getString("column_id"));
    }

    @Test
    public void anUploadThatFailsMidwayHoldsUpNoLaterRequest() throws Exception {
        // Slot 0 is for the upload and slot 1 for the later request, and either a result or an
        // error fills each slot.
        String[] got = new String[2];
        HashMap<String, Object> params = new HashMap<>();
        // The file does not exist, so the multipart upload fails partway.
        params.put("photos[0]", new File("gone.jpg"));
        DataRequestUtil requests = DataRequestUtil.getInstance(RuntimeEnvironment.getApplication());
        requests.post(ConfigureUtils.getUrl(ConfigureUtils.getApiData("contribute2"), "contribute"), r -> got[0] = r, e -> got[0] = e, params);
        waitFor(() -> got[0] != null);
        // The request after the failed upload must still complete and return a JSON array.
        requests.request(ConfigureUtils.getUrl(ConfigureUtils.getApiData("vote1"), "vote_node"), r -> got[1] = r, e -> got[1] = e);
        waitFor(() -> got[1] != null);
        assertTrue(got[1], got[1].startsWith("["));
    }

    @Test
    public void anAnswerAfterTheLauncherIsGoneIsDropped() throws Exception {
        View root = tab("mix11").getView();
        rows(root, 22);
        text(root, "推荐").performClick();
        // Tapping a column and then destroying the launcher leaves an answer in flight.
        controller.pause().stop().destroy();
        // Advances and idles the looper for about three seconds; the test passes if the late
        // answer throws nothing against the destroyed screen.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }
}
