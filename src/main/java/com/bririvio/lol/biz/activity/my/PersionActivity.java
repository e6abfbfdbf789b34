/*
 * Shows another user's profile: onCreate reads the int extra "id", fetches that user's details
 * from the server and fills a header view placed above a list of the user's games. The fetched
 * UserModel replaces the empty one made in onCreate and is the state every click handler reads, so
 * clicks before a successful fetch see the empty model's values. The follow button calls an add or
 * delete endpoint and flips the local isFriend flag on success. The message button checks that
 * both users have an openid, logs into the chat service if needed, opens a chat and stores the
 * user's nickname mapping in the local database.
 */
package com.bririvio.lol.biz.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvio.lol.LoginAcitivity;
import com.bririvio.lol.R;
import com.bririvio.lol.adapter.UserGameListAdapter;
import com.bririvio.lol.application.MainApplication;
import com.bririvio.lol.bean.requestModel.UserDefaultRequestModel;
import com.bririvio.lol.bean.responseModel.NicknameVsUsername;
import com.bririvio.lol.bean.responseModel.UserFriendModel;
import com.bririvio.lol.bean.responseModel.UserModel;
import com.bririvio.lol.biz.activity.BaseActivity;
import com.bririvio.lol.biz.activity.community.DynamicListActivity;
import com.bririvio.lol.command.FriendAddCmd;
import com.bririvio.lol.command.UserInfoCmd;
import com.bririvio.lol.db.DBHelper;
import com.bririvio.lol.util.LoginHuanxinUtils;
import com.bririvio.lol.util.UrlList;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.ChatActivity;

import lazy.json.ResultModel;
import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

import net.tsz.afinal.FinalBitmap;

public class PersionActivity extends BaseActivity {
	private ImageView iv_user_logo;
	private TextView tv_user_sex;
	private TextView tv_user_signature;

	/**
	 * Assigned only in the fetch success callback, so it stays null until the first 200 response.
	 */
	private FinalBitmap fb;
	LinearLayout lay_1;
	LinearLayout lay_2;
	LinearLayout lay_3;
	LinearLayout lay_4;
	LinearLayout lay_5;
	LinearLayout lay_send_sms;// 发消息
	UserModel userModel;
	UserGameListAdapter adapter;
	ListView lv_game_list;
	TextView tv_title;
	TextView tv_friend;
	LinearLayout lay_login_out;

