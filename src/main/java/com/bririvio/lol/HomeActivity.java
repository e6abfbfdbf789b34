/*
 * Hosts the five-tab home screen and its app update flow. Each tab pairs a RadioButton with a
 * label TextView, stored in two parallel lists in the order initView adds them. Both a tap
 * (onCheckedChaged) and an "index" extra delivered to onNewIntent go through setCheck to recolour
 * the bar, then swap a new fragment into cotainer_frag. Back presses use a static flag that a
 * delayed Handler message clears. Updates either go to UmengUpdateAgent or go through
 * getServerVersion, MyDialog, downLoadApk and installApk, which opens the installer only when the
 * signer sets match.
 */
package com.bririvio.lol;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.lol.bean.requestModel.UpdateRequestModel;
import com.bririvio.lol.bean.responseModel.AppUpdateModel;
import com.bririvio.lol.biz.fragment.community.CommunityFragment;
import com.bririvio.lol.biz.fragment.database.DatabaseFragment;
import com.bririvio.lol.biz.fragment.my.MyFragment;
import com.bririvio.lol.biz.fragment.news.NewsFragment;
import com.bririvio.lol.biz.fragment.video.VideoFragment;
import com.bririvio.lol.command.AppDataUpdateCmd;
import com.bririvio.lol.util.HttpTools;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.UrlList;
import com.bririvio.lol.widget.RadioButton;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import lazy.json.ResultModel;
import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

