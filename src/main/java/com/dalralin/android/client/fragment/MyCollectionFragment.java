/*
 * Shows the user's favourite goods, with a swipe action that unfavourites one and a title button
 * that clears them all. Each network call goes through RequestNetTask.executeTask with a success
 * code and a failure code that the handler switches on: 1 and 0 for a list page, 3 and 2 for
 * unfavouriting, 4 and 5 for clearing. updateData serves both as the paging hook for CommonUtil
 * and as the reload after a change. A startIndex of 0 makes the handler replace the list instead
 * of appending to it.
 */
package com.dalralin.android.client.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.activity.InstrumentDetailsActivity;
import com.dalralin.android.client.activity.MainSlideActivity;
import com.dalralin.android.client.adapter.MyCollectionListViewAdapter;
import com.dalralin.android.client.bean.BaseResponse;
import com.dalralin.android.client.bean.MyFavoriteGoodsInfo;
import com.dalralin.android.client.bean.MyFavoriteGoodsInfoResponse;
import com.dalralin.android.client.lib.swipview.SwipeMenu;
import com.dalralin.android.client.lib.swipview.SwipeMenuListView;
import com.dalralin.android.client.net.Api;
import com.dalralin.android.client.net.asynctask.RequestNetTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.RequestDividePageTask;
import com.dalralin.android.client.view.YesOrNoDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MyCollectionFragment extends BaseFragment implements
    View.OnClickListener, AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener,
    RequestDividePageTask {

  private TextView tvTitle;
  private Button btnMenu;
  private TextView tvClear;

  private MyCollectionListViewAdapter adapter;

  private SwipeMenuListView listview;
  /**
   * Offset of the most recent updateData call. The handler reads it when any page reply arrives,
   * so 0 means the reply replaces the list.
   */
  private int mStartIndex = 0;
  private List<MyFavoriteGoodsInfo> goodsList = new ArrayList<MyFavoriteGoodsInfo>();

  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:

          MyFavoriteGoodsInfoResponse myFavoriteGoodsInfoResponse =
              (MyFavoriteGoodsInfoResponse) msg.obj;
          List<MyFavoriteGoodsInfo> tempList = myFavoriteGoodsInfoResponse.getContent();
          boolean hasMore = false;

          // For the first page, the old rows are cleared and the adapter is notified before the
          // new rows go in.
          if (mStartIndex == 0) {
            goodsList.clear();
            adapter.notifyDataSetChanged();
          }

          // Only goods not already in the list, by equals, are added, and hasMore becomes true if
          // at least one is new. Overlapping pages therefore add no duplicates.
          for (int i = 0; i < tempList.size(); i++) {
            if (!goodsList.contains(tempList.get(i))) {
              goodsList.add(tempList.get(i));
              hasMore = true;
            }
          }
          // The toast shows only when a reply adds nothing to a non-empty list. An empty list with
          // an empty reply stays silent.
          if (!hasMore && goodsList.size() > 0) {
            showShortToast("已全部加载完成");
          }

          adapter.notifyDataSetChanged();
          break;
        // After a successful unfavourite, the first 10 items are reloaded so the removed item
        // disappears.
        case 3:
          showShortToast("取消收藏成功");
          updateData(0, 10);
          break;
        // Failure code for list requests, where msg.obj is expected to be the error text.
        case 0:
          showShortToast((String) msg.obj);
          break;
        case 2:
          try {
            showShortToast("" + msg.obj);
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
        // After a successful clear, the first page is reloaded to show the server's remaining
        // list.
        case 4:
          try {
            updateData(0, 10);
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
        case 5:
          try {
            showShortToast("" + msg.obj);
          } catch (Exception e) {
            e.printStackTrace();
          }

        default:
          break;
      }
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_mycollection, null);
    init(view);
    // Passes goodsList, a page size of 10 and this fragment, whose updateData implements
    // RequestDividePageTask, to the paging helper.
    CommonUtil.registerDividePageListener(listview, this, goodsList,
        10);
    return view;
  }

  private void init(View view) {
    tvTitle = (TextView) view.findViewById(R.id.title_tv_name);
    tvTitle.setText(getResources().getString(R.string.my_mycollection));
    btnMenu = (Button) view.findViewById(R.id.title_btn_left_menu);
    tvClear = (TextView) view.findViewById(R.id.title_btn_complete);
    tvClear.setText("清空");
    tvClear.setVisibility(View.VISIBLE);
    tvClear.setOnClickListener(this);
    btnMenu.setVisibility(View.VISIBLE);
    btnMenu.setOnClickListener(this);

    listview = (SwipeMenuListView) view.findViewById(R.id.mycolletion_listview);

    // The swipe item has a red background, no icon (0), a fixed width from dimen_150_dip, and a
    // two-line label.
    listview.setMenuCreator(CommonUtil.getSwipeView(activity,
        new ColorDrawable(Color.parseColor("#f15353")),
        0,
        getResources().getDimensionPixelSize(R.dimen.dimen_150_dip), "取消\n收藏"));

    listview.setOnItemClickListener(this);
    listview.setOnMenuItemClickListener(this);
    adapter = new MyCollectionListViewAdapter(activity, goodsList);
    listview.setAdapter(adapter);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Intent intent = new Intent(activity, InstrumentDetailsActivity.class);
    intent.putExtra("goodsId", goodsList.get(position).getGoodsId());
    intent.putExtra("baseTypeId", goodsList.get(position).getBaseTypeId());
    startActivity(intent);
  }

  @Override
  public void onMenuItemClick(final int position, SwipeMenu menu, int index) {

    // Unfavourites the goods at the swiped position, whose id is read now, on the main thread.
    // Codes 3 and 2 route the outcome to the handler.
    final long goodsId = goodsList.get(position).getGoodsId();
    RequestNetTask.executeTask(getActivity().getApplicationContext(), handler,
        3, 2, new RequestNetTask.INet() {

          @Override
          public BaseResponse request() throws Exception {
            return Api.getInstance(getActivity())
                .unFavoriteGoods(goodsId);
          }
        });
  }

  @Override
  public void onResume() {
    // Each resume reloads the first page of 10, which replaces whatever was shown.
    super.onResume();
    updateData(0, 10);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.title_btn_left_menu:
        MainSlideActivity.toggleMenu();
        break;
      case R.id.title_btn_complete:
        YesOrNoDialog.Builder builder = new YesOrNoDialog.Builder(getActivity());
        builder.setTitle("清空消息");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The network is checked before clearing, and the dialog is dismissed on both
            // branches.
            if (CommonUtil.isEnabledNetWork(getActivity())) {
              RequestNetTask.executeTask(getActivity().getApplicationContext(), handler,
                  4, 5, new RequestNetTask.INet() {

                    @Override
                    public BaseResponse request() throws Exception {
                      return Api.getInstance(getActivity()).clearFavoriteGoodsList();
                    }
                  });
            } else {
              showShortToastNetError();
            }
            dialog.dismiss();
          }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
        builder.create().show();
        break;
    }
  }

  @Override
  public void updateData(final int startIndex, final int pageSize) {

    // Set before the request starts, so the handler sees this offset when the reply arrives. The
    // parameters are final so the anonymous INet can use them on the task's side.
    mStartIndex = startIndex;

    RequestNetTask.executeTask(getActivity().getApplicationContext(), handler,
        1, 0, new RequestNetTask.INet() {

          @Override
          public BaseResponse request() throws Exception {
            return Api.getInstance(getActivity()).getMyFavoriteGoodsList(startIndex, pageSize);
          }
        });
  }
}
