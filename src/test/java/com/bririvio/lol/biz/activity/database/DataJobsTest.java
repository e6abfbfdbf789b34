/*
 * Checks the data tab's screens under Robolectric against the rows loaded by Host.installData. It
 * covers item-grid filters and the detail path to component items, DBHelper's item and rune
 * queries, the spell and rune grids with their detail views, and the picture sets with their paged
 * viewer. Grids are read through their adapters with names(), the page a ViewPager shows is found
 * by currentView from each child's left edge, and views are reached by their text through
 * withText.
 */
package com.bririvio.lol.biz.activity.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import apphost.Host;

import com.bririvio.lol.R;
import com.bririvio.lol.bean.responseModel.FuwenModel;
import com.bririvio.lol.bean.responseModel.ImageModel;
import com.bririvio.lol.bean.responseModel.ItemModel;
import com.bririvio.lol.bean.responseModel.SpellModel;
import com.bririvio.lol.biz.activity.database.fuwen.FuwenActivity;
import com.bririvio.lol.biz.activity.database.pic.PicActivity;
import com.bririvio.lol.biz.activity.database.pic.PicDisplayActivity;
import com.bririvio.lol.biz.activity.database.pic.PicFragment;
import com.bririvio.lol.db.DBHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The data tab's screens: items, spells, runes and pictures (issue 11). */
@RunWith(RobolectricTestRunner.class)
public class DataJobsTest {

    @Test
    public void itemsFilterAndOpenDetailAndItsParts() {
        Host.installData();
        ItemsActivity items = Host.launch(ItemsActivity.class, null);
        AdapterView<?> grid = items.findViewById(R.id.gridview);
        // The unfiltered grid holds ten items, and that count is checked again once both filters
        // are turned off.
        assertEquals(10, grid.getAdapter().getCount());
        assertTrue(Host.runUntil(() -> iconLoaded(grid.getChildAt(0))));

        View drawer = items.findViewById(R.id.db_item_select_lay);
        withText(items.getWindow().getDecorView(), "筛选").performClick();
        assertEquals(View.VISIBLE, drawer.getVisibility());
        // Filters combine: '攻击' alone keeps two items, adding '生命' narrows the grid to the one
        // item that has both, and clicking each again turns it off, back to all ten.
        withText(drawer, "攻击").performClick();
        assertEquals(Arrays.asList("长剑", "黑色切割者"), names(grid));
        withText(drawer, "生命").performClick();
        assertEquals(Collections.singletonList("黑色切割者"), names(grid));
        withText(drawer, "攻击").performClick();
        withText(drawer, "生命").performClick();
        assertEquals(10, grid.getAdapter().getCount());

        // Position 7 is 黑色切割者 in the unfiltered order. Its detail shows prices and its parts under
        // '合成所需', and has no '可合成' section.
        grid.performItemClick(null, 7, 7);
        Activity detail = Host.follow(items);
        List<String> texts = Host.texts(detail);
        assertTrue(texts.containsAll(Arrays.asList("黑色切割者", "3000", "2250", "2100", "合成所需")));
        assertFalse(texts.contains("可合成"));
        AdapterView<?> from = detail.findViewById(R.id.gridview_from);
        assertEquals(Arrays.asList("长剑", "红水晶"), names(from));
        from.performItemClick(null, 0, 0);
        // Opening a part finishes the current detail, so detail screens replace one another
        // instead of stacking.
        assertTrue(detail.isFinishing());
        Activity part = Host.follow(detail);
        assertTrue(Host.texts(part).containsAll(Arrays.asList("长剑", "+10 攻击力", "可合成")));
        // The part's own detail lists 黑色切割者 as the item it builds into.
        assertEquals(Collections.singletonList("黑色切割者"), names(part.findViewById(R.id.gridview)));
    }

    @Test
    public void itemAndRuneQueryRules() {
        Host.installData();
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // A null or empty type list gives null, not an empty list. An unknown type, or a value
        // that holds a quote mark, gives an empty list instead.
        assertNull(db.getItemsByTypeID(null));
        assertNull(db.getItemsByTypeID(new ArrayList<String>()));
        assertEquals(Arrays.asList(1002, 1010), ids(db.getItemsByTypeID(Arrays.asList("4"))));
        // The two type ids together give only item 1009.
        assertEquals(Arrays.asList(1009), ids(db.getItemsByTypeID(Arrays.asList("3", "9"))));
        assertTrue(db.getItemsByTypeID(Arrays.asList("10")).isEmpty());
        assertTrue(db.getItemsByTypeID(Arrays.asList("1'")).isEmpty());

        assertNull(db.getItemsInIDs(null));
        // getItemsInIDs takes a comma-separated id string. Null or empty input gives null, and an
        // unknown id gives an empty list.
        assertNull(db.getItemsInIDs(""));
        assertEquals(Arrays.asList(1006, 1007), ids(db.getItemsInIDs("1006,1007")));
        assertTrue(db.getItemsInIDs("9999").isEmpty());

        // Rune types run from 1 to 4, and 0 or 5 give null. Each valid type returns only runes of
        // that type, in counts 3, 2, 3 and 2.
        assertNull(db.getFuwenByType(0));
        assertNull(db.getFuwenByType(5));
        int[] counts = {3, 2, 3, 2};
        for (int type = 1; type <= 4; type++) {
            List<FuwenModel> runes = db.getFuwenByType(type);
            assertEquals(counts[type - 1], runes.size());
            for (FuwenModel rune : runes) {
                assertEquals(type, rune.getType());
            }
        }
    }

