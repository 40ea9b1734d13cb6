package com.dalralin.android.client.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dalralin.android.client.activity.BaseActivity;

/**
 * 所有Fragment的基类
 */
public class BaseFragment extends Fragment {
	/** The host activity, set in onAttach (before onCreateView); every host is a BaseActivity. */
	protected BaseActivity activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (BaseActivity) getActivity();
	}

	/**
	 * 显示短时间的Toast, through the host's Toast.
	 */
	public void showShortToast(String message) {
		activity.showShortToast(message);
	}

	/**
	 * 网络不可用提示
	 */
	public void showShortToastNetError() {
		activity.showShortToastNetError();
	}
}
