/*
 * Lets the user publish a team-up post built from one of their bound game roles plus their profile
 * preferences. onCreate looks up the views, then starts two independent asynchronous requests: one
 * fills the role spinner and the other loads the user's profile into userModel and the preference
 * text views. Choosing a spinner entry stores it in model and shows that role's details. Tapping
 * the publish layout needs a slogan, a role and a loaded profile; it merges them into one
 * UserGameTeamModel, posts it, and on status 200 sets result 1 and finishes. An empty role list
 * opens a dialog that sends the user to HomeActivity.
 */
package com.bririvio.lol.biz.activity.community;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bririvio.lol.HomeActivity;
import com.bririvio.lol.R;
import com.bririvio.lol.adapter.User_game_choose_adapter;
import com.bririvio.lol.application.MainApplication;
import com.bririvio.lol.bean.requestModel.UserDefaultRequestModel;
import com.bririvio.lol.bean.responseModel.UserGameModel;
import com.bririvio.lol.bean.responseModel.UserGameTeamModel;
import com.bririvio.lol.bean.responseModel.UserModel;
import com.bririvio.lol.biz.activity.BaseActivity;
import com.bririvio.lol.command.GameTeamAddCmd;
import com.bririvio.lol.command.UserGameListCmd;
import com.bririvio.lol.command.UserInfoCmd;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.UrlList;

import java.util.ArrayList;
import java.util.List;

import lazy.json.ResultModel;
import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

/**
 * 发布组队
 * 
 */
public class GameTeamAddActivity extends  BaseActivity {
    /**
     * Log tag used when the publish request fails.
     */
    private String TAG = "GameTeamAddActivity";
    /**
     * Set only when the role-list response has status 200; it becomes the spinner adapter's data.
     */
    private ArrayList<UserGameModel> items;  // 角色列表
    User_game_choose_adapter adapter;
    Spinner sp_region;  // 角色spinner
   EditText editText_slogan;  // 发布宣言
   LinearLayout lay_add;  // 发布
   /**
    * Null until the spinner first reports a selection; publishing is refused while it is null.
    */
   UserGameModel model;  // 游戏角色
   /**
    * Null until the profile request returns status 200; publishing is refused while it is null.
    */
   UserModel userModel; // 用户信息
   
