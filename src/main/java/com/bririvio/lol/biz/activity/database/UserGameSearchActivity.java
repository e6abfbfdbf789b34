/*
 * Looks up a game character by region and name and opens its detail page. init loads the regions
 * from DBHelper into the spinner. add checks the input and fills the search model, then checkGame
 * requests a remote player page asynchronously. handleHtml parses that page with Jsoup and, when
 * the returned name matches the entered one, starts HeroPlayerDetailActivity. The region id goes
 * into search, while the region name is used in the query and passed to the next screen. The
 * spinner listener sets the id and the name together.
 */
package com.bririvio.lol.biz.activity.database;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.bririvio.lol.R;
import com.bririvio.lol.adapter.Game_region_adapter;
import com.bririvio.lol.application.MainApplication;
import com.bririvio.lol.bean.responseModel.GameRegionModel;
import com.bririvio.lol.bean.responseModel.UserGameModel;
import com.bririvio.lol.biz.activity.BaseActivity;
import com.bririvio.lol.biz.userzl.activity.HeroPlayerDetailActivity;
import com.bririvio.lol.command.UserGameAddCmd;
import com.bririvio.lol.command.UserPersonDuowanCmd;
import com.bririvio.lol.db.DBHelper;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.StringUtil;

import java.util.ArrayList;

import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class UserGameSearchActivity extends BaseActivity {
	private String TAG = "UserGameAddActivity";
	private DBHelper dbHelper;
	Spinner sp_region;
	EditText et_personname;
	/**
	 * One model is reused across lookups, so a field not set again keeps its value from an earlier
	 * search. For example, force is not updated when the page gives no integer.
	 */
	UserGameModel search = new UserGameModel();
	private ArrayList<GameRegionModel> items;
	Game_region_adapter adapter;
	GameRegionModel model;
	private String regionName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_game_search);
		init();
	}

	private void init() {
		dbHelper = new DBHelper(this);
		sp_region = (Spinner) findViewById(R.id.sp_region);
		adapter = new Game_region_adapter(this);
		sp_region.setAdapter(adapter);
		items = dbHelper.getAllGameRegions();
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
		// When the list has entries, the spinner reports this first region through the listener
		// below. With an empty region table, model stays null and add asks the user to pick a
		// region.
		sp_region.setSelection(0);
		// 选择游戏区
		sp_region.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// model and regionName are always updated together, so checkGame's sn and the
				// stored region id refer to the same entry.
				model = (GameRegionModel) parent.getItemAtPosition(position);
				regionName=model.getName();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		et_personname = (EditText) findViewById(R.id.et_personname);
	}

	public void back(View v) {
		finish();
	}
	
	protected UserGameAddCmd command;
	private UserPersonDuowanCmd commandDuowan;
	public void handleData() {
	}
	public void add(View v) {
		// Only an exactly empty name is rejected; a name made only of spaces passes through.
		if ("".equals(et_personname.getText().toString())) {
			showShortToast("请输入角色名");
		} else if (model == null) {
			showShortToast("请先选择游戏区");
		} else {
			search.setRegion(model.getId());
			search.setPersonname(et_personname.getText().toString() + "");
			// The user id is copied only for a logged-in user whose id is not -1; otherwise userid
			// is left as it was.
			if(MainApplication.instance().getCurrentUser() !=null&&MainApplication.instance().getCurrentUser().getId()!=-1){
				search.setUserid(MainApplication.instance().getCurrentUser().getId()) ;
			}
			checkGame();
		}
	}

	public void checkGame() {
		// The query names the region by its name (sn), not by the id stored in search; both values
		// are URL-encoded.
		String url ="http://zdl.mbox.duowan.com/phone/playerDetailNew.php?"
				+"lolboxAction=toPlayerDetail"
				+"&sn="+Uri.encode(regionName)
				+"&pn="+Uri.encode(search.getPersonname())
				+ "&sk=" 
				+ "&v=213"
				+ "&timestamp=1425359879401";
		// The dialog stays up until one of the two callbacks below dismisses it.
		showProgressDialog("正在努力加载...");
		AjaxCallBack<String> callback=new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, String strMsg) {
				dismissProgressDialog();
				showShortToast(R.string.communicate_wrong);
			};
			@Override
			public void onSuccess(String result) {
				dismissProgressDialog();
				// A non-null reply always goes to handleHtml, which decides between success and
				// failure.
				if (result == null) {
					showShortToast(R.string.jsonnull);
				} else {
					handleHtml(result);
				}
			};
		};
		// The command carries both the URL and the callback, so CmdInvoker runs the request and
		// reports back through onFailure or onSuccess.
		commandDuowan =new UserPersonDuowanCmd(callback,url);
		CmdInvoker.runCmd(commandDuowan);
	}
	/**
	 * Only the name and the region name are passed on; the force and icon stored in search are not
	 * sent.
	 */
	public void postData() {
		startActivity(new Intent(UserGameSearchActivity.this,
				HeroPlayerDetailActivity.class)
				.putExtra("personname", search.getPersonname())
				.putExtra("region", regionName));
	}
 /**
  * An empty page title is treated as a failed lookup. The text of the "pn" element is the found
  * name (none when it is missing), and the text of the "zdl" element is read as an integer force
  * value, kept only when it is one.
  */
 public void handleHtml(String htmlValue){
	 Document doc =Jsoup.parse(htmlValue);
	String title = doc.title();
	if(StringUtil.isNullOrEmpty(title)){
		showShortToast("角色查询失败，请重试！");
		return;
	}
	Element pnHtml = doc.getElementById("pn");
	// A missing element yields "", which can never match a name, because add rejects empty names.
	String pn =pnHtml == null ? "" : pnHtml.text();
	// When no image matches, Jsoup's attr on the empty selection returns "".
	String img = doc.select(".head-pic a img").attr("src");
	Element zdlHtml =doc.getElementById("zdl");
	// html() returns the inner markup, so "1234" parses to 1234, while a value with tags or a
	// comma such as "1,234" throws and is skipped.
	String zdl =zdlHtml == null ? "" : zdlHtml.html();
	// The comparison is exact and case-sensitive, so a name differing only in case counts as a
	// failed lookup.
	if (search.getPersonname().equals(pn)) {
		try {
			search.setForce(Integer.parseInt(zdl));
		} catch (NumberFormatException e) {
			// 战斗力缺失或不是整数时不记
		}
		search.setIcon(img);
		Logs.e("img", img);
		postData();
	} else {
		showShortToast("角色查询失败，请重试！");
	}
	// These logs run on both the match and the mismatch path.
	Logs.e("pn", pn);
	Logs.e("zdl", zdl);
 }
}
