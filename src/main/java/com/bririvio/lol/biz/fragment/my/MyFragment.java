/*
 * Shows the signed-in user's profile page and drives QQ sign-in and the two server requests behind
 * it. onCreateView loads the "user" SharedPreferences, builds the list with its header and footer,
 * and creates the shared Tencent client. A QQ sign-in goes through loginListener:
 * initOpenidAndToken stores the token, updateUserInfo fetches the QQ profile, and mHandler fills
 * the header and calls login() to register with the server. On later resumes, cached preference
 * values fill the header at once, then getUserDate refreshes it from the server. Both server
 * replies replace gameList and push it to the adapter through initDate.
 */
package com.bririvio.lol.biz.fragment.my;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.lol.R;
import com.bririvio.lol.adapter.UserGameListMyAdapter;
import com.bririvio.lol.application.MainApplication;
import com.bririvio.lol.bean.requestModel.UserDefaultRequestModel;
import com.bririvio.lol.bean.responseModel.UserGameModel;
import com.bririvio.lol.bean.responseModel.UserModel;
import com.bririvio.lol.biz.activity.community.DynamicListActivity;
import com.bririvio.lol.biz.activity.more.MoreActivity;
import com.bririvio.lol.biz.activity.my.FansListActivity;
import com.bririvio.lol.biz.activity.my.FriendListActivity;
import com.bririvio.lol.biz.activity.my.PhotoGridViewActivity;
import com.bririvio.lol.biz.activity.my.UserGameAddActivity;
import com.bririvio.lol.biz.fragment.BaseFragment;
import com.bririvio.lol.command.UserInfoCmd;
import com.bririvio.lol.command.UserLoginCmd;
import com.bririvio.lol.util.LoginHuanxinUtils;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.UrlList;
import com.bririvio.lol.widget.qq.BaseQQUIListener;
import com.bririvio.lol.widget.qq.Util;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import lazy.json.ResultModel;
import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment {

    /**
     * Tag passed to Logs.e and Log.d calls in this class.
     */
    protected String TAG = "MyFragment";
    private TextView tv_user_sex, tv_user_signature;
    private ImageView iv_user_logo;
    UserGameListMyAdapter adapter;

    /**
     * Replaced as a whole by each server reply, never appended to, and only reaches the list
     * through initDate.
     */
    List<UserGameModel> gameList = new ArrayList<UserGameModel>();

    /**
     * Static, so every instance of this fragment shares one client; onCreateView creates it only
     * while it is still null.
     */
    public static Tencent mTencent;
    /**
     * Built in init, so it exists before the sign-in button can be tapped.
     */
    IUiListener loginListener;

    private UserInfo mInfo;

    ListView lv_game_list;

    /**
     * The "user" preferences file; keys written here (token, openid, nickname, gender, city,
     * figureurl, id, isSessionValid) are read back by onResume, login and the chat sign-in.
     */
    SharedPreferences sp;

    TextView tv_title;
    ImageView setting_img;
    /**
     * Assigned only in onResume when the cached session flag is set; getUserDate's success path
     * calls display on it.
     */
    private FinalBitmap fb;

    /**
     * lay_1 to lay_5 are rows in the list header; lay_login_out is the sign-in panel, hidden
     * whenever a session is known.
     */
    LinearLayout lay_1, lay_2, lay_3, lay_4, lay_5, lay_login_out;

    /**
     * Created on the thread that constructs the fragment, so messages from the QQ callback and the
     * avatar thread touch views on that thread's looper.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // what 0 carries the QQ profile JSON from updateUserInfo; it is ignored unless it has
            // a "nickname" key.
            if (msg.what == 0) {
                JSONObject response = (JSONObject) msg.obj;
                if (response.has("nickname")) {
                    try {
                        tv_user_sex.setText(response.getString("gender") + " " + response.getString("city") + " ");
                        tv_title.setText(response.getString("nickname"));
                        // commit() writes synchronously, so login() on the next line reads the new
                        // nickname rather than an old one.
                        sp.edit().putString("nickname", response.getString("nickname")).putString("gender", response.getString("gender")).putString("city", response.getString("city")).commit();
                        login();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 1) {
                Logs.e(TAG, "my login");
                Bitmap bitmap = (Bitmap) msg.obj;
                iv_user_logo.setImageBitmap(bitmap);
                iv_user_logo.setVisibility(View.VISIBLE);
            }
        };

    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Activity activity = getActivity();
        // Loaded before init, because the click handlers built there and onResume read it.
        sp = activity.getSharedPreferences("user", Activity.MODE_PRIVATE);

        View v = inflater.inflate(R.layout.activity_my_persion, null);
        init(v);
        // Only the first instance creates the client; later instances reuse it with its session.
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                    activity);
        }
        return v;
    }

    private void init(View v) {
        // doComplete stores the token first so that updateUserInfo's isSessionValid check passes,
        // then fetches the profile and hides the sign-in panel.
        loginListener = new BaseQQUIListener(getActivity()) {
            protected void doComplete(org.json.JSONObject values) {
                Logs.e(TAG, "qq login is true");
                initOpenidAndToken(values);
                updateUserInfo();
                updateLoginButton();
            }
        };
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        v.findViewById(R.id.rl_back).setVisibility(View.GONE);
        setting_img = (ImageView) v.findViewById(R.id.setting_img);
        setting_img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MoreActivity.class));
            }
        });
        lay_login_out = (LinearLayout) v.findViewById(R.id.lay_login_out);
        TextView tv_login_out_bottom = (TextView) v.findViewById(R.id.tv_login_out_bottom);
        // The three spans below colour parts of this fixed text, so their offsets must change if
        // the text does.
        SpannableStringBuilder builder = new SpannableStringBuilder("本应用只支持QQ登录\n如需其他账号登录，加群（123456789）联系客服");

//ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan fs1 = new ForegroundColorSpan(getResources().getColor(R.color.greenword));
        ForegroundColorSpan fs2 = new ForegroundColorSpan(getResources().getColor(R.color.greenword));
        ForegroundColorSpan fs3 = new ForegroundColorSpan(getResources().getColor(R.color.greenword));

        // End offsets are exclusive: the first span colours characters 3 to 7, the second 12 to
        // 15, and the third always the last four characters whatever the text length.
        builder.setSpan(fs1, 3, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(fs2, 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(fs3, builder.length() - 4, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_login_out_bottom.setText(builder);
        // Starts QQ sign-in with scope "all"; the result arrives in loginListener.
        v.findViewById(R.id.login_img).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mTencent.login(getActivity(), "all",
                        loginListener);
            }
        });

        // The header is a list header view, so it scrolls with the game rows instead of staying
        // fixed.
        View view_head = getActivity().getLayoutInflater().inflate(
                R.layout.activity_my_persion_head, null);
        iv_user_logo = (ImageView) view_head.findViewById(R.id.iv_user_logo);
        tv_user_sex = (TextView) view_head.findViewById(R.id.tv_user_sex);
        tv_user_signature = (TextView) view_head
                .findViewById(R.id.tv_user_signature);

        View view_footer = getActivity().getLayoutInflater().inflate(
                R.layout.user_game_add_btn, null);
        TextView tv_user_game_add = (TextView) view_footer
                .findViewById(R.id.tv_user_game_add);
        tv_user_game_add.setVisibility(View.VISIBLE);
        tv_user_game_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 1 pairs with the check in onActivityResult, which refreshes only
                // when the add screen also returns result code 1.
                startActivityForResult(new Intent(getActivity(),
                        UserGameAddActivity.class), 1);
            }
        });

        lay_1 = (LinearLayout) view_head.findViewById(R.id.lay_1);
        lay_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lay_1 to lay_4 each open a screen with the current user's id as the "id" extra,
                // so they rely on MainApplication already holding a user.
                startActivity(new Intent(getActivity(), PhotoGridViewActivity.class).putExtra("id", MainApplication.instance().getCurrentUser().getId()));
            }
        });
        lay_2 = (LinearLayout) view_head.findViewById(R.id.lay_2);
        lay_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DynamicListActivity.class).putExtra("id", MainApplication.instance().getCurrentUser().getId()));
            }
        });
        lay_3 = (LinearLayout) view_head.findViewById(R.id.lay_3);
        lay_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FriendListActivity.class).putExtra("id", MainApplication.instance().getCurrentUser().getId()));
            }
        });
        lay_4 = (LinearLayout) view_head.findViewById(R.id.lay_4);
        lay_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FansListActivity.class).putExtra("id", MainApplication.instance().getCurrentUser().getId()));
            }
        });
        lay_5 = (LinearLayout) view_head.findViewById(R.id.lay_5);
        lay_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens chat at once if the chat session exists; otherwise signs in first with the
                // stored openid (empty if it was never saved) and opens chat only on success.
                if (DemoHXSDKHelper.getInstance().isLogined()) {
                    EMChatManager.getInstance().loadAllConversations(); //加载会话列表
                    startActivity(new Intent(getActivity(), com.easemob.chatuidemo.activity.MainActivity.class));
                } else {//如果未登录就登录
                    LoginHuanxinUtils.loginHuanxing(sp.getString("openid", ""), getActivity(), new EMCallBack() {
                        public void onSuccess() {
                            EMChatManager.getInstance().loadAllConversations(); //加载会话列表
                            startActivity(new Intent(getActivity(), com.easemob.chatuidemo.activity.MainActivity.class));
                        }

                        @Override
                        public void onProgress(int arg0, String arg1) {
                        }

                        @Override
                        public void onError(int arg0, String arg1) {
                            // On failure the chat screen is not opened; only a toast is shown.
                            dismissProgressDialog();
                            Toast.makeText(getActivity(), "数据初始化失败", Toast.LENGTH_LONG).show();
                        }

                    });

                }

            }
        });

        lay_5.setVisibility(View.VISIBLE);

        // Receives fb as it is at this point in init; onResume assigns fb later.
        adapter = new UserGameListMyAdapter(getActivity(), fb);
        lv_game_list = (ListView) v.findViewById(R.id.lv_game_list);
        // Header and footer are added before setAdapter, which ListView required on older platform
        // versions.
        lv_game_list.addHeaderView(view_head);
        lv_game_list.addFooterView(view_footer);
        lv_game_list.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        // The flag is written by updateUserInfo after a valid QQ session, so it survives restarts
        // and stands in for signed-in state.
        if (sp.getBoolean("isSessionValid", false)) { //为了判断是否登录过
            lay_login_out.setVisibility(View.GONE);
            // A new FinalBitmap is created on every such resume and then kept in fb for
            // getUserDate.
            fb = FinalBitmap.create(getActivity());
            fb.display(iv_user_logo, sp.getString("figureurl", ""));
            iv_user_logo.setVisibility(View.VISIBLE);
            tv_user_sex.setText(sp.getString("gender", "") + " " + sp.getString("city", "") + " ");
            tv_user_signature.setText("个性签名：" + sp.getString("signature", ""));
            tv_title.setText(sp.getString("nickname", ""));

            // Cached values fill the header first so it is never blank while the server refresh
            // runs.
            getUserDate();
        } else {
            // Without the flag, this shows the sign-in panel and sets the title to the
            // not-signed-in text when the client has no valid session.
            updateLoginButton();

        }
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes only when the add screen returns result code 1; any other result leaves the
        // list as it is.
        if (requestCode == 1 && resultCode == 1) {
            getUserDate();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * The adapter receives the current gameList reference; callers assign gameList before calling
     * this.
     */
    private void initDate() {
        adapter.setItems(gameList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Any missing key throws JSONException, which is swallowed, so nothing is set or stored; an
     * empty value also skips both steps.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");

            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {

                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);

                sp.edit().putString("token", token).putString("expires", expires).putString("openid", openId).commit();

            }
        } catch (Exception e) {
        }

    }


    private void updateUserInfo() {
        Logs.e(TAG, "updateUserInfo");
        // Sets the session flag before the profile request, so onResume treats the user as signed
        // in even if the request later fails.
        if (mTencent != null && mTencent.isSessionValid()) {
            sp.edit().putBoolean("isSessionValid", true).commit();
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {
                }

                @Override
                public void onComplete(final Object response) {
                    Message msg = new Message();
                    msg.obj = response;
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                    final JSONObject json = (JSONObject) response;
                    try {
                        // If "figureurl_qq_2" is absent the exception is printed and "figureurl"
                        // keeps its old value, which login() then sends.
                        sp.edit().putString("figureurl", json.getString("figureurl_qq_2")).commit();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    new Thread() {

                        @Override
                        public void run() {
                            // The thread posts nothing unless the response has "figureurl", so in
                            // that case the avatar view is not updated from here.
                            if (json.has("figureurl")) {
                                Bitmap bitmap = null;
                                try {
                                    bitmap = Util.getbitmap(json.getString("figureurl_qq_2"));
                                } catch (JSONException e) {

                                }
                                Message msg = new Message();
                                msg.obj = bitmap;
                                msg.what = 1;
                                mHandler.sendMessage(msg);
                            }
                        }

                    }.start();
                }

                @Override
                public void onCancel() {
                }
            };
            // Built from the token set in initOpenidAndToken, so it must run after that call.
            mInfo = new UserInfo(getActivity(), mTencent.getQQToken());
            mInfo.getUserInfo(listener);

        }
    }

    private void updateLoginButton() {
        // Chooses from the live client session, not the stored flag.
        if (mTencent != null && mTencent.isSessionValid()) {
            lay_login_out.setVisibility(View.GONE);
        } else {
            lay_login_out.setVisibility(View.VISIBLE);
            tv_title.setText("未登录");
        }
    }

    /**
     * Sends openid, nickname and avatar URL from preferences, so the caller must commit them
     * first, as mHandler does.
     */
    protected void login() {
        Logs.e(TAG, "my login start");
        String url = UrlList.LOGIN;
        final UserModel search = new UserModel();
        search.setOpenid(sp.getString("openid", ""));
        search.setNickname(sp.getString("nickname", ""));
        search.setFigureurl(sp.getString("figureurl", ""));
        AjaxCallBack<ResultModel<UserModel>> callback = new AjaxCallBack<ResultModel<UserModel>>() {

            @Override
            public void onSuccess(ResultModel result) {
                // Only status 200 stores the server id and fills the signature and games; any
                // other status leaves the screen unchanged.
                if (result.getStatus() == 200) {
                    final UserModel userModel = (UserModel) result.getResult();
                    sp.edit().putInt("id", userModel.getId()).commit();
                    tv_user_signature.setText("个性签名：" + userModel.getSignature());
                    Log.d(TAG, "id = " + userModel.getId());
                    gameList = userModel.getGameList();
                    initDate();
                }
                super.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        };


        UserLoginCmd command = new UserLoginCmd(search, callback, url);
        CmdInvoker.runCmd(command);
    }

    private void getUserDate() {
        // A current user id of -1 ends the call with no request.
        if (MainApplication.instance().getCurrentUser().getId() == -1) {
            return;
        }

        String url = UrlList.USER_INFO;
        final UserDefaultRequestModel request = new UserDefaultRequestModel();
        // Both request fields carry the same id, so the server is asked for the user's own
        // profile.
        request.setUserid(MainApplication.instance().getCurrentUser().getId());
        request.setMuserid(MainApplication.instance().getCurrentUser().getId());

        AjaxCallBack<ResultModel<UserModel>> callback = new AjaxCallBack<ResultModel<UserModel>>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResultModel<UserModel> result) {
                if (result.getStatus() == 200) {
                    final UserModel userModel = result.getResult();
                    // Replaces the application's current user, whose id the header row clicks
                    // read.
                    MainApplication.instance().setUser(userModel);
                    fb.display(iv_user_logo, sp.getString("figureurl", ""));
                    iv_user_logo.setVisibility(View.VISIBLE);
                    // Unlike onResume, this also appends the birthday from the server after gender
                    // and city.
                    tv_user_sex.setText(sp.getString("gender", "") + " " + sp.getString("city", "") + " " + userModel.getBirthday());
                    tv_user_signature.setText("个性签名：" + userModel.getSignature());
                    tv_title.setText(sp.getString("nickname", ""));
                    gameList = userModel.getGameList();
                    initDate();
                }
                super.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        };


        UserInfoCmd command = new UserInfoCmd(request, callback, url);
        CmdInvoker.runCmd(command);
    }

}
