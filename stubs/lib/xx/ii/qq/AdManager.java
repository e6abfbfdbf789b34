// Stand-in for an ad SDK (xx.ii.qq), an ad service that is not rebuilt.
package xx.ii.qq;

import android.content.Context;

/**
 * Ad account of the stand-in; no ads are fetched.
 */
public class AdManager {
    private static AdManager instance;

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** Nothing to set up: the stand-in fetches no ads. */
    public void init(String appId, String appSecret, boolean testMode) {
    }
}
