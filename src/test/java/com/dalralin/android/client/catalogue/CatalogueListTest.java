/*
 * Walks the home tab's two type grids, the instrument list with its price sort, paging and class
 * picker, the search screen, and the goods list by base type. It checks the names shown and the
 * intents each tap starts. Both home pages use the same grid id, so grids are found by walking the
 * view tree for visible views with that id. List contents are read by inflating every row and
 * collecting the names it shows. waitForGoods and clickRow are package-static so
 * CatalogueDetailTest can reuse them.
 */
package com.dalralin.android.client.catalogue;

import static com.dalralin.android.client.AppTestSupport.context;
import static com.dalralin.android.client.AppTestSupport.freshServer;
import static com.dalralin.android.client.AppTestSupport.idleUntil;
import static com.dalralin.android.client.AppTestSupport.launch;
import static com.dalralin.android.client.AppTestSupport.signIn;
import static com.dalralin.android.client.AppTestSupport.waitForStarted;
import static com.dalralin.android.client.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.activity.GoodsListActivity;
import com.dalralin.android.client.activity.InstrumentDetailsActivity;
import com.dalralin.android.client.activity.InstrumentListActivity;
import com.dalralin.android.client.activity.MainTabActivity;
import com.dalralin.android.client.activity.SearchActivity;
import com.dalralin.android.client.activity.SelectorClassActivity;
import com.dalralin.android.client.bean.GoodTypeInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.ApiServer;

