/*
 * Drives the app's video screens under Robolectric and checks what each tap leads to. Activities
 * are launched directly through Host with the intent extras the app itself would pass. Most checks
 * read the intent an activity queued, without launching the next screen. Quality choices are saved
 * to SharedPreferences under Cons.PLAYBY and Cons.DOWNLOADBY before the screen that reads them is
 * launched. Expected URLs come from base(), which is the lol.server property that Host.server()
 * sets. The helpers row and tapItem find adapter item views by their visible text and click them
 * the way a finger would.
 */
package com.bririvio.lol.biz.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import apphost.Host;

import com.bririvio.lol.HomeActivity;
import com.bririvio.lol.R;
import com.bririvio.lol.bean.responseModel.VideoCategoryModel;
import com.bririvio.lol.bean.responseModel.VideoModel;
import com.bririvio.lol.biz.activity.video.VideoDetailActivity;
import com.bririvio.lol.biz.activity.video.VideoListActivity;
import com.bririvio.lol.biz.activity.video.download.service.DownloadService;
import com.bririvio.lol.db.DBHelper;
import com.bririvio.lol.education.play.VideoPlayWeb;
import com.bririvio.lol.education.play.VideoViewBuffer;
import com.bririvio.lol.util.Cons;
import com.bririvio.lol.util.PathUtil;
import com.bririvio.lol.util.SpUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The video tab: category grids, video lists, the detail screen, playing, and downloads from the lists. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    /**
     * Opens the 专题 tab and waits for its grid to show 英雄专题. It then taps that cell and inspects
     * the queued intent: the category is passed as a serializable VideoCategoryModel under
     * "videoCategory", and its id must be 2.
     */
    @Test
    public void seminarGridOpensTheCategoryList() {
        HomeActivity home = videoTab();
        tap(home, "专题");
        assertTrue(Host.runUntil(() -> Host.texts(home).contains("英雄专题")));
        // row climbs to the direct child of the AdapterView, so getParent() is the grid itself.
        // getCount() counts adapter items, not only the visible cells, so the grid must hold
        // exactly two categories.
        assertEquals(2, ((AdapterView<?>) row(home, "新手专题").getParent()).getCount());
        tapItem(home, "英雄专题");
        // Robolectric only records the intent; VideoListActivity is never created here.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((VideoCategoryModel) next.getSerializableExtra("videoCategory")).getId());
    }

    /**
     * Covers two lists in turn: the list for category 2, and then the list on the home video tab.
     * In each, a tapped row must pass its video id as a string extra, and load-more must end on an
     * empty page.
     */
    @Test
    public void listsShowTheCategoryVideosAndOpenTheDetail() {
        VideoListActivity list = categoryList(2, "英雄专题");
        assertTrue(Host.texts(list).containsAll(Arrays.asList("英雄专题", "锐雯回旋踢技巧")));
        // 娑娜入门教学 is a category 1 video, so its absence shows the list is filtered by the category
        // id.
        assertFalse(Host.texts(list).contains("娑娜入门教学"));
        tapItem(list, "锐雯回旋踢技巧");
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("videoID"));
        // Passes only if tapping the "查看更多" footer brings back an empty next page that hides the
        // footer, so category 2 must fit on one page.
        assertTrue(Host.moreEndsOnAnEmptyPage((ListView) list.findViewById(R.id.lazyListView)));

        // videoTab reinstalls the data and opens a fresh HomeActivity. The list with the same
        // lazyListView id here is the home tab's, not the category list above.
        HomeActivity home = videoTab();
        assertTrue(Host.runUntil(() -> Host.texts(home).containsAll(Arrays.asList("阿卡丽的蘑菇阵", "搞笑瞬间第十期"))));
        assertFalse(Host.texts(home).contains("娑娜入门教学"));
        tapItem(home, "阿卡丽的蘑菇阵");
        assertEquals("8", shadowOf(home).getNextStartedActivity().getStringExtra("videoID"));
        assertTrue(Host.moreEndsOnAnEmptyPage((ListView) home.findViewById(R.id.lazyListView)));
    }

    @Test
    public void detailShowsTheVideoAndPlaysTheChosenQualityOrTheDownloadedFile() throws Exception {
        // Saved before the detail is launched. With PLAYBY at 1, the play button must send video
        // 1's _hd file as the single URL.
        SpUtil.saveInt(RuntimeEnvironment.getApplication(), Cons.SPNAME, Cons.PLAYBY, 1);
        VideoDetailActivity detail = detail(1);
        assertTrue(Host.texts(detail).containsAll(Arrays.asList("娑娜入门教学", "发布时间：2015-04-19",
                "简介：娑娜入门教学，时长约5分钟。")));
        detail.findViewById(R.id.play_video).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoViewBuffer.class.getName(), play.getComponent().getClassName());
        // The "urls" extra is a list, and for a streamed video the test expects exactly one entry.
        assertEquals(Collections.singletonList(base() + "files/v1_hd.mp4"), play.getStringArrayListExtra("urls"));

        // Storing video 2 in the app database with download state 6, plus the file created below,
        // is what the test expects to make the player use the local file.
        VideoModel done = new VideoModel();
        done.setId(2);
        done.setName("娑娜进阶连招");
        done.setDownloadState(6);
        new DBHelper(RuntimeEnvironment.getApplication()).addVideoModel(done);
        // The path is the SD path plus "dslol/dwonload/" and the video name plus ".mp4". mkdirs is
        // needed because the folder does not exist in a fresh test environment. An empty file is
        // enough for this expectation.
        File file = new File(PathUtil.getSDPath() + "dslol/dwonload/娑娜进阶连招.mp4");
        file.getParentFile().mkdirs();
        file.createNewFile();
        // Launched only after both the database row and the file exist, so they are in place when
        // the screen loads.
        VideoDetailActivity downloaded = detail(2);
        downloaded.findViewById(R.id.play_video).performClick();
        assertEquals(Collections.singletonList(Uri.fromFile(file).toString()),
                shadowOf(downloaded).getNextStartedActivity().getStringArrayListExtra("urls"));
    }

    /**
     * Video 10 has no play files. The play button must start VideoPlayWeb with the video's HTML
     * page under "url" instead of starting VideoViewBuffer.
     */
    @Test
    public void videoWithoutPlayFilesOpensItsPage() {
        VideoDetailActivity detail = detail(10);
        detail.findViewById(R.id.play_video).performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoPlayWeb.class.getName(), web.getComponent().getClassName());
        assertEquals(base() + "files/video10.html", web.getStringExtra("url"));
    }

    @Test
    public void thumbnailDialogStartsTheDownloadAndThePlayer() {
        // With DOWNLOADBY at 1, video 1 downloads its _hd file. Video 9 on the home tab resolves
        // to plain v9.mp4.
        SpUtil.saveInt(RuntimeEnvironment.getApplication(), Cons.SPNAME, Cons.DOWNLOADBY, 1);
        VideoListActivity list = categoryList(1, "新手专题");
        assertTrue(Host.texts(list).contains("下载"));
        VideoModel started = downloadFromThumbnail(list, "娑娜入门教学", VideoListActivity.MyDialog.class);
        assertEquals(base() + "files/v1_hd.mp4", started.getRealDownloadUrl());
        // The model handed to DownloadService must carry download state 4.
        assertEquals(4, started.getDownloadState().intValue());

        HomeActivity home = videoTab();
        assertTrue(Host.runUntil(() -> Host.texts(home).contains("搞笑瞬间第十期")));
        // The home tab uses Video_entertainment_Fragment.MyDialog, a different dialog class from
        // the list screen's, so each screen is checked against its own type.
        started = downloadFromThumbnail(home, "搞笑瞬间第十期", Video_entertainment_Fragment.MyDialog.class);
        assertEquals(base() + "files/v9.mp4", started.getRealDownloadUrl());
        assertEquals(4, started.getDownloadState().intValue());
    }

    @Test
    @Config(qualifiers = "h1000dp") // a tall screen, so the entertainment list shows its fourth video
    public void downloadWithoutAFileOfTheQualityIsRefused() {
        SpUtil.saveInt(RuntimeEnvironment.getApplication(), Cons.SPNAME, Cons.DOWNLOADBY, 2); // 超清
        // Video 1 has no file at quality 2, so its download must be refused.
        refusedFromThumbnail(categoryList(1, "新手专题"), "娑娜入门教学");
        HomeActivity home = videoTab();
        assertTrue(Host.runUntil(() -> Host.texts(home).contains("亚索高光时刻")));
        refusedFromThumbnail(home, "亚索高光时刻"); // offered in 高清 only
    }

    /** Taps the row's thumbnail and the dialog's download: refused, and no download starts. */
    private static void refusedFromThumbnail(Activity screen, String name) {
        // Taken before the tap, so the wait below needs a new toast and an earlier one cannot
        // satisfy it.
        int toasts = ShadowToast.shownToastCount();
        row(screen, name).findViewById(R.id.video_item_title_img).performClick();
        // getLatestDialog is the dialog that the thumbnail tap just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.video_dialog_download_btn).performClick();
        assertTrue(Host.runUntil(() -> ShadowToast.shownToastCount() > toasts));
        assertEquals("改视频不支持下载", ShadowToast.getTextOfLatestToast());
        Intent i;
        // Drains every service intent recorded so far. None may carry a servicetype extra, so no
        // download command (99 in downloadFromThumbnail) was sent.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            assertEquals(-1, i.getIntExtra("servicetype", -1));
        }
    }

    /**
     * Taps the row's thumbnail, then the dialog's download and play buttons; answers the video sent
     * to the service.
     */
    private static VideoModel downloadFromThumbnail(Activity screen, String name, Class<?> dialogType) {
        View row = row(screen, name);
        row.findViewById(R.id.video_item_title_img).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checking the class as well as isShowing makes sure the dialog came from this screen and
        // not from a stale one.
        assertTrue(dialogType.isInstance(dialog) && dialog.isShowing());
        assertEquals("视频标题 : " + name, ((TextView) dialog.findViewById(R.id.video_dialog_title_txt)).getText().toString());
        dialog.findViewById(R.id.video_dialog_download_btn).performClick();
        // A one-element array lets the lambda store the intent it finds, because captured locals
        // must be effectively final.
        Intent[] service = new Intent[1];
        // Each poll pops one queued service intent. Intents without servicetype 99 are dropped
        // until the download command shows up or the 20 s wait ends.
        assertTrue(Host.runUntil(() -> (service[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService()) != null && service[0].getIntExtra("servicetype", -1) == 99));
        assertEquals(DownloadService.class.getName(), service[0].getComponent().getClassName());
        // The whole VideoModel travels under the extra named "url"; its getRealDownloadUrl holds
        // the chosen file.
        VideoModel started = (VideoModel) service[0].getSerializableExtra("url");
        // 播放 opens the player on the same quality's stream (the seed's stream is that file)
        dialog.findViewById(R.id.video_dialog_play_btn).performClick();
        Intent[] play = new Intent[1];
        assertTrue(Host.runUntil(() -> (play[0] = shadowOf(screen).getNextStartedActivity()) != null));
        assertEquals(VideoViewBuffer.class.getName(), play[0].getComponent().getClassName());
        // The player must get the same URL that the download was given.
        assertEquals(Collections.singletonList(started.getRealDownloadUrl()), play[0].getStringArrayListExtra("urls"));
        return started;
    }

    /**
     * Installs the database and icons first, because HomeActivity reads them. Host.home then waits
     * for the news tab before the video radio button is tapped. The 300 ms settle only lets the
     * tab start loading, so callers still wait for the text they need.
     */
    private static HomeActivity videoTab() {
        Host.installData();
        HomeActivity home = Host.home();
        home.findViewById(R.id.video_lay_rdo).performClick();
        Host.settle(300);
        return home;
    }

    /**
     * Builds the category the way the grid passes it. The wait for any video row (text null) means
     * the first page has landed before the list is returned.
     */
    private static VideoListActivity categoryList(int id, String name) {
        VideoCategoryModel category = new VideoCategoryModel();
        category.setId(id);
        category.setName(name);
        VideoListActivity list = Host.launch(VideoListActivity.class,
                new Intent().putExtra("videoCategory", category));
        assertTrue(Host.runUntil(() -> row(list, null) != null));
        return list;
    }

    /**
     * Takes a play button with a click listener as the sign the detail has loaded; until then,
     * performClick does nothing.
     */
    private static VideoDetailActivity detail(int id) {
        VideoDetailActivity detail = Host.launch(VideoDetailActivity.class,
                new Intent().putExtra("videoID", String.valueOf(id)));
        assertTrue(Host.runUntil(() -> detail.findViewById(R.id.play_video).hasOnClickListeners()));
        return detail;
    }

    /**
     * This is null until Host.server() has run. Every caller first launches an activity through
     * Host.launch, which starts the server.
     */
    private static String base() {
        return System.getProperty("lol.server");
    }

    /** Taps the list or grid item that shows the text, as a finger on it would. */
    private static void tapItem(Activity screen, String text) {
        // performItemClick fires the AdapterView's item listener as a real tap would.
        // getPositionForView gives the adapter position, which counts ListView headers, and the
        // item id comes from the adapter at that position.
        View item = row(screen, text);
        AdapterView<?> parent = (AdapterView<?>) item.getParent();
        int position = parent.getPositionForView(item);
        parent.performItemClick(item, position, parent.getItemIdAtPosition(position));
    }

    /** Taps the visible text view that shows the text (e.g. a tab). */
    private static void tap(Activity screen, String text) {
        Host.click(screen, text);
    }

    /** The adapter item view (row or cell) that shows the text, or with text null any video row. */
    private static View row(Activity screen, String text) {
        // With text null, this takes the first view with id video_item_title_txt, whatever row it
        // is in. Otherwise it takes the first visible TextView that shows exactly the text.
        View view = text == null ? screen.findViewById(R.id.video_item_title_txt)
                : Host.shown(screen, text);
        // Climbs until the view's parent is an AdapterView. If the text is not shown, or no
        // AdapterView encloses it, the result is null and callers fail on it.
        while (view != null && !(view.getParent() instanceof AdapterView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }
}
