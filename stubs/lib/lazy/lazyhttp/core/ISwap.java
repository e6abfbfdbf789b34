// Replacement for the lazy.lazyhttp library (not served by any registry): response converter.
package lazy.lazyhttp.core;

/**
 * Turns the response body text into the value handed to {@link AjaxCallBack#onSuccess}.
 */
public interface ISwap<T> {
    T swap(String body);
}
