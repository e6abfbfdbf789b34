/*
 * Shows the launch screen, prepares data on first launch, and then opens HomeActivity. On first
 * launch a worker thread copies the bundled database file and image archive, then posts code 0 to
 * handler. handler marks setup done in shared preferences and calls opneHome. Later launches wait
 * three seconds off the main thread and post to handForSwap instead. A second first-run path fills
 * the database from a chain of server requests, each posting a code that starts the next; it runs
 * only when initDBFlag, false as declared, is true. An update path compares version codes,
 * downloads an APK and checks its signature, then either installs it or posts code 100 to resume
 * startup.
 */
package com.bririvio.lol;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririvio.lol.bean.requestModel.UpdateRequestModel;
import com.bririvio.lol.bean.responseModel.AppLockModel;
import com.bririvio.lol.bean.responseModel.AppUpdateModel;
import com.bririvio.lol.bean.responseModel.DataUpdateModel;
import com.bririvio.lol.bean.responseModel.FuwenModel;
import com.bririvio.lol.bean.responseModel.GameRegionModel;
import com.bririvio.lol.bean.responseModel.ItemModel;
import com.bririvio.lol.bean.responseModel.PersonModel;
import com.bririvio.lol.bean.responseModel.PersonWorkModel;
import com.bririvio.lol.biz.activity.BaseActivity;
import com.bririvio.lol.command.AppDataUpdateCmd;
import com.bririvio.lol.command.AppLockCmd;
import com.bririvio.lol.command.DataUpdateCmd;
import com.bririvio.lol.command.FuwenListCmd;
import com.bririvio.lol.command.GameRegionCmd;
import com.bririvio.lol.command.HeroListCmd;
import com.bririvio.lol.command.ItemListCmd;
import com.bririvio.lol.command.PersonWorkListCmd;
import com.bririvio.lol.db.DBHelper;
import com.bririvio.lol.util.Cons;
import com.bririvio.lol.util.HttpTools;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.PathUtil;
import com.bririvio.lol.util.SpUtil;
import com.bririvio.lol.util.UrlList;
import com.bririvio.lol.util.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import lazy.json.ResultModel;
import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

import xx.ii.qq.AdManager;
import xx.ii.qq.st.SpotManager;

public class SplashActivity extends BaseActivity {
    private final String TAG = "SplashActivity";
    /**
     * Set to true by handler whenever a message arrives while initDBFlag is false.
     */
    private boolean isProcesseFinish;
    private RelativeLayout rl_splash_page;
    private AlphaAnimation alpha;
    private Context context;
    /**
     * Each request method builds its command, keeps it in one of these fields and hands it to
     * CmdInvoker.runCmd.
     */
    private DataUpdateCmd dataUpdateCmd;
    private AppDataUpdateCmd appDataUpdateCmd;
    private AppLockCmd appLockCmd;
    private PersonWorkListCmd personWorkListCmd;
    /**
     * Created in onCreate only when initDBFlag is true; every database step checks the same flag
     * before using it, so none of them touches it while it is null.
     */
    public DBHelper dbHelper;
    private ItemListCmd itemListCmd;
    private HeroListCmd heroListCmd;
    private FuwenListCmd fuwenCmd;
    private GameRegionCmd gameRegionCmd;

    /**
     * Selects between the two first-run paths: false copies bundled files through copyResource,
     * true downloads items, heroes, hero work, fuwen and game regions into dbHelper. It also gates
     * dbHelper creation and every step of the handler chain.
     */
    private boolean initDBFlag = false;

    /**
     * Duration in milliseconds of the fade in showAnimation; the three-second wait in initResource
     * is a separate literal.
     */
    private int animationTime = 3000;

    /**
     * Created with the activity, so its callback runs on the main thread, and initResource's timer
     * thread posts here to reach it. Any message, whatever its code, leads to opneHome.
     */
    Handler handForSwap = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            opneHome();
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logs.e(TAG, "start");

        // The ad SDK is initialised before the splash ad below is requested; the last argument is
        // passed as false.
        AdManager.getInstance(this).init("YOUR_AD_APP_ID", "YOUR_AD_APP_SECRET", false);

        setContentView(R.layout.splashactivity);
        context = this;

        rl_splash_page = (RelativeLayout) findViewById(R.id.rl_splash_page);

