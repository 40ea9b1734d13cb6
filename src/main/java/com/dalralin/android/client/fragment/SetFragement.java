/*
 * Settings screen: init binds each row, the eye icon and the title menu button to this fragment,
 * so one onClick dispatches on view id. Most rows open another activity or hand off to a library.
 * The eye icon toggles the in-memory isFlagOpen field and repaints through showMessageFlag. Logout
 * runs LoginOutTask with han, which receives the task's result code and, on success, clears the
 * stored login before moving to the guide screen.
 */
package com.dalralin.android.client.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.RenRenApplication;
import com.dalralin.android.client.activity.AboutUsActivity;
import com.dalralin.android.client.activity.AppGuideActivity;
import com.dalralin.android.client.activity.FeedBackActivity;
import com.dalralin.android.client.activity.MainSlideActivity;
import com.dalralin.android.client.activity.UseHelpActivity;
import com.dalralin.android.client.net.asynctask.LoginOutTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.DataCleanManager;
import com.dalralin.android.client.utils.SPUtil;
import com.dalralin.android.client.utils.UmengShareUtils;
import com.dalralin.android.client.view.ClearCachePopWindow;
import com.umeng.update.UmengUpdateAgent;

/**
 * 设置
 *
 */
@SuppressLint("ValidFragment")
public class SetFragement extends BaseFragment implements View.OnClickListener {

	private RelativeLayout btnUpdate;// 检查更新
	private RelativeLayout btnShare;// 分享
	private RelativeLayout btnFeedback;// 反馈建议
	private RelativeLayout btnAboutUs;// 关于我们
	private RelativeLayout btnClearCache;// 清空缓存

	private ImageView imgMessageFlag;// 消息标记

	private Button btnExit;// 退出按钮

	/**
	 * Kept only in memory and false for every new instance, so the eye icon starts closed each
	 * time the fragment is created.
	 */
	private boolean isFlagOpen = false;

	private TextView tvTitle;
	private Button btnMenu;
	
	private RelativeLayout btnHelp;//使用帮助

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_set, null);
		init(view);
		return view;
	}

	/**
	 * Must run before any click arrives, since onClick and showMessageFlag use the fields assigned
	 * here; the final showMessageFlag call paints the icon for the initial false state.
	 */
	private void init(View view) {
		tvTitle=(TextView) view.findViewById(R.id.title_tv_name);
		tvTitle.setText(getResources().getString(R.string.set_title));
		btnMenu = (Button) view.findViewById(R.id.title_btn_left_menu);
		btnMenu.setVisibility(View.VISIBLE);
		btnMenu.setOnClickListener(this);
		btnShare = (RelativeLayout) view.findViewById(R.id.set_btn_share);
		btnShare.setOnClickListener(this);

		btnFeedback = (RelativeLayout) view.findViewById(R.id.set_btn_feedback);
		btnFeedback.setOnClickListener(this);

		btnAboutUs = (RelativeLayout) view.findViewById(R.id.set_btn_aboutus);
		btnAboutUs.setOnClickListener(this);

		btnClearCache = (RelativeLayout) view.findViewById(R.id.set_btn_clearcache);
		btnClearCache.setOnClickListener(this);

		imgMessageFlag = (ImageView) view.findViewById(R.id.set_iv_messageflag);
		imgMessageFlag.setOnClickListener(this);

		btnExit = (Button) view.findViewById(R.id.set_btn_exit);
		btnExit.setOnClickListener(this);

		btnHelp = (RelativeLayout) view.findViewById(R.id.set_btn_help);
		btnHelp.setOnClickListener(this);
		
		btnUpdate = (RelativeLayout) view.findViewById(R.id.set_btn_update);
		btnUpdate.setOnClickListener(this);
		
		showMessageFlag();

	}

	/**
	 * 显示消息标记(眼睛)
	 */
	private void showMessageFlag() {
		// The background is swapped, so true shows icon_setopen and false shows icon_setclose.
		if (isFlagOpen) {
			imgMessageFlag.setBackgroundResource(R.drawable.icon_setopen);
		} else {
			imgMessageFlag.setBackgroundResource(R.drawable.icon_setclose);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left_menu:
			MainSlideActivity.toggleMenu();
			break;
			
		case R.id.set_btn_share:
			showShortToast("分享");
			String content="科研助手\nhttp://www.research-helper.example";
			UmengShareUtils.share(activity,content);
			break;
		case R.id.set_btn_feedback:
			Intent intent = new Intent(activity, FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.set_btn_aboutus:
			Intent intent1 = new Intent(activity, AboutUsActivity.class);
			startActivity(intent1);
			break;
			
		case R.id.set_btn_clearcache:
            // The confirmation popup appears only when the cleanup call returns true; on false the
            // click ends with no message.
            if(DataCleanManager.cleanApplicationData(activity, "")){            	
            	ClearCachePopWindow clearCachePopWindow=new ClearCachePopWindow(activity);
            	clearCachePopWindow.showAtLocation(btnClearCache, Gravity.CENTER, 0, 0);
            }
			break;
		case R.id.set_iv_messageflag:
			// Flip the flag, toast the new state, then repaint, so the icon matches the field
			// after each tap.
			if (isFlagOpen) {
				isFlagOpen = false;
				showShortToast("关闭成功");
			} else {
				isFlagOpen = true;
				showShortToast("打开成功");
			}
			showMessageFlag();
			break;
		case R.id.set_btn_exit:
			showShortToast("退出登录");
			// Logout starts only with a network available; otherwise a network-error toast is
			// shown and the stored login is left as it is. Results come back later through han.
			if (CommonUtil.isEnabledNetWork(this.getActivity())) {
    			new LoginOutTask(this.getActivity(),han).execute();
			}else{
				this.showShortToastNetError();
			}
			
			break;
			
		case R.id.set_btn_help:
			Intent intentHelp = new Intent(activity, UseHelpActivity.class);
			startActivity(intentHelp);
			break;
		case R.id.set_btn_update:
			// Hands the update check to the Umeng update agent with the host activity; any dialog
			// that follows comes from that library.
			UmengUpdateAgent.forceUpdate(activity);
			break;
		default:
			break;
		}
	}
	/**
	 * Created with the fragment on the main thread, so its cases toast and switch activities on
	 * the UI thread; codes other than the three listed are ignored.
	 */
	private Handler han = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 30005:// 解析异常
				showShortToast("解析异常！");
				break;
			case 30000:// 成功
				showShortToast("退出成功！");
				// Clears both the in-memory user and the saved password and cached user object, so
				// screens checking either source see no logged-in user.
				RenRenApplication.user=null;
				SPUtil.getInstance(getActivity()).putString("key_password", null);
				SPUtil.getInstance(getActivity()).putObj("user_info", null);
				
				Intent intent = new Intent(getActivity(), AppGuideActivity.class);
				startActivity(intent);
				// Finishing the host after starting the guide screen keeps the back key from
				// returning to the settings screen.
				getActivity().finish();
				break;
			case 30001:// 失败
				String error = (String) msg.obj;
				// A missing or empty message from the task falls back to a generic failure toast;
				// any other text is shown as given.
				if (error == null || error.equals("")) {
					showShortToast("获取失败！");
				} else {
					showShortToast(error+"");
				}
				break;
			default:
				break;
			}
		};
	};
}
