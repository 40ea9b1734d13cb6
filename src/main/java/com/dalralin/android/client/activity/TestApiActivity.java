/*
 * Manual test screen for the server API. A click stores the view id in currentId and starts a new
 * thread running run, which maps that id to one Api or HttpClientManager call with fixed sample
 * arguments. run stores the return value in requestNetResult and posts an empty message, and the
 * handler then toasts that value on the main thread. The two xUtils upload buttons work
 * differently: they return at once and post the message from the success callback.
 */
package com.dalralin.android.client.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dalralin.android.client.R;
import com.dalralin.android.client.net.Api;
import com.dalralin.android.client.net.HttpClientManager;
import com.dalralin.android.client.utils.Constants;
import com.dalralin.android.client.utils.MD5Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

public class TestApiActivity extends Activity implements
		android.view.View.OnClickListener, Runnable {

	/**
	 * Written on the UI thread by onClick and read by the worker thread in run to choose which
	 * request to send.
	 */
	private int currentId;
	Api api;
	/**
	 * Holds the most recent result from any request. The toast builds its text by string
	 * concatenation, so a null result shows as "null".
	 */
	private Object requestNetResult = null;
	/**
	 * Reused three times as the image arguments of the verifyUserInfo test call.
	 */
	private String pic = Constants.host + "/api/download/identity/MjAxNi8wMi8wMi85Y2M1N2FjMi1jZmM2LTRmYmEtYTVjMy0wZWJlYjM1ZWQyNTcucG5n";

	/**
	 * The message contents are ignored. Whatever message arrives, the toast shows the current
	 * value of requestNetResult.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			Toast.makeText(getApplicationContext(),
					"" + requestNetResult, Toast.LENGTH_LONG).show();

		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_api);
		api = Api.getInstance(getApplicationContext());
	}

	@Override
	public void onClick(View v) {
		currentId = v.getId();
		// Each click starts its own thread, so the network calls never run on the main thread.
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {
			// Each requestNet case passes a numeric code first and then fixed sample values. How
			// the code and the values are interpreted is up to Api.requestNet.
			switch (currentId) {
			case R.id.register:
				requestNetResult = api.requestNet(10001, "13800000001", "123",
						"123456");
				break;
			case R.id.login:
				requestNetResult = api.requestNet(10002, "13800000002",
						MD5Utils.md5Digest("123456"));
				break;
			case R.id.logout:
				requestNetResult = api.requestNet(10003, "");
				break;
			case R.id.password_forget:
				requestNetResult = api.requestNet(10004, "13800000002",
						"123456", "123456");
				break;
			case R.id.password_modify:
				requestNetResult = api.requestNet(10005, "123456", "123456");
				break;
			case R.id.verifyCode:
				requestNetResult = api.requestNet(10006, "13800000002");
				break;
			case R.id.avatar:
				// The upload returns before the server answers; the result is stored later by the
				// xUtils callback.
				xUtilsUpload(Constants.host + "/api/upload/avatar");
				break;
			case R.id.identity:
				xUtilsUpload(Constants.host + "/api/user/identity");
				break;
			case R.id.userVerify:
				requestNetResult = api.verifyUserInfo(
						"张三", "110101199001010000", pic, pic, pic, "10010",
						"北京", "营业执照", 378, 8, 65, "中关村", 1, "100000");
				break;
			case R.id.type_list:
				requestNetResult = api.requestNet(10008, 1, 2);
				break;
			case R.id.serarch:
				requestNetResult = api.requestNet(10007, 0, 10, 1, "", "", 2,
						"", "", "");
				break;
			case R.id.instrument_detail:
				requestNetResult = api.requestNet(10010, 1);
				break;
			case R.id.comments_list:
				requestNetResult = api.requestNet(10011, 2, 0, 100);
				break;
			case R.id.trade_buy1:
				requestNetResult = api.requestNet(10012, 2, 1, 1);
				break;
			case R.id.address_list:
				requestNetResult = api.requestNet(10013, 2);
				break;
			case R.id.address_add:
				requestNetResult = api.requestNet(10014, "新地址", "010", 2200,
						"001", "街道", "13800000002");
				break;
			case R.id.address_delete:
				requestNetResult = api.requestNet(10015, 49);
				break;
			case R.id.address_edit:
				requestNetResult = api.requestNet(10016, 50, "编辑新地址50",
						"010", 100, "001", "街道编辑", "13800000002");
				break;
			case R.id.address_default:
				requestNetResult = api.requestNet(10018, 50);
				break;
			case R.id.trade_list:
				requestNetResult = api.requestNet(10019, 0, 10, 2);
				break;
			case R.id.trade_bill:
				requestNetResult = api.requestNet(10020, 1);
				break;
			case R.id.trade_action:
				requestNetResult = api.requestNet(10021, 1, 2, "不买了");
				break;
			case R.id.user_info:
				requestNetResult = api.requestNet(10022, 1);
				break;
			case R.id.trade_buy_money:
				requestNetResult = api.requestNet(10024, 1, "goodsName",
						"priceName", 10, "10", 1, 1, 1, 1, 1);
				break;
			case R.id.upload_file_http_client:
				requestNetResult = HttpClientManager
						.getInstance()
						.upLoadFile("/storage/extSdCard/file.png",
								Constants.host + "/api/upload/identity");

				break;
			case R.id.modify_verify:
				// The return value is dropped here, so the toast that follows shows whatever
				// requestNetResult held from an earlier request.
				api.modifyVerify(10010, 100, 1, "通过认证接口modify_verify修改的");
				break;
				
			case R.id.org_user_good_list:
				requestNetResult = api.getOrgUserGoodsList(1, 3, 0, 10);
				break;
				
			case R.id.org_good_list:
				requestNetResult = api.getOrgGoodsList(1, 0, 10);
				break;
			
			case R.id.trade_buy:
				requestNetResult = api.tradeBuy("2", "4", 1);
				break;
				
			case R.id.trade_pay:
				requestNetResult = api.tradePay(31L, 2L, "仪器2","服务1",1,"次",1,0L,50L,3L,0,0);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The two upload cases are left out here because their result is not ready yet. Posting
		// now would toast a stale value before the upload finishes.
		if (currentId != R.id.avatar && currentId != R.id.identity) {
			handler.sendEmptyMessage(0);
		}
	}

	/** xUtils文件上传 **/
	private void xUtilsUpload(String url) {
		RequestParams params = new RequestParams();
		// The same fixed file path is always sent in the "file" field, whatever url is passed in.
		params.addBodyParameter("file", new File("/mnt/sdcard/file.png"));
		HttpUtils http = new HttpUtils();
		// On success the response body becomes requestNetResult and a toast is posted. On failure
		// nothing is stored or posted, so no toast appears.
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				requestNetResult = responseInfo.result;
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}

		});
	}

}
