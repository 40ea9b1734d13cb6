/*
 * Two-level category picker for the "goodId" and "name" extras. getData starts
 * GetGoodsTypeInfoListTask, and handler han turns the reply into parallel lists: one map per
 * parent and one child list per parent, each list starting with a "全部" entry. Those lists go to
 * the picker together with the home name and the left and right positions saved in SPUtil.
 * initialize is called last, after all setters.
 */
package com.dalralin.android.client.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.bean.GoodTypeInfo;
import com.dalralin.android.client.bean.GoodTypesInfoListResponse;
import com.dalralin.android.client.net.asynctask.GetGoodsTypeInfoListTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.SPUtil;
import com.dalralin.android.client.view.TwolevellinkagePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectorClassActivity extends BaseActivity {

	private Button btnBack;
	private TextView tvTitleName;
	/**
	 * Index i of childlist holds the children of parent i in list. The two lists are filled in the
	 * same loop so their indexes stay aligned.
	 */
	private ArrayList<ArrayList<Map<String, Object>>> childlist = new ArrayList<ArrayList<Map<String, Object>>>();
	private ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private TwolevellinkagePicker lvClassFirst;
	private String titleName;
	private long goodId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selector_class);
		initView();
		getData();
	}

	private void initView() {
		lvClassFirst = (TwolevellinkagePicker) findViewById(R.id.rl_rl_second_level_classes);
		btnBack = (Button) findViewById(R.id.title_btn_back);
		btnBack.setVisibility(View.VISIBLE);
		tvTitleName = (TextView) findViewById(R.id.title_tv_name);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void getData() {
		// getExtras() must be non-null. The id and name also label the "全部" entry at the top of
		// the picker.
		goodId = getIntent().getExtras().getLong("goodId");
		titleName = getIntent().getExtras().getString("name");
		tvTitleName.setText(titleName + "  分类");
		if (CommonUtil.isEnabledNetWork(SelectorClassActivity.this)) {
			GetGoodsTypeInfoListTask task = new GetGoodsTypeInfoListTask(
					SelectorClassActivity.this, han, goodId, 2L);
			task.execute();
		} else {
			showShortToastNetError();
		}
	}

	private Handler han = new Handler() {
		private List<GoodTypeInfo> goodsTypeInfoList;

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 30000:
				GoodTypesInfoListResponse response = (GoodTypesInfoListResponse) msg.obj;
				if (response != null) {
					goodsTypeInfoList = response.getData();
					String homeName = SPUtil
							.getInstance(getApplicationContext()).getString(
									"goods_home_name", null);
					if (goodsTypeInfoList == null||goodsTypeInfoList.size()==0) {
						showShortToast("获取列表失败，原因未知");
						return;
					}else{
						
						// The loop runs size+1 times: index 0 is the synthetic "全部" parent, and
						// index i maps to reply item i-1. For example, two types where the first
						// has three children give three parents, and child lists of sizes 1, 4 and
						// N+1.
						for (int i = 0; i <= goodsTypeInfoList.size(); i++) {
							final Map<String, Object> map = new HashMap<String, Object>();
							ArrayList<Map<String, Object>> childNameList = new ArrayList<Map<String, Object>>();
							// The "全部" parent has a single child, which points back at the whole
							// category id.
							if (i == 0) {
								map.put("name", "全部");
								map.put("titleName", titleName);
								map.put("id", goodId);
								Map<String, Object> mapTitle = new HashMap<String, Object>();
								mapTitle.put("name", "全部");
								mapTitle.put("titleName", titleName);
								mapTitle.put("id", goodId);
								childNameList.add(mapTitle);
							} else {
								map.put("name", goodsTypeInfoList.get(i - 1).getName());
								map.put("id", goodsTypeInfoList.get(i - 1).getId());
								List<GoodTypeInfo> goodsTypeLists = goodsTypeInfoList.get(i - 1).getChildren();

								// Each real parent's children also start with a "全部" entry. That
								// entry carries the parent's own id and its name as titleName.
								for (int m = 0; m <= goodsTypeLists.size(); m++) {
									final Map<String, Object> map2 = new HashMap<String, Object>();
									if(m==0){
										map2.put("name", "全部");
										map2.put("titleName", goodsTypeInfoList.get(i - 1).getName());
										map2.put("id", goodsTypeInfoList.get(i - 1).getId());
									}else{
										map2.put("name", goodsTypeLists.get(m - 1).getName());
										map2.put("id", goodsTypeLists.get(m - 1).getId());
									}
									childNameList.add(map2);
								}
							}
							list.add(map);
							childlist.add(childNameList);
						}
						Log.i("info", "全部父list===" + list.toString());
						Log.i("info", "全部子list===" + childlist);
						// Children are set before parents, and initialize comes after every
						// setter.
						lvClassFirst.setChilds(childlist);
						lvClassFirst.setParents(list);

						lvClassFirst.setHomeName(homeName);
						int left = SPUtil.getInstance(getApplicationContext())
								.getInt("class_select_left", -1);
						int right = SPUtil.getInstance(getApplicationContext())
								.getInt("class_select_right", -1);
						// A saved left value of 0 or -1 resets both sides to 0, so a saved right
						// value is restored only when left > 0. For example, left 2 and right 1
						// are restored, but left 0 and right 3 become 0 and 0.
						if (left > 0) {

							lvClassFirst.setLeftValue(left);
							lvClassFirst.setRightValue(right);
						} else {
							lvClassFirst.setLeftValue(0);
							lvClassFirst.setRightValue(0);
						}
						lvClassFirst.initialize();
					}
				} else {
					showShortToast("仪器二级列表为空");
				}
				break;
			case 30001:

				String error = (String) msg.obj;
				if (error == null || error.equals("")) {
					showShortToast("获取失败！");
				} else {
					showShortToast("" + error);
				}
				break;
			case 30005:
				showShortToast("找不到错误信息");
				break;
			default:
				break;
			}
		};
	};

}
