/*
 * Shared base for category grid pages: a subclass sets type and then calls init while creating its
 * view, and init loads that type's categories from the server into a grid. getList sends one
 * asynchronous request. Its callback reports failures by toast through the hosting HomeActivity,
 * and it installs a new grid adapter when a non-empty list arrives. Tapping a cell opens the video
 * list screen for the tapped category.
 */
package com.bririvio.lol.biz.fragment.video;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bririvio.lol.HomeActivity;
import com.bririvio.lol.R;
import com.bririvio.lol.adapter.Video_grid_adapter;
import com.bririvio.lol.bean.requestModel.VideoCategoryRequestModel;
import com.bririvio.lol.bean.responseModel.VideoCategoryModel;
import com.bririvio.lol.biz.activity.video.VideoListActivity;
import com.bririvio.lol.biz.fragment.BaseFragment;
import com.bririvio.lol.command.VideoCategoryListCmd;
import com.bririvio.lol.util.Cons;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.UrlList;

import java.util.List;

import lazy.json.ResultModel;
import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

import net.tsz.afinal.FinalBitmap;

/** 子类基类 */
public abstract class Video_base_Fragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	protected String TAG = "PicFragment";

	protected GridView gridView = null;
	protected Video_grid_adapter mAdapter = null;

	protected VideoCategoryListCmd command;
	/**
	 * Category type sent to the server; a subclass must set it before calling init, because init
	 * passes it straight to getList.
	 */
	protected int type;

	protected FinalBitmap fb;
	protected List<VideoCategoryModel> items = null;

	protected void init(View v) {
		fb = FinalBitmap.create(getActivity());
		gridView = (GridView) v.findViewById(R.id.video_grid);
		gridView.setOnItemClickListener(this);
		// A ColorDrawable of color 0 is fully transparent, so the grid shows no press highlight.
		gridView.setSelector(new ColorDrawable(0));
		getList(type);
	}

	protected void getList(int type) {

		String url = UrlList.VIDEO_CATEGORY;
		VideoCategoryRequestModel search = new VideoCategoryRequestModel();
		search.setType(type);
		// A null result, a non-200 status or a null list each end in a toast; an empty list leaves
		// the grid as it was.
		AjaxCallBack<ResultModel<List<VideoCategoryModel>>> callback = new AjaxCallBack<ResultModel<List<VideoCategoryModel>>>() {
			@Override
			public void onFailure(Throwable t, String strMsg) {
				Logs.e(TAG, strMsg);
				showShortToast(R.string.communicate_wrong);
			}

			@Override
			public void onSuccess(ResultModel<List<VideoCategoryModel>> result) {
				if (result == null) {
					showShortToast(R.string.jsonnull);
				} else if (result.getStatus() != 200) {
					showShortToast(Cons.ServerErr_pre + result.getMessage());
				} else {
					if (result.getResult() == null) {
						showShortToast(R.string.search_null);
						// the adapter is only created after a non-empty result
						if (mAdapter != null) {
							mAdapter.clearList();
							mAdapter.notifyDataSetChanged();
						}
					} else {
						items = result.getResult();
						if (items != null && !items.isEmpty()) {
							// Each successful load builds a fresh adapter and replaces any earlier
							// one.
							mAdapter = new Video_grid_adapter(getActivity(), fb);
							mAdapter.setItems(items);
							gridView.setAdapter(mAdapter);
						}
					}

				}
			}
		};
		command = new VideoCategoryListCmd(search, callback, url);
		CmdInvoker.runCmd(command);

	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Positions with no item behind them are ignored.
		if (parent.getAdapter().getItem(position) != null) {
			Intent i = new Intent(getActivity(), VideoListActivity.class);
			VideoCategoryModel bean = (VideoCategoryModel) parent.getAdapter()
					.getItem(position);
			// The whole category object goes into the intent, so VideoCategoryModel has to be a
			// type that putExtra accepts.
			i.putExtra("videoCategory", bean);
			startActivity(i);

		}
	}

	/**
	 * Both toast helpers cast the host to HomeActivity, so these pages only work inside that
	 * activity; any other host throws a ClassCastException.
	 */
	protected void showShortToast(int msg) {
		((HomeActivity) getActivity()).showShortToast(msg);
	}

	protected void showShortToast(String msg) {
		((HomeActivity) getActivity()).showShortToast(msg);
	}

}
