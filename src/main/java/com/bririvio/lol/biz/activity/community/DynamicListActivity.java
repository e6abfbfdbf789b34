/*
 * Paged, pull-to-refresh list of dynamics, optionally filtered to one user by an "id" intent
 * extra. Pull-to-refresh resets page to 1 and fetches it, and load-more fetches whatever page
 * currently holds. The success callback is the only place that advances page, replaces or appends
 * adapter items, and turns load-more on or off. Each result path ends in completeLoad so the
 * list's refresh and load indicators stop. Tapping a row opens a detail screen chosen by the
 * item's type.
 */
package com.bririvio.lol.biz.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.bririvio.lol.R;
import com.bririvio.lol.adapter.DynamicListAdapter;
import com.bririvio.lol.bean.requestModel.UserDefaultRequestModel;
import com.bririvio.lol.bean.responseModel.UserHistoryModel;
import com.bririvio.lol.biz.activity.BaseActivity;
import com.bririvio.lol.biz.activity.video.download.bean.DownloadConstBean;
import com.bririvio.lol.command.DynamicListCmd;
import com.bririvio.lol.util.Cons;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.UrlList;
import com.bririvio.lol.widget.listview.LazyListView;

import java.util.ArrayList;
import java.util.List;

import lazy.json.ResultModel;
import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

import net.tsz.afinal.FinalBitmap;

