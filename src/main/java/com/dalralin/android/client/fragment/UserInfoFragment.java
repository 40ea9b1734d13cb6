/*
 * Profile tab that shows the cached user's avatar, nickname, account and an authentication status
 * line, and sends each menu row through a login check. onCreateView binds the views and fills them
 * from the user_info object cached in SPUtil. onResume re-reads that cache when the
 * user_info_isModify flag is set, then, if online, starts UserInfoTask, whose result reaches han.
 * The handler writes the fresh UserInfo back to the cache and maps its roleId and action to a
 * status text and colour, the same pairs onClick uses to choose an authentication screen.
 */
package com.dalralin.android.client.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.RenRenApplication;
import com.dalralin.android.client.activity.AuthenticationActivity;
import com.dalralin.android.client.activity.ClientLoginActivity;
import com.dalralin.android.client.activity.MyBillActivity;
import com.dalralin.android.client.activity.MyCollectionActivity;
import com.dalralin.android.client.activity.MyInvoiceActivity;
import com.dalralin.android.client.activity.SettingActivity;
import com.dalralin.android.client.activity.ShowAuthenticationInfoActivity;
import com.dalralin.android.client.activity.UserInfoDetailsActivity;
import com.dalralin.android.client.bean.UserInfo;
import com.dalralin.android.client.net.asynctask.UserInfoTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.SPUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的
 *
 */
