/*
 * Lists the videos that DBHelper returns for the option " downloadState=6" and plays a chosen one
 * from its local mp4 file. A local broadcast receiver for the "reflist" action is registered in
 * onCreate and unregistered in onDestroy. On each broadcast it reloads the same query into the
 * shared items list and refreshes the adapter. edit() toggles the adapter between normal and edit
 * display.
 */
package com.bririvio.lol.biz.activity.video.download.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bririvio.lol.R;
import com.bririvio.lol.adapter.DownloadedAdapter;
import com.bririvio.lol.application.MainApplication;
import com.bririvio.lol.bean.responseModel.VideoModel;
import com.bririvio.lol.biz.activity.video.download.DownloadManagerActivity;
import com.bririvio.lol.biz.activity.video.download.bean.DownloadConstBean;
import com.bririvio.lol.biz.fragment.BaseFragment;
import com.bririvio.lol.db.DBHelper;
import com.bririvio.lol.education.play.VideoViewBuffer;
import com.bririvio.lol.util.PathUtil;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class VideoDownloaded_Fragment extends BaseFragment implements
		AdapterView.OnItemClickListener, DownloadConstBean, DownloadManagerActivity.IOnEdit {
	public Context context;
	public ListView mListView;
	public DownloadedAdapter adapter;
	public List<VideoModel> items;
	public FinalBitmap fb;
	public DBHelper dbHelper;

	protected String TAG = VideoDownloaded_Fragment.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		fb = FinalBitmap.create(context);
		// The query in initDownloadView needs dbHelper, which is created here in onCreate, before
		// onCreateView runs.
		dbHelper = new DBHelper(context);

		// 注册localBroad
		mLocalBroadcastManager = LocalBroadcastManager
				.getInstance(MainApplication.context);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("reflist");
		// Refills the same items list in place with clear and addAll, so any list reference the
		// adapter holds stays current. It depends on items and adapter, which initDownloadView
		// creates.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("reflist")) {
					items.clear();
					items.addAll(dbHelper
							.getAllVideoModelsByOption(" downloadState=6"));
					adapter.setItems(items);
					adapter.notifyDataSetChanged();
				}
			}
		};
		mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.videodownloaded_fragment,
				container, false);

		initDownloadView(view);
		
		return view;
	}

	LocalBroadcastManager mLocalBroadcastManager;
	BroadcastReceiver mReceiver;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Uses the same manager and receiver objects that onCreate registered.
		mLocalBroadcastManager.unregisterReceiver(mReceiver);
	}

	public void initDownloadView(View view) {
		mListView = (ListView) view.findViewById(R.id.videodownloaded_listview);
		mListView.setOnItemClickListener(this);
		// items is the list the adapter receives and the one onItemClick indexes by position.
		items = dbHelper.getAllVideoModelsByOption(" downloadState=6");
		adapter = new DownloadedAdapter(context, mListView, items, fb);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes items directly, so the adapter's rows must follow the order of items.
		VideoModel vm_temp = items.get(position);
		if (vm_temp != null) {
			// Only entries in the downloaded state play; any other state is ignored without a
			// message.
			if (vm_temp.getDownloadState().intValue() == DOWNLOAD_STATE_DOWNLOADED) {
				// The path is getSDPath() + "dslol/dwonload/" + name + ".mp4", so a video named
				// abc ends in dslol/dwonload/abc.mp4. No separator is added after getSDPath(), so
				// its result must already end with one.
				String localUrl =PathUtil.getSDPath()+"dslol/dwonload"+"/"+vm_temp.getName()+".mp4";
				File file = new File(localUrl);
				// If the file is missing, a toast appears and the player is not started.
				if (!file.exists()){
					showShortToast("视频文件读取错误");
					return;
				}
				VideoViewBuffer.startPlayVideo(getActivity(), vm_temp,true,localUrl);
			}
		} else {
			showShortToast("播放失败");
		}
	}

	private boolean isEdit;

	@Override
	public void edit() {
		// Does nothing when there is no adapter or no items, and isEdit stays unchanged.
		if (adapter == null || items == null || items.size() == 0) {
			return;
		}
		// isEdit tracks the adapter's edit state, so each call flips both of them together.
		if (!isEdit) {
			adapter.setEditState(true);
			adapter.notifyDataSetChanged();
			isEdit = true;
		} else {
			adapter.setEditState(false);
			adapter.notifyDataSetChanged();
			isEdit = false;
		}

	}

	/**
	 * The resource-id overloads turn the id into a string and pass it to the string versions,
	 * which show the toast with context.
	 */
	protected void showShortToast(int pResId) {
		showShortToast(getString(pResId));
	}

	protected void showLongToast(int pResId) {
		showLongToast(getString(pResId));
	}

	protected void showLongToast(String pMsg) {
		Toast.makeText(context, pMsg, Toast.LENGTH_LONG).show();
	}

	protected void showShortToast(String pMsg) {
		Toast.makeText(context, pMsg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Unlike mReceiver, this one checks for a "reflist" string extra rather than the action. It
	 * also replaces the items reference instead of refilling the list, and clears the adapter
	 * before handing it the new list.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String state = intent.getStringExtra("reflist");
			if (!TextUtils.isEmpty(state)&&state.equals("reflist")) {
				items = dbHelper
						.getAllVideoModelsByOption(" downloadState=6");
				adapter.clearList();
				adapter.setItems(items);
				adapter.notifyDataSetChanged();
			}
		}
	};

}
