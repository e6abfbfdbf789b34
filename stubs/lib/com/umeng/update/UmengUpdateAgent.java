// Stand-in for the Umeng update SDK (com.umeng.update), an update service that is not rebuilt:
// every check answers "no update".
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Update checks of the stand-in. The app's own update check goes through its server
 * (UrlList.APPUPDTAE); this one always reports that there is no update.
 */
public class UmengUpdateAgent {
    private static boolean updateOnlyWifi = true;
    private static boolean updateAutoPopup = true;
    private static UmengUpdateListener updateListener;
    private static UmengDownloadListener downloadListener;

    /** Restores the default settings and drops the listeners. */
    public static void setDefault() {
        updateOnlyWifi = true;
        updateAutoPopup = true;
        updateListener = null;
        downloadListener = null;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
        downloadListener = listener;
    }

    /** Answers status 1 (no update) with a null response to the listener, on the main thread. */
    public static void update(Context context) {
        // No server is asked and no dialog pops up, unlike Umeng, which checks its server and can
        // show its own update dialog. The wifi-only and auto-popup settings are stored but not
        // read here.
        final UmengUpdateListener listener = updateListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onUpdateReturned(1, null);
                }
            });
        }
    }

    /** There is never an update to show, so nothing is shown. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }
}
