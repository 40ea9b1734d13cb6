/*
 * Shows and edits the user's profile: avatar, nickname, phone, email and an authentication status
 * line. On creation it builds the views, then starts a user-info task whose result comes back
 * through the shared Handler, which fills the fields and keeps the role and action codes used by
 * the status row. Tapping the avatar opens a popup; an image returned from the photo or camera
 * request goes through a 200x200 square crop, is previewed and uploaded, and the handler keeps the
 * returned URL. Save validates the fields, sends nickname, avatar URL and email, and on success
 * updates the cached "user_info" object and flags it as modified.
 */
package com.dalralin.android.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.bean.BaseResponse;
import com.dalralin.android.client.bean.UpLoadFileResponse;
import com.dalralin.android.client.bean.UserInfo;
import com.dalralin.android.client.net.Api;
import com.dalralin.android.client.net.asynctask.RequestNetTask;
import com.dalralin.android.client.net.asynctask.UploadImageTask;
import com.dalralin.android.client.net.asynctask.UserInfoTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.Constants;
import com.dalralin.android.client.utils.SPUtil;
import com.dalralin.android.client.view.CircularImageView;
import com.dalralin.android.client.view.SelectPictruePopupWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileNotFoundException;

/**
 * Network results reach the UI through han by message code: 30000/30001 for loading the profile,
 * 30002/30003 for saving, 30004/30005 for the avatar upload.
 */
