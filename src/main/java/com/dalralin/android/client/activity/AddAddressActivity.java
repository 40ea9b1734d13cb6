/*
 * Screen that adds a new delivery address or edits an existing one, chosen by the flag extra read
 * in onCreate. Edit mode fills the fields from the AddressInfo extra. The district button runs
 * AddressInitTask with the current three region ids, and its pick returns to the handler as
 * message 1000, which updates the ids and the button text. Complete validates the fields and runs
 * AddAddressTask or EditAddressTask. Their replies reach the same handler, which toasts and closes
 * the screen on 30004 or 30006, and toasts but stays open on 30005 or 30007.
 */
package com.dalralin.android.client.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.bean.AddressInfo;
import com.dalralin.android.client.net.asynctask.AddAddressTask;
import com.dalralin.android.client.net.asynctask.EditAddressTask;
import com.dalralin.android.client.utils.AddressInitTask;
import com.dalralin.android.client.utils.CommonUtil;

/**
 * 新增地址
 */
public class AddAddressActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText edtName; // 联系人
	private EditText edtPhone;// 手机号
	private EditText edtPostCode;// 邮政编码
	private Button btnChooseDistrict;// 所在城市
	private EditText edtAddress; // 所在地址
	/**
	 * Preset region ids used until a 1000 message or a complete set from the edited address
	 * replaces them.
	 */
	private String provinceId = "110000";
	private String cityId = "110100";
	private String countyId = "110108";
	/**
	 * Overwritten in onCreate from the extra; only "edit" loads data there, while in onClick any
	 * value other than "add" takes the edit path.
	 */
	private String flag = "add";

	private Button btnBack;
	private TextView btnComplete;
	private TextView tvTitle;// 标题

	/**
	 * In edit mode its id is carried into the saved AddressInfo; all other saved values come from
	 * the fields.
	 */
	private AddressInfo addressInfo = new AddressInfo();

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				AddressInfo info = (AddressInfo) msg.obj;

				provinceId = info.getProvinceId();
				cityId = info.getCityId();
				countyId = info.getCountyId();

				// The label depends on the province name: for these four the city is left out,
				// giving province plus county; for 其他 only the county shows; otherwise all three
				// names are joined with no separator.
				if (info.getProvince().equals("北京市")
						|| info.getProvince().equals("天津市")
						|| info.getProvince().equals("重庆市")
						|| info.getProvince().equals("上海市")) {
					btnChooseDistrict.setText(info.getProvince()
							+ info.getCounty());
				} else if (info.getProvince().equals("其他")) {

					btnChooseDistrict.setText(info.getCounty());
				} else {
					btnChooseDistrict.setText(info.getProvince()
							+ info.getCity() + info.getCounty());
				}
				break;

			case 30004:
				showShortToast("添加成功！");
				finish();
				break;
			case 30005:
				String msgString = (String) msg.obj;
				if (msgString == null || msgString.equals("")) {
					showShortToast("添加失败！");
				} else {
					showShortToast("" + msgString);
				}
				break;

			case 30006:
				showShortToast("修改成功！");
				finish();
				break;
			case 30007:
				msgString = (String) msg.obj;
				if (msgString == null || msgString.equals("")) {
					showShortToast("修改失败！");
				} else {
					showShortToast("" + msgString);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addaddress);
		init();

		flag = getIntent().getExtras().getString("flag");
		if (flag.equals("edit")) {
			addressInfo = (AddressInfo) getIntent().getExtras().get(
					"addressInfo");
			initEditData();
		}
	}

	private void init() {
		tvTitle = (TextView) findViewById(R.id.title_tv_name);
		tvTitle.setText(getResources().getString(R.string.add_address_title));
		btnBack = (Button) findViewById(R.id.title_btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		btnComplete = (TextView) findViewById(R.id.title_btn_complete);
		btnComplete.setVisibility(View.VISIBLE);
		btnComplete.setOnClickListener(this);

		edtName = (EditText) findViewById(R.id.add_address_edt_name);
		edtPhone = (EditText) findViewById(R.id.add_address_edt_phone);
		edtPostCode = (EditText) findViewById(R.id.add_address_edt_postcode);
		btnChooseDistrict = (Button) findViewById(R.id.add_address_btn_disrict);
		edtAddress = (EditText) findViewById(R.id.add_address_edt_address);
		btnChooseDistrict.setOnClickListener(this);

		/**
		 * 将所有的" "字符过滤
		 */
		CommonUtil.setEditTextFilter(edtName, " ");
		CommonUtil.setEditTextFilter(edtPhone, " ");
		CommonUtil.setEditTextFilter(edtAddress, " ");
	}

	private void initEditData() {
		tvTitle.setText(getResources().getString(R.string.add_address_title_edit));
		edtName.setText("" + addressInfo.getNickName());
		edtPhone.setText("" + addressInfo.getPhone());
		edtAddress.setText("" + addressInfo.getAddress());
		edtPostCode.setText("" + addressInfo.getPostCode());
		// The ids are taken only when all three are non-null and non-empty, so a partial set keeps
		// the presets and the picker never gets a mix of both.
		if (addressInfo.getProvinceId() != null
				&& !addressInfo.getProvinceId().equals("")
				&& addressInfo.getCityId() != null
				&& !addressInfo.getCityId().equals("")
				&& addressInfo.getCountyId() != null
				&& !addressInfo.getCountyId().equals("")) {
			provinceId = addressInfo.getProvinceId();
			cityId = addressInfo.getCityId();
			countyId = addressInfo.getCountyId();
		}
		// The button shows the stored location text as is, while the ids above may still be the
		// presets.
		btnChooseDistrict.setText(""+addressInfo.getLocation());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.title_btn_complete:
			if (CommonUtil.isEnabledNetWork(this)) {
				// Checks run in this order and stop at the first failure with one toast; only the
				// name is trimmed for its empty check, while the phone is trimmed only for the
				// format check.
				if (edtName.getText().toString().trim().equals("")) {
					showShortToast("联系人不能为空！");
				} else if (edtPhone.getText().toString().equals("")) {
					showShortToast("手机号不能为空！");
				} else if (edtPostCode.getText().toString().equals("")) {
					showShortToast("邮政编码不能为空！");
				} else if (!CommonUtil.isPhoneNumber(edtPhone.getText()
						.toString().trim())) {
					showShortToast("手机号格式错误！");
				} else if (!CommonUtil.checkPost(edtPostCode.getText()
						.toString())) {
					showShortToast("请输入合法的邮政编码！");
				} else if (btnChooseDistrict.getText().toString().equals("")
						|| btnChooseDistrict.getText().toString()
								.equals("请选择")) {
					showShortToast("请选择所在城市！");
				} else if (edtAddress.getText().toString().equals("")) {
					showShortToast("详细地址不能为空！");
				} else {
					// This local shadows the field, so in the edit branch this.addressInfo still
					// supplies the id of the address being changed.
					AddressInfo addressInfo;
					if (flag.equals("add")) {
						addressInfo = new AddressInfo(edtName.getText()
								.toString(), edtPhone
								.getText().toString().trim(), provinceId,
								cityId, countyId, edtAddress.getText()
										.toString(), edtPostCode.getText()
										.toString());
						AddAddressTask addAddress = new AddAddressTask(
								AddAddressActivity.this, handler, addressInfo);
						addAddress.execute();
					} else {
						addressInfo = new AddressInfo(this.addressInfo.getId(),edtName.getText()
								.toString(), edtPhone
								.getText().toString().trim(), provinceId,
								cityId, countyId, edtAddress.getText()
										.toString(), edtPostCode.getText()
										.toString());
						EditAddressTask editAddress = new EditAddressTask(
								AddAddressActivity.this, handler, addressInfo);
						editAddress.execute();
					}
				}
			} else {
				showShortToastNetError();
				return;
			}
			break;
		case R.id.add_address_btn_disrict:

			/*
			 * 添加选择地址弹框
			 */
			AddressInitTask mAddressTask = new AddressInitTask(this, handler);
			// The current ids are passed to the task, and its pick returns to the handler as
			// message 1000.
			mAddressTask.execute(new String[] { provinceId, cityId, countyId });
			break;
		}
	}
}