public class HomeActivity extends FragmentActivity implements RadioButton.OnCheckedChangedListener {
	private final String TAG = HomeActivity.class.getSimpleName();
	private RadioButton news_lay_rdo, video_lay_rdo, data_lay_rdo,
			community_lay_rdo, my_lay_rdo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView adds content, or Android
		// throws, so these two calls must keep this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.homeactivity);
		// initView has to run before initLisetner, because initLisetner registers listeners on the
		// fields that initView fills.
		initView();
		initLisetner();
		mContext = this;
		// fm is assigned before any tab callback or onNewIntent can use it. Only the news fragment
		// is placed at start-up, and no setCheck call is made here.
		fm = getSupportFragmentManager();
		fm.beginTransaction().replace(R.id.cotainer_frag, new NewsFragment())
				.commit();
		// The update check runs only when the "isOpen" extra is present and parses to 1. A missing
		// extra skips it, and parseInt is reached only for a non-null value.
		if(this.getIntent().getStringExtra("isOpen")!=null&&1==Integer.parseInt(this.getIntent().getStringExtra("isOpen"))){
           appUpdate();
		}
	}

	

	@Override
	protected void onNewIntent(Intent intent) {
		// -1 marks a missing "index" extra. An index outside 0–4 still reaches setCheck, which
		// then clears every tab. The switch matches no case for it, so the current fragment stays.
		if (intent.getIntExtra("index", -1) != -1) {
			this.setCheck(intent.getIntExtra("index", -1));
			switch (intent.getIntExtra("index", -1)) {
			case 0:
				//新闻
				fm.beginTransaction()
						.replace(R.id.cotainer_frag, new NewsFragment()).commitAllowingStateLoss();
				break;
			case 1:
				//视频
				fm.beginTransaction()
						.replace(R.id.cotainer_frag, new VideoFragment()).commitAllowingStateLoss();
				break;
			case 2:
				//数据
				fm.beginTransaction()
						.replace(R.id.cotainer_frag, new DatabaseFragment()).commitAllowingStateLoss();
				break;
			case 3:
				//社区
				fm.beginTransaction()
						.replace(R.id.cotainer_frag, new CommunityFragment()).commitAllowingStateLoss();
				break;
			case 4:
				//我的
				fm.beginTransaction()
						.replace(R.id.cotainer_frag, new MyFragment()).commitAllowingStateLoss();
				break;
			}
		}
		super.onNewIntent(intent);
	}



	/**
	 * The order of the add calls fixes the tab indexes that setCheck and onNewIntent use: news 0,
	 * video 1, data 2, community 3, my 4. radios and txts must stay the same length and in the
	 * same order.
	 */
	private void initView() {
		news_lay_rdo = (RadioButton) this.findViewById(R.id.news_lay_rdo);
		video_lay_rdo = (RadioButton) this.findViewById(R.id.video_lay_rdo);
		data_lay_rdo = (RadioButton) this.findViewById(R.id.data_lay_rdo);
		community_lay_rdo = (RadioButton) this
				.findViewById(R.id.community_lay_rdo);
		my_lay_rdo = (RadioButton) this.findViewById(R.id.my_lay_rdo);
		radios.add(news_lay_rdo);
		radios.add(video_lay_rdo);
		radios.add(data_lay_rdo);
		radios.add(community_lay_rdo);
		radios.add(my_lay_rdo);
		news_lay_txt = (TextView) this.findViewById(R.id.news_lay_txt);
		video_lay_txt = (TextView) this.findViewById(R.id.video_lay_txt);
		data_lay_txt = (TextView) this.findViewById(R.id.data_lay_txt);
		community_lay_txt = (TextView) this
				.findViewById(R.id.community_lay_txt);
		my_lay_txt = (TextView) this.findViewById(R.id.my_lay_txt);
		txts.add(news_lay_txt);
		txts.add(video_lay_txt);
		txts.add(data_lay_txt);
		txts.add(community_lay_txt);
		txts.add(my_lay_txt);
	}

	private TextView news_lay_txt, video_lay_txt, data_lay_txt,
			community_lay_txt, my_lay_txt;

	private void initLisetner() {
		news_lay_rdo.setOnCheckChangedListener(this);
		video_lay_rdo.setOnCheckChangedListener(this);
		data_lay_rdo.setOnCheckChangedListener(this);
		community_lay_rdo.setOnCheckChangedListener(this);
		my_lay_rdo.setOnCheckChangedListener(this);
	}

	@Override
	public void onCheckedChaged(int id, boolean checked) {
		switch (id) {
		case R.id.news_lay_rdo:
			// 新闻资讯
			setCheck(0);
			fm.beginTransaction()
					.replace(R.id.cotainer_frag, new NewsFragment()).commit();
			break;
		case R.id.video_lay_rdo:
			// 视频攻略
			setCheck(1);
			fm.beginTransaction()
					.replace(R.id.cotainer_frag, new VideoFragment()).commit();
			break;
		case R.id.data_lay_rdo:
			// 数据信息
			setCheck(2);
			fm.beginTransaction()
					.replace(R.id.cotainer_frag, new DatabaseFragment())
					.commit();
			break;
		case R.id.community_lay_rdo:
			// 交流社区
			setCheck(3);
			fm.beginTransaction()
					.replace(R.id.cotainer_frag, new CommunityFragment())
					.commit();
			break;
		case R.id.my_lay_rdo:
			// 我的LOL
			setCheck(4);
			fm.beginTransaction().replace(R.id.cotainer_frag, new MyFragment())
					.commit();
			break;
		}
	}

	private FragmentManager fm;

	/**
	 * This handler only ever receives the what-0 message that exit schedules. Clearing isExit
	 * closes the window for a second back press.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}

	};
	public Context mContext;

	/**
	 * The matching index gets a checked radio and greenword text, and every other tab is unchecked
	 * and white. For example, index 2 checks data_lay_rdo and turns only data_lay_txt green. An
	 * index of 5 or -1 matches nothing, so all five are cleared.
	 */
	private void setCheck(int index) {
		for (int i = 0; i < radios.size(); i++) {
			if (i == index) {
				Logs.e(TAG, "http false" + i);
				radios.get(index).setChecked(true);
				txts.get(index).setTextColor(
						getResources().getColor(R.color.greenword));
			} else {
				radios.get(i).setChecked(false);
				txts.get(i).setTextColor(
						getResources().getColor(R.color.white));
			}
		}
	}

	private List<RadioButton> radios = new ArrayList<RadioButton>();
	private List<TextView> txts = new ArrayList<TextView>();
	public ProgressDialog progressDialog;

	public void showShortToast(int pResId) {
		showShortToast(getString(pResId));
	}

	public void showLongToast(int pResId) {
		showLongToast(getString(pResId));
	}

	public void showLongToast(String pMsg) {
		Toast.makeText(this, pMsg, Toast.LENGTH_LONG).show();
	}

	public void showShortToast(String pMsg) {
		Toast.makeText(this, pMsg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * One dialog is created lazily and reused, so repeated calls replace the message instead of
	 * stacking dialogs.
	 */
	public void showProgressDialog(CharSequence message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	/**
	 * Can be called before any dialog exists or when none is showing. onPause and onStop call it
	 * so the dialog does not outlive the visible screen.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		dismissProgressDialog();
	}

	@Override
	protected void onStop() {
		super.onStop();
		dismissProgressDialog();
	}

	/**
	 * The flag is static, so it is shared by every HomeActivity instance in the process and
	 * survives activity recreation.
	 */
	private static boolean isExit = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never reaches super, so the default finish does not run. exit alone decides whether
		// the app closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	private void exit() {
		// The first press sets the flag, shows a toast and schedules the reset 2000 ms later. A
		// press inside that window finishes the activity and ends the process with System.exit(0).
		// For example, presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s only show the toast
		// again.
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
			System.exit(0);
		}
	}

	private AppDataUpdateCmd appDataUpdateCmd;

	private void getServerVersion() {
		String url = UrlList.APPUPDTAE;
		// The installed versionCode is sent to the server with the request.
		UpdateRequestModel search = new UpdateRequestModel();
		search.setVersion_code(getLocalVersion());
		AjaxCallBack<ResultModel<AppUpdateModel>> callback = new AjaxCallBack<ResultModel<AppUpdateModel>>() {
			@Override
			public void onFailure(Throwable t, String strMsg) {
				Logs.e(TAG, "http false");
			}

			@Override
			public void onSuccess(ResultModel<AppUpdateModel> result) {
				Logs.e(TAG, "http success");
				if (result != null && result.getResult() != null) {
					AppUpdateModel vo = result.getResult();
					// A server version_code of 0 means nothing is offered. Otherwise the dialog
					// appears only when the server's code is higher: local 5 against server 6
					// shows it, and 5 against 5 does not. A failed request is only logged.
					if (vo.getVersion_code() == 0) {
						return;
					} else {
						if (getLocalVersion() < vo.getVersion_code()) {
							MyDialog md = new MyDialog(HomeActivity.this, vo,
									R.style.mydialog);
							md.setCancelable(true);
							md.show();
						}
					}
				}
			}
		};
		appDataUpdateCmd = new AppDataUpdateCmd(search, callback, url, false);
		CmdInvoker.runCmd(appDataUpdateCmd);
	}
	
	
	
	
	
	
	
	
	
	
	/**
	 * Returns 0 when the package lookup throws NameNotFoundException.
	 */
	private int getLocalVersion() {
		int i = 0;
		PackageManager packageManager = getApplicationContext()
				.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			i = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * The horizontal dialog is shown on the calling thread and passed to
	 * HttpTools.getFileFromServer. The download, a 500 ms pause, the dismiss and installApk then
	 * all run on a new background thread. Any exception there dismisses the dialog and only prints
	 * the stack trace.
	 */
	protected void downLoadApk(final String url, int flag) {
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新,请勿退出");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread() {
			@Override
			public void run() {
				try {
					File file = HttpTools.getFileFromServer(url, pd);
					sleep(500);
					pd.dismiss();
					installApk(file);
				} catch (Exception e) {
					pd.dismiss();
					e.printStackTrace();
				}
			}
		}.start();
	}

	protected void installApk(File file) {
		// Returns silently when the download produced no file or the archive fails the signature
		// check. No message is shown to the user.
		if (file == null || !hasMatchingSignature(file)) {
			return;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * The archive must parse, carry at least one signature and declare this app's package name.
	 * The installed signers are then compared with the archive's as sets, so order does not matter
	 * but both sides must hold exactly the same signatures. For example, installed {A} against
	 * archive {A, B} gives false.
	 */
	private boolean hasMatchingSignature(File file) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	
	
	
	
	
	
	public void appUpdate(){
		// Allows the Umeng update check on any network, not only Wi-Fi, before handing the check
		// to UmengUpdateAgent.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
	    UmengUpdateAgent.update(this);
	}

	/**
	 * An inner, non-static class so that its confirm button can call the activity's downLoadApk.
	 * Only the three-argument constructor sets vo, which initView reads.
	 */
	public class MyDialog extends Dialog implements android.view.View.OnClickListener {

		private TextView dialog_long_txt;

		private Button dialog_false_btn, dialog_true_btn;

		Context context;

		private AppUpdateModel vo;

		public MyDialog(Context context) {
			super(context);
			this.context = context;
		}

		public MyDialog(Context context,AppUpdateModel data, int theme) {
			super(context, theme);
			this.context = context;
			vo=data;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.app_update_dialog);
			// onCreate runs on the first show(), so this false replaces whatever cancelable
			// setting the caller made before show().
			super.setCancelable(false);
			initView();
			initAction();

		}
		private void initView(){
			dialog_long_txt=(TextView)findViewById(R.id.dialog_long_txt);
			dialog_false_btn=(Button)findViewById(R.id.dialog_false_btn);
			dialog_true_btn=(Button)findViewById(R.id.dialog_true_btn);
			dialog_long_txt.setText(vo.getUpdate_info());
		}
		private void initAction(){
			dialog_false_btn.setOnClickListener(this);
			dialog_true_btn.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Both buttons close the dialog. Only the confirm button starts the download first,
			// using the URL from vo.
			switch(v.getId()){
			case R.id.dialog_true_btn:
				downLoadApk(vo.getUrl(),100);
				break;
			}
			this.cancel();
			
		}
	}

}
