// Stand-in for an ad SDK (xx.ii.qq.st), an ad service that is not rebuilt: splash ads.
package xx.ii.qq.st;

import android.content.Context;

/**
 * Splash ads of the stand-in: none are shown.
 */
public class SpotManager {
    private static SpotManager instance;

    public static synchronized SpotManager getInstance(Context context) {
        if (instance == null) {
            instance = new SpotManager();
        }
        return instance;
    }

    /** Shows nothing; the app's own splash flow goes on to its next screen. */
    public void showSplashSpotAds(Context context, Class<?> nextActivity) {
    }
}
