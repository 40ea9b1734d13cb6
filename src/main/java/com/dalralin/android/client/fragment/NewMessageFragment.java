/*
 * Shows the user's message list, with pull-to-refresh, swipe-to-delete, a clear-all button, and a
 * screen for each message type that opens on tap. getData loads the list on a background thread.
 * Its onPostExecute fills both the adapter and dataList and pushes the unread count to
 * MainTabActivity. Tapping an unread message marks it read locally and through CommonUtil before
 * opening its screen. Delete and clear requests go through RequestNetTask to han, whose success
 * cases call getData again so the list and badge are rebuilt from the server.
 */
package com.dalralin.android.client.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.activity.InstrumentDetailsActivity;
import com.dalralin.android.client.activity.LeaveMessageActivity;
import com.dalralin.android.client.activity.MainSlideActivity;
import com.dalralin.android.client.activity.MainTabActivity;
import com.dalralin.android.client.activity.OrderDetailActivity;
import com.dalralin.android.client.activity.ShowAuthenticationFailedInfoActivity;
import com.dalralin.android.client.activity.ShowAuthenticationInfoActivity;
import com.dalralin.android.client.bean.BaseResponse;
import com.dalralin.android.client.bean.MessageListResponse;
import com.dalralin.android.client.lib.adapterhelper.BaseAdapterHelper;
import com.dalralin.android.client.lib.adapterhelper.QuickAdapter;
import com.dalralin.android.client.lib.swipview.SwipeMenu;
import com.dalralin.android.client.lib.swipview.SwipeMenuListView;
import com.dalralin.android.client.net.Api;
import com.dalralin.android.client.net.asynctask.RequestNetTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.SPUtil;
import com.dalralin.android.client.view.YesOrNoDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

