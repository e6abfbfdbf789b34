/*
 * Robolectric tests that sign in as a chosen user and walk the profile-side screens as a user
 * would. They cover the photo album with paging, upload and delete; binding, opening and swiping
 * away a game role; refused bindings; editing the profile with and without a new avatar; and the
 * more screen's entries. signIn sets a system property before Host.signIn, and qqDefault clears it
 * after every test so one test's user does not carry over. Pictures are small PNG files in the
 * cache dir, handed back through the picker dialog and a faked gallery result.
 */
package com.bririvio.lol.biz.activity.my;

import static apphost.Host.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import apphost.Host;

import com.bririvio.lol.R;
import com.bririvio.lol.application.MainApplication;
import com.bririvio.lol.bean.requestModel.PhotoAddRequestModel;
import com.bririvio.lol.bean.responseModel.UserPhotoModel;
import com.bririvio.lol.biz.activity.more.AboutActivity;
import com.bririvio.lol.biz.activity.more.ConfigActivity;
import com.bririvio.lol.biz.activity.more.MoreActivity;
import com.bririvio.lol.biz.activity.more.UserEditActivity;
import com.bririvio.lol.biz.activity.more.WebActivity;
import com.bririvio.lol.biz.userzl.activity.HeroPlayerDetailActivity;
import com.bririvio.lol.command.PhotoAddCmd;
import com.bririvio.lol.util.Cons;
import com.bririvio.lol.util.UrlList;
import com.bririvio.lol.widget.SwLin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import lazy.json.ResultModel;
import lazy.lazyhttp.CmdInvoker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 我的 tab: photos, game roles, profile edit and the more screen (issue 15), run as a user does. */
@RunWith(RobolectricTestRunner.class)
public class MyTabJobsTest {

    @After
    public void qqDefault() {
        System.clearProperty("qq.openid");
    }

