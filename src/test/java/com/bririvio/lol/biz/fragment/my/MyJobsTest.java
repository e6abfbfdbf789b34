/*
 * Runs the 我的 tab and the user screens as a user would: sign-in, profiles, follow and unfollow,
 * chat, and paging through the fans and following lists. The qq.openid system property sets the
 * openid that QQ answers with at sign-in, and the shared QQ session lives in static fields; both
 * carry over between tests, so the @After method resets them. Server data comes either from
 * Host.installData or from LOGIN and FRIEND_ADD commands that a test runs itself through
 * CmdInvoker, waiting on each one with Screens.Answer. me() reads the signed-in user from the
 * application after each step.
 */
package com.bririvio.lol.biz.fragment.my;

import static apphost.Host.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import apphost.Host;

import com.bririvio.lol.LoginAcitivity;
import com.bririvio.lol.R;
import com.bririvio.lol.application.MainApplication;
import com.bririvio.lol.bean.responseModel.UserFriendModel;
import com.bririvio.lol.bean.responseModel.UserModel;
import com.bririvio.lol.biz.activity.community.DynamicListActivity;
import com.bririvio.lol.biz.activity.more.MoreActivity;
import com.bririvio.lol.biz.activity.my.FansListActivity;
import com.bririvio.lol.biz.activity.my.FriendListActivity;
import com.bririvio.lol.biz.activity.my.PersionActivity;
import com.bririvio.lol.biz.activity.my.PhotoGridViewActivity;
import com.bririvio.lol.biz.activity.my.Screens.Answer;
import com.bririvio.lol.command.FriendAddCmd;
import com.bririvio.lol.command.UserLoginCmd;
import com.bririvio.lol.db.DBHelper;
import com.bririvio.lol.util.UrlList;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.MainActivity;
import com.tencent.tauth.Tencent;

import java.util.Arrays;

