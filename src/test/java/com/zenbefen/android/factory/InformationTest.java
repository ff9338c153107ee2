/*
 * Tests the information tab and the list container tab of MainActivity under Robolectric. The
 * information screen is opened either by tapping its menu label or by making the fragment from a
 * Bundle and adding it over the activity's content. Each test then waits for the ViewPager adapter
 * to reach an expected page count before checking the RadioButton tab row. Failure-path tests
 * repoint the app through the backend.port property, cache app_head rows with Util.save, and
 * restore the backend in finally. List container tests reset Variable.selectedPosition before
 * opening the tab.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppStartTest.find;
import static com.zenbefen.android.factory.AppStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.List;

import standin.backend.BackendServer;

/**
 * The information module (its pages are the modules of app_head, with a tab row in the action bar)
 * and the list container module (a page per column tag under a column bar).
 */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {
    /**
     * One backend for the whole class; its port is what the failure tests restore backend.port to.
     */
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    @After
    public void settle() throws Exception {
        // Shared clean-up from AppStartTest, run after every test.
        AppStartTest.settle();
    }

    /** The launcher with the information tab opened from its menu item. */
    private static Fragment openInformation(Bundle args) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Null args take the normal path through the menu label; otherwise the fragment is built
        // from the args.
        if (args == null) {
            return openTab(activity, "资讯", "information");
        }
        Fragment fragment = ConfigureUtils.getFragment(args);
        // commitNow adds the fragment synchronously, so its view exists when it is returned.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static Fragment openTab(MainActivity activity, String name, String sign) {
        clickText(activity.getWindow().getDecorView(), name);
        // The tab's fragment is looked up by its sign used as a tag; the result is null if the
        // click added nothing under that tag.
        return activity.getSupportFragmentManager().findFragmentByTag(sign);
    }

    private static void clickText(View root, String text) {
        // Clicks the first TextView whose text equals the label exactly; findFirst().get() throws
        // NoSuchElementException when none matches.
        find(root, TextView.class).stream().filter(t -> text.contentEquals(t.getText())).findFirst().get().performClick();
    }

    /**
     * Package-visible so other suites can use it; it checks the failure text and the TextView's
     * own VISIBLE flag, not its ancestors.
     */
    static boolean failureShown(Fragment fragment) {
        String failure = fragment.getString(R.string.load_failure_retry);
        return find(fragment.getView(), TextView.class).stream()
                .anyMatch(t -> failure.contentEquals(t.getText()) && t.getVisibility() == View.VISIBLE);
    }

    @Test
    public void appHeadModulesBecomePagesWithATabRowFollowingThePager() throws Exception {
        Fragment info = openInformation(null);
        assertTrue(info instanceof InformationFragment);
        ViewPager pager = find(info.getView(), ViewPager.class).get(0);
        // The adapter only appears once the app_head answer has been handled, so the test waits
        // for it to exist with two pages.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        List<RadioButton> tabs = find(info.getView(), RadioButton.class);
        assertEquals("投票", tabs.get(0).getText().toString());
        assertEquals("活动", tabs.get(1).getText().toString());
        assertTrue(tabs.get(0).isChecked());
        // Page 0 must be a vote style-1 fragment, matching the first tab.
        assertTrue(((Fragment) pager.getAdapter().instantiateItem(pager, 0)) instanceof ModVoteStyle1Fragment);

        // Tab row and pager are linked both ways: clicking a tab moves the pager, and moving the
        // pager checks the matching tab only.
        tabs.get(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.get(1).isChecked() && !tabs.get(0).isChecked());
        pager.setCurrentItem(0);
        assertTrue(tabs.get(0).isChecked() && !tabs.get(1).isChecked());
    }

    @Test
    public void thePageNamedByArgumentMIsSelectedFirst() throws Exception {
        Bundle args = new Bundle();
        args.putString("sign", "information");
        // sign picks the information fragment and m names the module to show first; vote2 is the
        // second page, so index 1 is expected.
        args.putString("m", "vote2");
        Fragment info = openInformation(args);
        ViewPager pager = find(info.getView(), ViewPager.class).get(0);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(find(info.getView(), RadioButton.class).get(1).isChecked());
    }

    @Test
    public void cachedModulesShowWhenTheBackendIsDownAndTheFailureViewWithNeither() throws Exception {
        try {
            // Nothing listens on port 1, so every request fails; finally puts backend.port back
            // even when an assertion throws.
            failureViewOrCachedModules(1);
        } finally {
            System.setProperty("backend.port", String.valueOf(backend.getPort()));
        }
    }

    /** With the app pointed at port: the failure view, then, with modules cached, those modules. */
    private static void failureViewOrCachedModules(int port) throws Exception {
        // Set before ConfigureUtils.init runs again and before any screen opens, so the fragments
        // below use this port.
        System.setProperty("backend.port", String.valueOf(port));
        ConfigureUtils.init(RuntimeEnvironment.getApplication());
        InformationFragment failed = (InformationFragment) openInformation(null);
        // No app_head rows are cached yet, so the failure view is expected.
        waitFor(() -> failureShown(failed));

        // One module row is saved under the address built from the information API data and
        // app_head, so the next fragment can find it in the cache.
        Util.save(Util.getFinalDb(), DBListBean.class, "[{\"module_id\":\"vote2\",\"name\":\"cached\"}]",
                ConfigureUtils.getUrl(ConfigureUtils.getApiData("information"), "app_head"));
        // A fresh fragment must build one page labelled from the cached row and hide the failure
        // view.
        InformationFragment cached = (InformationFragment) openInformation(null);
        ViewPager pager = find(cached.getView(), ViewPager.class).get(0);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        assertTrue(!failureShown(cached));
        assertEquals("cached", find(cached.getView(), RadioButton.class).get(0).getText().toString());
    }

    /** A server answering every request (HTTP 200) with an error object: the cached modules show, or the failure view. */
    @Test
    public void anErrorAnswerShowsTheCachedModulesOrElseTheFailureView() throws Exception {
        // Port 0 lets the system pick a free port; the handler gives every path the same error
        // JSON with status 200.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", ex -> {
            byte[] body = "{\"ErrorCode\":\"BUSY\",\"ErrorText\":\"busy\"}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        busy.start();
        try {
            // The same two-step check as the port-1 test, but with requests that succeed at the
            // HTTP level and carry an error body.
            failureViewOrCachedModules(busy.getAddress().getPort());
        } finally {
            // stop(0) closes the server at once, then backend.up(true) brings the regular backend
            // back for later tests.
            busy.stop(0);
            backend.up(true);
        }
    }

    /** The launcher's list container tab once its column pages are shown. */
    private static Fragment openListContainer(MainActivity activity) throws Exception {
        // The static selection is set back to -1 before the tab opens, so each test starts from
        // the same value.
        Variable.selectedPosition = -1;
        Fragment container = openTab(activity, "精选", "listcontainer1");
        // Returns only after the container's pager view exists, so callers can look up its
        // ViewPager straight away.
        waitFor(() -> !find(container.getView(), ModListContainerStyle1PagerView.class).isEmpty());
        return container;
    }

    @Test
    public void listContainerBuildsAPagePerColumnTagAndPostsTheMainTabEvent() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment container = openListContainer(activity);
        ViewPager pager = find(container.getView(), ViewPager.class).get(0);
        // Four column tags give four pages.
        assertEquals(4, pager.getAdapter().getCount());
        // Page 0 comes from module config and page 2 from a class name, and both must be vote
        // style-1 fragments.
        Fragment byConfig = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        Fragment byClassName = (Fragment) pager.getAdapter().instantiateItem(pager, 2);
        assertTrue(byConfig instanceof ModVoteStyle1Fragment && byClassName instanceof ModVoteStyle1Fragment);
        assertEquals("vote3", byClassName.getArguments().getString("sign"));
        // Page 3 must be exactly the base Fragment class.
        assertEquals(Fragment.class, pager.getAdapter().instantiateItem(pager, 3).getClass());
        CompColumnBarBaseOfTabLayout bar = find(container.getView(), CompColumnBarBaseOfTabLayout.class).get(0);
        // The visible "+" in the column bar opens the dialog used further down.
        assertTrue(find(bar, TextView.class).stream().anyMatch(t -> "+".contentEquals(t.getText()) && t.getVisibility() == View.VISIBLE));

        // The first tab's link selects it for main tab 2 (this one); another tab goes to main tab 0.
        clickText(bar, "榜单");
        // Selecting 榜单 moves the pager to page 2, and its link hides this container and shows the
        // vote1 tab.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(container.isHidden() && !activity.getSupportFragmentManager().findFragmentByTag("vote1").isHidden());
        clickText(bar, "+");
        // The "+" dialog lists columns by name, and choosing 推荐 sets the pager back to page 0.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "推荐");
        assertEquals(0, pager.getCurrentItem());
    }

    /** The first column's page, let go by the pager while the last one shows, loads its rows when it is back. */
    @Test
    public void aColumnPageThePagerGivesBackShowsItsRowsAgain() throws Exception {
        Fragment container = openListContainer(Robolectric.buildActivity(MainActivity.class).setup().get());
        ViewPager pager = find(container.getView(), ViewPager.class).get(0);
        Fragment first = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        // More than five rows shows that the first page has finished loading.
        waitFor(() -> find(first.getView(), ListView.class).get(0).getCount() > 5);
        // Jumping to page 3 without animation makes the pager let page 0 go, so its view is
        // destroyed.
        pager.setCurrentItem(3, false);
        assertTrue(first.getView() == null);
        pager.setCurrentItem(0, false);
        // When page 0 is current again, the same fragment must rebuild its view and reload its
        // rows.
        waitFor(() -> first.getView() != null && find(first.getView(), ListView.class).get(0).getCount() > 5);
    }

    /** A backend with no column tags: the one page is the module of attrs/columnDefaultLink. */
    @Test
    public void withoutColumnTagsTheDefaultLinksModuleIsThePage() throws Exception {
        // Serves an empty array for column_list.json in this test only; finally stops that server
        // and restores the regular backend.
        BackendServer empty = BackendRule.serving("column_list.json", "[]");
        try {
            Fragment container = openListContainer(Robolectric.buildActivity(MainActivity.class).setup().get());
            ViewPager pager = find(container.getView(), ViewPager.class).get(0);
            // One child view in the pager means a single page was built.
            waitFor(() -> pager.getChildCount() == 1);
            assertEquals("vote3", ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getArguments().getString("sign"));
        } finally {
            empty.stop();
            backend.up(true);
        }
    }

    @Test
    public void theHideNavigationTabColoursTheBarsAndFadesThemAsItsListScrolls() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment container = openListContainer(activity);
        ViewPager pager = find(container.getView(), ViewPager.class).get(0);
        CompColumnBarBaseOfTabLayout bar = find(container.getView(), CompColumnBarBaseOfTabLayout.class).get(0);
        List<HogeActionBar> bars = find(container.getView(), HogeActionBar.class);
        // The last HogeActionBar in the order find returns is taken as the container's own bar.
        HogeActionBar actionBar = bars.get(bars.size() - 1);
        clickText(bar, "活动");
        assertEquals(0xFF1E88E5, ((ColorDrawable) bar.getBackground()).getColor());
        // Selecting 活动 paints the column bar its colour and hides both bars.
        assertTrue(bar.getVisibility() == View.GONE && actionBar.getVisibility() == View.GONE);

        // The tab change went to main tab 0 (the first column's selectedIndex); back to this one.
        find(activity.getWindow().getDecorView(), TextView.class).stream().filter(t -> "精选".contentEquals(t.getText())).reduce((a, b) -> b).get().performClick();
        ListView list = find(((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView(), ListView.class).get(0);
        // Waits until the rows are laid out, so the scroll below actually moves the list.
        waitFor(() -> list.getCount() > 5 && !list.isLayoutRequested());
        list.scrollListBy(Util.toDip(25));
        // After 25 dp both bars are visible again and the action bar is at about half opacity;
        // after a further 50 dp the column bar is fully opaque.
        assertTrue(bar.getVisibility() == View.VISIBLE && actionBar.getVisibility() == View.VISIBLE);
        assertEquals(0.5f, actionBar.getAlpha(), 0.02f);
        list.scrollListBy(Util.toDip(50));
        assertEquals(1f, bar.getAlpha(), 0f);

        clickText(bar, "推荐");
        // Going back to 推荐 restores the white bar background.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) bar.getBackground()).getColor());
    }
}
