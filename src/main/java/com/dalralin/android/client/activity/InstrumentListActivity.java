/*
 * Shows a paged list of goods for one class, fetched in pages of dataSize items by
 * InstrumentListTask, whose replies come back through the handler as message 30000 (a
 * GoodBriefInfoListResponse) or 30001 (an error string). getData must run before initView and
 * initdata, because it stores the class id and name in SPUtil under goods_Type_id and
 * goods_Type_name, and each request and the search title read them back. Each of the three sort
 * headers, and a class picked in SelectorClassActivity, clears the list, resets the offset to 0
 * and requests again with new sort fields. Scrolling to the bottom while idle asks for the next
 * page. goodsList is shared with the adapter, so it is changed in place and followed by
 * notifyDataSetChanged.
 */
package com.dalralin.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.adapter.InstrumentListAdapter;
import com.dalralin.android.client.bean.GoodBriefInfo;
import com.dalralin.android.client.bean.GoodBriefInfoListResponse;
import com.dalralin.android.client.net.asynctask.InstrumentListTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 仪器分类列表，根据大类显示仪器列表
 * 
 */
public class InstrumentListActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener {
	private RelativeLayout insListLayout;
	private TextView tvSerch;
	private ListView instrumentList;
	private Button backBtn;
	private Button classifyBtn;

	// 筛选部分
	private RelativeLayout rlDate, rlPrice, rlEva;
	private TextView btnDate, btnPrice, btnEva;
	private ImageView ivDate, ivPrice, ivEva;

	private InstrumentListAdapter adapter;
	/**
	 * Handed to the adapter in initView, so it is cleared and appended to but never replaced; a
	 * new list object would not reach the adapter.
	 */
	private List<GoodBriefInfo> goodsList = new ArrayList<GoodBriefInfo>();
	/**
	 * Total reported by the latest reply, compared with dataFrom in onScrollStateChanged to decide
	 * whether more pages remain.
	 */
	private int dataTotal = 0;
	/**
	 * Offset of the next page to request: it moves on by dataSize after each reply unless the
	 * first page came back empty, and goes back to 0 on every new sort or class.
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
	 * Direction of the next price tap: false asks for descending (sortPrice 2) and then turns
	 * true, true asks for ascending (sortPrice 1) and then turns false.
	 */
	private boolean isPriceAsc = false;

	/**
	 * With these starting values the first load from onCreate is sorted by trade count only; no
	 * path in this class ever sets a price range.
	 */
	String beginPrice = "", endPrice = "";
	String sortTrade = "2";// 按交易量排序：1为升序；2为降序；
	String sortPrice = ""; // 按价格排序：1为价格升序；2为价格降序；
	String sortScore = ""; // 按评分排序：1为升序；2为降序；

