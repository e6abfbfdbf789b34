// Replacement for the lazy.lazyhttp library (not served by any registry): base of the app's commands.
package lazy.lazyhttp;

import lazy.lazyhttp.core.AjaxCallBack;

/**
 * One server call: a subclass builds its params in {@link #execute()} and posts them with
 * {@link #lazyHttp} to {@link #uri}, reporting to {@link #callback}.
 */
public abstract class AbsCmd<T> {
    protected AjaxCallBack<T> callback;
    protected String uri;
    protected LazyHttp lazyHttp = new LazyHttp();

    public AbsCmd(AjaxCallBack<T> callback, String uri) {
        this.callback = callback;
        this.uri = uri;
    }

    public abstract void execute() throws Exception;
}