    @Test
    public void photosPageUploadDeleteAndOpen() throws IOException {
        // Each test signs in with its own openid, so it works as a separate user.
        int me = signIn("my15-photos");
        // Eleven photos are uploaded directly through PhotoAddCmd, one more than the first page
        // shows, so the album needs a second page.
        for (int i = 0; i < 11; i++) {
            PhotoAddRequestModel add = new PhotoAddRequestModel();
            add.setUserPhotoModel(new UserPhotoModel());
            add.getUserPhotoModel().setUserid(me);
            add.setFile(png("p" + i));
            Screens.Answer<ResultModel> a = new Screens.Answer<ResultModel>();
            CmdInvoker.runCmd(new PhotoAddCmd(add, a, UrlList.PHOTO_ADD));
            // Each upload is awaited before the next, and 200 is the accepted status.
            assertEquals(200, a.await().getStatus());
        }
        PhotoGridViewActivity album = Host.launch(PhotoGridViewActivity.class, new Intent().putExtra("id", me));
        GridView grid = album.findViewById(R.id.gridview);
        // Grid positions include the add cell at 0, so 11 means ten photos. The footer refresh
        // then loads the eleventh.
        assertTrue(Host.runUntil(() -> grid.getCount() == 11)); // the add cell and the first page
        album.onFooterRefresh(album.findViewById(R.id.main_pull_refresh_view)); // pulled up
        assertTrue(Host.runUntil(() -> grid.getCount() == 12));
        // The add cell's button opens the picker dialog. pick answers it with a new file, and the
        // grid grows to 13 after the upload toast.
        grid.getChildAt(0).findViewById(R.id.photo_wall_item_add).performClick();
        pick(album, png("mine"));
        assertTrue(Host.runUntil(() -> grid.getCount() == 13));
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
        // Position 12 is the last photo. With the add cell at position 0, it shows in the pager as
        // 12 of 12.
        grid.performItemClick(null, 12, 12);
        Activity pager = Host.follow(album);
        assertEquals("12/12", ((TextView) pager.findViewById(R.id.tv_pager)).getText().toString());
        // Edit mode shows checkboxes. Checking the first photo, at position 1, and deleting brings
        // the count back to 12.
        album.findViewById(R.id.iv_edit).performClick();
        Host.idle();
        grid.getChildAt(1).findViewById(R.id.photo_wall_item_cb).performClick();
        album.findViewById(R.id.btn_del).performClick();
        assertTrue(Host.runUntil(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(12, grid.getCount());
    }

    @Test
    public void gameRoleBindsFromTheMyTabOpensAndUnbinds() {
        Host.installData();
        signIn("my15-roles");
        Activity home = Host.home();
        home.findViewById(R.id.my_lay_rdo).performClick();
        Host.idle();
        home.findViewById(R.id.tv_user_game_add).performClick();
        // Peeking leaves the intent queued, so Host.follow can still start the add screen. The
        // same intent is kept so the result can be delivered back.
        Intent asked = shadowOf(home).peekNextStartedActivity();
        Activity add = Host.follow(home);
        ((EditText) add.findViewById(R.id.et_personname)).setText("暗影猎手"); // region: the first, 艾欧尼亚
        click(add, "添加");
        // The add screen finishes itself on success. Its result code is then handed back to the
        // tab so the tab reloads the roles.
        assertTrue(Host.runUntil(add::isFinishing));
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
        shadowOf(home).receiveResult(asked, shadowOf(add).getResultCode(), null);
        assertTrue(Host.runUntil(() -> Host.texts(home).contains("6100 艾欧尼亚")));
        ListView roles = home.findViewById(R.id.lv_game_list);
        // Holds the item at row 1 so the test can tell when the tab's reload replaces it with a
        // new object.
        Object bound = roles.getItemAtPosition(1);
        click(home, "相册"); // to the photos and back: the tab reloads its roles into the rows it has
        Host.follow(home).finish();
        // Pausing and resuming the home activity through Instrumentation runs its lifecycle
        // callbacks, as coming back from the album would.
        Instrumentation system = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        system.callActivityOnPause(home);
        system.callActivityOnResume(home);
        assertTrue(Host.runUntil(() -> roles.getItemAtPosition(1) != bound));
        // Settling lets any further reload finish before the row is looked up.
        Host.settle(200);
        assertTrue(Host.texts(home).contains("6100 艾欧尼亚"));
        // The role text's grandparent is the swipeable row that holds the main area and the delete
        // button.
        View row = (View) Host.shown(home, "暗影猎手").getParent().getParent();
        row.findViewById(R.id.main).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(HeroPlayerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("艾欧尼亚", detail.getStringExtra("region"));
        SwLin swipe = (SwLin) row;
        long t = System.currentTimeMillis();
        // A drag from x 300 to 0 at y 20 slides the row left to reveal its delete button. scrollX
        // turns positive once the row has opened.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250},
                {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}}) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], e[1], 20, 0));
        }
        assertTrue(Host.runUntil(() -> swipe.getScrollX() > 0));
        row.findViewById(R.id.btn_del).performClick();
        assertTrue(Host.runUntil(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(Host.texts(home).contains("暗影猎手"));
    }

    @Test
    public void gameRoleRefusedWithoutNameOrConfirmation() {
        Host.installData();
        signIn("my15-refused");
        Activity add = Host.launch(UserGameAddActivity.class, null);
        click(add, "添加");
        assertEquals("请输入角色名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_personname)).setText("无名召唤师");
        click(add, "添加");
        // A name that cannot be verified toasts the failure, and the screen stays open.
        assertTrue(Host.runUntil(() -> "角色验证失败，请重试！".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(add.isFinishing());
        // An unrated role: the site shows 暂无 for its force.
        int toasts = ShadowToast.shownToastCount();
        ((EditText) add.findViewById(R.id.et_personname)).setText("未定级新人");
        click(add, "添加");
        assertTrue(Host.runUntil(() -> ShadowToast.shownToastCount() > toasts));
        assertEquals("角色验证失败，请重试！", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void gameRoleWithAQuerySeparatorInItsNameBinds() {
        Host.installData();
        signIn("my15-amp");
        Activity add = Host.launch(UserGameAddActivity.class, null);
        ((EditText) add.findViewById(R.id.et_personname)).setText("猫&老鼠");
        click(add, "添加");
        assertTrue(Host.runUntil(add::isFinishing));
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileEditFillsSavesWithAndWithoutAvatar() throws IOException {
        signIn("my15-edit");
        Activity more = Host.launch(MoreActivity.class, null);
        more.findViewById(R.id.edit_lay).performClick();
        UserEditActivity edit = Host.follow(more);
        EditText nickname = edit.findViewById(R.id.et_nickname);
        // The nickname is filled in from the signed-in user's profile asynchronously, so the test
        // waits for it.
        assertTrue(Host.runUntil(() -> "本机用户".equals(nickname.getText().toString())));
        nickname.setText("改过的名字");
        ((EditText) edit.findViewById(R.id.et_signature)).setText("新的签名");
        edit.findViewById(R.id.et_birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 2 shows as month 3 when the form is reopened.
        date.updateDate(1990, 2, 7);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        edit.findViewById(R.id.rb_sex2).performClick();
        edit.findViewById(R.id.rb_gamevioce2).performClick();
        edit.findViewById(R.id.cb_4).performClick();
        // The 头像 click opens the picker, and pick supplies the avatar file.
        click(edit, "头像");
        pick(edit, png("face"));
        click(edit, "保存");
        assertTrue(Host.runUntil(edit::isFinishing));
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        // Saving also updates the current user held by MainApplication.
        assertEquals("改过的名字", MainApplication.instance().getCurrentUser().getNickname());
        // Opened again: the saved profile, with the uploaded avatar; saving without a new one keeps it.
        UserEditActivity again = Host.launch(UserEditActivity.class, null);
        assertTrue(Host.runUntil(() -> "1990-3-7".equals(((TextView) again.findViewById(R.id.et_birthday)).getText().toString())));
        assertEquals("新的签名", ((TextView) again.findViewById(R.id.et_signature)).getText().toString());
        assertTrue(((RadioButton) again.findViewById(R.id.rb_sex2)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.rb_gamevioce2)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_4)).isChecked());
        String avatar = MainApplication.instance().getCurrentUser().getFigureurl();
        // The avatar URL points at the uploaded file. Saving again without picking a new one must
        // leave it unchanged.
        assertTrue(avatar, avatar.contains("/files/up"));
        click(again, "保存");
        assertTrue(Host.runUntil(again::isFinishing));
        assertEquals(avatar, MainApplication.instance().getCurrentUser().getFigureurl());
    }

    @Test
    public void moreScreenOpensItsItems() {
        Activity more = Host.launch(MoreActivity.class, null);
        // The version text, the update check's toast and each row's intent are checked in turn.
        assertTrue(Host.texts(more).contains("当前版本：1.0"));
        more.findViewById(R.id.update_lay).performClick();
        assertTrue(Host.runUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
        more.findViewById(R.id.setting_lay).performClick();
        assertEquals(ConfigActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        more.findViewById(R.id.faq_lay).performClick();
        Intent faq = shadowOf(more).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals(Cons.FAQ, faq.getStringExtra("url"));
        assertEquals("常见问题", faq.getStringExtra("title"));
        more.findViewById(R.id.about_lay).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        more.findViewById(R.id.share_lay).performClick();
        Intent share = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        more.findViewById(R.id.zan_lay).performClick();
        assertEquals("market://details?id=com.bririvio.lol", shadowOf(more).getNextStartedActivity().getDataString());
        // checkActivities(true) makes starting an intent that no activity resolves throw, so the
        // suggestion row takes its not-installed branch and toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no QQ app installed
        more.findViewById(R.id.suggest_lay).performClick();
        assertEquals("未安装手Q或安装的版本不支持", ShadowToast.getTextOfLatestToast());
    }

    /** Signs in through the login screen as the QQ user with this openid; the user's id. */
    private static int signIn(String openid) {
        // Set before signing in, and cleared again by qqDefault after each test.
        System.setProperty("qq.openid", openid);
        Host.signIn();
        return MainApplication.instance().getCurrentUser().getId();
    }

    /** A small PNG file, as a picked picture. */
    private static File png(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // A blank 8×8 bitmap compressed to PNG is enough to pass as a picked picture.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Chooses 从相册选择 in the screen's picker dialog and answers the gallery with the file. */
    private static void pick(Activity screen, File file) {
        // Item 0 of the latest dialog is the album choice. The gallery intent it started for a
        // result is answered with OK and the file's Uri.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}