    @Test
    public void spellsListAndOpenDetail() {
        Host.installData();
        SpellActivity spells = Host.launch(SpellActivity.class, null);
        AdapterView<?> grid = spells.findViewById(R.id.gridview);
        // The adapter may still be null when the wait starts, hence the null check before six
        // laid-out cells are expected.
        assertTrue(Host.runUntil(() -> grid.getAdapter() != null && grid.getChildCount() == 6));
        assertEquals("闪现", names(grid).get(0));
        assertTrue(Host.runUntil(() -> iconLoaded(grid.getChildAt(0))));

        grid.performItemClick(null, 0, 0);
        Activity detail = Host.follow(spells);
        // 闪现's detail shows its name, 12, 300 and its description, and both its title and
        // description images must load the 32 px icon.
        assertTrue(Host.texts(detail).containsAll(Arrays.asList("闪现", "12", "300", "向指定方向瞬间传送一段距离。")));
        assertTrue(Host.runUntil(() -> iconLoaded(detail.findViewById(R.id.db_spelldetail_title_img))
                && iconLoaded(detail.findViewById(R.id.db_spelldetail_desc_img))));
    }

    @Test
    public void runesByTabAndDialog() {
        Host.installData();
        FuwenActivity runes = Host.launch(FuwenActivity.class, null);
        ViewPager pager = runes.findViewById(R.id.viewPager);
        // Each pair holds a tab label and the first rune on that tab's page, so tab i must move
        // the pager to page i and show the matching grid.
        String[][] expected = {{"印记", "攻击力印记"}, {"符印", "护甲符印"}, {"精华", "攻击力精华"}, {"雕纹", "魔法抗性雕纹"}};
        for (int i = 0; i < 4; i++) {
            withText(runes.findViewById(R.id.tabs), expected[i][0]).performClick();
            Host.idle();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(expected[i][1], names(currentGrid(pager)).get(0));
        }
        AdapterView<?> grid = currentGrid(pager);
        assertTrue(Host.runUntil(() -> iconLoaded(grid.getChildAt(0))));
        // Item 1 on the last tab (雕纹) opens a dialog with its name, effect and price '价格 ：820',
        // and its ok button closes it.
        grid.performItemClick(null, 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("法术强度雕纹", text(dialog.findViewById(R.id.fuwen_dialog_title_txt)));
        assertEquals("+1.19 法术强度", text(dialog.findViewById(R.id.fuwen_dialog_desc_txt)));
        assertEquals("价格 ：820", text(dialog.findViewById(R.id.fuwen_dialog_price_txt)));
        dialog.findViewById(R.id.fuwen_dialog_ok_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void picturesByTabAndOpenSet() {
        // Host.installData is not called here; the sets are whatever this screen loads for itself.
        PicActivity pics = Host.launch(PicActivity.class, null);
        ViewPager pager = pics.findViewById(R.id.viewPager);
        assertTrue(Host.runUntil(() -> Host.texts(pics).contains("COS作品")));
        assertTrue(Host.texts(pics).contains("展会COS"));
        withText(pics.findViewById(R.id.tabs), "英雄").performClick();
        ListView list = currentView(pager).findViewById(R.id.lazyListView);
        assertTrue(Host.runUntil(() -> Host.texts(pics).contains("冠军皮肤")));
        // three sets: two rows, the second with its right cell hidden
        View row2 = list.getChildAt(list.getHeaderViewsCount() + 1);
        // With three sets across two-cell rows, the second row has its right cell INVISIBLE, which
        // keeps the left cell's width.
        assertEquals(View.INVISIBLE, row2.findViewById(R.id.video_grid_title_img2).getVisibility());
        // that row reused for a full row shows both cells again
        View reused = list.getAdapter().getView(list.getHeaderViewsCount(), row2, list);
        // Rebinding that same view to the full first row must set the right cell VISIBLE again, so
        // reused rows do not keep the hidden state.
        assertEquals(View.VISIBLE, reused.findViewById(R.id.video_grid_title_img2).getVisibility());
        assertEquals("皮肤原画", text(reused.findViewById(R.id.video_grid_title_txt2)));

        // The first row's right cell is the set '皮肤原画', which opens PicDisplayActivity with that
        // ImageModel as the 'imagemodel' extra.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.video_grid_title_img2).performClick();
        Activity show = Host.follow(pics);
        assertEquals(PicDisplayActivity.class, show.getClass());
        assertEquals("皮肤原画", ((ImageModel) show.getIntent().getSerializableExtra("imagemodel")).getTitle());
        ViewPager viewer = show.findViewById(R.id.viewer);
        // The set has four pictures. The title reads the current index + 1 over the total, so
        // index 2 shows '3/4'.
        assertEquals(4, viewer.getAdapter().getCount());
        assertEquals("1/4", text(show.findViewById(R.id.picdisplay_title_txt)));
        viewer.setCurrentItem(2);
        Host.idle();
        assertEquals("3/4", text(show.findViewById(R.id.picdisplay_title_txt)));
        assertTrue(Host.runUntil(() -> ((ImageView) currentView(viewer)).getDrawable() != null));

        // a set of one picture shows that picture
        ImageModel single = new ImageModel();
        // nums 1 with a single URL in imgs must give a one-page adapter whose image loads.
        single.setNums(1);
        single.setImgs(System.getProperty("lol.server") + "files/pic9_1.png");
        Activity one = Host.launch(PicDisplayActivity.class, new Intent().putExtra("imagemodel", single));
        ViewPager oneViewer = one.findViewById(R.id.viewer);
        assertEquals(1, oneViewer.getAdapter().getCount());
        assertTrue(Host.runUntil(() -> ((ImageView) currentView(oneViewer)).getDrawable() != null));
    }

    @Test
    public void pictureEmptyAnswers() {
        PicActivity pics = Host.launch(PicActivity.class, null);
        assertTrue(Host.runUntil(() -> Host.texts(pics).contains("COS作品")));
        ListView list = currentView(pics.findViewById(R.id.viewPager)).findViewById(R.id.lazyListView);
        // the next page is past the end: load-more goes off, the sets stay, no message
        TextView more = (TextView) withText(list, "查看更多");
        // The '查看更多' text sits inside the footer view, so its parent is what gets clicked.
        View footer = (View) more.getParent();
        footer.performClick();
        // On the click the footer switches to '正在加载...' at once, before any answer arrives.
        assertEquals("正在加载...", text(more));
        assertTrue(Host.runUntil(() -> footer.getVisibility() == View.GONE));
        // No toast is shown: an empty later page only hides the footer, unlike an empty first page
        // below.
        assertNull(ShadowToast.getLatestToast());
        assertTrue(Host.texts(pics).containsAll(Arrays.asList("COS作品", "展会COS")));

        // a category with no sets: nothing listed, "no more data"
        PicFragment empty = new PicFragment(6);
        pics.getSupportFragmentManager().beginTransaction().add(android.R.id.content, empty).commit();
        pics.getSupportFragmentManager().executePendingTransactions();
        assertTrue(Host.runUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals(pics.getString(R.string.search_null), ShadowToast.getTextOfLatestToast());
        ListView emptyList = empty.getView().findViewById(R.id.lazyListView);
        assertEquals(0, emptyList.getAdapter().getCount() - emptyList.getHeaderViewsCount() - emptyList.getFooterViewsCount());
    }

    // ---- helpers ----

    /** A grid cell or image shows its 32 px icon, not the 96 px placeholder. */
    private static boolean iconLoaded(View view) {
        // A bare ImageView is checked directly, while a cell is searched for griditem_img. Any
        // drawable that is not a BitmapDrawable counts as not loaded.
        Drawable d = ((ImageView) (view instanceof ImageView ? view : view.findViewById(R.id.griditem_img))).getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 32;
    }

    private static List<String> names(AdapterView<?> grid) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object o = grid.getAdapter().getItem(i);
            // Any item that is neither ItemModel nor FuwenModel is cast to SpellModel, so a grid
            // of another type fails with ClassCastException.
            out.add(o instanceof ItemModel ? ((ItemModel) o).getName()
                    : o instanceof FuwenModel ? ((FuwenModel) o).getName()
                    : ((SpellModel) o).getName());
        }
        return out;
    }

    private static List<Integer> ids(List<ItemModel> items) {
        List<Integer> out = new ArrayList<Integer>();
        for (ItemModel item : items) {
            out.add(item.getId());
        }
        return out;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The page the pager shows: the child laid out at the current item's place. */
    private static View currentView(View view) {
        ViewPager pager = (ViewPager) view;
        Host.idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A page sits at left = index × pager width, so with a width of 480, page 2 is the
            // child whose left is 960. Idling first lets the pager lay out its pages.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + pager.getCurrentItem());
    }

    private static AdapterView<?> currentGrid(ViewPager pager) {
        return currentView(pager).findViewById(R.id.gridview);
    }

    /** The visible view under root whose text is the given one. */
    private static View withText(View root, String text) {
        // The search is depth-first in child order and returns the first TextView whose text
        // equals the given one, judged on text alone.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when no descendant matches.
        return null;
    }
}
