/*
 * Checks the player-record flow from search to detail to match history against the stub server.
 * Each test starts from freshly installed data. Host.follow launches whatever activity a screen
 * started, so the search, detail and history screens run one after another as in the app. The
 * history screen renders HTML into a WebView. The test reads that HTML from ShadowWebView's last
 * loadDataWithBaseURL and follows links by calling the WebViewClient directly.
 */
package com.bririvio.lol.biz.userzl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import apphost.Host;

import com.bririvio.lol.R;
import com.bririvio.lol.biz.activity.database.UserGameSearchActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** Player record lookup: search a role, its detail page, and its match history (seed role 暗影猎手, 艾欧尼亚). */
@RunWith(RobolectricTestRunner.class)
public class PlayerRecordJobsTest {

    /**
     * Runs before each test, so every test starts from a fresh database and icon set.
     */
    @Before
    public void setUp() {
        Host.installData();
    }

    @Test
    public void searchOpensDetailOfFoundRole() {
        UserGameSearchActivity search = Host.launch(UserGameSearchActivity.class, null);
        Spinner regions = (Spinner) search.findViewById(R.id.sp_region);
        // Four regions are offered, and index 1 must be 祖安, as the detail intent shows further
        // down.
        assertEquals(4, regions.getCount());
        regions.setSelection(1);
        // Lets the spinner's selection callback, which Android delivers through the main looper,
        // run before 查询 reads the region.
        Host.idle();
        ((EditText) search.findViewById(R.id.et_personname)).setText("新手召唤师");
        button(search, "查询").performClick();
        Activity detail = Host.follow(search);
        assertEquals(HeroPlayerDetailActivity.class, detail.getClass());
        assertEquals("新手召唤师", detail.getIntent().getStringExtra("personname"));
        assertEquals("祖安", detail.getIntent().getStringExtra("region"));
        // a name with "+" and "&" reaches the site as typed and matches the name on its page
        ((EditText) search.findViewById(R.id.et_personname)).setText("Blue+Sky&Co");
        button(search, "查询").performClick();
        assertEquals("Blue+Sky&Co", Host.follow(search).getIntent().getStringExtra("personname"));
    }

