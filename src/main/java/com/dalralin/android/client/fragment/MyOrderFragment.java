/*
 * Lists the user's trades ten at a time, with pull-to-refresh, an empty-state panel and a tap on a
 * row opening its detail screen. onResume and a pull both go through onRefresh, which zeroes the
 * paging counters and calls getListData. getListData checks for stored user info and a network,
 * then starts a MyOrderListTask that answers through handler. The handler replaces the list when
 * the reply is for offset 0 and appends otherwise, so old rows stay visible until the fresh first
 * page arrives. Scrolling to the bottom while idle fetches the next page until dataFrom reaches
 * dataTotal.
 */
package com.dalralin.android.client.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.activity.MainSlideActivity;
import com.dalralin.android.client.activity.OrderDetailActivity;
import com.dalralin.android.client.adapter.MyOrderListViewAdapter;
import com.dalralin.android.client.bean.MyOrderInfo;
import com.dalralin.android.client.bean.TradeListResponse;
import com.dalralin.android.client.net.asynctask.MyOrderListTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MyOrderFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {

	private TextView tvTitle;
	private Button btnMenu;
	private ListView listview;
	private SwipeRefreshLayout refreshLayout;
	private RelativeLayout rlNothing;

	/**
	 * dataFrom is the offset of the next page to fetch, dataSize the page length, and dataTotal
	 * the count the last successful reply reported.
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

	private MyOrderListViewAdapter adapter;
	private List<MyOrderInfo> myOrderList = new ArrayList<MyOrderInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_myorder, null);
		init(view);
		return view;
	}

	private void init(View view) {
		tvTitle = (TextView) view.findViewById(R.id.title_tv_name);
		tvTitle.setText(getResources().getString(R.string.title_myOrder));

		btnMenu = (Button) view.findViewById(R.id.title_btn_left_menu);
		btnMenu.setVisibility(View.GONE);
		btnMenu.setOnClickListener(this);

		listview = (ListView) view.findViewById(R.id.myorder_listview);
		listview.setOnItemClickListener(this);
		listview.setOnItemLongClickListener(this);
		listview.setOnScrollListener(this);

		adapter = new MyOrderListViewAdapter(activity, myOrderList);
		listview.setAdapter(adapter);

		// Panel shown in place of the list when the first page is empty or a success message
		// carries no response.
		rlNothing = (RelativeLayout) view.findViewById(R.id.rl_myorder_nothing);
		
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void onResume() {
		// Resume reuses the pull-to-refresh path, so coming back to the screen always reloads from
		// offset 0.
		onRefresh();
		super.onResume();
	}

	private void getListData() {
		Object obj = SPUtil.getInstance(activity).getObj("user_info", null);
		if (obj != null) {
			if (CommonUtil.isEnabledNetWork(activity)) {
				// Counted before execute, so handler can tell whether this request's reply is the
				// newest one.
				pageRequests++;
				MyOrderListTask task = new MyOrderListTask(activity, handler, dataFrom, dataSize);
				task.execute();
			} else {
				showShortToastNetError();
				// Both early exits stop the spinner themselves, because no task runs and handler
				// will not be called for this attempt.
				refreshLayout.setRefreshing(false);
			}
		} else {
			refreshLayout.setRefreshing(false);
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
				// The spinner is stopped on both the success and failure codes, so a pull always
				// ends once the newest reply arrives.
				refreshLayout.setRefreshing(false);
				// dataFrom is 0 only for the first page after onRefresh; clearing here rather than
				// in onRefresh keeps the old rows on screen until the new ones are in hand.
				if (dataFrom == 0) {
					myOrderList.clear();
				}
				TradeListResponse tradeListResponse = (TradeListResponse) msg.obj;
				if (tradeListResponse != null) {
					myOrderList.addAll(tradeListResponse.getDataList());
					dataTotal = tradeListResponse.getTotal();
					adapter.notifyDataSetChanged();
					// A non-empty reply shows the list and moves the offset one page on, e.g. 0 to
					// 10; an empty first page shows the panel and leaves dataFrom at 0.
					if (dataFrom == 0 && myOrderList.size() == 0) {
						rlNothing.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					} else {
						rlNothing.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
						dataFrom = dataFrom + dataSize;
					}
					System.out.println("dataFrom=" + dataFrom + "dataTotal=" + dataTotal);
				} else {
					// A null response counts as no orders: the panel is shown and the paging
					// counters are left unchanged.
					rlNothing.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}
				break;

			case 30001:
				refreshLayout.setRefreshing(false);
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
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// 判断滚动到底部
			if (view.getLastVisiblePosition() == (view.getCount() - 1) && pageRequests == 0) {
				// Same as dataFrom < dataTotal: with 20 orders the offsets go 0, 10, 20, and at 20
				// the bottom scroll shows the all-loaded toast instead of asking again.
				if (dataFrom != dataTotal && dataFrom <= dataTotal) {
					getListData();
				} else {
					showShortToast("订单已全部加载完成！");
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, OrderDetailActivity.class);
		// position indexes myOrderList directly because the adapter was built on that same list;
		// the trade id goes to the detail screen as a string extra.
		intent.putExtra("tradeId", myOrderList.get(position).getId() + "");
		startActivity(intent);
		// The fragment may no longer be attached when the tap is handled, so the slide-in
		// transition is applied only when an activity is present.
		if (getActivity() != null) {
			getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning false leaves the long press unconsumed, so it does nothing of its own here.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left_menu:
			MainSlideActivity.toggleMenu();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// The list is not cleared here; handler clears it when the offset-0 reply arrives.
		dataTotal = 0;
		dataFrom = 0;
		dataSize = 10;
		getListData();
	}

}
