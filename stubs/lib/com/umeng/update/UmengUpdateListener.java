// Stand-in for the Umeng update SDK (com.umeng.update), an update service that is not rebuilt:
// result listener.
package com.umeng.update;

/**
 * updateStatus: 0 update available, 1 no update, 2 no wifi, 3 timeout.
 */
public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
