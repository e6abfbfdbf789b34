/*
 * Runs video downloads as an Android service: each start intent carries a servicetype code that
 * onStartCommand turns into start, pause, resume, delete, pause-all, clear-all, restore or
 * delete-finished work. Every known download is a VideoModel in the items list, and the running
 * ones are also kept in currentDownloadItems, keyed by id. startDownloadMovie scans the list and
 * launches READY or QUEUED items while fewer than three are tracked. Each download's callbacks
 * update its model and the database, and on success or failure rescan the list so a waiting item
 * takes the freed slot. After a start command, a Handler hands the list to MainApplication every
 * 500 ms until onDestroy removes it.
 */
package com.bririvio.lol.biz.activity.video.download.service;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.bririvio.lol.R;
import com.bririvio.lol.application.MainApplication;
import com.bririvio.lol.bean.responseModel.VideoModel;
import com.bririvio.lol.biz.activity.video.download.bean.DownloadConstBean;
import com.bririvio.lol.biz.activity.video.download.manager.DownloadFile;
import com.bririvio.lol.db.DBHelper;
import com.bririvio.lol.util.Cons;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.NetworkUtil;
import com.bririvio.lol.util.SpUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lazy.lazyhttp.core.AjaxCallBack;

public class DownloadService extends BaseService implements DownloadConstBean {

    private final String TAG = "DownloadService";
    private String toPath;
    private MainApplication application;
    private DBHelper dbHelper;
    /**
     * Every download the service knows about, whatever its state; the timer publishes it to the
     * application and startDownloadMovie scans it for items to start.
     */
    private List<VideoModel> items = new ArrayList<VideoModel>();

    private Handler handler = new Handler();
    /**
     * Reposts itself after each run, so once startTimerUpdateProgress queues it, the list is
     * republished every 500 ms until onDestroy removes the callback.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            application.setDownloadItems(items);
            handler.postDelayed(this, 500);
        }
    };

    public DownloadService() {
    }

    /**
     * Stop Service
     */
    public void onDestroy() {
        handler.removeCallbacks(runnable);
        Logs.d(TAG, "服务停止");
        super.onDestroy();
    }

    public void onCreate() {
        super.onCreate();
        dbHelper = new DBHelper(this);
        application = (MainApplication) getApplication();

    }

    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            int code = intent.getIntExtra("servicetype", -1);
            // The target folder comes from the extra named "dslol/dwonload"; when it is missing or
            // empty, the same relative folder under the external storage root is used.
            toPath = intent.getStringExtra("dslol/dwonload");

