/*
 * Opens the goods detail screen and the publisher and organisation pages against the server, then
 * checks the loaded text, list counts, popups, dialogs and the intents their buttons start. detail
 * builds the intent from a goods id and a base type id. loaded also waits for the footer to turn
 * visible before a test reads anything. text reads a TextView under any root view. signIn is
 * called partway through several tests, so one open screen is checked as a guest, an unverified
 * user and a verified one. The buy and share paths read back from the server through Api or a
 * plain URL to confirm what the client sent.
 */
package com.dalralin.android.client.catalogue;

import static com.dalralin.android.client.AppTestSupport.context;
import static com.dalralin.android.client.AppTestSupport.freshServer;
import static com.dalralin.android.client.AppTestSupport.idleUntil;
import static com.dalralin.android.client.AppTestSupport.launch;
import static com.dalralin.android.client.AppTestSupport.signIn;
import static com.dalralin.android.client.AppTestSupport.waitForStarted;
import static com.dalralin.android.client.AppTestSupport.waitForToast;
import static com.dalralin.android.client.catalogue.CatalogueListTest.clickRow;
import static com.dalralin.android.client.catalogue.CatalogueListTest.waitForGoods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.activity.CommitOrderActivity;
import com.dalralin.android.client.activity.InstrumentDetailsActivity;
import com.dalralin.android.client.activity.InstrumentListActivity;
import com.dalralin.android.client.activity.PublishOrganizationActivity;
import com.dalralin.android.client.activity.PublisherActivity;
import com.dalralin.android.client.adapter.PublishOrgListViewAdapter;
import com.dalralin.android.client.adapter.PublisherListViewAdapter;
import com.dalralin.android.client.bean.GoodBriefInfo;
import com.dalralin.android.client.bean.InstrumentDetail;
import com.dalralin.android.client.bean.PricePackage;
import com.dalralin.android.client.net.Api;
import com.dalralin.android.client.view.InstrumenteDtailsPopupWindow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** Catalogue jobs C5-C9: goods detail, its "more" and buy popups, the publisher and organisation pages. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueDetailTest {
	/**
	 * Goods ids in the server's data. Goods 1 has priced packages and comments, goods 2 has a
	 * first package priced at zero, and goods 6 has no comments.
	 */
	static final long UV = 1, GC = 2, HPLC = 6;

	@Before
	public void setUp() {
		// Runs before every test, so each test starts from the state freshServer() leaves.
		freshServer();
	}

	static Activity detail(long goodsId, long baseTypeId) {
		// Both ids go in as long extras; callers that do not care about the base type pass 101.
		Intent intent = new Intent(context(), InstrumentDetailsActivity.class).putExtra("goodsId", goodsId)
				.putExtra("baseTypeId", baseTypeId);
		return launch(intent);
	}

	static Activity loaded(long goodsId) {
		// Always uses base type 101.
		Activity a = detail(goodsId, 101);
		// The footer becomes visible only once the detail has arrived, so waiting on it keeps
		// tests from reading views that are still empty.
		idleUntil("the detail", () -> a.findViewById(R.id.rl_ll_footer_layout).getVisibility() == View.VISIBLE);
		return a;
	}

	static String text(View root, int id) {
		// Throws a ClassCastException if the id belongs to a view that is not a TextView.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		// Searches the decor view, so views inside the activity's fragments are found too.
		return text(a.getWindow().getDecorView(), id);
	}

	static PopupWindow popup() {
		// The most recently shown popup in the application; the more and buy popups are read
		// through it.
		return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void detailShowsImagesPriceSpecsAndComments() {
		Activity a = loaded(UV);
		assertEquals("紫外可见分光光度计 UV-2600", text(a, R.id.btn_footer_view_buy_tv));
		assertEquals("80.00", text(a, R.id.btn_footer_view_buy_price_range_tv));
		assertEquals("元/小时", text(a, R.id.btn_footer_view_buy_price_unit_tv));
		// The serve list under the footer has two rows.
		assertEquals(2, ((ListView) a.findViewById(R.id.rl_rl_vp_serve_listview)).getAdapter().getCount());
		// The image pager appears later than the footer, hence this second wait.
		idleUntil("the images", () -> a.findViewById(R.id.rl_instrument_details_vp) != null);
		assertEquals(3, ((ViewPager) a.findViewById(R.id.rl_instrument_details_vp)).getAdapter().getCount());
		assertEquals(3, ((android.view.ViewGroup) a.findViewById(R.id.ll)).getChildCount());
		assertEquals("4.4分", text(a, R.id.rl_tv_instrument_details_scroe));

		a.findViewById(R.id.rl_rl_title_details).performClick();
		// The details page is filled in only after its title is clicked, so rl_tv_model is waited
		// for rather than read at once.
		idleUntil("the details page", () -> a.findViewById(R.id.rl_tv_model) != null);
		assertEquals("UV-2600", text(a, R.id.rl_tv_model));
		assertEquals(3, ((ListView) a.findViewById(R.id.rl_lv_technical_indicators)).getAdapter().getCount());

		a.findViewById(R.id.rl_rl_title_evaluate).performClick();
		// The comments list can exist before its adapter is set, so both must be present before
		// the count is read.
		idleUntil("the comments", () -> a.findViewById(R.id.rl_resource_evaluate_lv) != null
				&& ((ListView) a.findViewById(R.id.rl_resource_evaluate_lv)).getAdapter() != null);
		assertEquals(2, ((ListView) a.findViewById(R.id.rl_resource_evaluate_lv)).getAdapter().getCount());
	}

	/** The system re-creates the detail screen (e.g. on rotation) with its three pages shown, the comments still loading: it comes back. */
	@Test
	public void detailComesBackAfterRecreation() {
		// This test builds the controller itself, not through launch, because it needs recreate().
		Intent intent = new Intent(context(), InstrumentDetailsActivity.class).putExtra("goodsId", UV).putExtra("baseTypeId", 101L);
		ActivityController<InstrumentDetailsActivity> controller = Robolectric.buildActivity(InstrumentDetailsActivity.class, intent).setup();
		Activity a = controller.get();
		idleUntil("the detail", () -> a.findViewById(R.id.rl_ll_footer_layout).getVisibility() == View.VISIBLE);
		// The comments tab is clicked and the activity is recreated before the comments reply
		// arrives.
		a.findViewById(R.id.rl_rl_title_evaluate).performClick();
		controller.recreate();
		// controller.get() is called inside the check because recreate replaces the instance that
		// a points to; the new instance must load the detail again.
		idleUntil("the detail again", () -> text(controller.get(), R.id.btn_footer_view_buy_tv).equals("紫外可见分光光度计 UV-2600"));
	}

	@Test
	public void contactNeedsALoginAndAVerifiedRole() throws Exception {
		// The same open screen is tried three times: as a guest, as user 13800000001 and as user
		// 13800000002, and only the last one gets the contact card.
		Activity a = loaded(UV);
		a.findViewById(R.id.btn_footer_view_contact).performClick();
		waitForToast("请先登录，并认证");
		signIn("13800000001");
		a.findViewById(R.id.btn_footer_view_contact).performClick();
		waitForToast("请先完成认证");
		signIn("13800000002");
		a.findViewById(R.id.btn_footer_view_contact).performClick();
		// The contact card is a dialog, so its views are read from the dialog's own window.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("李工", text(dialog.getWindow().getDecorView(), R.id.tv_contact_name));
		assertEquals("13800000003", text(dialog.getWindow().getDecorView(), R.id.tv_contact_phone1));
		assertEquals("010-62345678", text(dialog.getWindow().getDecorView(), R.id.tv_contact_phone2));
	}

	@Test
	public void morePopupSharesFavouritesAndOpensPublisherAndOrganisation() throws Exception {
		signIn("13800000002");
		Activity a = loaded(UV);
		a.findViewById(R.id.rl_ll_title_details_classify_btn).performClick();
		View more = popup().getContentView();
		assertEquals("李工", text(more, R.id.rl_tv_res_org_name));
		// This goods starts out in the user's favourites, so the first click removes it and the
		// second click adds it back.
		more.findViewById(R.id.rl_btn_collect).performClick();
		waitForToast("取消收藏成功");
		more.findViewById(R.id.rl_btn_collect).performClick();
		waitForToast("收藏成功");

		more.findViewById(R.id.rl_btn_share).performClick();
		String shared = waitForStarted(a).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
		// The shared text ends with the link, so everything from the first "http" onwards is the
		// URL.
		String url = shared.substring(shared.indexOf("http"));
		assertTrue(url.endsWith("/api/goods/1/share"));
		// The page is fetched for real from the running server and must name the goods;
		// try-with-resources closes the stream.
		try (InputStream page = new URL(url).openStream()) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// page as one token.
			assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("紫外可见分光光度计 UV-2600"));
		}

		more.findViewById(R.id.rl_res_org_all_2).performClick();
		Intent publisher = waitForStarted(a);
		assertEquals(PublisherActivity.class.getName(), publisher.getComponent().getClassName());
		// The publisher's user id, 3, is passed on as a long extra.
		assertEquals(3L, publisher.getLongExtra("userId", 0));
		// The popup is opened again before its company row is clicked.
		a.findViewById(R.id.rl_ll_title_details_classify_btn).performClick();
		popup().getContentView().findViewById(R.id.rl_tv_res_org_company).performClick();
		Intent org = waitForStarted(a);
		assertEquals(PublishOrganizationActivity.class.getName(), org.getComponent().getClassName());
		assertEquals("北京理化分析测试中心", org.getStringExtra("orgName"));
	}

	@Test
	public void moreButtonOpensAndClosesThePopup() {
		Activity a = loaded(UV);
		a.findViewById(R.id.rl_ll_title_details_classify_btn).performClick();
		PopupWindow more = popup();
		assertTrue(more.isShowing());
		a.findViewById(R.id.rl_ll_title_details_classify_btn).performClick();
		// The second click dismisses the same PopupWindow instead of building a new one, and the
		// third click shows it again.
		assertSame(more, popup());
		assertFalse(more.isShowing());
		a.findViewById(R.id.rl_ll_title_details_classify_btn).performClick();
		assertTrue(popup().isShowing());
	}

	@Test
	public void buyNeedsAVerifiedUserAndThenOpensTheOrder() throws Exception {
		signIn("13800000001");
		Activity a = loaded(UV);
		a.findViewById(R.id.btn_footer_view_buy).performClick();
		waitForToast("未认证，暂时不能购买商品");

		signIn("13800000002");
		a.findViewById(R.id.btn_footer_view_buy).performClick();
		View buy = popup().getContentView();
		assertEquals("紫外可见分光光度计 UV-2600", text(buy, R.id.rl_rl_rl_tv_ins_name));
		ViewGroup packages = (ViewGroup) buy.findViewById(R.id.ll_price_packages);
		// Two price packages; the second one's label reads by the day.
		assertEquals(2, packages.getChildCount());
		assertEquals("按天", ((TextView) packages.getChildAt(1)).getText().toString());
		buy.findViewById(R.id.ll_btn_add).performClick();
		// The add button raises the count from 1 to 2.
		assertEquals("2", text(buy, R.id.ll_btn_minus_et));
		buy.findViewById(R.id.rl_grid_buy_now).performClick();
		Intent order = waitForStarted(a);
		assertEquals(CommitOrderActivity.class.getName(), order.getComponent().getClassName());
		// The order screen receives only a tradeBuyId, so the number is read back from the server
		// to confirm that 2 was sent.
		assertEquals(2, Api.getInstance(context()).tradeBuyInfo(order.getStringExtra("tradeBuyId")).getNumber());
	}

	@Test
	public void buyPopupWithoutPackagesSaysSo() throws Exception {
		InstrumentDetailsActivity a = (InstrumentDetailsActivity) loaded(UV);
		// A real detail is fetched and its package list is emptied, so only the missing packages
		// differ from goods 1.
		InstrumentDetail none = Api.getInstance(context()).getInstrumentDetail(UV);
		none.setPricePackages(new ArrayList<PricePackage>());
		// Constructing the popup is enough to show the toast; it is never shown on screen.
		new InstrumenteDtailsPopupWindow(a, none);
		waitForToast("没有套餐信息");
	}

	@Test
	public void zeroFirstPackagePriceIsNegotiable() {
		Activity a = loaded(GC);
		// Goods 2's first package is priced at zero, so the price reads as negotiable, and the buy
		// button and the unit are hidden.
		assertEquals("价格面议", text(a, R.id.btn_footer_view_buy_price_range_tv));
		assertEquals(View.GONE, a.findViewById(R.id.btn_footer_view_buy).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.btn_footer_view_buy_price_unit_tv).getVisibility());
	}

	@Test
	public void expiredGoodsAreNotListedAndMissingDataIsTold() {
		Intent intent = new Intent(context(), InstrumentListActivity.class).putExtra("id", 1011L).putExtra("name", "光谱仪器");
		Activity list = launch(intent);
		// Category 1011 lists only the UV goods, so no other goods in it show.
		waitForGoods((ListView) list.findViewById(R.id.rl_rl_lv), "[紫外可见分光光度计 UV-2600]");

		// Goods 99 does not exist, so the screen shows a toast instead of a detail.
		Activity missing = detail(99, 101);
		waitForToast("商品不存在");
		// Without a detail the image area stays invisible, and the more button answers with a
		// toast instead of opening a popup.
		assertEquals(View.INVISIBLE, missing.findViewById(R.id.rl_rl_vp_layout).getVisibility());
		missing.findViewById(R.id.rl_ll_title_details_classify_btn).performClick();
		waitForToast("详情为空，请重新加载");

		Activity fresh = loaded(HPLC);
		fresh.findViewById(R.id.rl_rl_title_evaluate).performClick();
		// Goods 6 has no comments, so its comments page shows rl_nothing once loaded.
		idleUntil("the empty comments", () -> fresh.findViewById(R.id.rl_nothing) != null
				&& fresh.findViewById(R.id.rl_nothing).getVisibility() == View.VISIBLE);
	}

	@Test
	public void publisherPageListsGoodsAndBuysAChajian() throws Exception {
		signIn("13800000002");
		Intent intent = new Intent(context(), PublisherActivity.class).putExtra("userId", 3L).putExtra("orgId", 1L)
				.putExtra("username", "李工").putExtra("location", "北京市 海淀区").putExtra("orgName", "北京理化分析测试中心");
		Activity page = launch(intent);
		ListView lv = (ListView) page.findViewById(R.id.publisher_listview);
		// The resource count turning to 7 marks the publisher's goods as loaded.
		idleUntil("the publisher's goods", () -> "7".equals(text(page, R.id.publisher_tv_resourcenum)));
		assertEquals("北京理化分析测试中心", text(page, R.id.publisher_tv_company));
		// Rows for goods of base type 201 carry the 查件 controls; their positions are collected so
		// that two such rows can share one view.
		List<Integer> chajian = new ArrayList<Integer>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (((GoodBriefInfo) lv.getAdapter().getItem(i)).getBaseTypeId() == 201) {
				chajian.add(i);
			}
		}
		// A null convertView makes the adapter inflate a fresh row.
		View row = lv.getAdapter().getView(chajian.get(0), null, lv);
		row.findViewById(R.id.publisheritem_btn_add).performClick();
		assertEquals("2", text(row, R.id.publisheritem_edt_count));
		// the row scrolls away and comes back for the other 查件
		assertSame(row, lv.getAdapter().getView(chajian.get(1), row, lv));
		// Rebinding the row for the other good resets the count to 1 instead of keeping the 2 set
		// for the first good.
		assertEquals("1", text(row, R.id.publisheritem_edt_count));
		assertEquals(View.VISIBLE, row.findViewById(R.id.publisheritem_layout_chajian).getVisibility());
		row.findViewById(R.id.publisheritem_btn_buy).performClick();
		Intent order = waitForStarted(page);
		assertEquals(CommitOrderActivity.class.getName(), order.getComponent().getClassName());
		// The buy sends the row's current count, 1, which is read back through tradeBuyInfo.
		assertEquals(1, Api.getInstance(context()).tradeBuyInfo(order.getStringExtra("tradeBuyId")).getNumber());

		// Tapping row 0 opens the detail screen.
		clickRow(lv, 0);
		assertEquals(InstrumentDetailsActivity.class.getName(), waitForStarted(page).getComponent().getClassName());
	}

	/** A recycled row given a good without a picture no longer shows the earlier good's picture. */
	@Test
	public void rowsOfGoodsWithoutAPictureDropTheEarlierPicture() {
		Intent intent = new Intent(context(), PublishOrganizationActivity.class).putExtra("orgId", 1L)
				.putExtra("orgName", "北京理化分析测试中心");
		Activity page = launch(intent);
		ListView lv = (ListView) page.findViewById(R.id.publish_org_listview);
		// The organisation has five goods.
		idleUntil("the organisation's goods", () -> lv.getAdapter().getCount() == 5);
		GoodBriefInfo pictured = (GoodBriefInfo) lv.getAdapter().getItem(0);
		GoodBriefInfo bare = new GoodBriefInfo();
		bare.setName("无图商品");
		// An empty image string is what a good without a picture carries here.
		bare.setImage("");
		List<GoodBriefInfo> goods = Arrays.asList(pictured, bare);
		// Both adapters are checked with the same two goods and the real list as the parent.
		assertDropsPicture(new PublishOrgListViewAdapter(page, goods), lv, R.id.publishorgitem_iv_img, pictured.getImage());
		assertDropsPicture(new PublisherListViewAdapter(page, goods), lv, R.id.publisheritem_iv_img, pictured.getImage());
	}

	private static void assertDropsPicture(Adapter adapter, ViewGroup parent, int photoId, String url) {
		// Binds position 0, the good with a picture, and waits until its bitmap is shown.
		View row = adapter.getView(0, null, parent);
		ImageView photo = (ImageView) row.findViewById(photoId);
		idleUntil("the picture", () -> shows(photo, url));
		// assertSame proves the adapter reused the view for position 1; the photo must then no
		// longer show the first good's bitmap.
		assertSame(row, adapter.getView(1, row, parent));
		assertFalse(shows(photo, url));
	}

	/** Whether the image view shows the picture loaded from this URL. */
	public static boolean shows(ImageView photo, String url) {
		// A BitmapDrawable counts only if the loader's memory cache holds that same bitmap for
		// this URL, so a placeholder or another good's picture does not match.
		Drawable d = photo.getDrawable();
		return d instanceof BitmapDrawable && MemoryCacheUtils
				.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache())
				.contains(((BitmapDrawable) d).getBitmap());
	}

	@Test
	public void organisationPageShowsItsInfoAndGoods() {
		Intent intent = new Intent(context(), PublishOrganizationActivity.class).putExtra("orgId", 1L)
				.putExtra("orgName", "北京理化分析测试中心");
		Activity page = launch(intent);
		// Type and resource count are awaited together, so the organisation and its goods have
		// both arrived.
		idleUntil("the organisation", () -> "第三方检测机构".equals(text(page, R.id.publish_org_tv_type))
				&& "5".equals(text(page, R.id.publish_org_tv_resourcenum)));
		assertEquals("北京市 海淀区", text(page, R.id.publish_org_tv_address));
		ListView lv = (ListView) page.findViewById(R.id.publish_org_listview);
		clickRow(lv, 0);
		Intent detail = waitForStarted(page);
		// The detail receives the goods id of row 0, read back from the adapter.
		assertEquals(((GoodBriefInfo) lv.getAdapter().getItem(0)).getGoodsId(), detail.getLongExtra("goodsId", 0));
	}
}
