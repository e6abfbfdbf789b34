// Stand-in for the QQ sign-in SDK (com.tencent.connect), a service not rebuilt: profile of the
// local test identity.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.QQToken;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the signed-in user's profile from the system properties qq.nickname (default "本机用户"),
 * qq.gender (default "男"), qq.city (default "") and qq.figureurl (default "").
 */
public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * Sends no request, unlike the QQ SDK, which fetches the profile from QQ's server with the
     * token. Only the token's openid and access token being non-null is checked here.
     */
    public void getUserInfo(final IUiListener listener) {
        final Object answer;
        if (token.getOpenId() == null || token.getAccessToken() == null) {
            answer = new UiError(100030, "未登录", null);
        } else {
            JSONObject json = new JSONObject();
            try {
                String figure = System.getProperty("qq.figureurl", "");
                json.put("nickname", System.getProperty("qq.nickname", "本机用户"));
                json.put("gender", System.getProperty("qq.gender", "男"));
                json.put("city", System.getProperty("qq.city", ""));
                json.put("figureurl", figure);
                json.put("figureurl_qq_2", figure);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            answer = json;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer instanceof UiError) {
                    listener.onError((UiError) answer);
                } else {
                    listener.onComplete(answer);
                }
            }
        });
    }
}