public class DynamicListActivity extends BaseActivity implements
        LazyListView.ILazyListViewListener, AdapterView.OnItemClickListener, DownloadConstBean {

    /**
     * Holds the latest command so it stays referenced while the request runs.
     */
    protected DynamicListCmd command;
    private LazyListView mListView;
    private DynamicListAdapter mAdapter;
    private FinalBitmap fb;
    View view;
    /**
     * Replaced wholesale by each successful response, so it holds only the latest page, not the
     * whole list.
     */
    protected List<UserHistoryModel> items = new ArrayList<UserHistoryModel>();

    private String TAG = "DynamicListActivity";

    /**
     * page is the next page to request; the success handler advances it after each page is
     * accepted.
     */
    protected final Integer iniPage = 1;
    protected Integer page = iniPage;
    /**
     * Never changed here, so totalPage always works out to 10000 / 20 = 500.
     */
    protected Integer totalCount = 10000;
    protected Integer totalPage = iniPage;
    /**
     * The page total uses 20 per page, while each request asks for 10 items.
     */
    protected final Integer pageCount = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_list_activity);
        init();
    }

    /**
     * Pull-to-refresh starts on and load-more starts off; load-more is only turned on after the
     * first page shows more pages exist.
     */
    private void init() {
        fb = FinalBitmap.create(DynamicListActivity.this);
        mListView = (LazyListView) findViewById(R.id.lazyListView);
        mListView.setOnItemClickListener(this);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setLazyListViewListener(this);
        mAdapter = new DynamicListAdapter(DynamicListActivity.this, fb);
        mListView.setAdapter(mAdapter);
        mListView.loadStandard();
    }

    /**
     * 获取动态列表
     */
    protected void getList(final int pageIndex) {
        String url = UrlList.DYNAMIC_LIST;
        UserDefaultRequestModel search = new UserDefaultRequestModel();
        // Each request asks for 10 items of the given page.
        search.setCount(10);
        search.setPage(pageIndex);
        // -1 marks "no extra", so without an id the request is not filtered to one user and a real
        // id of -1 cannot be passed.
        if (getIntent().getIntExtra("id", -1) != -1) {
            search.setUserid(getIntent().getIntExtra("id", -1));
        }
        AjaxCallBack<ResultModel<List<UserHistoryModel>>> callback = new AjaxCallBack<ResultModel<List<UserHistoryModel>>>() {

            @Override
            public void onFailure(Throwable t, String strMsg) {
                Logs.e(TAG, strMsg);
                showShortToast(R.string.communicate_wrong);
                completeLoad();
            }

            @Override
            public void onSuccess(ResultModel<List<UserHistoryModel>> result) {
                // A response to a page no longer asked for (a refresh restarted from page 1
                // meanwhile) is dropped.
                if (pageIndex != page) {
                    return;
                }
                if (result == null) {
                    showShortToast(R.string.jsonnull);
                    completeLoad();
                    return;
                }
                if (result.getStatus() == 200) {
                    // A null result clears whatever the list showed before.
                    if (result.getResult() == null) {
                        showShortToast(R.string.search_null);
                        mAdapter.clearList();
                        mAdapter.notifyDataSetChanged();
                        completeLoad();
                        return;
                    }

                    items = result.getResult();
                    if (items == null || items.isEmpty()) {
                        // Both sides are Integer, so == compares references; it holds for page 1
                        // because autoboxed 1 is the shared cached instance.
                        if (page == iniPage) {
                            showShortToast(getString(R.string.search_null));
                            completeLoad();
                            mAdapter.clearList();
                            mAdapter.notifyDataSetChanged();
                            return;
                        } else {
                            // An empty later page turns load-more off, then falls through and
                            // appends nothing.
                            mListView.setPullLoadEnable(false);
                        }
                    }
                    if (page == iniPage) {
                        // Ceiling division: 10000 % 20 == 0 gives 500 pages, while a total of
                        // 10010 would give 500 + 1 = 501.
                        if (totalCount % pageCount == 0) {
                            totalPage = totalCount / pageCount;
                        } else {
                            totalPage = totalCount / pageCount + 1;
                        }
                    }
                    mListView.setVisibility(View.VISIBLE);
                    // The first page, or a page past totalPage, replaces the list. For page 1 of
                    // 500, the list is replaced, page becomes 2 and load-more turns on.
                    if (page == iniPage || page > totalPage) {
                        mAdapter.clearList();
                        mAdapter.setItems(items);
                        if (page < totalPage) {
                            page++;
                            mListView.setPullLoadEnable(true);
                        }
                    } else {
                        // Later pages append. On page 500 of 500, load-more turns off and page
                        // still advances to 501, so a further load-more takes the replace branch.
                        mListView.setPullLoadEnable(!items.isEmpty());
                        mAdapter.addItems(items);
                        if (page.intValue() == totalPage.intValue()) {
                            mListView.setPullLoadEnable(false);
                        }
                        page++;
                    }
                    mAdapter.notifyDataSetChanged();
                    completeLoad();
                } else {
                    // A non-200 status shows the server message after a fixed prefix and leaves
                    // the list unchanged.
                    showShortToast(Cons.ServerErr_pre + result.getMessage());
                    completeLoad();
                }
            }

        };
        command = new DynamicListCmd(search, callback, url);
        CmdInvoker.runCmd(command);
    }


    @Override
    public void onRefresh() {
        // Resetting page here makes any response still pending for a higher page fail the
        // pageIndex check and be dropped.
        page = iniPage;
        getList(page);
    }

    /**
     * Stops both indicators whichever one was running, so every callback path can call it the same
     * way.
     */
    protected void completeLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    @Override
    public void onLoadMore() {
        // Requests the page the last success already advanced to; nothing here stops a second call
        // before that one returns.
        getList(page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Positions with no adapter item are ignored.
        if (parent.getAdapter().getItem(position) == null) {
            return;
        }
        UserHistoryModel item = (UserHistoryModel) parent
                .getItemAtPosition(position);
        if (item == null) {
            return;
        }
        // Type 1 opens the player detail screen and type 2 the team detail screen, each passing
        // dataid as "id"; any other type does nothing.
        if (item.getType() == 1) {
            startActivity(new Intent(DynamicListActivity.this, PlayerDetailActivity.class).putExtra("id", item.getDataid()));
        } else if (item.getType() == 2) {
            startActivity(new Intent(DynamicListActivity.this, GameTeamDetailActivity.class).putExtra("id", item.getDataid()));
        }

    }

    /**
     * The public void back(View) signature is the form an XML onClick attribute needs.
     */
    public void back(View v) {
        finish();
    }

}
