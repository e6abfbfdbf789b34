/*
 * Shows downloads on one screen, using two custom radio buttons to swap between an in-progress
 * layout and a finished-downloads list. When the view is set up and the application holds no
 * download items, it starts DownloadService with a restore request and a storage-path extra. It
 * also posts a delayed runnable on a Handler and removes it in onDestroy.
 */
package com.bririvio.lol.biz.activity.video.download;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bririvio.lol.R;
import com.bririvio.lol.adapter.DownloadAdapter;
import com.bririvio.lol.bean.responseModel.VideoModel;
import com.bririvio.lol.biz.activity.BaseActivity;
import com.bririvio.lol.biz.activity.video.download.bean.DownloadBean;
import com.bririvio.lol.biz.activity.video.download.bean.DownloadConstBean;
import com.bririvio.lol.biz.activity.video.download.service.DownloadService;
import com.bririvio.lol.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

public class VideoDownloadActivity extends BaseActivity implements
		RadioButton.OnCheckedChangedListener, DownloadConstBean {

	private Button download_manager_clear;

	private RadioButton download_loading_rdo;
	private RadioButton download_loaded_rdo;
	private ListView download_loaded_listview;
	private LinearLayout download_loading_lay;

	private Button download_manager_edit;
	/**
	 * Bound to the thread that creates the activity. onDestroy removes anything still pending on
	 * it.
	 */
	private Handler handler=new Handler();
	private DownloadAdapter adapter ;
	private List<DownloadBean> movies;
	private Runnable runnable=new Runnable() {
		
		@Override
		public void run() {
		}
	};
	private List<RadioButton> radios=new ArrayList<RadioButton>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videodownload_activity);
		init();
	}

	private void init() {
		initRadioButton();
		initRadioButtonLisetner();
		initDownloadView();
	}

	public void initDownloadView() {
		// The restore request is sent only when the application's list is null or empty, so
		// entering the screen with items already loaded does not trigger another restore.
		if (getMyApp().getDownloadItems() == null
				|| getMyApp().getDownloadItems().size() == 0) {
			Intent i = getServerIntent();
			i.putExtra("servicetype", SERVICE_TYPE_RESTORE);
			startService(i);
		}
		// The delay is 800 ms. onDestroy removes the callback if it has not run yet.
		handler.postDelayed(runnable, 800);
	}

	public void onClick(View view) {

	}

	private void clearDownlodItem() {
		if (adapter != null) {
			int size = adapter.getMovies().size();
			if (size == 0) {
				return;
			}
			for (int i = 0; i < size; i++) {
				adapter.getMovies().get(i).isSelected();
			}
		}
	}

	/**
	 * The extra is keyed "dslol/dwonload" and holds the external storage root plus
	 * "/dslol/dwonload". For example, a root of /sdcard gives /sdcard/dslol/dwonload.
	 */
	public Intent getServerIntent() {
		Intent i = new Intent(this, DownloadService.class);
		i.putExtra("dslol/dwonload",
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/" + "dslol/dwonload");
		return i;
	}

	private void initRadioButton() {
		download_loading_rdo = (RadioButton) findViewById(R.id.download_loading_rdo);
		download_loaded_rdo = (RadioButton) findViewById(R.id.download_loaded_rdo);
		// The order in radios sets the indices setCheck uses: 0 is the loading button and 1 the
		// loaded button.
		radios.add(download_loading_rdo);
		radios.add(download_loaded_rdo);
	}

	private void initRadioButtonLisetner() {

		download_loading_rdo.setOnCheckChangedListener(this);
		download_loaded_rdo.setOnCheckChangedListener(this);
	}

	@Override
	public void onCheckedChaged(int id, boolean isCheck) {
		switch (id) {
		case R.id.download_loading_rdo:
			if (download_loaded_listview != null && download_loading_lay != null) {
				setCheck(0);
				download_loaded_listview.setVisibility(View.GONE);
				download_loading_lay.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.download_loaded_rdo:
			if (download_loaded_listview != null && download_loading_lay != null) {
				setCheck(1);
				download_loading_lay.setVisibility(View.GONE);
				download_loaded_listview.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Checks only the button at index and unchecks the rest. With two buttons, setCheck(1)
	 * unchecks index 0 and checks index 1.
	 */
	private void setCheck(int index){
		for (int i = 0; i < radios.size(); i++) {
			if(i==index){
				radios.get(index).setChecked(true);
			}else{
				radios.get(i).setChecked(false);
			}
		}
	}
	@Override
	public void onDestroy() {
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}


	public void back(View v) {
		finish();
	}

}
