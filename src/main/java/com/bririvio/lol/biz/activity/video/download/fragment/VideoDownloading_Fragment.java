/*
 * Shows in-progress downloads by reading the application's download item list every 1.5 s on a
 * Handler. When the view is created and that list is null or empty, it first starts
 * DownloadService with a restore request. The first poll runs 800 ms after view setup and creates
 * the adapter lazily, on the first tick that finds a non-null list. Later ticks refresh it. edit()
 * toggles the adapter's edit state and, on leaving edit mode, calls clearDownlodItem.
 */
package com.bririvio.lol.biz.activity.video.download.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bririvio.lol.R;
import com.bririvio.lol.adapter.DownloadAdapter;
import com.bririvio.lol.application.MainApplication;
import com.bririvio.lol.bean.responseModel.VideoModel;
import com.bririvio.lol.biz.activity.video.download.DownloadManagerActivity;
import com.bririvio.lol.biz.activity.video.download.bean.DownloadConstBean;
import com.bririvio.lol.biz.activity.video.download.service.DownloadService;
import com.bririvio.lol.biz.fragment.BaseFragment;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class VideoDownloading_Fragment extends BaseFragment implements
		AdapterView.OnItemClickListener, DownloadConstBean,DownloadManagerActivity.IOnEdit {

	protected Context context;
	protected ListView mListView;
	protected DownloadAdapter adapter;
	protected List<VideoModel> items;
	protected FinalBitmap fb;

	protected String TAG = VideoDownloading_Fragment.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		fb = FinalBitmap.create(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.videodownloading_fragment,
				container, false);

		initDownloadView(view);
		return view;
	}

	@Override
	public void onDestroy() {
		// stop the periodic list refresh
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	/**
	 * Bound to the thread that creates the fragment, so the runnable runs on that thread.
	 */
	private Handler handler = new Handler();
	// refreshes the list from the application's download items every 1.5 s
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Each tick replaces items with the application's current list, so edit() checks
			// whatever the most recent poll found.
			items = getMyApp().getDownloadItems();
			// When the list is null, nothing is updated, but the next tick is still scheduled.
			if (items != null) {
				if (adapter != null) {
					adapter.setItems(items);
					adapter.notifyDataSetChanged();
				}else{
					// The first tick with a non-null list builds the adapter and attaches it.
					// mListView is already set because initDownloadView posts the first tick.
					adapter=new DownloadAdapter(context, mListView, items, fb);
					mListView.setAdapter(adapter);
				}
			}
			// The runnable reschedules itself, so polling continues until onDestroy removes it.
			handler.postDelayed(this, 1500);
		}
	};

	public void initDownloadView(View view) {
		mListView = (ListView) view.findViewById(R.id.videodownloading_listview);
		// A restore is requested only when the application has no download items yet.
		if (getMyApp().getDownloadItems() == null
				|| getMyApp().getDownloadItems().size() == 0) {
			Intent i = getServerIntent();
			i.putExtra("servicetype", SERVICE_TYPE_RESTORE);
			startService(i);
		}
		handler.postDelayed(runnable, 800);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	private boolean isEdit;

	@Override
	public void edit() {
		// Returns until the first poll has created the adapter and found items, so early taps do
		// nothing.
		if (adapter == null || items == null || items.size() == 0) {
			return;
		}
		if (!isEdit) {
			adapter.setEditState(true);
			adapter.notifyDataSetChanged();
			isEdit = true;
		} else {
			adapter.setEditState(false);
			adapter.notifyDataSetChanged();
			// Runs only when leaving edit mode, after the adapter has been switched back and
			// notified.
			clearDownlodItem();
			isEdit = false;
		}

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
	 * Reads the static MainApplication.context field, which both the poll and initDownloadView use
	 * as the download list source.
	 */
	private MainApplication getMyApp() {

		return MainApplication.context;
	}

	/**
	 * Builds the same service intent as VideoDownloadActivity: the "dslol/dwonload" extra holds
	 * the external storage root plus "/dslol/dwonload".
	 */
	private Intent getServerIntent() {
		Intent i = new Intent(context, DownloadService.class);
		i.putExtra("dslol/dwonload",
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/" + "dslol/dwonload");
		return i;
	}

	/**
	 * Uses the activity context saved in onCreate, so it must not run before onCreate.
	 */
	private void startService(Intent i) {
		context.startService(i);
	}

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
}
