/*
 * Lists the user's favourite goods in a swipe-menu list and lets the user remove one by swiping or
 * clear them all. Each network call goes through RequestNetTask.executeTask with a request block
 * and two message codes. Judged by the handler's cases, the pairs mean success and failure: 1/0
 * for a page, 3/2 for removing one, 4/5 for clearing. CommonUtil's divide-page listener drives
 * paging through updateData. onResume and both successful deletions reload from index 0, and
 * mStartIndex tells the handler whether a reply replaces the list or extends it.
 */
package com.dalralin.android.client.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralin.android.client.R;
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

/**
 * Acts as the RequestDividePageTask for its own list, so updateData serves both as the paging
 * callback and as the reload after changes.
 */
public class MyCollectionActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        SwipeMenuListView.OnMenuItemClickListener, RequestDividePageTask {

    /** 标题 */
    private TextView tvTitle;
    /** 返回 */
    private Button btnBack;

    /** 清空按钮 */
    private TextView tvClear;

    /** 列表布局 */
    private SwipeMenuListView listview;
    /** 无数据提示XML布局 */
    private RelativeLayout rlNothing;
    /** 适配器 */
    private MyCollectionListViewAdapter adapter;

    /**
     * Start index of the latest updateData call; 0 makes the next page reply replace the list
     * instead of extending it.
     */
    private int mStartIndex = 0;// 开始索引值
    /** 数据集合 */
    private List<MyFavoriteGoodsInfo> goodsList = new ArrayList<MyFavoriteGoodsInfo>();

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Bound to the main thread, where the activity created it, so goodsList and the
            // adapter are changed directly here.
            switch (msg.what) {
            case 0:
                showShortToast((String) msg.obj);
                break;
            case 1: // 获取我的收藏
                MyFavoriteGoodsInfoResponse myFavoriteGoodsInfoResponse = (MyFavoriteGoodsInfoResponse) msg.obj;
                List<MyFavoriteGoodsInfo> tempList = myFavoriteGoodsInfoResponse.getContent();
                boolean hasMore = false;
                // A first-page reply clears the list first, so reloads after a delete or on resume
                // show the server's current first page.
                if (mStartIndex == 0) {
                    goodsList.clear();
                    adapter.notifyDataSetChanged();
                }
                // Items already present are skipped, using MyFavoriteGoodsInfo's equals through
                // contains. hasMore turns true only when at least one new item is added.
                for (int i = 0; i < tempList.size(); i++) {
                    if (!goodsList.contains(tempList.get(i))) {
                        goodsList.add(tempList.get(i));
                        hasMore = true;
                    }
                }
                // Example: a page of 10 items that are all already listed adds nothing, so hasMore
                // stays false and the all-loaded toast shows. An empty first page shows no toast,
                // because the list is empty.
                if (!hasMore && goodsList.size() > 0) {
                    showShortToast("已全部加载完成");
                }
                adapter.notifyDataSetChanged();
                break;
            case 2:// 取消收藏失败提示
                try {
                    showShortToast("" + msg.obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                showShortToast("取消收藏成功");
                // Reloads from index 0 with page size 10, which also resets mStartIndex so the
                // reply replaces the list.
                updateData(0, 10);
                break;
            case 4:
                try {
                    // After a successful clear, the first page is fetched again to show what the
                    // server still holds.
                    updateData(0, 10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:// 清空收藏失败提示
                try {
                    showShortToast("" + msg.obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mycollection);
        init();
        // Must follow init, which creates listview. It passes this activity as the page source,
        // with the same list and the page size 10 that the reloads use.
        CommonUtil.registerDividePageListener(listview, this, goodsList, 10);
    }

    /** 初始化 */
    private void init() {
        tvTitle = (TextView) findViewById(R.id.title_tv_name);
        tvTitle.setText(getResources().getString(R.string.my_mycollection));
        btnBack = (Button) findViewById(R.id.title_btn_back);
        // The title bar's complete button is reused as the clear-all button.
        tvClear = (TextView) findViewById(R.id.title_btn_complete);
        tvClear.setText("清空");
        tvClear.setVisibility(View.VISIBLE);
        tvClear.setTextColor(getResources().getColor(
                R.drawable.selector_res_bottom_buy_now_text_color));
        tvClear.setOnClickListener(this);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        listview = (SwipeMenuListView) findViewById(R.id.mycolletion_listview);
        rlNothing = (RelativeLayout) findViewById(R.id.rl_newmessage_nothing);
        // Each row gets a swipe menu built by CommonUtil with a red background, a width taken from
        // dimen_150_dip and the two-line unfavourite label.
        listview.setMenuCreator(CommonUtil.getSwipeView(this,
                new ColorDrawable(Color.parseColor("#f15353")), 0,
                getResources().getDimensionPixelSize(R.dimen.dimen_150_dip), "取消\n收藏"));
        listview.setOnItemClickListener(this);
        listview.setOnMenuItemClickListener(this);
        adapter = new MyCollectionListViewAdapter(this, goodsList);
        listview.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Only goods with status 0 open their details, passing goodsId and baseTypeId; any other
        // status shows the expired toast.
        int goodsStatus = goodsList.get(position).getGoodsStatus();
        if (goodsStatus == 0) {
            Intent intent = new Intent(getApplicationContext(),
                    InstrumentDetailsActivity.class);
            intent.putExtra("goodsId", goodsList.get(position).getGoodsId());
            intent.putExtra("baseTypeId", goodsList.get(position)
                    .getBaseTypeId());
            startActivity(intent);
        } else {
            showShortToast("该商品已过期，无法查看详情！");
        }
    }

    @Override
    public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
        // The goods id is read now, on the main thread, not when the request runs.
        final long goodsId = goodsList.get(position).getGoodsId();
        // index is never checked, so any menu item unfavourites the row. Code 3 then toasts and
        // reloads the list, while code 2 shows the failure text.
        RequestNetTask.executeTask(getApplicationContext(), handler, 3, 2,
                new RequestNetTask.INet() {
                    @Override
                    public BaseResponse request() throws Exception {
                        return Api.getInstance(getApplicationContext())
                                .unFavoriteGoods(goodsId);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads from index 0, so changes made on the detail screen
        // appear.
        updateData(0, 10);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_btn_back:
            finish();
            break;
        case R.id.title_btn_complete:
            // The empty check uses the list as loaded, so the confirm dialog only opens while at
            // least one favourite is shown.
            if (goodsList == null || goodsList.size() == 0) {
                showShortToast("没有收藏！");
            } else {
                YesOrNoDialog.Builder builder = new YesOrNoDialog.Builder(this);
                // The positive button, labelled cancel, only dismisses; the clearing runs on the
                // negative button, labelled confirm.
                builder.setTitle("是否确定清空所有收藏？");
                builder.setPositiveButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton("确定",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // Unlike the other calls here, clearing checks the network first
                                // and shows the network error toast instead of sending.
                                if (CommonUtil
                                        .isEnabledNetWork(getApplicationContext())) {
                                    RequestNetTask.executeTask(getApplicationContext(), handler, 4, 5,
                                            new RequestNetTask.INet() {
                                                @Override
                                                public BaseResponse request()
                                                        throws Exception {
                                                    return Api
                                                            .getInstance(
                                                                    getApplicationContext())
                                                            .clearFavoriteGoodsList();
                                                }
                                            });

                                } else {
                                    showShortToastNetError();
                                }
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
            break;
        }
    }

    @Override
    public void updateData(final int startIndex, final int pageSize) {

        // Stored before the request, so the handler can tell a first-page reply from a later one
        // when it arrives.
        mStartIndex = startIndex;

        // A loaded page arrives as code 1, and a failure arrives as code 0, whose message text is
        // shown as a toast.
        RequestNetTask.executeTask(getApplicationContext(), handler, 1, 0,
                new RequestNetTask.INet() {
                    @Override
                    public BaseResponse request() throws Exception {
                        return Api.getInstance(getApplicationContext())
                                .getMyFavoriteGoodsList(startIndex, pageSize);
                    }
                });
    }

}
