/*
 * Collects an invoice request. On start the screen loads the user's default address; the user can
 * pick another one from AddressListActivity; then the company name and amount are checked and
 * handed to AddInvoiceTask. Every asynchronous result comes back through the one handler, which
 * switches on message codes: 30002/30003 for the default-address lookup and 30004/30005 for
 * submission. lastAddressId is the shared state that ties these together: it stays empty until an
 * address has been shown, and submission is refused while it is empty.
 */
package com.dalralin.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.bean.AddressInfo;
import com.dalralin.android.client.bean.BaseResponse;
import com.dalralin.android.client.net.Api;
import com.dalralin.android.client.net.asynctask.AddInvoiceTask;
import com.dalralin.android.client.net.asynctask.RequestNetTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.Constants;

/**
 * 兑换发票Activity
 *
 */
public class AddInvoiceActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tvTitle;
	private Button btnBack;

	private RelativeLayout btnChoosePersonal;
	private TextView tvNickName, tvPhone, tvAddress, tvNoChooseAddress;
	private LinearLayout layoutIsChooseAddress;

	private Button btnCommit;

	private EditText edtPrice,edtCompany;

	/**
	 * An empty string means no address has been chosen yet. Only initShowAddress sets it, and the
	 * commit branch in onClick checks it before anything else.
	 */
	private String lastAddressId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addinvoice);
		init();
		// Starts in the no-address state so the form is consistent before the asynchronous lookup
		// answers, and it stays that way when the network is off.
		initShowAddressNot();
		if (CommonUtil.isEnabledNetWork(this)) {
			getDefaultAddress();
		} else {
			showShortToastNetError();
		}
	}

	private void getDefaultAddress() {
		// 30002 and 30003 are the what codes the handler below treats as this lookup's result and
		// its failure, so the two places must agree.
		RequestNetTask.executeTask(getApplicationContext(), handler, 30002, 30003, new RequestNetTask.INet() {
			@Override
			public BaseResponse request() throws Exception {
				return Api.getInstance(AddInvoiceActivity.this).getDefaultAddress();
			}
		});
	}

	private void init() {
		tvTitle = (TextView) findViewById(R.id.title_tv_name);
		tvTitle.setText("兑换发票");

		btnBack = (Button) findViewById(R.id.title_btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		btnChoosePersonal = (RelativeLayout) findViewById(R.id.addinvoice_btn_personal);
		btnChoosePersonal.setOnClickListener(this);
		tvNickName = (TextView) findViewById(R.id.addinvoice_tv_personal_name);
		tvPhone = (TextView) findViewById(R.id.addinvoice_tv_personal_phone);
		tvAddress = (TextView) findViewById(R.id.addinvoice_tv_personal_address);
		tvNoChooseAddress = (TextView) findViewById(R.id.addinvoice_tv_nochoose_address);
		layoutIsChooseAddress = (LinearLayout) findViewById(R.id.addinvoice_layout_ischoose_address);

		btnCommit = (Button)findViewById(R.id.addinvoice_btn_commit);
		btnCommit.setOnClickListener(this);
		
		edtPrice=(EditText)findViewById(R.id.addinvoice_edt_price);
		edtCompany=(EditText)findViewById(R.id.addinvoice_edt_companyname);
	}
	/**
	 * 显示未选择地址状态
	 */
	private void initShowAddressNot() {
		layoutIsChooseAddress.setVisibility(View.GONE);
		tvNoChooseAddress.setVisibility(View.VISIBLE);
	}
	/**
	 * 显示已选择地址状态
	 */
	private void initShowAddress(AddressInfo addressInfo) {
		tvNoChooseAddress.setVisibility(View.GONE);
		layoutIsChooseAddress.setVisibility(View.VISIBLE);
		// Recording the id here is what lets the commit branch in onClick get past its first
		// check.
		lastAddressId = addressInfo.getId();
		tvAddress.setText(addressInfo.getLocation() + " "
				+ addressInfo.getAddress());
		tvNickName.setText(addressInfo.getNickName());
		tvPhone.setText(addressInfo.getPhone());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.addinvoice_btn_personal:
			// Opens the picker for a result; the chosen AddressInfo comes back in onActivityResult
			// under the addressInfo extra.
			Intent intent = new Intent(this, AddressListActivity.class);
			intent.putExtra("lastAddressId", lastAddressId);
			intent.putExtra("comefrom", "AddInvoiceActivity");
			startActivityForResult(intent,
					Constants.REQUSETCODE_COMMITORDER_ADDRESS);
			break;
		case R.id.addinvoice_btn_commit:
			if(lastAddressId.equals("")){
				showShortToast("请选择地址！");
				break;
			}
			if(edtCompany.getText().toString().equals("")){
				showShortToast("请输入单位！");
				break;
			}
			if(edtPrice.getText().toString().equals("")){
				showShortToast("请输入金额！");
				break;
			}
			// 金额以分为单位
			int money=0;
			// Parses the text as yuan and rounds to whole cents. For example, "500" gives 50000,
			// and "12.345" gives 1234.5, which rounds to 1235. Text that cannot be parsed throws,
			// falls back to 0, and is then reported by the next check as bad input.
			try {
				money=(int)Math.round(Double.valueOf(edtPrice.getText().toString()) * 100);
			} catch (Exception e) {
				money=0;
			}
			if(money==0){
				showShortToast("金额输入有误！");
				break;
			}
			// The accepted range in cents is 50000 to 9999999 inclusive, that is 500.00 to
			// 99999.99.
			if(money<50000){
				showShortToast("金额小于500不能兑换！");
				break;
			}
			if(money>9999999){
				showShortToast("金额大于99999.99不能兑换！");
				break;
			}
			if (CommonUtil.isEnabledNetWork(this)) {
				// lastAddressId must hold a number at this point, since Long.valueOf parses it.
				AddInvoiceTask task=new AddInvoiceTask(this, handler,edtCompany.getText().toString(), Long.valueOf(lastAddressId), money);
				task.execute();
			} else {
				showShortToastNetError();
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the picker's request code is handled here. A null Intent, as when the picker is
		// left with back, keeps the address already shown.
		if (requestCode == Constants.REQUSETCODE_COMMITORDER_ADDRESS
				&& data != null) {
			AddressInfo addressInfo = (AddressInfo) data.getExtras().get(
					"addressInfo");
			if (addressInfo != null) {
				initShowAddress(addressInfo);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	
	/**
	 * Created as a field so it exists before onCreate issues any request. It is built on the main
	 * thread, so the view changes in its cases are made on that thread.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 30004:
				showShortToast("提交成功！");
				finish();
				break;
			case 30005:
				String errorMsg1=(String)msg.obj;
				// A non-empty server message is shown as it is; otherwise a generic submit-failed
				// toast appears.
				if(errorMsg1!=null&&!errorMsg1.equals("")){
					showShortToast(""+errorMsg1);
				}else{
					showShortToast("提交失败！");
				}
				break;
			case 30002:
				// A null result is treated the same as a failed lookup: the form shows no address.
				AddressInfo addressInfo=(AddressInfo)msg.obj;
				if(addressInfo!=null){
					initShowAddress(addressInfo);
				}else{
					initShowAddressNot();
				}
				break;
			case 30003:
				initShowAddressNot();
				break;
			}
		}
	};
	
	
}
