/*
 * Keyword search screen scoped by the "goodId" and "goodType" extras of the launching Intent.
 * Pressing Enter in the box or tapping a history chip resets paging and calls getListData, which
 * starts InstrumentListTask. Scrolling to the bottom asks for the next page. Every task replies
 * through the single handler, keyed by msg.what: it appends pages to insList, which the list
 * adapter also reads, and it rebuilds the history chips. Paging state (dataFrom, dataTotal,
 * pageRequests) is shared by the key, chip, scroll and handler code, so each new query must reset
 * it before getListData runs.
 */
package com.dalralin.android.client.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;

import com.dalralin.android.client.R;
import com.dalralin.android.client.adapter.InstrumentListAdapter;
import com.dalralin.android.client.bean.GoodBriefInfo;
import com.dalralin.android.client.bean.GoodBriefInfoListResponse;
import com.dalralin.android.client.bean.SearchHistoryResponse;
import com.dalralin.android.client.net.asynctask.InstrumentListTask;
import com.dalralin.android.client.net.asynctask.SearchHistoryTask;
import com.dalralin.android.client.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
	private Button btnClear;
	private Button btnBack;
	private EditText edtContent;

	private InstrumentListAdapter adapter;
	private ListView listview;
	private LinearLayout searchHistoryLayout;
	private RadioGroup mRadioGroup;
	private List<String> historyList = new ArrayList<String>();
	private List<GoodBriefInfo> insList = new ArrayList<GoodBriefInfo>();
	/**
	 * Parsed with Long.parseLong in getListData, so whatever onCreate stores here must be a
	 * decimal number.
	 */
	private String goodId = "0";
	private String strType = "";

	/**
	 * Paging state. dataFrom is the offset of the next page and grows by dataSize after each
	 * non-empty reply. dataTotal is the total reported by the latest reply.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		// getExtras() must be non-null here, and "goodType" must be present, because init calls
		// strType.equals and a null value would throw.
		goodId = getIntent().getExtras().getString("goodId");
		System.out.println("goodsId=" + goodId);
		strType = getIntent().getExtras().getString("goodType");

		init();
		onClickListener();

	}

	@Override
	protected void onResume() {

		// The list is emptied before the fetch, so coming back to this screen replaces the history
		// instead of appending it twice. The layout stays hidden until the 30008 reply refills the
		// list.
		historyList.clear();
		showHistoryLayout();

		// 获取搜索历史数据
		if (CommonUtil.isEnabledNetWork(SearchActivity.this)) {
			SearchHistoryTask task = new SearchHistoryTask(SearchActivity.this,
					handler);
			task.execute();
		} else {
			showShortToastNetError();
		}

		super.onResume();
	}

	private void showHistoryLayout() {
		if (historyList.size() == 0) {
			searchHistoryLayout.setVisibility(View.GONE);
		} else {
			searchHistoryLayout.setVisibility(View.VISIBLE);
			initHistoryView();
		}
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		searchHistoryLayout = (LinearLayout) findViewById(R.id.search_history_layout);
		searchHistoryLayout.setVisibility(View.GONE);

		edtContent = (EditText) findViewById(R.id.search_edt_content);
		btnClear = (Button) findViewById(R.id.search_btn_clear);
		btnBack = (Button) findViewById(R.id.search_btn_back);

		listview = (ListView) findViewById(R.id.search_listview);
		adapter = new InstrumentListAdapter(SearchActivity.this, insList, true);
		listview.setAdapter(adapter);

		// Picks the hint text: an empty type gives the generic hint, "搜索所有" is shown as is, and
		// any other label X becomes "搜索X内的资源".
		if (strType.equals("")) {
			edtContent.setHint("搜索关键字");
		} else if (strType.equals("搜索所有")) {
			edtContent.setHint(strType);
		} else {
			edtContent.setHint("搜索" + strType + "内的资源");
		}
	}

	private void onClickListener() {

		btnClear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				edtContent.setText("");
			}
		});

		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		edtContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button shows only while the box holds text, so clearing it through
				// btnClear also hides the button again.
				if (!s.toString().equals("")) {
					btnClear.setVisibility(View.VISIBLE);
				} else {
					btnClear.setVisibility(View.GONE);
				}
			}
		});

		// 输入框添加监听事件
		edtContent.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				/**
				 * 判断是否是“GO”键
				 */
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() != KeyEvent.ACTION_UP) {

					/**
					 * 隐藏软键盘
					 */
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					// Close the keyboard first, then start a fresh search: the paging reset below
					// is required, or the new query would start at the old offset and append to
					// the old results.
					imm.hideSoftInputFromWindow(SearchActivity.this
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					dataTotal = 0;
					dataFrom = 0;
					dataSize = 10;
					insList.clear();
					listview.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();

					getListData();

				}
				// Returning false leaves the key event unconsumed, so the EditText still handles
				// Enter itself.
				return false;
			}

		});

		listview.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads more only when scrolling stops with the last row visible and no page
				// request is pending, so a fast repeat of this event cannot start two tasks for
				// the same offset.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == (view.getCount() - 1) && pageRequests == 0) {
					// Equivalent to dataFrom < dataTotal. With a total of 25 and a page size of
					// 10, replies move dataFrom to 10, 20 and then 30, and at 30 the "all loaded"
					// toast shows instead of another request.
					if (dataFrom != dataTotal && dataFrom <= dataTotal) {
						getListData();
					} else {
						showShortToast("已全部加载完成！");
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

		});

		// 显示软键盘
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// handler is an instance field, so it is already built during construction even
				// though it is declared later, and it can post this before onCreate returns.
				InputMethodManager inputManager = (InputMethodManager) edtContent
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edtContent, 0);
			}
		}, 300);

	}

	private void getListData() {
		if (CommonUtil.isEnabledNetWork(SearchActivity.this)) {
			// The counter grows only when a task is really started, so the offline branch leaves
			// nothing for the handler to decrement.
			pageRequests++;
			// Offset and size are sent as strings. The query is the trimmed box text, so for a
			// chip click it is the history entry just written into the box.
			InstrumentListTask task = new InstrumentListTask(this, handler,
					"" + dataFrom, "" + dataSize, Long.parseLong(goodId), "",
					"", "2", "", "", edtContent.getText().toString().trim());

			task.execute();
		} else {
			showShortToastNetError();
		}
	}

	/**
	 * 展示搜索历史
	 */
	private void initHistoryView() {
		// One LayoutParams object is reused for every chip: 24 dp high, with a 7 dp left margin.
		LayoutParams params_rb = new LayoutParams(LayoutParams.WRAP_CONTENT,
				calculateDpToPx(24));
		params_rb.setMargins(calculateDpToPx(7), 0, 0, 0);
		params_rb.gravity = Gravity.CENTER_VERTICAL;

		mRadioGroup = (RadioGroup) findViewById(R.id.search_radioGroup);
		// 重新加载时先移除旧的历史按钮
		mRadioGroup.removeAllViews();
		// Builds one chip per history entry. The entry is stored as both the chip's text and its
		// tag.
		for (int i = 0; i < historyList.size(); i++) {
			RadioButton radioButton = new RadioButton(SearchActivity.this);
			radioButton.setBackgroundResource(R.drawable.bg_searchhistory);
			radioButton.setGravity(Gravity.CENTER);
			radioButton.setPadding(calculateDpToPx(9), 0, calculateDpToPx(9), 0);
			radioButton.setTextSize(12);
			radioButton.setTextColor(Color.parseColor("#999999"));
			radioButton.setText(historyList.get(i));
			radioButton.setTag(historyList.get(i));
			radioButton.setButtonDrawable(android.R.color.transparent);

			// The index is copied into a final local so the click listener reads the entry at this
			// position when it is clicked.
			final int position = i;
			radioButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// A chip click runs the same reset-and-search sequence as pressing Enter,
					// after putting the entry into the box.
					edtContent.setText(historyList.get(position));
					dataTotal = 0;
					dataFrom = 0;
					dataSize = 10;
					insList.clear();
					listview.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					getListData();

				}
			});

			mRadioGroup.addView(radioButton, params_rb);
			// The first chip is checked only after addView has made it a child of the group.
			if (i == 0) {
				mRadioGroup.check(radioButton.getId());
			}
		}

	}

	// 此方法用来计算一个给定（device independent pixels）dp值转化为（pixels）px值
	private int calculateDpToPx(int dp) {
		Resources r = getResources();
		float density = r.getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 7 dp at density 1.5 gives (int)(10.5 + 0.5) = 11 px.
		return (int) (dp * density + 0.5f);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply while a later request is pending belongs to an older query: drop it.
			if ((msg.what == 30000 || msg.what == 30001) && --pageRequests > 0) {
				return;
			}
			// Worked case: two queries are sent quickly, so pageRequests is 2. The first reply
			// decrements it to 1 and is dropped; the second decrements it to 0 and is shown.
			// History codes 30008 and 30009 short-circuit the test and never touch the counter.
			switch (msg.what) {
			case 30000:
				GoodBriefInfoListResponse goodBriefInfoListResponse = (GoodBriefInfoListResponse) msg.obj;
				if (goodBriefInfoListResponse != null) {

					// The page is appended to the list the adapter already shows, so earlier pages
					// stay visible above it.
					insList.addAll(goodBriefInfoListResponse.getDataList());

					dataTotal = goodBriefInfoListResponse.getTotal();
					adapter.notifyDataSetChanged();

					// An empty first page leaves dataFrom at 0. A later scroll then compares 0
					// with the reported total, which is normally also 0, and shows the "all
					// loaded" toast.
					if (dataFrom == 0 && insList.size() == 0) {
						showShortToast("没有搜索到数据！");
					} else {
						// The offset advances by the requested size, not by the number of rows
						// received.
						dataFrom = dataFrom + dataSize;
					}
					System.out.println("insList=" + insList.size());
					System.out.println("dataFrom=" + dataFrom + "dataTotal="
							+ dataTotal);
				}
				break;

			case 30001:
				String error = (String) msg.obj;
				// A null or empty error string falls back to the generic failure toast.
				if (error == null || error.equals("")) {
					showShortToast("搜索失败！");
				} else {
					showShortToast("" + error);
				}
				break;

			case 30008:
				SearchHistoryResponse searchHistoryResponse = (SearchHistoryResponse) msg.obj;
				if (searchHistoryResponse != null) {

					// The reply is added to the list that onResume cleared, and showHistoryLayout
					// then rebuilds the chips from scratch.
					historyList.addAll(searchHistoryResponse.getDataList());
					showHistoryLayout();
				}
				break;

			case 30009:
				String error2 = (String) msg.obj;
				if (error2 == null || error2.equals("")) {
					showShortToast("获取搜索历史失败！");
				} else {
					showShortToast("" + error2);
				}
				// On failure the history is emptied, so the chip area is hidden rather than left
				// showing stale chips.
				historyList.clear();
				showHistoryLayout();
				break;

			default:
				break;
			}
		}
	};
}
