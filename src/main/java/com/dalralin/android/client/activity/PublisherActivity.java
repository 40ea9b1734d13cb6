/*
 * Shows goods published by one person, filtered by both user and organisation ids taken from the
 * launching Intent. The header (name, organisation, location, avatar) comes only from Intent
 * extras, and only the goods list is loaded from the network. Each onResume clears the list and
 * requests the first page of ten. Reaching the last row once scrolling stops requests the next
 * one. The handler appends each page reply to goodsList, advances dataFrom and records the total.
 * pageRequests counts unanswered page requests so stale replies are ignored.
 */
package com.dalralin.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.adapter.PublisherListViewAdapter;
import com.dalralin.android.client.bean.GoodBriefInfo;
import com.dalralin.android.client.bean.GoodBriefInfoListResponse;
import com.dalralin.android.client.net.asynctask.PublisherGoodsListTask;
import com.dalralin.android.client.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人发布商品页面
 */
public class PublisherActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener {

	private TextView tvTitle;
	private Button btnBack;

	private PublisherListViewAdapter adapter;
	/**
	 * Handed to the adapter in init and only changed in place, each change followed by
	 * notifyDataSetChanged.
	 */
	private List<GoodBriefInfo> goodsList = new ArrayList<GoodBriefInfo>();
	/**
	 * Total from the last accepted reply; compared with dataFrom to decide whether more pages
	 * exist.
	 */
	private int dataTotal = 0;
	/**
	 * Offset of the next page; moves 0, 10, 20 as pages arrive.
	 */
	private int dataFrom = 0;
	private int dataSize = 10;
	/**
	 * Page requests still unanswered. Tasks run one at a time, so replies arrive in request order:
	 * only the reply to the latest request is used, and no next page is asked for while one is
	 * pending.
	 */
	private int pageRequests = 0;
	private ListView listview;
	private TextView tvNickName, tvCompany, tvAddress, tvCount;
	private ImageView ivAvatar;

	private long userId;
	private long orgId;
	private String strAvatar, strUserName, strLocation, strOrgName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publisher);
		// Requires extras holding userId, orgId, avatar, username, location and orgName.
		userId = this.getIntent().getExtras().getLong("userId");
		orgId = this.getIntent().getExtras().getLong("orgId");
		strAvatar = this.getIntent().getExtras().getString("avatar");
		strUserName = this.getIntent().getExtras().getString("username");
		strLocation = this.getIntent().getExtras().getString("location");
		strOrgName = this.getIntent().getExtras().getString("orgName");
		init();

	}

	private void init() {
		// 标题栏部分
		tvTitle = (TextView) findViewById(R.id.title_tv_name);
		tvTitle.setText(strUserName);

		btnBack = (Button) findViewById(R.id.title_btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		listview = (ListView) findViewById(R.id.publisher_listview);
		listview.setOnItemClickListener(this);
		listview.setOnScrollListener(this);

		ivAvatar = (ImageView) findViewById(R.id.publisher_iv_avatar);
		tvNickName = (TextView) findViewById(R.id.publisher_tv_nickname);
		tvCompany = (TextView) findViewById(R.id.publisher_tv_company);
		tvAddress = (TextView) findViewById(R.id.publisher_tv_address);
		tvCount = (TextView) findViewById(R.id.publisher_tv_resourcenum);

		adapter = new PublisherListViewAdapter(this, goodsList);
		listview.setAdapter(adapter);

		setData();
	}

	private void setData() {
		// Concatenating with "" shows "null" for a missing extra instead of failing.
		tvNickName.setText("" + strUserName);
		tvCompany.setText("" + strOrgName);
		tvAddress.setText("" + strLocation);
		// The avatar is downloaded only when a non-empty value was passed; otherwise the layout's
		// image stays.
		if (strAvatar != null && !strAvatar.equals("")) {
			CommonUtil.downloadIcon2ViewCircle(strAvatar, ivAvatar);
		}
	}

	@Override
	protected void onResume() {
		// Reloads from offset 0 on every resume; pageRequests is kept so a reply still pending
		// from the last load is counted and then dropped.
		dataTotal = 0;
		dataFrom = 0;
		dataSize = 10;
		goodsList.clear();
		adapter.notifyDataSetChanged();
		getListData();
		super.onResume();
	}

	private void getListData() {
		if (CommonUtil.isEnabledNetWork(this)) {
			// Raised before execute so the matching reply can lower it; offline, nothing is
			// counted and a toast is shown.
			pageRequests++;
			// Both ids are passed as int, with the current offset and page size.
			PublisherGoodsListTask task = new PublisherGoodsListTask(this, handler, (int) orgId, (int) userId, dataFrom,
					dataSize);
			task.execute();
		} else {
			showShortToastNetError();
		}
	}

	// 进入仪器详情页面
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, InstrumentDetailsActivity.class);
		intent.putExtra("goodsId", goodsList.get(position).getGoodsId());
		intent.putExtra("baseTypeId", goodsList.get(position).getBaseTypeId());
		startActivity(intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Next page only when scrolling has stopped on the last row and no request is pending.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == (view.getCount() - 1) && pageRequests == 0) {
			// Equal values mean an exact end (total 20, offset 20) or an empty first load (0 and
			// 0); a larger offset means a short last page (total 25, offset 30).
			if (dataFrom == dataTotal) {
				showShortToast("商品已全部加载完成！");
			} else if (dataFrom > dataTotal) {
				showShortToast("商品已全部加载完成！");
			} else {
				getListData();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A reply while a later request is pending belongs to an older load: drop it.
			if ((msg.what == 30000 || msg.what == 30001) && --pageRequests > 0) {
				return;
			}
			switch (msg.what) {
			case 30000: {
				GoodBriefInfoListResponse res = (GoodBriefInfoListResponse) msg.obj;
				if (res != null) {
					// Appends the page and takes the server total again on each reply.
					goodsList.addAll(res.getDataList());
					dataTotal = res.getTotal();
					tvCount.setText("" + res.getTotal());
					adapter.notifyDataSetChanged();

					// An empty first page keeps the offset at 0, which the scroll check reads as
					// fully loaded.
					if (dataFrom == 0 && goodsList.size() == 0) {
						showShortToast("目前还没有发布商品哦！");
					} else {
						// Steps by the requested size, so a short last page leaves dataFrom above
						// dataTotal.
						dataFrom = dataFrom + dataSize;
					}
					System.out.println("dataFrom=" + dataFrom + "dataTotal=" + dataTotal);
				}
			}
				break;
			case 30001: {
				String failure = (String) msg.obj;
				// Generic message when the failure text is null or empty.
				if (failure != null && !failure.equals("")) {
					showShortToast("" + failure);
				} else {
					showShortToast("获取失败！");
				}
			}
				break;

			}
		};
	};

}