    @Test
    public void searchRefusesEmptyOrUnmatchedName() {
        UserGameSearchActivity search = Host.launch(UserGameSearchActivity.class, null);
        button(search, "查询").performClick();
        // The empty-name check answers at once with a toast, so no wait is needed.
        assertEquals("请输入角色名", ShadowToast.getTextOfLatestToast());
        // the role exists, but in 艾欧尼亚, not in 祖安: the site's page has no title
        Spinner regions = (Spinner) search.findViewById(R.id.sp_region);
        regions.setSelection(1);
        Host.idle();
        fails(search, "暗影猎手");
        // a name with a query separator is sent whole, not cut at the "&"
        regions.setSelection(0);
        Host.idle();
        fails(search, "暗影猎手&x");
        // getNextStartedActivity returns the first queued intent, so null means none of these
        // searches started any screen.
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void detailShowsThePlayerPage() {
        Activity detail = detail();
        List<String> texts = Host.texts(detail);
        // Each expected text is checked on its own. The message includes the full text list, so a
        // failure shows what the screen actually held.
        for (String t : new String[]{"暗影猎手", "LV28", "艾欧尼亚", "6100", "被赞：5次", "总胜场 150",
                "匹配模式", "胜场：150 失败：140 胜率：52%", "单双排", "胜场：60", "白银I", "5565", "520", "15"}) {
            assertTrue(t + " in " + texts, texts.contains(t));
        }
        ViewGroup rows = (ViewGroup) detail.findViewById(R.id.ll_wrap);
        // There is one row per mode shown, 匹配模式 and 单双排.
        assertEquals(2, rows.getChildCount());
        // The progress bar keeps its value in a field named "progress", read here by reflection;
        // 52 matches the 52% win rate of the first row.
        assertEquals(52, (int) ReflectionHelpers.getField(rows.getChildAt(0).findViewById(R.id.roundProgressBar1), "progress"));
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.hero_wrap)).getChildCount());
        assertEquals(View.GONE, detail.findViewById(R.id.hero_tips).getVisibility());
        // the avatar: the site's 32x32 picture replaces the 96x96 loading one
        ImageView avatar = (ImageView) detail.findViewById(R.id.user_iv);
        // Both the loading picture and the downloaded one must be BitmapDrawables for this cast.
        // The wait ends when the width becomes 32.
        assertTrue(Host.runUntil(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 32));
    }

    @Test
    public void historyListsMatchesOpensOneAndGoesBack() {
        Activity detail = detail();
        detail.findViewById(R.id.all_record).performClick();
        UserHistroyActivity history = Host.follow(detail);
        assertEquals("比赛记录", ((TextView) history.findViewById(R.id.page_title)).getText().toString());
        WebView web = (WebView) history.findViewById(R.id.webview);
        String list = page(web, "暗影猎手的比赛记录");
        assertTrue(list.contains("盖伦 匹配模式 胜利 12/4/7"));
        // Takes the first href in the list page's raw HTML.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(list);
        assertTrue(link.find());
        // The href is HTML-escaped, so &amp; is turned back into &. The shadow WebView does not
        // follow links itself, so the test calls shouldOverrideUrlLoading as WebView would on a
        // tap.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&"));
        assertTrue(page(web, "比赛详情").contains("暗影猎手 (盖伦) 击杀/死亡/助攻 12/4/7 金钱 13.5k"));
        history.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // After back, the latest page handed to the WebView must be the list page again.
        page(web, "暗影猎手的比赛记录");

        // a most-used hero's icon opens the history of that hero only (阿利斯塔: no matches)
        ((ViewGroup) detail.findViewById(R.id.hero_wrap)).getChildAt(1).performClick();
        UserHistroyActivity heroHistory = Host.follow(detail);
        assertEquals("阿利斯塔", heroHistory.getIntent().getStringExtra("hero"));
        assertTrue(page((WebView) heroHistory.findViewById(R.id.webview), "暗影猎手的比赛记录").contains("暂无比赛记录"));
    }

    /** The detail screen as the search opens it, once its page is shown. */
    private static Activity detail() {
        // Uses the same extras the search passes, and waits until the game name is filled in, the
        // sign the player page has been applied.
        Activity detail = Host.launch(HeroPlayerDetailActivity.class, new Intent()
                .putExtra("personname", "暗影猎手").putExtra("region", "艾欧尼亚"));
        TextView name = (TextView) detail.findViewById(R.id.game_name);
        assertTrue(Host.runUntil(() -> name.getText().length() > 0));
        return detail;
    }

    /** Types the name, presses 查询 and waits for the failure message. */
    private static void fails(Activity search, String name) {
        // Clears earlier toasts, so a failure message from a previous call cannot end this wait.
        ShadowToast.reset();
        ((EditText) search.findViewById(R.id.et_personname)).setText(name);
        button(search, "查询").performClick();
        assertTrue(Host.runUntil(() -> "角色查询失败，请重试！".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Waits for the web view to be given a page with the title and returns that page. */
    private static String page(WebView web, String title) {
        ShadowWebView shadow = shadowOf(web);
        // getLastLoadDataWithBaseURL is null before any load. The exact <title> tag tells one page
        // from another.
        assertTrue(Host.runUntil(() -> shadow.getLastLoadDataWithBaseURL() != null
                && shadow.getLastLoadDataWithBaseURL().data.contains("<title>" + title + "</title>")));
        return shadow.getLastLoadDataWithBaseURL().data;
    }

    private static Button button(Activity activity, String text) {
        return (Button) Host.shown(activity, text);
    }
}
