/*
 * Shows the signed-in user's invoice history as a list loaded ten items at a time, with paid and
 * remaining amounts above it and a title button that opens the exchange screen. Each resume clears
 * the list and counters, then calls getListData. getListData checks for stored user info and a
 * network before starting a MyInvoiceListTask, which answers through handler. The handler appends
 * the page, updates the totals and advances dataFrom. Scrolling to the bottom while idle asks for
 * the next page until dataFrom reaches dataTotal, and the remaining amount from the last reply
 * gates the exchange button.
 */
package com.dalralin.android.client.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.activity.AddInvoiceActivity;
import com.dalralin.android.client.activity.MainSlideActivity;
import com.dalralin.android.client.adapter.MyInvoiceListViewAdapter;
import com.dalralin.android.client.bean.MyInvoiceInfo;
import com.dalralin.android.client.bean.MyInvoiceInfoResponse;
import com.dalralin.android.client.net.asynctask.MyInvoiceListTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MyInvoiceFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener {

	private TextView tvTitle, tvAdd;
	private Button btnMenu;
	private ListView listview;
	private TextView tvPayMoneys, tvFreeMoneys;

	/**
	 * Paging state: dataFrom is the offset of the next page to fetch, dataSize the page length,
	 * and dataTotal the count the last reply reported.
	 */
	private int dataTotal = 0;
	private int dataFrom = 0;
	private int dataSize = 10;
	/**
	 * Page requests still unanswered. Tasks run one at a time, so replies arrive in request order:
	 * only the reply to the latest request is used, and no next page is asked for while one is
	 * pending.
	 */
	private int pageRequests = 0;

	private MyInvoiceListViewAdapter adapter;
	private List<MyInvoiceInfo> myInvoiceList = new ArrayList<MyInvoiceInfo>();
	/**
	 * Remaining amount in the raw units of the reply, the same units as the 50000 threshold in
	 * onClick; the screen shows it divided by 100.
	 */
	private double freeMoney = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_myinvoice, null);
		init(view);
		return view;
	}

	private void init(View view) {
		tvTitle = (TextView) view.findViewById(R.id.title_tv_name);
		tvTitle.setText(getResources().getString(R.string.my_myinvoice));

		tvAdd = (TextView) view.findViewById(R.id.title_btn_comment);
		tvAdd.setVisibility(View.VISIBLE);
		tvAdd.setText("兑换发票");
		tvAdd.setOnClickListener(this);

		btnMenu = (Button) view.findViewById(R.id.title_btn_left_menu);
		btnMenu.setVisibility(View.VISIBLE);
		btnMenu.setOnClickListener(this);

		tvPayMoneys = (TextView) view.findViewById(R.id.myinvoice_tv_paymoney);
		tvFreeMoneys = (TextView) view.findViewById(R.id.myinvoice_tv_freemoney);

		listview = (ListView) view.findViewById(R.id.myinvoice_listview);
		listview.setOnScrollListener(this);

		adapter = new MyInvoiceListViewAdapter(activity, myInvoiceList);
		listview.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		// Resetting the counters and clearing the list here means every return to the screen
		// reloads from the first page instead of appending the same rows again.
		freeMoney = 0;
		dataTotal = 0;
		dataFrom = 0;
		dataSize = 10;
		myInvoiceList.clear();
		adapter.notifyDataSetChanged();

		getListData();
		super.onResume();
	}

	private void getListData() {
		Object obj = SPUtil.getInstance(activity).getObj("user_info", null);
		if (obj != null) {
			if (CommonUtil.isEnabledNetWork(activity)) {
				// Counted before execute, so handler can tell whether this request's reply is the
				// newest one.
				pageRequests++;
				MyInvoiceListTask task = new MyInvoiceListTask(activity, handler, dataFrom, dataSize);
				task.execute();
			} else {
				showShortToastNetError();
			}
		} else {
			showShortToast("请先登录！");
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A reply while a later request is pending belongs to an older load: drop it.
			if ((msg.what == 30000 || msg.what == 30001) && --pageRequests > 0) {
				return;
			}
			switch (msg.what) {
			case 30000:
				// Message code 30000 carries the response object and 30001 a failure text; both
				// were counted in pageRequests above.
				MyInvoiceInfoResponse myInvoiceInfoResponse = (MyInvoiceInfoResponse) msg.obj;
				if (myInvoiceInfoResponse != null) {
					myInvoiceList.addAll(myInvoiceInfoResponse.getDataList());
					dataTotal = myInvoiceInfoResponse.getTotal();
					adapter.notifyDataSetChanged();
					if (myInvoiceInfoResponse.getPayMoneys() > 0) {
						// Raw amounts are divided by 100 for display, so 12345 shows as "123.45";
						// zero or a negative value shows "0".
						tvPayMoneys.setText(myInvoiceInfoResponse.getPayMoneys() / 100.0 + "");
					} else {
						tvPayMoneys.setText("0");
					}
					if (myInvoiceInfoResponse.getFreeMoneys() > 0) {
						tvFreeMoneys.setText(myInvoiceInfoResponse.getFreeMoneys() / 100.0 + "");
					} else {
						tvFreeMoneys.setText("0");
					}
					freeMoney = myInvoiceInfoResponse.getFreeMoneys();
					// An empty first page leaves dataFrom at 0 and only shows a toast; any other
					// reply moves the offset on by one page, e.g. 0 to 10 to 20.
					if (dataFrom == 0 && myInvoiceList.size() == 0) {
						showShortToast("您还没有兑换过发票哦！");
					} else {
						dataFrom = dataFrom + dataSize;
					}
					System.out.println("dataFrom=" + dataFrom + "dataTotal=" + dataTotal);
				}
				break;

			case 30001:
				String failureMsg = (String) msg.obj;
				if (failureMsg != null && !failureMsg.equals("")) {
					showShortToast(failureMsg + "");
				} else {
					showShortToast("获取失败！");
				}
				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// 判断滚动到底部
			if (view.getLastVisiblePosition() == (view.getCount() - 1) && pageRequests == 0) {
				// Together the two tests mean dataFrom < dataTotal. With 25 invoices the offsets
				// go 0, 10, 20, 30, and at 30 the next bottom scroll shows the all-loaded toast.
				// An empty history keeps both values at 0, so it gets that toast too.
				if (dataFrom != dataTotal && dataFrom <= dataTotal) {
					getListData();
				} else {
					showShortToast("发票已全部加载完成！");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left_menu:
			MainSlideActivity.toggleMenu();
			break;
		case R.id.title_btn_comment:
			// 50000 raw units is 500.00 as displayed; below that the toast is shown and the
			// exchange screen is not opened.
			if (freeMoney >= 50000) {
				Intent intent = new Intent(activity, AddInvoiceActivity.class);
				startActivity(intent);
			} else {
				showShortToast("剩余金额不足500元无法兑换发票");
			}

			break;
		default:
			break;
		}
	}

}
