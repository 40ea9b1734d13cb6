/*
 * Changes the signed-in user's password. Both entries are checked on the device, hashed with
 * MD5Utils.md5Digest and sent through ForgetPWDTask, whose outcome returns on the handler han. The
 * new hash is held in newPwd between the click and the reply, so the success case can store it
 * under key_password in SPUtil. A second button switches whether the new-password field shows its
 * text, and isLook remembers the current state.
 */
package com.dalralin.android.client.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.net.asynctask.ForgetPWDTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.MD5Utils;
import com.dalralin.android.client.utils.SPUtil;

public class AlterPassWordActivity extends BaseActivity implements View.OnClickListener{

	private Button btnBack;
	/**
	 * 标题名称
	 */
	private TextView tvTitleName;
	/**
	 * 老密码
	 */
	private EditText etOld;
	/**
	 * 新密码
	 */
	private EditText etNew;
	/**
	 * 看密码
	 */
	private Button btnPwdSee;
	/**
	 * 提交
	 */
	private Button btnUp;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_pass_word);
		initViews();
	}

	private void initViews() {
		btnBack = (Button) findViewById(R.id.title_btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		
		tvTitleName = (TextView) findViewById(R.id.title_tv_name);
		tvTitleName.setVisibility(View.VISIBLE);
		tvTitleName.setText(getResources().getString(R.string.forget_pwd_title));
		etOld=(EditText) findViewById(R.id.rl_rl_et_old_pwd);
		etNew=(EditText) findViewById(R.id.rl_rl_et_new_pwd);
		btnPwdSee=(Button) findViewById(R.id.rl_rl_btn_pwd_see);
		btnUp=(Button) findViewById(R.id.rl_rl_btn_forget_pwd);
		btnUp.setOnClickListener(this);
		btnPwdSee.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.rl_rl_btn_forget_pwd:
			String oldStr=etOld.getText().toString();
			String newStr=etNew.getText().toString();
			if(TextUtils.isEmpty(oldStr)){
				showShortToast("请输入旧密码");
				return;
			}
			if(TextUtils.isEmpty(newStr)){
				showShortToast("请输入新密码");
				return;
			}
			// Only the new password's length is limited, to 5 to 20 characters inclusive; the old
			// one only has to be non-empty.
			if (!(newStr.length() <= 20 && newStr.length() >= 5)) {
				showShortToast("请输入5~20个字符的密码");
				return;
			}
			
			// If hashing throws, the exception is printed and no request is sent, with no toast
			// shown.
			try {
				String oldPwd = MD5Utils.md5Digest(oldStr);
				// Kept in a field because han's success branch writes this hash to preferences
				// after the reply arrives.
				newPwd = MD5Utils.md5Digest(newStr);
				if(CommonUtil.isEnabledNetWork(this)){
					new ForgetPWDTask(this, han).execute(oldPwd,newPwd);
				}else{
					showShortToastNetError();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.rl_rl_btn_pwd_see:
			if (!isLook) {
				etNew.setInputType(InputType.TYPE_CLASS_TEXT);
				// Puts the cursor back at the end so typing continues after the existing text once
				// the input type has changed.
				etNew.setSelection(etNew.getText().length());
				btnPwdSee.setBackgroundResource(R.drawable.alter_pwd_no_see);
				isLook = true;
				
			}else{
				// The password variation takes effect only when combined with TYPE_CLASS_TEXT,
				// which is why both flags are set.
				etNew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				etNew.setSelection(etNew.getText().length());
				btnPwdSee.setBackgroundResource(R.drawable.alter_pwd_see);
				isLook = false;
			}
			
			break;

		default:
			break;
		}
	}
	private String newPwd;
	private Handler han=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 30000:
				showShortToast("修改密码成功");
				// Stores the hash computed in onClick, not the typed text.
				SPUtil.getInstance(getApplicationContext()).putString("key_password", newPwd);
				finish();
				break;
			case 30001:
				String errorMsg=(String)msg.obj;
				if(errorMsg!=null&&!errorMsg.equals("")){
					showShortToast(""+errorMsg);
				}else{
					showShortToast("获取失败！");
				}
				break;

			}
		};
	};
	
	/**
	 * False while the new password is masked; it starts false, so the first tap unmasks the field.
	 */
	private boolean isLook;
	
	
}