	DBHelper dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_persion);
		// Starts as an empty model so the click handlers and friend() can call its getters before
		// the fetch finishes without a null reference.
		userModel = new UserModel();
		dbHelper = new DBHelper(this);
		init();
	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_friend = (TextView) findViewById(R.id.tv_friend);
		tv_friend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				friend();
			}
		});
		// Inflated with no parent and then added as the list header, so the profile fields scroll
		// together with the game rows.
		View v = getLayoutInflater().inflate(
				R.layout.activity_my_persion_head,null);
		iv_user_logo = (ImageView) v.findViewById(R.id.iv_user_logo);
		tv_user_sex = (TextView) v.findViewById(R.id.tv_user_sex);
		tv_user_signature = (TextView) v.findViewById(R.id.tv_user_signature);
		lay_1 = (LinearLayout) v.findViewById(R.id.lay_1);
		lay_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(PersionActivity.this,PhotoGridViewActivity.class).putExtra("id", userModel.getId()));
			}
		});
		lay_2 = (LinearLayout) v.findViewById(R.id.lay_2);
		lay_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(PersionActivity.this, DynamicListActivity.class).putExtra("id", userModel.getId()));
			}
		});
		lay_3 = (LinearLayout) v.findViewById(R.id.lay_3);
		lay_3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PersionActivity.this, FriendListActivity.class).putExtra("id", userModel.getId()));
			}
		});
		lay_4 = (LinearLayout) v.findViewById(R.id.lay_4);
		lay_4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PersionActivity.this, FansListActivity.class).putExtra("id", userModel.getId()));
			}
		});
		lay_5 = (LinearLayout) v.findViewById(R.id.lay_5);
		lay_5.setVisibility(View.GONE);
		// Looked up in the activity layout, not the header, so it stays outside the scrolling
		// list.
		lay_send_sms = (LinearLayout) findViewById(R.id.lay_send_sms);
		lay_send_sms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A current user with no openid, null or empty, is sent to the login screen
				// instead of chat.
				if(MainApplication.instance().getCurrentUser().getOpenid()==null||"".equals(MainApplication.instance().getCurrentUser().getOpenid())){
					startActivity(new Intent(PersionActivity.this, LoginAcitivity.class));
					return;
				}
				if(userModel.getOpenid()==null||"".equals(userModel.getOpenid())){
					showLongToast("该用户未开通聊天功能！");
					return;
				}
				// When the chat service is already logged in, groups and conversations are loaded
				// before ChatActivity opens; otherwise the same intent is built inside the login
				// callback.
				if (DemoHXSDKHelper.getInstance().isLogined()) {
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();
					Intent intent = new Intent(PersionActivity.this,
							ChatActivity.class)
							.putExtra("nickName", userModel.getNickname())
							.putExtra("userId", userModel.getOpenid())
							.putExtra("figureurl",
									userModel.getFigureurl());
					startActivity(intent);
					saveNickName();
				} else {
					// 未登录聊天服务，先登录
					LoginHuanxinUtils.loginHuanxing(MainApplication.instance().getCurrentUser().getOpenid(),
							PersionActivity.this, new EMCallBack() {

								@Override
								public void onSuccess() {
									Intent intent = new Intent(
											PersionActivity.this,
											ChatActivity.class)
											.putExtra("nickName",
													userModel.getNickname())
											.putExtra(
													"userId",
													userModel.getOpenid())
											.putExtra(
													"figureurl",
													userModel
															.getFigureurl());
									startActivity(intent);
									saveNickName();
								}

								@Override
								public void onProgress(int arg0, String arg1) {
								}

								// A failed chat login only closes the dialog and shows a toast; no
								// chat opens and no nickname is saved.
								@Override
								public void onError(int arg0,
										String message) {
									dismissProgressDialog();
									showShortToast("数据初始化失败");
								}
							});
				}
			}
		});
		adapter = new UserGameListAdapter(PersionActivity.this, fb);
		lv_game_list = (ListView) findViewById(R.id.lv_game_list);
		lv_game_list.addHeaderView(v);
		lv_game_list.setAdapter(adapter);
		initDate();
	}

	/**
	 * Stores a mapping from the user's openid to nickname and avatar URL; the "" + prefix turns a
	 * null field into the text "null" rather than storing null.
	 */
	protected void saveNickName() {
		NicknameVsUsername model = new NicknameVsUsername();
		model.setId(userModel.getId());
		model.setUserName(""+userModel.getOpenid());
		model.setNickName(""+userModel.getNickname());
		model.setFigureurl(""+userModel.getFigureurl());
		dbHelper.addNickVsUser(model);
	}

	private void initDate() {
		// -1 is the sentinel for a missing extra: with no id the fetch is skipped and the screen
		// keeps the empty model.
		if (getIntent().getIntExtra("id", -1) != -1) {
			String url = UrlList.USER_INFO;
			UserDefaultRequestModel request = new UserDefaultRequestModel();
			request.setUserid(getIntent().getIntExtra("id", -1));
			// muserid carries the viewer's own id alongside the viewed user's id.
			request.setMuserid(MainApplication.instance().getCurrentUser().getId());
			AjaxCallBack<ResultModel<UserModel>> callback = new AjaxCallBack<ResultModel<UserModel>>() {

				@Override
				public void onStart() {
					showProgressDialog("正在努力加载...");
					super.onStart();
				}

				@Override
				public void onSuccess(ResultModel<UserModel> result) {
					dismissProgressDialog();
					// Only status 200 updates the screen; any other status just closes the dialog.
					if (result.getStatus() == 200) {
						userModel = result.getResult();
						fb = FinalBitmap.create(PersionActivity.this);
						fb.display(iv_user_logo,
								userModel.getFigureurl() + "");
							iv_user_logo.setVisibility(View.VISIBLE);
						// Sex 2 shows 女 and every other value shows 男, followed by the birthday,
						// so sex 2 with birthday b gives "女 b ".
						tv_user_sex.setText((userModel.getSex() == 2 ? "女"
								: "男") + " " + userModel.getBirthday() + " ");
						tv_title.setText(userModel.getNickname());
						tv_user_signature.setText("个性签名："
								+ userModel.getSignature());
						fb.display(iv_user_logo, userModel.getFigureurl());
						adapter.setItems(userModel.getGameList());
						adapter.notifyDataSetChanged();
						// Adds bottom padding equal to the send button's current height plus 10
						// px, e.g. a 120 px button gives 130 px of padding.
						lv_game_list.setPadding(0, 0, 0, lay_send_sms.getHeight() + 10);
						 // isFriend 1 means the viewer already follows this user; any other value
						 // shows the follow label.
						 if(userModel.getIsFriend()==1){
							 tv_friend.setText("取消关注");
						 }else{
							 tv_friend.setText("关注");
						 }
					}
					super.onSuccess(result);
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					dismissProgressDialog();
					showShortToast(R.string.communicate_wrong);
					super.onFailure(t, strMsg);
				}
			};
			UserInfoCmd command = new UserInfoCmd(request, callback, url);
			CmdInvoker.runCmd(command);
		}
	}
	
	/**
	 * Picks FRIEND_DEL when isFriend is 1 and FRIEND_ADD otherwise. fromid is set only when a
	 * current user exists with an id other than -1, and toid is the intent's id, or -1 if the
	 * extra is missing.
	 */
	private void friend(){
		String url = UrlList.FRIEND_ADD;
		if(userModel.getIsFriend()==1){
			url = UrlList.FRIEND_DEL;
		}
		UserFriendModel model = new UserFriendModel();
		if(MainApplication.instance().getCurrentUser()!=null&&MainApplication.instance().getCurrentUser().getId()!=-1){
			model.setFromid(MainApplication.instance().getCurrentUser().getId());
		}
		model.setToid(getIntent().getIntExtra("id", -1));
		AjaxCallBack<ResultModel> callback = new AjaxCallBack<ResultModel>(){

			@Override
			public void onStart() {
				showProgressDialog("正在努力加载...");
				super.onStart();
			}

			@SuppressWarnings("rawtypes")
			@Override
			public void onSuccess(ResultModel result) {
				dismissProgressDialog();
				if(result.getStatus()==200){
					// The flag still holds its value from before the request, so it tells which
					// action just succeeded; after an unfollow it becomes 2, so the next click
					// calls the add endpoint.
					if(userModel.getIsFriend()==1){
						 showShortToast("取消关注成功！");
						 tv_friend.setText("关注");
						// 没关注
						 userModel.setIsFriend(2);
					}else{
						 showShortToast("关注成功！");
						 tv_friend.setText("取消关注");
						 userModel.setIsFriend(1);
					}
				}else{
					// On a non-200 status the server's message is shown and the flag and label
					// stay unchanged.
					showShortToast(result.getMessage()+"");
				}
				super.onSuccess(result);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				dismissProgressDialog();
				showShortToast(R.string.communicate_wrong);
				super.onFailure(t, strMsg);
			}
		};
		FriendAddCmd command = new FriendAddCmd(model, callback, url);
		CmdInvoker.runCmd(command);
	}

	/**
	 * Closes the screen; the View parameter gives it a click-handler signature.
	 */
	public void back(View v) {
		finish();
	}
}
