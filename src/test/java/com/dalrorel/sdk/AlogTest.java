/*
 * Checks that Alog writes a key and a value in one fixed format while debug mode is on. It also
 * checks that none of the eight e, d, i and w calls logs anything once debug mode is off.
 */
package com.dalrorel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalrorel.sdk.debug.Alog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AlogTest {

    /**
     * Debug mode is set through a static call, so it carries over between tests. Turning it back
     * on after each test keeps the first test independent of the second.
     */
    @After
    public void debugOn() {
        Alog.setDebugMode(true);
    }

    @Test
    public void debugModeWritesKeyAndValue() {
        Alog.e("AlogTest", "key", "value");
        // ShadowLog records log output by tag, so entry 0 is this call's message.
        assertEquals("--------key:=====value", ShadowLog.getLogsForTag("AlogTest").get(0).msg);
    }

    @Test
    public void debugModeOffWritesNothing() {
        Alog.setDebugMode(false);
        Alog.e("AlogTest", "e");
        Alog.d("AlogTest", "d");
        Alog.i("AlogTest", "i");
        Alog.w("AlogTest", "w");
        Alog.e("AlogTest", "key", "e");
        Alog.d("AlogTest", "key", "d");
        Alog.i("AlogTest", "key", "i");
        Alog.w("AlogTest", "key", "w");
        assertTrue(ShadowLog.getLogsForTag("AlogTest").isEmpty());
    }
}
