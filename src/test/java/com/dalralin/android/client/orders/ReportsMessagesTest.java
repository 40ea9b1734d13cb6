package com.dalralin.android.client.orders;

import static com.dalralin.android.client.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.activity.LabReportActivity;
import com.dalralin.android.client.activity.LeaveMessageActivity;
import com.dalralin.android.client.activity.OrderDetailActivity;
import com.dalralin.android.client.adapter.LeaveMessageListAdapter;
import com.dalralin.android.client.bean.LeaveMessageInfo;
import com.dalralin.android.client.net.Api;
import com.dalralin.android.client.utils.Constants;
import com.dalralin.android.client.utils.MD5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.List;

/** Lab reports (D5) and leave-messages (D6) of the demo buyer's seeded orders, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportsMessagesTest {

	@Before
	public void signedIn() throws Exception {
		freshServer();
		signIn("13800000002");
	}

	/** D5: the finished order's reports: download one, then open it. */
	@Test
	public void labReports() throws Exception {
		Intent i = new Intent(context(), OrderDetailActivity.class).putExtra("tradeId", "1");
		final Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, i).setup().get();
		idleUntil("report entry", () -> detail.findViewById(R.id.orderdetail_btn_report).isShown());
		detail.findViewById(R.id.orderdetail_btn_report).performClick();
		Activity reports = launch(shadowOf(detail).getNextStartedActivity());
		ListView list = (ListView) reports.findViewById(R.id.report_listview);
		assertEquals(2, list.getAdapter().getCount());
		List<String> shown = visibleTexts(reports);
		assertTrue(shown.toString(), shown.contains("吸光度测定报告.pdf"));

		String updateTime = Api.getInstance(context()).getTradeDetail("1").getReportdataList().get(0).getUpdateTime();
		File file = new File(Constants.FOLDER_REPORT + MD5Utils.md5Digest("吸光度测定报告.pdf" + updateTime) + ".pdf");
		file.delete();
		shadowOf(list).performItemClick(0);
		waitForToast("下载成功！");
		assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
		shadowOf(list).performItemClick(0);
		Intent open = shadowOf(reports).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("application/pdf", open.getType());
		assertEquals(Uri.fromFile(file), open.getData());
	}

	private static List<LeaveMessageInfo> rows(ListView list) {
		return ((LeaveMessageListAdapter) list.getAdapter()).getMyList();
	}

	private static void scrollToTop(LeaveMessageActivity a, ListView list) {
		list.setSelection(0);
		idleUntil("thread at its top", () -> list.getFirstVisiblePosition() == 0);
		a.onScrollStateChanged(list, 0);
	}

	/** D6 (and its paging rule): older pages come in front without repeats, also after a send; text and image are sent. */
	@Test
	public void leaveMessages() throws Exception {
		for (int n = 1; n <= 10; n++) // 12 messages with the 2 seeded ones
			Api.getInstance(context()).sentLeaveMessage("留言" + n, "", "4");
		Intent i = new Intent(context(), LeaveMessageActivity.class).putExtra("tradeId", "4").putExtra("name", "孙老师");
		final LeaveMessageActivity a = Robolectric.buildActivity(LeaveMessageActivity.class, i).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.leavemessage_listview);
		idleUntil("newest page", () -> rows(list).size() == 10);
		assertEquals("留言10", rows(list).get(9).getContent());

		((EditText) a.findViewById(R.id.leavemessage_edt_content)).setText("结果什么时候出？");
		a.findViewById(R.id.leavemessage_btn_sent).performClick();
		waitForToast("发送成功！");
		scrollToTop(a, list);
		idleUntil("older page", () -> rows(list).size() == 13);
		assertEquals("样品已寄出，请查收。", rows(list).get(0).getContent());
		HashSet<String> contents = new HashSet<String>();
		for (LeaveMessageInfo m : rows(list))
			contents.add(m.getContent());
		assertEquals(13, contents.size());
		idleUntil("the newest of the older page on top", () -> list.getFirstVisiblePosition() == 1);
		scrollToTop(a, list);
		waitForToast("留言已全部加载完成！");

		File picture = new File(context().getCacheDir(), "sample.png");
		FileOutputStream out = new FileOutputStream(picture);
		out.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0));
		out.close();
		a.findViewById(R.id.leavemessage_btn_Add).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		waitForToast("发送成功！");
		String image = Api.getInstance(context()).getLeaveMessageList(0, 1, "4").getDataList().get(0).getImage();
		assertTrue(image, image.startsWith(Constants.host + "/api/download/message/"));
		assertEquals(image, rows(list).get(13).getImage());
	}
}
