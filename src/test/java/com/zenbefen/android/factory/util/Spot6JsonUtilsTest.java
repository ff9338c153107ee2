/*
 * Tests how JSON text becomes a user bean and how VOD beans sort by their update time. An avatar
 * given as an object is built from its parts, one given as a string is used as it is, and text
 * that is not JSON leaves an empty bean.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.VodBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Spot6JsonUtilsTest {

    @Test
    public void userJsonFillsTheBean() {
        UserBean user = Spot6JsonUtils.getNickUserData("{\"custom_nickname\":\"Ann\",\"custom_avatar\":"
                + "{\"host\":\"http://h/\",\"dir\":\"d/\",\"filepath\":\"p/\",\"filename\":\"a.png\"}}");
        assertEquals("Ann", user.getNick_name());
        assertEquals("http://h/d/p/a.png", user.getNick_avatar());

        user = Spot6JsonUtils.getNickUserData("{\"custom_nickname\":\"Bo\",\"custom_avatar\":\"http://h/b.png\"}");
        assertEquals("http://h/b.png", user.getNick_avatar());
    }

    @Test
    public void malformedJsonGivesAnEmptyBean() {
        // Text that does not parse gives a bean with null fields instead of an exception.
        UserBean user = Spot6JsonUtils.getNickUserData("{not json");
        assertNull(user.getNick_name());
        assertNull(user.getNick_avatar());
    }

    @Test
    public void comparatorPutsTheNewestFirstAndInvalidTimesLast() {
        List<VodBean> list = new ArrayList<>();
        // "" and "x" are not numbers, while "100" and "200" are valid times.
        for (String time : Arrays.asList("", "100", "x", "200")) {
            VodBean bean = new VodBean();
            bean.setContent_update_time(time);
            list.add(bean);
        }
        list.sort(new VodComparator());
        List<String> order = new ArrayList<>();
        for (VodBean bean : list) {
            order.add(bean.getContent_update_time());
        }
        // Valid times come first, newest first (200 before 100), and the invalid ones follow in
        // their input order.
        assertEquals(Arrays.asList("200", "100", "", "x"), order);
    }
}
