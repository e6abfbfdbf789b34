/*
 * Shows one player's profile. onCreate reads the region and player name from the launching Intent,
 * binds the views and starts Loadhtml. Loadhtml posts a request built from those two values on a
 * background thread, and Jsoup parses the HTML it gets back. onPostExecute then fills the header
 * texts and adds one progress-ring row per table row and per ranked entry found in inline scripts,
 * plus a clickable icon per most-used hero. The "all records" text and each hero icon open
 * UserHistroyActivity with the same region and name, plus either an empty hero name or the icon's
 * hero.
 */
package com.bririvio.lol.biz.userzl.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvio.lol.R;
import com.bririvio.lol.biz.activity.BaseActivity;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.widget.RoundProgressBar;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Date;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HeroPlayerDetailActivity extends BaseActivity {

	/**
	 * Both values come from Intent extras in onCreate; they are used in the request URL and
	 * forwarded unchanged to UserHistroyActivity.
	 */
	String region, personname;

	LayoutInflater inflate;
	Document doc;

	ImageView user_iv;
	TextView user_level, game_name, user_sn;
	TextView user_zdl, user_paiwei, user_dw, user_good;
	TextView battlewin_count, all_record;
	LinearLayout ll_wrap;// 所有的视图
	TextView totalScore, eloScore, winRatioScore, winBattleScore;
	TextView hero_tips;
	LinearLayout hero_wrap;
	LinearLayout zdl_ll;

	/**
	 * fb and loadingBitmap are created in onCreate before Loadhtml starts, because onPostExecute
	 * passes both to every image display call.
	 */
	FinalBitmap fb;
	private Bitmap loadingBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_lyl_match_detail);

		fb = FinalBitmap.create(this);
		loadingBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.img_default_big);
		inflate = getLayoutInflater();

		this.region = getIntent().getStringExtra("region");
		this.personname = getIntent().getStringExtra("personname");
		Logs.e("==", this.region + "");

		// initView must run before the task starts so that onPostExecute finds every view field
		// already assigned.
		initView();

		new Loadhtml().execute("");

	}

	private void initView() {
		this.user_iv = (ImageView) findViewById(R.id.user_iv);
		this.user_level = (TextView) findViewById(R.id.user_level);
		this.game_name = (TextView) findViewById(R.id.game_name);
		this.user_sn = (TextView) findViewById(R.id.user_sn);
		// 组队力
		this.zdl_ll = (LinearLayout) findViewById(R.id.zdl_ll);
		this.user_zdl = (TextView) findViewById(R.id.user_zdl);
		this.user_paiwei = (TextView) findViewById(R.id.user_paiwei);
		this.user_dw = (TextView) findViewById(R.id.user_dw);
		this.user_good = (TextView) findViewById(R.id.user_good);

		this.battlewin_count = (TextView) findViewById(R.id.battlewin_count);
		this.all_record = (TextView) findViewById(R.id.all_record);// 全部战绩

		this.totalScore = (TextView) findViewById(R.id.totalScore);
		this.eloScore = (TextView) findViewById(R.id.eloScore);
		this.winRatioScore = (TextView) findViewById(R.id.winRatioScore);
		this.winBattleScore = (TextView) findViewById(R.id.winBattleScore);

		ll_wrap = (LinearLayout) findViewById(R.id.ll_wrap);
		hero_tips = (TextView) findViewById(R.id.hero_tips);
		hero_wrap = (LinearLayout) findViewById(R.id.hero_wrap);
		// The empty hero extra makes UserHistroyActivity send an empty hero parameter, unlike the
		// hero icons below, which pass the icon's alt text.
		this.all_record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(HeroPlayerDetailActivity.this,
						UserHistroyActivity.class)
						.putExtra("personname", personname)
						.putExtra("region", region).putExtra("hero", ""));
			}
		});

	}

	/**
	 * Reads the response one byte at a time into a buffer that starts at 500 bytes and grows, then
	 * decodes it as GBK; a malformed URL or any read or decode failure returns "".
	 */
	public String getHtmlString(String urlString) {
		String str = "";
		URL url = null;
		try {
			url = new URL(urlString);
		} catch (Exception e) {
			return str;
		}
		try {
			URLConnection ucon = url.openConnection();
			InputStream instr = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(instr);
			ByteArrayBuffer baf = new ByteArrayBuffer(500);
			int current = 0;
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
			str = EncodingUtils.getString(baf.toByteArray(), "gbk");

		} catch (Exception e) {
			str = "";
		}
		return str;
	}

	public void back(View v) {
		finish();
	}

	/**
	 * onPreExecute shows the dialog, doInBackground fills this task's own doc field (not the
	 * activity's), and onPostExecute, on the UI thread, reads that doc to build the views and then
	 * closes the dialog.
	 */
	class Loadhtml extends AsyncTask<String, String, String> {
		ProgressDialog bar;
		Document doc;

		@Override
		protected String doInBackground(final String... params) {
			try {
				// The current time in milliseconds is appended as the timestamp; the 5000 ms
				// timeout or any IOException leaves doc null, so the first doc call in
				// onPostExecute throws and the catch-all skips every fill.
				doc = Jsoup
						.connect(
								"http://zdl.mbox.duowan.com/phone/playerDetailNew.php?lolboxAction=toPlayerDetail&sn="
										+ URLEncoder.encode(region, "UTF-8")
										+ "&pn="
										+ URLEncoder.encode(personname, "UTF-8")
										+ "&sk=&v=&timestamp="
										+ new Date().getTime()).timeout(5000)
						.post();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;

		}

		@Override
		protected void onPostExecute(String result) {

			try {
				// The first element whose src contains "/profileIcon/" supplies the avatar; absUrl
				// resolves a relative src against the page's base URI.
				Elements es_profileIcon = doc
						.getElementsByAttributeValueContaining("src",
								"/profileIcon/");
				Logs.e("HeroPlayerDetailActivity", "==" + es_profileIcon.size());
				if (es_profileIcon != null && es_profileIcon.size() > 0) {
					fb.display(user_iv, es_profileIcon.get(0).absUrl("src"),
							loadingBitmap);
				}

				Element es_level = doc.getElementById("level");
				if (es_level != null) {
					user_level.setText("LV" + es_level.text());
				}
				// These lookups assume the ids exist; a missing one throws into the catch below,
				// and every later section is then left as laid out.
				Element es_pn = doc.getElementById("pn");
				game_name.setText(es_pn.text() + "");

				Elements es_sn = doc.getElementsByClass("current-server");
				user_sn.setText(es_sn.text() + "");

				Element es_zdl = doc.getElementById("zdl");
				user_zdl.setVisibility(View.VISIBLE);
				user_zdl.setText(es_zdl.text() + "");

				Element es_good = doc.getElementById("good");
				user_good.setText("被赞：" + es_good.text() + "次");

				Element es_dw = doc.getElementById("zdl");
				user_dw.setText("被拉黑：" + es_dw.text() + "次");
				Elements es_battlewin = doc.getElementsByClass("battlewin-count");
				// Keeps only the text before the first "欢迎", or the whole text when it is absent.
				String text = es_battlewin.get(0).text();
				int index_text = text.indexOf("欢迎");
				text = index_text < 0 ? text : text.substring(0, index_text);
				battlewin_count.setText(text + "");

				// The four class lists are read in parallel by index. The loop size comes from
				// col-1, so col-2 to col-4 need at least as many entries.
				Elements es_model_1s = doc.getElementsByClass("col-1");
				Elements es_model_2s = doc.getElementsByClass("col-2");
				Elements es_model_3s = doc.getElementsByClass("col-3");
				Elements es_model_4s = doc.getElementsByClass("col-4");

				for (int i = 0; i < es_model_1s.size(); i++) {
					View v = inflate.inflate(R.layout.fragment_match_item, null);

					RoundProgressBar rb = (RoundProgressBar) v.findViewById(R.id.roundProgressBar1);

					TextView tv_titile = (TextView) v.findViewById(R.id.tv_title);
					TextView tv_info = (TextView) v.findViewById(R.id.tv_info);
					// A col-2 text of "65%" becomes "65" and progress 65; a value such as "65.5%"
					// throws NumberFormatException, which ends the whole fill.
					rb.setProgress(Integer.parseInt(es_model_2s.get(i).text()
							.replace("%", "")
							+ ""));
					tv_titile.setText(es_model_1s.get(i).text() + "");
					tv_info.setText("胜场：" + es_model_3s.get(i).text() + " 失败："
							+ es_model_4s.get(i).text() + " 胜率："
							+ es_model_2s.get(i).text());
					ll_wrap.addView(v);
				}

				// 从页面脚本中解析组队力和排位数据
				Elements allElements = doc.getAllElements();
				// Only script elements are examined; script and script2 start as two copies
				// because each branch below cuts its own substring.
				for (int i = 0; i < allElements.size(); i++) {
					if (allElements.get(i).nodeName().equals("script")) {
						String script = allElements.get(i).toString();
						String script2 = allElements.get(i).toString();
						if (script.contains("zdl_tab")) {
							// For example, "zdl_tab ... <li><span class="col-1">1200</span><span
							// class="col-2">50%</span></li>" is cut to the text before "</li>",
							// stripped to "1200</span>50%</span>", and split into ["1200", "50%"],
							// since split drops trailing empty strings.
							int index = script.indexOf("zdl_tab");
							script = script.substring(index, script.length());
							index = script.indexOf("<li>");
							int index2 = script.indexOf("</li>");
							script = script.substring(index, index2);
							script = script.replace("<li>", "")
									.replace("<span class=\"col-1\">", "")
									.replace("<span class=\"col-2\">", "")
									.replace("<span class=\"col-3\">", "")
									.replace("<span class=\"col-4\">", "");
							String[] values = script.split("</span>");
							if (values != null) {
								// The header fields fill in order for as many pieces as exist;
								// more than four pieces fill none of them.
								switch (values.length) {
								case 1:
									totalScore.setText(values[0]);
									break;
								case 2:
									totalScore.setText(values[0]);
									eloScore.setText(values[1]);
									break;
								case 3:
									totalScore.setText(values[0]);
									eloScore.setText(values[1]);
									winRatioScore.setText(values[2]);
									break;
								case 4:
									totalScore.setText(values[0]);
									eloScore.setText(values[1]);
									winRatioScore.setText(values[2]);
									winBattleScore.setText(values[3]);
									break;

								default:
									break;
								}
							}

						}

						// The rank block runs from "id == 'rank_tab'" to the first "zdl_tab" in
						// the script, so it assumes that marker appears later; otherwise substring
						// throws.
						if (script2.contains("id == 'rank_tab'")) {
							int index = script2.indexOf("id == 'rank_tab'");
							int index2 = script2.indexOf("zdl_tab");
							script2 = script2.substring(index, index2);

							Logs.d("html", script2);

							index = script2.indexOf("<li>");
							index2 = script2.indexOf("</li>");
							// A block containing "无" ("none") adds no row; otherwise only the
							// first li entry is parsed.
							if (!script2.contains("无")) {
								script2 = script2.substring(index, index2);
								script2 = script2.replace("<li>", "")
										.replace("<span class=\"col-1\">", "")
										.replace("<span class=\"col-2\">", "")
										.replace("<span class=\"col-3\">", "")
										.replace("<span class=\"col-4\">", "");
								String[] values = script2.split("</span>");
								View v = inflate.inflate(
										R.layout.fragment_match_item, null);

								RoundProgressBar rb = (RoundProgressBar) v
										.findViewById(R.id.roundProgressBar1);

								TextView tv_titile = (TextView) v
										.findViewById(R.id.tv_title);
								TextView tv_info = (TextView) v
										.findViewById(R.id.tv_info);
								if (values != null) {

									// One piece sets the title, a second sets the ring from its
									// percentage, and a third sets wins. A fourth also reveals
									// user_paiwei with that text. The row is added for every piece
									// count, including the default.
									switch (values.length) {
									case 1:
										tv_titile.setText(values[0]);
										break;
									case 2:
										tv_titile.setText(values[0]);
										rb.setProgress(Integer.parseInt(values[1]
												.replace("%", "")
												+ ""));
										break;
									case 3:
										tv_titile.setText(values[0]);
										rb.setProgress(Integer.parseInt(values[1]
												.replace("%", "")
												+ ""));
										tv_info.setText("胜场：" + values[2]);
										break;
									case 4:
										tv_titile.setText(values[0]);
										rb.setProgress(Integer.parseInt(values[1]
												.replace("%", "")
												+ ""));
										tv_info.setText("胜场：" + values[2]);
										user_paiwei
												.setVisibility(View.VISIBLE);
										user_paiwei.setText(values[3]);
										break;

									default:
										break;
									}

									ll_wrap.addView(v);
								}
							}

						}
					}
				}

				// A page without the mostUsedHeroes id throws here and skips the hero icons; the
				// hint text is hidden only when at least one image is found.
				Element es_mostUsedHeroes = doc
						.getElementById("mostUsedHeroes");

				Elements es_img = es_mostUsedHeroes.getElementsByAttribute("src");
				if (es_img.size() > 0) {
					hero_tips.setVisibility(View.GONE);
				}
				for (Element element : es_img) {
					ImageView iv = (ImageView) inflate.inflate(
							R.layout.fragment_match_item_image, null);
					fb.display(iv, element.absUrl("src"), loadingBitmap);
					// Each icon captures its own alt text, which becomes the hero extra for the
					// history screen.
					final String heroName = element.attr("alt");
					iv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							startActivity(
									new Intent(HeroPlayerDetailActivity.this,
											UserHistroyActivity.class)
											.putExtra("personname", personname)
											.putExtra("region", region)
											.putExtra("hero", heroName));
						}
					});
					hero_wrap.addView(iv);
				}

			} catch (Exception e) {
				// 页面数据缺失或格式不符时忽略
			}

			// The dismissal sits after the try, so the dialog closes even when parsing failed.
			super.onPostExecute(result);
			this.bar.dismiss();

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
			// dismisses it.
			this.bar = new ProgressDialog(HeroPlayerDetailActivity.this);
			bar.setMessage("正在加载数据·····");
			bar.setIndeterminate(false);
			bar.setCancelable(false);
			bar.show();
		}

	}

}
