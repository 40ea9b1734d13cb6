/*
 * Hosts two pages in a ViewPager, the instrument fragment at index 0 and the service fragment at
 * index 1, with buttons to switch pages, a search entry and a "more" link. onCreateView first
 * stores the inflated view, then initViewPager builds the pager and its child fragments, then
 * viewListener wires the clicks. That order matters because the "more" link is looked up from the
 * stored view. onDetach clears the child fragment manager field through reflection.
 */
package com.dalralin.android.client.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.activity.GoodsListActivity;
import com.dalralin.android.client.activity.SearchActivity;
import com.dalralin.android.client.adapter.ResouceHomeAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 产品
 * 
 */
public class ProdServerFragment extends BaseFragment {

	//标题
	private TextView mTitleTv ;
	//标题-图标
	private TextView mTitleTv2 ;
	// viewpager
	private ViewPager mViewPager;
	// 乐器
	private Button mInstrumentBtn;
	// 服务
	private Button mServeBtn;
	private TextView mTvSearch;
	private Handler han;
	private ArrayList<Fragment> fragments;
	private ResourceHomeInstrumentFragment resourceFragment;
	private ServeHomeResourceFragment serveFragment;
	private ResouceHomeAdapter adapter;

	/**
	 * Kept as a field because viewListener looks up rl_instrument_more from it after onCreateView
	 * has assigned it.
	 */
	private View view;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_prod_server, null);
		initViewPager(view);
		viewListener();
		
		return view;
	}

	private void initViewPager(View parentView) {
		mViewPager = (ViewPager) parentView
				.findViewById(R.id.rl_fragment_resouce_viewpager);
		mInstrumentBtn = (Button) parentView
				.findViewById(R.id.rl_home_select_instrument_btn);
		mServeBtn = (Button) parentView
				.findViewById(R.id.rl_home_select_serve_btn);

		mTvSearch = (TextView) parentView.findViewById(R.id.tv_search);
		
		mTitleTv = (TextView) parentView.findViewById(R.id.tv_select_address); 
		mTitleTv2 = (TextView) parentView.findViewById(R.id.tv_select_address_icon);
		//隐藏标题
		mTitleTv.setVisibility(View.GONE);
		mTitleTv2.setVisibility(View.GONE);
		
		fragments = new ArrayList<Fragment>();
		// Adding order fixes the page indexes: 0 is instruments and 1 is services. The "more" link
		// maps the current index back to a goods type.
		resourceFragment = new ResourceHomeInstrumentFragment(getActivity());
		serveFragment = new ServeHomeResourceFragment(getActivity());

		fragments.add(resourceFragment);
		fragments.add(serveFragment);
		// The pages are managed by this fragment's child manager, which onDetach later clears.
		adapter = new ResouceHomeAdapter(getChildFragmentManager(), fragments);
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(0);

	}
	// 通过反射清空子 FragmentManager
	@Override
	public void onDetach() {
		super.onDetach();

		// The field is looked up by name on the support Fragment class. If the field is missing or
		// cannot be set, detaching throws a RuntimeException instead of continuing.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private void viewListener() {
		mInstrumentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Index 0 is the instrument page as added in initViewPager, and index 1 on the
				// serve button is the serve page.
				mViewPager.setCurrentItem(0);
			}
		});

		mServeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(1);
			}
		});

		mTvSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent searchIntent = new Intent(getActivity(),
						SearchActivity.class);
				// Search starts with goodId "0" and the search-everything label, not a specific
				// category.
				searchIntent.putExtra("goodId", "0");
				searchIntent.putExtra("goodType", "搜索所有");
				startActivity(searchIntent);
			}
		});

		// 更多：当前页的商品列表，101 仪器，102 服务
		view.findViewById(R.id.rl_instrument_more).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), GoodsListActivity.class);
				// Page 0 maps to typeOfInstrument and any other page to typeOfServer.
				intent.putExtra("goodsType", mViewPager.getCurrentItem() == 0 ? HomeGoodsTypeFragment.typeOfInstrument : HomeGoodsTypeFragment.typeOfServer);
				startActivity(intent);
			}
		});
	}
}
