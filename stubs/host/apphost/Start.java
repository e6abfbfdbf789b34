/*
 * Host stand-in: starts the app as the device would, under Robolectric. Run it with
 * `mvn -B -ntp -q test -Dtest=Start`: it launches the manifest's launcher activity, runs it until the
 * home screen shows, and prints which activity is showing and its visible texts.
 */
package apphost;

import android.app.Activity;

import com.bririvio.lol.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Activity splash = Host.launch(SplashActivity.class, null);
        Activity home = Host.follow(splash);
        Host.settle(1500);
        System.out.println("Showing: " + home.getClass().getName());
        for (String text : Host.texts(home)) {
            System.out.println("  " + text);
        }
    }
}
