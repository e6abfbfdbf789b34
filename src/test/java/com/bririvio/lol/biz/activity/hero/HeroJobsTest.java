/*
 * Robolectric tests that drive the hero section as a user would: the data tab's grid of six
 * screens, the free, all and collected hero pages with their filter, a hero's detail tabs and
 * collect star, a build's detail, and the DBHelper queries behind them. Most tests first call
 * Host.installData so the local tables hold the eight sample heroes. They then launch a screen and
 * wait with Host.runUntil for answers that load in the background. Private helpers find pages
 * inside the ViewPager, tap tabs, simulate seek bar drags and turn adapter contents into name or
 * id lists that can be compared.
 */
package com.bririvio.lol.biz.activity.hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririvio.lol.HomeActivity;
import com.bririvio.lol.R;
import com.bririvio.lol.adapter.Hero_item_list_adapter;
import com.bririvio.lol.bean.HeroWorkBean;
import com.bririvio.lol.bean.responseModel.PersonFreeModel;
import com.bririvio.lol.bean.responseModel.PersonItemModel;
import com.bririvio.lol.bean.responseModel.PersonModel;
import com.bririvio.lol.bean.responseModel.PersonWorkModel;
import com.bririvio.lol.biz.activity.database.ItemsActivity;
import com.bririvio.lol.biz.activity.database.SpellActivity;
import com.bririvio.lol.biz.activity.database.UserGameSearchActivity;
import com.bririvio.lol.biz.activity.database.fuwen.FuwenActivity;
import com.bririvio.lol.biz.activity.database.pic.PicActivity;
import com.bririvio.lol.biz.activity.hero.heroFragment.FreeHeroFragment;
import com.bririvio.lol.biz.activity.video.VideoDetailActivity;
import com.bririvio.lol.db.DBHelper;
import com.bririvio.lol.util.Cons;

import apphost.Host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Issue 10: the 数据 tab's grid, the hero lists, a hero's detail and a build's detail. */
@RunWith(RobolectricTestRunner.class)
public class HeroJobsTest {

