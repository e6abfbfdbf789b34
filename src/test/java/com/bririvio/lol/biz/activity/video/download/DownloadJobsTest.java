/*
 * Drives video downloads through the real screens under Robolectric and checks the outcome in the
 * stored row state and in the file under the download folder. Taps on the detail or manager
 * screens only queue DownloadService intents, so every such tap must be followed by runService, or
 * nothing downloads. runService builds one service controller on the first intent and feeds it
 * every later one with a growing start id; this controller and counter are the state the tests
 * share. Each test sets the network type first through the shadow ConnectivityManager, because the
 * service decides from it whether a download may start.
 */
package com.bririvio.lol.biz.activity.video.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import apphost.Host;

import com.bririvio.lol.R;
import com.bririvio.lol.bean.responseModel.VideoModel;
import com.bririvio.lol.biz.activity.more.ConfigActivity;
import com.bririvio.lol.biz.activity.more.MoreActivity;
import com.bririvio.lol.biz.activity.video.VideoDetailActivity;
import com.bririvio.lol.biz.activity.video.download.service.DownloadService;
import com.bririvio.lol.db.DBHelper;
import com.bririvio.lol.util.PathUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Video downloads (DownloadService and the download manager) and the video settings. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until runService sees the first intent, then reused so every command in a test reaches
     * the same service instance.
     */
    private ServiceController<DownloadService> service;
    /**
     * Raised before each startCommand, so the commands in one test get start ids 1, 2, 3 and so
     * on.
     */
    private int startId;

    @Test
    public void downloadFromDetailEndsAsDownloadedRowAndFile() {
        wifi(true);
        tapDownload(1);
        // Polls the stored row until it holds 6, the state the downloaded helper gives a finished
        // row; state returns -1 while no row exists.
        assertTrue(Host.runUntil(() -> state(1) == 6));
        // A complete download leaves a 4096-byte file, the same length the pause test expects
        // after it resumes.
        assertEquals(4096, video("娑娜入门教学").length());
    }

    @Test
    public void pauseThenResumeFromDownloadingList() {
        wifi(true);
        // The user first looks at the (empty) manager; a later visit opens fast, before the transfer ends.
        openManager().finish();
        tapDownload(2);
        ListView list = downloadingList(openManager());
        // The first tap on the row's stop button pauses the running transfer; the service sees it
        // only once runService hands over the intent.
        list.getChildAt(0).findViewById(R.id.stop_download_bt).performClick();
        runService();
        assertEquals("已暂停：娑娜进阶连招", ShadowToast.getTextOfLatestToast());
        Host.settle(600);
        // Two equal waits with no growth between them show that the transfer really stopped, and
        // paused < 4096 shows that it stopped partway.
        long paused = video("娑娜进阶连招").length();
        Host.settle(600);
        assertEquals(paused, video("娑娜进阶连招").length());
        assertTrue(paused < 4096);
        // 3 is the row state this test expects for a paused download.
        assertEquals(3, state(2));

        // The same button now resumes, and the file grows from the paused length to the full 4096
        // bytes.
        list.getChildAt(0).findViewById(R.id.stop_download_bt).performClick();
        runService();
        assertTrue(Host.runUntil(() -> state(2) == 6));
        assertEquals(4096, video("娑娜进阶连招").length());
    }

    @Test
    public void deleteRemovesFileAndRow() {
        wifi(true);
        tapDownload(3);
        assertTrue(Host.runUntil(() -> state(3) == 6));
        DownloadManagerActivity manager = openManager();
        ((ViewPager) manager.findViewById(R.id.viewPager)).setCurrentItem(1);
        ListView done = (ListView) manager.findViewById(R.id.videodownloaded_listview);
        // Only video 3 has finished, so the downloaded tab must fill to exactly one row.
        assertTrue(Host.runUntil(() -> done.getChildCount() == 1));
        assertEquals("锐雯回旋踢技巧", ((TextView) done.getChildAt(0).findViewById(R.id.movie_name_item)).getText().toString());
        deleteFirstRow(manager, done);
        assertFalse(video("锐雯回旋踢技巧").exists());
        assertNull(new DBHelper(app).getVideoModelById(3));
        manager.finish();

        // This half deletes video 4 from the downloading list while it is still running; both the
        // partial file and the row must go.
        tapDownload(4);
        manager = openManager();
        deleteFirstRow(manager, downloadingList(manager));
        assertFalse(video("春季赛第一周回顾").exists());
        assertNull(new DBHelper(app).getVideoModelById(4));
    }

    @Test
    public void deleteDownloadedRowsStoredWithoutPathOrWithoutFile() throws Exception {
        downloaded(1, "娑娜入门教学", null); // no path stored: its file is in the download folder
        downloaded(2, "娑娜进阶连招", "4096"); // its file is already gone
        // Only the first seeded video gets a file, created empty, so deleting its row must find
        // the file by name in the download folder.
        video("娑娜入门教学").getParentFile().mkdirs();
        video("娑娜入门教学").createNewFile();
        DownloadManagerActivity manager = openManager();
        ((ViewPager) manager.findViewById(R.id.viewPager)).setCurrentItem(1);
        ListView done = (ListView) manager.findViewById(R.id.videodownloaded_listview);
        // Both seeded rows show in the downloaded tab; deleteFirstRow removes the first one.
        assertTrue(Host.runUntil(() -> done.getChildCount() == 2));
        deleteFirstRow(manager, done);
        assertFalse(video("娑娜入门教学").exists());
        assertNull(new DBHelper(app).getVideoModelById(1));
        Host.idle();
        // After the looper runs, only the second row is left, and its stored size string shows as
        // 大小:4096 even though its file is gone.
        assertEquals(1, done.getChildCount());
        TextView size = (TextView) done.getChildAt(0).findViewById(R.id.movie_file_size);
        assertTrue(size.isShown() && "大小:4096".equals(size.getText().toString()));

        // The second row is deleted by tapping its delete button directly, without another onEdit
        // call; its missing file does not keep the row from going.
        done.getChildAt(0).findViewById(R.id.delete_movie).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertEquals(0, done.getChildCount());
        assertNull(new DBHelper(app).getVideoModelById(2));
    }

    @Test
    public void downloadQualityChosenInSettingsIsTheOneDownloaded() {
        Activity more = Host.launch(MoreActivity.class, null);
        more.findViewById(R.id.setting_lay).performClick();
        ConfigActivity config = Host.follow(more);
        config.findViewById(R.id.download_sp).performClick();
        ListView choices = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        // Picks the second entry of the quality dialog, which the spinner then shows as 高清.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        assertEquals("高清", ((TextView) config.findViewById(R.id.download_sp)).getText().toString());

        detail(5).findViewById(R.id.download_video).performClick();
        // Reads the queued intent directly instead of calling runService, so the service never
        // runs and only the request is checked.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(99, started.getIntExtra("servicetype", -1));
        VideoModel chosen = (VideoModel) started.getSerializableExtra("url");
        // The requested VideoModel's real URL ends in the hd file, which shows that the setting
        // chose the URL.
        assertTrue(chosen.getRealDownloadUrl().endsWith("files/v5_hd.mp4"));
    }

    @Test
    public void offWifiDownloadIsRefusedUnlessMobileDataIsAllowed() {
        // With only mobile data and the default setting, the service refuses the download with a
        // toast.
        wifi(false);
        VideoDetailActivity detail = detail(6);
        detail.findViewById(R.id.download_video).performClick();
        runService();
        assertEquals("非WIFI环境,下载失败", ShadowToast.getTextOfLatestToast());
        // The 500 ms wait gives stray work time to create a row or a file before the test checks
        // that none appeared.
        Host.settle(500);
        assertNull(new DBHelper(app).getVideoModelById(6));
        assertFalse(video("安妮中单解说").exists());

        // Tapping download_toggle in a newly launched settings screen allows mobile data; the
        // detail screen that is still open then tries again.
        Host.launch(ConfigActivity.class, null).findViewById(R.id.download_toggle).performClick();
        detail.findViewById(R.id.download_video).performClick();
        runService();
        assertTrue(Host.runUntil(() -> "开始下载：安妮中单解说".equals(ShadowToast.getTextOfLatestToast())));
        // 2 is the state the row holds once the start toast has shown.
        assertEquals(2, state(6));
    }

    /** Opens the detail screen as the video lists do and waits for the video to show. */
    private VideoDetailActivity detail(int id) {
        Intent i = new Intent();
        // The detail screen takes the id as a string extra; a non-empty title marks that the
        // video's data has loaded.
        i.putExtra("videoID", String.valueOf(id));
        VideoDetailActivity detail = Host.launch(VideoDetailActivity.class, i);
        assertTrue(Host.runUntil(() -> ((TextView) detail.findViewById(R.id.video_title_txt)).length() > 0));
        return detail;
    }

    /** Taps the detail screen's download button and lets the service take the request. */
    private void tapDownload(int id) {
        detail(id).findViewById(R.id.download_video).performClick();
        runService();
    }

    /** Opens the download manager as VideoFragment's video_download_img does. */
    private DownloadManagerActivity openManager() {
        DownloadManagerActivity manager = Host.launch(DownloadManagerActivity.class, null);
        // Passes on at once any service intent the manager sent when it started.
        runService();
        return manager;
    }

    /** The 正在下载 list, once it shows the one running download. */
    private ListView downloadingList(DownloadManagerActivity manager) {
        ListView list = (ListView) manager.findViewById(R.id.videodownloading_listview);
        // Waits for exactly one row, so callers must have only one download running.
        assertTrue(Host.runUntil(() -> list.getChildCount() == 1));
        return list;
    }

    /** Edit, the row's 删除, then 确定 in the dialog (its click reaches the listener through the looper). */
    private void deleteFirstRow(DownloadManagerActivity manager, ListView list) {
        // onEdit(null) is called as the edit button would call it, then idle lets the list redraw
        // before its row is touched.
        manager.onEdit(null);
        Host.idle();
        list.getChildAt(0).findViewById(R.id.delete_movie).performClick();
        // BUTTON_NEGATIVE is the dialog's 确定; the idle delivers its click, and runService passes
        // on any intent the deletion sent to the service.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        runService();
    }

    /** The host's part: hands each intent the app started for DownloadService to its one running instance. */
    private void runService() {
        Intent i;
        // Drains the queued start intents in order, and each one reaches the service as a separate
        // command with a new start id.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(DownloadService.class, i).create();
            }
            service.withIntent(i).startCommand(0, ++startId);
        }
    }

    /** The active network as NetworkUtil reads it: Wi-Fi, or mobile data. */
    private void wifi(boolean on) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Sets a connected active network of type Wi-Fi or mobile, and the tests change nothing
        // else about the network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A finished download's row as the service stores it, with the given size. */
    private void downloaded(int id, String name, String size) {
        // Writes the row directly through DBHelper with state 6 and the given size string, which
        // may be null; no file is created here.
        VideoModel done = new VideoModel();
        done.setId(id);
        done.setName(name);
        done.setSize(size);
        done.setDownloadState(6);
        new DBHelper(app).addVideoModel(done);
    }

    private int state(int id) {
        VideoModel stored = new DBHelper(app).getVideoModelById(id);
        // -1 stands for no stored row, so polling for a real state never matches a missing row.
        return stored == null ? -1 : stored.getDownloadState();
    }

    private static File video(String name) {
        // Joins PathUtil.getSDPath(), the fixed download folder and the video name plus .mp4;
        // every file check relies on this matching where the service writes.
        return new File(PathUtil.getSDPath() + "dslol/dwonload/" + name + ".mp4");
    }
}
