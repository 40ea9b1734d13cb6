/*
 * Shows a paged list of goods of one type and opens a detail screen for a tapped item. The type
 * comes from the launching intent and picks the title. updateData fetches a page through
 * Api.getGoodBriefList on a background task, and handler merges the result into goodsList, which
 * the adapter displays. Paging runs through CommonUtil.registerDividePageListener, which gets this
 * activity as the RequestDividePageTask, the shared list and a page size of 10. onResume always
 * reloads from index 0.
 */
package com.dalralin.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.adapter.GoodsListViewAdapter;
import com.dalralin.android.client.bean.GoodBriefInfo;
import com.dalralin.android.client.bean.GoodBriefInfoListResponse;
import com.dalralin.android.client.fragment.HomeGoodsTypeFragment;
import com.dalralin.android.client.net.Api;
import com.dalralin.android.client.net.asynctask.RequestNetTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.RequestDividePageTask;

import java.util.ArrayList;
import java.util.List;

public class GoodsListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,RequestDividePageTask {
	private Button btnBack;
	private TextView tvTitle;

	private ListView listview;
	private GoodsListViewAdapter adapter;

	/**
	 * Start index of the latest request; handler reads it to decide whether to replace the list or
	 * append to it.
	 */
	private int mStartIndex = 0;

	private List<GoodBriefInfo> goodsList = new ArrayList<GoodBriefInfo>();
	
	/**
	 * Stays 1 when the intent carries no goodsType extra.
	 */
	private int goodsType =1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_good_list);

		Intent intent = getIntent();
		if(intent != null)
		goodsType = intent.getIntExtra("goodsType",1);

		init();
		
		CommonUtil.registerDividePageListener(listview,this, goodsList,10);
		
	}

	private void init() {
		tvTitle = (TextView) findViewById(R.id.title_tv_name);
		if(goodsType == HomeGoodsTypeFragment.typeOfInstrument){
			tvTitle.setText(getResources().getString(R.string.instrument_goods_list));
		}else if(goodsType == HomeGoodsTypeFragment.typeOfServer){
			tvTitle.setText(getResources().getString(R.string.server_goods_list));
		}else{
			tvTitle.setText(getResources().getString(R.string.more));
		}
		
		
		btnBack = (Button) findViewById(R.id.title_btn_back);

		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		listview = (ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(this);
		adapter = new GoodsListViewAdapter(this, goodsList);
		listview.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getApplicationContext(),
				InstrumentDetailsActivity.class);
		// position indexes goodsList directly, because the adapter was built over that same list.
		intent.putExtra("goodsId", goodsList.get(position).getGoodsId());
		intent.putExtra("baseTypeId", goodsList.get(position).getBaseTypeId());
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the first page of 10 on every resume, so coming back from the detail screen
		// refreshes the list.
		updateData(0, 10);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.title_btn_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// Closes the dialog opened in updateData, whatever the outcome.
			hidenDialog();
			
			switch (msg.what) {
			// 0 is the failure code passed to RequestNetTask, and msg.obj carries the text to
			// show.
			case 0:
				showShortToast((String) msg.obj);
				break;

			case 1:

				GoodBriefInfoListResponse goodBriefInfoListResponse = (GoodBriefInfoListResponse) msg.obj;
				List<GoodBriefInfo> tempList = goodBriefInfoListResponse
						.getDataList();

				boolean hasMore = false;

				// A request starting at index 0 replaces the list instead of appending to it.
				if (mStartIndex == 0) {
					goodsList.clear();
					adapter.notifyDataSetChanged();
				}

				for (int i = 0; i < tempList.size(); i++) {
					// contains relies on GoodBriefInfo equality, so items already shown are
					// skipped. hasMore turns true only if at least one new item is added.
					if (!goodsList.contains(tempList.get(i))) {
						goodsList.add(tempList.get(i));
						hasMore = true;
					}
				}

				// For example, a page whose 10 items are all already listed adds nothing, so with
				// a non-empty list the user is told everything is loaded.
				if (hasMore == false && goodsList.size() > 0) {
					showShortToast("已全部加载完成");
				}

				adapter.notifyDataSetChanged();

				break;
			}
		}

	};

	@Override
	public void updateData(final int startIndex, final int pageSize) {
		
		// Set before the request is sent so handler can tell a first-page load from a later page.
		mStartIndex = startIndex;
		
		showLoadingDialog();
		
		RequestNetTask.executeTask(getApplicationContext(), handler,
				1, 0, new RequestNetTask.INet() {

					@Override
					public GoodBriefInfoListResponse request() throws Exception {
						return Api.getInstance(
								getApplicationContext()).getGoodBriefList("" + startIndex, "" + pageSize, goodsType, "", "", "2", "", "", "");
					}

				});
	}

}
