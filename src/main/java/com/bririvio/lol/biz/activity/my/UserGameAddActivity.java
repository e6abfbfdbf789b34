/*
 * Binds a game character to the current user: the user picks a region from a spinner filled from
 * the local database and types a character name. add() fills the shared UserGameModel, checkGame()
 * fetches a player detail HTML page for that region and name, and handleHtml() checks that the
 * page shows the same name and a numeric power value. Only after that check passes does postData()
 * submit the model to the add endpoint. The search, model and regionName fields carry state across
 * these asynchronous steps, so the order add, checkGame, handleHtml, postData must hold.
 */
package com.bririvio.lol.biz.activity.my;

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
import com.bririvio.lol.command.UserGameAddCmd;
import com.bririvio.lol.command.UserPersonDuowanCmd;
import com.bririvio.lol.db.DBHelper;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.StringUtil;
import com.bririvio.lol.util.UrlList;

import java.util.ArrayList;

import lazy.json.ResultModel;
import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class UserGameAddActivity extends BaseActivity{
	
	private String TAG = "UserGameAddActivity";
	
	Spinner sp_region;
	Game_region_adapter adapter;
	
	/**
	 * Region list loaded once from DBHelper in init and handed to the adapter.
	 */
	private ArrayList<GameRegionModel> items;
	
	EditText et_personname;
	
	protected UserGameAddCmd command;
	/**
	 * One instance is reused for every attempt; each add overwrites region and name, and
	 * handleHtml later adds force and icon.
	 */
	UserGameModel search = new UserGameModel();
	/**
	 * Current spinner selection, set only by the item-selected listener; regionName mirrors its
	 * name.
	 */
	GameRegionModel model;
	private DBHelper dbHelper;
	private String regionName;
	private UserPersonDuowanCmd commandDuowan;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_game_add);
		init();
	}

	private void init() {
		dbHelper = new DBHelper(this);
		sp_region = (Spinner) findViewById(R.id.sp_region);
		adapter = new Game_region_adapter(this);
		sp_region.setAdapter(adapter);
		items = dbHelper.getAllGameRegions();
		adapter.setItems(items);
		// Starts on the first region so a region is chosen before the user touches the spinner.
		sp_region.setSelection(0);
		adapter.notifyDataSetChanged();
		sp_region.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// regionName feeds the query in checkGame, while the model's id is what gets saved
				// in the binding.
				model = (GameRegionModel) parent.getItemAtPosition(position);
				regionName = model.getName();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		et_personname = (EditText) findViewById(R.id.et_personname);
		
	}

	public void handleData() {
	}
	
	public void add(View v){
		// Compares the exact text, so a name made only of spaces passes this check.
		if("".equals(et_personname.getText().toString())){
			showShortToast("请输入角色名");
		}else{
			// With no selection yet, a blank GameRegionModel is used so getId() can still be
			// called.
			if(model == null){
				model = new GameRegionModel();
			}
			search.setRegion(model.getId());
			search.setPersonname(et_personname.getText().toString() + "");
			// The user id is set only for a logged-in user whose id is not -1; otherwise search
			// keeps whatever it held before.
			if(MainApplication.instance().getCurrentUser() != null){
				if(MainApplication.instance().getCurrentUser().getId() != -1){
					search.setUserid(MainApplication.instance().getCurrentUser().getId());
				}
			}
			
			// Nothing is sent to the server yet; the character is verified first.
			this.checkGame();
		}
	}
	
	public void checkGame(){
		// Region and name are URI-encoded because they may contain non-ASCII characters.
		String url = "http://zdl.mbox.duowan.com/phone/playerDetailNew.php?lolboxAction=toPlayerDetail&sn="+Uri.encode(regionName)+"&pn="+Uri.encode(search.getPersonname())+"&sk=&v=213&timestamp=1425359879401";
		showProgressDialog("正在努力加载...");
		AjaxCallBack<String> callback = new AjaxCallBack<String>(){
			@Override
			public void onFailure(Throwable t, String strMsg) {
				dismissProgressDialog();
		    	showShortToast(R.string.communicate_wrong);
			}

			@Override
			public void onSuccess(String result) {
				dismissProgressDialog();
				// A null body gets its own toast; any other body goes on to HTML parsing.
				if (result == null) {
					showShortToast(R.string.jsonnull);
				} else {
					handleHtml(result);
				}
			}			
		};
		commandDuowan = new UserPersonDuowanCmd(callback, url);
		CmdInvoker.runCmd(commandDuowan);
	}
	
	public void postData(){
		String url = UrlList.GAME_ADD;
		/**
		 * 创建网络访问匿名类接口(AjaxCallBack),实现其中的http访问成功之后的方法(onSuccess(Object))和 失败之后的方法(onFailure(Throwable, String)),
		 * 泛型ResultModel为返回json最后映射的实体类
		 */
		AjaxCallBack<ResultModel> callback = new AjaxCallBack<ResultModel>() {

			@Override
			public void onStart() {
				UserGameAddActivity.this.showProgressDialog("绑定中……");
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				Logs.e(TAG, strMsg);
				UserGameAddActivity.this.dismissProgressDialog();
				UserGameAddActivity.this.showShortToast(R.string.communicate_wrong);
			}

			@Override
			public void onSuccess(ResultModel result) {
				UserGameAddActivity.this.dismissProgressDialog();
				// Any status other than 200 shows the server's message; appending "" turns a null
				// message into the text "null".
				if (result.getStatus() != 200) { // 200接口服务器返回的错误码&错误信息
					UserGameAddActivity.this.showShortToast(result.getMessage() + "");
				} else {
					showShortToast("绑定成功！");
					// Result code 1 and finish() tell the calling activity that the binding
					// succeeded.
					setResult(1);
					finish();
				}
			}
		};
		command = new UserGameAddCmd(search,callback, url);
		CmdInvoker.runCmd(command);
	}
	
	public void handleHtml(String htmlValue){
		Document doc = Jsoup.parse(htmlValue);
		String title = doc.title();
		// An empty title means the response is not a usable player page.
		if(StringUtil.isNullOrEmpty(title)){
	    	showShortToast("角色验证失败，请重试！");
		}else{
			Element pnHtml = doc.getElementById("pn");
			// 页面中缺少角色信息时视为验证失败
			if(pnHtml == null || doc.getElementById("zdl") == null){
		    	showShortToast("角色验证失败，请重试！");
				return;
			}
			String pn = pnHtml.text();
			// Takes the src of the image under .head-pic a; jsoup returns an empty string when
			// nothing matches.
			String img = doc.select(".head-pic a img").attr("src");
			Element zdlHtml = doc.getElementById("zdl");
			String zdl = zdlHtml.text();
			// Requires an exact, case-sensitive match: typed "Abc" against a page showing "abc"
			// fails.
			if(search.getPersonname().equals(pn)){
				// 战斗力不是数字时同样视为验证失败
				try {
					// The power text must parse as an int, so "1234" gives 1234, while "1,234"
					// throws and shows the failure toast.
					search.setForce(Integer.parseInt(zdl));
				} catch (NumberFormatException e) {
			    	showShortToast("角色验证失败，请重试！");
					return;
				}
				search.setIcon(img);
				Logs.e("img", img);
				// This is the only call to postData, so only a verified character is ever
				// submitted.
				postData();
			}else{
		    	showShortToast("角色验证失败，请重试！");
			}
			// These logs run after a name mismatch as well as after a match.
			Logs.e("pn", pn);
			Logs.e("zdl", zdl);
		}
	}

	public void back(View v) {
		this.finish();
	}

}
