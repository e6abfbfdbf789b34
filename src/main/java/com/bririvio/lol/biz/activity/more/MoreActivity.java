/*
 * Hub screen for more options, where every row's click goes through one onClick switch. The switch
 * opens another activity, a web page, a share chooser, the store listing, a group-join link or an
 * update check. The update row shows a progress dialog and calls appUpdate, which configures
 * UmengUpdateAgent and relies on its listener to close that dialog and report the outcome.
 * getServerVersion is a second update path: it sends the installed version code to the app's
 * server. If a newer code comes back it shows MyDialog, whose confirm button calls downLoadApk;
 * that fetches the package on a worker thread and passes the file to installApk.
 */
package com.bririvio.lol.biz.activity.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.lol.R;
import com.bririvio.lol.application.MainApplication;
import com.bririvio.lol.bean.requestModel.UpdateRequestModel;
import com.bririvio.lol.bean.responseModel.AppUpdateModel;
import com.bririvio.lol.biz.activity.BaseActivity;
import com.bririvio.lol.command.AppDataUpdateCmd;
import com.bririvio.lol.util.Cons;
import com.bririvio.lol.util.HttpTools;
import com.bririvio.lol.util.UrlList;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

import lazy.json.ResultModel;
import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

public class MoreActivity extends BaseActivity implements View.OnClickListener{

	private static String TAG = "MoreActivity"; 
	private RelativeLayout edit_lay,setting_lay,update_lay,faq_lay,suggest_lay,share_lay,zan_lay,about_lay;
	private TextView version_txt;
	/**
	 * Holds the command built by getServerVersion.
	 */
	private AppDataUpdateCmd appDataUpdateCmd;

	public void back(View v){
		
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		init();
	}

	private void init() {
		version_txt = (TextView) findViewById(R.id.version_txt);
		edit_lay = (RelativeLayout) findViewById(R.id.edit_lay);
		edit_lay.setOnClickListener(this);
		setting_lay = (RelativeLayout) findViewById(R.id.setting_lay);
		setting_lay.setOnClickListener(this);
		update_lay = (RelativeLayout) findViewById(R.id.update_lay);	
		update_lay.setOnClickListener(this);
		faq_lay = (RelativeLayout) findViewById(R.id.faq_lay);	
		faq_lay.setOnClickListener(this);
		suggest_lay = (RelativeLayout) findViewById(R.id.suggest_lay);	
		suggest_lay.setOnClickListener(this);
		about_lay = (RelativeLayout) findViewById(R.id.about_lay);
		about_lay.setOnClickListener(this);
		zan_lay = (RelativeLayout) findViewById(R.id.zan_lay);
		zan_lay.setOnClickListener(this);
		share_lay = (RelativeLayout) findViewById(R.id.share_lay);
		share_lay.setOnClickListener(this);
		// getLocalVersionName returns an empty string if the package lookup fails, so the label
		// then ends with no version.
		version_txt.setText("当前版本：" + getLocalVersionName());
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		
		switch (id) {
		
		case R.id.edit_lay:
			Intent intentEdit = new Intent(this, UserEditActivity.class);
			startActivity(intentEdit);
			break;
		case R.id.setting_lay:
			Intent i = new Intent(this, ConfigActivity.class);
			startActivity(i);
			break;
		case R.id.update_lay:
			// This progress dialog is closed only in listener cases 0 to 3 of appUpdate. Any other
			// status leaves it showing.
			showProgressDialog("正在努力加载..");
			appUpdate();
			break;
		case R.id.faq_lay:
			openByUrl(Cons.FAQ, "常见问题");
			break;
		case R.id.suggest_lay:
			joinQQGroup();
			break;
		case R.id.share_lay:
			Intent c = new Intent(android.content.Intent.ACTION_SEND);  
			c.setType("text/plain");  
			c.putExtra(android.content.Intent.EXTRA_SUBJECT, "LOL助手");  
			c.putExtra(android.content.Intent.EXTRA_TEXT, "LOL助手，爬坑利器，爬坑靠自己就足够了 (分享自LOL助手)");  
			c.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			// The chooser uses the activity title as its header. The subject and text extras go to
			// whichever app the user picks.
			startActivity(Intent.createChooser(c, getTitle())); 
			break;
		case R.id.zan_lay:
			// The store URI is built from a fixed package name, not from getPackageName().
			Uri uri = Uri.parse("market://details?id=" + "com.bririvio.lol"); //包名
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.about_lay:
			Intent a = new Intent(this, AboutActivity.class);
			startActivity(a);
			break;
		default:
			break;
		}
	}
	
