/*
 * Exercises the community screens end to end under Robolectric by clicking real views and reading
 * back toasts, dialogs, started intents and adapter items. After Host.installData the tests rely
 * on fixed rows such as user 3 and post 1, and Host.follow or returnTo moves control from one
 * screen to the next. The helpers at the bottom find rows by a predicate over the adapter's items,
 * check a started intent's component and int extra, and set the qq.openid system property around a
 * sign-in so that each test picks its own QQ identity.
 */
package com.bririvio.lol.biz.activity.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import apphost.Host;

import com.bririvio.lol.HomeActivity;
import com.bririvio.lol.LoginAcitivity;
import com.bririvio.lol.R;
import com.bririvio.lol.bean.responseModel.UserGameTeamModel;
import com.bririvio.lol.bean.responseModel.UserHistoryModel;
import com.bririvio.lol.bean.responseModel.UserPhotoModel;
import com.bririvio.lol.bean.responseModel.UserShowModel;
import com.bririvio.lol.biz.activity.my.ImagePagerActivity;
import com.bririvio.lol.biz.activity.my.PersionActivity;
import com.bririvio.lol.biz.activity.my.UserGameAddActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The community tab: its grid, the feed, team-ups and player shows, run as a user does. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    @Test
    public void gridOpensTheCommunityScreens() {
        Activity home = Host.home();
        // The tab is switched and idled first, so that each tile click below is checked against
        // the single intent it starts.
        home.findViewById(R.id.community_lay_rdo).performClick();
        Host.idle();
        int[] tiles = {R.id.dynamic_lay, R.id.player_lay, R.id.found_lay};
        Class<?>[] screens = {DynamicListActivity.class, PlayerListActivity.class, GameTeamListActivity.class};
        // tiles and screens are parallel arrays: tile i must start screens[i].
        // getNextStartedActivity removes each intent it returns, so each pass sees only its own.
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        home.findViewById(R.id.activity_lay).performClick();
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
        // Because the loop already took every earlier intent, null here shows that the activity
        // tile only toasts and starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void feedListsPostsAndOpensThem() {
        Host.installData();
        Activity all = Host.launch(DynamicListActivity.class, null);
        ListView allRows = all.findViewById(R.id.lazyListView);
        // At least six rows, one of them from a user other than 3, show that the unfiltered feed
        // is not limited to one user.
        assertTrue(Host.runUntil(() -> items(allRows, (UserHistoryModel h) -> true).size() >= 6));
        assertFalse(items(allRows, (UserHistoryModel h) -> h.getUserid() != 3).isEmpty());
        // one user's feed: user 3's show and team post, newest first
        Activity feed = Host.launch(DynamicListActivity.class, new Intent().putExtra("id", 3));
        ListView list = feed.findViewById(R.id.lazyListView);
        // With id 3 in the intent, the feed holds exactly user 3's two posts. The count is waited
        // for because the rows arrive after launch.
        assertTrue(Host.runUntil(() -> items(list, (UserHistoryModel h) -> true).size() == 2));
        // The list's load-more asks for the next page, which is empty: the two posts stay and
        // "查看更多" goes.
        assertTrue(Host.runUntil(() -> showsMore(list)));
        // page is read straight from the activity, which shares this package. It must rise past
        // the value taken before onLoadMore, which proves a request went out, while the row count
        // stays at 2.
        DynamicListActivity paged = (DynamicListActivity) feed;
        int next = paged.page;
        paged.onLoadMore();
        assertTrue(Host.runUntil(() -> paged.page > next));
        assertEquals(2, items(list, (UserHistoryModel h) -> true).size());
        // The settle gives the empty answer time to hide the footer before showsMore is checked as
        // false.
        Host.settle(200);
        assertFalse(showsMore(list));
        // Type 2 rows are team posts and type 1 rows are shows, as the screens they open below
        // confirm.
        int team = row(list, (UserHistoryModel h) -> h.getType() == 2);
        int show = row(list, (UserHistoryModel h) -> h.getType() == 1);
        assertOpens(feed, () -> list.performItemClick(null, team, 0), GameTeamDetailActivity.class, "id", 3);
        assertOpens(feed, () -> list.performItemClick(null, show, 0), PlayerDetailActivity.class, "id", 3);
        // While signed out, tapping user 3's avatar opens PersionActivity with id 3. After signing
        // in as openid_user3 the same tap opens HomeActivity with index 4, so the outcome depends
        // on whether the signed-in user wrote the row.
        assertOpens(feed, () -> avatar(list, show).performClick(), PersionActivity.class, "id", 3);
        signIn("openid_user3");
        assertOpens(feed, () -> avatar(list, show).performClick(), HomeActivity.class, "index", 4);
    }

    @Test
    public void teamUpIsPostedLikedAndCommented() {
        Host.installData();
        Activity teams = Host.launch(GameTeamListActivity.class, null);
        teams.findViewById(R.id.lay_send).performClick();
        // With nobody signed in, the publish button leads to LoginAcitivity and not to the post
        // screen.
        assertEquals(LoginAcitivity.class.getName(), shadowOf(teams).getNextStartedActivity().getComponent().getClassName());
        // System.nanoTime makes the openid new on every run, so this user starts with no game role
        // bound, which is why the next screen asks for one.
        signIn("community-team-" + System.nanoTime());
        teams.findViewById(R.id.lay_send).performClick();
        Activity unbound = Host.follow(teams);
        // The post screen opens with a dialog whose long text is '请先绑定游戏角色', and the screen
        // already shows '男'.
        assertTrue(Host.runUntil(() -> dialogTells("请先绑定游戏角色") && Host.texts(unbound).contains("男")));
        // leaving the dialog and publishing anyway tells it again and the screen stays
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.dialog_false_btn) != null) {
                dialog.findViewById(R.id.dialog_false_btn).performClick();
            }
        }
        ((EditText) unbound.findViewById(R.id.editText_slogan)).setText("先发一条");
        unbound.findViewById(R.id.lay_add).performClick();
        assertEquals("请先绑定游戏角色", ShadowToast.getTextOfLatestToast());
        // isFinishing being false shows that the refused publish left the screen open.
        assertFalse(unbound.isFinishing());
        // binds a role as the My tab does, then opens the post screen again
        Activity bind = Host.launch(UserGameAddActivity.class, null);
        ((EditText) bind.findViewById(R.id.et_personname)).setText("暗影猎手");
        // Adding a role named '暗影猎手' through UserGameAddActivity binds it for this user. The
        // screen finishing marks that the save completed.
        Host.click(bind, "添加");
        assertTrue(Host.runUntil(bind::isFinishing));
        // A second press on publish starts a fresh post screen, which must now show the bound
        // role's name.
        teams.findViewById(R.id.lay_send).performClick();
        Activity post = Host.follow(teams);
        assertTrue(Host.runUntil(() -> Host.texts(post).contains("暗影猎手") && Host.texts(post).contains("男")));
        String slogan = "今晚一起上分 " + System.nanoTime();
        ((EditText) post.findViewById(R.id.editText_slogan)).setText(slogan);
        post.findViewById(R.id.lay_add).performClick();
        assertTrue(Host.runUntil(post::isFinishing));
        // The finished post screen's result is handed to the list by hand through returnTo. After
        // that the list must show the slogan with its '约占宣言：' prefix.
        returnTo(teams, post);
        assertTrue(Host.runUntil(() -> Host.texts(teams).contains("约占宣言：" + slogan)));
        ListView list = teams.findViewById(R.id.lazyListView);
        list.performItemClick(null, row(list, (UserGameTeamModel t) -> slogan.equals(t.getInfo())), 0);
        Activity detail = Host.follow(teams);
        assertTrue(Host.runUntil(() -> Host.texts(detail).contains("约占宣言：" + slogan)));
        // Sex, power 6100 and region '艾欧尼亚 电信一' were never typed in this test, so the detail takes
        // them from the role saved above.
        assertTrue(Host.texts(detail).containsAll(Arrays.asList("性别：男", "战力：6100", "游戏区：艾欧尼亚 电信一")));
        likeAndComment(detail);
    }

    @Test
    public void playerShowIsPostedWithPictureLikedAndCommented() throws IOException {
        // A fresh user signs in and posts a show without binding any role first.
        signIn("community-show-" + System.nanoTime());
        Activity shows = Host.launch(PlayerListActivity.class, null);
        shows.findViewById(R.id.lay_send).performClick();
        Activity add = Host.follow(shows);
        add.findViewById(R.id.iv_add).performClick();
        // Item 0 of the picture-source dialog must lead to an ACTION_PICK intent started for a
        // result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 40×30 PNG is written to the cache dir and its file Uri is returned as the pick
        // result, so the screen has an actual file to read and upload.
        File png = new File(add.getCacheDir(), "picked.png");
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        String text = "五杀留念 " + System.nanoTime();
        ((EditText) add.findViewById(R.id.editText_slogan)).setText(text);
        add.findViewById(R.id.lay_add).performClick();
        assertTrue(Host.runUntil(add::isFinishing));
        returnTo(shows, add);
        assertTrue(Host.runUntil(() -> Host.texts(shows).contains(text)));
        nextPageIsEmpty(shows);
        ListView list = shows.findViewById(R.id.lazyListView);
        list.performItemClick(null, row(list, (UserShowModel s) -> text.equals(s.getContent())), 0);
        Activity detail = Host.follow(shows);
        assertTrue(Host.runUntil(() -> Host.texts(detail).contains(text)));
        // Tapping the picture starts ImagePagerActivity with the show's photos as a serializable
        // 'list' extra.
        detail.findViewById(R.id.img).performClick();
        Intent pager = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<UserPhotoModel> images = (ArrayList<UserPhotoModel>) pager.getSerializableExtra("list");
        String url = images.get(0).getImgurl();
        // The URL is also the failure message. It must sit under the lol.server property's files/
        // path, and fetching it must return bytes, which proves the upload reached the server.
        assertTrue(url, url.startsWith(System.getProperty("lol.server") + "files/"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        likeAndComment(detail);
    }

    @Test
    public void emptyPostsAndCommentsAreRefusedAndFilterExcludes() {
        Host.installData();
        // openid_user1 is signed in, and that user's bound role '疾风剑客' must appear before the
        // empty-slogan check runs.
        signIn("openid_user1");
        Activity post = Host.launch(GameTeamAddActivity.class, null);
        assertTrue(Host.runUntil(() -> Host.texts(post).contains("疾风剑客")));
        // A blank slogan is refused with '请输入发布宣言', and a show with blank text with '请输入内容';
        // neither posts.
        post.findViewById(R.id.lay_add).performClick();
        assertEquals("请输入发布宣言", ShadowToast.getTextOfLatestToast());
        Activity show = Host.launch(PlayerAddActivity.class, null);
        show.findViewById(R.id.lay_add).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // Post 1 exists both as a team post and as a show, each with its own text, so the same id
        // serves both detail screens.
        refusesEmptyComment(GameTeamDetailActivity.class, "约占宣言：求一个稳重的辅助一起双排");
        refusesEmptyComment(PlayerDetailActivity.class, "今天排位五连胜，开心！");
        Activity teams = Host.launch(GameTeamListActivity.class, null);
        ListView list = teams.findViewById(R.id.lazyListView);
        // Team posts 1 and 2 are told apart by id. The filter below must drop post 1 and keep post
        // 2.
        Predicate<UserGameTeamModel> man = t -> t.getId() == 1;
        Predicate<UserGameTeamModel> woman = t -> t.getId() == 2;
        assertTrue(Host.runUntil(() -> items(list, man).size() == 1));
        teams.findViewById(R.id.tv_search).performClick();
        ((Spinner) teams.findViewById(R.id.sp_region)).setSelection(1);
        ((Spinner) teams.findViewById(R.id.sp_sex)).setSelection(2);
        ((Spinner) teams.findViewById(R.id.sp_num)).setSelection(4);
        // Spinner selection listeners run on a later message, so time is advanced before '搜索' is
        // pressed to let the region 1, sex 2 and count 4 choices take effect.
        Host.advance(100);
        Host.click(teams, "搜索");
        assertTrue(Host.runUntil(() -> items(list, man).isEmpty()));
        assertEquals(1, items(list, woman).size());
    }

    @Test
    public void missingTeamPostIgnoresTaps() {
        Host.installData();
        // Id 9999 has no post, so the server's error toast appears. The head, like and comment
        // taps that follow must start no screen and must not replace that toast.
        Activity detail = Host.launch(GameTeamDetailActivity.class, new Intent().putExtra("id", 9999));
        assertTrue(Host.runUntil(() -> "服务器错误：组队信息不存在".equals(ShadowToast.getTextOfLatestToast())));
        detail.findViewById(R.id.lay_head).performClick();
        detail.findViewById(R.id.good_txt).performClick();
        ((EditText) detail.findViewById(R.id.et_comment_content)).setText("带我一个");
        detail.findViewById(R.id.btn_comment).performClick();
        Host.settle(200);
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals("服务器错误：组队信息不存在", ShadowToast.getTextOfLatestToast());
    }

    /** Opens post 1 on the detail screen, sends an empty comment and asks for more comments. */
    private static void refusesEmptyComment(Class<? extends Activity> type, String shown) {
        Activity detail = Host.launch(type, new Intent().putExtra("id", 1));
        assertTrue(Host.runUntil(() -> Host.texts(detail).contains(shown)));
        detail.findViewById(R.id.btn_comment).performClick();
        // The expected text is read from the comment_null resource, so the check follows whatever
        // that string holds.
        assertEquals(detail.getString(R.string.comment_null), ShadowToast.getTextOfLatestToast());
        nextPageIsEmpty(detail);
    }

    /** Asks the screen's list for its next page, which is empty: "查看更多" goes. */
    private static void nextPageIsEmpty(Activity screen) {
        assertTrue(Host.moreEndsOnAnEmptyPage((ListView) screen.findViewById(R.id.lazyListView)));
    }

    /**
     * Whether the list's footer row ("查看更多") shows, wherever the list is scrolled: rows grow
     * as their pictures load and may push the footer out of the laid-out rows.
     */
    private static boolean showsMore(ListView list) {
        return Host.more(list).getVisibility() == View.VISIBLE;
    }

    /** Likes the post on a detail screen and comments on it twice, each comment counted. */
    private static void likeAndComment(Activity detail) {
        TextView good = detail.findViewById(R.id.good_txt);
        // The like count is read before the tap. After '点赞成功！' it must be exactly one higher, for
        // example '5' becomes '6'.
        String before = good.getText().toString().trim();
        good.performClick();
        assertTrue(Host.runUntil(() -> "点赞成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), good.getText().toString().trim());
        TextView count = detail.findViewById(R.id.comment_txt);
        // loaded is the comment count before commenting, and after comment n the count must read
        // loaded + n. With 4 loaded, the two rounds expect 5 and then 6.
        int loaded = Integer.parseInt(count.getText().toString().trim());
        ListView list = detail.findViewById(R.id.lazyListView);
        for (int n : new int[] {1, 2}) {
            // Clearing toasts each round stops the previous round's '评论成功！' from satisfying this
            // round's wait.
            ShadowToast.reset();
            // nanoTime makes each comment's text unique, so the row check cannot match an older
            // comment.
            String comment = "带我一个 " + System.nanoTime();
            ((EditText) detail.findViewById(R.id.et_comment_content)).setText(comment);
            detail.findViewById(R.id.btn_comment).performClick();
            assertTrue(Host.runUntil(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast())));
            assertEquals(String.valueOf(loaded + n), count.getText().toString().trim());
            // The newest comment is the first row under the post, as the list shows it scrolled to.
            assertTrue(Host.runUntil(() -> list.getCount() > 2 + n && comment.equals(((TextView) list.getAdapter()
                    .getView(2, null, list).findViewById(R.id.content_txt)).getText().toString())));
        }
    }

    /** Signs in through the login screen as the QQ user with the openid. */
    private static void signIn(String openid) {
        // The previous qq.openid is kept so the finally block can restore it, or clear it if it
        // was unset. This stops one test's identity from leaking into later tests even when
        // signing in fails.
        String old = System.getProperty("qq.openid");
        System.setProperty("qq.openid", openid);
        try {
            Host.signIn();
        } finally {
            if (old == null) {
                System.clearProperty("qq.openid");
            } else {
                System.setProperty("qq.openid", old);
            }
        }
    }

    /** Whether a shown dialog tells the message. */
    private static boolean dialogTells(String message) {
        // Closed dialogs are also listed, hence the isShowing check. Dialogs without
        // dialog_long_txt are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.dialog_long_txt);
            if (dialog.isShowing() && text != null && message.equals(text.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    private static void returnTo(Activity caller, Activity done) {
        // Robolectric's receiveResult matches the result to the started intent it is given, so the
        // finished screen's own intent serves as that key, with its result code and data passed
        // along.
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Runs the action and checks it started the screen with the int extra. */
    private static void assertOpens(Activity from, Runnable action, Class<?> screen, String key, int value) {
        action.run();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // -1 is the default for a missing extra, so a missing extra fails unless -1 is the
        // expected value.
        assertEquals(value, next.getIntExtra(key, -1));
    }

    /** The avatar of the list row at the position. */
    private static View avatar(ListView list, int position) {
        // A fresh row view is built from the adapter rather than taken from the laid-out children,
        // so the row does not need to be on screen. It carries whatever click listener the adapter
        // attaches.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.head_img);
    }

    /** The position of the first row whose item passes the test. */
    @SuppressWarnings("unchecked")
    private static <T> int row(ListView list, Predicate<T> test) {
        // Null items, such as header or footer rows, are skipped. Because of the unchecked cast,
        // an item of another type makes the typed predicate throw ClassCastException rather than
        // be passed over.
        for (int p = 0; p < list.getCount(); p++) {
            Object item = list.getItemAtPosition(p);
            if (item != null && test.test((T) item)) {
                return p;
            }
        }
        // Failing here keeps a missing row from handing a bogus position to performItemClick.
        throw new AssertionError("no such row");
    }

    /** The items of the list's rows that pass the test. */
    @SuppressWarnings("unchecked")
    private static <T> List<T> items(ListView list, Predicate<T> test) {
        // Matches are collected in row order with the same null skip and cast rule as row().
        List<T> found = new ArrayList<>();
        for (int p = 0; p < list.getCount(); p++) {
            Object item = list.getItemAtPosition(p);
            if (item != null && test.test((T) item)) {
                found.add((T) item);
            }
        }
        return found;
    }
}
