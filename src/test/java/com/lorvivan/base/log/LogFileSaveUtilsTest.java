/*
 * Checks under Robolectric that the log store keeps a separate text for each log type. Saving
 * appends a timestamped line, reading hands the text to a callback, and clearing one type leaves
 * the others intact. The read helper waits for the callback by sleeping and draining the main
 * looper.
 */
package com.lorvivan.base.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LogFileSaveUtilsTest {

    private static String read(int type) throws InterruptedException {
        AtomicReference<String> text = new AtomicReference<>();
        LogFileSaveUtils.INSTANCE.readLog(type, s -> {
            text.set(s);
            return kotlin.Unit.INSTANCE;
        });
        // Polls up to 200 rounds of 10 ms, about two seconds, and idles the main looper each round
        // so queued main-thread work can run; on timeout it returns null.
        for (int i = 0; i < 200 && text.get() == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return text.get();
    }

    @Test
    public void writesReadsAndClearsPerType() throws Exception {
        LogFileSaveUtils.INSTANCE.saveToLocalStr(LogType.LOGIN, "signed in");
        LogFileSaveUtils.INSTANCE.saveToLocalStr(LogType.READ, "read 10s");
        String login = read(LogType.LOGIN);
        // Expected form: a bracketed yyyy-MM-dd HH:mm:ss stamp, a non-empty part, a possibly
        // negative number in parentheses, " - ", the message and a newline.
        assertTrue(login, login.matches("\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d] .+\\(-?\\d+\\) - signed in\n"));
        assertFalse(login.contains("read 10s"));

        LogFileSaveUtils.INSTANCE.clearLog(LogType.LOGIN);
        assertEquals("", read(LogType.LOGIN));
        assertTrue(read(LogType.READ).contains("read 10s"));
    }

    @Test
    public void onlyTheDeclaredTypesAreAvailable() {
        assertTrue(LogType.Companion.isAvailable(LogType.READ));
        // 5 is not among the declared types, so it is rejected.
        assertFalse(LogType.Companion.isAvailable(5));
    }
}
