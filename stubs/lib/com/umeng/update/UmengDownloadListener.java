// Stand-in for the Umeng update SDK (com.umeng.update), an update service that is not rebuilt:
// download progress listener.
package com.umeng.update;

/**
 * Progress of an update download (never started by the stand-in).
 */
public interface UmengDownloadListener {
    void OnDownloadStart();

    void OnDownloadUpdate(int progress);

    void OnDownloadEnd(int result, String file);
}
