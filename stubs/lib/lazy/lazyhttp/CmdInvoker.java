// Replacement for the lazy.lazyhttp library (not served by any registry): runs a command.
package lazy.lazyhttp;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs commands; an exception thrown while building the request goes to the callback's onFailure.
 */
public class CmdInvoker {

    public static void runCmd(final AbsCmd<?> cmd) {
        try {
            cmd.execute();
        } catch (final Exception e) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    cmd.callback.onFailure(e, String.valueOf(e.getMessage()));
                }
            });
        }
    }
}
