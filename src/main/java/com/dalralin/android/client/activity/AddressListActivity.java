/*
 * Lists the user's saved addresses and, when opened as a picker, returns the tapped one to the
 * caller. onResume empties the list and fetches it again through AddressListTask every time the
 * screen comes back, so addresses added in AddAddressActivity show up without extra wiring. The
 * adapter shares both the addressList instance and the handler, so delete and set-default actions
 * started from rows report back through the same handler. That handler changes the list in place
 * and refreshes the adapter.
 */
package com.dalralin.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.adapter.AddressListListViewAdapter;
import com.dalralin.android.client.bean.AddressInfo;
import com.dalralin.android.client.net.asynctask.AddressListTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户配置地址列表界面Activity
 */
public class AddressListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private Button btnBack;
	private TextView tvTitle;

	private LinearLayout btnAdd;

	private ListView listview;
	private AddressListListViewAdapter adapter;
	/**
	 * Owned here and shared by reference with the adapter, so it is only ever changed in place,
	 * never replaced.
	 */
	private List<AddressInfo> addressList = new ArrayList<AddressInfo>();

	private String comefrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addresslist);
		// Decides below whether a row tap returns a result or does nothing.
		comefrom = getIntent().getExtras().getString("comefrom");
		init();
	}

	@Override
	protected void onResume() {
		// Clearing before the new fetch stops the arriving list from being appended to the old
		// one.
		addressList.clear();
		adapter.notifyDataSetChanged();
		if (CommonUtil.isEnabledNetWork(this)) {
			AddressListTask task = new AddressListTask(this, handler);
			task.execute();
		} else {
			showShortToastNetError();
		}
		super.onResume();
	}

	private void init() {
		tvTitle = (TextView) findViewById(R.id.title_tv_name);
		tvTitle.setText(getResources().getString(R.string.title_addresslist));

		btnBack = (Button) findViewById(R.id.title_btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		btnAdd = (LinearLayout) findViewById(R.id.addresslist_btn_add);
		btnAdd.setOnClickListener(this);

		listview = (ListView) findViewById(R.id.addresslist_listview);
		adapter = new AddressListListViewAdapter(this, addressList, handler);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// When opened from UserInfoDetailsActivity the list is view-only; from any other caller, a
		// tap returns that row and closes the screen.
		if (!comefrom.equals("UserInfoDetailsActivity")) {
			Intent intent = getIntent();
			intent.putExtra("addressInfo", addressList.get(position));
			// The request code constant is also used as the result code; AddInvoiceActivity checks
			// only the request code and the extra.
			setResult(Constants.REQUSETCODE_COMMITORDER_ADDRESS, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.addresslist_btn_add:
			Intent intent = new Intent(this, AddAddressActivity.class);
			intent.putExtra("flag", "add");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 30000:
				addressList.addAll((List<AddressInfo>) msg.obj);
				if (addressList.size() == 0) {
					showShortToast("还没有地址信息，请添加！");
				}
				adapter.notifyDataSetChanged();
				break;
			case 30001:
				String errorMsg = (String) msg.obj;
				if (errorMsg != null && !errorMsg.equals("")) {
					showShortToast("" + errorMsg);
				} else {
					showShortToast("获取失败！");
				}
				break;
			case 30002:
				showShortToast("删除成功");
				// obj carries the deleted row's position. It is unboxed to int, so remove(int)
				// drops the row at that index instead of searching for an equal Integer.
				int deletePosition = (Integer) msg.obj;
				addressList.remove(deletePosition);
				adapter.notifyDataSetChanged();
				break;
			case 30003:
				String errorMsg1 = (String) msg.obj;
				if (errorMsg1 != null && !errorMsg1.equals("")) {
					showShortToast("" + errorMsg1);
				} else {
					showShortToast("删除失败！");
				}
				break;
			case 30008:
				int defaultPosition = (Integer) msg.obj;
				// Only the row at obj's position is marked default and all the others are cleared,
				// so at most one address shows as default.
				for (int i = 0; i < addressList.size(); i++) {
					if (i == defaultPosition) {
						addressList.get(i).setIsDefault(true);
					} else {
						addressList.get(i).setIsDefault(false);
					}
				}
				adapter.notifyDataSetChanged();
				break;
			case 30009:
				String errorMsg2 = (String) msg.obj;
				if (errorMsg2 != null && !errorMsg2.equals("")) {
					showShortToast("" + errorMsg2);
				} else {
					showShortToast("设置默认地址失败！");
				}
				break;
			}
		};
	};

}
