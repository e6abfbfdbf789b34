/*
 * Shows one game-team post: a header with the poster's details and like and comment counts,
 * followed by a paged list of comments. The post id comes from the launching intent and goes into
 * every request. A refresh loads the detail, fills the header and uses the comment list inside it
 * as page one. Load-more and posting a comment fetch comment pages on their own. Both loaders
 * share the page, totalPage and items fields and advance page after a filled page, so load-more
 * asks for the page after the last one shown. The like and comment buttons do nothing until a
 * detail response has set model.
 */
package com.bririvio.lol.biz.activity.community;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.lol.HomeActivity;
import com.bririvio.lol.R;
import com.bririvio.lol.adapter.GameTeamCommentListAdapter;
import com.bririvio.lol.application.MainApplication;
import com.bririvio.lol.bean.requestModel.DefaultPageRequestModel;
import com.bririvio.lol.bean.requestModel.DefaultRequestModel;
import com.bririvio.lol.bean.responseModel.UserGameTeamCommentModel;
import com.bririvio.lol.bean.responseModel.UserGameTeamModel;
import com.bririvio.lol.biz.activity.BaseActivity;
import com.bririvio.lol.biz.activity.my.PersionActivity;
import com.bririvio.lol.biz.activity.video.download.bean.DownloadConstBean;
import com.bririvio.lol.command.GameTeamCommentCmd;
import com.bririvio.lol.command.GameTeamCommentListCmd;
import com.bririvio.lol.command.GameTeamDetailCmd;
import com.bririvio.lol.command.GameTeamGoodCmd;
import com.bririvio.lol.db.DBHelper;
import com.bririvio.lol.util.Cons;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.TimeUtil;
import com.bririvio.lol.util.UrlList;
import com.bririvio.lol.widget.listview.LazyListView;

import java.util.ArrayList;
import java.util.List;

import lazy.json.ResultModel;
import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

import net.tsz.afinal.FinalBitmap;

/**
 * Implementing ILazyListViewListener supplies onRefresh and onLoadMore, which the list view calls
 * once it is registered in init.
 */
public class GameTeamDetailActivity extends BaseActivity implements LazyListView.ILazyListViewListener, DownloadConstBean{
	TextView title_txt,time_txt,name_txt,paiwei_txt,gamevioce_txt,info_txt,num_txt,gamemap_txt,gameperson_txt,sex_txt,
	good_txt,comment_txt,region_txt;
	
	/**
	 * Stays null until the first successful detail response; the click handlers test it before
	 * building any request.
	 */
	protected UserGameTeamModel model;
	/**
	 * Holds the latest page of comments and is replaced by each detail or comment-list response.
	 */
	protected List<UserGameTeamCommentModel> items = new ArrayList<UserGameTeamCommentModel>();
	
	EditText et_comment_content;
	Button btn_comment;
	private FinalBitmap fb;
	
	protected GameTeamDetailCmd command;
	private String TAG = GameTeamDetailActivity.class.getSimpleName();

	ImageView head_img;

	/**
	 * Paging state shared by getDate and getList: page is the next page to request, and totalPage
	 * is derived from the fixed totalCount and pageCount.
	 */
	protected final Integer iniPage = 1;
	protected Integer page = iniPage;
	protected Integer totalCount = 10000;
	protected Integer totalPage = iniPage;
	protected final Integer pageCount = 20;
	
