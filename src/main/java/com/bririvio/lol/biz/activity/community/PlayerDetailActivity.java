/*
 * Shows one player-show post with its comments in a single scrolling list. onCreate reads the post
 * id from the intent, and init builds a header view with the author, text, image and like and
 * comment counts, placed above a lazily loading comment list. A refresh calls getDate, which
 * fetches the post and its embedded comments and fills the header. Load-more and a successful new
 * comment call getList, which fetches one page of comments. Both callbacks share page, totalPage
 * and items, and model is replaced on each detail load, so the header's click handlers act on the
 * most recently loaded post.
 */
package com.bririvio.lol.biz.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.lol.HomeActivity;
import com.bririvio.lol.R;
import com.bririvio.lol.adapter.PlayerCommentListAdapter;
import com.bririvio.lol.application.MainApplication;
import com.bririvio.lol.bean.requestModel.DefaultPageRequestModel;
import com.bririvio.lol.bean.requestModel.DefaultRequestModel;
import com.bririvio.lol.bean.responseModel.UserPhotoModel;
import com.bririvio.lol.bean.responseModel.UserShowCommentModel;
import com.bririvio.lol.bean.responseModel.UserShowModel;
import com.bririvio.lol.biz.activity.BaseActivity;
import com.bririvio.lol.biz.activity.my.ImagePagerActivity;
import com.bririvio.lol.biz.activity.my.PersionActivity;
import com.bririvio.lol.biz.activity.video.download.bean.DownloadConstBean;
import com.bririvio.lol.command.PlayerCommentCmd;
import com.bririvio.lol.command.PlayerCommentListCmd;
import com.bririvio.lol.command.PlayerDetailCmd;
import com.bririvio.lol.command.PlayerGoodCmd;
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
 * about:玩家秀详情界面
 *
 */
