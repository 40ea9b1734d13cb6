/*
 * Shows a paged list of the user's invoices with their paid and free totals, and opens
 * AddInvoiceActivity when the free total is high enough. Each resume clears the list and paging
 * state, then requests the first page. Scrolling to the last row while the list is idle requests
 * the next page. Requests run through MyInvoiceListTask. The handler takes message 30000 with a
 * response, appending rows and advancing the offset for the next request, or 30001 with an error
 * text.
 */
package com.dalralin.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.adapter.MyInvoiceListViewAdapter;
import com.dalralin.android.client.bean.MyInvoiceInfo;
import com.dalralin.android.client.bean.MyInvoiceInfoResponse;
import com.dalralin.android.client.net.asynctask.MyInvoiceListTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发票
 */
public class MyInvoiceActivity extends BaseActivity implements
		View.OnClickListener, OnScrollListener {
	private ListView listview;
	private TextView tvTitle;
	private TextView tvAdd;
	private Button btnBack;

	private TextView tvPayMoneys;
	private TextView tvFreeMoneys;

	private MyInvoiceListViewAdapter adapter;
	private int dataTotal = 0;
	/**
	 * Offset of the next page to request. It grows by dataSize after every reply except an empty
	 * first page, so with size 10 the requests ask from 0, then 10, then 20.
	 */
	private int dataFrom = 0;
	private int dataSize = 10;
	/**
	 * Page requests still unanswered. Tasks run one at a time, so replies arrive in request order:
	 * only the reply to the latest request is used, and no next page is asked for while one is
	 * pending.
	 */
	private int pageRequests = 0;

	private List<MyInvoiceInfo> myInvoiceList = new ArrayList<MyInvoiceInfo>();

	/**
	 * Kept in the response's raw units, which are divided by 100 for display; onClick compares it
	 * with 50000.
	 */
	private double freeMoney = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_myinvoice);
		init();
	}

	private void init() {
		tvTitle = (TextView) findViewById(R.id.title_tv_name);
		tvTitle.setText(this.getResources().getString(R.string.my_myinvoice));
		tvAdd = (TextView) findViewById(R.id.title_btn_comment);
		tvAdd.setVisibility(View.VISIBLE);
		tvAdd.setText("兑换发票");
		tvAdd.setOnClickListener(this);
		btnBack = (Button) findViewById(R.id.title_btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		tvPayMoneys = (TextView) findViewById(R.id.myinvoice_tv_paymoney);
		tvFreeMoneys = (TextView) findViewById(R.id.myinvoice_tv_freemoney);

		listview = (ListView) findViewById(R.id.myinvoice_listview);
		listview.setOnScrollListener(this);
		adapter = new MyInvoiceListViewAdapter(getApplicationContext(),
				myInvoiceList);
		listview.setAdapter(adapter);

	}

	@Override
	public void onResume() {
		// Everything is reset before reloading, so coming back from another screen never appends a
		// second copy of rows already shown.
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
		// A request is made only when a "user_info" object is stored and the network is enabled;
		// otherwise a toast is shown and pageRequests is left unchanged.
		if (SPUtil.getInstance(getApplicationContext()).getObj(
				"user_info", null) != null) {
			if (CommonUtil.isEnabledNetWork(getApplicationContext())) {
				// Counted before execute so that the handler's decrement for this reply balances
				// it.
				pageRequests++;
				MyInvoiceListTask myInvoiceListTask = new MyInvoiceListTask(
						getApplicationContext(), handler, dataFrom, dataSize);
				myInvoiceListTask.execute();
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
				MyInvoiceInfoResponse myInvoiceInfoResponse = (MyInvoiceInfoResponse) msg.obj;
				if (myInvoiceInfoResponse != null) {
					// A null response changes nothing: the list, totals and offset all keep their
					// values.
					myInvoiceList.addAll(myInvoiceInfoResponse.getDataList());
					dataTotal = myInvoiceInfoResponse.getTotal();
					adapter.notifyDataSetChanged();

					// Amounts are divided by 100 for display: 12345 shows as "123.45", and zero or
					// below shows "0".
					if (myInvoiceInfoResponse.getPayMoneys() > 0) {
						tvPayMoneys
								.setText(myInvoiceInfoResponse.getPayMoneys()
										/ 100.0 + "");
					} else {
						tvPayMoneys.setText("0");
					}

					if (myInvoiceInfoResponse.getFreeMoneys() > 0) {
						tvFreeMoneys
								.setText(myInvoiceInfoResponse.getFreeMoneys()
										/ 100.0 + "");
					} else {
						tvFreeMoneys.setText("0");
					}
					freeMoney = myInvoiceInfoResponse.getFreeMoneys();
					// Only an empty first page leaves the offset at 0. In every other case it
					// moves on, e.g. from 0 to 10 after the first page.
					if (dataFrom == 0 && myInvoiceList.size() == 0) {
						showShortToast("您还没有兑换过发票哦！");
					} else {
						dataFrom = dataFrom + dataSize;
					}
					System.out.println("dataFrom=" + dataFrom + "dataTotal="
							+ dataTotal);
				}
				break;
			case 30001:
				String errMsg = (String) msg.obj;
				// An empty or null error text falls back to a generic failure toast.
				if (errMsg == null || errMsg.equals("")) {
					showShortToast("获取失败！");
				} else {
					showShortToast("" + errMsg);
				}
				break;
			}
		}
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1 && pageRequests == 0) {
			// This amounts to dataFrom < dataTotal. With a total of 25, pages are requested from
			// 0, 10 and 20; the offset then reaches 30, so the all-loaded toast appears.
			if (dataFrom != dataTotal && dataFrom <= dataTotal) {
				getListData();
			} else {
				showShortToast("发票已全部加载完成！");
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.title_btn_comment:
			// 50000 raw units display as 500, the amount named in the toast.
			if (freeMoney >= 50000) {
				Intent intent = new Intent(getApplicationContext(),
						AddInvoiceActivity.class);
				startActivity(intent);
			} else {
				showShortToast("剩余金额不足500元无法兑换发票");
			}
			break;
		}
	}
}
