/*
 * Signs the user in with QQ and then with the app server. Tapping login_img starts Tencent login.
 * Its listener stores the token, expiry and openid in the "user" preferences, then fetches the QQ
 * profile and stores it. Only after that does login send openid, nickname and avatar URL to the
 * server through UserLoginCmd. A 200 status saves the user id and calls
 * LoginHuanxinUtils.loginHuanxing, finishing on success. Every failure path goes through
 * loginFail. mTencent is static, so one instance is shared for the whole process.
 */
package com.bririvio.lol;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.bririvio.lol.application.MainApplication;
import com.bririvio.lol.bean.responseModel.UserModel;
import com.bririvio.lol.biz.activity.BaseActivity;
import com.bririvio.lol.command.UserLoginCmd;
import com.bririvio.lol.util.LoginHuanxinUtils;
import com.bririvio.lol.util.UrlList;
import com.bririvio.lol.widget.qq.BaseQQUIListener;
import com.easemob.EMCallBack;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import lazy.json.ResultModel;
import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 * 
 */
public class LoginAcitivity extends BaseActivity {

	SharedPreferences sp;
	IUiListener loginListener;

	/**
	 * 返回事件
	 * 
	 * @param v
	 */
	public void back(View v) {
		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// sp must be ready before init registers listeners, because every later step reads or
		// writes these preferences.
		sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		setContentView(R.layout.activity_login);
		init();
	    if (mTencent == null) {
	    	mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
	    }
	}

	private void init() {
		loginListener = new BaseQQUIListener(this) {
			@Override
			protected void doComplete(JSONObject values) {
				// The token and openid are stored first so that the session is valid when
				// updateUserInfo checks it.
				initOpenidAndToken(values);	
				updateUserInfo();			
			}
		};
		
		
		final TextView tv_login_out_bottom = (TextView) findViewById(R.id.tv_login_out_bottom);
		SpannableStringBuilder builder = new SpannableStringBuilder("本应用只支持QQ登录\n如需其他账号登录，加群（100000000）联系客服");
		ForegroundColorSpan fs1 = new ForegroundColorSpan(getResources().getColor(R.color.greenword));
		ForegroundColorSpan fs2 = new ForegroundColorSpan(getResources().getColor(R.color.greenword));
		ForegroundColorSpan fs3 = new ForegroundColorSpan(getResources().getColor(R.color.greenword));
		// Span ends are exclusive, so fs1 colours characters 3–7, fs2 characters 12–15, and fs3
		// the last four. Editing the text shifts these fixed offsets.
		builder.setSpan(fs1, 3, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		builder.setSpan(fs2, 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		builder.setSpan(fs3,  builder.length() - 4, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		tv_login_out_bottom.setText(builder);
		
		findViewById(R.id.login_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        mTencent.login(LoginAcitivity.this, "all", loginListener);
			}
		});
	}

	private FinalBitmap fb;
	public static Tencent mTencent;
	private UserInfo mInfo;
	
	/**
	 * A missing key throws JSONException, which is swallowed, so nothing is stored. The token is
	 * applied and saved only when all three values are non-empty.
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
		// Does nothing without a valid session. The profile is stored only when the response has a
		// nickname. If gender, city or figureurl_qq_2 is missing, JSONException is thrown before
		// login is called.
		if (mTencent != null && mTencent.isSessionValid()) {
			sp.edit().putBoolean("isSessionValid", true).commit();
			IUiListener listener = new IUiListener() {
				@Override
				public void onCancel() {
				}
				@Override
				public void onComplete(final Object response) {
					JSONObject result = (JSONObject)response;
					if (result.has("nickname")) {
						try {
							sp.edit()
							.putString("nickname", result.getString("nickname"))
							.putString("gender", result.getString("gender"))
							.putString("city", result.getString("city"))
							.putString("figureurl", result.getString("figureurl_qq_2"))
							.commit();
							login();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onError(UiError e) {
				}
			};
			mInfo = new UserInfo(this, mTencent.getQQToken());
			mInfo.getUserInfo(listener);
		}
	}
	
	/**
	 * 尝试登陆
	 */
	protected void login() {
		String url = UrlList.LOGIN;
		UserModel search = new UserModel();
		// Reads the values that updateUserInfo just committed. A missing key falls back to an
		// empty string.
		search.setOpenid(sp.getString("openid", ""));
		search.setNickname(sp.getString("nickname", ""));
		search.setFigureurl(sp.getString("figureurl", ""));
		AjaxCallBack<ResultModel<UserModel>> callback = new AjaxCallBack<ResultModel<UserModel>>() {

			@Override
			public void onStart() {
				showProgressDialog("登录中……");
				super.onStart();
			}

			@Override
			public void onSuccess(ResultModel result) {
				// Status 200 stores the server id first. The page closes only once the follow-up
				// loginHuanxing call reports success.
				if (result.getStatus() == 200) {
					UserModel user = (UserModel)result.getResult();
					sp.edit().putInt("id", user.getId()).commit();
					LoginHuanxinUtils.loginHuanxing(user.getOpenid(), LoginAcitivity.this, new EMCallBack() {
						
						@Override
						public void onSuccess() {
							finish();
						}
						
						@Override
						public void onProgress(int arg0, String arg1) {
						}
						
						@Override
						public void onError(int arg0, String arg1) {
							loginFail();
							dismissProgressDialog();
							showShortToast("数据初始化失败");
						}
					});
				} else {
					// 服务器拒绝登录：与请求失败一样收起进度框、退出本页，并提示原因
					dismissProgressDialog();
					loginFail();
					showShortToast(result.getMessage() + "");
				}
				super.onSuccess(result);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				dismissProgressDialog();
				loginFail();
				super.onFailure(t, strMsg);
			}

		};
		UserLoginCmd command = new UserLoginCmd(search, callback, url);
		CmdInvoker.runCmd(command);
	}

	/**
	 * 登陆失败
	 */
	private void loginFail() {
		// Replaces the application's current user with an empty UserModel, then closes the page.
		MainApplication.instance().setUser(new UserModel());
		finish();
	}

}
