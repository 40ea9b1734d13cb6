/*
 * Shows the signed-in user's bills for a date range, ten rows per page, together with pay and
 * receive totals. onResume and the search button reset the paging fields and call getListData,
 * which starts a MyBillListTask with the offset, the page size and the two dates as shown on the
 * buttons. The task answers through handler: message 30000 carries a response and 30001 carries an
 * error text. The handler appends the rows, stores the server's total and moves dataFrom on, and
 * the scroll listener asks for the next page once the last row is visible.
 */
package com.dalralin.android.client.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.activity.MainSlideActivity;
import com.dalralin.android.client.activity.OrderDetailActivity;
import com.dalralin.android.client.adapter.MyBillListViewAdapter;
import com.dalralin.android.client.bean.MyBillInfo;
import com.dalralin.android.client.bean.MyBillInfoResponse;
import com.dalralin.android.client.net.asynctask.MyBillListTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.SPUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("ValidFragment")
public class MyBillFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener{
	
	private TextView tvTitle;
	private Button btnMenu;
	private Button btnBeginTime;
	private  Button btnEndTime;
	private TextView btnSearch;
	private TextView tvPayMoney;
	private TextView tvGetMoney;
	private ListView listview;
	private MyBillListViewAdapter adapter;
    private List<MyBillInfo> myBillList = new ArrayList<MyBillInfo>();
    /**
     * Row count reported by the latest reply; it stays 0 until a reply arrives.
     */
    private int dataTotal = 0;
    /**
     * Offset sent with the next page request. For example, with dataTotal 23, pages are fetched at
     * 0, 10 and 20, and then dataFrom becomes 30, which ends the paging.
     */
    private int dataFrom = 0;
    private int dataSize = 10;
    /**
     * Page requests still unanswered. Tasks run one at a time, so replies arrive in request order:
     * only the reply to the latest request is used, and no next page is asked for while one is
     * pending.
     */
    private int pageRequests = 0;
    
    /**
     * Today's date in yyyy-MM-dd, set once in init. The search checks compare button text against
     * it as strings, which matches date order for zero-padded text in this format.
     */
    private String currentTime = "";
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The two calendars only seed and record the date pickers. Queries always read the button text
     * instead.
     */
    private Calendar calendarStart;
    private Calendar calendarEnd;
    
