/*
 * Host stand-in: the part of Android's system that this machine lacks under Robolectric. It starts
 * the stub server (stubs/server) and points the app at it, launches activities the way the system
 * would (the launcher activity, then each activity the app starts), runs the main looper while the
 * app's background work finishes, and reads what a screen shows.
 */
package apphost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvio.lol.HomeActivity;
import com.bririvio.lol.LoginAcitivity;
import com.bririvio.lol.R;
import com.bririvio.lol.db.DBHelper;
import com.bririvio.lol.util.PathUtil;
import com.bririvio.lol.util.ZipUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

public final class Host {
    private static StubServer server;

    private Host() {
    }

    /** Starts the stub server once per JVM and points the app's base address and proxy at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            String port = String.valueOf(server.port());
            System.setProperty("lol.server", "http://127.0.0.1:" + port + "/");
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
        }
        return server;
    }

    /** Runs the main looper (advancing its clock) until the condition holds or 20 s pass. */
    public static boolean runUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Lets the app's background work land: runs the looper for the given real time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        runUntil(() -> System.currentTimeMillis() >= end);
    }

    /** Launches an activity as the system does: created, started, resumed and visible. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        server();
        Intent i = intent == null ? new Intent() : intent;
        i.setClassName(RuntimeEnvironment.getApplication(), type.getName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /**
     * Opens the home screen as the splash does and waits, as a user does before switching tabs,
     * until the news tab has its banners and first page.
     */
    public static HomeActivity home() {
        HomeActivity home = launch(HomeActivity.class, new Intent().putExtra("isOpen", "1"));
        ViewPager banners = home.findViewById(R.id.banner_pager);
        ListView news = home.findViewById(R.id.lazyListView);
        if (!runUntil(() -> banners.getAdapter() != null && news.getCount() > news.getHeaderViewsCount() + 1)) {
            throw new AssertionError("the news tab did not load");
        }
        return home;
    }

    /** Waits for the activity to start another one, then launches that one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (next[0] == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        try {
            Class<T> type = (Class<T>) Class.forName(next[0].getComponent().getClassName());
            return Robolectric.buildActivity(type, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The first visible text view of the activity that shows exactly the text, or null. */
    public static TextView shown(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Taps what shows the text, as a finger does: the text view or the clickable view holding it. */
    public static void click(Activity activity, String text) {
        View view = shown(activity, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The content of the list's "查看更多" footer: shown while load-more is on; a tap loads the next page. */
    public static View more(ListView list) {
        return ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
    }

    /** Taps the list's "查看更多" once it shows; whether it goes when the next page, empty, has landed. */
    public static boolean moreEndsOnAnEmptyPage(ListView list) {
        View more = more(list);
        if (!runUntil(() -> more.getVisibility() == View.VISIBLE)) {
            return false;
        }
        more.performClick();
        return runUntil(() -> more.getVisibility() != View.VISIBLE);
    }

    /** The texts of the visible text views of the activity, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Does the first run's data setup as SplashActivity does: the database and the icons. */
    public static void installData() {
        Context context = RuntimeEnvironment.getApplication();
        DBHelper.copyDatabaseFile(context, context.getDatabasePath("lolfree").getParent(), "lolfree");
        try {
            ZipUtil.unZip(context, "img.zip", PathUtil.getSDPath() + "dslol/resource");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs in as a user does: LoginAcitivity's QQ button, until the screen closes. */
    public static void signIn() {
        Activity login = launch(LoginAcitivity.class, null);
        login.findViewById(R.id.login_img).performClick();
        if (!runUntil(login::isFinishing)) {
            throw new AssertionError("sign-in did not finish");
        }
    }

    /** Idles the main looper once without advancing time. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Advances the main looper's clock, running what falls due. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
