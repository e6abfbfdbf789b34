/*
 * Settings screen that loads saved preferences from the Cons.SPNAME store, shows them, and writes
 * each change back as soon as it is made. onCreate inflates the layout and runs initView before
 * initState, because initState fills in and wires the widgets that initView looks up. Two text
 * rows each choose an index into VideoPlayUtil.eList through a single-choice dialog, and two
 * toggles store booleans. The clear row runs DelFileTask, which empties the cache directory off
 * the main thread.
 */
package com.bririvio.lol.biz.activity.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bririvio.lol.R;
import com.bririvio.lol.biz.activity.BaseActivity;
import com.bririvio.lol.util.Cons;
import com.bririvio.lol.util.FileUtil;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.PathUtil;
import com.bririvio.lol.util.SpUtil;
import com.bririvio.lol.util.VideoPlayUtil;

public class ConfigActivity extends BaseActivity {

	private ToggleButton backdownload_toggle,download_toggle;
	private boolean backdownload_flag,download_flag;
	private RelativeLayout clear_lay;
	private TextView download_sp,play_sp;
	/**
	 * Indexes into VideoPlayUtil.eList. A stored value outside the array's range would throw when
	 * it is used to set the row text.
	 */
	private int downloadE,playE;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_activity);
		initView();
		initState();
	}

	private void initView() {

		backdownload_toggle = (ToggleButton) findViewById(R.id.backdownload_toggle);
		download_toggle = (ToggleButton) findViewById(R.id.download_toggle);	
		clear_lay = (RelativeLayout) findViewById(R.id.clear_lay);
		download_sp = (TextView) findViewById(R.id.download_sp);
		play_sp = (TextView) findViewById(R.id.play_sp);	

	}
	
	private void initState() {

		// The default of 0 shows the first eList entry when nothing has been saved yet.
		downloadE = SpUtil.getInt(this, Cons.SPNAME, Cons.DOWNLOADBY, 0);
		playE = SpUtil.getInt(this, Cons.SPNAME, Cons.PLAYBY, 0);
		
		download_sp.setText(VideoPlayUtil.eList[downloadE]);
		play_sp.setText(VideoPlayUtil.eList[playE]);

		download_sp.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// Re-read from the store because the dialog callback saves the choice without
				// updating downloadE. This way the dialog always marks the choice that is saved
				// now.
				downloadE = SpUtil.getInt(ConfigActivity.this, Cons.SPNAME, Cons.DOWNLOADBY, 0);
				new AlertDialog.Builder(ConfigActivity.this)
				.setTitle("请选择")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(VideoPlayUtil.eList, downloadE, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped position. Tapping the third entry shows eList[2] and
						// saves 2. The pick takes effect at once and the dialog closes, with no
						// confirm step.
						Logs.d("ConfigActivity", which+"");
						download_sp.setText(VideoPlayUtil.eList[which]);
						SpUtil.saveInt(ConfigActivity.this, Cons.SPNAME, Cons.DOWNLOADBY, which);
						dialog.dismiss();
					}
				})
				.setNegativeButton("取消", null)
				.show();
			}
		});
		
		play_sp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// Same flow as the download row, stored under Cons.PLAYBY.
				playE = SpUtil.getInt(ConfigActivity.this, Cons.SPNAME, Cons.PLAYBY, 0);
				new AlertDialog.Builder(ConfigActivity.this)
				.setTitle("请选择")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(VideoPlayUtil.eList, playE, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Logs.d("ConfigActivity", which+"");
						play_sp.setText(VideoPlayUtil.eList[which]);
						SpUtil.saveInt(ConfigActivity.this, Cons.SPNAME, Cons.PLAYBY, which);
						dialog.dismiss();
					}
				})
				.setNegativeButton("取消", null)
				.show();
			}
		});
		

		backdownload_flag = SpUtil.getBoolean(this, Cons.SPNAME, Cons.BACKKEY,
				false);
		download_flag = SpUtil.getBoolean(this, Cons.SPNAME, Cons.GPRSDWON,
				false);
		
		// The saved states are applied before the listeners are attached, so filling in the screen
		// does not write back to the store.
		backdownload_toggle.setChecked(backdownload_flag);
		download_toggle.setChecked(download_flag);
		
		backdownload_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Every flip is saved at once, so leaving the screen needs no extra save
						// step.
						SpUtil.saveBoolean(ConfigActivity.this, Cons.SPNAME, Cons.BACKKEY, isChecked);								
						backdownload_toggle.setChecked(isChecked);
					}
				});
		download_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						SpUtil.saveBoolean(ConfigActivity.this, Cons.SPNAME, Cons.GPRSDWON, isChecked);
						download_toggle.setChecked(isChecked);
					}
				});


		clear_lay.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// An AsyncTask instance can run only once, so each click creates a new task.
				new DelFileTask().execute();				
			}
		});
	}
	
	/**
	 * Wraps the action string in an Intent and broadcasts it.
	 */
	public void sendBroadcast(String action) {
		Intent i = new Intent(action);
		i.setAction(action);
		sendBroadcast(i);
	}

	public void back(View v){
		finish();
	}
	
	/**
	 * onPreExecute shows the progress dialog on the UI thread, doInBackground deletes the files,
	 * and onPostExecute closes the dialog and reports the result.
	 */
	class DelFileTask extends AsyncTask<String, Integer, Boolean>{

		@Override
		protected Boolean doInBackground(String... params) {
			// Any exception from the path lookup or the deletion leaves result false, and the user
			// sees the failure toast.
			Boolean result = false;
			try {
				result = FileUtil.delAllFile(PathUtil.getSDPath() + Cons.CACHE);
			} catch (Exception e) {
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			dismissProgressDialog();
			if (result) {
				
				showShortToast("图片缓存已清除");
			} else {
				showShortToast("操作失败");
			}
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog("删除中...");
		}	
	}
}
