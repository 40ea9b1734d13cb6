/*
 * Robolectric tests drive the tabbed main screen and the slide-menu screen for a signed-in buyer,
 * checking which page each tap shows and what each page lists. Before every test, setUp resets the
 * server data and signs in, so fixed counts such as three coupons or twenty integral rows come
 * from freshly seeded data. The tests click views, then run the main looper through idleUntil
 * until a condition holds. shown() reports which fragment fills the content container, and it is
 * the main check after each switch. Menu navigation goes through visibleMenuButton and settle,
 * because the drawer only finishes sliding when its scroll is stepped by hand.
 */
package com.dalralin.android.client.messages;

import static com.dalralin.android.client.AppTestSupport.context;
import static com.dalralin.android.client.AppTestSupport.idleUntil;
import static com.dalralin.android.client.AppTestSupport.signIn;
import static com.dalralin.android.client.AppTestSupport.visibleTexts;
import static com.dalralin.android.client.AppTestSupport.waitForStarted;
import static com.dalralin.android.client.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralin.android.client.AppTestSupport;
import com.dalralin.android.client.R;
import com.dalralin.android.client.activity.AppGuideActivity;
import com.dalralin.android.client.activity.MainSlideActivity;
import com.dalralin.android.client.activity.MainTabActivity;
import com.dalralin.android.client.fragment.MyBillFragment;
import com.dalralin.android.client.fragment.MyCollectionFragment;
import com.dalralin.android.client.fragment.MyCouponsFragment;
import com.dalralin.android.client.fragment.MyIntegralFragment;
import com.dalralin.android.client.fragment.MyInvoiceFragment;
import com.dalralin.android.client.fragment.MyOrderFragment;
import com.dalralin.android.client.fragment.NewMessageFragment;
import com.dalralin.android.client.fragment.ProdServerFragment;
import com.dalralin.android.client.fragment.SetFragement;
import com.dalralin.android.client.fragment.UserInfoFragment;
import com.dalralin.android.client.net.Api;
import com.dalralin.android.client.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** B1 the four main tabs, B2 the slide-menu screen, F2 its pages, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
	/**
	 * The account signed in before every test; every list size asserted here depends on the data
	 * seeded for it.
	 */
	private static final String BUYER = "13800000002";

	@Before
	public void setUp() throws Exception {
		// The reset comes before signing in so each test sees the same seeded rows, whatever an
		// earlier test deleted or cleared.
		AppTestSupport.freshServer();
		signIn(BUYER);
	}

	/** The class of the page the activity shows in ll_content. */
	private static Class<?> shown(FragmentActivity activity) {
		// Returns the first visible fragment in the content container, or null when there is none,
		// so assertEquals against a class fails plainly instead of throwing.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			// The id test skips fragments held in other containers, and the visibility test skips
			// pages that are kept but hidden after a switch.
			if (f.isVisible() && f.getId() == R.id.ll_content) {
				return f.getClass();
			}
		}
		return null;
	}

	private static String badge(MainTabActivity main) {
		TextView tv = (TextView) main.findViewById(R.id.tv_newmessage_count);
		// A hidden badge counts as "" whatever text it still holds, so zero unread can be asserted
		// as the empty string.
		return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "";
	}

	@Test
	public void tabsSwitchAndTheBadgeCountsUnread() throws Exception {
		// Read from the server before the activity starts, so the badge is compared with the
		// server's own count rather than a fixed number.
		final int unread = Api.getInstance(context()).getUnReadMessageCount(2).getCount();
		// Extra value 1 opens on the order page, as the first assertion confirms.
		Intent intent = new Intent(context(), MainTabActivity.class).putExtra("selectedFragment", 1);
		ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, intent).setup();
		final MainTabActivity main = controller.get();
		assertEquals(MyOrderFragment.class, shown(main));
		// The badge fills in after an asynchronous load, so the test polls it instead of asserting
		// once.
		idleUntil("the badge", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return badge(main).equals(String.valueOf(unread));
			}
		});

		// tabs and pages are parallel arrays: a click on tabs[i] must show pages[i] and leave that
		// tab selected.
		int[] tabs = { R.id.rl_nav_prod_instrument, R.id.rl_nav_new_message, R.id.rl_nav_my };
		Class<?>[] pages = { ProdServerFragment.class, NewMessageFragment.class, UserInfoFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			// The fragment transaction started by the click is committed only once the main looper
			// runs.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals(pages[i], shown(main));
			assertTrue(main.findViewById(tabs[i]).isSelected());
		}

		// The last loop pass leaves the user page showing, so this re-delivered intent must switch
		// the running activity back to orders, not only set the page at creation.
		controller.newIntent(new Intent(context(), MainTabActivity.class).putExtra("selectedFragment", 1));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(MyOrderFragment.class, shown(main));
	}

	@Test
	public void menuOpensClosesAndSwitchesPages() {
		// Without extras the slide screen starts on the coupons page.
		final MainSlideActivity slide = Robolectric.buildActivity(MainSlideActivity.class).setup().get();
		final DrawerLayout drawer = (DrawerLayout) slide.findViewById(R.id.rl_menu);
		assertEquals(MyCouponsFragment.class, shown(slide));

		// items, pages and titles are parallel: entry i must show pages[i] and put titles[i] among
		// the visible texts.
		int[] items = { R.id.slidemenu_tv_my_integral, R.id.slidemenu_tv_my_mycollection, R.id.slidemenu_tv_my_mybill,
				R.id.slidemenu_tv_my_myinvoice, R.id.slidemenu_tv_set };
		Class<?>[] pages = { MyIntegralFragment.class, MyCollectionFragment.class, MyBillFragment.class,
				MyInvoiceFragment.class, SetFragement.class };
		String[] titles = { "我的积分", "我的收藏", "我的账单", "我的发票", "设置" };
		// A first open-and-close through the menu's own close button checks that closing alone
		// leaves the current page in place.
		visibleMenuButton(slide).performClick();
		settle(drawer, true);
		slide.findViewById(R.id.slidemenu_btn_close).performClick();
		settle(drawer, false);
		assertEquals(MyCouponsFragment.class, shown(slide));
		for (int i = 0; i < items.length; i++) {
			// The button is looked up again on each pass because every page has its own title bar,
			// so it must come from the page now visible.
			visibleMenuButton(slide).performClick();
			settle(drawer, true);
			slide.findViewById(items[i]).performClick();
			settle(drawer, false);
			assertEquals(pages[i], shown(slide));
			assertTrue(visibleTexts(slide).contains(titles[i]));
		}
	}

	/** Waits until the menu is fully open or shut; the draws the system would do move it. */
	private static void settle(final DrawerLayout drawer, final boolean open) {
		// The label passed to idleUntil names what was being waited for.
		idleUntil(open ? "the open menu" : "the closed menu", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// computeScroll advances the drawer's slide by one step, the work a drawn frame
				// would do. isDrawerOpen turns true only when the slide ends, and isDrawerVisible
				// stays true while any part shows, so both must match for a fully open or fully
				// shut menu.
				drawer.computeScroll();
				return drawer.isDrawerOpen(GravityCompat.START) == open && drawer.isDrawerVisible(GravityCompat.START) == open;
			}
		});
	}

	/** The title bar's menu button of the page shown. */
	private static View visibleMenuButton(FragmentActivity activity) {
		// Unlike shown(), any visible fragment counts here, whatever its container; with none
		// visible the test fails.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				return f.getView().findViewById(R.id.title_btn_left_menu);
			}
		}
		throw new AssertionError("no page shown");
	}

	/**
	 * Taps a menu entry without opening the drawer first, then idles so the page switch commits.
	 */
	private static void showPage(MainSlideActivity slide, int item) {
		slide.findViewById(item).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Polls with an exact count; the null check covers the moment before the new page's view is in
	 * the activity.
	 */
	private static void waitForRows(final MainSlideActivity slide, final int listId, final int rows) {
		idleUntil(rows + " rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView list = (ListView) slide.findViewById(listId);
				return list != null && list.getCount() == rows;
			}
		});
	}

	@Test
	public void pagesShowTheirListsAndSettingsLogsOut() throws Exception {
		final MainSlideActivity slide = Robolectric.buildActivity(MainSlideActivity.class).setup().get();
		// The coupon count is asserted with no wait, so the three rows must already be there once
		// setup returns.
		ListView coupons = (ListView) slide.findViewById(R.id.coupons_listview);
		assertEquals(3, coupons.getCount());
		// Building row 0 with a null convert view gives a fresh row whose second child is the
		// swipe menu; its first child is the delete action.
		ViewGroup row = (ViewGroup) coupons.getAdapter().getView(0, null, coupons);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		waitForToast("删除成功");
		// The same ListView is read again, and it must drop from three rows to two by the time the
		// toast appears.
		assertEquals(2, coupons.getCount());

		showPage(slide, R.id.slidemenu_tv_my_integral);
		waitForRows(slide, R.id.myintegral_listview, 20);
		showPage(slide, R.id.slidemenu_tv_my_mycollection);
		waitForRows(slide, R.id.mycolletion_listview, 3);
		showPage(slide, R.id.slidemenu_tv_my_myinvoice);
		waitForRows(slide, R.id.myinvoice_listview, 2);
		showPage(slide, R.id.slidemenu_tv_my_mybill);
		// The bill count is not fixed, so any non-empty list passes.
		idleUntil("bills", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView list = (ListView) slide.findViewById(R.id.mybill_listview);
				return list != null && list.getCount() > 0;
			}
		});

		showPage(slide, R.id.slidemenu_tv_set);
		// Exiting from settings must start the guide screen, finish this one and leave nothing
		// stored under "user_info".
		slide.findViewById(R.id.set_btn_exit).performClick();
		Intent guide = waitForStarted(slide);
		assertEquals(AppGuideActivity.class.getName(), guide.getComponent().getClassName());
		assertTrue(slide.isFinishing());
		assertNull(SPUtil.getInstance(context()).getObj("user_info", null));
	}
}
