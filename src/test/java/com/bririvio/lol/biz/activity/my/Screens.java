/*
 * Gives tests a callback that keeps a command's success value, so a test can block until a command
 * it started by hand has answered.
 */
package com.bririvio.lol.biz.activity.my;

import static org.junit.Assert.assertTrue;

import apphost.Host;

import lazy.lazyhttp.core.AjaxCallBack;

/** What the My-tab tests share: waiting for a command's answer. */
public final class Screens {

    private Screens() {
    }

    /** Keeps the answer of one of the app's commands, for setting up server data. */
    public static class Answer<T> extends AjaxCallBack<T> {
        private T value;

        @Override
        public void onSuccess(T t) {
            value = t;
        }

        public T await() {
            // Fails the test if Host.runUntil reports that no non-null value arrived; a null
            // success value counts the same as no answer.
            assertTrue(Host.runUntil(() -> value != null));
            return value;
        }
    }
}
