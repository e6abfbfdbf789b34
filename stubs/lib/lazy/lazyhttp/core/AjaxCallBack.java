// Replacement for the lazy.lazyhttp library (not served by any registry): request callback.
package lazy.lazyhttp.core;

/**
 * Receives the events of one request on the main thread. Subclasses override what they need.
 */
public abstract class AjaxCallBack<T> {
    /** Converts the body text; when null the body itself is passed to onSuccess. */
    public ISwap<T> iSwap;

    public void onStart() {
    }

    /** count = total bytes (-1 when unknown), current = bytes received so far. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, String strMsg) {
    }
}
