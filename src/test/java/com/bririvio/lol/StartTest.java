/*
 * Drives a cold start under Robolectric. SplashActivity is launched with no intent, the screen it
 * starts is taken through Host.follow, and the checks read that screen's texts and its database
 * file.
 */
package com.bririvio.lol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import apphost.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first start copies the bundled data, then opens the home screen on the news tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunOpensHomeOnNews() {
        Activity splash = Host.launch(SplashActivity.class, null);
        Activity home = Host.follow(splash);
        assertEquals(HomeActivity.class, home.getClass());
        assertTrue(Host.runUntil(() -> Host.texts(home).contains("新版本上线")));
        assertTrue(Host.texts(home).contains("最新"));
        // File.length() is 0 when the file is absent, so this fails unless the database was
        // actually written.
        assertTrue(home.getDatabasePath("lolfree").length() > 0);
    }
}