import lazy.json.ResultModel;
import lazy.lazyhttp.CmdInvoker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The 我的 tab: sign-in, the profiles, following and chat (issue 14), run as a user does. */
@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {

    @After
    public void qqDefault() {
        // Clears the openid and the shared QQ session so the next test does not start with the
        // last test's QQ client.
        System.clearProperty("qq.openid");
        MyFragment.mTencent = null;
    }

    @Test
    public void signInFromTheMyTabAndTheLoginScreen() {
        MyFragment.mTencent = null; // a fresh start: no QQ session yet
        // The openid QQ hands back at sign-in; later checks compare the user's openid and the chat
        // user's openid with it.
        System.setProperty("qq.openid", "my14-signin");
        Activity home = myTab();
        View panel = home.findViewById(R.id.lay_login_out);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(Host.texts(home).contains("未登录"));
        home.findViewById(R.id.login_img).performClick();
        // Signing in is complete once the current user has a positive id from the server, and that
        // also hides the signed-out panel.
        assertTrue(Host.runUntil(() -> me().getId() > 0));
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(Host.texts(home).containsAll(Arrays.asList("本机用户", "个性签名：", "+ 添加游戏角色")));
        assertEquals("my14-signin", me().getOpenid());
        // Kept so the test can show that the second sign-in finds the same user and does not
        // create a new one.
        int id = me().getId();
        // The login screen the community screens open finds the same user, signs in to chat, closes.
        Host.signIn();
        assertEquals(id, me().getId());
        assertEquals("my14-signin", EMChatManager.getInstance().getCurrentUser());
    }

    @Test
    public void signInTheServerRefuses() {
        // A QQ session from before is still valid, but QQ answers without an openid this time,
        // so LOGIN goes out without one and the server refuses it.
        LoginAcitivity.mTencent = Tencent.createInstance("", RuntimeEnvironment.getApplication());
        LoginAcitivity.mTencent.setAccessToken("token", "3600");
        LoginAcitivity.mTencent.setOpenId("earlier");
        System.setProperty("qq.openid", "");
        Host.signIn();
        // The server's refusal reaches the user as a toast with its message, and the current user
        // never gets a positive id.
        assertEquals("缺少openid", ShadowToast.getTextOfLatestToast());
        assertTrue(me().getId() <= 0);
    }

    @Test
    public void myProfileShowsTheUserAndOpensItsScreens() {
        // installData loads the fixture users; openid_user3 signs in as user 3, whose profile the
        // checks below read.
        Host.installData();
        System.setProperty("qq.openid", "openid_user3");
        Host.signIn();
        Activity home = myTab();
        assertTrue(Host.runUntil(() -> Host.texts(home).contains("10500 班德尔城")));
        assertTrue(Host.texts(home).containsAll(Arrays.asList("德玛西亚之力", "男  1990-1-15", "个性签名：人在塔在", "德邦总管")));
        // Waits for the avatar the server sends, as opposed to a placeholder or a failed fetch.
        assertTrue(Host.runUntil(() -> served(home.findViewById(R.id.iv_user_logo))));
        int[] tiles = {R.id.lay_1, R.id.lay_2, R.id.lay_3, R.id.lay_4, R.id.lay_5, R.id.setting_img};
        Class<?>[] screens = {PhotoGridViewActivity.class, DynamicListActivity.class, FriendListActivity.class,
                FansListActivity.class, MainActivity.class, MoreActivity.class};
        // Tiles and screens pair up by index; the first four pass the shown user's id, 3, and the
        // last two pass no id, so getIntExtra returns -1.
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(i < 4 ? 3 : -1, next.getIntExtra("id", -1));
        }
    }

    @Test
    public void anotherUsersProfileFollowsAndChats() {
        Host.installData();
        // Opens user 2's profile while signed out.
        PersionActivity akali = Host.launch(PersionActivity.class, new Intent().putExtra("id", 2));
        assertTrue(Host.runUntil(() -> Host.texts(akali).contains("8100 祖安")));
        assertTrue(Host.texts(akali).containsAll(Arrays.asList("萌萌的阿卡丽", "女 1995-8-8", "个性签名：辅助也能carry", "约德尔侦察兵")));
        assertTrue(Host.runUntil(() -> served(akali.findViewById(R.id.iv_user_logo))));
        // Signed out, 发消息 opens the login screen; signed in, the chat with that user.
        akali.findViewById(R.id.lay_send_sms).performClick();
        Activity login = Host.follow(akali);
        assertEquals(LoginAcitivity.class, login.getClass());
        System.setProperty("qq.openid", "my14-follower");
        // Signing in from the login screen that opened finishes it and returns to the profile.
        login.findViewById(R.id.login_img).performClick();
        assertTrue(Host.runUntil(login::isFinishing));
        akali.findViewById(R.id.lay_send_sms).performClick();
        Activity chat = Host.follow(akali);
        assertEquals(ChatActivity.class, chat.getClass());
        // Chat addresses the other user by openid, and their nickname is saved to the local nick
        // table.
        assertEquals("openid_user2", chat.getIntent().getStringExtra("userId"));
        assertEquals("萌萌的阿卡丽", new DBHelper(chat).findAllNickVsUser().get(0).getNickName());
        // A user without an openid has no chat; following shows in my list until unfollowed.
        PersionActivity other = Host.launch(PersionActivity.class, new Intent().putExtra("id", 20));
        TextView follow = other.findViewById(R.id.tv_friend);
        assertTrue(Host.runUntil(() -> Host.texts(other).contains("客服代开账号")));
        other.findViewById(R.id.lay_send_sms).performClick();
        assertEquals("该用户未开通聊天功能！", ShadowToast.getTextOfLatestToast());
        assertEquals("关注", follow.getText().toString());
        // Each success from the server flips the follow button between 关注 and 取消关注.
        follow.performClick();
        assertTrue(Host.runUntil(() -> "关注成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("取消关注", follow.getText().toString());
        // Each check opens a new following list for the signed-in user.
        Activity mine = Host.launch(FriendListActivity.class, new Intent().putExtra("id", me().getId()));
        assertTrue(Host.runUntil(() -> Host.texts(mine).contains("客服代开账号")));
        follow.performClick();
        assertTrue(Host.runUntil(() -> "取消关注成功！".equals(ShadowToast.getTextOfLatestToast())));
        Activity after = Host.launch(FriendListActivity.class, new Intent().putExtra("id", me().getId()));
        // The emptied list shows 没有更多数据 once its load returns nothing.
        assertTrue(Host.runUntil(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(Host.texts(after).contains("客服代开账号"));
    }

    @Test
    public void followingAndFansListsPageAndOpenProfiles() {
        int star = user("my14-star", "人气玩家");
        int fan = 0;
        // Creates eleven fans of the star through LOGIN and FRIEND_ADD; fan keeps the last fan's
        // id for the profile check.
        for (int i = 1; i <= 11; i++) {
            UserFriendModel f = new UserFriendModel();
            f.setFromid(fan = user("my14-fan" + i, "粉丝" + i));
            f.setToid(star);
            Answer<ResultModel> a = new Answer<ResultModel>();
            CmdInvoker.runCmd(new FriendAddCmd(f, a, UrlList.FRIEND_ADD));
            // Each follow must answer status 200 before the next one is sent.
            assertEquals(200, a.await().getStatus());
        }
        Activity fans = Host.launch(FansListActivity.class, new Intent().putExtra("id", star));
        ListView list = fans.findViewById(R.id.lazyListView);
        // A page holds ten rows, so the eleventh fan appears only after one load-more.
        assertTrue(Host.runUntil(() -> rows(list) == 10));
        // Scrolls until the footer is on screen, so Host.click can find 查看更多 by its text.
        toEnd(list);
        click(fans, "查看更多");
        assertTrue(Host.runUntil(() -> rows(list) == 11));
        toEnd(list);
        // The last fan, 粉丝11, opens a profile carrying that fan's own id.
        click(fans, "粉丝11");
        Intent profile = shadowOf(fans).getNextStartedActivity();
        assertEquals(PersionActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(fan, profile.getIntExtra("id", -1));
        moreGivesNothing(fans);
        Activity following = Host.launch(FriendListActivity.class, new Intent().putExtra("id", fan));
        ListView list2 = following.findViewById(R.id.lazyListView);
        assertTrue(Host.runUntil(() -> Host.texts(following).contains("人气玩家")));
        // The last fan follows only the star, so their following list has one row.
        assertEquals(1, rows(list2));
        moreGivesNothing(following);
        click(following, "人气玩家");
        assertEquals(star, shadowOf(following).getNextStartedActivity().getIntExtra("id", -1));
    }

    /** Home, switched to the 我的 tab. */
    private static Activity myTab() {
        Activity home = Host.home();
        home.findViewById(R.id.my_lay_rdo).performClick();
        // Idling lets the tab switch finish before tests read the views.
        Host.idle();
        return home;
    }

    private static UserModel me() {
        return MainApplication.instance().getCurrentUser();
    }

    /** Whether the image view shows an avatar the server sent (its pictures are 32 px wide). */
    private static boolean served(ImageView avatar) {
        // A failed fetch leaves a BitmapDrawable without a bitmap until the next one lands.
        return avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap() != null
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 32;
    }

    /** Rows of a list without its header and footer views. */
    private static int rows(ListView list) {
        // Subtracts header and footer views such as 查看更多, so only data rows are counted.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Scrolls the list as a user does until its last row shows. */
    private static void toEnd(ListView list) {
        // Scrolls one list height at a time and idles so new rows are laid out; stops once the
        // last adapter position, footer included, is visible.
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            list.scrollListBy(list.getHeight());
            Host.idle();
        }
    }

    /** Taps 查看更多 when the next page is empty: the load ends and load-more stays off. */
    private static void moreGivesNothing(Activity screen) {
        assertTrue(Host.moreEndsOnAnEmptyPage((ListView) screen.findViewById(R.id.lazyListView)));
    }

    /** Finds or creates the user with this openid on the server, as LOGIN does; its id. */
    private static int user(String openid, String nickname) {
        UserModel u = new UserModel();
        u.setOpenid(openid);
        u.setNickname(nickname);
        Answer<ResultModel<UserModel>> a = new Answer<ResultModel<UserModel>>();
        Host.server();
        CmdInvoker.runCmd(new UserLoginCmd(u, a, UrlList.LOGIN));
        // LOGIN answers with the user it found or created, and that id is what the friend rows and
        // list screens use.
        return a.await().getResult().getId();
    }
}
