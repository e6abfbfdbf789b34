// Stand-in for the QQ sign-in SDK (com.tencent.tauth), a service not rebuilt: signs in a local test
// identity instead of a QQ account.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * login() answers at once with a new access token for the identity given by the system property
 * qq.openid (default "local-openid"); the session is valid from setAccessToken/setOpenId until the
 * token expires.
 */
public class Tencent {
    /** Lifetime of a token handed out by login, in seconds. */
    private static final long EXPIRES_IN = 90L * 24 * 3600;
    private String accessToken;
    private String openId;
    private long expiresAt;

    /** appId is not checked by the stand-in. */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Ignores activity and scope and opens no authorization screen, unlike the QQ SDK, whose login
     * has the user authorize in QQ before it answers.
     */
    public void login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject json = new JSONObject();
        try {
            json.put("openid", System.getProperty("qq.openid", "local-openid"));
            json.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            json.put("expires_in", String.valueOf(EXPIRES_IN));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(json);
            }
        });
    }

    /** expiresIn: seconds from now. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }

    public QQToken getQQToken() {
        return new QQToken(openId, accessToken);
    }
}
