/*
 * Drives the me-area list screens through Robolectric: the invoice list and its add form, the bill
 * list with its date filter, and the favourites list. Each test signs a user in, opens a screen
 * from the me tab with MeScreens.open, waits for the list to load with list() and reads rows by
 * inflating them with rowText. Server-side effects are checked both on screen and by calling Api
 * directly.
 */
package com.dalralin.android.client;

import static com.dalralin.android.client.MeScreens.click;
import static com.dalralin.android.client.MeScreens.meTab;
import static com.dalralin.android.client.MeScreens.open;
import static com.dalralin.android.client.MeScreens.text;
import static com.dalralin.android.client.MeScreens.type;
import static com.dalralin.android.client.MeScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralin.android.client.activity.AddInvoiceActivity;
import com.dalralin.android.client.activity.InstrumentDetailsActivity;
import com.dalralin.android.client.activity.MyBillActivity;
import com.dalralin.android.client.activity.MyCollectionActivity;
import com.dalralin.android.client.activity.MyInvoiceActivity;
import com.dalralin.android.client.activity.OrderDetailActivity;
import com.dalralin.android.client.bean.MyFavoriteGoodsInfo;
import com.dalralin.android.client.catalogue.CatalogueDetailTest;
import com.dalralin.android.client.net.Api;
import com.dalralin.android.client.utils.Constants;
import com.dalralin.android.client.utils.MD5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.Callable;

