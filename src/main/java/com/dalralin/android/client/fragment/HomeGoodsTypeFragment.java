/*
 * Shows one home-page category as a grid of its child categories and opens InstrumentListActivity
 * for the tapped child. The category arrives through the constructor or later through setData.
 * TypeAdapter reads the data field on every call rather than keeping a copy, so
 * notifyDataSetChanged is all a refresh needs. While data is null the grid is empty, because
 * getCount returns 0.
 */
package com.dalralin.android.client.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.activity.InstrumentListActivity;
import com.dalralin.android.client.bean.GoodTypeInfo;

/**
 * 首页的一页商品分类（仪器或服务）：以网格显示该分类的子分类，点击进入该子分类的商品列表
 */
@SuppressLint("ValidFragment")
public class HomeGoodsTypeFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	/** 仪器分类页 */
	public static final int typeOfInstrument = 101;
	/** 服务分类页 */
	public static final int typeOfServer = 102;

	/**
	 * Category whose children fill the grid; may be null until setData is called.
	 */
	private GoodTypeInfo data;
	/** typeOfInstrument or typeOfServer: which base type this page shows. */
	private int type;
	private GridView gridView;
	private TypeAdapter adapter;

	/**
	 * Needed when the framework re-creates the fragment by itself; data is then null and type is
	 * 0.
	 */
	public HomeGoodsTypeFragment() {

	}

	public HomeGoodsTypeFragment(GoodTypeInfo data, int type) {
		this.data = data;
		this.type = type;
	}

	/**
	 * No data yet; setData fills the page later.
	 */
	public HomeGoodsTypeFragment(int type) {
		this.type = type;
	}

	/**
	 * 更新分类数据，界面已创建时立即刷新
	 */
	public void setData(GoodTypeInfo data) {
		this.data = data;
		// Before onCreateView the adapter does not exist yet; the stored data is read once
		// onCreateView builds it.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the container's layout params are not applied to the
		// root view.
		View view = inflater.inflate(R.layout.fragment_home_goods_type, null);
		gridView = (GridView) view.findViewById(R.id.grid_view_type);
		adapter = new TypeAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions map one-to-one onto data's children, the same list getCount sizes and getView
		// reads.
		GoodTypeInfo goodType = data.getChildren().get(position);
		// InstrumentListActivity reads "id" (long) and "name".
		Intent intent = new Intent(activity, InstrumentListActivity.class);
		intent.putExtra("id", goodType.getId());
		intent.putExtra("name", goodType.getName());
		startActivity(intent);
	}

	/**
	 * One grid cell per child type, showing its name.
	 */
	private class TypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Null data gives an empty grid instead of a crash before setData is called.
			return data == null ? 0 : data.getChildren().size();
		}

		@Override
		public Object getItem(int position) {
			return data.getChildren().get(position);
		}

		@Override
		public long getItemId(int position) {
			// Position serves as the id; no stable ids are offered.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled cell when one is passed in; only a missing cell is inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_home_goods_type, null);
			}
			TextView tvType = (TextView) convertView
					.findViewById(R.id.tv_item_goods_type);
			tvType.setText(data.getChildren().get(position).getName());
			return convertView;
		}
	}
}
