/*
 * Tests drive the messages tab of MainTabActivity: loading, badge counts, opening each message
 * type, read marks, swipe delete and clear-all. setUp only resets the server, because each test
 * signs in with its own account, and one test starts signed out. openMessages builds the activity
 * on the messages tab, and waitForList stores the tab's ListView in the list field. item,
 * rowOfType, open and swipeDelete all read that field, so openMessages or waitForList must run
 * before them. Server effects are checked through Api after idling, because read marks and
 * deletions reach the server asynchronously.
 */
package com.dalralin.android.client.messages;

import static com.dalralin.android.client.AppTestSupport.context;
import static com.dalralin.android.client.AppTestSupport.idleUntil;
import static com.dalralin.android.client.AppTestSupport.signIn;
import static com.dalralin.android.client.AppTestSupport.waitForStarted;
import static com.dalralin.android.client.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralin.android.client.AppTestSupport;
import com.dalralin.android.client.R;
import com.dalralin.android.client.activity.InstrumentDetailsActivity;
import com.dalralin.android.client.activity.LeaveMessageActivity;
import com.dalralin.android.client.activity.MainTabActivity;
import com.dalralin.android.client.activity.OrderDetailActivity;
import com.dalralin.android.client.activity.ShowAuthenticationFailedInfoActivity;
import com.dalralin.android.client.activity.ShowAuthenticationInfoActivity;
import com.dalralin.android.client.bean.Message;
import com.dalralin.android.client.net.Api;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import standin.ApiServer;
import standin.Store;