    /**
     * Created without a Looper argument, so it uses the looper of the thread that creates the
     * fragment, and handleMessage runs there.
     */
    private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// A reply while a later request is pending belongs to an older date range: drop it.
			if ((msg.what == 30000 || msg.what == 30001) && --pageRequests > 0) {
				return;
			}
			switch (msg.what) {
			case 30000:
				MyBillInfoResponse myBillInfoResponse = (MyBillInfoResponse)msg.obj;
				if (myBillInfoResponse != null) {
					// The rows are appended to the current list, so every earlier page stays
					// visible.
					myBillList.addAll(myBillInfoResponse.getDataList());
					dataTotal = myBillInfoResponse.getTotal();
					adapter.notifyDataSetChanged();
					// Amounts are divided by 100.0 and shown as doubles, so 1234 shows as "12.34"
					// and 1200 as "12.0".
					tvGetMoney.setText(myBillInfoResponse.getGetMoneys() / 100.0+"");
					tvPayMoney.setText(myBillInfoResponse.getPayMoneys() / 100.0+"");
					// An empty first page only raises a toast and leaves dataFrom at 0.
					if (dataFrom == 0 && myBillList.size() == 0) {
						showShortToast("您还没有账单哦！");
					} else {
						// The offset moves on by a full page even when the reply holds fewer rows.
						// After pages at 0 and 10, dataFrom is 20.
						dataFrom = dataFrom + dataSize;
					}
					System.out.println("dataFrom="+dataFrom+"dataTotal="+dataTotal);
				}
				break;
			case 30001:
				String error = (String)msg.obj;
				if (error != null && !error.equals("")) {
					showShortToast(""+error);
				} else {
					showShortToast("获取失败！");
				}
				break;
			default:
				break;
			}
		};
	};
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is only inflated and wired here. Loading waits for onResume.
		View view = inflater.inflate(R.layout.fragment_mybill, null);
		init(view);
		return view;
	}

	private void init(View view) {
		tvTitle = (TextView)view.findViewById(R.id.title_tv_name);
		tvTitle.setText(getResources().getString(R.string.my_mybill));
		btnMenu = (Button)view.findViewById(R.id.title_btn_left_menu);
		btnMenu.setVisibility(View.VISIBLE);
		btnMenu.setOnClickListener(this);
		
		btnBeginTime = (Button)view.findViewById(R.id.mybill_btn_startdate);
		btnEndTime = (Button)view.findViewById(R.id.mybill_btn_enddate);
		btnSearch = (TextView) view.findViewById(R.id.mybill_btn_search);
		btnBeginTime.setOnClickListener(this);
		btnEndTime.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		
		tvPayMoney = (TextView)view.findViewById(R.id.mybill_tv_paymoney);
		tvGetMoney = (TextView)view.findViewById(R.id.mybill_tv_getmoney);
	
		listview = (ListView) view.findViewById(R.id.mybill_listview);
		listview.setOnItemClickListener(this);
		listview.setOnScrollListener(this);
		adapter = new MyBillListViewAdapter(activity, myBillList);
		listview.setAdapter(adapter);
		
		// The end date defaults to today, and the start date comes from CommonUtil based on
		// today's string. Both are written to the buttons, which getListData later reads.
		calendarEnd = Calendar.getInstance();
		btnEndTime.setText(simpleDateFormat.format(calendarEnd.getTime()));
		currentTime = simpleDateFormat.format(calendarEnd.getTime());
		calendarStart = CommonUtil.getBeforeMonthCalendar(currentTime);
		btnBeginTime.setText(CommonUtil.getBeforeMonthDate(currentTime));
	}
	
	@Override
	public void onResume() {
		// Each return to the screen starts again from page one with an empty list. The adapter is
		// notified right after the clear so the list stops showing the removed rows.
		dataTotal = 0;
		dataFrom = 0;
		dataSize = 10;
		myBillList.clear();
		adapter.notifyDataSetChanged();
		getListData();
		super.onResume();
	}

	/**
	 * 获取账单列表数据
	 */
	private void getListData() {
		// A request is made only when a stored "user_info" object exists and the network is
		// enabled. Otherwise a toast is shown, and pageRequests is left unchanged, so a later
		// scroll can try again.
		if (SPUtil.getInstance(activity).getObj("user_info", null) != null) {
			if (CommonUtil.isEnabledNetWork(activity)) {
				// The counter is raised before execute, so the handler's decrement for this
				// request's reply counts this request.
				pageRequests++;
				MyBillListTask task = new MyBillListTask(activity, handler, dataFrom, dataSize, btnBeginTime.getText().toString(), btnEndTime.getText().toString());
				task.execute();
			} else {
				showShortToastNetError();
			}
		} else {
			showShortToast("请先登录！");
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		 // 当不滚动时
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {  
            // The next page is requested only when the list is at rest with its last row visible
            // and the offset has not yet reached dataTotal, and no page request is pending.
            if (view.getLastVisiblePosition() == view.getCount() - 1 && pageRequests == 0) {  
            	// For example, dataTotal 23 and dataFrom 30 shows the "all loaded" toast and sends
            	// no request.
            	if (dataFrom == dataTotal || dataFrom > dataTotal) {
            		showShortToast("账单已全部加载完成！");
            	} else {
            		 getListData();
            	}
            }
        }
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, OrderDetailActivity.class);
		// The position indexes myBillList directly, since no header rows are added to this list
		// view.
		intent.putExtra("tradeId", myBillList.get(position).getTradeId());
		startActivity(intent);
	}
	
	/**
	 * The picker's month is 0-based like Calendar.MONTH, so it is stored unchanged. Picking a date
	 * only updates the calendar and the button, and nothing reloads until search is pressed.
	 */
	private DatePickerDialog.OnDateSetListener listenerBegin = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			calendarStart.set(Calendar.YEAR, year);
			calendarStart.set(Calendar.MONTH, monthOfYear);
			calendarStart.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			
			btnBeginTime.setText(simpleDateFormat.format(calendarStart.getTime()));
		}
	};

	private DatePickerDialog.OnDateSetListener listenerEnd = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			calendarEnd.set(Calendar.YEAR, year);
			calendarEnd.set(Calendar.MONTH, monthOfYear);
			calendarEnd.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			btnEndTime.setText(simpleDateFormat.format(calendarEnd.getTime()));
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mybill_btn_startdate:
			new DatePickerDialog(activity, listenerBegin,
					calendarStart.get(Calendar.YEAR),
					calendarStart.get(Calendar.MONTH),
					calendarStart.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.mybill_btn_enddate:
			new DatePickerDialog(activity, listenerEnd, 
					calendarEnd.get(Calendar.YEAR), 
					calendarEnd.get(Calendar.MONTH), 
					calendarEnd.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.mybill_btn_search:
			// These checks compare the trimmed yyyy-MM-dd texts lexically, in this order: start
			// against today, end against today, then start against end. The first failure shows
			// its toast and returns without a request.
			int result = btnBeginTime.getText().toString().trim().compareTo(currentTime); 
			if (result > 0) {
				showShortToast("开始日期不能大于当前日期！");
				return;
			}
			result = btnEndTime.getText().toString().trim().compareTo(currentTime); 
			if (result > 0) {
				showShortToast("结束日期不能大于当前日期！");
				return;
			}
			result = btnBeginTime.getText().toString().trim().compareTo(btnEndTime.getText().toString().trim()); 
			if (result > 0) {
				showShortToast("开始日期不能大于结束日期！");
				return;
			}
			// The same reset as onResume, followed by page one for the new range. A reply still
			// pending for the old range is dropped by the handler's request count.
			dataTotal = 0;
			dataFrom = 0;
			dataSize = 10;
			myBillList.clear();
			adapter.notifyDataSetChanged();
			getListData();
			break;
		case R.id.title_btn_left_menu:
			MainSlideActivity.toggleMenu();
			break;
		default:
			break;
		}
	}

}