	/**
	 * Taken from the starting intent in getData and also written to preferences there.
	 */
	private long goodId;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instrument_list);
		getData();
		initView();
		initdata();
	}

	// 初始化请求数据
	private void initdata() {
		// Read back from preferences rather than from goodId, so a class picked through
		// onActivityResult is used; -1 when nothing is stored.
		Long typeId = SPUtil.getInstance(getApplicationContext()).getLong(
				"goods_Type_id", -1L);
		if (CommonUtil.isEnabledNetWork(InstrumentListActivity.this)) {
			// Counted before the task starts so the handler can drop stale replies and the scroll
			// listener holds off further pages; nothing is counted when there is no network.
			pageRequests++;
			new InstrumentListTask(InstrumentListActivity.this, handler, ""
					+ dataFrom, "" + dataSize, typeId, beginPrice, endPrice,
					sortTrade, sortPrice, sortScore, "").execute();

		} else {
			showShortToastNetError();
		}
	}

	// 请求数据回调
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply while a later request is pending belongs to an older sort or class: drop it.
			if ((msg.what == 30000 || msg.what == 30001) && --pageRequests > 0) {
				return;
			}
			switch (msg.what) {
			case 30000:
				GoodBriefInfoListResponse goodBriefInfoListResponse = (GoodBriefInfoListResponse) msg.obj;
				if (goodBriefInfoListResponse != null) {
					List<GoodBriefInfo> dataList = goodBriefInfoListResponse
							.getDataList();
					// Pages accumulate here; a new sort or class clears goodsList before its
					// request, so the first page lands in an empty list.
					goodsList.addAll(dataList);
					dataTotal = goodBriefInfoListResponse.getTotal();
					adapter.notifyDataSetChanged();
					// Only an empty first page shows the no-data toast and keeps dataFrom at 0;
					// any other reply moves the offset one page on, e.g. from 10 to 20.
					if (dataFrom == 0 && goodsList.size() == 0) {
						showShortToast("\u6ca1\u6709\u641c\u7d22\u5230\u6570\u636e\uff01");
					} else {
						dataFrom += dataSize;
					}
					System.out.println("insList=" + goodsList.size());
					System.out.println("dataFrom=" + dataFrom + "dataTotal="
							+ dataTotal);
				}
				break;

			case 30001:
				// A null or empty error text falls back to a generic failure toast.
				String error = (String) msg.obj;
				if (error != null && !error.equals("")) {
					showShortToast("" + error);
				} else {
					showShortToast("\u83b7\u53d6\u5931\u8d25\uff01");
				}
				break;

			default:
				break;
			}
		}
	};

	public void getData() {
		// The starting intent must carry extras holding id and name.
		goodId = getIntent().getExtras().getLong("id");
		Log.i("goodsId", "\u9996\u9875\u4f20\u9012\u7684goodId=========" + goodId);
		name = getIntent().getExtras().getString("name");

		// The class is stored twice: goods_Type_* is the current class, replaced when another
		// class is picked, while goods_home_* keeps the class this screen was opened with for the
		// class picker button.
		SPUtil.getInstance(getApplicationContext()).putLong(
				"goods_Type_id", goodId);
		SPUtil.getInstance(getApplicationContext()).putString(
				"goods_Type_name", name);

		SPUtil.getInstance(getApplicationContext()).putLong(
				"goods_home_id", goodId);
		SPUtil.getInstance(getApplicationContext()).putString(
				"goods_home_name", name);

		if (TextUtils.isEmpty(name)) {
			showShortToast("\u4e3b\u9875\u4f20\u9012\u7684name\u4e3a\u7a7a");
		}
	}

	private void initView() {
		backBtn = (Button) findViewById(R.id.instrument_list_btn_back);
		instrumentList = (ListView) findViewById(R.id.rl_rl_lv);

		insListLayout = (RelativeLayout) findViewById(R.id.rl_ins_list_layout);
		instrumentList.setOnScrollListener(this);
		// The adapter holds goodsList itself, so later changes need only notifyDataSetChanged.
		adapter = new InstrumentListAdapter(InstrumentListActivity.this,
				goodsList, true);
		instrumentList.setAdapter(adapter);
		backBtn.setVisibility(View.VISIBLE);
		// 跳转搜索界面
		insListLayout.setOnClickListener(this);
		tvSerch = (TextView) findViewById(R.id.instrument_list_edt_content);
		tvSerch.setText("\u641c\u7d22" + name + "\u5185\u7684\u8d44\u6e90");

		rlDate = (RelativeLayout) findViewById(R.id.rl_ll_layout_tradecount);
		btnDate = (TextView) findViewById(R.id.rl_ll_btn_tradecount);
		ivDate = (ImageView) findViewById(R.id.rl_ll_iv_tradecount);
		rlDate.setOnClickListener(this);
		rlPrice = (RelativeLayout) findViewById(R.id.rl_ll_layout_spinner_price);
		btnPrice = (TextView) findViewById(R.id.rl_ll_btn_spinner_price);
		ivPrice = (ImageView) findViewById(R.id.rl_ll_iv_spinner_price);
		rlPrice.setOnClickListener(this);
		rlEva = (RelativeLayout) findViewById(R.id.rl_ll_layout_spinner_evaluate);
		btnEva = (TextView) findViewById(R.id.rl_ll_btn_spinner_evaluate);
		ivEva = (ImageView) findViewById(R.id.rl_ll_iv_spinner_evaluate);
		rlEva.setOnClickListener(this);

		classifyBtn = (Button) findViewById(R.id.instrument_list_btn_classfy);
		classifyBtn.setVisibility(View.VISIBLE);

		backBtn.setOnClickListener(this);
		classifyBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Read before the switch, but only the search branch uses it.
		Long typeId = SPUtil.getInstance(getApplicationContext()).getLong(
				"goods_Type_id", -1L);

		switch (v.getId()) {
		case R.id.instrument_list_btn_back:
			// Stores 0 under both class_select keys before the screen closes.
			SPUtil.getInstance(InstrumentListActivity.this).putInt(
					"class_select_left", 0);
			SPUtil.getInstance(InstrumentListActivity.this).putInt(
					"class_select_right", 0);
			finish();
			break;
		// The search screen gets the current class id as a string; the name is added only when one
		// is stored, otherwise a toast shows and search still opens.
		case R.id.rl_ins_list_layout:
			String homeName = SPUtil.getInstance(getApplicationContext())
					.getString("goods_Type_name", null);
			Intent intent = new Intent(this, SearchActivity.class);
			intent.putExtra("goodId", typeId + "");
			if (homeName != null) {
				intent.putExtra("goodType", homeName);
			} else {
				showShortToast("name\u4e3a\u7a7a");
			}
			startActivity(intent);
			break;
		case R.id.instrument_list_btn_classfy:
			// Uses goods_home_*, written only by getData here, rather than goods_Type_*, which
			// onActivityResult replaces.
			long goodID = SPUtil.getInstance(getApplicationContext()).getLong(
					"goods_home_id", -1L);
			String goodName = SPUtil.getInstance(InstrumentListActivity.this)
					.getString("goods_home_name", null);

			Intent intent1 = new Intent(this, SelectorClassActivity.class);
			intent1.putExtra("goodId", goodID);
			intent1.putExtra("name", goodName);
			// The request code 30000 must match the check in onActivityResult.
			startActivityForResult(intent1, 30000);
			break;

		case R.id.rl_ll_layout_tradecount:// 交易量
			// Each sort header repeats one reset: offset 0, page size 10, list emptied and
			// redrawn, the other headers greyed, then one new request.
			dataFrom = 0;
			dataSize = 10;
			goodsList.clear();
			adapter.notifyDataSetChanged();
			btnPrice.setTextColor(getResources().getColor(
					R.color.rl_rl_registe_btn));
			ivPrice.setImageResource(R.drawable.instrument_classify_gray_desc);
			btnEva.setTextColor(getResources().getColor(
					R.color.rl_rl_registe_btn));
			ivEva.setImageResource(R.drawable.instrument_classify_gray_desc);

			// Resets the price toggle so that the next price tap starts with descending.
			isPriceAsc = false;// 价格降序

			btnDate.setTextColor(getResources().getColor(
					R.color.color_ultramarine));
			ivDate.setImageResource(R.drawable.instrument_classify_blue_desc);

			beginPrice = "";
			endPrice = "";
			sortTrade = "2";// 按交易量排序：1为升序；2为降序；
			sortPrice = ""; // 按价格排序：1为价格升序；2为价格降序；
			sortScore = ""; // 按评分排序：1为升序；2为降序；
			initdata();
			break;
		case R.id.rl_ll_layout_spinner_evaluate: // 评价
			dataFrom = 0;
			dataSize = 10;
			goodsList.clear();
			adapter.notifyDataSetChanged();
			btnPrice.setTextColor(getResources().getColor(
					R.color.rl_rl_registe_btn));
			ivPrice.setImageResource(R.drawable.instrument_classify_gray_desc);

			btnDate.setTextColor(getResources().getColor(
					R.color.rl_rl_registe_btn));
			ivDate.setImageResource(R.drawable.instrument_classify_gray_desc);

			isPriceAsc = false;// 价格降序

			btnEva.setTextColor(getResources().getColor(
					R.color.color_ultramarine));
			ivEva.setImageResource(R.drawable.instrument_classify_blue_desc);

			beginPrice = "";
			endPrice = "";
			sortTrade = ""; // 按交易量排序：1为升序；2为降序；
			sortPrice = ""; // 按价格排序：1为价格升序；2为价格降序；
			sortScore = "2"; // 按评分排序：1为升序；2为降序；
			initdata();
			break;
		case R.id.rl_ll_layout_spinner_price: // 价格

			dataFrom = 0;
			dataSize = 10;
			goodsList.clear();
			adapter.notifyDataSetChanged();
			btnDate.setTextColor(getResources().getColor(
					R.color.rl_rl_registe_btn));
			ivDate.setImageResource(R.drawable.instrument_classify_gray_desc);
			btnEva.setTextColor(getResources().getColor(
					R.color.rl_rl_registe_btn));
			ivEva.setImageResource(R.drawable.instrument_classify_gray_desc);
			// First tap asks for price descending, the next for ascending, and so on; the flag
			// flips only after the request has started.
			if (isPriceAsc) {

				ivPrice.setImageResource(R.drawable.instrument_classify_blue_asc);
				beginPrice = "";
				endPrice = "";
				sortTrade = "";
				sortPrice = "1"; // 按价格排序：1为价格升序；2为价格降序；
				sortScore = "";
				initdata();
				isPriceAsc = false;
			} else {
				// 倒序
				btnPrice.setTextColor(getResources().getColor(
						R.color.color_ultramarine));
				ivPrice.setImageResource(R.drawable.instrument_classify_blue_desc);
				beginPrice = "";
				endPrice = "";
				sortTrade = "";
				sortPrice = "2"; // 按价格排序：1为价格升序；2为价格降序；
				sortScore = "";
				initdata();
				isPriceAsc = true;
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return carrying data replaces the class; a cancelled picker leaves the
		// list as it is.
		if (resultCode == RESULT_OK) {
			if (requestCode == 30000) {
				if (data != null) {
					// The new class goes only to goods_Type_*, which initdata and the search
					// branch read; goods_home_* keeps the starting class.
					long selectClassId = data.getExtras().getLong("id");
					String selectClassName = data.getExtras().getString("name");
					SPUtil.getInstance(getApplicationContext()).putString(
							"goods_Type_name", selectClassName);
					SPUtil.getInstance(getApplicationContext()).putLong(
							"goods_Type_id", selectClassId);
					tvSerch.setText("\u641c\u7d22" + selectClassName + "\u5185\u7684\u8d44\u6e90");
					dataFrom = 0;
					dataSize = 10;
					goodsList.clear();
					adapter.notifyDataSetChanged();
					beginPrice = "";
					endPrice = "";
					sortPrice = "";
					sortScore = "";
					// Unlike the sort headers, which each set one sort field, this clears all
					// three before reloading.
					sortTrade = "";
					initdata();
				}
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// Another page is considered only when scrolling stops with the last row visible and no
		// request pending.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (absListView.getLastVisiblePosition() == absListView.getCount() - 1 && pageRequests == 0) {
				// This amounts to dataFrom < dataTotal: e.g. dataFrom 20 of 35 loads again, while
				// 35 or 40 of 35 shows the all-loaded toast.
				if (dataFrom != dataTotal && dataFrom <= dataTotal) {
					 initdata();
				} else {
					showShortToast("\u5df2\u5168\u90e8\u52a0\u8f7d\u5b8c\u6210\uff01");
				}
			}
		}
	}
}