            if (TextUtils.isEmpty(toPath))
                toPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "dslol/dwonload";
            switch (code) {
                // 暂停
                case SERVICE_TYPE_PAUSE:
                    // Pause, delete and resume act on the model returned by getStartVideoModel,
                    // not on anything carried in the intent.
                    VideoModel stopdmi = application.getStartVideoModel();
                    if (stopdmi != null) {
                        Logs.d(TAG, stopdmi.getName());
                        stopDownload(stopdmi, false);
                    }

                    break;
                // 删除
                case SERVICE_TYPE_DELETE:
                    VideoModel delDownload = application.getStartVideoModel();
                    deleteDownload(delDownload, toPath, false);

                    break;
                // 所有任务暂停
                case SERVICE_TYPE_PAUSE_ALL:
                    setAllDownloadTaskSuspend();
                    break;
                // 开始媒体下载
                case SERVICE_TYPE_START:
                    VideoModel startdmi = (VideoModel) intent.getSerializableExtra("url");

                    // This stores only the folder; startDownloadMovie replaces it with the full
                    // .mp4 path once the item actually starts.
                    startdmi.setFilePath(toPath);

                    // The item must be in the list before the scan, because startDownloadMovie
                    // only looks at items, and only starts it if its state is READY or QUEUED.
                    items.add(startdmi);

                    startDownloadMovie(toPath, startdmi);
                    startTimerUpdateProgress();
                    break;
                case SERVICE_TYPE_RESUME:
                    VideoModel startDmiByPausing = application.getStartVideoModel();
                    if (startDmiByPausing != null)
                        startPausingDownload(startDmiByPausing, toPath);
                    break;
                //清空所有下载
                case SERVICE_TYPE_CLEAR_ALL:
                    clearAllDownload();
                    break;
                //启动应用时,判断有无媒体缓存
                case SERVICE_TYPE_RESTORE:
                    // Restore runs only when the in-memory list is empty, so it never replaces
                    // downloads already held by this service.
                    if (items == null || items.size() == 0) {
                        items = dbHelper.getAllVideoModelsByOption(" downloadState!=6");
                        if (items != null && items.size() != 0) {
                            for (int i = 0; i < items.size(); i++) {
                                // Every restored item that is not finished is shown as paused, so
                                // nothing restarts until a resume command arrives.
                                if (items.get(i).getDownloadState().intValue() != DOWNLOAD_STATE_DOWNLOADED)
                                    items.get(i).setDownloadState(DOWNLOAD_STATE_PAUSED);
                            }
                        }
                        application.setDownloadItems(items);
                    }
                    break;
                //删除已下载的媒体
                case SERVICE_TYPE_DELETE_DOWNLOADED:
                    // The finished item comes from the "url" extra; without it the command does
                    // nothing.
                    if (intent.getSerializableExtra("url") != null) {
                        VideoModel vm = (VideoModel) intent.getSerializableExtra("url");

                        deleteDownloaded(vm, this.toPath);
                    }

                    break;
                default:
                    break;
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 所有的下载任务暂停
     */
    private void setAllDownloadTaskSuspend() {
        VideoModel sdmi;
        for (int i = 0; i < items.size(); i++) {
            sdmi = items.get(i);
            if (sdmi.getDownloadFile() != null)
                sdmi.getDownloadFile().stopDownload();
            sdmi.setDownloadState(DOWNLOAD_STATE_PAUSED);
            dbHelper.updateVideoModel(sdmi);
        }
        // Frees every slot, so the next start can launch up to three items again.
        currentDownloadItems.clear();
    }

    private void stopDownload(VideoModel dmi, boolean isDel) {

        if (dmi != null) {
            dmi.setDownloadState(DOWNLOAD_STATE_PAUSED);
            if (dmi.getDownloadFile() != null)// 下载客户端不为空
                dmi.getDownloadFile().stopDownload();

            // The cast to long matters: the map keys are Long, and an int argument would box to
            // Integer and never match a key.
            currentDownloadItems.remove((long) dmi.getId());
            if (!isDel)
                dbHelper.updateVideoModel(dmi);
            dmi.setDownloadState(DOWNLOAD_STATE_PAUSED);
            // Switches the shared status view to the downloading icon.
            application.getDownloadStatusView().setBackgroundResource(R.drawable.video_download_ing);
            Toast.makeText(this, "已暂停：" + dmi.getName(), Toast.LENGTH_SHORT).show();
            Logs.d(TAG, dmi.getName() + "：任务暂停：" + dmi.getPercentage() + "状态：" + dmi.getDownloadState());
        } else {

            Logs.d(TAG, "暂停失败,原因是未知的下载状态");

        }
    }

    /**
     * 删除已下载的媒体
     *
     * @param dmi
     * @param toPath
     */
    private void deleteDownloaded(VideoModel dmi, String toPath) {
        String delPath = dmi.getFilePath();
        if (TextUtils.isEmpty(delPath))
            delPath = videoFile(toPath, dmi.getName()).getPath();
        File delFile = new File(delPath);
        // The row is removed and the "reflist" broadcast sent only when the file was actually
        // deleted; if the delete fails, the row stays.
        if (delFile != null && delFile.delete()) {
            dbHelper.deleteVideoModel(dmi);
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(MainApplication.context);
            Intent it = new Intent();
            it.setAction("reflist");
            lbm.sendBroadcast(it);
        }
    }

    /**
     * Stops the item's download and frees its slot; then, whether or not the file could be
     * deleted, the item leaves the list and the database. The database delete is skipped only when
     * allDel is set and the file was removed.
     */
    private void deleteDownload(VideoModel dmi, String toPath, boolean allDel) {

        String delPath = dmi.getFilePath();

        // Without a stored path, the file is looked up where startDownloadMovie would have written
        // it, via videoFile.
        if (TextUtils.isEmpty(delPath))
            delPath = videoFile(toPath, dmi.getName()).getPath();
        if (dmi.getDownloadFile() != null)
            dmi.getDownloadFile().stopDownload();
        currentDownloadItems.remove((long) dmi.getId());
        File delFile = new File(delPath);
        if (delFile != null && delFile.delete()) {
            items.remove(dmi);
            if (!allDel)
                dbHelper.deleteVideoModel(dmi);
        } else {
            items.remove(dmi);
            dbHelper.deleteVideoModel(dmi);
        }

    }

    /**
     * Clear all managed download files <br>
     * 清除所有管理的下载文件
     */
    private void clearAllDownload() {
        // Downloads that have a DownloadFile are stopped. Every row is deleted, and files are
        // deleted by stored path.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getDownloadFile() != null) {
                items.get(i).getDownloadFile().stopDownload();
            }
            dbHelper.deleteVideoModel(items.get(i));
            if (!TextUtils.isEmpty(items.get(i).getFilePath())) {

                new File(items.get(i).getFilePath()).delete();
            }

        }

