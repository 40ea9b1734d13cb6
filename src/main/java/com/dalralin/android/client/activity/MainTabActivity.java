/*
 * Main screen with four bottom tabs. Each tab's fragment is created the first time the tab is
 * selected, then detached and reattached on later switches, so it lives as long as the activity.
 * The starting tab comes from the "selectedFragment" extra, both at creation and when the activity
 * is reused with a new intent. On every resume it refreshes the unread badge; the reply arrives at
 * han. getInstance exposes the live activity to other code.
 */
package com.dalralin.android.client.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.bean.BaseResponse;
import com.dalralin.android.client.bean.UnReadMessageCountResponse;
import com.dalralin.android.client.fragment.MyOrderFragment;
import com.dalralin.android.client.fragment.NewMessageFragment;
import com.dalralin.android.client.fragment.ProdServerFragment;
import com.dalralin.android.client.fragment.UserInfoFragment;
import com.dalralin.android.client.net.Api;
import com.dalralin.android.client.net.asynctask.RequestNetTask;
import com.dalralin.android.client.utils.SPUtil;

/**
 * 主页：首页、订单、消息、我的四个标签
 */
@SuppressLint("HandlerLeak")
public class MainTabActivity extends BaseActivity implements View.OnClickListener {
	private static MainTabActivity instance = null;
	private View[] navViews;
	private Fragment[] fragments = new Fragment[4];
	private TextView tvMessageCount;
	/**
	 * -1 means no tab is selected yet, so the first selectFragment call never counts as a repeat.
	 */
	private int selected = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		instance = this;
		navViews = new View[] { findViewById(R.id.rl_nav_prod_instrument), findViewById(R.id.rl_nav_order),
				findViewById(R.id.rl_nav_new_message), findViewById(R.id.rl_nav_my) };
		for (View v : navViews) {
			v.setOnClickListener(this);
		}
		tvMessageCount = (TextView) findViewById(R.id.tv_newmessage_count);
		selectFragment(getIntent().getIntExtra("selectedFragment", 0));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// When the extra is missing this falls back to the current tab, which selectFragment
		// ignores as a reselect.
		selectFragment(intent.getIntExtra("selectedFragment", selected));
	}

	@Override
	protected void onResume() {
		super.onResume();
		getUnReadMessageCount();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public static MainTabActivity getInstance() {
		return instance;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < navViews.length; i++) {
			if (navViews[i] == v) {
				selectFragment(i);
			}
		}
	}

	/**
	 * 切换标签：0 首页，1 订单，2 消息，3 我的
	 */
	private void selectFragment(int index) {
		// Out-of-range indexes and reselecting the current tab do nothing; for example, index 4 is
		// ignored.
		if (index < 0 || index >= fragments.length || index == selected) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Detaching keeps the fragment in the manager, so a later attach reuses it instead of
		// creating a new one.
		if (selected >= 0 && fragments[selected] != null) {
			ft.detach(fragments[selected]);
		}
		if (fragments[index] == null) {
			fragments[index] = newFragment(index);
			ft.add(R.id.ll_content, fragments[index]);
		} else {
			ft.attach(fragments[index]);
		}
		ft.commitAllowingStateLoss();
		selected = index;
		for (int i = 0; i < navViews.length; i++) {
			navViews[i].setSelected(i == index);
		}
	}

	private Fragment newFragment(int index) {
		switch (index) {
		case 1:
			return new MyOrderFragment();
		case 2:
			return new NewMessageFragment();
		case 3:
			return new UserInfoFragment();
		default:
			return new ProdServerFragment();
		}
	}

	/**
	 * 未读消息数量，0 时隐藏
	 */
	public void updateUnReadMessageCount(int count) {
		if (count > 0) {
			// The text is capped: 150 shows "99+" and 7 shows "7". Zero or a negative count hides
			// the badge.
			tvMessageCount.setText(count > 99 ? "99+" : String.valueOf(count));
			tvMessageCount.setVisibility(View.VISIBLE);
		} else {
			tvMessageCount.setVisibility(View.GONE);
		}
	}

	private void getUnReadMessageCount() {
		// Without a stored user_info object the badge is hidden and no request is made.
		if (SPUtil.getInstance(this).getObj("user_info", null) == null) {
			updateUnReadMessageCount(0);
			return;
		}
		RequestNetTask.executeTask(this, han, 30000, 30001, new RequestNetTask.INet() {

			@Override
			public BaseResponse request() throws Exception {
				return Api.getInstance(getApplicationContext()).getUnReadMessageCount(2);
			}
		});
	}

	private Handler han = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only code 30000 is acted on, and its obj is cast to UnReadMessageCountResponse. Any
			// other code, including 30001 passed alongside it, leaves the badge unchanged.
			if (msg.what == 30000) {
				updateUnReadMessageCount(((UnReadMessageCountResponse) msg.obj).getCount());
			}
		}
	};
}