/** Invoices, bills and favourites (jobs E7-E9) of the seeded buyer 13800000002, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeListsTest {
	/**
	 * Seeded account that the counts and totals below are written for; freshServer in setUp
	 * restores that seed, so every test starts from the same numbers.
	 */
	private static final String BUYER = "13800000002";

	@Before
	public void setUp() {
		// Runs before every test, so changes one test makes (a new invoice, removed favourites)
		// don't shift another test's counts.
		AppTestSupport.freshServer();
	}

	/**
	 * Polls until the adapter holds exactly rows items, not at least that many, so it also waits
	 * for a list to shrink, e.g. to 0 after clearing favourites. Data arrives asynchronously, so
	 * reading the count right after opening would race the load.
	 */
	private static ListView list(Activity a, int id, final int rows) {
		final ListView list = (ListView) a.findViewById(id);
		AppTestSupport.idleUntil(rows + " rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == rows;
			}
		});
		return list;
	}

	/**
	 * Builds a fresh row view for the position with no recycled view, so the text comes from the
	 * adapter's data even if the ListView hasn't laid that row out; the cast assumes the id names
	 * a TextView in the row layout.
	 */
	private static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** E7 and the invoice limits: no exchange under 500 left; the amount must be 500.00 to 99999.99. */
	@Test
	public void invoicesAndExchange() throws Exception {
		// First a user with no invoices: the screen toasts that none exist, and the add button
		// refuses because less than 500 is left, without starting the form.
		AppTestSupport.signIn("13800000001");
		Activity none = open(meTab().get(), R.id.rl_my_invoice, MyInvoiceActivity.class);
		AppTestSupport.waitForToast("您还没有兑换过发票哦！");
		click(none, R.id.title_btn_comment);
		assertEquals("剩余金额不足500元无法兑换发票", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(none).getNextStartedActivity());

		AppTestSupport.signIn(BUYER);
		Activity invoices = open(meTab().get(), R.id.rl_my_invoice, MyInvoiceActivity.class);
		// Waiting on the free amount ensures the invoice data has arrived before the paid amount
		// is read.
		waitForText(invoices, R.id.myinvoice_tv_freemoney, "4450.0");
		assertEquals("5550.0", text(invoices, R.id.myinvoice_tv_paymoney));
		list(invoices, R.id.myinvoice_listview, 2);
		Activity add = open(invoices, R.id.title_btn_comment, AddInvoiceActivity.class);
		waitForText(add, R.id.addinvoice_tv_personal_name, "张三");
		type(add, R.id.addinvoice_edt_companyname, "北京某某科技有限公司");
		// Each pair is an amount and the toast the commit must show: just under the 500 floor,
		// just over the 99999.99 ceiling, and zero, which gets its own input-error toast rather
		// than the under-500 one.
		String[][] refused = { { "499.99", "金额小于500不能兑换！" }, { "100000", "金额大于99999.99不能兑换！" },
				{ "0", "金额输入有误！" } };
		for (String[] r : refused) {
			type(add, R.id.addinvoice_edt_price, r[0]);
			click(add, R.id.addinvoice_btn_commit);
			assertEquals(r[1], ShadowToast.getTextOfLatestToast());
		}
		// An amount inside the range is accepted, and the form finishes once the server confirms.
		type(add, R.id.addinvoice_edt_price, "512.05");
		click(add, R.id.addinvoice_btn_commit);
		AppTestSupport.waitForToast("提交成功！");
		assertTrue(add.isFinishing());

		Activity again = open(meTab().get(), R.id.rl_my_invoice, MyInvoiceActivity.class);
		// The free amount drops by the exchanged sum, 4450.00 - 512.05 = 3937.95, and the new
		// invoice is the first of now 3 rows, still in the exchanging state.
		waitForText(again, R.id.myinvoice_tv_freemoney, "3937.95");
		ListView rows = list(again, R.id.myinvoice_listview, 3);
		assertEquals("512.05", rowText(rows, 0, R.id.myinvoicelistitem_tv_money));
		assertEquals("兑换中", rowText(rows, 0, R.id.myinvoicelistitem_tv_status));
	}

	/** Picks a date in the bill screen's date dialog (the one the button opens). */
	private static void pickDate(Activity bills, int button, int daysFromToday) {
		// The button shows the dialog, which becomes the latest one Robolectric has seen.
		click(bills, button);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar.add rolls over month and year ends, and updateDate takes the same zero-based
		// month that Calendar returns, so the fields pass straight through to the intended day.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, daysFromToday);
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so the dialog's date listener has run and the button holds the new
		// date before the next step.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** E8 and the date checks: the last month's bills and totals, a narrower range, an order opened. */
	@Test
	public void billsForDateRange() throws Exception {
		AppTestSupport.signIn(BUYER);
		Activity bills = open(meTab().get(), R.id.rl_my_bill, MyBillActivity.class);
		// The default range is the last month: 8 rows with these paid and received totals.
		ListView rows = list(bills, R.id.mybill_listview, 8);
		assertEquals("8550.0", text(bills, R.id.mybill_tv_paymoney));
		assertEquals("3000.0", text(bills, R.id.mybill_tv_getmoney));

		// The three checks run in order: a start after today, then (with the start five days ago)
		// an end after today, then an end seven days ago, which puts the start after the end.
		pickDate(bills, R.id.mybill_btn_startdate, 1);
		click(bills, R.id.mybill_btn_search);
		assertEquals("开始日期不能大于当前日期！", ShadowToast.getTextOfLatestToast());
		pickDate(bills, R.id.mybill_btn_startdate, -5);
		pickDate(bills, R.id.mybill_btn_enddate, 1);
		click(bills, R.id.mybill_btn_search);
		assertEquals("结束日期不能大于当前日期！", ShadowToast.getTextOfLatestToast());
		pickDate(bills, R.id.mybill_btn_enddate, -7);
		click(bills, R.id.mybill_btn_search);
		assertEquals("开始日期不能大于结束日期！", ShadowToast.getTextOfLatestToast());

		// A valid range from seven days ago through today narrows the list to 3 rows with a paid
		// total of 2750.0; the first row's amount shows as a negative figure.
		pickDate(bills, R.id.mybill_btn_startdate, -7);
		pickDate(bills, R.id.mybill_btn_enddate, 0);
		click(bills, R.id.mybill_btn_search);
		rows = list(bills, R.id.mybill_listview, 3);
		assertEquals("2750.0", text(bills, R.id.mybill_tv_paymoney));
		assertEquals("-800.0", rowText(rows, 0, R.id.mybill_item_tv_money));
		// Clicking the first row opens the order details with that bill's trade id as a string
		// extra.
		rows.performItemClick(null, 0, 0);
		Intent order = shadowOf(bills).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("3", order.getStringExtra("tradeId"));
	}

	/** E9: a favourite shows up; expired goods don't open; swipe unfavourites one; clear empties the rest. */
	@Test
	public void collection() throws Exception {
		AppTestSupport.signIn(BUYER);
		// Adds one more favourite through the Api directly, so the screen lists 4 rows instead of
		// the 3 the next test sees; code 0 means the server accepted it.
		assertEquals(0, Api.getInstance(AppTestSupport.context()).favoriteGoods("2").getCode());
		Activity favs = open(meTab().get(), R.id.rl_my_fav, MyCollectionActivity.class);
		ListView rows = list(favs, R.id.mycolletion_listview, 4);
		assertEquals("气相色谱仪 GC-2014", rowText(rows, 0, R.id.collectionitem_tv_name));
		assertEquals("价格面议", rowText(rows, 0, R.id.collectionitem_tv_price));

		// Row 2 holds an expired item, so clicking it only toasts and starts nothing. Row 1 is
		// live and opens the instrument details with its goods and base type ids as long extras.
		rows.performItemClick(null, 2, 2);
		assertEquals("该商品已过期，无法查看详情！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(favs).getNextStartedActivity());
		rows.performItemClick(null, 1, 1);
		Intent detail = shadowOf(favs).getNextStartedActivity();
		assertEquals(InstrumentDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(7L, detail.getExtras().getLong("goodsId"));
		assertEquals(102L, detail.getExtras().getLong("baseTypeId"));

		// The unfavourite control is the first child of the row's second child. Clicking it
		// removes the top favourite, and the list drops to 3 with the next item first.
		ViewGroup row = (ViewGroup) rows.getAdapter().getView(0, null, rows);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		AppTestSupport.waitForToast("取消收藏成功");
		rows = list(favs, R.id.mycolletion_listview, 3);
		assertEquals("金属材料成分分析", rowText(rows, 0, R.id.collectionitem_tv_name));

		// The complete button asks for confirmation in a dialog. Confirming clears every
		// favourite, which is checked on screen and by the server returning an empty first page.
		click(favs, R.id.title_btn_complete);
		ShadowDialog.getLatestDialog().findViewById(R.id.pop_remove_msg_btn_sure).performClick();
		list(favs, R.id.mycolletion_listview, 0);
		assertEquals(0, Api.getInstance(AppTestSupport.context()).getMyFavoriteGoodsList(0, 10).getContent().size());
	}

	/** A row recycled from an expired favourite to a live one keeps the live one's picture. */
	@Test
	public void recycledFavouriteRowKeepsItsOwnPicture() throws Exception {
		AppTestSupport.signIn(BUYER);
		Activity favs = open(meTab().get(), R.id.rl_my_fav, MyCollectionActivity.class);
		ListView rows = list(favs, R.id.mycolletion_listview, 3);
		// Splits the 3 seeded favourites by status, with nonzero counted as expired; if several
		// share a kind, the last one is kept, since only one of each is needed.
		MyFavoriteGoodsInfo expired = null, live = null;
		for (int i = 0; i < 3; i++) {
			MyFavoriteGoodsInfo item = (MyFavoriteGoodsInfo) rows.getAdapter().getItem(i);
			if (item.getGoodsStatus() != 0) {
				expired = item;
			} else {
				live = item;
			}
		}
		// The screen keeps a gray copy of an expired item's picture in the image folder, named by
		// the MD5 of its image URL. Waiting for that file shows the first load is done, and
		// deleting it makes the next bind of the expired row create it again.
		final File gray = new File(Constants.FOLDER_IMAGE + MD5Utils.md5Digest(expired.getImage()));
		AppTestSupport.idleUntil("the screen's gray copy", () -> gray.exists());
		assertTrue(gray.delete());

		// Binds the expired item into a new row, then rebinds that same view to the live item, as
		// a ListView does when it recycles a row; assertSame checks that the adapter reused the
		// given view rather than inflating another.
		Adapter adapter = rows.getAdapter();
		View row = adapter.getView(goodsPosition(adapter, expired), null, rows);
		assertSame(row, adapter.getView(goodsPosition(adapter, live), row, rows));
		final ImageView photo = (ImageView) row.findViewById(R.id.collectionitem_iv_img);
		// the expired good's gray copy is made and written after the row moved on
		AppTestSupport.idleUntil("the new gray copy", () -> gray.exists());
		// AsyncTasks run one after another, so this one ends after the app's gray-copy task
		final boolean[] after = new boolean[1];
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				after[0] = true;
			}
		}.execute();
		// Waits until the marker task has posted and the picture shows either the live URL or the
		// gray file. The assertion then requires the live picture, so the late gray copy must not
		// overwrite the row's current item.
		final String url = live.getImage();
		AppTestSupport.idleUntil("a picture in the row", () -> after[0]
				&& (CatalogueDetailTest.shows(photo, url) || CatalogueDetailTest.shows(photo, "file://" + gray)));
		assertTrue(CatalogueDetailTest.shows(photo, url));
	}

	/**
	 * Finds an item by identity, not equals, since the test holds the adapter's own objects; an
	 * item not in the adapter fails the test with an AssertionError carrying it.
	 */
	private static int goodsPosition(Adapter adapter, MyFavoriteGoodsInfo goods) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == goods) {
				return i;
			}
		}
		throw new AssertionError(goods);
	}
}