	/**
	 * Stays -1 when the intent has no "id" extra; whatever value it holds is sent with the detail,
	 * like, comment and comment-list requests.
	 */
	int id = -1;
	View view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gameteam_detail_activity);
		id = getIntent().getIntExtra("id",-1);
		// Created before init, so it exists by the time a detail response needs its region lookup.
		dbHelper = new DBHelper(this);
		init();
	}
	private DBHelper dbHelper;
	private void init() {
		fb = FinalBitmap.create(this);
		// The header reuses the list-item layout and is inflated without a parent. It becomes the
		// list header at the end of init, so its views are found through view rather than through
		// the activity.
		view = getLayoutInflater().inflate(R.layout.gameteam_list_item, null);
		head_img = (ImageView) view.findViewById(R.id.head_img);
		view.findViewById(R.id.lay_head).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Does nothing until getDate has set model. The poster's own id opens the home
				// screen at index 4; any other id opens that user's page.
				if(model == null){
					return;
				}
				if(MainApplication.instance().getCurrentUser().getId() == model.getUserid()){
					startActivity(new Intent(GameTeamDetailActivity.this, HomeActivity.class).putExtra("index",4));
				}else{
					startActivity(new Intent(GameTeamDetailActivity.this, PersionActivity.class).putExtra("id", model.getUserid()));
				}
			}
			
		});
		time_txt = (TextView) view.findViewById(R.id.time_txt);
		title_txt = (TextView) view.findViewById(R.id.title_txt);
		name_txt = (TextView) view.findViewById(R.id.name_txt);
		paiwei_txt = (TextView) view.findViewById(R.id.paiwei_txt);
		gamevioce_txt = (TextView) view.findViewById(R.id.gamevioce_txt);
		info_txt = (TextView) view.findViewById(R.id.info_txt);
		sex_txt = (TextView) view.findViewById(R.id.sex_txt);
		// These four fields are forced visible so the detail header shows them whatever the
		// layout's default is.
		sex_txt.setVisibility(View.VISIBLE);
		num_txt = (TextView) view.findViewById(R.id.num_txt);
		num_txt.setVisibility(View.VISIBLE);
		gamemap_txt = (TextView) view.findViewById(R.id.gamemap_txt);
		gamemap_txt.setVisibility(View.VISIBLE);
		gameperson_txt = (TextView) view.findViewById(R.id.gameperson_txt);
		gameperson_txt.setVisibility(View.VISIBLE);
		good_txt = (TextView) view.findViewById(R.id.good_txt);
		region_txt = (TextView) view.findViewById(R.id.region_txt);
		good_txt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(model == null){
					return;
				}
				final String url = UrlList.GAMETEAM_GOOD;
				
				// The like request carries the post id, the team id from the intent and the
				// current user's id.
				UserGameTeamCommentModel search  = new UserGameTeamCommentModel();
				search.setId(model.getId());
				search.setTeamid(id);
				search.setUserid(MainApplication.instance().getCurrentUser().getId());
				AjaxCallBack<ResultModel> callback = new AjaxCallBack<ResultModel>(){
					
					@Override
					public void onSuccess(ResultModel result) {
						dismissProgressDialog();
						if (result.getStatus() != 200) {
							showShortToast("" + result.getMessage());
						} else {
							showShortToast("点赞成功！");
							// The shown count is the loaded count plus one, and model is not
							// changed. Disabling the view stops a second like from this screen.
							good_txt.setText(" "+(model.getGood()+1));
							good_txt.setEnabled(false);
							super.onSuccess(result);
						}
					
					}
					@Override
					public void onStart() {
						showProgressDialog("点赞中……");
					}
					@Override
					public void onFailure(Throwable t, String strMsg) {
						Logs.e(TAG, strMsg);
						dismissProgressDialog();
						showShortToast(R.string.communicate_wrong);
					}
				};
				GameTeamGoodCmd commandGood = new GameTeamGoodCmd(search, callback, url);
				CmdInvoker.runCmd(commandGood);
			}
		});
		comment_txt = (TextView) view.findViewById(R.id.comment_txt);
		
		// Unlike the header fields, the comment box and its button belong to the activity's own
		// layout.
		et_comment_content = (EditText) findViewById(R.id.et_comment_content);
		btn_comment = (Button) findViewById(R.id.btn_comment);
		btn_comment.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(model == null){
					return;
				}
				// Only empty text gets the comment_null toast; text made only of spaces is still
				// sent.
				if(et_comment_content.getText()!=null&&!"".equals(et_comment_content.getText().toString())){
					final String url = UrlList.GAMETEAM_ADD_COMMENT;
					
					UserGameTeamCommentModel search  = new UserGameTeamCommentModel();
					search.setId(model.getId());
					search.setTeamid(id);
					search.setUserid(MainApplication.instance().getCurrentUser().getId());
					search.setContent(et_comment_content.getText().toString());
					AjaxCallBack<ResultModel> callback = new AjaxCallBack<ResultModel>(){
						
						@Override
						public void onSuccess(ResultModel result) {
							dismissProgressDialog();
							if (result.getStatus() != 200) {
								showShortToast("" + result.getMessage());
							} else {
								showShortToast("评论成功！");
								// The count is bumped in the loaded model, not re-read from the
								// server, so each comment adds one.
								model.setComment(model.getComment()+1);
								comment_txt.setText(" "+model.getComment());
								// Resetting page to 1 makes getList replace the adapter contents
								// with a fresh first page, so the new comment appears.
								page = iniPage;
								getList(page);
								super.onSuccess(result);
							}
						
						}
						@Override
						public void onStart() {
							showProgressDialog("评论中……");
						}
						@Override
						public void onFailure(Throwable t, String strMsg) {
							Logs.e(TAG, strMsg);
							dismissProgressDialog();
							showShortToast(R.string.communicate_wrong);
						}
					};
					GameTeamCommentCmd commandComment = new GameTeamCommentCmd(search, callback, url);
					CmdInvoker.runCmd(commandComment);
				}else{
					showShortToast(R.string.comment_null);
				}
			}
			
		});
		
		mListView = (LazyListView) findViewById(R.id.lazyListView);
		mListView.addHeaderView(view);
		// Pull-to-load stays off until a first page arrives and the paging code turns it on.
		mListView.setPullLoadEnable(false);
		mListView.setLazyListViewListener(this);
		mAdapter = new GameTeamCommentListAdapter(this, fb);
		mListView.setAdapter(mAdapter);
		
		mListView.loadStandard();
	}
	
	/**
	 * Requests the post by id. On success it fills every header field and then runs the page-one
	 * paging steps on the comments embedded in the detail.
	 */
	protected void getDate(int pageIndex) {
		   
		   final String url = UrlList.GAMETEAM_DETAIL;
			
			DefaultRequestModel search = new DefaultRequestModel();
			search.setId(id);

			AjaxCallBack<ResultModel<UserGameTeamModel>> callback = new AjaxCallBack<ResultModel<UserGameTeamModel>>() {

				@Override
				public void onFailure(Throwable t, String strMsg) {
					Logs.e(TAG, strMsg);
					
					showShortToast(R.string.communicate_wrong);
					completeLoad();
				}

				@Override
				public void onSuccess(ResultModel<UserGameTeamModel> result) {
					// Each early branch ends with completeLoad, so the refresh indicator stops
					// even when nothing is shown.
					if (result == null) {
						showShortToast(R.string.jsonnull);
						completeLoad();
					} else if (result.getStatus() != 200) {
						showShortToast(Cons.ServerErr_pre + result.getMessage());
						completeLoad();
					} else if (result.getResult() == null) {
						mAdapter.clearList();
						mAdapter.notifyDataSetChanged();
						completeLoad();
					} else {
						model = result.getResult();
						if(model != null){
							time_txt.setText(""+TimeUtil.getLastTime(model.getCreate_time()));
							title_txt.setText(""+model.getNickname());
							name_txt.setText("召唤师："+model.getName());
							paiwei_txt.setText("排位段位：暂无");
							// Codes 1, 2 and 3 map to "yes", "no" and "either"; any other value
							// shows "none yet".
							switch (model.getGamevioce()) {
							case 1:
								gamevioce_txt.setText("开黑语音：可以");
								break;
							case 2:
								gamevioce_txt.setText("开黑语音：不可以");
								break;
							case 3:
								gamevioce_txt.setText("开黑语音：随意");
								break;
							default:
								gamevioce_txt.setText("开黑语音：暂无");
								break;
							}
							info_txt.setSingleLine(false);
							info_txt.setText("约占宣言："+model.getInfo());
							// 2 is shown as female; every other value, including 0, is shown as
							// male.
							sex_txt.setText("性别："+(model.getSex()==2?"女":"男"));
							num_txt.setText("战力："+model.getNum());
							gamemap_txt.setText("擅长位置："+model.getGamemap());
							gameperson_txt.setText("常用英雄："+model.getGameperson());
							// The region name comes from the local database by the model's region
							// id, not from the response.
							region_txt.setText("游戏区："+dbHelper.getGameRegionById(model.getRegion()).getAllname());
							good_txt.setText(" "+model.getGood());
							comment_txt.setText(" "+model.getComment());
							Bitmap bitmap_head = BitmapFactory.decodeResource(getResources(),
									R.drawable.summoner_default);
							// The default summoner image is used both while the avatar loads and
							// if it fails to load.
							fb.display(head_img, "" + model.getFigureurl(), bitmap_head, bitmap_head);
							
							// The comments embedded in the detail become the first page of the
							// list.
							items = model.getCommentList();
						}
						// An empty first page clears the list and returns before any paging state
						// changes, so pull-load keeps its current setting.
						if (items == null || items.isEmpty()) {
							if(page == iniPage){
								completeLoad();
								mAdapter.clearList();
								mAdapter.notifyDataSetChanged();
								return;
							}else{
								mListView.setPullLoadEnable(false);
							}
						}
						// Page count derived from the assumed total on the first page
						if (page == iniPage) {
							// With totalCount 10000 and pageCount 20, the remainder is 0, so
							// totalPage is 500.
							if (totalCount % pageCount == 0) {
								totalPage = totalCount / pageCount;
							} else {
								totalPage = totalCount / pageCount + 1;
							}

						}
						mListView.setVisibility(View.VISIBLE);
						// On page 1 the adapter is replaced, page moves to 2 and pull-load is
						// enabled. Pages 2 to 500 are appended; reaching 500 turns pull-load off,
						// and page still advances.
						if (page == iniPage || page > totalPage) {
							mAdapter.clearList();
							mAdapter.setItems(items);
							if (page < totalPage) {
								page++;
								mListView.setPullLoadEnable(true);
							}
						} else {
							mListView.setPullLoadEnable(!items.isEmpty());
							mAdapter.addItems(items);
							if (page.intValue() == totalPage.intValue()) {
								mListView.setPullLoadEnable(false);
							}
							page++;
						}
						mAdapter.notifyDataSetChanged();
						completeLoad();
					}
				}
			};
			command = new GameTeamDetailCmd(search, callback, url);
			CmdInvoker.runCmd(command);
	}

	/**
	 * Called at the end of every callback path so that both the refresh and the load-more
	 * indicators stop and the refresh time label resets.
	 */
	protected void completeLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		
		mListView.setRefreshTime("刚刚");
	}

	private LazyListView mListView;
	private GameTeamCommentListAdapter mAdapter;
	@Override
	public void onRefresh() {
		page = iniPage;
		getDate(page);
	}

	@Override
	public void onLoadMore() {
		
		// Uses page as the success callbacks left it, which is one past the last page shown.
		getList(page);
	}
	/**
	 * Fetches one page of comments and applies the same empty, totalPage and append-or-replace
	 * steps as getDate, but leaves the header untouched.
	 */
	protected void getList(int pageIndex) {
		   
		   final String url = UrlList.GAMETEAM_COMMENT;
			
			DefaultPageRequestModel search = new DefaultPageRequestModel();
			search.setId(id);
			// Asks for 10 comments per page, at the page given by pageIndex.
			search.setCount(10);
			search.setPage(pageIndex);
			AjaxCallBack<ResultModel<List<UserGameTeamCommentModel>>> callback = new AjaxCallBack<ResultModel<List<UserGameTeamCommentModel>>>() {

				@Override
				public void onFailure(Throwable t, String strMsg) {
					Logs.e(TAG, strMsg);
					showShortToast(R.string.communicate_wrong);
					completeLoad();
				}

				@Override
				public void onSuccess(ResultModel<List<UserGameTeamCommentModel>> result) {
					if (result == null) {
						showShortToast(R.string.jsonnull);
						completeLoad();
					} else if (result.getStatus() != 200) {
						showShortToast(Cons.ServerErr_pre + result.getMessage());
						completeLoad();
					} else if (result.getResult() == null) {
						mAdapter.clearList();
						mAdapter.notifyDataSetChanged();
						completeLoad();
					} else {
						// Replacing items here means a later refresh starts from the detail's
						// embedded list again.
						items = result.getResult();
						
						
						if (items == null || items.isEmpty()) {
							if(page == iniPage){
								completeLoad();
								mAdapter.clearList();
								mAdapter.notifyDataSetChanged();
								return;
							}else{
								mListView.setPullLoadEnable(false);
							}
						}
						if (page == iniPage) {
							if (totalCount % pageCount == 0) {
								totalPage = totalCount / pageCount;
							} else {
								totalPage = totalCount / pageCount + 1;
							}

						}
						mListView.setVisibility(View.VISIBLE);
						if (page == iniPage || page > totalPage) {
							mAdapter.clearList();
							mAdapter.setItems(items);
							if (page < totalPage) {
								page++;
								mListView.setPullLoadEnable(true);
							}
						} else {
							mListView.setPullLoadEnable(!items.isEmpty());
							mAdapter.addItems(items);
							if (page.intValue() == totalPage.intValue()) {
								mListView.setPullLoadEnable(false);
							}
							page++;
						}
						mAdapter.notifyDataSetChanged();
						completeLoad();
					}
				}
			};
			GameTeamCommentListCmd commandCommentList = new GameTeamCommentListCmd(search, callback, url);
			CmdInvoker.runCmd(commandCommentList);
	}
	/**
	 * Its public signature taking a View lets a layout's onClick attribute bind to it; it closes
	 * the screen.
	 */
	public void back(View v){
		finish();
	}
}