   TextView companion_summoner_tv;
   TextView companion_zdl_tv;
   TextView companion_rank_tv;
   TextView companion_heros_tv;
   TextView companion_position_tv;
   TextView companion_voice_tv;
   TextView companion_sex_tv;
   TextView comment_txt;
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gameteam_add);
        init();
        initDate();
        initUserDate();
    }
   private void init(){
       sp_region = (Spinner) findViewById(R.id.sp_region);
       adapter = new User_game_choose_adapter(this);
       sp_region.setAdapter(adapter);
       // Each selection replaces model, so a publish always uses the role currently shown in the
       // spinner.
       sp_region.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
           @Override
           public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
               model = (UserGameModel) parent.getItemAtPosition(pos);
               // 显示相关游戏角色信息
               companion_summoner_tv.setText(""+model.getPersonname());  // 召唤师
               // The ""+ prefix turns the getter's result into a String, so setText(CharSequence)
               // is called; a bare int would go to setText(int) and be treated as a resource id.
               companion_zdl_tv.setText(""+model.getForce());   // 战斗力
               companion_rank_tv.setText(""+model.getLevel()); // 排位等级
           }

           @Override
           public void onNothingSelected(AdapterView<?> parent) {

           }
       });
       
       companion_summoner_tv = (TextView) findViewById(R.id.companion_summoner_tv);
       companion_zdl_tv = (TextView) findViewById(R.id.companion_zdl_tv);
       companion_rank_tv = (TextView) findViewById(R.id.companion_rank_tv);
       companion_heros_tv = (TextView) findViewById(R.id.companion_heros_tv);
       companion_position_tv = (TextView) findViewById(R.id.companion_position_tv);
       companion_voice_tv = (TextView) findViewById(R.id.companion_voice_tv);
       companion_sex_tv = (TextView) findViewById(R.id.companion_sex_tv);
       editText_slogan = (EditText)  findViewById(R.id.editText_slogan);
       lay_add = (LinearLayout) findViewById(R.id.lay_add);
       lay_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty text is rejected; there is no trim, so a slogan of one space passes
                // this check.
                if(editText_slogan.getText()==null||"".equals(editText_slogan.getText().toString())){
                    showShortToast("请输入发布宣言");
                    return ;
                }
                // Without a picked role or the loaded user info there is nothing to publish.
                if(model==null){
                    showShortToast("请先绑定游戏角色");
                    return ;
                }
                if(userModel==null){
                    showShortToast(R.string.communicate_wrong);
                    return ;
                }
                // Region, name and force come from the chosen role; force goes into num. User id,
                // sex, map, voice and heroes come from the profile.
                String url= UrlList.GAMETEAM_ADD;
                UserGameTeamModel search=new UserGameTeamModel();
                search.setUserid(userModel.getId());
                search.setRegion(model.getRegion());
                search.setName(model.getPersonname());
                search.setNum(model.getForce());
                search.setSex(userModel.getSex());
                search.setGamemap(userModel.getGamemap());
                search.setGamevioce(userModel.getGamevioce());
                search.setGameperson(userModel.getGameperson());
                search.setInfo(""+editText_slogan.getText().toString());
                AjaxCallBack<ResultModel> callback=new AjaxCallBack<ResultModel>(){

                    @Override
                    public void onStart() {
                        showProgressDialog("发布中……");
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        Logs.e(TAG, strMsg);
                        dismissProgressDialog();
                        showShortToast(R.string.communicate_wrong);
                    }

                    @Override
                    public void onSuccess(ResultModel result) {
                        dismissProgressDialog();
                        // The progress dialog is closed first on every path; a non-200 status
                        // shows the server's message and keeps the screen open so the user can try
                        // again.
                        if(result.getStatus() != 200){
                            showShortToast(""+result.getMessage());
                        }else{
                            showShortToast("发布成功！");
                            // Result code 1 tells the launching activity that a post was
                            // published; failures never set a result.
                            setResult(1);
                            finish();
                            super.onSuccess(result);
                        }
                    }
                    
                };
                GameTeamAddCmd command=new GameTeamAddCmd(search, callback, url);
                CmdInvoker.runCmd(command);
            }
        });
   }
   private void initDate(){
       // Requests the role list for the user held by MainApplication as the current user.
       String url_userGame = UrlList.GAME_LIST;
       UserDefaultRequestModel requestModel = new UserDefaultRequestModel();
       requestModel.setUserid(MainApplication.instance().getCurrentUser().getId());
       AjaxCallBack<ResultModel<List<UserGameModel>>> callback_userGame = new AjaxCallBack<ResultModel<List<UserGameModel>>>(){
       
           @Override
           public void onStart() {
               showProgressDialog("正在努力加载...");
               super.onStart();
           }

           @Override
           public void onSuccess(ResultModel<List<UserGameModel>> result) {
               dismissProgressDialog();
               // On a non-200 status the adapter keeps its previous, initially empty, data and no
               // message is shown.
               if(result.getStatus() == 200){
                   items = (ArrayList<UserGameModel>) result.getResult();
                   adapter.setItems(items);
                   adapter.notifyDataSetChanged();
                   // 没有绑定游戏角色时提示
                   if(items.size()<=0){
                       MyDialog md=new MyDialog(GameTeamAddActivity.this, R.style.mydialog);
                       md.setCancelable(false);
                       md.show();
                   }
               }
               super.onSuccess(result);
           }
           @Override
           public void onFailure(Throwable t, String strMsg) {
               dismissProgressDialog();
               super.onFailure(t, strMsg);
           }
       };
       UserGameListCmd commandUserGameList = new UserGameListCmd(requestModel, callback_userGame, url_userGame);
       CmdInvoker.runCmd(commandUserGameList);           
   }
   
   /*获取用户信息*/
   private void initUserDate() {
       // Loads the profile that supplies the preference fields shown here and sent with the post.
       String url = UrlList.USER_INFO;
       UserDefaultRequestModel request = new UserDefaultRequestModel();
       request.setUserid(MainApplication.instance().getCurrentUser().getId());
       AjaxCallBack<ResultModel<UserModel>> callback = new AjaxCallBack<ResultModel<UserModel>>() {
           @Override
           public void onStart() {
               showProgressDialog("正在努力加载...");
               super.onStart();
           }
   
           @Override
           public void onSuccess(ResultModel<UserModel> result) {
               dismissProgressDialog();
               Logs.e("===", "============1");
               if (result.getStatus() == 200) {
                   Logs.e("===", "============2");
                   userModel = result.getResult();
                   
                   // Heroes and position are shown as returned; a null value is displayed as the
                   // text "null" because of the string concatenation.
                   companion_heros_tv.setText(""+userModel.getGameperson());
                   companion_position_tv.setText(""+userModel.getGamemap());
                   // Codes 1, 2 and 3 map to three labels; any other code leaves the view's
                   // existing text unchanged.
                   switch (userModel.getGamevioce()) {  // 1 可以 2不可以 3随意
                   case 1:
                       companion_voice_tv.setText("可以");
                       break;
                   case 2:
                       companion_voice_tv.setText("不可以");
                       break;
                   case 3:
                       companion_voice_tv.setText("随意");
                       break;
                   default:
                       break;
                   }
                   // Only 2 shows the female label; every other value, 0 included, shows the male
                   // label.
                   companion_sex_tv.setText(userModel.getSex()==2?"女":"男");
               }
               super.onSuccess(result);
           }
           
           @Override
           public void onFailure(Throwable t, String strMsg) {
               dismissProgressDialog();
               // Unlike the role-list failure, a failed profile load shows a toast, since
               // publishing cannot succeed without userModel.
               showShortToast(R.string.communicate_wrong);
               super.onFailure(t, strMsg);
           }
       };
   
       UserInfoCmd command = new UserInfoCmd(request, callback, url);
       CmdInvoker.runCmd(command);
   }
   
   /**
    * Closes the screen without calling setResult, so the caller receives the default cancelled
    * result.
    */
   public void back(View v) {
       finish();
   }
   /**
    * 没有角色信息对话框
    *
    */
   public class MyDialog extends Dialog implements View.OnClickListener {

       /**
        * Kept from whichever constructor was used.
        */
       Context context;

       public MyDialog(Context context) {
           super(context);
           this.context = context;
       }

       /**
        * Form used by initDate, which passes R.style.mydialog as the theme.
        */
       public MyDialog(Context context, int theme) {
           super(context, theme);
           this.context = context;
       }

       @Override
       protected void onCreate(Bundle savedInstanceState) {
           super.onCreate(savedInstanceState);
           // The layout is reused; initView replaces its title and message text with the role
           // hint.
           setContentView(R.layout.app_update_dialog);
           // Repeats the non-cancelable setting so the back key and outside touches cannot close
           // the dialog.
           setCancelable(false);
           initView();
           initAction();
       }

       private TextView dialog_long_txt;
       private TextView dialog_title_txt;
       private Button dialog_false_btn;
       private Button dialog_true_btn;

       /**
        * Runs after setContentView, so findViewById on the dialog finds these views in its layout.
        */
       private void initView() {
           dialog_long_txt = (TextView) findViewById(R.id.dialog_long_txt);
           dialog_title_txt = (TextView) findViewById(R.id.dialog_title_txt);
           dialog_false_btn = (Button) findViewById(R.id.dialog_false_btn);
           dialog_true_btn = (Button) findViewById(R.id.dialog_true_btn);
           dialog_long_txt.setText("请先绑定游戏角色");
           dialog_title_txt.setText("提示");
       }

       private void initAction() {
           dialog_false_btn.setOnClickListener(this);
           dialog_true_btn.setOnClickListener(this);
       }

       @Override
       public void onClick(View v) {
           switch (v.getId()) {
           case R.id.dialog_true_btn:
               startActivity(new Intent(GameTeamAddActivity.this, HomeActivity.class).putExtra("index", 4));
               break;
           case R.id.dialog_false_btn:
               startActivity(new Intent(GameTeamAddActivity.this, HomeActivity.class).putExtra("index", 4));
           default:
               break;
           }
           // The dialog is cancelled after every click, any button included; the publish screen
           // stays open behind HomeActivity.
           this.cancel();
       }

   }

}
