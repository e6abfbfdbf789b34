/*
 * Shows the user's bound game accounts as swipeable rows. Each row has an avatar, a name, and a
 * force and region line, with the region name looked up through DBHelper. getView records each
 * row's SwLin in mapView and attaches a listener that shares the mTouch and showMenuTag state, so
 * touching another row closes any open menu through showMainLayout. The delete button runs
 * UserGameDelCmd through CmdInvoker, and a 200 status removes the model from items and refreshes
 * the list. Tapping the row body opens HeroPlayerDetailActivity.
 */
package com.bririvio.lol.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.lol.R;
import com.bririvio.lol.application.MainApplication;
import com.bririvio.lol.bean.requestModel.UserStringIdModel;
import com.bririvio.lol.bean.responseModel.UserGameModel;
import com.bririvio.lol.biz.userzl.activity.HeroPlayerDetailActivity;
import com.bririvio.lol.command.UserGameDelCmd;
import com.bririvio.lol.db.DBHelper;
import com.bririvio.lol.util.UrlList;
import com.bririvio.lol.widget.SwLin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lazy.json.ResultModel;
import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

import net.tsz.afinal.FinalBitmap;

public class UserGameListMyAdapter extends MyBaseAdapter {

	public FinalBitmap fb;
	private DBHelper dbHelper;
	/**
	 * Row swipe containers keyed by list position; getView puts the current position's entry on
	 * each bind, so a recycled SwLin can sit under more than one key.
	 */
	private Map<Integer, SwLin> mapView;

	/**
	 * Switches every recorded row to screen 0; screen 1 is the state changeScreen treats as an
	 * open menu.
	 */
	public void showMainLayout() {
		for (int key : mapView.keySet()) {
			mapView.get(key).showScreen(0);
		}
	}

	public UserGameListMyAdapter(Activity activity, FinalBitmap fb) {
		this.activity = activity;
		dbHelper = new DBHelper(activity);
		this.items = new ArrayList<UserGameModel>();
		this.fb = fb;

		mapView = new HashMap<Integer, SwLin>();
	}

	/**
	 * True while a row has reported screen 1; startTouch returns it, and canTouch clears it
	 * whatever value is passed.
	 */
	private boolean mTouch = false;

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Final so the delete and row-click listeners created below act on the item bound here,
		// not on whatever a recycled view later shows.
		final UserGameModel bean = (UserGameModel) this.items.get(position);
		View v = convertView;
		ViewHolder holder;
		// A recycled view carries its ViewHolder as the tag, so the child lookups run only when a
		// row is first inflated.
		if (v != null && v.getTag() != null) {
			holder = (ViewHolder) v.getTag();
		} else {
			v = LayoutInflater.from(activity).inflate(
					R.layout.user_game_list_item_my, null);
			holder = new ViewHolder();

			holder.sw = (SwLin) v.findViewById(R.id.layout);
			holder.main = (RelativeLayout) v.findViewById(R.id.main);
			holder.head_img = (ImageView) v.findViewById(R.id.head_img);
			holder.title_txt = (TextView) v.findViewById(R.id.title_txt);
			holder.content_txt = (TextView) v.findViewById(R.id.content_txt);
			holder.btn_del = (ImageView) v.findViewById(R.id.btn_del);

			v.setTag(holder);
		}
		fb = FinalBitmap.create(activity);
		fb.display(holder.head_img, bean.getIcon());
		holder.title_txt.setText(bean.getPersonname() + "");
		// Region ids of 0 or below are not looked up in the database, so the text is cleared for
		// them.
		if (bean.getRegion() > 0) {
			holder.content_txt.setText(bean.getForce() + " "
					+ dbHelper.getGameRegionById(bean.getRegion()).getName());
		} else {
			holder.content_txt.setText("");
		}
		holder.btn_del.setVisibility(View.VISIBLE);

		// The position goes into the view's tag and mapView on every bind, so showMainLayout can
		// reach rows that are currently on screen.
		holder.sw.setTag(position);
		mapView.put(position, holder.sw);
		holder.sw.setScreenListener(new SwLin.ScreenListener() {

			// When a menu is open, a touch on the same row clears mTouch and returns false. For
			// example, with showMenuTag "3" and a touch on row "5", all menus close through
			// showMainLayout, mTouch stays true and true is returned.
			@Override
			public boolean startTouch(String tag) {
				if (mTouch) {
					if (showMenuTag.equals(tag)) {
						mTouch = false;
					} else {
						Integer.parseInt(showMenuTag);
						// 关闭当前所有已显示的菜单
						showMainLayout();
					}
				}
				return mTouch;
			}

			@Override
			public void changeScreen(int showScreen, String tag) {
				if (showScreen == 1) {
					mTouch = true;
					showMenuTag = tag;
				}
			}

			@Override
			public void canTouch(boolean isCanTouch) {
				System.out.println("canTouch:" + isCanTouch);
				mTouch = false;
			}
		});
		// The listener is rebuilt on each bind, so the delete always targets the bean this row
		// currently shows.
		holder.btn_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (curDel_btn != null) {
					curDel_btn.setVisibility(View.GONE);
				}
				del(bean);
			}
		});
		holder.main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the person name and the name of the region looked up by the bean's region
				// id as string extras.
				activity.startActivity(new Intent(activity,
						HeroPlayerDetailActivity.class).putExtra(
						"personname", bean.getPersonname()).putExtra(
						"region",
						dbHelper.getGameRegionById(bean.getRegion()).getName()
								+ ""));
			}
		});
		return v;
	}

	class ViewHolder {
		ImageView btn_del;
		RelativeLayout main;
		ImageView head_img;
		TextView title_txt, content_txt;
		SwLin sw;
	}

	/**
	 * Sends the item's id as a string together with the current user's id, then runs the command
	 * asynchronously; the callbacks show and dismiss the progress dialog around the request.
	 */
	private void del(final UserGameModel userGameModel) {
		String url = UrlList.GAME_DEL;
		UserStringIdModel search = new UserStringIdModel();
		search.setId(userGameModel.getId() + "");
		search.setUserid(MainApplication.instance().getCurrentUser()
				.getId());// 获取用户id
		AjaxCallBack<ResultModel> task = new AjaxCallBack<ResultModel>() {
			@Override
			public void onStart() {
				showProgressDialog("删除中……");
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(ResultModel data) {
				dismissProgressDialog();
				// On any status other than 200, the server message is shown and the item stays in
				// the list.
				if (data.getStatus() != 200) {
					Toast.makeText(activity, "！" + data.getMessage(),
							Toast.LENGTH_SHORT).show();
				} else {
					// Removes the model by equality from the shared items list, then
					// notifyDataSetChanged redraws the rows without it.
					items.remove(userGameModel);
					Toast.makeText(activity, "删除成功！", Toast.LENGTH_SHORT).show();
					notifyDataSetChanged();
				}
			}
		};
		UserGameDelCmd cmd = new UserGameDelCmd(search, task, url);
		CmdInvoker.runCmd(cmd);
	}

	/**
	 * Tag of the row whose menu is open. It is set in changeScreen and compared in startTouch.
	 */
	private String showMenuTag;
	private float x;
	private float ux;
	private Button curDel_btn;
}
