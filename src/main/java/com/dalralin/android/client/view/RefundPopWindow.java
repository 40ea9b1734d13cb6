/*
 * Shows a full-screen refund dialog where the user picks one of three preset reasons from a
 * drop-down list, can type free text for the third one, and submits the choice. The constructor
 * inflates the layout, and findId looks up and wires the views. The list's visibility is toggled
 * by the choose row and by touches on the background, and onItemClick copies the picked entry into
 * tvChoose. On commit, the text in tvChoose decides which string is sent, and a TradeActionTask is
 * started with the handler, tradeId and tradeActionId given at construction, after which the
 * window closes.
 */
package com.dalralin.android.client.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.adapter.RefundListViewAdapter;
import com.dalralin.android.client.net.asynctask.TradeActionTask;
import com.dalralin.android.client.utils.CommonUtil;

public class RefundPopWindow extends BasePopWindow implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	private Context mContext;
	private View mMenuView;
	private Button btnCancle;
	private Button btnCommit;
	/**
	 * Reasons shown in the list. onItemClick indexes this array by list position, and the commit
	 * check compares tvChoose to the third entry literally, so reordering or renaming entries
	 * changes which choice unlocks the text box.
	 */
	private String[] data = { "我不想买了", "信息填写错误，重新拍", "其他原因" };
	private ListView listview;
	private View listviewBg;
	private RefundListViewAdapter adapter;
	private TextView tvChoose;
	private RelativeLayout btnChoose;
	private EditText edtContent;
	/**
	 * Passed unchanged to TradeActionTask on commit, together with tradeId and tradeActionId.
	 */
	private Handler handler;
	private String tradeId;
	private int tradeActionId;

	public RefundPopWindow(Context context, Handler handler, String tradeId,
			int tradeActionId) {
		super(context);
		this.mContext = context;
		this.handler = handler;
		this.tradeId = tradeId;
		this.tradeActionId = tradeActionId;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popwindow_refund, null);
		// Looks up and wires the child views; listview and listviewBg must be set here before the
		// touch listener below can ever fire.
		findId();

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 单击弹出窗口后编辑框不被弹到屏幕外
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 触摸时若列表显示则隐藏列表，否则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// 如果列表显示
				if (listview.getVisibility() == View.VISIBLE) {
					listview.setVisibility(View.GONE);
					listviewBg.setVisibility(View.GONE);
				} else {
					dismiss();
				}
				// Returning false leaves the touch unconsumed, so it keeps its normal dispatch
				// after the list is hidden or the window is dismissed.
				return false;
			}
		});

	}

	private void findId() {
		btnCancle = (Button) mMenuView.findViewById(R.id.pop_refund_cancle);
		btnCommit = (Button) mMenuView.findViewById(R.id.pop_refund_commit);
		btnChoose = (RelativeLayout) mMenuView
				.findViewById(R.id.pop_refund_choose);
		tvChoose = (TextView) mMenuView.findViewById(R.id.pop_refund_tv_choose);
		edtContent = (EditText) mMenuView
				.findViewById(R.id.pop_refund_edt_content);

		// The text field, list and list backdrop all start hidden, so the first screen shows only
		// data[0] as the default choice.
		edtContent.setVisibility(View.GONE);

		listview = (ListView) mMenuView.findViewById(R.id.pop_refund_listview);
		listview.setVisibility(View.GONE);

		listviewBg = mMenuView.findViewById(R.id.pop_refund_listview_bg);
		listviewBg.setVisibility(View.GONE);

		adapter = new RefundListViewAdapter(mContext, data);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);

		btnCancle.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
		btnChoose.setOnClickListener(this);
		tvChoose.setText(data[0]);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_refund_choose:
			if (listview.getVisibility() == View.VISIBLE) {
				listview.setVisibility(View.GONE);
				listviewBg.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.VISIBLE);
				listviewBg.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.pop_refund_cancle:
			dismiss();
			break;
		case R.id.pop_refund_commit:
			String info;
			// Example: picking the third entry shows edtContent and puts that entry into tvChoose,
			// so info becomes whatever was typed, possibly an empty string; any other pick sends
			// its own label.
			if (tvChoose.getText().toString().equals("其他原因")) {
				info = edtContent.getText().toString();
			} else {
				info=tvChoose.getText().toString();
			}
			// Without network nothing is sent and only a toast appears; the window is dismissed in
			// both cases, so the user must reopen it to retry.
			if (CommonUtil.isEnabledNetWork(mContext)) {
				TradeActionTask task = new TradeActionTask(mContext, handler,
						tradeId, info, tradeActionId);
				task.execute();
			}else {
				showShortToastNetError();
			}
			dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 2 is the third entry of data; only that entry reveals the free-text field, and
		// choosing any other entry hides it again.
		if (position == 2) {
			edtContent.setVisibility(View.VISIBLE);
		} else {
			edtContent.setVisibility(View.GONE);
		}
		tvChoose.setText(data[position]);
		listview.setVisibility(View.GONE);
		listviewBg.setVisibility(View.GONE);
	}

}