/** Catalogue jobs C1-C4: the home tab's type grids, the instrument list with its class picker, search, goods by base type. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueListTest {
	/**
	 * Names of the two chromatography goods, used to spell out the expected order of lists.
	 */
	static final String GC = "气相色谱仪 GC-2014", HPLC = "高效液相色谱仪 1260";

	@Before
	public void setUp() {
		// Runs before every test, so each test starts from the state freshServer() leaves.
		freshServer();
	}

	@Test
	public void homeTabShowsBothTypeGridsAndOpensListAndSearch() {
		Activity home = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// Only visible grids are collected, so a count of two means both pages have their grid
		// visible.
		idleUntil("both type grids", () -> grids(home).size() == 2);
		assertEquals("[光谱仪器, 色谱仪器, 显微镜, 生命科学仪器]", types(grids(home).get(0).getAdapter()).toString());
		assertEquals("[材料检测, 环境检测, 食品检测]", types(grids(home).get(1).getAdapter()).toString());

		home.findViewById(R.id.rl_home_select_serve_btn).performClick();
		// The serve button moves the home pager to page 1.
		assertEquals(1, ((ViewPager) home.findViewById(R.id.rl_fragment_resouce_viewpager)).getCurrentItem());
		// Position 1 of the first grid is its second type, whose id 1012 and name go into the list
		// intent.
		grids(home).get(0).performItemClick(null, 1, 1);
		Intent list = waitForStarted(home);
		assertEquals(InstrumentListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(1012L, list.getLongExtra("id", 0));
		assertEquals("色谱仪器", list.getStringExtra("name"));
		// Position 0 of the second grid opens the list for the first service type, checked by
		// name.
		grids(home).get(1).performItemClick(null, 0, 0);
		Intent services = waitForStarted(home);
		assertEquals("材料检测", services.getStringExtra("name"));
		ListView goods = (ListView) launch(services).findViewById(R.id.rl_rl_lv);
		idleUntil("the service goods", () -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);

		home.findViewById(R.id.tv_search).performClick();
		Intent search = waitForStarted(home);
		// The home search passes goodId "0", a string extra, and the search screen then shows the
		// search-all hint.
		assertEquals("0", search.getStringExtra("goodId"));
		assertEquals("搜索所有", ((TextView) launch(search).findViewById(R.id.search_edt_content)).getHint());
	}

	/** The system re-creates the main tabs (e.g. on rotation) while the types load: the home tab's type grids come back and open the list. */
	@Test
	public void homeTabTypesStillOpenTheListAfterRecreation() {
		ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		// Recreated right after setup, while the types may still be loading.
		controller.recreate();
		Activity home = controller.get();
		// The first fragment of the new activity is the restored home, and its child fragments are
		// the two pages, in the order of firstTypes.
		Fragment restored = ((FragmentActivity) home).getSupportFragmentManager().getFragments().get(0);
		List<Fragment> pages = restored.getChildFragmentManager().getFragments();
		String[] firstTypes = { "光谱仪器", "材料检测" };
		for (int i = 0; i < firstTypes.length; i++) {
			AdapterView<?> grid = (AdapterView<?>) pages.get(i).getView().findViewById(R.id.rl_resource_homne_gv);
			// The grid is final inside each pass of the loop, so the lambda can read it.
			idleUntil("the types", () -> grid.getAdapter() != null);
			// Position 0 of each restored page's grid must open that page's first type, proving
			// the restored pages still have their data.
			grid.performItemClick(null, 0, 0);
			assertEquals(firstTypes[i], waitForStarted(home).getStringExtra("name"));
		}
	}

	@Test
	public void instrumentListSortsByPriceEndsPagingAndNarrowsByClass() {
		Intent intent = new Intent(context(), InstrumentListActivity.class).putExtra("id", 1012L).putExtra("name", "色谱仪器");
		InstrumentListActivity list = (InstrumentListActivity) launch(intent);
		ListView lv = (ListView) list.findViewById(R.id.rl_rl_lv);
		// The initial order is GC first, then HPLC.
		waitForGoods(lv, "[" + GC + ", " + HPLC + "]");

		// Each tap on the price control flips the order.
		list.findViewById(R.id.rl_ll_layout_spinner_price).performClick();
		waitForGoods(lv, "[" + HPLC + ", " + GC + "]");
		list.findViewById(R.id.rl_ll_layout_spinner_price).performClick();
		waitForGoods(lv, "[" + GC + ", " + HPLC + "]");
		// tapped twice before a reply: only the last sort's page shows, without the first one's
		list.findViewById(R.id.rl_ll_layout_spinner_price).performClick();
		list.findViewById(R.id.rl_ll_layout_spinner_price).performClick();
		// Two quick taps flip the order twice, back to GC first, and the list must not also hold
		// the page from the first tap.
		waitForGoods(lv, "[" + GC + ", " + HPLC + "]");
		// Calls the scroll listener directly; with only two goods, reaching the end reports that
		// everything is loaded.
		list.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitForToast("已全部加载完成！");

		list.findViewById(R.id.instrument_list_btn_classfy).performClick();
		Intent pick = waitForStarted(list);
		// The picker receives the category id as a long goodId.
		assertEquals(1012L, pick.getLongExtra("goodId", 0));
		SelectorClassActivity picker = (SelectorClassActivity) launch(pick);
		idleUntil("the parent classes", () -> picker.findViewById(R.id.lvLeft) != null);
		ListView left = (ListView) picker.findViewById(R.id.lvLeft), right = (ListView) picker.findViewById(R.id.lvRight);
		// Each level starts with an entry for all; picking parent 1 fills the right list with that
		// parent's children.
		assertEquals("[全部, 气相色谱仪, 液相色谱仪]", classes(left.getAdapter()).toString());
		clickRow(left, 1);
		assertEquals("[全部, 毛细管柱, 填充柱]", classes(right.getAdapter()).toString());
		clickRow(right, 1);
		// Picking a child finishes the picker at once.
		assertTrue(picker.isFinishing());
		// The chosen name joins category, parent and child with slashes.
		Intent picked = shadowOf(picker).getResultIntent();
		assertEquals("色谱仪器/气相色谱仪/毛细管柱", picked.getStringExtra("name"));

		// The result is delivered by hand because the picker and the list were launched separately
		// and not linked by the system.
		shadowOf(list).receiveResult(pick, Activity.RESULT_OK, picked);
		waitForGoods(lv, "[" + GC + "]");
		// Only GC matches, so the single row's second slot is invisible.
		assertEquals(View.INVISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.rl_goodsList_item_2).getVisibility());
		assertEquals("搜索色谱仪器/气相色谱仪/毛细管柱内的资源",
				((TextView) list.findViewById(R.id.instrument_list_edt_content)).getText().toString());
	}

	@Test
	public void instrumentListTellsWhenTheServerCannotBeReached() {
		ApiServer.stop();
		try {
			launch(new Intent(context(), InstrumentListActivity.class).putExtra("id", 1012L).putExtra("name", "色谱仪器"));
			waitForToast("获取失败！");
		} finally {
			ApiServer.start();
		}
	}

	@Test
	public void searchFindsGoodsByAWordAndKeepsItInTheHistory() throws Exception {
		signIn("13800000001");
		Intent intent = new Intent(context(), SearchActivity.class).putExtra("goodId", "0").putExtra("goodType", "搜索所有");
		SearchActivity search = (SearchActivity) launch(intent);
		EditText edit = (EditText) search.findViewById(R.id.search_edt_content);
		shadowOf(search).setCurrentFocus(edit); // the typing user's focus, which Robolectric does not report
		edit.setText("液相");
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_btn_clear).getVisibility());
		// The Enter key starts the search.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitForGoods((ListView) search.findViewById(R.id.search_listview), "[" + HPLC + "]");
		// The clear button, visible once there was text, empties the field.
		search.findViewById(R.id.search_btn_clear).performClick();
		assertEquals("", edit.getText().toString());

		Activity again = launch(intent);
		ViewGroup chips = (ViewGroup) again.findViewById(R.id.search_radioGroup);
		// A second launch of the same intent shows the earlier word as the only history chip.
		idleUntil("the search history", () -> chips.getChildCount() == 1);
		assertEquals("液相", ((TextView) chips.getChildAt(0)).getText().toString());
		assertEquals(View.VISIBLE, again.findViewById(R.id.search_history_layout).getVisibility());
	}

	/** C4: the home tab's "more" opens the goods list of the page shown, here the services. */
	@Test
	public void goodsListByBaseTypeOpensTheDetail() {
		Activity home = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		home.findViewById(R.id.rl_home_select_serve_btn).performClick();
		home.findViewById(R.id.rl_instrument_more).performClick();
		Intent intent = waitForStarted(home);
		assertEquals(GoodsListActivity.class.getName(), intent.getComponent().getClassName());
		// Page 1 is the services, so more opens base type 102.
		assertEquals(102, intent.getIntExtra("goodsType", 0));
		Activity list = launch(intent);
		assertEquals("服务列表", ((TextView) list.findViewById(R.id.title_tv_name)).getText().toString());
		ListView lv = (ListView) list.findViewById(R.id.listview);
		// Six service goods.
		idleUntil("the service goods", () -> lv.getAdapter().getCount() == 6);
		lv.performItemClick(null, 0, 0);
		Intent detail = waitForStarted(list);
		assertEquals(InstrumentDetailsActivity.class.getName(), detail.getComponent().getClassName());
		// The detail also receives the base type as a long.
		assertEquals(102L, detail.getLongExtra("baseTypeId", 0));
		assertTrue(detail.getLongExtra("goodsId", 0) > 0);
	}

	/** Waits until the two-per-row list shows exactly these goods names, in this order. */
	static void waitForGoods(ListView lv, String names) {
		// The list's toString is compared, so the expected string must use the "[a, b]" format.
		idleUntil("goods " + names, () -> goodsNames(lv).toString().equals(names));
	}

	private static List<String> goodsNames(ListView lv) {
		List<String> names = new ArrayList<String>();
		// Each row holds up to two goods; empty names are skipped, so the unused second slot of
		// the last row adds nothing.
		for (int row = 0; row < lv.getAdapter().getCount(); row++) {
			// Rows are inflated fresh with a null convertView, so rows off screen are read too.
			View v = lv.getAdapter().getView(row, null, lv);
			for (int id : new int[] { R.id.rl_tv_instrument_name_1, R.id.rl_tv_instrument_name_2 }) {
				String name = ((TextView) v.findViewById(id)).getText().toString();
				if (!name.isEmpty()) {
					names.add(name);
				}
			}
		}
		return names;
	}

	static void clickRow(AdapterView<?> list, int position) {
		// Passes a freshly inflated row as the view, with the position also as the id, for click
		// handlers that read either one.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@SuppressWarnings("unchecked")
	private static List<String> classes(Adapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Picker items are maps; String.valueOf turns a missing name into the text "null"
			// instead of failing.
			names.add(String.valueOf(((Map<String, Object>) adapter.getItem(i)).get("name")));
		}
		return names;
	}

	private static List<String> types(Adapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((GoodTypeInfo) adapter.getItem(i)).getName());
		}
		return names;
	}

	private static List<AdapterView<?>> grids(Activity a) {
		List<AdapterView<?>> found = new ArrayList<AdapterView<?>>();
		// Starts at the decor view so grids inside fragments and pagers are reached.
		collect(a.getWindow().getDecorView(), found);
		return found;
	}

	private static void collect(View v, List<AdapterView<?>> found) {
		// Hidden grids with the same id are skipped.
		if (v.getId() == R.id.rl_resource_homne_gv && v.getVisibility() == View.VISIBLE) {
			found.add((AdapterView<?>) v);
		}
		if (v instanceof ViewGroup) {
			// Depth-first, so grids come out in view-tree order, which is how get(0) and get(1)
			// map to the instrument and service pages.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), found);
			}
		}
	}
}
