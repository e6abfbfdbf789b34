/*
 * Shows a paged, pull-to-refresh list of game teams fetched from the server, with region, sex and
 * number filters and a button to add a team. onCreate calls init, which wires the header's refresh
 * and search links, the list, the add button and three Spinners whose selections are kept in
 * region, sex and num. Every load goes through getList, which stamps page and count onto the
 * shared search request model and runs a GameTeamListCmd. Its callback replaces the adapter's rows
 * on page 1, appends them on later pages, advances page and turns pull-to-load on or off.
 * onRefresh, onLoadMore, search(View) and a returning add screen all lead into getList.
 */
package com.bririvio.lol.biz.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bririvio.lol.LoginAcitivity;
import com.bririvio.lol.R;
import com.bririvio.lol.adapter.GameTeamListAdapter;
import com.bririvio.lol.adapter.Game_region_adapter;
import com.bririvio.lol.application.MainApplication;
import com.bririvio.lol.bean.requestModel.UserTeamRequestModel;
import com.bririvio.lol.bean.responseModel.GameRegionModel;
import com.bririvio.lol.bean.responseModel.UserGameTeamModel;
import com.bririvio.lol.biz.activity.BaseActivity;
import com.bririvio.lol.biz.activity.video.download.bean.DownloadConstBean;
import com.bririvio.lol.command.GameTeamListCmd;
import com.bririvio.lol.db.DBHelper;
import com.bririvio.lol.util.Cons;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.UrlList;
import com.bririvio.lol.widget.listview.LazyListView;
import com.bririvio.lol.widget.listview.LazyListView.ILazyListViewListener;

import java.util.ArrayList;
import java.util.List;

import lazy.json.ResultModel;
import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

import net.tsz.afinal.FinalBitmap;

/**
 * Serves as its own LazyListView listener for pull-to-refresh and load-more and as the row click
 * listener, both registered in init.
 */
public class GameTeamListActivity extends BaseActivity implements ILazyListViewListener, OnItemClickListener, DownloadConstBean
{
	private LazyListView mListView;
	/**
	 * Holds only the rows of the latest response; onSuccess overwrites it, while the adapter keeps
	 * the accumulated list.
	 */
	protected List<UserGameTeamModel> items = new ArrayList<UserGameTeamModel>();//车队list
	protected GameTeamListCmd command;
	private GameTeamListAdapter mAdapter;
	private String TAG = "GameTeamListActivity";
	
	/**
	 * Paging state: page is the next page to request, reset to iniPage (1) by refresh and search
	 * and incremented after each accepted response.
	 */
	protected final Integer iniPage = 1;
	protected Integer page = iniPage;//第几页
	/**
	 * Never reassigned here, so totalPage is always derived from 10000 and pageCount 20: 10000 %
	 * 20 is 0, giving totalPage 500.
	 */
	protected Integer totalCount =	10000;//总条数
	protected Integer totalPage = iniPage;//总页数
	protected final Integer pageCount = 20;//每页显多少条	
	
	private FinalBitmap fb;
	
	RelativeLayout rel_main;
		
	EditText et_personname;
	
	//spinner
	Spinner sp_region;
	Spinner sp_sex;
	Spinner sp_num;
	
	Game_region_adapter adapter;
	GameRegionModel model;
	
	//区域和大区id
	private ArrayList<GameRegionModel> items_GameRegionModel;
	
	private DBHelper dbHelper;
	
	/**
	 * Filter values copied into search by search(View); region is a region id from the database,
	 * sex a Spinner position, num a position plus one.
	 */
	int region = 0;
	int sex = 0;
	int num = 0;
	
