/*
 * Tests cover buying and paying, the orders tab with paging and refresh, order-detail actions by
 * status, refunds, and completing and commenting. Each test resets the server and signs in the
 * buyer. PayTask.setPaidForTest picks whether a payment ends paid, and the @After method resets it
 * to unpaid so it cannot carry into the next test. Screens started by another are run through
 * launch(), and the result of a picker screen is handed back with receiveResult. detail() opens a
 * trade and waits for it to load, while buttons() and popup() read what that screen shows.
 */
package com.dalralin.android.client.orders;

import static com.dalralin.android.client.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dalralin.android.client.R;
import com.dalralin.android.client.activity.AddGoodsCommentActivity;
import com.dalralin.android.client.activity.CommitOrderActivity;
import com.dalralin.android.client.activity.LeaveMessageActivity;
import com.dalralin.android.client.activity.MainTabActivity;
import com.dalralin.android.client.activity.OrderDetailActivity;
import com.dalralin.android.client.bean.MyOrderInfo;
import com.dalralin.android.client.bean.OrderDetailInfo;
import com.dalralin.android.client.fragment.MyOrderFragment;
import com.dalralin.android.client.net.Api;
import com.dalralin.android.client.utils.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Orders and payment (jobs D1-D4) against the API stand-in, signed in as the verified demo buyer. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	@Before
	public void signedIn() throws Exception {
		freshServer();
		signIn("13800000002");
	}

	@After
	public void unpaid() {
		PayTask.setPaidForTest(false);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** D1: buy, pick an address and a coupon, submit; the payment answers unpaid, then (set by the test) paid. */
	@Test
	public void commitOrder() throws Exception {
		// The purchase is made through the API, and its id is passed to the screen as a string
		// extra.
		long buyId = Api.getInstance(context()).tradeBuy("1", "2", 3).getTradeBuyId();
		Intent start = new Intent(context(), CommitOrderActivity.class).putExtra("tradeBuyId", "" + buyId);
		final Activity commit = Robolectric.buildActivity(CommitOrderActivity.class, start).setup().get();
		// The total 1500.0 is three times the unit price 500.0 checked below.
		idleUntil("goods and default address", () -> text(commit, R.id.commitorder_tv_goods_allprice).equals("1500.0")
				&& text(commit, R.id.commitorder_tv_personal_name).equals("张三"));
		assertEquals("500.0", text(commit, R.id.commitorder_tv_goods_price));

		commit.findViewById(R.id.commitorder_btn_personal).performClick();
		Activity list = launch(shadowOf(commit).getNextStartedActivity());
		final ListView addresses = (ListView) list.findViewById(R.id.addresslist_listview);
		idleUntil("addresses", () -> addresses.getAdapter().getCount() == 2);
		// Picking the second address sets a result on the list screen. receiveResult hands that
		// result to the order screen together with the intent it was started with.
		shadowOf(addresses).performItemClick(1);
		shadowOf(commit).receiveResult(shadowOf(commit).getNextStartedActivityForResult().intent,
				shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertTrue(text(commit, R.id.commitorder_tv_personal_address).contains("张江路100号"));

		commit.findViewById(R.id.commitorder_btn_usecoupns).performClick();
		Activity coupons = launch(shadowOf(commit).getNextStartedActivity());
		shadowOf((ListView) coupons.findViewById(R.id.coupons_listview)).performItemClick(0);
		shadowOf(commit).receiveResult(shadowOf(commit).getNextStartedActivityForResult().intent,
				shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
		assertEquals("10.0", text(commit, R.id.commitorder_tv_coupons_price));

		// Without a paid result the submit toasts a cancelled payment, yet the order is still
		// created and listed as unpaid.
		commit.findViewById(R.id.commitorder_btn_commit).performClick();
		waitForToast("您已取消了本次订单的支付");
		List<MyOrderInfo> orders = Api.getInstance(context()).getTradeList(0, 10, 2).getDataList();
		assertEquals("未付款", CommonUtil.getOrderStatus(orders.get(0).getStatus()));

		// Once payment is set to paid, a second submit opens the detail of that same order and
		// finishes the order screen.
		PayTask.setPaidForTest(true);
		commit.findViewById(R.id.commitorder_btn_commit).performClick();
		Intent detail = waitForStarted(commit);
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("" + orders.get(0).getId(), detail.getStringExtra("tradeId"));
		assertTrue(commit.isFinishing());
	}

	/** D2: the orders tab pages through the orders, reloads, opens one, messages and calls a seller from a row. */
	@Test
	public void ordersTab() throws Exception {
		Api api = Api.getInstance(context());
		for (int i = 0; i < 2; i++) // 9 seeded + 2: two pages
			api.tradePay(api.tradeBuy("1", "1", 1).getTradeBuyId(), 0, "", "", 0, "", 0, 0, 1, 0, 1, 0);
		Intent start = new Intent(context(), MainTabActivity.class).putExtra("selectedFragment", 1);
		Activity tab = Robolectric.buildActivity(MainTabActivity.class, start).setup().get();
		final ListView list = (ListView) tab.findViewById(R.id.myorder_listview);
		// A page holds 10 orders, so the 11 orders span two pages.
		idleUntil("first page", () -> list.getAdapter().getCount() == 10);
		// The orders page is the first fragment in the manager.
		MyOrderFragment orders = (MyOrderFragment) ((FragmentActivity) tab).getSupportFragmentManager().getFragments().get(0);
		scrollToEnd(list, orders);
		orders.onScrollStateChanged(list, 0); // stops at the end again before the page arrives
		// Only one more order arrives, so the count must be 11, not 12, even after the repeated
		// end-of-list event. The wait ends when the loading dialog closes.
		idleUntil("second page", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(11, list.getAdapter().getCount());
		scrollToEnd(list, orders);
		// A scroll to the end with nothing left to fetch only toasts that all orders are loaded.
		waitForToast("订单已全部加载完成！");
		// A refresh drops back to the first page of 10.
		orders.onRefresh();
		idleUntil("reloaded", () -> list.getAdapter().getCount() == 10);

		shadowOf(list).performItemClick(0);
		Intent open = shadowOf(tab).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
		// The first row must open the first order the server lists.
		assertEquals("" + api.getTradeList(0, 1, 2).getDataList().get(0).getId(), open.getStringExtra("tradeId"));
		list.getAdapter().getView(0, null, list).findViewById(R.id.myorder_btn_leavemessage).performClick();
		Intent message = shadowOf(tab).getNextStartedActivity();
		assertEquals(LeaveMessageActivity.class.getName(), message.getComponent().getClassName());
		assertEquals("李工", message.getStringExtra("name"));
		list.getAdapter().getView(0, null, list).findViewById(R.id.myorder_btn_call).performClick();
		// The call button shows a popup carrying the seller's number.
		assertEquals("13800000003", ((TextView) popup().findViewById(R.id.pop_callphone_tv_phone)).getText().toString());
	}

	private static void scrollToEnd(ListView list, MyOrderFragment orders) {
		// setSelection jumps to the last row; the wait ensures it is laid out as visible before
		// the scroll event fires.
		list.setSelection(list.getCount() - 1);
		idleUntil("list at its end", () -> list.getLastVisiblePosition() == list.getCount() - 1);
		// State 0 is the idle scroll state, the event on which the fragment checks whether the
		// list reached its end.
		orders.onScrollStateChanged(list, 0);
	}

	private static Activity detail(String tradeId) {
		Intent i = new Intent(context(), OrderDetailActivity.class).putExtra("tradeId", tradeId);
		final Activity a = Robolectric.buildActivity(OrderDetailActivity.class, i).setup().get();
		// A non-empty order number shows the trade detail has loaded.
		idleUntil("order " + tradeId, () -> text(a, R.id.orderdetail_tv_ordernum).length() > 0);
		return a;
	}

	/** The words of the action buttons the order detail shows. */
	private static String buttons(Activity a) {
		// Texts of the shown buttons are collected in a fixed order and joined by spaces. isShown
		// is false if the view or any parent is hidden, and the result is "" when none show.
		StringBuilder sb = new StringBuilder();
		for (int id : new int[] { R.id.title_btn_comment, R.id.orderdetail_btn_delete, R.id.orderdetail_btn_paymoney,
				R.id.orderdetail_btn_applyRefund, R.id.orderdetail_btn_complete })
			if (a.findViewById(id).isShown())
				sb.append(' ').append(text(a, id));
		return sb.toString().trim();
	}

	private static View popup() {
		// Returns the content of the latest popup window the app showed, which is how each confirm
		// and refund popup is reached.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** D3 rule: the buttons each status shows (seeded trades 1-9), and the reason of a refused order. */
	@Test
	public void buttonsByStatus() {
		// Entry t-1 holds the expected buttons of seeded trade t, so trade 5 shows none. Only
		// trades 7 and 8 show the refusal reason.
		String[] shown = { "评价 删除订单", "删除订单 付款", "申请退款", "申请退款 确认完成", "", "删除订单", "确认完成", "确认完成",
				"评价 删除订单" };
		for (int t = 1; t <= shown.length; t++) {
			Activity a = detail("" + t);
			assertEquals("trade " + t, shown[t - 1], buttons(a));
			assertEquals(t == 7 || t == 8, a.findViewById(R.id.orderdetail_layout_fail).isShown());
		}
	}

	/** D3: an unpaid order is paid again (unpaid again) and deleted; Back opens the orders tab. */
	@Test
	public void unpaidOrder() throws Exception {
		Activity a = detail("2");
		assertEquals("300.0", text(a, R.id.orderdetail_tv_price));
		a.findViewById(R.id.orderdetail_btn_paymoney).performClick();
		waitForToast("您已取消了本次订单的支付");
		// Deleting asks in a popup, then finishes without starting any screen, and the buyer's
		// total falls from 9 to 8.
		a.findViewById(R.id.orderdetail_btn_delete).performClick();
		popup().findViewById(R.id.pop_deleteorder_sure).performClick();
		waitForToast("删除成功");
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(a.isFinishing());
		assertEquals(8, Api.getInstance(context()).getTradeList(0, 10, 2).getTotal());

		Activity b = detail("3");
		// Back from an order detail must start the main tabs on the orders tab, value 1.
		b.onBackPressed();
		Intent back = shadowOf(b).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(1, back.getIntExtra("selectedFragment", 0));
	}

	/** D3: a refund needs a reason; "其他原因" with no typed text is refused. */
	@Test
	public void refund() throws Exception {
		Activity a = detail("4");
		a.findViewById(R.id.orderdetail_btn_applyRefund).performClick();
		View pop = popup();
		pop.findViewById(R.id.pop_refund_choose).performClick();
		// Entry 2 shows the free-text field. Submitting it empty is refused, and the popup must be
		// opened again for the second try.
		shadowOf((ListView) pop.findViewById(R.id.pop_refund_listview)).performItemClick(2);
		assertTrue(pop.findViewById(R.id.pop_refund_edt_content).isShown());
		pop.findViewById(R.id.pop_refund_commit).performClick();
		waitForToast("请填写退款原因");
		a.findViewById(R.id.orderdetail_btn_applyRefund).performClick();
		pop = popup();
		pop.findViewById(R.id.pop_refund_choose).performClick();
		shadowOf((ListView) pop.findViewById(R.id.pop_refund_listview)).performItemClick(2);
		((EditText) pop.findViewById(R.id.pop_refund_edt_content)).setText("样品寄错了");
		pop.findViewById(R.id.pop_refund_commit).performClick();
		waitForToast("申请退款成功");
		// The server must now report the order as in refund, with the typed text as its
		// description.
		OrderDetailInfo t = Api.getInstance(context()).getTradeDetail("4").getOrderDetailInfo();
		assertEquals("退款中", CommonUtil.getOrderStatus(t.getStatus()));
		assertEquals("样品寄错了", t.getDescription());
	}

	/** D4: complete an order in progress, comment it with three ratings, then show the comment. */
	@Test
	public void completeAndComment() {
		Activity a = detail("4");
		// Completing asks in a popup and, once confirmed, opens the comment screen.
		a.findViewById(R.id.orderdetail_btn_complete).performClick();
		popup().findViewById(R.id.pop_complete_sure).performClick();
		waitForToast("确认交易完成成功");
		Intent write = waitForStarted(a);
		assertEquals(AddGoodsCommentActivity.class.getName(), write.getComponent().getClassName());
		Activity add = launch(write);
		((EditText) add.findViewById(R.id.goods_comment_edt_content)).setText("数据可靠，出结果快。");
		((RatingBar) add.findViewById(R.id.goods_comment_rb_scroe_quality)).setRating(5);
		((RatingBar) add.findViewById(R.id.goods_comment_rb_scroe_efficiency)).setRating(4);
		// One rating is still zero, so the submit is refused until the last one is set.
		add.findViewById(R.id.goods_comment_btn_commit).performClick();
		waitForToast("评分均不能为0");
		((RatingBar) add.findViewById(R.id.goods_comment_rb_scroe_manner)).setRating(3);
		add.findViewById(R.id.goods_comment_btn_commit).performClick();
		waitForToast("提交成功！");
		assertTrue(add.isFinishing());

		Activity b = detail("4");
		// After the comment, the detail shows the comment and delete buttons, like seeded trades 1
		// and 9.
		assertEquals("评价 删除订单", buttons(b));
		b.findViewById(R.id.title_btn_comment).performClick();
		// The comment screen must show all three ratings and the text just entered.
		List<String> shown = visibleTexts(launch(shadowOf(b).getNextStartedActivity()));
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("质量评分：5", "效率评分：4", "态度评分：3",
				"评价内容：数据可靠，出结果快。")));
	}
}
