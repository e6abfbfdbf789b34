/*
 * Lets the current user publish a text post with an optional picture. init wires the picture view
 * to an image chooser and the publish button to a handler that rejects empty text and builds a
 * UserShowAddRequestModel from the user's id and text. The handler attaches the chosen file when
 * thisLarge holds a path, then runs a PlayerAddCmd. A status of 200 sets result code 1 and closes
 * the screen; any other outcome shows a message and leaves the screen open.
 */
package com.bririvio.lol.biz.activity.community;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bririvio.lol.R;
import com.bririvio.lol.application.MainApplication;
import com.bririvio.lol.bean.requestModel.UserShowAddRequestModel;
import com.bririvio.lol.bean.responseModel.UserShowModel;
import com.bririvio.lol.biz.activity.BaseActivity;
import com.bririvio.lol.command.PlayerAddCmd;
import com.bririvio.lol.util.ImageFileHelp;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.UrlList;

import java.io.File;

import lazy.json.ResultModel;
import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

public class PlayerAddActivity extends BaseActivity
{
	
	//图片上传
	ImageView iv_add;
	
	EditText editText_slogan;
	LinearLayout lay_add;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.player_add);
		init();	
	}
	
	private String TAG = "PlayerAddActivity";
	
	private void init() {
				
		iv_add = (ImageView) findViewById(R.id.iv_add);	
		iv_add.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Starts the inherited image-choosing flow; thisLarge, which showChooseImage and
				// the upload both read, holds the picture path.
				imageChooseItem(imageChooseItems);
			}
		});
		
		editText_slogan = (EditText) findViewById(R.id.editText_slogan);
		lay_add = (LinearLayout) findViewById(R.id.lay_add);
		lay_add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty text blocks the upload with a prompt; text made only of whitespace is
				// still accepted because it is not trimmed.
				if(editText_slogan.getText() == null|| "".equals(editText_slogan.getText().toString()))
				{
					showShortToast("请输入内容");
					return;
				}
				
				String url = UrlList.PLAYER_ADD;
				
				UserShowAddRequestModel search = new UserShowAddRequestModel();
				UserShowModel userShowModel = new UserShowModel();
				userShowModel.setUserid(MainApplication.instance().getCurrentUser().getId());
				userShowModel.setContent(editText_slogan.getText().toString());
				search.setUserShowModel(userShowModel);
				// A file and flag 1 are added only when a picture path exists; otherwise the
				// request carries text alone and the flag keeps its default.
				if(thisLarge!=null&&!"".equals(thisLarge))
				{
					search.setFile(new File(thisLarge));
					search.setFlag(1);
				}
				
	
				@SuppressWarnings("rawtypes")
				AjaxCallBack<ResultModel> callback = new AjaxCallBack<ResultModel>() {
					
					@Override
					public void onStart() {
						// The progress dialog opens when the request starts and is dismissed on
						// both failure and success.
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
						
						// Any status other than 200 shows the server's message and keeps the
						// screen open so the user can try again.
						if (result.getStatus() != 200) {
							showShortToast(""
									+ result.getMessage());
						} else {
							showShortToast("发布成功！");
							// Result code 1 lets a caller that started this screen for a result
							// reload its list.
							setResult(1);
							finish();
							super.onSuccess(result);
						}
					}
				};
				PlayerAddCmd command = new PlayerAddCmd(search, callback,url);
				CmdInvoker.runCmd(command);
			}
		});
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void showChooseImage() {
		// Loads a scaled bitmap from thisLarge into iv_add as a preview of the picture that will
		// be uploaded.
		Bitmap bitmap = ImageFileHelp.getScaledImage(thisLarge);
		iv_add.setImageBitmap(bitmap);
	}
	
	

	/**
	 * 返回上页
	 * */
	public void back(View v) {
		finish();
	}



	
	
}