        // Also empties the list held by the application, so the next timer tick has nothing stale
        // to show.
        items.clear();
        currentDownloadItems.clear();
        application.getDownloadItems().clear();
    }

    private void startPausingDownload(VideoModel dmi, String toPath) {

        for (int i = 0; i < items.size(); i++) {
            // Matches by id rather than by reference, since the model from getStartVideoModel need
            // not be the same object as the list entry.
            if (dmi.getId() == items.get(i).getId()) {

                items.get(i).setDownloadState(DOWNLOAD_STATE_READY);//准备
                dbHelper.updateVideoModel(items.get(i));
                // The scan started here launches every READY or QUEUED item while slots remain,
                // not only this one.
                startDownloadMovie(toPath, items.get(i));
            }
        }
    }

    private void startTimerUpdateProgress() {
        handler.postDelayed(runnable, 500);

    }

    /**
     * Current download queue
     */
    private Map<Long, VideoModel> currentDownloadItems = new HashMap<Long, VideoModel>();

    /**
     * Add an item to the download queue <br>
     * 将一个视频下载添加到下载队列中
     *
     * @param toPath
     * @param dmid
     */
    public void startDownloadMovie(final String toPath, final VideoModel dmid) {

        boolean isWifiNow = NetworkUtil.isWifiConnected(this);
        if (isWifiNow)
            Logs.d(TAG, "wifi");
        else
            Logs.d(TAG, "wifi no");

        // The preference at Cons.GPRSDWON defaults to false, so off Wi-Fi downloads are refused
        // unless it was turned on; the requested item is marked paused and nothing is scanned.
        if (!isWifiNow && !SpUtil.getBoolean(this, Cons.SPNAME, Cons.GPRSDWON, false)) {
            Toast.makeText(this, "非WIFI环境,下载失败", Toast.LENGTH_SHORT).show();
            if (dmid != null)
                dmid.setDownloadState(DOWNLOAD_STATE_PAUSED);// 下载状态=暂停
        } else {

            if (application.getDownloadStatusView() != null)
                application.getDownloadStatusView().setBackgroundResource(R.drawable.video_download_pause);
            // A single call can start several items: the loop keeps launching eligible entries
            // until three are tracked.
            int size = items.size();
            for (int g = 0; g < size; g++) {

                if (items.get(g).getDownloadState() == DOWNLOAD_STATE_READY || items.get(g).getDownloadState() == DOWNLOAD_STATE_QUEUED)// 准备状态
                {
                    // Once three downloads are tracked, remaining eligible items stay in their
                    // state and are picked up when a callback rescans.
                    if (currentDownloadItems.size() < 3) {//限制3个首次
                        final VideoModel dmi = items.get(g);

                        File f = videoFile(toPath, dmi.getName());

                        // The full path is stored before starting so pause, delete and clear can
                        // find the file later.
                        dmi.setFilePath(f.getAbsolutePath());
                        dmi.setDownloadState(DOWNLOAD_STATE_DOWNLOADING);
                        // An item with id 0 is started but not put in the map, so it does not
                        // count toward the three-download limit.
                        if (dmi.getId() != 0)
                            currentDownloadItems.put((long) dmi.getId(), dmi);
                        DownloadFile d = download(dmi.getRealDownloadUrl(), f.getAbsolutePath(), new AjaxCallBack<File>() {

                            @Override
                            public void onStart() {
                                dmi.setDownloadState(DOWNLOAD_STATE_DOWNLOADING);
                                Logs.d(TAG, dmi.getName() + "--开始下载");
                                Toast.makeText(DownloadService.this, "开始下载：" + dmi.getName(), Toast.LENGTH_SHORT).show();

                                // The row is inserted only when no row with this id exists yet, so
                                // a resumed or restored download is not added twice.
                                VideoModel videoModelTemp = dbHelper.getVideoModelById(dmi.getId());
                                if (videoModelTemp == null)
                                    dbHelper.addVideoModel(dmi);

                            }

                            @Override
                            public void onLoading(long count, long current) {

                                dmi.setProgressCount(count);
                                dmi.setCurrentProgress(current);
                                int p = 0;
                                if (count != 0) {
                                    // Example: count 200 and current 50 give 5000 / 200 = 25,
                                    // stored as "25%"; a count of 0 stores "0%" and skips the
                                    // division.
                                    p = (int) ((current * 100) / count);
                                    dmi.setPercentage(p + "%");

                                } else
                                    dmi.setPercentage(0 + "%");

                                dmi.setDownloadState(DOWNLOAD_STATE_DOWNLOADING);
                            }

                            public void onSuccess(File t) {
                                dmi.setDownloadState(DOWNLOAD_STATE_DOWNLOADED);
                                Logs.d(TAG, "下载成功：" + t.getAbsolutePath());
                                // Frees the slot before rescanning; passing null to
                                // startDownloadMovie means no new item is flagged as paused or
                                // saved.
                                currentDownloadItems.remove((long) dmi.getId());
                                dbHelper.updateVideoModel(dmi);

                                startDownloadMovie(toPath, null);
                            }

                            public void onFailure(Throwable t, String strMsg) {
                                dmi.setDownloadState(DOWNLOAD_STATE_FAILED);
                                Logs.d(TAG, "下载失败:" + strMsg + ":" + dmi.getRealDownloadUrl() + "：\n原因：" + t.getMessage() + "异常信息:"
                                        + t.getLocalizedMessage());
                                Toast.makeText(getApplicationContext(), dmi.getName() + "：下载失败", Toast.LENGTH_SHORT).show();
                                t.printStackTrace();
                                // The slot is freed, the thread sleeps one second, the list is
                                // rescanned, and only then is the FAILED state written. A FAILED
                                // item is not READY or QUEUED, so the rescan does not retry it.
                                currentDownloadItems.remove((long) dmi.getId());
                                SystemClock.sleep(1000);
                                startDownloadMovie(toPath, null);
                                dbHelper.updateVideoModel(dmi);
                                Toast.makeText(getApplicationContext(),
                                        dmi.getName() + "下载失败,可能是存储空间不足或者网络环境太差", Toast.LENGTH_SHORT).show();

                            }

                        });
                        // Keeping the client on the model lets pause, delete and clear call
                        // stopDownload on it later.
                        dmi.setDownloadFile(d);

                    } else {
                        if (dmid != null) {
                            // When the limit is reached, the requested item is written to the
                            // database instead of being started.
                            dbHelper.addVideoModel(dmid);
                        }
                    }
                }
            }
        }
    }

    /**
     * 视频在下载目录中的文件
     */
    private static File videoFile(String baseDir, String name) {
        // Keeps the file inside baseDir. For example, a name of "../x" resolves outside the
        // folder, fails the prefix check and falls back to baseDir/x.mp4. The same fallback is
        // used when canonical resolution throws.
        File f = new File(baseDir, name + ".mp4");
        try {
            String base = new File(baseDir).getCanonicalPath();
            String path = f.getCanonicalPath();
            if (path.startsWith(base + File.separator))
                return f;
        } catch (IOException e) {
            Logs.d("DownloadService", "路径解析失败:" + e.getMessage());
        }
        return new File(baseDir, f.getName());
    }

    /**
     * 开始将url下载到指定路径
     */
    private DownloadFile download(String url, String toPath, AjaxCallBack<File> downCallBack) {
        // Each call creates a new DownloadFile, so every started item gets its own client.
        return new DownloadFile().startDownloadFileByUrl(url, toPath, downCallBack);
    }


}
