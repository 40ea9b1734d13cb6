/*
 * Shows the comments for one good. getdata starts GetResConnentListTask with the goodsId from
 * insDeta and the paging values from and max. The task reports back through han, which either
 * builds a new ResourceEvaAdapter or shows the empty view. Nothing changes from, so only the first
 * page of up to 10 comments is ever requested.
 */
package com.dalralin.android.client.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalralin.android.client.R;
import com.dalralin.android.client.adapter.ResourceEvaAdapter;
import com.dalralin.android.client.bean.Comment;
import com.dalralin.android.client.bean.CommentListResponse;
import com.dalralin.android.client.bean.InstrumentDetail;
import com.dalralin.android.client.net.asynctask.GetResConnentListTask;
import com.dalralin.android.client.utils.CommonUtil;

import java.util.List;

/**
 * 评价
 * 
 */
public class ResouceEvaluateFragment extends BaseFragment {
	private ListView mResLv; //租赁评价列表
	private int from = 0;
	private int max = 10; //每次加载数据的数量
	private RelativeLayout rlNothing;
	private ResourceEvaAdapter adapter;
	/**
	 * Must be set through setInsDeta for any load to happen, because getdata returns early while
	 * it is null.
	 */
	private InstrumentDetail insDeta;
	
	public InstrumentDetail getInsDeta() {
		return insDeta;
	}

	public void setInsDeta(InstrumentDetail insDeta) {
		this.insDeta = insDeta;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_resource_evaluate, null);
		initView(view);
		getdata();
		return view;
	}

	private void getdata() {
		// setInsDeta is called before the view is created, because goodsId is read from insDeta
		// on every load. A fragment the system re-created has none, so it loads nothing.
		if (insDeta == null) {
			return;
		}
		long goodsId = insDeta.getGoodIds();
		// Without a network, only an error toast is shown and no request starts.
		if (CommonUtil.isEnabledNetWork(activity.getApplicationContext())) {
			new GetResConnentListTask(getActivity(), han, goodsId, from, max)
					.execute();
		} else {
			showShortToastNetError();
		}
	}

	private void initView(View v) {
		mResLv = (ListView) v.findViewById(R.id.rl_resource_evaluate_lv);
		rlNothing = (RelativeLayout) v.findViewById(R.id.rl_nothing);
	}

	private Handler han = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 获取评价列表成功 返回评价数目
			case 30000:
				// Case 30000 carries the response. Its total, not the size of its list, decides
				// between the list and the empty view, and a null response only shows a toast.
				// Each success replaces the adapter with a new one.
				CommentListResponse response = (CommentListResponse) msg.obj;
				if (response != null) {
					int total = response.getTotal();
					//有评论在显示
					if (total > 0) {
						mResLv.setVisibility(View.VISIBLE);
						rlNothing.setVisibility(View.GONE);
						List<Comment> dataList = response.getDataList();
						adapter = new ResourceEvaAdapter(activity,
								dataList);
						mResLv.setAdapter(adapter);
					}else{
						//无评论图片
						mResLv.setVisibility(View.GONE);
						rlNothing.setVisibility(View.VISIBLE);
					}
				} else {
					showShortToast("评价列表为空");
				}
				break;
			// 获取评价列表错误
			case 30001:
				// Case 30001 carries an error string; a null or empty one falls back to the fixed
				// failure toast.
				String error = (String) msg.obj;
				if (error != null && !error.equals("")) {
					showShortToast("" + error);
				} else {
					showShortToast("获取失败！");
				}
				break;

			default:
				break;
			}
		}

	};
}
