/*
 * Screen that shows one news article: it reads the id from the launching intent, asks the server
 * for that article, and fills in the title, source and time labels. The article body comes back as
 * escaped HTML, and it is unescaped and shown in a WebView. Loading runs through NewsDetailCmd on
 * CmdInvoker, and the AjaxCallBack updates the UI once the call finishes. A progress dialog shows
 * from the moment the request is sent until either callback runs.
 */
package com.bririvio.lol.biz.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.bririvio.lol.R;
import com.bririvio.lol.bean.requestModel.NewsRequestModel;
import com.bririvio.lol.bean.responseModel.NewsModel;
import com.bririvio.lol.command.NewsDetailCmd;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.UrlList;

import lazy.json.ResultModel;
import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

public class NewsDetailActivity extends BaseActivity {
    private WebView webview;
    private TextView news_title_txt, news_source_txt, news_time_txt;
    private String contentHtml;
    /**
     * Parsed once from the intent in onCreate and used only to build the request.
     */
    private int newsID;
    /**
     * Holds the latest command so it stays referenced while the request runs.
     */
    private NewsDetailCmd command;
    private final String TAG = "NewsDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsdetail_activity);
        webview = (WebView) findViewById(R.id.webview);
        // SINGLE_COLUMN layout makes the WebView fit content to the screen width instead of
        // needing sideways scrolling.
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The id arrives as a string extra; when it is absent nothing loads and the screen stays
        // empty, and a non-numeric value makes parseInt throw.
        if (getIntent().getStringExtra("newsID") != null) {
            newsID = Integer.parseInt(getIntent().getStringExtra("newsID"));
            loadContent(newsID);
        }
    }

    /**
     * 获取详情
     */
    private void loadContent(int id) {
        NewsRequestModel search = new NewsRequestModel();
        String url = UrlList.DETAIL;
        search.setId(id);
        // Dismissed in both onFailure and onSuccess, so every finished request closes the dialog.
        showProgressDialog("正在努力加载...");
        AjaxCallBack<ResultModel<NewsModel>> callback = new AjaxCallBack<ResultModel<NewsModel>>() {

            @Override
            public void onFailure(Throwable t, String strMsg) {
                dismissProgressDialog();
                showShortToast(R.string.communicate_wrong);

            }

            @Override
            public void onSuccess(ResultModel<NewsModel> result) {
                dismissProgressDialog();
                if (result == null) {
                    showShortToast(R.string.jsonnull);
                    return;
                }
                // Any status other than 200 only dismisses the dialog, with no toast and no
                // content.
                if (result.getStatus() == 200) {
                    if (result.getResult() == null) {
                        showShortToast(R.string.search_null);
                        return;
                    }
                    NewsModel model = result.getResult();
                    if (model == null) {
                        showShortToast(getString(R.string.search_null));
                        return;
                    }
                    // The header views are looked up on each success rather than in onCreate, so
                    // they are found only once a request has succeeded.
                    news_title_txt = (TextView) findViewById(R.id.news_title_txt);
                    news_source_txt = (TextView) findViewById(R.id.news_source_txt);
                    news_time_txt = (TextView) findViewById(R.id.news_time_txt);
                    news_title_txt.setText(model.getTitle());
                    news_source_txt.setText("来源：" + model.getSource());
                    news_time_txt.setText("发布时间：" + model.getDate());
                    contentHtml = model.getContent();
                    // The prepended style caps images at the view width, so wide pictures scale
                    // down instead of overflowing.
                    contentHtml = "<style>img{max-width:100%}</style>" + contentHtml;
                    // Logged before unescaping, so the log shows the raw escaped body with the
                    // style in front.
                    Logs.d(TAG, contentHtml);
                    // The escaped entities are replaced whole; &amp; goes last, so that an
                    // ampersand the content itself escapes stays one.
                    contentHtml = contentHtml.replaceAll("&quot;", "\"");
                    contentHtml = contentHtml.replaceAll("&lt;", "<");
                    contentHtml = contentHtml.replaceAll("&gt;", ">");
                    // Non-breaking space entities are deleted outright rather than turned into
                    // spaces.
                    contentHtml = contentHtml.replaceAll("&nbsp;", "");
                    contentHtml = contentHtml.replaceAll("&amp;", "&");
                    // With a null base URL, relative links and image paths in the content have
                    // nothing to resolve against.
                    webview.loadDataWithBaseURL(null, contentHtml, "text/html", "utf-8", null);
                }
            }
        };
        command = new NewsDetailCmd(search, callback, url);
        CmdInvoker.runCmd(command);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void back(View v) {
        finish();
    }
}
