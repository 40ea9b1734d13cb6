/*
 * One test walks the buyer's address book, opened from the profile: the list, each add-form check
 * in its order, the district picker, edit, set-default and delete. The add and edit screens are
 * started by the list and run through launch(), and results reach the list when it resumes.
 * Changes that must persist are read back from the server through Api. set, submit, pick and row
 * are small helpers for typing, submitting, choosing a picker entry and reaching a row's button.
 */
package com.dalralin.android.client.orders;

import static com.dalralin.android.client.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.activity.AddAddressActivity;
import com.dalralin.android.client.activity.AddressListActivity;
import com.dalralin.android.client.bean.AddressInfo;
import com.dalralin.android.client.net.Api;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Addresses (E6) of the demo buyer, managed from the profile page, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddressesTest {

	@Before
	public void signedIn() throws Exception {
		freshServer();
		signIn("13800000002");
	}

	private static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Each failing submit waits for its own toast, so the order of calls below fixes the order in
	 * which the form checks must fire.
	 */
	private static void submit(Activity a, String toast) {
		a.findViewById(R.id.title_btn_complete).performClick();
		waitForToast(toast);
	}

	/**
	 * Compares each adapter item with the name and clicks every match. With no match nothing is
	 * clicked, and the next picker list stays empty.
	 */
	private static void pick(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i).equals(name))
				shadowOf(list).performItemClick(i);
	}

	private static View row(ListView list, int position, int id) {
		// Builds a fresh row view, so a click on the returned child runs whatever listener the
		// adapter attached to that row.
		return list.getAdapter().getView(position, null, list).findViewById(id);
	}

	/** E6 (and the form checks in their order): add with the district picker, edit, set default, delete. */
	@Test
	public void addresses() throws Exception {
		// With this comefrom value the list is in managing mode, where tapping a row must not
		// close the screen.
		Intent i = new Intent(context(), AddressListActivity.class).putExtra("comefrom", "UserInfoDetailsActivity");
		ActivityController<AddressListActivity> controller = Robolectric.buildActivity(AddressListActivity.class, i).setup();
		Activity listScreen = controller.get();
		final ListView list = (ListView) listScreen.findViewById(R.id.addresslist_listview);
		idleUntil("addresses", () -> list.getAdapter().getCount() == 2);
		// Only this line comments on the managing mode; the assertion below checks that the screen
		// stays open.
		shadowOf(list).performItemClick(0); // managing: a tap picks nothing
		assertFalse(listScreen.isFinishing());

		listScreen.findViewById(R.id.addresslist_btn_add).performClick();
		Activity add = launch(shadowOf(listScreen).getNextStartedActivity());
		submit(add, "联系人不能为空！");
		set(add, R.id.add_address_edt_name, "王五");
		submit(add, "手机号不能为空！");
		set(add, R.id.add_address_edt_phone, "1390000");
		submit(add, "邮政编码不能为空！");
		set(add, R.id.add_address_edt_postcode, "5180");
		// The short phone number passed the emptiness check. It is refused only now, once the
		// postcode is filled, so all emptiness checks come before any format check.
		submit(add, "手机号格式错误！");
		set(add, R.id.add_address_edt_phone, "13900000009");
		submit(add, "请输入合法的邮政编码！");
		set(add, R.id.add_address_edt_postcode, "518057");
		submit(add, "请选择所在城市！");

		// The province, city and county lists are picked in turn, because each choice fills the
		// next list.
		add.findViewById(R.id.add_address_btn_disrict).performClick();
		idleUntil("district picker", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		pick((ListView) picker.findViewById(R.id.address_picker_lv_province), "广东省");
		pick((ListView) picker.findViewById(R.id.address_picker_lv_city), "深圳市");
		pick((ListView) picker.findViewById(R.id.address_picker_lv_county), "福田区");
		// Confirming writes the joined names with no separators onto the button label, while the
		// stored location keeps spaces between them.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil("district label", () -> ((TextView) add.findViewById(R.id.add_address_btn_disrict)).getText()
				.toString().equals("广东省深圳市福田区"));
		submit(add, "详细地址不能为空！");
		set(add, R.id.add_address_edt_address, "科技园1号");
		submit(add, "添加成功！");
		assertTrue(add.isFinishing());

		// Pausing and resuming the list screen must reload it, bringing the count from 2 to 3.
		controller.pause().resume();
		idleUntil("the new address", () -> list.getAdapter().getCount() == 3);
		// Row 2, the third, is the address just added.
		row(list, 2, R.id.addresslist_lbtn_edit).performClick();
		Activity edit = launch(shadowOf(listScreen).getNextStartedActivity());
		assertEquals("王五", ((TextView) edit.findViewById(R.id.add_address_edt_name)).getText().toString());
		set(edit, R.id.add_address_edt_address, "科技园2号");
		submit(edit, "修改成功！");

		row(list, 2, R.id.addresslist_lbtn_setdefault).performClick();
		// The server's default address must carry the edited street, so edit and set-default both
		// reached it.
		idleUntil("new default", () -> "科技园2号".equals(defaultAddress().getAddress()));
		assertEquals("广东省 深圳市 福田区", defaultAddress().getLocation());

		// Deleting asks for confirmation first. The count then drops back to 2 both on screen and
		// on the server.
		row(list, 0, R.id.addresslist_lbtn_delete).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.pop_remove_msg_btn_sure).performClick();
		waitForToast("删除成功");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, Api.getInstance(context()).getAddressList().getDataList().size());
	}

	private static AddressInfo defaultAddress() throws Exception {
		return Api.getInstance(context()).getDefaultAddress();
	}
}
