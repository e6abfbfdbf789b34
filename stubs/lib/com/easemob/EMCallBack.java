// Stand-in for the Easemob chat SDK (com.easemob), a chat service that is not rebuilt: result
// callback.
package com.easemob;

/**
 * Result of a chat service call; the stand-in answers on its own thread.
 */
public interface EMCallBack {
    void onSuccess();

    void onProgress(int progress, String status);

    void onError(int code, String message);
}
