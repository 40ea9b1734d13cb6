/*
 * The buy-now sheet for one product: it shows name, image, price and quantity, and lets the user
 * pick one of the product's price packages. Package buttons are built in the constructor. Their
 * listeners write the chosen package id and unit price into one-element holder arrays, and the
 * first package is preselected. The minus and plus buttons change the count field, but the buy
 * button reads the quantity from the edit text. After validating the quantity, product id and
 * package, it starts a TradeBuyTask. The task reports back through the han Handler, which opens
 * CommitOrderActivity with the returned id or shows the error text.
 */
package com.dalralin.android.client.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.activity.CommitOrderActivity;
import com.dalralin.android.client.activity.InstrumentDetailsActivity;
import com.dalralin.android.client.bean.InstrumentDetail;
import com.dalralin.android.client.bean.PricePackage;
import com.dalralin.android.client.bean.TradeBuyInfo;
import com.dalralin.android.client.net.JsonArrayWrapper;
import com.dalralin.android.client.net.asynctask.TradeBuyTask;
import com.dalralin.android.client.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 立即购买 PopupWindow
 * 
 */
@SuppressLint("ViewConstructor")
public class InstrumenteDtailsPopupWindow extends BasePopWindow implements
        OnClickListener {

    private Button buyNow;
    private TextView tvUnitPrice;// 单价
    private TextView tvName;// 商品名称
    private TextView tvUnit;// OK*4 的对应 商品类型*数量
    private Button btnMin;// 减号按钮
    private Button btnAdd;// 加号按钮
    private Button btnClose;// 关闭按钮
    private EditText etCount;// 输入购买数量文本框
    private ImageView ivGoodsAvt;// 商品头像
    /**
     * priceID 传给后台
     */
    private String[] priceId = new String[1];
    /**
     * unitPrice 传给后台
     */
    private String[] unitPrice = new String[1];

    /**
     * count 传给后台
     */
    private int count = 1;

    /**
     * 套餐
     */
    private List<PricePackage> prices;

    /**
     * Typed as the activity so onClick can call its showShortToastNetError and han can start
     * CommitOrderActivity from it.
     */
    private InstrumentDetailsActivity mContext;

    /**
     * 商品头像
     */
    private List<String> bitUrls = new ArrayList<String>();

    /**
     * 商品详情
     */
    private InstrumentDetail insDeta;
    /**
     * The inflated sheet layout. The background-touch check compares against its top edge, and the
     * package buttons are added to its ll_price_packages container.
     */
    private View popView;
    private LayoutInflater inflater;
    private String goodName;

    /**
     * Every package button in creation order. Each click listener walks this list to select one
     * button and reset the rest.
     */
    private List<TextView> tvs = new ArrayList<TextView>();

    /**
     * 
     * @param context
     *            ：上下文对象
     * @param insDeta
     *            ：传入自定义的商品详情对象
     */
    public InstrumenteDtailsPopupWindow(InstrumentDetailsActivity context,
            InstrumentDetail insDeta) {
        super(context);
        this.mContext = context;
        this.insDeta = insDeta;
        // With null details, the constructor stops before inflating anything, so the window has no
        // content view and no package is chosen.
        if (insDeta == null) {
            System.out.println("详情数据为空");
            return;
        }
        // 套餐
        prices = insDeta.getPricePackages();

        inflater = LayoutInflater.from(context);

        popView = inflater.inflate(R.layout.popupwindow_instrument_details_buy_now,
                null);// 自定义PoPupwindow布局

        initViews(popView, insDeta);

        // 设置Popupwindow样式

        setContentView(popView);

        setWidth(LayoutParams.MATCH_PARENT);

        setHeight(LayoutParams.WRAP_CONTENT);

        setFocusable(true);

        setAnimationStyle(R.style.AnimationFade);

        ColorDrawable dw = new ColorDrawable(0);

        setBackgroundDrawable(dw);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 软键盘来了，该popupwindow随着软键盘来了而进行更改UI

        // The listener is set before the package check below, so background touches close the
        // sheet even when no package buttons are built.
        popView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A touch ending above popView's top offset dismisses the sheet. Returning false
                // leaves the event for normal handling.
                int height = InstrumenteDtailsPopupWindow.this.popView.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }

                return false;
            }
        });

        /******************************* 动态添加套餐按钮 ***************************************/

        if (prices == null || prices.size() == 0) {
            // No package buttons are built, so priceId[0] stays null and a later buy press stops
            // with the no-package toast.
            showShortToast("没有套餐信息");
            return;
        }

        for (int i = 0; i < prices.size(); i++) {

            PricePackage price = prices.get(i);

            final TextView tv = new TextView(mContext);

            final String priceId = price.getPriceId();// 套餐id
            final String unitPri = price.getUnitPrice();// 单价

            // Assigned on every pass but always from index 0, so before any click the first
            // package is the selected one, matching its highlighted button.
            this.priceId[0] = prices.get(0).getPriceId();
            this.unitPrice[0] = prices.get(0).getUnitPrice();

            tv.setText(price.getName());

            // 初始状态，第一个套餐按钮为选择状态

            if (i == 0) {
                // The first button starts highlighted and the others start plain, so what is shown
                // matches the defaults stored in priceId and unitPrice.
                tv.setBackgroundResource(R.drawable.shape_resres_buy_now_select);
                tv.setTextColor(Color.WHITE);
            } else {
                tv.setBackgroundResource(R.drawable.shape_resres_buy);
                tv.setTextColor(Color.parseColor("#445457"));
            }

            tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // 当用户点击时切换状态
                    for (int j = 0; j < tvs.size(); j++) {
                        // Compares by identity. The clicked button is highlighted and its id and
                        // unit price are written into the holder arrays; every other button is
                        // reset to plain.
                        if (tv == tvs.get(j)) {
                            tv.setBackgroundResource(R.drawable.shape_resres_buy_now_select);
                            tv.setTextColor(Color.WHITE);

                            // 点击套餐时获取一组PriceID和UnitPrice，传给后台
                            InstrumenteDtailsPopupWindow.this.priceId[0] = priceId;
                            InstrumenteDtailsPopupWindow.this.unitPrice[0] = unitPri;

                        } else {
                            tvs.get(j).setBackgroundResource(R.drawable.shape_resres_buy);
                            tvs.get(j).setTextColor(Color.parseColor("#445457"));
                        }
                    }

                }
            });

            // Added to tvs before the next button is made, so by the time the user can click, the
            // list holds every button.
            tvs.add(tv);
            ((ViewGroup) popView.findViewById(R.id.ll_price_packages)).addView(tv);

        }
    }

    /**
     * 
     * @param v
     *            弹窗布局
     * @param insDeta
     *            详情对象
     */
    public void initViews(View v, InstrumentDetail insDeta) {

        // 购买
        buyNow = (Button) v.findViewById(R.id.rl_grid_buy_now);

        // 单价
        tvUnitPrice = (TextView) v.findViewById(R.id.rl_rl_tv_price);

        // 商品名称
        tvName = (TextView) v.findViewById(R.id.rl_rl_rl_tv_ins_name);

        // OK*4 的对应 商品类型*数量
        tvUnit = (TextView) v.findViewById(R.id.rl_rl_rl_tv_count);

        // 商品头像
        ivGoodsAvt = (ImageView) v.findViewById(R.id.rl_rl_iv_ins_avat);

        // Must run before the name and image are set, because it fills goodName and bitUrls from
        // the details.
        getData(insDeta);

        /**
         * 提取名称、套餐、单价信息
         */

        tvName.setText(goodName);// OK*4中的OK

        if (prices != null && !prices.isEmpty()) {
            // Shows the unit of the first package; choosing another package does not change it.
            tvUnit.setText(prices.get(0).getUnit());// OK*4中的4
        }

        if (!bitUrls.isEmpty()) {
            // Only the first image URL is loaded. default_img is passed for both fallback
            // drawables.
            CommonUtil.downloadIcon2View(bitUrls.get(0), ivGoodsAvt,
                    R.drawable.default_img, R.drawable.default_img);
        }

        btnMin = (Button) v.findViewById(R.id.ll_btn_minus);

        btnAdd = (Button) v.findViewById(R.id.ll_btn_add);

        etCount = (EditText) v.findViewById(R.id.ll_btn_minus_et);

        // Starts at the count field's value, 1. The field and this text are only kept in step by
        // the minus and plus buttons.
        etCount.setText("" + count);

        btnClose = (Button) v.findViewById(R.id.rl_rl_btn_close);

        // The price shown comes from the product details, not from the selected package, and
        // package clicks do not update it.
        tvUnitPrice.setText(insDeta.getPrice());

        buyNow.setOnClickListener(this);

        btnMin.setOnClickListener(this);

        btnAdd.setOnClickListener(this);

        btnClose.setOnClickListener(this);

    }

    public void getData(InstrumentDetail insDeta) {
        if (insDeta != null) {
            // 通过详情对象 获取图片和名称
            String url = insDeta.getImages();
            goodName = insDeta.getName();
            if (TextUtils.isEmpty(url)) {
                showShortToast("图片为空");
            } else {
                try {
                    JsonArrayWrapper arrayWra = new JsonArrayWrapper(
                            new JSONArray(url));
                    if (arrayWra != null && arrayWra.length() > 0) {
                        for (int i = 0; i < arrayWra.length(); i++) {
                            bitUrls.add(arrayWra.getString(i));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            System.out.println("传递到详情的数据为空");
        }
    }

    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.rl_rl_btn_close:
                this.dismiss();
                break;

            case R.id.ll_btn_minus:
                // The count never drops below 1. At 2, one press gives 1. At 1, a press only
                // switches the minus button to its disabled background and returns without
                // changing the text.
                if (count < 2) {
                    btnMin.setBackgroundResource(R.drawable.ins_detail_buy_now_min_no);
                    return;
                }
                count--;
                etCount.setText("" + count);
                break;
            case R.id.ll_btn_add:
                // Any increase restores the minus button's normal selector, undoing the disabled
                // look set above.
                btnMin.setBackgroundResource(R.drawable.selector_ins_detail_buy_now_min);
                count++;
                etCount.setText("" + count);
                break;

            // 转到提交订单页面
            case R.id.rl_grid_buy_now:

                // This local shadows the count field, so the quantity sent is what the edit text
                // holds, typed or set by the buttons. For example, if the field is 3 and the user
                // types 10, 10 is sent.
                String count = etCount.getText().toString();

                if (count == null || count.length() == 0) {
                    showShortToast("购买数量不能小于1");
                    etCount.setText("1");
                    return;
                }
                try {
                    int intCount = Integer.parseInt(count);

                    // Accepts 1 through 9999. "0", "-2" and "10000" are rejected here, and
                    // non-numeric text like "abc" fails parseInt in the catch below. Each case
                    // resets the text to "1".
                    if (intCount <= 0 || intCount > 9999) {
                        showShortToast("购买数量异常");
                        etCount.setText("1");
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast("购买数量异常");
                    etCount.setText("1");
                    return;
                }

                // A product id of 0 is treated as not found. After that, the selected package id
                // and unit price must both be non-empty.
                long goodId = this.insDeta.getGoodIds();
                String priId = priceId[0];
                String unitPri = unitPrice[0];

                if (goodId == 0) {
                    showShortToast("未找到该商品");
                    return;
                }

                if (TextUtils.isEmpty(priId)) {
                    showShortToast("未选择套餐");
                    return;
                }

                if (TextUtils.isEmpty(unitPri)) {
                    showShortToast("没有获得商品单价");
                    return;
                }

                // The quantity is parsed again here; the checks above guarantee it succeeds.
                // Success does not close the sheet: it closes in han once the task reports back.
                if (CommonUtil.isEnabledNetWork(mContext)) {

                    new TradeBuyTask(mContext, han, "" + goodId, priId,
                            Integer.parseInt(count)).execute();

                } else {
                    // Uses the activity's own network-error toast rather than this window's
                    // inherited one.
                    mContext.showShortToastNetError();
                }

                break;
        }
    }

    /**
     * Built in a field initializer, which runs even when the constructor returns early. It is
     * bound to the looper of the thread that creates the popup.
     */
    private Handler han = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // For code 30000, obj is cast to TradeBuyInfo. Its id is passed as a String extra
                // named tradeBuyId, and the sheet is dismissed whether or not obj was null.
                case 30000:
                    TradeBuyInfo tradeBuyInfo = (TradeBuyInfo) msg.obj;
                    if (tradeBuyInfo != null) {
                        long tradeBuyId = tradeBuyInfo.getTradeBuyId();
                        Intent intent = new Intent(mContext,
                                CommitOrderActivity.class);
                        intent.putExtra("tradeBuyId", "" + tradeBuyId);
                        mContext.startActivity(intent);
                    } else {
                        showShortToast("点击购买后返回数据成功，但是没有tradeBuyID");
                    }
                    dismiss();
                    break;
                // For code 30001, obj is cast to String and shown as a toast, or a generic failure
                // text if it is empty. The sheet stays open so the user can retry.
                case 30001:
                    String info = (String) msg.obj;
                    if (info != null && !info.equals("")) {
                        showShortToast("" + info);
                    } else {
                        showShortToast("获取失败！");
                    }

                    break;
            }
        }
    };// TradeBuyTask中的Handler

}