        // Starts the lock request, whose result is written to preferences from its callback, so
        // the read below may see the value stored by an earlier launch.
        checkADLock();

        // Defaults to false, so with no stored lock value no splash ad is shown.
        boolean applock = SpUtil.getBoolean(this,Cons.SPNAME, Cons.APPLOCK, false);
        if(applock) {
            // When the lock is set, the ad SDK shows its splash ad and is given HomeActivity as
            // the screen to move to.
            SpotManager.getInstance(this).showSplashSpotAds(this, HomeActivity.class);
        }

        // dbHelper exists only when the database is to be filled from the server.
        if(initDBFlag)
            dbHelper = new DBHelper(this);
        Logs.e(TAG, "start");

        initResource();

    }

    /**
     * Chooses startup work from the 'database'/'databasekey' preference, which handler writes as
     * true only after first-run setup finishes. Example: a first launch reads false and, with
     * initDBFlag false, calls copyResource; the next launch reads true and only waits. It is also
     * reached from handler code 100, from the update dialog and from the update callbacks, so it
     * can run after an update attempt.
     */
    private void initResource() {

        if (!SpUtil.getBoolean(this, "database", "databasekey", false)) {
            // With the preference unset, setup runs: the server download when initDBFlag is true,
            // the bundled copy otherwise.
            if(initDBFlag)
                getItems();
            else
                copyResource();
        } else {
            // The three-second wait runs on its own thread so the main thread keeps drawing the
            // splash screen; the message to handForSwap brings opneHome back onto the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                        handForSwap.sendEmptyMessage(0);
                    } catch (InterruptedException e) {
                    }
                }
            }).start();
        }
    }

    /**
     * Asks the server for data updates newer than Cons.DATA_VERSION. An empty list means nothing
     * to apply and opens the home screen, while a null result or a non-200 status is only logged.
     */
    private void checkDataUpdate() {
        String url = UrlList.DATAUPDTAE;
        UpdateRequestModel search = new UpdateRequestModel();
        search.setVersion_code(Cons.DATA_VERSION);
        AjaxCallBack<ResultModel<List<DataUpdateModel>>> callback = new AjaxCallBack<ResultModel<List<DataUpdateModel>>>() {

            @Override
            public void onStart() {
            }

            // A failure only logs and closes the progress dialog; it does not open the home
            // screen.
            public void onFailure(Throwable arg0, String strMsg) {
                Logs.e(TAG, strMsg);
                dismissProgressDialog();
            }

            public void onSuccess(final ResultModel<List<DataUpdateModel>> result) {
                if (result == null || result.getStatus() != 200) {
                    if (result == null) {

                    } else {
                        Logs.e(TAG, Cons.ServerErr_pre + result.getMessage());
                    }
                } else {
                    if (result.getResult() == null) {

                    } else {
                        final List<DataUpdateModel> items = result.getResult();
                        if (items == null || items.isEmpty()) {
                            opneHome();
                        } else {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }).start();
                        }
                    }
                }

            }

        };
        dataUpdateCmd = new DataUpdateCmd(search,
                callback,
                url,
                false);
        CmdInvoker.runCmd(dataUpdateCmd);
    }

    /**
     * First-run setup without the network. It copies the bundled database file lolfree into the
     * app's database directory and unpacks img.zip into dslol/resource under PathUtil.getSDPath(),
     * both on a worker thread behind a progress dialog. Code 0 is posted to handler even when
     * unzipping throws, so an IOException is only printed and setup is still marked complete.
     */
    private void copyResource() {
        showProgressDialog("数据初始化...");
        new Thread(new Runnable(){
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                // getDatabasePath("lolfree").getParent() is the directory Android uses for this
                // app's databases, so the copy lands where a database named lolfree is opened.
                DBHelper.copyDatabaseFile(context, context.getDatabasePath("lolfree").getParent(), "lolfree");	//数据库
                try {
                    ZipUtil.unZip(context, "img.zip", PathUtil.getSDPath() + "dslol/resource");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                long endTime = System.currentTimeMillis();
                Logs.d(TAG, "-------------------------------copy资源耗时 :" + (endTime - startTime) + "毫秒");
                // handler runs on the main thread, where it closes the dialog and saves the
                // preference before calling opneHome.
                handler.sendEmptyMessage(0);
            }
        }).start();
    }


    // 1.获取装备名称
    protected void getItems() {
        // Step 1 of the server chain. Every step follows the same pattern: onStart shows a
        // progress dialog, and a null result, non-200 status, null body or empty list closes the
        // dialog and ends the chain. A non-empty list is written to dbHelper on a worker thread,
        // which then posts the step's code to handler.
        String url = UrlList.ITEM;
        AjaxCallBack<ResultModel<List<ItemModel>>> callback = new AjaxCallBack<ResultModel<List<ItemModel>>>() {

            @Override
            public void onStart() {
                showProgressDialog("初始化 item...");
            }

            public void onFailure(Throwable arg0, String strMsg) {
                Logs.e(TAG, strMsg);
                dismissProgressDialog();
            }

            public void onSuccess(ResultModel<List<ItemModel>> result) {
                if (result == null) {
                    dismissProgressDialog();
                } else if (result.getStatus() != 200) {
                    dismissProgressDialog();
                    Logs.e(TAG, Cons.ServerErr_pre + result.getMessage());
                } else if (result.getResult() == null) {
                    dismissProgressDialog();
                } else {
                    final List<ItemModel> items = result.getResult();
                    if (items == null || items.isEmpty()) {
                        dismissProgressDialog();
                    } else {
                        new Thread(new Runnable(){
                            @Override
                            public void run() {
                                // Checked again because dbHelper is constructed only when
                                // initDBFlag is true.
                                if(initDBFlag) {
                                    dbHelper.addList(items);
                                    // The database write stays off the main thread; handler code 0
                                    // then starts getAllHero, the next step.
                                    Message msg = handler.obtainMessage();
                                    msg.what = 0;
                                    handler.sendMessage(msg);
                                }
                            }
                        }).start();

                    }
                }
            }
        };
        itemListCmd = new ItemListCmd(null, callback,
                url, false);
        CmdInvoker.runCmd(itemListCmd);
    }

    // get all game region
    protected void getGameRegion() {
        // Last step of the chain, started by handler code 3; after storing the regions it posts
        // code 4.
        String url = UrlList.GAME_REGION;
        AjaxCallBack<ResultModel<List<GameRegionModel>>> callback = new AjaxCallBack<ResultModel<List<GameRegionModel>>>() {

            @Override
            public void onStart() {
                showProgressDialog("初始化 game region...");
            }

            public void onFailure(Throwable arg0, String strMsg) {
                Logs.e(TAG, strMsg);
                dismissProgressDialog();
            }

            public void onSuccess(ResultModel<List<GameRegionModel>> result) {
                if (result == null) {
                    dismissProgressDialog();
                } else if (result.getStatus() != 200) {
                    dismissProgressDialog();
                    Logs.e(TAG, Cons.ServerErr_pre + result.getMessage());
                } else if (result.getResult() == null) {
                    dismissProgressDialog();
                } else {
                    final List<GameRegionModel> items = result.getResult();
                    if (items == null || items.isEmpty()) {
                        dismissProgressDialog();
                    } else {
                        new Thread(new Runnable(){
                            @Override
                            public void run() {
                                if(initDBFlag) {
                                    dbHelper.addGameRegionList(items);
                                    Message msg = handler.obtainMessage();
                                    msg.what = 4;
                                    handler.sendMessage(msg);
                                }
                            }
                        }).start();

                    }
                }
            }
        };
        gameRegionCmd = new GameRegionCmd(callback, url);
        CmdInvoker.runCmd(gameRegionCmd);
    }

    // 2.获取英雄名称
    protected void getAllHero() {
        // Step 2, started by handler code 0; after storing heroes it posts code 1, which starts
        // getAllHerowork.
        String url = UrlList.ALLHERO;
        AjaxCallBack<ResultModel<List<PersonModel>>> callback = new AjaxCallBack<ResultModel<List<PersonModel>>>() {

            @Override
            public void onStart() {
                showProgressDialog("初始化 all hero...");
            }

            public void onFailure(Throwable arg0, String strMsg) {
                Logs.e(TAG, strMsg);
                dismissProgressDialog();
            }

            public void onSuccess(ResultModel<List<PersonModel>> result) {
                if (result == null) {
                    dismissProgressDialog();
                } else if (result.getStatus() != 200) {
                    dismissProgressDialog();
                    Logs.e(TAG, Cons.ServerErr_pre + result.getMessage());
                } else if (result.getResult() == null) {
                    dismissProgressDialog();
                } else {
                    final List<PersonModel> items = result.getResult();
                    if (items == null || items.isEmpty()) {
                        dismissProgressDialog();
                    } else {
                        new Thread(new Runnable(){
                            @Override
                            public void run() {
                                if(initDBFlag) {
                                    dbHelper.addPersonList(items);
                                    Message msg = handler.obtainMessage();
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                }
                            }
                        }).start();

                    }
                }
            }
        };
        heroListCmd = new HeroListCmd(callback, url);
        CmdInvoker.runCmd(heroListCmd);
    }

    // 3.获取英雄技能
    protected void getAllHerowork() {
        // Step 3, started by handler code 1; it posts code 2, which starts getAllFuwen.
        String url = UrlList.HERO_WORK;
        AjaxCallBack<ResultModel<List<PersonWorkModel>>> callback = new AjaxCallBack<ResultModel<List<PersonWorkModel>>>() {

            @Override
            public void onStart() {
                showProgressDialog("第一次安装请稍等片刻hero work...");
            }

            public void onFailure(Throwable arg0, String strMsg) {
                Logs.e(TAG, strMsg);
                dismissProgressDialog();
            }

            public void onSuccess(ResultModel<List<PersonWorkModel>> result) {
                if (result == null) {
                    dismissProgressDialog();
                } else if (result.getStatus() != 200) {
                    dismissProgressDialog();
                    Logs.e(TAG, Cons.ServerErr_pre + result.getMessage());
                } else if (result.getResult() == null) {
                    dismissProgressDialog();
                } else {
                    final List<PersonWorkModel> items = result.getResult();
                    if (items == null || items.isEmpty()) {
                        dismissProgressDialog();
                    } else {
                        new Thread(new Runnable(){
                            @Override
                            public void run() {
                                if(initDBFlag) {
                                    dbHelper.addPersonWorkList(items);
                                    Message msg = handler.obtainMessage();
                                    msg.what = 2;
                                    handler.sendMessage(msg);
                                }
                            }
                        }).start();

                    }
                }
            }
        };
        personWorkListCmd = new PersonWorkListCmd(null, callback,
                url, false);
        CmdInvoker.runCmd(personWorkListCmd);
    }

    // 4.获取符文
    protected void getAllFuwen() {
        // Step 4, started by handler code 2; it posts code 3, which starts getGameRegion.
        String url = UrlList.FUWEN;
        AjaxCallBack<ResultModel<List<FuwenModel>>> callback = new AjaxCallBack<ResultModel<List<FuwenModel>>>() {

            @Override
            public void onStart() {
                showProgressDialog("初始化 fuwen...");
            }

            public void onFailure(Throwable arg0, String strMsg) {
                Logs.e(TAG, strMsg);
                dismissProgressDialog();
            }

            public void onSuccess(ResultModel<List<FuwenModel>> result) {
                if (result == null) {
                    dismissProgressDialog();
                } else if (result.getStatus() != 200) {
                    dismissProgressDialog();
                    Logs.e(TAG, Cons.ServerErr_pre + result.getMessage());
                } else if (result.getResult() == null) {
                    dismissProgressDialog();
                } else {
                    final List<FuwenModel> items = result.getResult();
                    if (items == null || items.isEmpty()) {
                        dismissProgressDialog();
                    } else {
                        new Thread(new Runnable(){
                            @Override
                            public void run() {
                                if(initDBFlag) {
                                    dbHelper.addFuwen(items);
                                    Message msg = handler.obtainMessage();
                                    msg.what = 3;
                                    handler.sendMessage(msg);
                                }
                            }
                        }).start();

                    }
                }
            }
        };
        fuwenCmd = new FuwenListCmd(null, callback,
                url, false);
        CmdInvoker.runCmd(fuwenCmd);
    }

    /**
     * Main-thread dispatcher for the codes posted by worker threads. Codes 0 to 4 advance the
     * server chain in the order items, heroes, hero work, fuwen, game regions, and code 0 alone
     * finishes the copy path. Code 100 comes from downLoadApk when an update is not installed and
     * resumes normal startup.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // On the copy path any message means the background work is over, so the progress
            // dialog is closed before dispatch.
            if(!initDBFlag) {
                isProcesseFinish = true;
                dismissProgressDialog();
            }
            switch (msg.what) {
                case 100:
                    initResource();
                    break;
                case 0:
                    if(initDBFlag)
                        getAllHero();
                    else {
                        // The preference is saved before leaving, so the next launch takes the
                        // three-second path in initResource.
                        SpUtil.saveBoolean(context, "database", "databasekey", true);
                        opneHome();
                    }
                    break;
                case 1:
                    if(initDBFlag)
                        getAllHerowork();
                    break;
                case 2:
                    if(initDBFlag)
                        getAllFuwen();
                    break;
                case 3:
                    if(initDBFlag)
                        getGameRegion();
                case 4:

                    // Completes the server chain by setting the same preference as the copy path,
                    // so later launches skip setup.
                    if(initDBFlag) {
                        showShortToast("init db okay");
                        SpUtil.saveBoolean(context, "database", "databasekey", true);
                        opneHome();
                    }

                    break;
            }
            return false;
        }
    });
    /**
     * Starts HomeActivity with extra isOpen set to the string "1" and fades between the screens.
     * It then finishes this activity so Back does not return to the splash screen. It is called
     * from handForSwap, handler and checkDataUpdate.
     */
    public void opneHome() {
        // 开启主页面 并带动画效果
        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
        intent.putExtra("isOpen", "1");
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    /**
     * Fades rl_splash_page from half to full opacity over animationTime, 3000 ms. The listener
     * callbacks are empty, so the end of the fade triggers nothing; navigation is driven by
     * initResource and handler.
     */
    public void showAnimation() {
        Logs.e(TAG, "animation start");
        // 设置开机动画
        alpha = new AlphaAnimation(0.5f, 1.0f);
        alpha.setDuration(animationTime);
        rl_splash_page.setAnimation(alpha);
        rl_splash_page.startAnimation(alpha);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {

            }
        });
        Logs.e(TAG, "animation stop");
    }

    /**
     * Sends the installed versionCode to the update endpoint, and a failure, null result or null
     * body falls back to initResource. The update dialog appears only when the server's version
     * code is non-zero and larger than the local one: local 5 with server 6 shows it, while server
     * 0 or 5 does not.
     */
    private void getServerVersion() {
        UpdateRequestModel search = new UpdateRequestModel();
        search.setVersion_code(getLocalVersion());
        AjaxCallBack<ResultModel<AppUpdateModel>> callback = new AjaxCallBack<ResultModel<AppUpdateModel>>() {
            public void onFailure(Throwable t, String strMsg) {
                Logs.e(TAG, "http false");
                initResource();
            }

            public void onSuccess(ResultModel<AppUpdateModel> result) {
                Logs.e(TAG, "http success");
                if (result == null || result.getResult() == null) {
                    initResource();
                } else {
                    AppUpdateModel vo = result.getResult();
                    if (vo.getVersion_code() != 0 && getLocalVersion() < vo.getVersion_code()) {
                        MyDialog md = new MyDialog(SplashActivity.this, vo,
                                R.style.mydialog);
                        // MyDialog.onCreate runs during show() and calls setCancelable(false),
                        // which replaces this setting.
                        md.setCancelable(true);
                        md.show();
                    } else {
                        initResource();
                    }
                }
            }
        };
        appDataUpdateCmd = new AppDataUpdateCmd(search,
                callback,
                UrlList.APPUPDTAE,
                false);
        CmdInvoker.runCmd(appDataUpdateCmd);
    }

    /**
     * Reads this app's versionCode from PackageManager and returns 0 if the lookup throws, which
     * makes any positive server version count as newer.
     */
    private int getLocalVersion() {
        int lVersion = 0;
        try {
            PackageInfo info = getApplicationContext().getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            lVersion = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return lVersion;
    }

    // 点击更新对话框
    public class MyDialog extends Dialog implements View.OnClickListener {
        Context context;

        /**
         * Update details from the server. The two-argument constructor leaves this null while
         * initView reads it, so the dialog must be built with the three-argument constructor.
         */
        private AppUpdateModel vo;

        public MyDialog(Context context) {
            super(context);
            this.context = context;
        }

        public MyDialog(Context context, AppUpdateModel data, int theme) {
            super(context, theme);
            this.context = context;
            this.vo = data;
        }

        private TextView dialog_long_txt;
        private Button dialog_false_btn;
        private Button dialog_true_btn;

        /**
         * Not cancelable, so the user has to pick one of the two buttons.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.app_update_dialog);
            this.setCancelable(false);

            initView();
            initAction();

        }

        private void initView() {
            dialog_long_txt = (TextView) this.findViewById(R.id.dialog_long_txt);
            dialog_false_btn = (Button) this.findViewById(R.id.dialog_false_btn);
            dialog_true_btn = (Button) this.findViewById(R.id.dialog_true_btn);

            dialog_long_txt.setText(vo.getUpdate_info());

        }

        private void initAction() {
            dialog_false_btn.setOnClickListener(this);
            dialog_true_btn.setOnClickListener(this);
        }

        /**
         * Cancel resumes normal startup through initResource. Update calls downLoadApk with flag
         * 100, so a failed or rejected download also returns to initResource through handler.
         * Either way the dialog is closed afterwards.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_false_btn:
                    // 取消按钮
                    initResource();
                    break;
                case R.id.dialog_true_btn:
                    // 更新
                    downLoadApk(vo.getUrl(), 100);
                    break;
            }
            this.cancel();
        }
    }

    /**
     * Shows a horizontal progress dialog, passes it to HttpTools.getFileFromServer on a worker
     * thread, then waits 500 ms before closing it. An APK whose package name and signatures match
     * this app goes to installApk. Otherwise, or if any exception is thrown, a message with code
     * flag goes to handler, and with flag 100 that message runs initResource.
     */
    protected void downLoadApk(final String url, final int flag) {
        final ProgressDialog pd; // 进度条对话框
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新,请勿退出");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread() {
            public void run() {
                // A new Message is built for each run; its what is set only on the paths that post
                // it.
                Message msg = new Message();
                try {
                    File file = HttpTools.getFileFromServer(url, pd);
                    sleep(500);
                    pd.dismiss();
                    if (hasSameSignature(file)) {
                        installApk(file);
                    } else {
                        msg.what = flag;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    pd.dismiss();
                    msg.what = flag;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }

        }.start();

    }

    /**
     * Accepts the downloaded file only if PackageManager can parse it as an archive, its package
     * name equals this app's, and its signature array equals the installed app's element by
     * element in the same order. A null file, an unreadable archive, missing signatures or a
     * failed lookup of the installed package all return false.
     */
    private boolean hasSameSignature(File file) {
        if (file == null) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // 安装应用的
    protected void installApk(File file) {
        // Asks the system to open the file as an APK through ACTION_VIEW with the package-archive
        // MIME type.
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Sends Cons.DATA_VERSION to the lock endpoint and stores the returned lock flag under
     * Cons.APPLOCK in preferences. A null result, non-200 status or failure leaves the stored
     * value unchanged, so the splash-ad decision in onCreate keeps the last known value.
     */
    private void checkADLock() {
        String url = UrlList.APPLOCK;
        UpdateRequestModel search = new UpdateRequestModel();
        search.setVersion_code(Cons.DATA_VERSION);
        AjaxCallBack<ResultModel<AppLockModel>> callback = new AjaxCallBack<ResultModel<AppLockModel>>() {

            @Override
            public void onStart() {
            }

            public void onFailure(Throwable arg0, String strMsg) {
                Logs.e(TAG, strMsg);
                dismissProgressDialog();
            }

            public void onSuccess(final ResultModel<AppLockModel> result) {
                if (result == null || result.getStatus() != 200) {
                    if (result == null) {

                    } else {
                        Logs.e(TAG, Cons.ServerErr_pre + result.getMessage());
                    }
                } else {
                    if (result.getResult() == null) {

                    } else {
                        final AppLockModel appLock = result.getResult();
                        if (appLock == null ) {
                            SpUtil.saveBoolean(SplashActivity.this,Cons.SPNAME, Cons.APPLOCK, false);
                        } else {
                            if(appLock.getLock()) {
                                SpUtil.saveBoolean(SplashActivity.this, Cons.SPNAME, Cons.APPLOCK, true);
                            } else {
                                SpUtil.saveBoolean(SplashActivity.this,Cons.SPNAME, Cons.APPLOCK, false);
                            }
                        }
                    }
                }

            }

        };
        appLockCmd = new AppLockCmd(search,
                callback,
                url,
                false);
        CmdInvoker.runCmd(appLockCmd);
    }

}