/** F1: the messages tab of MainTabActivity against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {
	/**
	 * The seller posts a message that the buyer then receives.
	 */
	private static final String BUYER = "13800000002", SELLER = "13800000006";

	/**
	 * Both fields are set by openMessages or waitForList and reused by every helper until the next
	 * call.
	 */
	private MainTabActivity main;
	private ListView list;

	@Before
	public void setUp() {
		AppTestSupport.freshServer();
	}

	/** MainTabActivity opened on its messages tab, once the list has loaded. */
	private void openMessages() {
		// Extra value 2 opens the messages tab.
		Intent intent = new Intent(context(), MainTabActivity.class).putExtra("selectedFragment", 2);
		main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
		waitForList();
	}

	/** Waits for the list of the messages tab's current view. */
	private void waitForList() {
		// Either a visible non-empty list or the visible empty view ends the wait, so accounts
		// without messages do not time out.
		idleUntil("messages", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The view is fetched again on every poll, so the field ends up holding the one
				// shown when the condition held.
				list = (ListView) main.findViewById(R.id.list_view);
				return list.getVisibility() == View.VISIBLE && list.getCount() > 0
						|| main.findViewById(R.id.rl_newmessage_nothing).getVisibility() == View.VISIBLE;
			}
		});
	}

	private Message item(int position) {
		return (Message) list.getItemAtPosition(position);
	}

	/**
	 * Returns the first row whose message has the type; if none matches, it throws an
	 * AssertionError that names the type.
	 */
	private int rowOfType(int type) {
		for (int i = 0; i < list.getCount(); i++) {
			if (item(i).getType() == type) {
				return i;
			}
		}
		throw new AssertionError("no message of type " + type);
	}

	/** Taps the row, returns the screen it starts. */
	private Intent open(int position) {
		// The row is built fresh from the adapter, and its position is also passed as the id.
		// waitForStarted then returns the intent the tap started.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return waitForStarted(main);
	}

	private String badge() {
		TextView tv = (TextView) main.findViewById(R.id.tv_newmessage_count);
		return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "";
	}

	/** Taps the swipe menu's "删除" of the row. */
	private void swipeDelete(int position) {
		// The row's second child is the swipe menu, and its first entry is the delete action.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
		ViewGroup menu = (ViewGroup) row.getChildAt(1);
		menu.getChildAt(0).performClick();
		waitForToast("删除成功");
	}

	private int serverUnread() throws Exception {
		return Api.getInstance(context()).getUnReadMessageCount(2).getCount();
	}

	@Test
	public void leaveMessageAndOrderChangeShowReadDeleteAndClear() throws Exception {
		// As the seller, a message is sent on trade "4" (the call must answer code 0), and trade 3
		// moves to in progress, giving the buyer two new messages.
		signIn(SELLER);
		assertEquals(0, Api.getInstance(context()).sentLeaveMessage("报告已出，请查收。", "", "4").getCode());
		ApiServer.setTradeStatus(3, Store.IN_PROGRESS, null);
		signIn(BUYER);
		int unread = serverUnread();
		openMessages();

		// The order-change message must head the list, and the leave message must come second.
		assertEquals("订单进行中", item(0).getTitle());
		assertEquals("新留言", item(1).getTitle());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("来自孙老师", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(String.valueOf(unread), badge());

		// Opening the leave message starts the reply screen for trade "4" and marks it read. The
		// badge drops by one at once, while the server count catches up later, hence the poll.
		Intent leave = open(1);
		assertEquals(LeaveMessageActivity.class.getName(), leave.getComponent().getClassName());
		assertEquals("4", leave.getStringExtra("tradeId"));
		assertEquals(String.valueOf(unread - 1), badge());
		final int expected = unread - 1;
		idleUntil("the read mark on the server", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return serverUnread() == expected;
			}
		});

		int count = list.getCount();
		// The deleted top row was still unread, so the badge falls a second time. For example,
		// with 5 unread, reading one leaves 4 and deleting this one leaves 3.
		swipeDelete(0);
		// The reload shows when the top row's title is no longer the deleted message's.
		idleUntil("the reload", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !"订单进行中".equals(item(0).getTitle());
			}
		});
		assertEquals(count - 1, list.getCount());
		assertEquals(String.valueOf(unread - 2), badge());

		// Clear-all asks for confirmation in a dialog. Afterwards the empty view shows, the badge
		// is hidden and the server counts no unread.
		main.findViewById(R.id.title_btn_complete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pop_remove_msg_btn_sure).performClick();
		waitForToast("清空完成");
		idleUntil("the empty view", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return main.findViewById(R.id.rl_newmessage_nothing).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("", badge());
		assertEquals(0, serverUnread());
	}

	@Test
	public void eachTypeOpensItsScreen() throws Exception {
		signIn(BUYER);
		openMessages();
		// Each message type opens its own screen: type 2 the authentication info, and type 5 the
		// order detail with tradeId "3".
		assertEquals(ShowAuthenticationInfoActivity.class.getName(),
				open(rowOfType(2)).getComponent().getClassName());
		Intent order = open(rowOfType(5));
		assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("3", order.getStringExtra("tradeId"));
		// Each pair holds a message type and the baseTypeId its goods screen must receive. goodsId
		// must equal the message's linkId.
		int[][] goods = { { 3, 101 }, { 4, 102 } };
		for (int[] g : goods) {
			int position = rowOfType(g[0]);
			Intent detail = open(position);
			assertEquals(InstrumentDetailsActivity.class.getName(), detail.getComponent().getClassName());
			assertEquals(item(position).getLinkId(), detail.getExtras().getLong("goodsId"));
			assertEquals(g[1], detail.getExtras().getLong("baseTypeId"));
		}

		// For this account, a type 2 message opens the failure screen and passes the reason as
		// "des".
		signIn("13800000005");
		openMessages();
		Intent failed = open(rowOfType(2));
		assertEquals(ShowAuthenticationFailedInfoActivity.class.getName(), failed.getComponent().getClassName());
		assertEquals("身份证照片不清晰，请重新上传", failed.getStringExtra("des"));
	}

	@Test
	public void signingInOnTheMeTabFillsTheMessagesTab() throws Exception {
		Intent intent = new Intent(context(), MainTabActivity.class).putExtra("selectedFragment", 2);
		main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
		// With no one signed in, opening the messages tab only toasts a sign-in request.
		waitForToast("请先登录！");
		// Signing in while the Me tab shows, then returning to messages, must load the list and a
		// badge that matches the server.
		main.findViewById(R.id.rl_nav_my).performClick();
		signIn(BUYER);
		main.findViewById(R.id.rl_nav_new_message).performClick();
		waitForList();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(String.valueOf(serverUnread()), badge());
	}

	/** The user leaves the tabs before the messages arrive: the late reply does no harm. */
	@Test
	public void leavingBeforeTheMessagesArrive() throws Exception {
		signIn(BUYER);
		Intent intent = new Intent(context(), MainTabActivity.class).putExtra("selectedFragment", 2);
		// create().start() without resume leaves the message request in flight; stopping and
		// destroying comes before any idling.
		ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, intent).create().start();
		final ListView late = (ListView) controller.get().findViewById(R.id.list_view);
		controller.stop().destroy();
		// The test passes if the reply still lands in the destroyed activity's list without any
		// exception.
		idleUntil("the reply", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return late.getCount() > 0;
			}
		});
	}

	@Test
	public void deletingTheLastMessageEmptiesTheTab() throws Exception {
		// This account has exactly one unread message.
		signIn("13800000003");
		openMessages();
		assertEquals(1, list.getCount());
		assertEquals("1", badge());

		swipeDelete(0);
		idleUntil("the empty view", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return main.findViewById(R.id.rl_newmessage_nothing).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(0, list.getCount());
		assertEquals("", badge());
		// The last dialog is kept so that tapping clear on an empty tab can be shown to toast
		// only, with no new dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		main.findViewById(R.id.title_btn_complete).performClick();
		waitForToast("没有消息！");
		assertSame(before, ShadowDialog.getLatestDialog());
	}
}
