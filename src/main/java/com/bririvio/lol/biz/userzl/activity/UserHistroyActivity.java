/*
 * Shows a player's match history in a WebView. onCreate builds a list URL from the region, name
 * and hero extras and calls loadContent, which fetches the HTML through a command run by
 * CmdInvoker. On success, getHtmlObject removes two javascript call prefixes and renders the page.
 * Link taps also go through loadContent instead of being loaded by the WebView. isBack records
 * whether a detail page is shown, so Back returns to the saved list URL.
 */
package com.bririvio.lol.biz.userzl.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bririvio.lol.R;
import com.bririvio.lol.biz.activity.BaseActivity;
import com.bririvio.lol.command.UserPersonDuowanCmd;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

/**
 * 用户历史战绩
 *
 */
public class UserHistroyActivity extends BaseActivity {
	private final String TAG = "UserHistroyActivity";
	private UserPersonDuowanCmd command;
	private WebView webview;
	private String pageUrl;
	private TextView page_title;

	private int newsID;
	private String region, personname, hero, oldPageUrl;//历史战绩中转

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_none_activity);
		this.region = getIntent().getStringExtra("region");
		this.personname = getIntent().getStringExtra("personname");
		this.hero = getIntent().getStringExtra("hero");
		
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 设置自适应屏幕
		webview.getSettings().setJavaScriptEnabled(true);
		page_title = (TextView) findViewById(R.id.page_title);
		page_title.setText("比赛记录");
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("X-Requested-With", "");
		headerMap.put("dw-ua", "lolbox&2.0.9b-209&adr&duowan");
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Storing the URL and refetching through the command keeps every page on the same
				// fetch-and-strip path; returning true stops the WebView loading it directly.
				pageUrl = url;
				loadContent();
				return true;
			}
		});
		try {
			// oldPageUrl keeps the list URL for the Back key; hero is "" or a hero name, as passed
			// by HeroPlayerDetailActivity.
			oldPageUrl = pageUrl = "http://zdl.mbox.duowan.com/phone/matchListNew.php?sn="
					+ URLEncoder.encode(region, "UTF-8")
					+ "&pn="
					+ URLEncoder.encode(personname, "UTF-8")
					+ "&v=220&hero="
					+ URLEncoder.encode(hero, "UTF-8")
					+ "&timestamp=" + "1429174707";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logs.d(TAG, region);
		Logs.d(TAG, personname);
		Logs.d(TAG, hero);
		Logs.d(TAG, pageUrl);
		loadContent();
	}

	private void loadContent() {
		showProgressDialog("正在努力加载...");
		AjaxCallBack<String> callback = new AjaxCallBack<String>() {
			@Override
			public void onFailure(final Throwable t, final String strMsg) {
				dismissProgressDialog();
				showShortToast(R.string.communicate_wrong);
			}

			@Override
			public void onSuccess(final String result) {
				dismissProgressDialog();
				if (result == null) {
					showShortToast(R.string.jsonnull);
					return;
				}
				getHtmlObject(result);
			}
		};
		Logs.d(TAG, "url = " + pageUrl);
		// A URL containing matchDetailNew counts as a detail page: isBack becomes false and its
		// prefix is replaced with another detail endpoint. Any other URL counts as the list.
		if (pageUrl.contains("matchDetailNew")) {
			isBack = false;
			pageUrl = pageUrl.replace(
					"http://zdl.mbox.duowan.com/phone/matchDetailNew.php?lolboxAction=toMatchDetail&",
					"http://lolbox.duowan.com/phone/matchDetail20.php?");
		} else {
			isBack = true;
		}
		Logs.d(TAG, "url = " + pageUrl);
		command = new UserPersonDuowanCmd(callback, pageUrl);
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

	public void getHtmlObject(String htmlValue) {
		htmlValue = htmlValue.replace("javascript:lolbox.openHeroDetailActivity", "");
		htmlValue = htmlValue.replace("javascript:lolbox.openZBItemActivity", "");
		// A null base URL means relative links in the page are not resolved against the source
		// host.
		webview.loadDataWithBaseURL(null, htmlValue, "text/html", "utf-8", null);
	}

	/**
	 * It starts true, so Back on the first list page leaves the activity normally.
	 */
	private boolean isBack = true;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on a detail page reloads the saved list URL and consumes the key; loadContent then
		// sets isBack true again, because that URL has no matchDetailNew.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && !StringUtil.isNullOrEmpty(oldPageUrl) && !isBack) {
			pageUrl = oldPageUrl;
			loadContent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
