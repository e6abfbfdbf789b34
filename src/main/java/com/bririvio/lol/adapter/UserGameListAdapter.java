/*
 * Lists a user's bound game accounts. Each row shows an icon, the account name and, when a region
 * is set, its force plus the region name looked up through DBHelper. Tapping a row opens
 * HeroPlayerDetailActivity with the account name and region name as extras. del sends a delete
 * request through CmdInvoker, and on a 200 status it removes the entry from items and redraws the
 * list.
 */
package com.bririvio.lol.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;

import lazy.json.ResultModel;
import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

import net.tsz.afinal.FinalBitmap;

public class UserGameListAdapter extends MyBaseAdapter {

	public FinalBitmap fb;
	
	private DBHelper dbHelper ;

	public UserGameListAdapter(Activity activity, FinalBitmap fb) {
		this.activity = activity;
		// A single DBHelper is created per adapter and shared by binding and by the click handlers
		// for region lookups.
		dbHelper=new DBHelper(activity);
		items = new ArrayList<UserGameModel>();
		this.fb = fb;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final UserGameModel bean = (UserGameModel) items.get(position);

		ViewHolder holder = null;
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.user_game_list_item, null);
			holder = new ViewHolder();
			holder.main = (RelativeLayout) convertView
					.findViewById(R.id.main);
			holder.head_img = (ImageView) convertView
					.findViewById(R.id.head_img);
			holder.title_txt = (TextView) convertView
					.findViewById(R.id.title_txt);
			holder.content_txt = (TextView) convertView
					.findViewById(R.id.content_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// Each bind replaces fb with a new FinalBitmap for this activity, so the instance given to
		// the constructor is kept only until the first row is drawn.
		fb = FinalBitmap.create(this.activity);
		
		fb.display(holder.head_img, bean
				.getIcon());
		
		holder.title_txt.setText("" + bean.getPersonname());
		// Only a positive region writes the force and region name. Otherwise content_txt is
		// cleared, so a recycled row keeps nothing of the entry before.
		if(bean.getRegion()>0){
			holder.content_txt.setText(""+bean.getForce()+" "+dbHelper.getGameRegionById(bean.getRegion()).getName());
		}else{
			holder.content_txt.setText("");
		}

		holder.main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The region lookup runs again on each click, using the bean captured when the row
				// was bound.
				activity.startActivity(new Intent(activity, HeroPlayerDetailActivity.class).putExtra("personname", bean.getPersonname()).putExtra("region", dbHelper.getGameRegionById(bean.getRegion()).getName()+""));
			}
		});

		return convertView;
	}

	class ViewHolder {
		RelativeLayout main;
		ImageView head_img;
		TextView title_txt;
		TextView content_txt;
	}

	/**
	 * 删除接口
	 */
	private void del(final UserGameModel model) {
		String method = UrlList.GAME_DEL;
		// The request carries the entry's id as a string together with the current user's id, so a
		// current user must be set before del runs.
		UserStringIdModel search = new UserStringIdModel();
		search.setId(model.getId() + "");
		search.setUserid(MainApplication.instance().getCurrentUser().getId());
		AjaxCallBack<ResultModel> callBack = new AjaxCallBack<ResultModel>() {
			@Override
			public void onStart() {
				showProgressDialog("删除中……");
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(ResultModel result) {
				dismissProgressDialog();
				// Any status other than 200 keeps the entry and shows the server message. On 200,
				// items.remove drops the first element equal to model, and the list is redrawn.
				if (result.getStatus() != 200) {

					Toast.makeText(
							activity,
							"！" + result.getMessage(),
							Toast.LENGTH_SHORT).show();
				} else {
					items.remove(model);
					Toast.makeText(activity, "删除成功！",
							Toast.LENGTH_SHORT).show();
					notifyDataSetChanged();
				}
			}
		};

		UserGameDelCmd cmd = new UserGameDelCmd(search,
				callBack, method);

		CmdInvoker.runCmd(cmd);
	}

}