public class UserInfoDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private CircularImageView picIv;

	private EditText etNickName;

	private EditText etEmail;


	
	/**
	 * Passed to the address list as its "lastAddressId" extra; it starts as an empty string.
	 */
	private String lastAddressId = "";

	/**
	 * Timestamp file name for a camera shot, reset on each avatar tap and reused in
	 * onActivityResult to find the saved file under Constants.FOLDER_IMAGE when the camera returns
	 * no data Uri.
	 */
	private String camperPicName = "";

	private RelativeLayout rlAlterId;
	private RelativeLayout layoutAltAddress;


	private TextView phoneTv;

	private TextView altPwdTv;

	private RelativeLayout layoutAltPwd;
	
	
	private TextView tvUserId;
	/**
	 * Both codes stay 0 until the 30000 message sets them; together they choose the status text
	 * and the screen the status row opens.
	 */
	private int roleId=0;
	private int action=0;
	/**
	 * Avatar URL sent on save: set from the server reply after an upload, or else taken from the
	 * cached profile at save time.
	 */
	private String avatarUrl;
	
	private Button backBtn;
	private TextView titleName;
	private TextView saveBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_details);
		initviews();
		getData();

	}
	
	/**
	 * Without a network only a toast is shown and the fields stay empty; otherwise the task
	 * reports back through han.
	 */
	private void getData(){
		if (CommonUtil.isEnabledNetWork(this)) {
			UserInfoTask task = new UserInfoTask(this, han);
			task.execute();
		}else{
			showShortToastNetError();
		}
		
	}

	// 初始化组件
	private void initviews() {
		backBtn=(Button) findViewById(R.id.title_btn_back);
		titleName=(TextView) findViewById(R.id.title_tv_name);
		saveBtn=(TextView) findViewById(R.id.title_btn_menu);
		
		
		// The title bar's back button, title and right-hand "save" text are made visible and
		// routed to onClick.
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setBackgroundResource(R.drawable.btn_back_selector);
		titleName.setVisibility(View.VISIBLE);
		titleName.setText(getResources().getString(R.string.title_activity_personal_details_title));
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setText("保存");
		backBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		
		rlAlterId = (RelativeLayout) findViewById(R.id.rl_personal_detail_alter_id);
		picIv = (CircularImageView) findViewById(R.id.rl_personal_detail_picture_iv);

		picIv.setOnClickListener(this);
		rlAlterId.setOnClickListener(this);

		etNickName = (EditText) findViewById(R.id.rl_rl_personal_detail_name_et);


	
		phoneTv = (TextView) findViewById(R.id.rl_rl_personal_detail_phone_tv);

		etEmail = (EditText) findViewById(R.id.rl_rl_personal_detail_email_et);
		


		layoutAltPwd = (RelativeLayout) findViewById(R.id.rl_personal_detail_alter_pwd);
		layoutAltPwd.setOnClickListener(this);

		altPwdTv = (TextView) findViewById(R.id.rl_rl_persona_det_alt_pwd);
		altPwdTv.setOnClickListener(this);

		layoutAltAddress = (RelativeLayout) findViewById(R.id.rl_personal_detail_alter_address);
		
		tvUserId=(TextView) findViewById(R.id.rl_rl_tv_id);

	
		layoutAltAddress.setOnClickListener(this);

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_personal_detail_picture_iv://头像点击调用系统相册、相机
			// For example, 1700000000000 becomes the file name passed to the popup, so each tap
			// gets a new name.
			camperPicName = System.currentTimeMillis() + "";
			SelectPictruePopupWindow pop = new SelectPictruePopupWindow(this,
					camperPicName);
			// rlAlterId only serves as the parent view whose window hosts the popup;
			// Gravity.BOTTOM places it at the bottom of the screen.
			pop.showAtLocation(rlAlterId, Gravity.BOTTOM, 0, 0);
			break;

		case R.id.rl_personal_detail_alter_pwd:
		case R.id.rl_rl_persona_det_alt_pwd:
			Intent pwdIntent=new Intent(this,AlterPassWordActivity.class);
			startActivity(pwdIntent);
			break;

		case R.id.rl_personal_detail_alter_address:
			Intent addressIntent=new Intent(this,AddressListActivity.class);
			// "comefrom" tells the list which screen opened it; its result returns under
			// REQUSETCODE_COMMITORDER_ADDRESS, which onActivityResult does not act on.
			addressIntent.putExtra("lastAddressId", lastAddressId);
			addressIntent.putExtra("comefrom", "UserInfoDetailsActivity");
			startActivityForResult(addressIntent, Constants.REQUSETCODE_COMMITORDER_ADDRESS);
			break;
		case R.id.rl_personal_detail_alter_id://跳转到审核界面
			
			// Same role/action table as the handler's status labels: for roleId 1, action 0, 3 or
			// 4 opens the authentication form and 1 or 2 shows submitted info, so roleId 1 with
			// action 3 leads back to the form. Roles 2 and 3 only show info for the listed
			// actions; roleId 2 with action 1 does nothing.
			if(roleId==1){
				if(action==0){
					Intent authIntent=new Intent(this,AuthenticationActivity.class);
					startActivity(authIntent);
				}else if (action==1||action==2) {
					Intent showAuthIntent=new Intent(this,ShowAuthenticationInfoActivity.class);
					startActivity(showAuthIntent);
				}else if (action==3||action==4) {
					Intent authIntent=new Intent(this,AuthenticationActivity.class);
					startActivity(authIntent);
				}
			}
			if(roleId==2&&(action==0||action==2||action==4)){
				Intent showAuthIntent=new Intent(this,ShowAuthenticationInfoActivity.class);
				startActivity(showAuthIntent);
			}
			if(roleId==3&&action==0){
				Intent showAuthIntent=new Intent(this,ShowAuthenticationInfoActivity.class);
				startActivity(showAuthIntent);
			}
		
			break;
		case R.id.title_btn_back://返回
			this.finish();
			break;
		case R.id.title_btn_menu://保存
			final String nickName=etNickName.getText().toString().trim();
			final String email = etEmail.getText().toString().trim();
			
			// Checks run in the order avatar, nickname, email; each failure shows a toast and the
			// break leaves the switch without sending. If no upload has set avatarUrl, the cached
			// profile's avatar is used, so an unchanged avatar still passes.
			if (TextUtils.isEmpty(avatarUrl)) {
				UserInfo userInfo = SPUtil.getInstance(getApplicationContext()).getObj("user_info", null);
				avatarUrl= userInfo != null ? userInfo.getAvatar() : null;
				if(avatarUrl==null){
					showShortToast("请上传头像");
					break;
				}
			}
			
			if(TextUtils.isEmpty(nickName)){
				showShortToast("请填写昵称");
				break;
			}
			
			// An empty email is accepted; only a non-empty one must pass CommonUtil.isEmail.
			if (email != null && !email.equals("")) {
				if (!CommonUtil.isEmail(email)) {
					showShortToast("请填写正确的邮箱号");
					break;
				}
				
			}
			if (CommonUtil.isEnabledNetWork(this)) {
				// 30002: modify succeeded, 30003: modify failed
				RequestNetTask.executeTask(getApplicationContext(), han, 30002, 30003, new RequestNetTask.INet() {
					@Override
					public BaseResponse request() throws Exception {
						// Reads the avatarUrl field when request() runs, while nickName and email
						// were captured as finals at click time.
						return Api.getInstance(getApplicationContext()).modifyUserInfo(nickName,avatarUrl,email);
					}
				});
			} else {
				showShortToastNetError();
			}
			break;
			
		default:
			break;
		}

	}

	/**
	 * Swaps a label for its editor: hides tv, copies its text into et and gives et focus so typing
	 * can start at once.
	 */
	public void setVisIB(TextView tv, EditText et) {
		tv.setVisibility(View.GONE);
		et.setVisibility(View.VISIBLE);
		et.setText(tv.getText().toString());
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();

	}

	/**
	 * Reverse of setVisIB: writes the edited text back into tv and shows the label again.
	 */
	public void setFocusChangeClick(TextView tv, EditText et) {
		tv.setText(et.getText().toString());
		tv.setVisibility(View.VISIBLE);
		et.setVisibility(View.GONE);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Used only when the cropped image is previewed.
		DisplayImageOptions options = CommonUtil.initOptions(R.drawable.default_img);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == Constants.REQUSETCODE_COMMITORDER_PHOTO
					|| requestCode == Constants.REQUSETCODE_COMMITORDER_CAMARE) {

				// A returned data Uri is cropped directly; when data or its Uri is missing, the
				// else branch crops the file saved by the camera.
				if (data != null && data.getData() != null) {
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						startPhotoZoom(selectedImage);
					}
				} else {
					// 无返回数据时，从拍照保存的文件裁剪
					Uri uri;
					try {

						// Copies the shot saved at FOLDER_IMAGE + camperPicName into the media
						// store and crops the Uri it returns; if that file is missing, insertImage
						// throws FileNotFoundException and a toast is shown instead.
						uri = Uri.parse(MediaStore.Images.Media.insertImage(
								getContentResolver(), Constants.FOLDER_IMAGE
										+ camperPicName, null, null));
						startPhotoZoom(uri);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						showShortToast("获取图片失败！");
					}
				}

			} else if (requestCode == Constants.REQUSETCODE_COMMITORDER_PHOTO + 2000) {
				// The crop result is the finished image: it is shown in the avatar view and
				// uploaded. Other results, such as the address list's, are no image.
				String picturePath = CommonUtil.chooseImageFromPhotoAlbum(this, data);

				ImageLoader.getInstance().displayImage("file://"+ picturePath, picIv, options);
				uploadImage2Server(picturePath);
			}

		}
		// The superclass is called for every result, whether handled above or not.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Created during construction on the main thread, so handleMessage runs on that thread and may
	 * update views directly.
	 */
	private Handler han = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 30000://获取用户信息成功
				UserInfo userInfo = (UserInfo) msg.obj;
				DisplayImageOptions options = CommonUtil.initOptions(R.drawable.default_img);
				if (userInfo != null) {
					SPUtil.getInstance(getApplicationContext()).putObj("user_info", userInfo);
					ImageLoader.getInstance().displayImage(userInfo.getAvatar(), picIv,options);
				
					etNickName.setText(userInfo.getName());
					phoneTv.setText(userInfo.getPhone());
					etEmail.setText(userInfo.getEmail());
					
					// Kept for onClick; role/action pairs not listed below, such as roleId 2 with
					// action 1, leave tvUserId as the layout set it.
					roleId=userInfo.getRoleId();
					action=userInfo.getAction();
					
				
					if(roleId==1){//验证认证状态
						if(action==0){
							tvUserId.setText("未认证！");
						}else if(action==1||action==2){
							tvUserId.setText("认证中！");	
						}else if(action==3||action==4){
							tvUserId.setText("认证失败！");	
						}						
					}
					if(roleId==2&&(action==0||action==2||action==4)){
						tvUserId.setText("用户个人已认证");	
					}
					if(roleId==3&&action==0){
						tvUserId.setText("用户个人已认证");	
					}					
				} else {
					showShortToast("用户信息为空");
				}
				break;
			case 30001://获取用户信息失败
				String getError = (String) msg.obj;
				if(getError==null||getError.equals("")){
					showShortToast("获取失败！");
				}else{
					showShortToast(""+getError);
				}	
				break;
			case 30002://修改信息成功
				// Copies the saved nickname, email and avatar into the cached "user_info" so later
				// reads see them, and sets "user_info_isModify" to true; with no cached profile
				// only the toast appears.
				UserInfo info=SPUtil.getInstance(getApplicationContext()).getObj("user_info", null);
				if(info!=null){//更新缓存的用户信息，并标记已修改
					if(!etNickName.getText().toString().equals(info.getName())){
						info.setName(etNickName.getText().toString());
					}
					if(!etEmail.getText().toString().equals(info.getEmail())){
						info.setEmail(etEmail.getText().toString());
					}
					if(!avatarUrl.equals(info.getAvatar())){
						info.setAvatar(avatarUrl);
					}
					SPUtil.getInstance(getApplicationContext()).putObj("user_info", info);
					SPUtil.getInstance(getApplicationContext()).putBoolean("user_info_isModify", true);
				}
				
				showShortToast("修改信息成功！");	
				break;
			case 30003://修改信息失败
				String modifyError = (String) msg.obj;
				if(modifyError==null||modifyError.equals("")){
					showShortToast("修改信息失败！");
				}else{
					showShortToast(""+modifyError);
				}	
				break;
			case 30004://上传头像成功
				UpLoadFileResponse upLoadFileResponse=(UpLoadFileResponse) msg.obj;
				Log.i("info", "上传成功后服务器返回的头像的地址===="+upLoadFileResponse.getPayLoad());
				// Only the URL is kept here; the new avatar is sent with the profile when Save is
				// pressed.
				avatarUrl=upLoadFileResponse.getPayLoad();
				break;
			case 30005://上传头像失败
				String uploadError = (String) msg.obj;
				if(uploadError==null||uploadError.equals("")){
					showShortToast("上传头像失败！");
				}else{
					showShortToast(""+uploadError);
				}	
				break;
			default:
				break;
			}
		};
	};

	
/**
 * The task gets han and Constants.urlAlterAvatar; han expects 30004 with an UpLoadFileResponse or
 * 30005 with an error string.
 */
private void uploadImage2Server(String picturePath){
	if (CommonUtil.isEnabledNetWork(this)) {
		UploadImageTask task = new UploadImageTask(this, han,picturePath, Constants.urlAlterAvatar);
		task.execute();
	} else {
		showShortToastNetError();
	}
	
}

	/**
	 * Requests a square crop through the "com.android.camera.action.CROP" intent: aspect 1:1,
	 * output 200x200 pixels, image returned in the result ("return-data"), under PHOTO + 2000 so
	 * onActivityResult can tell the crop from picker and camera results.
	 */
	public void startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, Constants.REQUSETCODE_COMMITORDER_PHOTO
				+ 2000);
	}


}
