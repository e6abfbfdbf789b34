package com.bririvio.lol.biz.activity.my;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apphost.Host;

import lazy.lazyhttp.core.AjaxCallBack;

/** What the My-tab tests share: clicking a shown text, and waiting for a command's answer. */
public final class Screens {

    private Screens() {
    }

    /** Clicks the shown text, or the clickable view holding it. */
    public static void click(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The text view showing text, or null. */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Keeps the answer of one of the app's commands, for setting up server data. */
    public static class Answer<T> extends AjaxCallBack<T> {
        private T value;

        @Override
        public void onSuccess(T t) {
            value = t;
        }

        public T await() {
            assertTrue(Host.runUntil(() -> value != null));
            return value;
        }
    }
}
