// Stand-in for the QQ sign-in SDK (com.tencent.tauth), a service not rebuilt: the session's token.
package com.tencent.tauth;

/**
 * Openid and access token of a session (null until signed in).
 */
public class QQToken {
    private final String openId;
    private final String accessToken;

    public QQToken(String openId, String accessToken) {
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