	/**
	 * Shared request model read by getList. It is replaced by onRefresh, which drops the filters,
	 * and by the header search link. getList dereferences it, so it must be set before a
	 * load-more.
	 */
	UserTeamRequestModel search;
	/**
	 * Takes a View so it can act as a click handler. It shows rel_main again, restarts from page 1
	 * and copies the current spinner selections into search before loading, so search must already
	 * exist from the header search link or an earlier refresh.
	 */
	public void search(View v){
		rel_main.setVisibility(View.VISIBLE);
		page = iniPage;
		
		search.setRegionid(region);
		search.setSex(sex);
		search.setForce(num);
		
		getList(page);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gameteam_list_activity);
		init();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one used when the add screen is launched from lay_send; only a
		// result code of 1 from it triggers a full reload.
		if(requestCode == 1 && resultCode == 1)
		{
			dismissProgressDialog();
			onRefresh();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void init() 
	{

		fb=FinalBitmap.create(this);
		
		rel_main = (RelativeLayout) findViewById(R.id.rel_main);
		
		// Inflated without a parent and added as the list's header, so it scrolls with the rows
		// and takes list position 0.
		View top = getLayoutInflater().inflate(R.layout.gameteam_list_top, null);
		
		TextView tv_refresh = (TextView) top.findViewById(R.id.tv_refresh);
		tv_refresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissProgressDialog();
				onRefresh();
			}
		});
		
		TextView tv_search = (TextView)top.findViewById(R.id.tv_search);
		tv_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts a fresh, unfiltered request model and hides rel_main until search(View)
				// makes it visible again.
				search = new UserTeamRequestModel();
				rel_main.setVisibility(View.GONE);
			}
		});
			
		mListView = (LazyListView) findViewById(R.id.lazyListView);
		mListView.addHeaderView(top);//add header
		
		mListView.setOnItemClickListener(this);
		mListView.setPullRefreshEnable(true);
		// Load-more stays off until a first page reports that more pages remain.
		mListView.setPullLoadEnable(false);
		mListView.setLazyListViewListener(this);
		
		mAdapter = new GameTeamListAdapter(this,fb);
		mListView.setAdapter(mAdapter);	
		mListView.loadStandard();
		
		findViewById(R.id.lay_send).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null or empty openid on the current user is treated as not logged in and sends
				// the user to login; otherwise the add screen starts with request code 1.
				if(MainApplication.instance().getCurrentUser().getOpenid()== null||"".equals(MainApplication.instance().getCurrentUser().getOpenid()))
				{
					startActivity(new Intent(GameTeamListActivity.this,LoginAcitivity.class));
				}else
				{
					startActivityForResult(new Intent(GameTeamListActivity.this,GameTeamAddActivity.class),1);
				}
			}
		});
		
		dbHelper = new DBHelper(this);
		
		sp_region = (Spinner) findViewById(R.id.sp_region);
		adapter = new Game_region_adapter(this);
		sp_region.setAdapter(adapter);
		// Regions come from the local database, not the server; a region's id becomes the region
		// filter when it is selected.
		items_GameRegionModel = dbHelper.getAllGameRegions();
		adapter.setItems(items_GameRegionModel);
		adapter.notifyDataSetChanged();
		sp_region.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				model = (GameRegionModel) parent.getItemAtPosition(position);
				region = model.getId();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		sp_sex = (Spinner) findViewById(R.id.sp_sex);
		String [] items_sex = {"全部","男","女"};
		ArrayAdapter<String> adapter_sex = new ArrayAdapter<String>(this,R.layout.game_region_item,items_sex);
		sp_sex.setAdapter(adapter_sex);
		sp_sex.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// Position maps directly: 0 for the first entry (all), 1 and 2 for the others.
				sex = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	
		sp_num = (Spinner) findViewById(R.id.sp_num);
		String[] items_num = {"全部","0-3499","3500-5499","5500-7499","7500-9999","10000+"};
		ArrayAdapter<String> adapter_num = new ArrayAdapter<String>(this,R.layout.game_region_item,items_num);
		sp_num.setAdapter(adapter_num);
		sp_num.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// Stored one above the position, so the first entry (all) sends 1 and the last
				// range sends 6.
				num = position+1;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}

	protected void getList(int pageIndex)
	{

		String url = UrlList.GAMETEAM_LIST;
		
		// Asks the server for 10 rows per page, while totalPage below is computed with pageCount
		// 20.
		search.setCount(10);
		search.setPage(pageIndex);
	
		@SuppressWarnings({ "unchecked", "rawtypes" })
		AjaxCallBack<ResultModel<List<UserGameTeamModel>>> callback = new AjaxCallBack<ResultModel<List<UserGameTeamModel>>>(){
			
			
			public void onFailure(Throwable t, String strMsg)// 请求失败
			{
				Logs.e(TAG,strMsg);
				dismissProgressDialog();
				showShortToast(R.string.communicate_wrong);
				completeLoad();
			}
			
			@Override
			public void onSuccess(ResultModel<List<UserGameTeamModel>> result) // 成功后调用此方法
			{
				dismissProgressDialog();
				// A response to a page no longer asked for (a refresh or search restarted from page
				// 1 meanwhile) is dropped.
				if (pageIndex != page)
				{
					return;
				}
				if (result == null)
				{
					showShortToast(R.string.jsonnull);
					completeLoad();
					return;
				} 
				if (result.getStatus() != 200)
				{
					showShortToast(Cons.ServerErr_pre + result.getMessage());
					completeLoad();
					return;
				}
				if(result.getResult()==null){
					showShortToast(R.string.search_null);
					mAdapter.clearList();
					mAdapter.notifyDataSetChanged();
					completeLoad();
					return;
				}
				
				items = result.getResult();
				
				if (items == null||items.isEmpty() )
				{
					if (page == iniPage) 
					{
						showShortToast(getString(R.string.search_null));
						completeLoad();
						mAdapter.clearList();
						mAdapter.notifyDataSetChanged();
						return;// 数据为空
					}else
					{
						mListView.setPullLoadEnable(false);
					}
				}
				
				// Total pages are recomputed only on the first page, using ceiling division of
				// totalCount by pageCount; for example, 10010 rows would give 500 + 1 = 501.
				if ( page == iniPage ) 
				{
					if (totalCount%pageCount == 0) 
					{
						totalPage = totalCount / pageCount;
					} else {
						totalPage = totalCount / pageCount + 1;
					}	
				}

				mListView.setVisibility(View.VISIBLE);
				// On the first page the adapter is replaced rather than appended. page advances
				// and load-more turns on only while more pages remain, so with totalPage 500 page
				// becomes 2.
				if (page == iniPage || page>totalPage) 
				{
					mAdapter.clearList();
					mAdapter.setItems(items);
					if (page < totalPage) 
					{
						page ++;
						mListView.setPullLoadEnable(true);
					}
					
				}else
				{
					// Later pages append. Load-more stays on only if this page had rows and is
					// switched off when the page just loaded equals totalPage; page still advances
					// afterwards.
					mListView.setPullLoadEnable(!items.isEmpty());
					mAdapter.addItems(items);								
					if (page.intValue() == totalPage.intValue())
					{
						mListView.setPullLoadEnable(false);
					}
					page ++;
				}
								
				mAdapter.notifyDataSetChanged();
												
				completeLoad();
			}
		};
		
		// A new command is built for each request from the current search state and handed to
		// CmdInvoker, which reports the outcome to the callback above.
		command = new GameTeamListCmd(search, callback,url);
		CmdInvoker.runCmd(command);
	}
	
	@Override
	public void onRefresh() {
		
		// Resets to page 1 and discards any filters by creating a new request model, so a
		// pull-to-refresh shows the unfiltered list.
		page = iniPage;//第几页
		search = new UserTeamRequestModel();
		getList(page);
	}

	protected void completeLoad() 
	{
		// Ends both the pull-to-refresh and load-more indicators, whichever was active, and
		// updates the refresh-time label; every callback exit calls it except the drop of a stale
		// page.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		// Requests the page counter as the last accepted response left it, which is already the
		// next page to show.
		getList(page);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
	{
		// Rows whose adapter item is null are ignored; any other row is cast to UserGameTeamModel,
		// and its id is passed as the "id" extra to the detail screen.
		if (parent.getAdapter().getItem(position) != null) {
			UserGameTeamModel bean = (UserGameTeamModel) parent.getItemAtPosition(position);
			
			Intent i = new Intent(this,GameTeamDetailActivity.class);
			i.putExtra("id", bean.getId());
			startActivity(i);
		}
	}
	
	/**
	 * 返回上页
	 * */
	public void back(View v) {
		// back and back1 both just close the screen; they take a View so they can serve as click
		// handlers.
		finish();
	}
	public void back1(View v) {
		finish();
		
		
	}
}
