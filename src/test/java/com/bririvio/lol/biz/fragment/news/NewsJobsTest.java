/*
 * Checks the home screen's news tab: the 最新 list and its load-more paging, the banner taps, and
 * the news detail screen for a news item the server has and one it lacks. The helpers find the 最新
 * page among the pager's pages by its visible banner area and wait for its first page of rows.
 * Rows are then counted and read with header and footer views left out.
 */
package com.bririvio.lol.biz.fragment.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import apphost.Host;

import com.bririvio.lol.HomeActivity;
import com.bririvio.lol.R;
import com.bririvio.lol.bean.responseModel.NewsModel;
import com.bririvio.lol.biz.activity.NewsDetailActivity;
import com.bririvio.lol.biz.activity.hero.HeroDetailActivity;
import com.bririvio.lol.widget.lazypager.LazyPager;
import com.bririvio.lol.widget.listview.LazyListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The news tab (issue 7): the 最新 list and its paging, the banners, the news detail. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    /** The page of the 最新 tab: the only tab page whose banner area shows. */
    private static View latestTab(Activity home) {
        ViewGroup pager = (ViewGroup) home.findViewById(R.id.viewPager);
        // Searches every created page instead of the current item, and uses banner visibility as
        // the marker.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.findViewById(R.id.banner_lay).getVisibility() == View.VISIBLE) {
                return page;
            }
        }
        throw new AssertionError("no 最新 tab");
    }

    /** The 最新 tab's list once its first page has shown. */
    private static LazyListView latestList(Activity home) {
        LazyListView list = (LazyListView) latestTab(home).findViewById(R.id.lazyListView);
        // Waits until at least one data row has loaded, so callers never see the empty list from
        // before the first answer.
        assertTrue(Host.runUntil(() -> rows(list) > 0));
        return list;
    }

    private static int rows(LazyListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String title(LazyListView list, int row) {
        // Row numbers count from the first data row; adding the header count gives the adapter
        // position.
        return ((NewsModel) list.getItemAtPosition(row + list.getHeaderViewsCount())).getTitle();
    }

    @Test
    public void latestTabListsItsNewsAndLoadsMoreUntilAnEmptyPage() {
        Activity home = Host.launch(HomeActivity.class, null);
        LazyListView list = latestList(home);
        assertEquals(10, rows(list));
        assertEquals("新版本上线", title(list, 0));
        assertTrue(Host.texts(home).contains("新版本上线"));

        ListAdapter adapter = list.getAdapter();
        // The last adapter position is the footer, and its first child is the load-more view.
        View more = ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // The second page adds two rows, taking the list from 10 to 12.
        assertTrue(Host.runUntil(() -> rows(list) == 12));
        assertEquals("冠军皮肤发售", title(list, 11));

        // A third load gets an empty page, which hides the load-more view and leaves 12 rows.
        more.performClick();
        assertTrue(Host.runUntil(() -> more.getVisibility() != View.VISIBLE));
        assertEquals(12, rows(list));
    }

    @Test
    public void bannerTapOpensTheNewsOrHeroItNames() {
        Host.installData();
        Activity home = Host.launch(HomeActivity.class, null);
        LazyPager pager = (LazyPager) latestTab(home).findViewById(R.id.banner_pager);
        assertTrue(Host.runUntil(() -> pager.getAdapter() != null));
        // The installed data gives four banners; the first names a news item and the second a
        // hero.
        assertEquals(4, pager.getAdapter().getCount());
        ImageView news = (ImageView) pager.findViewFromObject(0).findViewById(R.id.bannercontent_img);
        // Waits for the banner image to load before tapping it.
        assertTrue(Host.runUntil(() -> news.getDrawable() != null));

        news.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The news id travels as a string extra, while the hero id below is an int.
        assertEquals("1", next.getStringExtra("newsID"));

        pager.findViewFromObject(1).findViewById(R.id.bannercontent_img).performClick();
        Activity hero = Host.follow(home);
        assertEquals(HeroDetailActivity.class, hero.getClass());
        assertEquals(5, hero.getIntent().getIntExtra("heroID", -1));
        assertTrue(Host.texts(hero).contains("娑娜"));
    }

    /** Row 2's body has "&nbsp;", dropped with the other entities, and an escaped ampersand, kept. */
    @Test
    public void rowTapShowsTheNewsDetail() {
        Activity home = Host.launch(HomeActivity.class, null);
        LazyListView list = latestList(home);
        // Taps data row 1, the second item, so the detail opens for news id 2; the view argument
        // is null.
        list.performItemClick(null, 1 + list.getHeaderViewsCount(), 0);
        Activity detail = Host.follow(home);
        assertEquals("2", detail.getIntent().getStringExtra("newsID"));
        assertTrue(Host.runUntil(() -> Host.texts(detail).contains("周免英雄更新")));
        assertTrue(Host.texts(detail).contains("来源：最新资讯"));
        assertTrue(Host.texts(detail).contains("发布时间：2015-04-27"));
        // The body is loaded as HTML with a base URL, and the image source is prefixed with the
        // lol.server property.
        String html = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<p>周免英雄更新：本次内容共有 4 处改动。</p><p>攻击力&amp;法术强度</p>"));
        assertTrue(html.contains("<img src=\"" + System.getProperty("lol.server") + "files/news2.png\">"));
    }

    /** The server answers 404 "新闻不存在"; the detail screen shows only a status-200 answer. */
    @Test
    public void aNewsTheServerDoesNotHaveShowsNothing() {
        Intent intent = new Intent().putExtra("newsID", "999");
        Activity detail = Host.launch(NewsDetailActivity.class, intent);
        // The progress dialog being dismissed marks that the request has finished.
        assertTrue(Host.runUntil(() -> shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed()));
        // Nothing was filled in, and no error toast appeared.
        assertEquals("", ((TextView) detail.findViewById(R.id.news_title_txt)).getText().toString());
        assertNull(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