	/**
	 * WebActivity receives the page through the extras keyed "url" and "title".
	 */
	private void openByUrl(String url, String title){
		Intent i = new Intent(this, WebActivity.class);
		i.putExtra("url", url);
		i.putExtra("title", title);
		startActivity(i);
	}
	
	
	/**
	 * icon is optional. baseBuild applies only its first element and keeps the default icon when
	 * none is passed.
	 */
	public void showDPositive(Context context,String title,String positiveStr,DialogInterface.OnClickListener positiveEvent,String message,int... icon){
		AlertDialog.Builder builder=baseBuild(context, title, positiveStr, positiveEvent,icon);
		builder.setMessage(message);
		builder.show();
	}
	private AlertDialog.Builder baseBuild(Context context,String title,String positiveStr,DialogInterface.OnClickListener positiveEvent,int... icon){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setPositiveButton(positiveStr, positiveEvent);
		if(icon.length!=0){
			builder.setIcon(icon[0]);
		}
		return builder;
	}
	
	private void showToast(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Returns 0 when the package lookup fails. getServerVersion would then treat any positive
	 * server code as newer.
	 */
	private int getLocalVersion() {  
		int versionCode = 0;  
		try {  
			PackageInfo packageInfo = MainApplication.context.getApplicationContext()
					.getPackageManager()
					.getPackageInfo(getPackageName(), 0);  
			versionCode = packageInfo.versionCode;  
		} catch (PackageManager.NameNotFoundException e) {  
			e.printStackTrace();
		}  
		return versionCode;  
	}
	
	private String getLocalVersionName() {  
		String versionName = "";
		
		try {  
			PackageInfo packageInfo = MainApplication.context.getApplicationContext()
					.getPackageManager()  
					.getPackageInfo(getPackageName(), 0);  
			versionName = packageInfo.versionName;  
		} catch (PackageManager.NameNotFoundException e) { 
			e.printStackTrace();
		}  

		return versionName;  
	} 
	
	/****************
	 * 发起手Q客户端申请加群流程
	 * 
	 * @return 返回true表示呼起手Q成功，返回false表示呼起失败
	 ******************/
	public boolean joinQQGroup() {
		// flag becomes true only when startActivity returns without throwing.
		boolean flag = false;
		Intent intent = new Intent();
		intent.setData(Uri
				.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DYOUR_QQ_GROUP_KEY"));
		// startActivity throws when no installed app handles this URI scheme. The catch turns that
		// into a toast and a false result.
		try {
			startActivity(intent);
			flag = true;
		} catch (Exception e) {
			// 未安装手Q或安装的版本不支持
			Toast.makeText(this, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}
	
	private void getServerVersion(){
		
		UpdateRequestModel search = new UpdateRequestModel();
		// The server is sent the installed version code so it can decide whether an update exists.
		search.setVersion_code(getLocalVersion());

		AjaxCallBack<ResultModel<AppUpdateModel>> callback = new AjaxCallBack<ResultModel<AppUpdateModel>>() {
			@Override
			public void onFailure(final Throwable t, final String strMsg) {
				dismissProgressDialog();
				Toast.makeText(MoreActivity.this, "获取更新失败，请稍候再试", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResultModel<AppUpdateModel> result) {
				dismissProgressDialog();
				// A missing result or missing payload is treated as already up to date.
				if (result == null || result.getResult() == null) {
					Toast.makeText(MoreActivity.this, "程序已经是最新版本", Toast.LENGTH_SHORT).show();
				} else {
					AppUpdateModel vo = result.getResult();
					// An update is offered only if the server code is non-zero and greater than
					// the local one. For example, local 5 and server 7 shows the dialog, while
					// server 5 or server 0 shows the toast.
					if(vo.getVersion_code() != 0 && getLocalVersion() < vo.getVersion_code()){
						MyDialog md = new MyDialog(MoreActivity.this, vo, R.style.mydialog);
						// MyDialog.onCreate runs on the first show() and calls
						// setCancelable(false), which replaces this setting.
						md.setCancelable(true);
						md.show();		
					}else{
						Toast.makeText(MoreActivity.this, "程序已经是最新版本", Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		appDataUpdateCmd = new AppDataUpdateCmd(search, callback, UrlList.APPUPDTAE, false);
		// Both callback paths close the progress dialog that the caller opened.
		CmdInvoker.runCmd(appDataUpdateCmd);
	}
	
	/**
	 * vo must be set before the dialog is shown, because initView reads vo.getUpdate_info(). Only
	 * the three-argument constructor sets it.
	 */
	public class MyDialog extends Dialog implements android.view.View.OnClickListener{

		Context context;
		private TextView dialog_long_txt;
		private Button dialog_false_btn,dialog_true_btn;
		private AppUpdateModel vo;
		
		public MyDialog(Context context) {
			super(context);
			this.context = context;
		}
		
		public MyDialog(Context context, AppUpdateModel data,int theme) {
			super(context, theme);
			this.context = context;
			vo = data;
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.app_update_dialog);
			setCancelable(false);
			initView();
			initAction();
		}
		
		private void initView(){
			dialog_long_txt = (TextView) findViewById(R.id.dialog_long_txt);
			dialog_false_btn = (Button)findViewById(R.id.dialog_false_btn);
			dialog_true_btn = (Button)findViewById(R.id.dialog_true_btn);
			
			dialog_long_txt.setText(vo.getUpdate_info());
		}
		private void initAction(){
			dialog_false_btn.setOnClickListener(this);
			dialog_true_btn.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View v) {
			// Any button closes the dialog, and only the confirm button starts the download first.
			int id = v.getId();
			switch (id) {
			case R.id.dialog_true_btn:
				downLoadApk(vo.getUrl(), 100);
				break;
			default:
				break;
			}
			this.cancel();
		}
	}
	
	/**
	 * The progress dialog is shown on the calling thread before the worker starts.
	 * HttpTools.getFileFromServer receives the dialog while it downloads.
	 */
	protected void downLoadApk(final String url, int flag) {
	    final ProgressDialog pd;
	    //下载进度条
	    pd = new ProgressDialog(this);
	    pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	    pd.setMessage("正在下载更新");
	    pd.setCanceledOnTouchOutside(false);
	    pd.show();
	    new Thread() {
	        @Override
	        public void run() {
	            Message msg = new Message();
	            try {
	                File file = HttpTools.getFileFromServer(url, pd);
	                sleep(500);
	                // The dialog is dismissed on both the success and the exception path, so a
	                // failed download does not leave it open.
	                pd.dismiss(); //结束掉进度条对话框
	                installApk(file);
	            } catch (Exception e) {
	            	pd.dismiss(); //结束掉进度条对话框
	                e.printStackTrace();
	            }
	        }
	    }.start();
	}
	
	/**
	 * ACTION_VIEW with the package-archive MIME type on a file URI asks the system to open the
	 * downloaded file as an installable package.
	 */
	protected void installApk(File file) {
	    Intent intent = new Intent();
	    //执行动作
	    intent.setAction(Intent.ACTION_VIEW);
	    //执行的数据类型
	    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
	    startActivity(intent);
	}
	
	public void appUpdate() {
		// setDefault runs first, so the two settings that follow override the defaults rather than
		// being reset by them.
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);

		// Captured so the anonymous listeners can use the activity as the dialog and toast
		// context.
		final MoreActivity activity = this;
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					dismissProgressDialog();
					UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
					break;
				case 1: // has no update
					dismissProgressDialog();
					Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
					break;
				case 2: // none wifi
					dismissProgressDialog();
					Toast.makeText(activity, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
					break;
				case 3: // time out
					dismissProgressDialog();
					Toast.makeText(activity, "检测更新超时", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		});
		UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
			@Override
			public void OnDownloadStart() {
			}

			@Override
			public void OnDownloadUpdate(int progress) {
				// The progress dialog is dismissed when the first progress update arrives.
				dismissProgressDialog();
			}

			@Override
			public void OnDownloadEnd(int result, String file) {
			}
		});
		
		// Starts the check. The result arrives later in the update listener registered above, so
		// the listeners must be set before this call.
		UmengUpdateAgent.update(this);
	}
}
