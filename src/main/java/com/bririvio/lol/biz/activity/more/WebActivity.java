/*
 * Builds its layout in code: the shared title bar above a WebView that fills the rest of the
 * screen. JavaScript is enabled, and a plain WebViewClient keeps navigation inside the view.
 * titleBar is static with package access, so other screens in this package, such as the about
 * screen, reuse the same bar.
 */
package com.bririvio.lol.biz.activity.more;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the web page at extra "url" under a title bar with the extra "title" and a back control.
 * Links open in the same view; back returns through the pages first, then closes the screen.
 */
public class WebActivity extends Activity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// A missing title extra gives null, which titleBar shows as an empty title.
		root.addView(titleBar(this, getIntent().getStringExtra("title")));
		webView = new WebView(this);
		// Height 0 with weight 1 makes the WebView take all the height under the bar.
		root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);

		webView.getSettings().setJavaScriptEnabled(true);
		// Without a WebViewClient, a link click would hand the address to an external browser; the
		// default client loads it in this view.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	/** A bar with a "返回" control that closes activity and the title in its middle. */
	static View titleBar(final Activity activity, String title) {
		float density = activity.getResources().getDisplayMetrics().density;
		// 12 dp padding and a 48 dp minimum height; at density 1.5 these are 18 px and 72 px.
		int pad = (int) (12 * density);
		LinearLayout bar = new LinearLayout(activity);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(Color.rgb(0x22, 0x22, 0x22));
		bar.setMinimumHeight((int) (48 * density));

		TextView back = new TextView(activity);
		back.setText("返回");
		back.setTextColor(Color.WHITE);
		back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		back.setPadding(pad, pad, pad, pad);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		bar.addView(back);

		TextView titleTxt = new TextView(activity);
		titleTxt.setText(title == null ? "" : title);
		titleTxt.setTextColor(Color.WHITE);
		titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleTxt.setGravity(Gravity.CENTER);
		titleTxt.setSingleLine(true);
		// Width 0 with weight 1 lets the title fill the space between back and the right spacer.
		bar.addView(titleTxt, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		// 右侧留出与返回同宽的空白，使标题居中
		back.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// back is measured up front because the bar has not been laid out yet; the spacer gets
		// that width and a height of 1 px.
		bar.addView(new View(activity), new LinearLayout.LayoutParams(back.getMeasuredWidth(), 1));
		return bar;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the screen stays open while the WebView still has
		// pages to go back to.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Destroys the WebView before super so its resources are freed with the screen; webView
		// must not be used after this.
		webView.destroy();
		super.onDestroy();
	}
}