public class UserInfoFragment extends BaseFragment implements View.OnClickListener {
	private TextView tvNickName, tvInfo,tvState;
	private ImageView imgAvatar;
	private RelativeLayout btnAuthorInfo,btnMyFav, btnMyBill,btnMyInvoice, btnSet, btnUserInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my, container, false);
		initView(view);
		initData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A logged-in user gets a possible cache redraw and a server fetch on every resume;
		// otherwise each header field is reset to placeholders so nothing from an earlier user
		// stays on screen.
		if (RenRenApplication.user != null) {
			boolean userInfoIsUpdate = SPUtil.getInstance(activity).getBoolean(
					"user_info_isModify", false);
			// The flag is cleared only after initData has re-read the cache, so later resumes skip
			// the redraw until something sets it true again.
			if (userInfoIsUpdate) {
				initData();
				SPUtil.getInstance(activity).putBoolean("user_info_isModify",
						false);
			}
			// Offline, the status falls back to the unverified text in red without looking at the
			// cached role.
			if (CommonUtil.isEnabledNetWork(activity)) {
				//执行用户详情
				new UserInfoTask(activity,han).execute();
			}else{
				//设置状态
				tvState.setText("未认证");
				tvState.setTextColor(Color.parseColor("#F15353"));
			}
			
		} else {//用户没登录
			//清除用户头像
			CommonUtil.downloadIcon2View("", imgAvatar,R.drawable.default_avatar_yuan,R.drawable.default_avatar_yuan);
			//昵称
			tvNickName.setText("昵称");
			//设置状态
			tvState.setText("");
			tvState.setTextColor(Color.parseColor("#F15353"));
			//账号
			tvInfo.setText("您还未登录哦");
		}
	}

	/**
	 * Fills the header from the cached user only; with nothing cached it changes nothing, and any
	 * exception while reading fields is caught and printed so view creation still finishes.
	 */
	private void initData() {
		UserInfo userInfo = SPUtil.getInstance(activity).getObj(
				"user_info", null );
		try {
			if (userInfo != null) {
				// The avatar is loaded only for a non-empty URL, so with none the image view keeps
				// whatever it already shows.
				if (userInfo.getAvatar() != null
						&& !userInfo.getAvatar().equals("")) {
					ImageLoader.getInstance().displayImage(
							userInfo.getAvatar(),
							imgAvatar,
							CommonUtil.initOptions(R.drawable.default_avatar));
				}

				if (userInfo.getName() != null) {
					tvNickName.setText("昵称：" + userInfo.getName());
				} else {
					// Without a name, the nickname is the phone's last four characters:
					// 12345678901 (11 chars) gives substring(7, 11) = 8901; a phone of four or
					// fewer characters, or none, leaves only the label.
					String temp = userInfo.getPhone();
					if (temp != null && temp.length() > 4) {
						tvNickName.setText("昵称："
								+ temp.substring(temp.length() - 4,temp.length()));
					} else {
						tvNickName.setText("昵称：");
					}
				}
				tvInfo.setText("账号：" + userInfo.getPhone());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView(View view) {
		tvNickName = (TextView) view.findViewById(R.id.my_tv_nickname);
		tvInfo = (TextView) view.findViewById(R.id.my_tv_info);
		imgAvatar = (ImageView) view.findViewById(R.id.my_iv_avatar);
		btnUserInfo = (RelativeLayout) view.findViewById(R.id.rl_my_user_info);
		btnAuthorInfo = (RelativeLayout) view.findViewById(R.id.rl_my_author_info);
		btnMyFav = (RelativeLayout) view.findViewById(R.id.rl_my_fav);
		btnMyBill = (RelativeLayout) view.findViewById(R.id.rl_my_bill);
		btnSet = (RelativeLayout) view.findViewById(R.id.rl_my_set);
		btnMyInvoice = (RelativeLayout) view.findViewById(R.id.rl_my_invoice);
		tvState=(TextView) view.findViewById(R.id.my_tv_auth_state);
		
		btnUserInfo.setOnClickListener(this);
		btnAuthorInfo.setOnClickListener(this);
		btnMyFav.setOnClickListener(this);
		btnMyBill.setOnClickListener(this);
		btnSet.setOnClickListener(this);
		imgAvatar.setOnClickListener(this);
		btnMyInvoice.setOnClickListener(this);
	}

	/**
	 * Created on the main thread, so the task's result updates views on the UI thread; codes other
	 * than the two handled are ignored.
	 */
	private Handler han = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			switch (msg.what) {
			case 30001:// 请求失败
				tvState.setText("未认证");
				tvState.setTextColor(Color.parseColor("#F15353"));
				break;
			case 30000:// 请求成功
				// A non-null result replaces the cached user_info, so later initData and isLogin
				// calls read the server's copy.
				final UserInfo info = (UserInfo) msg.obj;
				if (info != null) {
					//更新到缓存
					SPUtil.getInstance(activity).putObj(
							"user_info", info);
					
					int roleId=info.getRoleId();
					int action=info.getAction();
					
					// Role 1 shows unverified for action 0, in progress for 1 or 2, failed for 3
					// or 4; role 2 shows verified for 0, 2 or 4; role 3 shows verified for 0; any
					// other role shows unverified. A pair outside these, such as role 2 with
					// action 1, leaves the previous text and colour.
					if(roleId==1){
						if(action==0){
							tvState.setText("未认证");
							tvState.setTextColor(Color.parseColor("#F15353"));
						}else if(action==1||action==2){
							tvState.setText("认证中");
							tvState.setTextColor(Color.parseColor("#239fb8"));
						}else if(action==3||action==4){
							tvState.setText("认证失败");
							tvState.setTextColor(Color.parseColor("#F15353"));
						}
					}else if(roleId==2){
						if(action==0||action==2||action==4){
							tvState.setText("已认证");
							tvState.setTextColor(Color.parseColor("#239fb8"));
						}
					}else if(roleId==3){
						if(action==0){
							tvState.setText("已认证");
							tvState.setTextColor(Color.parseColor("#239fb8"));
						}
					}else{
						tvState.setText("未认证");
						tvState.setTextColor(Color.parseColor("#F15353"));
					}
					
				} else {
					//设置状态
					tvState.setText("未认证");
					tvState.setTextColor(Color.parseColor("#F15353"));
				}
				break;
			default:
				break;
			}
		};
	};

	
	/**
	 * Judges login from the cached user_info, not RenRenApplication.user; when absent it toasts,
	 * opens the login screen with the comefrom extra and returns false so the caller skips its
	 * action.
	 */
	private boolean isLogin() {
		UserInfo userInfo = SPUtil.getInstance(activity).getObj(
				"user_info", null);
		if (userInfo != null) {
			return true;
		} else {
			showShortToast("请先登录！");
			Intent intent = new Intent(activity, ClientLoginActivity.class);
			intent.putExtra("comefrom", "MainSlideActivity");
			startActivity(intent);
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_my_set:
			// 设置
			if (isLogin()) {
				startActivity(new Intent(getActivity().getApplicationContext(), SettingActivity.class));
				// The slide-in transition is applied only while the fragment is still attached to
				// an activity.
				if(getActivity()!=null)
				getActivity().overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
			break;
		case R.id.my_iv_avatar:
			// 个人首页
			if (isLogin()) {
				startActivity(new Intent(getActivity().getApplicationContext(),
						UserInfoDetailsActivity.class));
			}
			break;
		case R.id.rl_my_user_info:
			// 个人首页
			if (isLogin()) {
				startActivity(new Intent(getActivity().getApplicationContext(),
						UserInfoDetailsActivity.class));
				if(getActivity()!=null)
				getActivity().overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
			break;
		case R.id.rl_my_author_info:
			// 认证信息
			if (isLogin()) {
				// Picks the screen from the same roleId/action pairs the handler uses: role 1 with
				// action 0, 3 or 4, any other role and a missing cache open the application form;
				// role 1 with 1 or 2, role 2 with 0, 2 or 4 and role 3 with 0 open the info view;
				// other pairs open nothing.
				UserInfo user = SPUtil.getInstance(getActivity().getApplicationContext()).getObj("user_info", null);
				if(user!=null){
					int roleId=user.getRoleId();
					int action=user.getAction();
					if(roleId==1){
						if(action==0){
							//跳转到认证页面
							Intent intent = new Intent(activity,AuthenticationActivity.class);
							startActivity(intent);
							if(getActivity()!=null){
								getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
							}
						}else if(action==1||action==2){
							//跳转到申请中页面
							Intent intent = new Intent(activity,ShowAuthenticationInfoActivity.class);
							startActivity(intent);
							if(getActivity()!=null){
								getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
							}
						}else if(action==3||action==4){
							//重新申请			
							Intent intent = new Intent(activity,AuthenticationActivity.class);
							startActivity(intent);
							if(getActivity()!=null){
								getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
							}
						}
					}else if(roleId==2){
						if(action==0||action==2||action==4){
							//跳转到认证信息页面
							Intent intent = new Intent(activity,ShowAuthenticationInfoActivity.class);
							startActivity(intent);
							if(getActivity()!=null){
								getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
							}
						}
					}else if(roleId==3){
						if(action==0){
							//跳转到认证信息页面
							Intent intent = new Intent(activity,ShowAuthenticationInfoActivity.class);
							startActivity(intent);
						}
						if(getActivity()!=null){
							getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
						}
					}else{
						//跳转到认证页面
						Intent intent = new Intent(activity,AuthenticationActivity.class);
						startActivity(intent);
						if(getActivity()!=null){
							getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
						}
					}
				}else{
					//跳转到认证页面
					Intent intent = new Intent(activity,AuthenticationActivity.class);
					startActivity(intent);
					if(getActivity()!=null){
						getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
					}
				}
			}
			break;	
		case R.id.rl_my_fav:
			// 我的收藏
			if (isLogin()) {
				startActivity(new Intent(getActivity().getApplicationContext(), MyCollectionActivity.class));
				if(getActivity()!=null)
				getActivity().overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
			break;
		case R.id.rl_my_bill:
			if (isLogin()) {
				//我的账单
				Intent intent = new Intent(getActivity(), MyBillActivity.class);
				startActivity(intent);
				if(getActivity()!=null)
				getActivity().overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
			break;
		case R.id.rl_my_invoice:
			// 发票管理
			if(isLogin()){
				startActivity(new Intent(getActivity().getApplicationContext(), MyInvoiceActivity.class));
				if(getActivity()!=null)
				getActivity().overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
			}
			break;
		default:
			break;
		}
	}
}
