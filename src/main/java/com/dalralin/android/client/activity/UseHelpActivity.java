/*
 * Help screen. init sets the title, shows the back button and wires it to finish, then loads
 * Constants.urlHelper into a WebView with file access and built-in zoom controls enabled.
 */
package com.dalralin.android.client.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.utils.Constants;

/**
 * 使用帮助
 * 
 * 
 */
public class UseHelpActivity extends BaseActivity implements View.OnClickListener {

	/** 界面标题 */
	private TextView tvTitle;

	/** 返回 */
	private Button btnBack;

	/** 内容显示的地址 */
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usehelp);
		init();

	}

	private void init() {
		tvTitle = (TextView) findViewById(R.id.title_tv_name);
		tvTitle.setText(getResources().getString(R.string.set_help));
		btnBack = (Button) findViewById(R.id.title_btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		webview = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();
		// With file access enabled, the WebView can also open file URLs, so urlHelper can point to
		// a local page.
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		// The page is loaded only once, from onCreate; resuming the activity does not reload it.
		webview.loadUrl(Constants.urlHelper);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_back:
			this.finish();
			break;
		default:
			break;
		}

	}

}