    @Test
    public void dataGridOpensEachScreen() {
        HomeActivity home = Host.home();
        // The data tab is chosen by clicking its bottom radio. Idle lets the fragment switch and
        // the grid load run before the texts are read.
        home.findViewById(R.id.data_lay_rdo).performClick();
        Host.idle();
        assertTrue(Host.texts(home).containsAll(Arrays.asList("装备", "英雄", "召唤师技能", "符文", "图鉴", "战绩查询")));
        GridView grid = home.findViewById(R.id.gridview);
        Class<?>[] screens = { ItemsActivity.class, HeroActivity.class, SpellActivity.class, FuwenActivity.class,
                PicActivity.class, UserGameSearchActivity.class };
        for (int i = 0; i < screens.length; i++) {
            // Cell i is clicked with position and id both i, and the started intent must name the
            // screen at the same index, so the grid's order has to match the screens array.
            grid.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // the same page's view made again (detached and attached) still has six cells
        FragmentManager fm = home.getSupportFragmentManager();
        Fragment data = fm.findFragmentById(R.id.cotainer_frag);
        // Detaching and reattaching destroys and rebuilds the fragment's view but keeps the
        // fragment. A count of six rather than twelve shows the cells are not appended again to a
        // list that outlives the view.
        fm.beginTransaction().detach(data).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().attach(data).commit();
        fm.executePendingTransactions();
        assertEquals(6, ((GridView) home.findViewById(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    public void heroListsShowFreeAndAllHeroesWithFilter() {
        Host.installData();
        HeroActivity heroes = Host.launch(HeroActivity.class, null);
        ViewPager pager = heroes.findViewById(R.id.viewPager);
        // The pager opens on page 1, the free heroes, rather than page 0, the collected ones.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(Host.texts(heroes).containsAll(Arrays.asList("收藏英雄", "本周免费", "所有英雄")));
        GridView free = freeGrid(heroes);
        // The free grid's adapter is set when the free hero list arrives, so the test waits for it
        // instead of reading the grid at once.
        assertTrue(Host.runUntil(() -> free.getAdapter() != null));
        assertEquals(Arrays.asList("安妮", "盖伦", "娑娜"), names(free));
        // Loading the free list also stores the free hero ids and their date in the app's
        // preferences.
        SharedPreferences sp = heroes.getSharedPreferences(Cons.SPNAME, 0);
        assertEquals("1,3,5", sp.getString(Cons.FREEPERSON, null));
        assertEquals("2015-04-13", sp.getString(Cons.FREEPERSONDATE, null));

        View search = heroes.findViewById(R.id.search_img);
        // The search icon is shown only while the all-heroes page, index 2, is current.
        assertEquals(View.GONE, search.getVisibility());
        tab(heroes, 2);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, search.getVisibility());
        GridView all = gridBeside(heroes, R.id.db_hero_select_lay);
        // With no filter, the all-heroes grid holds all eight installed heroes.
        assertEquals(8, names(all).size());
        search.performClick();
        View select = heroes.findViewById(R.id.db_hero_select_lay);
        assertEquals(View.VISIBLE, select.getVisibility());
        select.findViewWithTag("1").performClick(); // 刺客
        select.findViewWithTag("-2").performClick(); // 按金币排序
        // Type tag 1 followed by sort tag -2 leaves two heroes, listed in the order the sort
        // gives.
        assertEquals(Arrays.asList("卡特琳娜", "阿卡丽"), names(all));
        select.findViewWithTag("2").performClick(); // 坦克 replaces 刺客
        // Choosing type 2 replaces type 1 instead of adding to it, while the sort stays selected.
        assertEquals(Arrays.asList("阿利斯塔"), names(all));
        all.performItemClick(null, 0, 0);
        Intent open = shadowOf(heroes).getNextStartedActivity();
        assertEquals(HeroDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail is opened by hero id, so the extra carries 4 for 阿利斯塔 rather than the grid
        // position 0.
        assertEquals(4, open.getIntExtra("heroID", -1));
    }

    @Test
    public void heroDetailShowsHeaderTabsAndCollects() {
        Host.installData();
        Host.server();
        ActivityController<HeroActivity> list = Robolectric.buildActivity(HeroActivity.class).setup();
        HeroActivity heroes = list.get();
        // no_data is visible because no hero is collected yet. The collected grid is checked again
        // at the end of the test.
        assertEquals(View.VISIBLE, heroes.findViewById(R.id.no_data).getVisibility());
        GridView free = freeGrid(heroes);
        assertTrue(Host.runUntil(() -> free.getAdapter() != null));
        free.performItemClick(null, 0, 0);
        // Pausing and stopping the list lets the later restart and resume reload the collected
        // page, as when the user comes back from the detail.
        list.pause().stop();
        HeroDetailActivity detail = Host.follow(heroes);
        // The header shows the name, title, role, two numbers and the story of hero 1 from the
        // installed data.
        assertTrue(Host.texts(detail).containsAll(Arrays.asList("安妮", "黑暗之女", "法师", "1000", "450",
                "黑暗之女安妮是一名法师，这段背景故事是示例数据。")));
        // The title image's background is a BitmapDrawable once the hero picture has loaded.
        assertTrue(detail.findViewById(R.id.hero_detail_title_img).getBackground() instanceof BitmapDrawable);

        // 介绍: a partner opens its own detail
        ListView good = detail.findViewById(R.id.hero_desc_couple_good_listview);
        // Hero 1 has two good partners from the work table. Clicking the first opens that
        // partner's own detail, whose texts include 琴瑟仙女.
        assertEquals(2, good.getAdapter().getCount());
        good.performItemClick(null, 0, 0);
        assertTrue(Host.texts(Host.follow(detail)).contains("琴瑟仙女"));

        tab(detail, 1); // 技能
        assertTrue(Host.texts(detail).contains("嗜火(被动)"));
        // Choosing the Q radio swaps the shown skill text from the passive to Q, and the radio's
        // background becomes the loaded skill icon.
        detail.findViewById(R.id.hero_skill_q_rdo).performClick();
        assertTrue(Host.texts(detail).contains("碎裂之火(Q)"));
        assertTrue(detail.findViewById(R.id.hero_skill_q_rdo).getBackground() instanceof BitmapDrawable);

        tab(detail, 2); // 视频
        ListView videos = detail.findViewById(R.id.lazyListView);
        assertTrue(Host.runUntil(() -> Host.texts(detail).contains("安妮中单解说")));
        // ListView positions count header views, so the first video row is at
        // getHeaderViewsCount(). The id passed is 0.
        videos.performItemClick(null, videos.getHeaderViewsCount(), 0);
        Intent video = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        // The video id travels as a String extra, while heroID and itemID are int extras.
        assertEquals("6", video.getStringExtra("videoID"));
        // Loading more after the last video has to end on an empty page, as the host helper
        // checks.
        assertTrue(Host.moreEndsOnAnEmptyPage(videos));

        tab(detail, 3); // 出装: six item icons a build
        ListView builds = detail.findViewById(R.id.hero_item_listview);
        // The two builds load asynchronously, and row 0's sixth icon loads after them, so both are
        // awaited in turn.
        assertTrue(Host.runUntil(() -> builds.getChildCount() == 2));
        ImageView sixth = builds.getChildAt(0).findViewById(R.id.hero_item_list_item_img6);
        assertTrue(Host.runUntil(() -> sixth.getDrawable() instanceof BitmapDrawable));
        // that row reused for a build whose items are not six shows no old icons
        PersonItemModel few = new PersonItemModel();
        few.setEnd("1001");
        Hero_item_list_adapter other = new Hero_item_list_adapter(detail, FinalBitmap.create(detail), new DBHelper(detail));
        other.setItems(Arrays.asList(few));
        assertNull(((ImageView) other.getView(0, builds.getChildAt(0), builds).findViewById(R.id.hero_item_list_item_img6)).getDrawable());
        builds.performItemClick(null, 0, 0);
        Intent build = shadowOf(detail).getNextStartedActivity();
        // A build click passes the build id and the hero image path, the same extras
        // buildDetailShowsSkillsAndItems launches with.
        assertEquals(1, build.getIntExtra("itemID", -1));
        assertEquals("1.png", build.getStringExtra("heroImgPath"));

        View star = detail.findViewById(R.id.hero_collect_img);
        // Each star click flips the collect flag in the database and toasts the new state. The
        // third click collects 安妮 again, so the list shows her after the user returns.
        star.performClick();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        star.performClick();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(new DBHelper(detail).getHeroById(1).isCollect());
        star.performClick();
        detail.finish();
        // Restarting and resuming the list reloads the collected page, which now holds only 安妮.
        list.restart().resume();
        assertEquals(Arrays.asList("安妮"), names(gridBeside(heroes, R.id.no_data)));
    }

    @Test
    public void leavingBeforeTheAnswersArrive() {
        // There are no assertions: the test passes when nothing throws as answers arrive for a
        // fragment already removed and an activity already destroyed.
        Host.installData();
        // the free heroes' page goes before the server answers
        FragmentManager fm = Host.launch(HeroActivity.class, null).getSupportFragmentManager();
        FreeHeroFragment free = new FreeHeroFragment();
        // android.R.id.content hosts the fragment outside the pager. Adding and then removing it
        // at once starts its request and drops the page before the reply arrives.
        fm.beginTransaction().add(android.R.id.content, free).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().remove(free).commit();
        fm.executePendingTransactions();
        // so does the detail of a hero without videos (艾希), right after its 视频 tab is tapped
        ActivityController<HeroDetailActivity> detail = Robolectric.buildActivity(HeroDetailActivity.class,
                new Intent().putExtra("heroID", 2)).setup();
        ((ViewGroup) ((ViewGroup) detail.get().findViewById(R.id.tabs)).getChildAt(0)).getChildAt(2).performClick();
        // Destroying right after the tab tap leaves the video request in flight.
        detail.destroy();
        // Settling for 1500 ms gives the pending replies time to arrive and run their callbacks
        // against screens that are gone.
        Host.settle(1500);
    }

    @Test
    public void buildDetailShowsSkillsAndItems() {
        Host.installData();
        // The build detail is opened with the extras the hero detail's build list sends: build id
        // 1 and hero image 1.png.
        Activity build = Host.launch(HeroItemDetailActivity.class,
                new Intent().putExtra("itemID", 1).putExtra("heroImgPath", "1.png"));
        assertTrue(Host.runUntil(() -> Host.texts(build).contains("安妮对线出装")));
        // The header and item texts come from build 1's data: upload time, record, two notes and
        // two costs.
        assertTrue(Host.texts(build).containsAll(Arrays.asList("上传时间 ：2015-04-10", "21/9/0", "出门装备，保证对线续航。",
                "后期完整神装。", "费用 ：10685", "费用 ：950")));
        GridView skills = build.findViewById(R.id.hero_item_detail_skilladdpoint_grid);
        // The add-point grid holds 18 cells, one per level. Each item is a map whose Q entry is an
        // icon path, here ending in hero 1's Q image.
        assertEquals(18, skills.getAdapter().getCount());
        assertTrue(((Map<?, ?>) skills.getAdapter().getItem(0)).get("Q").toString().endsWith("img/skill/1_q.png"));
        // The sf grid has six cells and the out grid two. Clicking the first out item opens an
        // item screen that shows 增幅典籍.
        assertEquals(6, build.<GridView>findViewById(R.id.hero_item_detail_sf_grid).getAdapter().getCount());
        GridView out = build.findViewById(R.id.hero_item_detail_out_grid);
        assertEquals(2, out.getAdapter().getCount());
        out.performItemClick(null, 0, 0);
        assertTrue(Host.texts(Host.follow(build)).contains("增幅典籍"));
    }

    /** getHeroByTypeID's filters and sorts, and FinalDb's where/order by, findById, update under DBHelper. */
    @Test
    public void heroQueriesFilterSortFindAndUpdate() {
        Host.installData();
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // An empty type list gives null, not an empty list.
        assertNull(db.getHeroByTypeID(new ArrayList<String>()));
        // Single filters: type 1 gives heroes 6 and 8, and type 3150 gives 5 and 8.
        assertEquals(Arrays.asList(6, 8), ids(db.getHeroByTypeID(Arrays.asList("1"))));
        assertEquals(Arrays.asList(5, 8), ids(db.getHeroByTypeID(Arrays.asList("3150"))));
        // Two type filters combine as an intersection, so only hero 8, found by both, is left.
        assertEquals(Arrays.asList(8), ids(db.getHeroByTypeID(Arrays.asList("1", "3150"))));
        // Adding -2 to type 1 sorts the same two matches, putting 8 before 6 instead of id order.
        assertEquals(Arrays.asList(8, 6), ids(db.getHeroByTypeID(Arrays.asList("1", "-2"))));
        // -9 alone applies no filter and keeps id order.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8), ids(db.getHeroByTypeID(Arrays.asList("-9"))));
        List<String> names = new ArrayList<String>();
        List<Integer> money = new ArrayList<Integer>();
        for (PersonModel p : db.getHeroByTypeID(Arrays.asList("-4"))) {
            names.add(p.getName());
        }
        for (PersonModel p : db.getHeroByTypeID(Arrays.asList("-3"))) {
            money.add(p.getMoney());
        }
        // Each list is compared with a sorted copy of itself: -4 must give names in ascending
        // order and -3 money in ascending order.
        assertEquals(sorted(names), names);
        assertEquals(sorted(money), money);

        PersonFreeModel free = new PersonFreeModel();
        // Ids are given as a comma list. The result has one slot per id, with null for 99, which
        // matches no hero.
        free.setPerson_id("7,99");
        List<PersonModel> found = db.getHerosByIds(free);
        assertEquals("锐雯", found.get(0).getName());
        assertNull(found.get(1));

        PersonModel hero = db.getHeroById(7);
        // Setting collect and updating writes the flag back, so getCollectHeros returns only hero
        // 7 while the total stays eight.
        hero.setCollect(true);
        db.updateHero(hero);
        assertEquals(Arrays.asList(7), ids(db.getCollectHeros()));
        assertEquals(8, db.getAllHeros().size());
    }

    @Test
    public void partnerListsParseFromTheWorkTable() {
        Host.installData();
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // Type 1 reads hero 1's good partners. Each entry pairs a looked-up hero with its
        // description, in stored order.
        List<HeroWorkBean> good = db.selectPersonWorkList("1", 1);
        assertEquals("娑娜", good.get(0).getHero().getName());
        assertEquals("与娑娜配合爆发十足", good.get(0).getWorkDesc());
        assertEquals("阿利斯塔", good.get(1).getHero().getName());
        // Type 2 has one entry. Type 3, an empty id and an unknown id each give null rather than
        // an empty list.
        assertEquals(1, db.selectPersonWorkList("1", 2).size());
        assertNull(db.selectPersonWorkList("1", 3));
        assertNull(db.selectPersonWorkList("", 1));
        assertNull(db.selectPersonWorkList("99", 1));

        PersonWorkModel work = new PersonWorkModel();
        work.setPerson_id("9");
        // The stored text starts with a partner id before the first '|', and the rest, further '|'
        // included, is the description. Id 42 matches no hero, so getHero is null but the entry is
        // kept.
        work.setGood_work("42|无此英雄|但有说明");
        db.addPersonWorkList(Arrays.asList(work));
        HeroWorkBean unknown = db.selectPersonWorkList("9", 1).get(0);
        assertNull(unknown.getHero());
        assertEquals("无此英雄|但有说明", unknown.getWorkDesc());
        // No second list was stored for hero 9, so type 2 gives null.
        assertNull(db.selectPersonWorkList("9", 2));
        PersonWorkModel twice = new PersonWorkModel();
        twice.setPerson_id("9");
        // A second record for hero 9 with no good_work replaces the first one, so type 1 becomes
        // null.
        db.addPersonWorkList(Arrays.asList(twice));
        assertNull(db.selectPersonWorkList("9", 1));
    }

    /** Hero_desc_Fragment's stats at a level: +/- and the seek bar, which snaps to a level step when released. */
    @Test
    public void statsFollowTheLevel() {
        Host.installData();
        Activity detail = Host.launch(HeroDetailActivity.class, new Intent().putExtra("heroID", 1));
        TextView hp = detail.findViewById(R.id.hero_desc_detailinfo_smz_txt);
        TextView speed = detail.findViewById(R.id.hero_desc_detailinfo_gjsd_txt);
        TextView level = detail.findViewById(R.id.level_txt);
        // At level 1 the hp is the base 511, shown beside its growth of 76 per level. Attack speed
        // starts at 0.6 and grows 1.36% a level.
        assertEquals("511.0 (+76.0/每级)", hp.getText().toString());
        assertEquals("0.6 (+1.36%/每级)", speed.getText().toString());
        assertEquals("625.0", detail.<TextView>findViewById(R.id.hero_desc_detailinfo_sc_txt).getText().toString());
        assertEquals(10, detail.<ProgressBar>findViewById(R.id.mofa_progress).getProgress());

        // Plus raises the level by one, 511 + 76 = 587 at level 2. Two minus clicks from level 2
        // stop at level 1 and bring hp back to 511.
        detail.findViewById(R.id.leveladd_img).performClick();
        assertEquals("2级", level.getText().toString());
        assertEquals("587.0 (+76.0/每级)", hp.getText().toString());
        detail.findViewById(R.id.levelminus_img).performClick();
        detail.findViewById(R.id.levelminus_img).performClick();
        assertEquals("1级", level.getText().toString());
        assertEquals("511.0 (+76.0/每级)", hp.getText().toString());

        SeekBar bar = detail.findViewById(R.id.level_skbar);
        // A drag to 41 snaps to 40. At five progress per level, 40 is level 9, and hp is 511 + 8 ×
        // 76 = 1119.
        drag(bar, 41);
        assertEquals(40, bar.getProgress());
        assertEquals("9级", level.getText().toString());
        assertEquals("1119.0 (+76.0/每级)", hp.getText().toString());
        assertEquals("0.65 (+1.36%/每级)", speed.getText().toString());
        // 43 lands on level 10, the nearer step.
        drag(bar, 43);
        assertEquals("10级", level.getText().toString());
        // At five per level, 85 is already level 18, so the plus click after it stays at the top
        // level. Hp is 511 + 17 × 76 = 1803.
        drag(bar, 85);
        detail.findViewById(R.id.leveladd_img).performClick();
        assertEquals("18级", level.getText().toString());
        assertEquals("1803.0 (+76.0/每级)", hp.getText().toString());
    }

    /**
     * Calls the bar's listener around setProgress as a touch would, so the snapping done when
     * tracking stops runs. setProgress alone does not call onStopTrackingTouch.
     */
    private static void drag(SeekBar bar, int progress) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }

    /** Taps the tab at index of the screen's tab strip. */
    private static void tab(Activity a, int index) {
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(index).performClick();
        // Idle lets the page switch, and any loading it starts, run before the caller reads the
        // screen.
        Host.idle();
    }

    /** The grid of the hero page that holds the view with the given id. */
    private static GridView gridBeside(Activity a, int id) {
        // Goes from the marker view up to its parent page and finds that page's grid. The hero
        // pages share the gridview id, so a search of the whole activity could return another
        // page's grid.
        return ((View) a.findViewById(id).getParent()).findViewById(R.id.gridview);
    }

    /** The grid of 本周免费: the hero page without the filter or the no-data view. */
    private static GridView freeGrid(Activity a) {
        ViewGroup pager = a.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The collected page holds no_data and the all-heroes page holds the filter layout, so
            // the child with neither is the free page.
            if (page.findViewById(R.id.no_data) == null && page.findViewById(R.id.db_hero_select_lay) == null) {
                return page.findViewById(R.id.gridview);
            }
        }
        // Thrown if the pager has not created the free page.
        throw new AssertionError("no 本周免费 page");
    }

    private static List<String> names(AdapterView<?> grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Every grid item is cast to PersonModel, and the list keeps the adapter's order.
            names.add(((PersonModel) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static List<Integer> ids(List<PersonModel> heroes) {
        List<Integer> ids = new ArrayList<Integer>();
        for (PersonModel p : heroes) {
            ids.add(p.getId());
        }
        return ids;
    }

    private static <T extends Comparable<T>> List<T> sorted(List<T> list) {
        // Sorts a copy so the caller can still compare it with the original order.
        List<T> copy = new ArrayList<T>(list);
        Collections.sort(copy);
        return copy;
    }
}
