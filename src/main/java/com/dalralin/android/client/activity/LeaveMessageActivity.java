/*
 * Shows the message thread for one trade, newest at the bottom, and lets the user send text or a
 * picture picked from the gallery. onCreate reads the trade id and the saved user, builds the list
 * and asks for the first page; scrolling back to the top asks for older pages. Every network task
 * reports to the single handler by msg.what, and that handler shares content, imageUrl, dataFrom
 * and dataTotal with the send and paging methods. A picture message is uploaded first, and then
 * sent with the URL the upload returns.
 */
package com.dalralin.android.client.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.adapter.LeaveMessageListAdapter;
import com.dalralin.android.client.bean.LeaveMessageInfo;
import com.dalralin.android.client.bean.LeaveMessageInfoResponse;
import com.dalralin.android.client.bean.UpLoadFileResponse;
import com.dalralin.android.client.bean.UserInfo;
import com.dalralin.android.client.net.asynctask.LeaveMessageListTask;
import com.dalralin.android.client.net.asynctask.SentLeaveMessageTask;
import com.dalralin.android.client.net.asynctask.UploadImageTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.Constants;
import com.dalralin.android.client.utils.SPUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The lint warning is silenced for the anonymous Handler subclass below, which keeps a reference
 * to this activity.
 */
