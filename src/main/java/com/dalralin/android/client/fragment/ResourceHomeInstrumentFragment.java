/*
 * Loads the first-level goods types through a ResourceHomeInstrumentTask and fills a grid with the
 * children of the instrument type. onCreateView creates the Handler before getdata starts the task
 * and passes that Handler to it. The Handler reacts to the codes 30000, 30001 and 30005. A tap
 * opens InstrumentListActivity with the id and name of the type at that grid position.
 */
package com.dalralin.android.client.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.support.odps.udf.CodecCheck;
import com.dalralin.android.client.R;
import com.dalralin.android.client.activity.InstrumentListActivity;
import com.dalralin.android.client.adapter.FragmentHomeInstrumentAdapter;
import com.dalralin.android.client.bean.GoodTypeInfo;
import com.dalralin.android.client.bean.GoodTypeInfoFistLevResponse;
import com.dalralin.android.client.net.Api;
import com.dalralin.android.client.net.asynctask.ResourceHomeInstrumentTask;
import com.dalralin.android.client.utils.CommonUtil;

import java.util.List;

/**
 * Shows a grid of instrument child types and opens the instrument list for the tapped type. Only
 * the Context constructor sets context; with the no-arg constructor (also used when the system
 * re-creates the fragment) and getInstance, onCreateView sets it to the host activity.
 */
@SuppressLint("ValidFragment")
public class ResourceHomeInstrumentFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private Api api;

	/**
	 * Set only when a success message arrives. onItemClick indexes it by grid position, which
	 * lines up because the grid adapter is built from this same list.
	 */
	private List<GoodTypeInfo> instrumentType;

	private FragmentHomeInstrumentAdapter adapter;

	private GridView resGv;

	private CodecCheck.A category;

	private Handler han;

	public static ResourceHomeInstrumentFragment getInstance(CodecCheck.A category) {
		ResourceHomeInstrumentFragment resourceHomeInstrumentFragment = new ResourceHomeInstrumentFragment();

		resourceHomeInstrumentFragment.category = category;

		return resourceHomeInstrumentFragment;
	}

	private TextView resTV;

	private Context	 context;
	
	public ResourceHomeInstrumentFragment() {
		
	}
	
	public  ResourceHomeInstrumentFragment(Context context) {
		this.context = context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View resourceView = inflater.inflate(
				R.layout.fragment_resource_home_instrument, null);
		if (context == null) {
			context = getActivity();
		}
		api = Api.getInstance(context);

		resGv = (GridView) resourceView.findViewById(R.id.rl_resource_homne_gv);
		resTV = (TextView) resourceView.findViewById(R.id.rl_resource_homne_tv);
		resGv.setOnItemClickListener(this);

		han = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {

				// Success: msg.obj is the response, the instrument type's children fill the grid,
				// and the grid takes the place of the text view.
				case 30000:
					GoodTypeInfoFistLevResponse goodsType = (GoodTypeInfoFistLevResponse) msg.obj;

					instrumentType = goodsType.getInstrumentType().getChildren();
					resGv.setVisibility(View.VISIBLE);
					resTV.setVisibility(View.GONE);

					adapter = new FragmentHomeInstrumentAdapter(
							activity, instrumentType);
					resGv.setAdapter(adapter);

					break;

				// Failure: msg.obj is a message string, and a null or empty one falls back to a
				// fixed toast.
				case 30001:
					String str = (String) msg.obj;
					if (str != null && !str.equals("")) {
						showShortToast("" + str);
					} else {
						showShortToast("获取失败！");
					}
					break;

				case 30005:
					showShortToast("数据异常！");
					break;

				}
			};
		};
		// Runs after han is assigned, because the task is handed the Handler and would otherwise
		// get null.
		getdata();

		return resourceView;
	}

	private void getdata() {
		// Without a network no task starts, and the grid and text view keep their layout state.
		if (CommonUtil.isEnabledNetWork(getActivity())) {
			new ResourceHomeInstrumentTask(context,
					han).execute();
		} else {
			showShortToastNetError();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		GoodTypeInfo goodType = instrumentType.get(position);
		
		Intent insIntent = new Intent(context, InstrumentListActivity.class);
		
		// The list screen gets the type's id and name under the keys id and name.
		insIntent.putExtra("id", goodType.getId());
		insIntent.putExtra("name", goodType.getName());
		
		startActivity(insIntent);
		
	}
}