public class PlayerDetailActivity extends BaseActivity implements
		LazyListView.ILazyListViewListener, AdapterView.OnItemClickListener,
		DownloadConstBean{
	Button btn_comment;
	ImageView head_img;
	TextView time_txt,title_txt,content_txt,comment_txt,good_txt ;
	EditText et_comment_content;
	ImageView img;
	/**
	 * Header row, inflated from the list-item layout and reused to show the post itself above its
	 * comments.
	 */
	View view;
	/**
	 * Starts as an empty model so the click handlers have an object before the first load; getDate
	 * replaces it with the server's post.
	 */
	protected UserShowModel model;
	protected List<UserShowCommentModel> items = new ArrayList<UserShowCommentModel>();
	private LazyListView mListView;
	private PlayerCommentListAdapter mAdapter;
	private FinalBitmap fb;
	private String TAG = "PlayerDetailActivity";
	protected final Integer iniPage = 1;
	/**
	 * page is the next page to request. totalCount is fixed at 10000, so with pageCount 20 each
	 * first-page load sets totalPage to 500.
	 */
	protected Integer page = iniPage, totalCount = 10000, totalPage = iniPage;
	protected final Integer pageCount = 20;
	/**
	 * Post id from the intent, -1 when the extra is missing; both getDate and getList send it as
	 * the request id.
	 */
	int id = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_detail_activity);
		id = getIntent().getIntExtra("id", -1);
		model = new UserShowModel();
		init();
	}

	private void init() {
		fb = FinalBitmap.create(this);
		// Inflated with no parent because addHeaderView attaches it below. The divider from the
		// list-item layout is hidden since this row is a header, not a list entry.
		view = getLayoutInflater().inflate(R.layout.player_list_item, null);
		view.findViewById(R.id.line).setVisibility(View.GONE);
		// 头像点击查看用户信息
		head_img = (ImageView) view.findViewById(R.id.head_img);
		head_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the author is the signed-in user, HomeActivity opens with index 4 instead
				// of that user's PersionActivity page.
				if (MainApplication.instance().getCurrentUser().getId()==model.getUserid()){
					startActivity(new Intent(PlayerDetailActivity.this, HomeActivity.class).putExtra("index", 4));
				}else{
				startActivity(new Intent(PlayerDetailActivity.this, PersionActivity.class)
						.putExtra("id", model.getUserid()));
				}
			}
		});
		time_txt = (TextView) view.findViewById(R.id.time_txt);
		title_txt = (TextView) view.findViewById(R.id.title_txt);
		content_txt = (TextView) view.findViewById(R.id.content_txt);
		img = (ImageView) view.findViewById(R.id.img);
		img.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Wraps the post's single image in a one-element list, so the pager opens at index
				// 0 with only this picture and isMe false.
				ArrayList<UserPhotoModel> list = new ArrayList<UserPhotoModel>();
				UserPhotoModel userPhotoModel = new UserPhotoModel();
				userPhotoModel.setImgurl(model.getImgurl());
				list.add(userPhotoModel);
				startActivity(new Intent(PlayerDetailActivity.this, ImagePagerActivity.class)
						.putExtra("list", list).putExtra("index", 0).putExtra("isMe", false));
			}
			
		});
		good_txt = (TextView) view.findViewById(R.id.good_txt);
		good_txt.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String url = UrlList.PLAYER_GOOD;
				UserShowCommentModel search = new UserShowCommentModel();
				search.setShowid(model.getId());
				search.setUserid(MainApplication.instance().getCurrentUser().getId());
				AjaxCallBack<ResultModel> callback = new AjaxCallBack<ResultModel>() {
					@Override
					public void onSuccess(ResultModel result) {
						dismissProgressDialog();
						if (result.getStatus() != 200) {
							showShortToast("" + result.getMessage());
						}else{
							showShortToast("点赞成功！");
							// The count shown is the loaded model's value plus one, computed
							// locally rather than re-read. Disabling the view blocks a second like
							// from this screen; a later getDate resets the text but not the
							// enabled state.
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
				PlayerGoodCmd commandGood = new PlayerGoodCmd(search,callback, url);
				CmdInvoker.runCmd(commandGood);
			}
			
		});
		comment_txt = (TextView) view.findViewById(R.id.comment_txt);
		// Unlike the header widgets, the comment box and send button are looked up in the
		// activity's own layout, so they do not scroll with the list.
		et_comment_content = (EditText)findViewById(R.id.et_comment_content);
		btn_comment= (Button) findViewById(R.id.btn_comment);
		btn_comment.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Only an empty string is rejected; text made only of spaces is still sent.
				if (et_comment_content.getText()==null||"".equals(et_comment_content.getText().toString())){
					showShortToast(R.string.comment_null);
				}else{
				String url = UrlList.PLAYER_ADD_COMMENT;
				UserShowCommentModel search = new UserShowCommentModel();
				search.setShowid(model.getId());
				search.setUserid(MainApplication.instance().getCurrentUser().getId());
				search.setContent(et_comment_content.getText().toString());
				AjaxCallBack<ResultModel> callback = new AjaxCallBack<ResultModel>() {
					@Override
					public void onSuccess(ResultModel result) {
						dismissProgressDialog();
						if (result.getStatus() != 200) {
							showShortToast("" + result.getMessage());
						}else{
							showShortToast("评论成功！");
							// The count is bumped in the loaded model, not re-read from the
							// server, so each comment adds one.
							model.setComment(model.getComment()+1);
							comment_txt.setText(" "+model.getComment());
							// Resetting page to the first page makes getList replace the list
							// rather than append, so the new comment appears in a fresh first
							// page.
							page=iniPage;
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
				PlayerCommentCmd commandComment = new PlayerCommentCmd(search,callback, url);
				CmdInvoker.runCmd(commandComment);
			}
			}
			
		});
		mListView = (LazyListView) findViewById(R.id.lazyListView);
		// The header is added before the adapter is set.
		mListView.addHeaderView(view);
		mListView.setOnItemClickListener(this);
		// Load-more stays off until a load finds that more pages remain.
		mListView.setPullLoadEnable(false);
		mListView.setLazyListViewListener(this);
		// 设置适配器
		mAdapter = new PlayerCommentListAdapter(this, fb);
		mListView.setAdapter(mAdapter);
		mListView.loadStandard();
	}

	protected PlayerDetailCmd command;

	/**
	 * pageIndex is not read; the request carries only the post id. A successful result fills the
	 * header and treats the post's embedded comment list as the first page, using the same paging
	 * steps as getList.
	 */
	protected void getDate(int pageIndex) {
		String url = UrlList.PLAYER_DETAIL;
		DefaultRequestModel search = new DefaultRequestModel();
		search.setId(id);
		AjaxCallBack<ResultModel<UserShowModel>> callback = new AjaxCallBack<ResultModel<UserShowModel>>() {
			@Override
			public void onFailure(Throwable t, String strMsg) {
				Logs.e(TAG, strMsg);
				showShortToast(R.string.communicate_wrong);
				completeLoad();
			}

			@Override
			public void onSuccess(ResultModel<UserShowModel> result) {
				if (result == null) {
					showShortToast(R.string.jsonnull);
					completeLoad();
				} else if (result.getStatus() != 200) {
					showShortToast(Cons.ServerErr_pre+result.getMessage());
					completeLoad();
				} else {
					// A null result with status 200 clears the comments but leaves the header
					// showing whatever was loaded before.
					if (result.getResult() == null) {
						mAdapter.clearList();
						mAdapter.notifyDataSetChanged();
						completeLoad();
					} else {
						model = result.getResult();
						if (model!=null){
							time_txt.setText(""+TimeUtil.getLastTime(model.getCreate_time()));
							title_txt.setText(""+model.getNickname());
							content_txt.setSingleLine(false);
							content_txt.setText(""+model.getContent());
							fb.display( head_img,""+model.getFigureurl());
							good_txt.setText(" "+model.getGood());
							comment_txt.setText(" "+model.getComment());
							fb.display( img,""+model.getImgurl());
							// items is replaced only when a model arrives, and this is the same
							// field that getList overwrites.
							items = model.getCommentList();
						}
						// On the first page an empty list clears the adapter and returns early, so
						// list visibility and paging state stay unchanged. On later pages it only
						// turns load-more off and goes on.
						if (items == null || items.isEmpty()) {
							if (page == iniPage) {
								completeLoad();
								mAdapter.clearList();
								mAdapter.notifyDataSetChanged();
								return;
							} else {
								mListView.setPullLoadEnable(false);
							}
						}
						// Example: 10000 % 20 is 0, so totalPage = 10000 / 20 = 500; a remainder
						// would add one more page.
						if (page == iniPage) {
							if (totalCount % pageCount == 0) {
								totalPage = totalCount / pageCount;
							} else {
								totalPage = totalCount / pageCount + 1;
							}
						}
						mListView.setVisibility(View.VISIBLE);
						// On the first page, or past the last one, the list is replaced. While
						// more pages remain, page advances, e.g. from 1 to 2, so the next
						// onLoadMore asks for page 2.
						if (page == iniPage || page > totalPage) {
							mAdapter.clearList();
							mAdapter.setItems(items);
							if (page < totalPage) {
								page++;
								mListView.setPullLoadEnable(true);
							}
						} else {
							// When appending, load-more is enabled only if this page had items and
							// is switched off on reaching totalPage. page still advances in both
							// cases.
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
			}
		};
		command = new PlayerDetailCmd(search, callback, url);
		CmdInvoker.runCmd(command);
	}

	@Override
	public void onRefresh() {
		page = iniPage;
		getDate(page);
	}

	/**
	 * Called on every exit path of both callbacks so the pull-to-refresh and load-more indicators
	 * stop.
	 */
	protected void completeLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		// Uses page as already advanced by the last successful load, not a freshly incremented
		// value.
		getList(page);
	}

	protected void getList(int pageIndex) {
		String url = UrlList.PLAYER_COMMENT;
		DefaultPageRequestModel search = new DefaultPageRequestModel();
		search.setId(id);
		// Each request asks the server for 10 comments, while totalPage is computed from
		// pageCount, which is 20.
		search.setCount(10);
		search.setPage(pageIndex);
		AjaxCallBack<ResultModel<List<UserShowCommentModel>>> callback = new AjaxCallBack<ResultModel<List<UserShowCommentModel>>>() {
			@Override
			public void onFailure(Throwable t, String strMsg) {
				Logs.e(TAG, strMsg);
				showShortToast(R.string.communicate_wrong);
				completeLoad();
			}

			@Override
			public void onSuccess(ResultModel<List<UserShowCommentModel>> result) {
				if (result == null) {
					showShortToast(R.string.jsonnull);
					completeLoad();
				} else if (result.getStatus() != 200) {
					showShortToast(Cons.ServerErr_pre+result.getMessage());
					completeLoad();
				} else {
					if (result.getResult() == null) {
						mAdapter.clearList();
						mAdapter.notifyDataSetChanged();
						completeLoad();
					} else {
						// Overwrites the shared items field, so the empty check and the append
						// below see only this page's comments.
						items = result.getResult();
						if (items == null || items.isEmpty()) {
							if (page == iniPage) {
								completeLoad();
								mAdapter.clearList();
								mAdapter.notifyDataSetChanged();
								return;
							} else {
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
							// Same append rules as in getDate: load-more stays on only for a
							// non-empty page below totalPage, and page advances either way.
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
			}
		};
		PlayerCommentListCmd commandCommentList = new PlayerCommentListCmd(search,callback, url);
		CmdInvoker.runCmd(commandCommentList);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		parent.getAdapter().getItem(position);
	}

	/**
	 * Takes a View so its signature fits an android:onClick handler; it simply closes the screen.
	 */
	public void back(View v) {
		finish();
	}

}