@SuppressLint("HandlerLeak")
public class LeaveMessageActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
	private Button btnBack, btnAdd, btnSent;
	private TextView tvTitle;
	private EditText edtContent;
	private ListView listview;
	private LeaveMessageListAdapter adapter;
	private List<LeaveMessageInfo> leaveMessageList = new ArrayList<LeaveMessageInfo>();
	/**
	 * myName and name both hold the saved user's name; otherName is the other side's name and is
	 * passed to the adapter.
	 */
	private String tradeId,myName,otherName,name,avatar;
	private long userId;
	/**
	 * Request code for the gallery pick, checked again in onActivityResult.
	 */
	private final int IMAGE_CODE = 0;

	/**
	 * Paging state: dataFrom is the offset of the next older page, dataSize is the page length,
	 * and dataTotal is the count the server reports.
	 */
	private int dataTotal = 0, dataFrom = 0, dataSize = 10;

	/**
	 * content and imageUrl describe the message being sent; the success case 30006 builds the
	 * local row from them, so they must not change before the send result arrives.
	 */
	private String picturePath,content,imageUrl;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leavemessage);
		// The starting intent must carry extras with the trade id, or getExtras() returns null and
		// this line throws.
		tradeId = getIntent().getExtras().getString("tradeId");
		otherName = getIntent().getExtras().getString("name");
		if(otherName==null){
			otherName = "未知";
		}
		// A UserInfo must be saved under "user_info"; with the null default, a missing entry makes
		// the next line throw.
		UserInfo userInfo = (UserInfo)SPUtil.getInstance(LeaveMessageActivity.this).getObj("user_info", null);
		myName = userInfo.getName();
		avatar = userInfo.getAvatar();
		name = userInfo.getName();
		userId = userInfo.getUserId();
		// init must come after the user fields are set, because the adapter is built with userId,
		// myName and avatar.
		init();
		// Paging restarts at offset 0, which the handler treats as the first page and answers by
		// scrolling to the newest message.
		dataTotal = 0;
		dataFrom = 0;
		dataSize = 10;
		leaveMessageList.clear();
		adapter.notifyDataSetChanged();
		getListData();
	}

	private void init() {
		tvTitle = (TextView) findViewById(R.id.title_tv_name);
		tvTitle.setText(getResources().getString(
				R.string.leavemessage_title));
		btnBack = (Button) findViewById(R.id.title_btn_back);
		btnBack.setVisibility(View.VISIBLE);

		btnBack.setOnClickListener(this);

		btnAdd = (Button) findViewById(R.id.leavemessage_btn_Add);
		btnAdd.setOnClickListener(this);

		btnSent = (Button) findViewById(R.id.leavemessage_btn_sent);
		btnSent.setOnClickListener(this);

		edtContent = (EditText) findViewById(R.id.leavemessage_edt_content);

		listview = (ListView) findViewById(R.id.leavemessage_listview);
		listview.setOnScrollListener(this);
		adapter = new LeaveMessageListAdapter(this, leaveMessageList,userId,myName,otherName,avatar);
		listview.setAdapter(adapter);
		
		if(leaveMessageList.size()!=0){
			listview.setSelection(leaveMessageList.size()-1);// 设置默认显示最下方
		}
	}

	/**
	 * Asks for dataSize rows from dataFrom; the result comes back to the handler as 30000 or, on
	 * failure, 30001. When offline, only a toast is shown.
	 */
	private void getListData() {
		if (CommonUtil.isEnabledNetWork(this)) {
			LeaveMessageListTask task = new LeaveMessageListTask(this,
					handler, dataFrom, dataSize,tradeId);
			task.execute();
		} else {

			showShortToastNetError();
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 当停止滚动时，判断是否到了listView的顶部，如果是，再次获取请求
		if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0) {
			// Example: with dataTotal 25, loads run at offsets 0, 10 and 20, leaving dataFrom at
			// 30; 30 <= 25 fails, so the toast is shown instead of another request.
			if (dataFrom != dataTotal && dataFrom <= dataTotal) {
				getListData();
			} else {
				showShortToast("留言已全部加载完成！");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leavemessage_btn_Add:
			Intent getImage = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(getImage, IMAGE_CODE);
			break;
		case R.id.leavemessage_btn_sent:
			// Empty input is ignored; imageUrl is cleared so a text message carries no picture.
			if(!edtContent.getText().toString().equals("")){
				content = edtContent.getText().toString();
				imageUrl = "";
				sentMessage();
			}
			break;
		case R.id.title_btn_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the current content and imageUrl; the reply arrives as 30006 on success or 30007 on
	 * failure.
	 */
	private void sentMessage(){
		if (CommonUtil.isEnabledNetWork(this)) {
			SentLeaveMessageTask task = new SentLeaveMessageTask(this, handler,content, imageUrl, tradeId);
			task.execute();
		} else {

			showShortToastNetError();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == IMAGE_CODE && resultCode == RESULT_OK && data != null) {
			picturePath = CommonUtil.chooseImageFromPhotoAlbum(this, data);
			if (picturePath != null && !picturePath.equals("")) {
				// A picture message carries no text; imageUrl is filled in when the upload reports
				// 30004.
				content = "";
				imageUrl = "";
				if (CommonUtil.isEnabledNetWork(this)) {
					UploadImageTask task = new UploadImageTask(this, handler,picturePath, Constants.urlLeaveImage);
					task.execute();
				} else {

					showShortToastNetError();
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 30000:
				// 获取留言数据成功
				LeaveMessageInfoResponse leaveMessageInfoResponse = (LeaveMessageInfoResponse) msg.obj;
				if (leaveMessageInfoResponse != null) {
					// Older rows go in front: with 10 rows shown and a page of 10 older ones, the
					// new page fills positions 0 to 9 and the old rows move to 10 to 19.
					List<LeaveMessageInfo> leaveMessageListTemp = new ArrayList<LeaveMessageInfo>();
					leaveMessageListTemp.addAll(leaveMessageList);
					leaveMessageList.clear();
					leaveMessageList.addAll(leaveMessageInfoResponse.getDataList());
					leaveMessageList.addAll(leaveMessageListTemp);
					dataTotal = leaveMessageInfoResponse.getTotal();
					
					adapter.notifyDataSetChanged();
					
					// On the first page the view jumps to the newest message; on later pages to the
					// newest of the rows just put in front.
					if(dataFrom == 0){
						if(leaveMessageList.size()!=0){
							listview.setSelection(leaveMessageList.size()-1);// 设置默认显示最下方
						}
					}else{
						if(leaveMessageListTemp.size()!=0){
							listview.setSelection(leaveMessageInfoResponse.getDataList().size()-1);// 设置默认显示原来的位置
						}
					}
					// An empty first page leaves dataFrom at 0; any other page moves it on by
					// dataSize, whatever number of rows arrived.
					if(dataFrom == 0 && leaveMessageList.size() ==0){
						showShortToast("您还没有留言信息哦！");
					}else{
						dataFrom = dataFrom + dataSize;
					}
					System.out.println("dataFrom="+dataFrom+"dataTotal="+dataTotal);
				}

				break;

			case 30001:
				String errorMessage = (String) msg.obj;
				if (errorMessage != null && !errorMessage.equals("")) {

					showShortToast("" + errorMessage);
				} else {

					showShortToast("获取失败！");
				}

				break;
				
			case 30004:
				// 上传图片成功
				UpLoadFileResponse upLoadFileResponse = (UpLoadFileResponse) msg.obj;
				if (upLoadFileResponse != null) {
					System.out.println("上传图片成功 ，正在发送！");
					// The upload payload becomes the image URL, and sending follows at once.
					imageUrl = upLoadFileResponse.getPayLoad();
					sentMessage();
				}

				break;

			case 30005:
				String uploadErrorMessage = (String) msg.obj;
				if (uploadErrorMessage != null && !uploadErrorMessage.equals("")) {

					showShortToast("" + uploadErrorMessage);
				} else {
					System.out.println("上传图片失败，发送失败！");

					showShortToast("发送失败！");
				}
				break;
				
			case 30006:
				showShortToast("发送成功！");
				Calendar calendar = Calendar.getInstance();
				SimpleDateFormat    sdf   =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
				// The local row uses the device time at confirmation and the user's own name,
				// avatar and id.
				LeaveMessageInfo leaveMessage = new LeaveMessageInfo(name, avatar, userId+"", content,imageUrl,sdf.format(calendar.getTime()));
				leaveMessageList.add(leaveMessage);
				// The server counts the new message too, so older pages start one row further on.
				dataFrom++;
				dataTotal++;
				adapter.notifyDataSetChanged();
				if(leaveMessageList.size()!=0){
					listview.setSelection(leaveMessageList.size()-1);// 设置默认显示最下方
				}
				// The text is cleared only after a successful send, so a failed send keeps what
				// was typed.
				edtContent.setText("");
				break;
			case 30007:
				// Shows the server's message when there is one, otherwise a fixed fallback text.
				String sendErrorMessage = (String) msg.obj;
				if (sendErrorMessage != null && !sendErrorMessage.equals("")) {

					showShortToast("" + sendErrorMessage);
				} else {

					showShortToast("发送失败！");
				}
				break;
			default:
				break;
			}
		}
	};

}
