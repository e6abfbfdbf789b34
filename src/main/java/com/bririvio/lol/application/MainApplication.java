/*
 * Holds process-wide state for the app: the screen size, a list of open activities, the video
 * download state, and the logged-in user. onCreate measures the display and stores it with the
 * shorter side as width. It then creates the app directory, sets the static context, opens the
 * "user" preferences and registers lifecycle callbacks that prune destroyed activities.
 * getCurrentUser keeps the user in memory and refills it from those preferences when it looks
 * incomplete, and setUser writes a user to both places.
 */
package com.bririvio.lol.application;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Button;

import com.bririvio.lol.bean.responseModel.UserModel;
import com.bririvio.lol.bean.responseModel.VideoModel;
import com.bririvio.lol.util.FileUtil;
import com.bririvio.lol.util.Logs;
import com.easemob.chatuidemo.DemoApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * instance() and context both point at this object, but context is set only in onCreate.
 */
public class MainApplication extends  DemoApplication {
    /**
     * Set in the constructor, so instance() returns the application as soon as the system
     * constructs it, before onCreate runs.
     */
    private static MainApplication mApplication;
    /**
     * Filled by addActivity and emptied by finishActivities or the destroy callback.
     */
    private List<Activity> activityList = new LinkedList<Activity>();
    public static final int DBVERSION = 1;
    public static MainApplication context;
    private List<VideoModel> downloadItems = new ArrayList<VideoModel>();//下载的视频列表
    public static boolean publishFlag=true;
    private VideoModel startVideoModel;//开始下载的视频对象
    private Button stop_download_bt;
    private VideoModel downloadSuccess;//刚刚下载完成的视频
    @Override
    public void onCreate() {
        super.onCreate();
        DisplayMetrics displayMetrics = new DisplayMetrics();   //获取屏幕参数
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // Forces portrait orientation: a landscape reading of 1920 by 1080 gives screenWidth 1080
        // and screenHeight 1920.
        if(displayMetrics.widthPixels< displayMetrics.heightPixels){
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        }else{
            screenWidth = displayMetrics.heightPixels;
            screenHeight = displayMetrics.widthPixels;
        }
        FileUtil.createAppDir();
        context=this;
        // getCurrentUser and setUser both read sp, so calling them before onCreate finds it null.
        sp=getSharedPreferences("user", MODE_PRIVATE);
        // A registered activity leaves the list once it is destroyed, so the list keeps no finished one.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing every equal entry matters because addActivity does not stop duplicates,
                // so an activity added twice is fully gone after one destroy.
                activityList.removeAll(Collections.singleton(activity));
            }
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            @Override
            public void onActivityStarted(Activity activity) {}
            @Override
            public void onActivityResumed(Activity activity) {}
            @Override
            public void onActivityPaused(Activity activity) {}
            @Override
            public void onActivityStopped(Activity activity) {}
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        });
    }
    public MainApplication(){
        mApplication=this;
    }
    public static MainApplication instance(){
        return mApplication;
    }
    /**
     * 添加Activity
     * */
    public void addActivity(Activity activity){
        // No duplicate or null check; the same activity can appear more than once.
        activityList.add(activity);
    }

    /**
     * 获取activity的个数
     * */
    public  int getActivityCount(){
        return activityList.size();
    }
    /**
     * 退出所有的Activity
     * */
    public void finishActivities(){
        // Null entries are skipped; the finished activities then leave the list.
        for(Activity activity: activityList){
            // An activity already finishing is not asked to finish again.
            if(activity!=null&&!activity.isFinishing()){
                activity.finish();
            }
        }
        // Clearing here means the later destroy callbacks find nothing left to remove.
        activityList.clear();
    }

    /**
     * Both stay 0 until onCreate has measured the display.
     */
    public int screenWidth;
    public int screenHeight;

    public List<VideoModel> getDownloadItems() {
        return downloadItems;
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it show up here.
     */
    public void setDownloadItems(List<VideoModel> downloadItems) {
        this.downloadItems = downloadItems;
    }

    public VideoModel getStartVideoModel() {
        return startVideoModel;
    }

    public void setStartVideoModel(VideoModel startVideoModel) {
        this.startVideoModel = startVideoModel;
    }

    /**
     * The application keeps this button until it is replaced, even after its screen is gone.
     */
    public void setDownloadStatusView(Button buttonView){
        stop_download_bt=buttonView;
    }
    public Button getDownloadStatusView(){
        return stop_download_bt;
    }

    public VideoModel getDownloadSuccess() {
        return downloadSuccess;
    }

    public void setDownloadSuccess(VideoModel downloadSuccess) {
        this.downloadSuccess = downloadSuccess;
    }

    private UserModel user;
    SharedPreferences sp;
    /**
     * Creates an empty user on first call, then reloads from preferences whenever openid is null
     * or empty or id is 0 or less. On a fresh install nothing is saved, so id becomes -1, openid
     * becomes "" and sex becomes 1 from the "男" default. The check then still fails, so each call
     * rereads preferences.
     */
    public UserModel getCurrentUser(){
        if(user==null){
            user=new UserModel();
        }
        Logs.e("BririVioApplication", "userid = " + user.getId());
        if(user.getOpenid()==null||"".equals(user.getOpenid())||user.getId()<=0){
            user.setId(sp.getInt("id", -1));
            user.setNickname(sp.getString("nickname", ""));
            user.setOpenid(sp.getString("openid", ""));
            user.setFigureurl(sp.getString("figureurl", ""));
            // Only the stored text "男" maps to 1; any other stored value maps to 2.
            user.setSex(sp.getString("gender", "男").equals("男")? 1 : 2);
        }

        return user;
    }
    /**
     * A null user is ignored and leaves both memory and preferences unchanged. Sex 2 is saved as
     * "女" and any other value as "男". commit writes synchronously, so the values are saved when
     * this returns.
     */
    public void setUser(UserModel user){
        if(user!=null){
            this.user=user;
            sp.edit()
                    .putString("nickname", user.getNickname())
                    .putString("gender",user.getSex()==2? "女" : "男")
                    .putInt("id", user.getId())
                    .putString("openid", user.getOpenid())
                    .putString("figureurl", user.getFigureurl()).commit();
        }


    }

}