@SuppressLint("ValidFragment")
public class NewMessageFragment extends BaseFragment implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	private SwipeMenuListView listView;
	private QuickAdapter<com.dalralin.android.client.bean.Message> adapter;
	/**
	 * Copy of the last loaded content, in the same order as the adapter. The click handler indexes
	 * it with the adapter position, and the clear button checks its size to decide whether there
	 * is anything to clear.
	 */
	private List<com.dalralin.android.client.bean.Message> dataList = new ArrayList<com.dalralin.android.client.bean.Message>();
	private Button btnMenu;
	private TextView tvTitle, tvClear;
	private RelativeLayout rlNothing;
	private SwipeRefreshLayout refreshLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_message, null);
		listView = (SwipeMenuListView) view.findViewById(R.id.list_view);
		rlNothing = (RelativeLayout) view
				.findViewById(R.id.rl_newmessage_nothing);
		refreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.refresh_layout);

		// 创建侧滑删除菜单
		listView.setMenuCreator(CommonUtil.getSwipeView(activity,
				new ColorDrawable(Color.parseColor("#f15353")), 0,
				getResources().getDimensionPixelSize(R.dimen.dimen_150_dip),
				"删除"));

		// The adapter starts with an empty list and is filled only by getData through replaceAll.
		adapter = new QuickAdapter<com.dalralin.android.client.bean.Message>(getActivity()
				.getApplicationContext(), R.layout.item_message,
				new ArrayList<com.dalralin.android.client.bean.Message>()) {

			@Override
			protected void convert(BaseAdapterHelper helper, com.dalralin.android.client.bean.Message item) {
				// A null or empty nickname falls back to the fixed unknown-sender title instead of
				// showing a bare prefix.
				if (item.getNickname() != null
						&& !item.getNickname().equals("")) {
					helper.setText(R.id.tv_title, "来自" + item.getNickname());
				} else {
					helper.setText(R.id.tv_title, "来自未知");
				}

				helper.setText(R.id.tv_des, item.getTitle());
				helper.setText(R.id.tv_show_time, item.getUpdateTime());
				// Only isRead == 1 shows the read flag; every other value shows the unread
				// drawable.
				if (item.getIsRead() == 1) {
					helper.setBackgroundRes(R.id.iv_show_flag,
							R.drawable.msg_isread);
				} else {
					helper.setBackgroundRes(R.id.iv_show_flag,
							R.drawable.msg_noread);
				}

				// Type 1 gets the leave-message icon and type 5 the trade icon. Every other type,
				// including 2, 3 and 4, gets the authentication icon.
				if (item.getType() == 1) {
					helper.setImageResource(R.id.iv_icon,
							R.drawable.message_icon_leave);
				} else if (item.getType() == 5) {
					helper.setImageResource(R.id.iv_icon,
							R.drawable.message_icon_trade);
				} else {
					helper.setImageResource(R.id.iv_icon,
							R.drawable.message_icon_auth);
				}

			}

		};
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				com.dalralin.android.client.bean.Message item = adapter.getItem(position);

				// Only unread items are marked. Both the adapter item and the dataList entry at
				// the same position are set to read, and the badge is then recounted from
				// dataList. For example, three unread messages become two after one tap.
				if (item.getIsRead() == 0) {
					CommonUtil.setMessageIsRead(getActivity()
							.getApplicationContext(), "" + item.getMessageId());
					item.setIsRead(1);
					adapter.notifyDataSetChanged();
					dataList.get(position).setIsRead(1);
					MainTabActivity.getInstance().updateUnReadMessageCount(
							getUnreadMessageCount(dataList));
				}
				// The target depends on the type: 1 opens the leave-message screen with linkId as
				// a string and the nickname. 2 picks an authentication screen by status. 3 and 4
				// open instrument details with baseTypeId 101 or 102. 5 opens the order detail.
				// Any other type opens nothing.
				Intent intent = new Intent();
				switch (item.getType()) {
				case 1:
					intent.setClass(getActivity().getApplicationContext(),
							LeaveMessageActivity.class);
					intent.putExtra("tradeId", "" + item.getLinkId());
					intent.putExtra("name", item.getNickname());
					startActivity(intent);
					if (getActivity() != null) {
						getActivity().overridePendingTransition(
								R.anim.in_from_right, R.anim.out_to_left);
					}
					break;

				case 2:

					// Status 1 opens the success screen. Status 0 opens the failure screen and
					// passes the message content as "des".
					if (item.getStatus() == 1) {
						// 成功
						intent.setClass(
								getActivity().getApplicationContext(),
								ShowAuthenticationInfoActivity.class);
					} else if (item.getStatus() == 0) {
						// 失败
						intent.setClass(getActivity()
								.getApplicationContext(),
								ShowAuthenticationFailedInfoActivity.class);
						intent.putExtra("des", item.getContent());
					}
					startActivity(intent);
					if (getActivity() != null) {
						getActivity().overridePendingTransition(
								R.anim.in_from_right, R.anim.out_to_left);
					}
					break;
				case 3:
					// Unlike cases 1 and 5, linkId is put here without converting it to a string.
					intent.putExtra("goodsId", item.getLinkId());
					intent.putExtra("baseTypeId", 101L);
					intent.setClass(getActivity().getApplicationContext(),
							InstrumentDetailsActivity.class);
					startActivity(intent);
					if (getActivity() != null) {
						getActivity().overridePendingTransition(
								R.anim.in_from_right, R.anim.out_to_left);
					}
					break;
				case 4:
					intent.putExtra("goodsId", item.getLinkId());
					intent.putExtra("baseTypeId", 102L);
					intent.setClass(getActivity().getApplicationContext(),
							InstrumentDetailsActivity.class);
					startActivity(intent);
					if (getActivity() != null) {
						getActivity().overridePendingTransition(
								R.anim.in_from_right, R.anim.out_to_left);
					}
					break;

				case 5:
					intent.putExtra("tradeId", "" + item.getLinkId());
					intent.setClass(getActivity().getApplicationContext(),
							OrderDetailActivity.class);
					startActivity(intent);
					if (getActivity() != null) {
						getActivity().overridePendingTransition(
								R.anim.in_from_right, R.anim.out_to_left);
					}
					break;
				default:
					break;
				}

			}
		});
		// 设置侧滑菜单点击（删除消息）
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(final int position, final SwipeMenu menu,
					final int index) {
				// The message id is read here, on the main thread, so a reload before the request
				// runs cannot change which message is deleted. On success, han reloads the whole
				// list.
				final long messageId = adapter.getItem(position).getMessageId();
				// A successful delete arrives at han as 30002 and a failure as 30003.
				RequestNetTask.executeTask(getActivity(), han,
						30002,
						30003,
						new RequestNetTask.INet() {
							@Override
							public BaseResponse request() throws Exception {
								System.out.println("选择的消息ID==="
										+ messageId);
								return Api.getInstance(getActivity())
										.deleteMessage(
												messageId);
							}
						});

			}
		});

		// The title bar is wired before the first load. The list is fetched only when a user_info
		// object is stored; otherwise the user gets a login toast and the list stays empty.
		init(view);
		refreshLayout.setOnRefreshListener(this);
		if (SPUtil.getInstance(activity).getObj("user_info", null) != null) {
			getData();
		} else {
			showShortToast("请先登录！");
		}
		return view;
	}

	// 获取消息列表
	private void getData() {

		// Each call runs on a new cached thread pool instead of the default serial executor, so
		// overlapping refreshes are not queued behind each other.
		new AsyncTask<Void, Void, MessageListResponse>() {

			@Override
			protected void onPreExecute() {
				// The loading dialog shown here is hidden in onPostExecute whatever the outcome.
				activity.showLoadingDialog();
			}

			@Override
			protected MessageListResponse doInBackground(Void... params) {
				// If the request throws, this freshly built response (code -1) is returned instead
				// of null, and onPostExecute reports the failure.
				MessageListResponse result = new MessageListResponse();

				try {
					// The trailing 2 is the same value that the clear request passes to
					// clearMessage.
					result = Api.getInstance(activity.getApplicationContext())
							.getMessageList(0,
									10000,
									2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(MessageListResponse result) {
				// Stops the pull-to-refresh spinner for both the first load and later refreshes.
				refreshLayout.setRefreshing(false);
				activity.hidenDialog();
				// A failed request keeps the list shown and says so.
				if (result == null || result.getCode() != 0) {
					showShortToast("获取失败！");
					return;
				}
				// Null or empty content shows the empty view. In that case dataList and the adapter
				// are emptied and the badge hidden.
				if (result.getContent() != null && result.getContent().size() > 0) {
					rlNothing.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					adapter.replaceAll(result.getContent());

					// dataList is rebuilt from the same content as the adapter, so the two stay
					// aligned by position for the click handler.
					dataList.clear();
					dataList.addAll(result.getContent());
					adapter.notifyDataSetChanged();
					((MainTabActivity) activity).updateUnReadMessageCount(
							getUnreadMessageCount(result.getContent()));
				} else {
					rlNothing.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					dataList.clear();
					// dataList was just cleared, so this empties the adapter.
					adapter.replaceAll(dataList);
					((MainTabActivity) activity).updateUnReadMessageCount(0);
				}
			}

		}.executeOnExecutor(Executors.newCachedThreadPool());
	}

	/**
	 * The title button is repurposed as the clear action. The menu button is hidden but still gets
	 * the shared click listener.
	 */
	private void init(View view) {
		tvTitle = (TextView) view.findViewById(R.id.title_tv_name);
		tvTitle.setText(getResources().getString(R.string.new_message));
		btnMenu = (Button) view.findViewById(R.id.title_btn_left_menu);
		tvClear = (TextView) view.findViewById(R.id.title_btn_complete);
		tvClear.setText("清空");
		tvClear.setVisibility(View.VISIBLE);
		tvClear.setOnClickListener(this);
		btnMenu.setVisibility(View.GONE);
		btnMenu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left_menu:
			MainSlideActivity.toggleMenu();
			break;
		case R.id.title_btn_complete:
			// With no loaded messages, a toast is shown instead of the confirmation dialog.
			if (dataList == null || dataList.size() == 0) {
				showShortToast("没有消息！");
				return;
			}
			YesOrNoDialog.Builder builder = new YesOrNoDialog.Builder(getActivity());
			builder.setTitle("是否确定清空所有消息？");
			// The button labelled as cancel only dismisses the dialog. The confirm label sits on
			// the negative button, which starts the clear.
			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Without a network, only an error toast is shown. In both cases the dialog is
					// dismissed afterwards.
					if (CommonUtil.isEnabledNetWork(getActivity())) {
						RequestNetTask.executeTask(getActivity(), han,
								30000,
								30001,
								new RequestNetTask.INet() {

									@Override
									public BaseResponse request()
											throws Exception {
										return Api.getInstance(getActivity())
												.clearMessage(2);
									}
								});
					} else {
						showShortToastNetError();
					}
					dialog.dismiss();

				}
			});
			builder.create().show();
			break;

		default:
			break;
		}
	}

	/**
	 * Receives RequestNetTask results: 30000 and 30001 for clear-all, 30002 and 30003 for single
	 * delete. On failures, msg.obj is read as an error string, and a null or empty one falls back
	 * to the fixed failure toast.
	 */
	private Handler han = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 清空成功
			case 30000:
				// After a clear, the badge is zeroed at once, before getData reloads and recounts
				// it.
				showShortToast("清空完成");
				((MainTabActivity) activity).updateUnReadMessageCount(0);
				getData();
				break;
			// 清空失败
			case 30001:
				String errorMsg = (String) msg.obj;
				if (errorMsg != null && !errorMsg.equals("")) {
					showShortToast("" + errorMsg);
				} else {
					showShortToast("删除失败！");
				}
				break;

			case 30002:
				showShortToast("删除成功");
				getData();
				break;
			case 30003:
				String error = (String) msg.obj;
				if (error != null && !error.equals("")) {
					showShortToast("" + error);
				} else {
					showShortToast("删除失败！");
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Counts entries with isRead == 0 and skips null entries. A null or empty list gives 0. For
	 * example, isRead values [0, 1, 0] give 2.
	 */
	public int getUnreadMessageCount(List<com.dalralin.android.client.bean.Message> content) {
		int unreadMsgCount = 0;
		if (content != null && content.size() > 0) {
			for (com.dalralin.android.client.bean.Message obj : content) {
				if (obj != null && obj.getIsRead() == 0) {
					unreadMsgCount++;
				}
			}
		}

		return unreadMsgCount;
	}

	@Override
	public void onRefresh() {
		// getData's onPostExecute turns the spinner off again.
		getData();
	}
}
