// Stand-in for the QQ sign-in SDK (com.tencent.tauth), a service not rebuilt: answer listener.
package com.tencent.tauth;

/**
 * Receives the answer of a sign-in or user-info request on the main thread.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
