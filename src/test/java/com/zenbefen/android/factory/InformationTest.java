package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppStartTest.find;
import static com.zenbefen.android.factory.AppStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.backend.BackendServer;

/** The information module: its pages are the modules of app_head, with a tab row in the action bar. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("backend.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** The launcher with the information tab opened from its menu item. */
    private static Fragment openInformation(Bundle args) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (args == null) {
            find(activity.getWindow().getDecorView(), TextView.class).stream()
                    .filter(t -> "资讯".contentEquals(t.getText())).findFirst().get().performClick();
            return activity.getSupportFragmentManager().findFragmentByTag("information");
        }
        Fragment fragment = ConfigureUtils.getFragment(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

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
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        List<RadioButton> tabs = find(info.getView(), RadioButton.class);
        assertEquals("投票", tabs.get(0).getText().toString());
        assertEquals("活动", tabs.get(1).getText().toString());
        assertTrue(tabs.get(0).isChecked());
        assertTrue(((Fragment) pager.getAdapter().instantiateItem(pager, 0)) instanceof ModVoteStyle1Fragment);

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
        args.putString("m", "vote2");
        Fragment info = openInformation(args);
        ViewPager pager = find(info.getView(), ViewPager.class).get(0);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(find(info.getView(), RadioButton.class).get(1).isChecked());
    }

    @Test
    public void cachedModulesShowWhenTheBackendIsDownAndTheFailureViewWithNeither() throws Exception {
        System.setProperty("backend.port", "1");
        try {
            ConfigureUtils.init(RuntimeEnvironment.getApplication());
            InformationFragment failed = (InformationFragment) openInformation(null);
            waitFor(() -> failureShown(failed));

            Util.save(Util.getFinalDb(), DBListBean.class, "[{\"module_id\":\"vote2\",\"name\":\"cached\"}]",
                    ConfigureUtils.getUrl(ConfigureUtils.getApiData("information"), "app_head"));
            InformationFragment cached = (InformationFragment) openInformation(null);
            ViewPager pager = find(cached.getView(), ViewPager.class).get(0);
            waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
            assertTrue(!failureShown(cached));
            assertEquals("cached", find(cached.getView(), RadioButton.class).get(0).getText().toString());
        } finally {
            System.setProperty("backend.port", String.valueOf(server.getPort()));
        }
    }
}
