/*
 * Shows the user's bills between a start and an end date as a paged list, with the paid and
 * received totals above it. onResume and a valid search both clear the list, reset the offset to 0
 * and call getListData. getListData starts a MyBillListTask for the dates shown on the two
 * buttons. The handler takes what 30000 as a page reply and 30001 as an error. Scrolling to the
 * last row asks for the next page. The pageRequests counter links these paths, so replies sent
 * before a reset are dropped.
 */
package com.dalralin.android.client.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralin.android.client.R;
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

/**
 * @function 我的账单
 */
public class MyBillActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    /** 标题 */
    private TextView tvTitle;
    /** 返回 */
    private Button btnBack;

    /** 起始时间 */
    private Button btnBeginTime;
    /** 结束时间 */
    private Button btnEndTime;
    /** 搜索按钮 */
    private TextView btnSearch;
    /** 付款金额 */
    private TextView tvPayMoney;
    /** 获得金额 */
    private TextView tvGetMoney;
    /** 列表控件 */
    private ListView listview;
    /** 数据适配器 */
    private MyBillListViewAdapter adapter;
    /** 数据集合 */
    private List<MyBillInfo> myBillList = new ArrayList<MyBillInfo>();
    /** 系统约定数据总量 */
    private int dataTotal = 0;
    /** 系统约定数据分页起始位置 */
    private int dataFrom = 0;
    /** 系统约定数据分页大小值 */
    private int dataSize = 10;
    /**
     * Page requests still unanswered. Tasks run one at a time, so replies arrive in request order:
     * only the reply to the latest request is used, and no next page is asked for while one is
     * pending.
     */
    private int pageRequests = 0;
    /** 当前时间 */
    private String currentTime = "";
    /** 时间格式 */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");
    /** 开始时间万年历 */
    private Calendar calendarStart;
    /** 结束时间万年历 */
    private Calendar calendarEnd;

    /** handler消息处理函数 */
    private Handler handler = new Handler() {
        // Created as an activity field, this Handler is bound to the main thread's Looper, so the
        // list, adapter and text views are changed here directly.
        @Override
        public void handleMessage(Message msg) {
            // A reply while a later request is pending belongs to an older date range: drop it.
            if ((msg.what == 30000 || msg.what == 30001) && --pageRequests > 0) {
                return;
            }
            switch (msg.what) {
            case 30000:
                MyBillInfoResponse myBillInfoResponse = (MyBillInfoResponse) msg.obj;
                if (null != myBillInfoResponse) {
                    // Pages are appended, so the list only shrinks through the resets in onResume
                    // and in the search branch of onClick.
                    myBillList.addAll(myBillInfoResponse.getDataList());
                    // Each reply's total replaces the last one; onScrollStateChanged compares it
                    // with dataFrom to decide whether more pages exist.
                    dataTotal = myBillInfoResponse.getTotal();
                    adapter.notifyDataSetChanged();
                    // Both amounts are divided by 100.0 before display, so 1234 becomes 12.34 and
                    // 1200 becomes 12.0.
                    tvGetMoney.setText(myBillInfoResponse.getGetMoneys() / 100.0
                            + "");
                    tvPayMoney.setText(myBillInfoResponse.getPayMoneys() / 100.0
                            + "");
                    // 界面提示
                    if (dataFrom == 0 && myBillList.size() == 0) {
                        showShortToast("您还没有账单哦！");
                    } else {
                        // Example with a total of 25 and pages of 10: three replies move dataFrom
                        // from 0 to 10, 20 and then 30, and 30 > 25 stops further requests.
                        dataFrom += dataSize;
                    }
                    System.out.println("dataFrom=" + dataFrom + "dataTotal="
                            + dataTotal);
                }
                break;

            case 30001:
                String error = (String) msg.obj;
                // A null or empty error text falls back to the generic failure toast.
                if (null != error && !error.equals("")) {
                    showShortToast(error + "");
                } else {
                    showShortToast("获取失败！");
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mybill);
        // init must run before onResume, which uses the adapter and the date button texts.
        init();
    }

    /** 初始化函数 */
    private void init() {
        tvTitle = (TextView) findViewById(R.id.title_tv_name);
        tvTitle.setText(getResources().getString(R.string.my_mybill));
        btnBack = (Button) findViewById(R.id.title_btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        btnBeginTime = (Button) findViewById(R.id.mybill_btn_startdate);
        btnEndTime = (Button) findViewById(R.id.mybill_btn_enddate);
        btnSearch = (TextView) findViewById(R.id.mybill_btn_search);
        btnBeginTime.setOnClickListener(this);
        btnEndTime.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        tvPayMoney = (TextView) findViewById(R.id.mybill_tv_paymoney);
        tvGetMoney = (TextView) findViewById(R.id.mybill_tv_getmoney);
        listview = (ListView) findViewById(R.id.mybill_listview);
        listview.setOnItemClickListener(this);
        listview.setOnScrollListener(this);
        adapter = new MyBillListViewAdapter(this, myBillList);
        listview.setAdapter(adapter);
        // The end date defaults to today. currentTime is captured once here and is not refreshed
        // while the screen stays open, and the search checks in onClick compare against it.
        calendarEnd = Calendar.getInstance();
        btnEndTime.setText(simpleDateFormat.format(calendarEnd.getTime()));
        currentTime = simpleDateFormat.format(calendarEnd.getTime());
        // The start calendar and the start button's text come from two separate CommonUtil calls
        // on currentTime. The calendar seeds the start picker, and the text is what gets sent.
        calendarStart = CommonUtil.getBeforeMonthCalendar(currentTime);
        btnBeginTime.setText(CommonUtil.getBeforeMonthDate(currentTime));
    }

    @Override
    public void onResume() {
        // Every return to this screen drops the loaded pages and reloads from offset 0 with the
        // current date range.
        dataTotal = 0;
        dataFrom = 0;
        dataSize = 10;
        myBillList.clear();
        adapter.notifyDataSetChanged();
        getListData();
        super.onResume();
    }

    /** 获取数据 */
    private void getListData() {
        // Nothing is requested unless a user_info object is stored and the network is up. In both
        // failure cases pageRequests is unchanged, so a later scroll can retry.
        if (SPUtil.getInstance(getApplicationContext()).getObj("user_info",
                null) != null) {
            if (CommonUtil.isEnabledNetWork(getApplicationContext())) {
                // Counted before the task starts, so onScrollStateChanged sees the request as
                // pending at once.
                pageRequests++;
                // Dates are read from the button texts at request time, so a later page uses
                // whatever range the buttons show then, even if search was not pressed.
                MyBillListTask myBillListTask = new MyBillListTask(this,
                        handler, dataFrom, dataSize, btnBeginTime.getText()
                                .toString(), btnEndTime.getText().toString());
                myBillListTask.execute();
            } else {
                showShortToastNetError();
            }
        } else {
            showShortToast("请先登录！");
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A new page is requested only when scrolling stops with the last row visible and no page
        // request is pending. If the first load was empty, offset and total are both 0, so the
        // first branch applies.
        if (scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1 && pageRequests == 0) {
            if (dataFrom == dataTotal) {
                showShortToast("账单已全部加载完成！");
            } else if (dataFrom > dataTotal) {
                showShortToast("账单已全部加载完成！");
            } else {
                getListData();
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
        Intent intent = new Intent(getApplicationContext(),
                OrderDetailActivity.class);
        // The adapter is built on myBillList, so position indexes it directly; the bill's tradeId
        // is the only extra passed on.
        intent.putExtra("tradeId", myBillList.get(position).getTradeId());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.mybill_btn_startdate:
            // Each picker opens on the date held in its calendar, which the listeners below keep
            // in step with the button text.
            new DatePickerDialog(this, listenerBegin,
                    calendarStart.get(Calendar.YEAR),
                    calendarStart.get(Calendar.MONTH),
                    calendarStart.get(Calendar.DAY_OF_MONTH)).show();
            break;
        case R.id.mybill_btn_enddate:
            new DatePickerDialog(this, listenerEnd,
                    calendarEnd.get(Calendar.YEAR),
                    calendarEnd.get(Calendar.MONTH),
                    calendarEnd.get(Calendar.DAY_OF_MONTH)).show();
            break;
        case R.id.mybill_btn_search:
            // Dates are compared as yyyy-MM-dd strings. That format is fixed-width and
            // zero-padded, so string order matches date order, and equal dates pass every check.
            int result1 = btnBeginTime.getText().toString().trim()
                    .compareTo(currentTime);
            if (result1 > 0) {
                showShortToast("开始日期不能大于当前日期！");
            } else {
                int result2 = btnEndTime.getText().toString().trim()
                        .compareTo(currentTime);
                if (result2 > 0) {
                    showShortToast("结束日期不能大于当前日期！");
                } else {
                    int result3 = btnBeginTime.getText().toString().trim()
                            .compareTo(btnEndTime.getText().toString().trim());
                    if (result3 > 0) {
                        showShortToast("开始日期不能大于结束日期！");
                    } else {
                        // A valid range resets paging exactly as onResume does before fetching the
                        // first page.
                        dataTotal = 0;
                        dataFrom = 0;
                        dataSize = 10;
                        myBillList.clear();
                        adapter.notifyDataSetChanged();
                        getListData();
                    }
                }
            }

            break;
        case R.id.title_btn_back:
            finish();
            break;
        }
    }

    private DatePickerDialog.OnDateSetListener listenerBegin = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
            // monthOfYear is 0-based like Calendar.MONTH, so it is passed through unchanged.
            calendarStart.set(Calendar.YEAR, year);
            calendarStart.set(Calendar.MONTH, monthOfYear);
            calendarStart.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // 更新日期
            btnBeginTime.setText(simpleDateFormat.format(calendarStart
                    .getTime()));
        }
    };
    private DatePickerDialog.OnDateSetListener listenerEnd = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
            // Only the calendar and the button text change here; the end date is checked against
            // today when search is pressed.
            calendarEnd.set(Calendar.YEAR, year);
            calendarEnd.set(Calendar.MONTH, monthOfYear);
            calendarEnd.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // 更新日期
            btnEndTime.setText(simpleDateFormat.format(calendarEnd.getTime()));
        }
    };
}
