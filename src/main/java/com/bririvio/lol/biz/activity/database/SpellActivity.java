/*
 * Loads a list of spells from the server once on creation, shows it in a grid and opens
 * SpellDetailActivity for a tapped spell. getSpell sends an asynchronous SpellGridCmd. Its
 * callback shows a progress dialog on start and dismisses it on every outcome. The adapter is
 * attached to the grid only when a non-empty list arrives.
 */
package com.bririvio.lol.biz.activity.database;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bririvio.lol.R;
import com.bririvio.lol.adapter.Spell_grid_adapter;
import com.bririvio.lol.bean.responseModel.SpellModel;
import com.bririvio.lol.biz.activity.BaseActivity;
import com.bririvio.lol.command.SpellGridCmd;
import com.bririvio.lol.util.Cons;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.UrlList;

import java.util.List;

import lazy.json.ResultModel;
import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

import net.tsz.afinal.FinalBitmap;

public class SpellActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private final String TAG = "SpellActivity";
	private Spell_grid_adapter spell_grid_adapter;
	private Context context;
	private GridView gridview;
	private List<SpellModel> items;
	private SpellGridCmd command;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spell_activity);

		context = this;
		init();
	}

	// 初始化界面
	private void init() {
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		spell_grid_adapter = new Spell_grid_adapter(this,
				FinalBitmap.create(context));
		// The click listener is set before any data exists; the grid has no adapter until getSpell
		// succeeds with rows.
		gridview.setOnItemClickListener(this);
		getSpell();
	}

	/** 获取技能列表 */
	protected void getSpell() {
		String url = UrlList.SPELL;
		AjaxCallBack<ResultModel<List<SpellModel>>> callback = new AjaxCallBack<ResultModel<List<SpellModel>>>() {

			@Override
			public void onStart() {
				showProgressDialog("正在努力查询...");
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// Failures and bad statuses are only logged, so the user sees nothing but the
				// dialog closing.
				Logs.e(TAG, strMsg);
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(ResultModel<List<SpellModel>> result) {
				if (result == null) {// 获取不到
					dismissProgressDialog();
				} else if (result.getStatus() != 200) {
					dismissProgressDialog();
					Logs.e(TAG, Cons.ServerErr_pre + result.getMessage());
				} else if (result.getResult() == null) {
					dismissProgressDialog();
				} else {
					dismissProgressDialog();
					items = result.getResult();
					if (items == null || items.isEmpty()) {
						dismissProgressDialog();
					} else {
						// setAdapter is called only here, so a failed, null or empty fetch leaves
						// the grid blank.
						spell_grid_adapter.setItems(items);
						gridview.setAdapter(spell_grid_adapter);
					}
				}
			}
		};
		// No request model is sent with this call.
		command = new SpellGridCmd(null, callback, url, false);
		CmdInvoker.runCmd(command);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (arg0.getAdapter().getItem(arg2) != null) {
			Intent i = new Intent(context, SpellDetailActivity.class);
			SpellModel item = (SpellModel) arg0.getAdapter().getItem(arg2);
			// The tapped SpellModel is passed to the detail screen under the key "spell".
			i.putExtra("spell", item);
			startActivity(i);
		}
	}

	public void back(View v) {
		finish();
	}
}
