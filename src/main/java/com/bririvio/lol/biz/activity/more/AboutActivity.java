/*
 * Builds its layout in code rather than from a layout file: the title bar from
 * WebActivity.titleBar, then a centred column with the app's icon, label and version. The version
 * comes from the package manager; if the lookup fails, the stack trace is printed and the version
 * line shows only its prefix.
 */
package com.bririvio.lol.biz.activity.more;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * About screen: the app's icon, name and version (read from the package), under a title bar with
 * a back control.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		PackageManager pm = getPackageManager();
		String version = "";
		try {
			version = pm.getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(WebActivity.titleBar(this, "关于"));

		LinearLayout body = new LinearLayout(this);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setGravity(Gravity.CENTER_HORIZONTAL);
		// 40 dp in pixels; at density 2.0 this is 80 px of top padding, and the name's pad / 4
		// becomes 20 px.
		int pad = (int) (40 * getResources().getDisplayMetrics().density);
		body.setPadding(0, pad, 0, 0);

		ImageView icon = new ImageView(this);
		icon.setImageDrawable(getApplicationInfo().loadIcon(pm));
		body.addView(icon);

		TextView name = new TextView(this);
		name.setText(getApplicationInfo().loadLabel(pm));
		name.setTextColor(Color.BLACK);
		name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		name.setPadding(0, pad / 4, 0, 0);
		body.addView(name);

		TextView versionTxt = new TextView(this);
		versionTxt.setText("版本：" + version);
		versionTxt.setTextColor(Color.GRAY);
		body.addView(versionTxt);

		// Height 0 with weight 1 lets the body take all the space under the title bar.
		root.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);
	}
}
