/*
 * Shows a points history of 20 records generated in memory. initData builds the records before
 * init hands the list to the adapter. The title button toggles the main slide menu.
 */
package com.dalralin.android.client.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.activity.MainSlideActivity;
import com.dalralin.android.client.adapter.MyIntegralAdapter;
import com.dalralin.android.client.bean.MyIntegralInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MyIntegralFragment extends BaseFragment implements
		View.OnClickListener{
	private TextView tvTitle;
	private Button btnMenu;
	private ListView lvMyInteg;
	private MyIntegralAdapter adapter;
	private List<MyIntegralInfo> listInteg = new ArrayList<MyIntegralInfo>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_myintegral, null);
		// initData runs before init, so the adapter sees the full list when it is built.
		initData();
		init(view);
		return view;
	}

	private void initData() {
		
		// Every third entry (i = 0, 3, ..., 18) is a -5 review deduction. The rest are purchases
		// worth i + 1, e.g. i = 4 gives 5. Entry i is dated in month i % 12 + 1. The list is
		// cleared first so that recreating the view does not append the records a second time.
		listInteg.clear();
		for (int i = 0; i < 20; i++) {
			MyIntegralInfo info; 
			if (i%3==0) {
				info = new MyIntegralInfo();
				info.setMoney("-5");
				info.setOperation("评价");
				// %02d pads the month to two digits. For example, i = 12 gives month 1, written as
				// "01".
				info.setTime(String.format("2016-%02d-10", i % 12 + 1));
			}else {
				info = new MyIntegralInfo();
				// Purchase amounts are stored as text with no sign, while deductions carry a
				// leading "-".
				info.setMoney((i+1)+"");
				info.setOperation("购买");
				info.setTime(String.format("2016-%02d-10", i % 12 + 1));
			}
			listInteg.add(info);
		}
	}
	private void init(View view) {
		tvTitle = (TextView)view.findViewById(R.id.title_tv_name);
		tvTitle.setText(getResources().getString(R.string.my_integral));
		btnMenu = (Button)view.findViewById(R.id.title_btn_left_menu);
		btnMenu.setVisibility(View.VISIBLE);
		btnMenu.setOnClickListener(this);
		lvMyInteg = (ListView)view.findViewById(R.id.myintegral_listview);
		// The adapter is given the same list that initData filled.
		adapter = new MyIntegralAdapter(getActivity(), listInteg);
		lvMyInteg.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left_menu:
			MainSlideActivity.toggleMenu();
			break;
		default:
			break;
		}
	}
}
