/*
 * Shows one instrument's details, loaded in the background by InstrumentDetailsTask from the
 * goodsId and baseTypeId intent extras, with the result posted back to commonHandler. On success
 * the handler fills the footer name, price and location, builds three fragments for the ViewPager
 * and binds the price-package list. The title tabs switch pages, and onPageSelected restyles the
 * tab labels to match. The contact and buy buttons first check the stored user info, then the
 * loaded detail, then role and action codes before opening a dialog or a purchase popup. While a
 * popup is open, the window is dimmed through the shared params field. Until the handler has run,
 * insDeta is null, so both footer buttons only show a toast.
 */
package com.dalralin.android.client.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.adapter.ResResFragmentListViewAdapter;
import com.dalralin.android.client.adapter.ResouceHomeAdapter;
import com.dalralin.android.client.bean.InstrumentDetail;
import com.dalralin.android.client.bean.PricePackage;
import com.dalralin.android.client.bean.UserInfo;
import com.dalralin.android.client.fragment.ResouceEvaluateFragment;
import com.dalralin.android.client.fragment.ResouceResouceFragment;
import com.dalralin.android.client.fragment.ResourceDetailsFragment;
import com.dalralin.android.client.net.asynctask.InstrumentDetailsTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.FastBlur;
import com.dalralin.android.client.utils.SPUtil;
import com.dalralin.android.client.utils.UmengShareUtils;
import com.dalralin.android.client.view.ContactDialogBuilder;
import com.dalralin.android.client.view.InstrumenteDtailsPopupWindow;
import com.dalralin.android.client.view.ResMorePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Class(类名）： InstrumentDetailsActivity <br>
 * Package(包名）：com.dalralin.android.client.activity <br>
 * Define(类注释）： 资源分类的外露信息Activity
 * 
 * 
 */
public class InstrumentDetailsActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener,
		AdapterView.OnItemClickListener {

	private Button backBtn;// 返回按钮

	private RelativeLayout evaLayout;// 评价布局
	private RelativeLayout detLayout;// 明细布局
	private RelativeLayout resLayout;// 资源布局
	private RelativeLayout layoutFragment;// 上部分Fragment布局
	private RelativeLayout layoutBottomFragment;// 下部分Fragment布局
	private RelativeLayout layoutListview;// 套餐列表
	private RelativeLayout lllayoutBottom;// bottom布局
	private RelativeLayout llTitle;// 标题背景
	private RelativeLayout rlLin;

	private Button buyBtn;// 购买按钮
	private Button contactBtn;// 联系按钮

	private ViewPager viewPager;// ViewPager

	private Button btnMore;// 更多按钮
	private ImageView ivMore;// 更多

	private ImageView ivRes;// 资源
	private ImageView ivDet;// 明细
	private ImageView ivEva;// 评价

	private TextView tvPrice;// 价格
	private TextView tvRes;
	private TextView tvDat;
	private TextView tvEva;
	private TextView btnName;// 底部名称
	private TextView tvPriceUnit;// 单位
	private TextView tvLocation;// 位置

	private InstrumenteDtailsPopupWindow menuWindow;// 底部购买PopupWindow
	private ResMorePopupWindow resMorePop;// 更多PopupWindow

	private ResourceDetailsFragment resDetailsFragment;// 资源明细Fragment
	private ResouceResouceFragment resouceResourceFragment;// 资源指南Fragment
	private ResouceEvaluateFragment resEvaFragment;// 资源评价Fragment

	private ListView serveList;// 资源套餐列表
	/**
	 * Holds the three pages in the order initFragment adds them; onClick and onPageSelected rely
	 * on indexes 0, 1 and 2 following that order.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * True while the drop-down opened by the more button is showing; a second tap uses it to
	 * dismiss the drop-down instead of opening a new one.
	 */
	private boolean isMore = false;

	/**
	 * Stays null until the handler gets a non-null result, and every footer action checks it
	 * before use.
	 */
	private InstrumentDetail insDeta;

	/**
	 * The window attributes read in onClick; the dismiss listeners and showPopupWindow change its
	 * alpha and write it back, so it must be read before either popup opens.
	 */
	private WindowManager.LayoutParams params;

	private long goodId;

	/*
	 * (non-Javadoc) 重写方法：onCreate
	 * 
	 * @param savedInstanceState
	 * 
	 * @see com.dalralin.android.client.activity.BaseActivity#onCreate(android.
	 * os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instrument_details);
		initViews();
		getdata();
	}

	/**
	 * 方法(方法名)： getdata <br>
	 * 参数：void <br>
	 * 返回： 描述 这里用一句话描述这里的方法的用处： 获取数据
	 */
	private void getdata() {
		// getExtras() must return a bundle, or this call throws; a missing key gives getLong's
		// default of 0.
		long goodsId = getIntent().getExtras().getLong("goodsId");
		long baseTypeId = getIntent().getExtras().getLong("baseTypeId");
		goodId = goodsId;
		if (CommonUtil.isEnabledNetWork(this)) {
			// No result is returned here; the task reports back later by sending a message to
			// commonHandler on the main thread.
			new InstrumentDetailsTask(InstrumentDetailsActivity.this,
					commonHandler, baseTypeId, goodsId).execute();
		} else {
			showShortToastNetError();
		}
	}

	/**
	 * 方法(方法名)： initViews <br>
	 * 参数：void <br>
	 * 返回： 描述 这里用一句话描述这里的方法的用处： 初始化界面
	 */
	private void initViews() {
		backBtn = (Button) findViewById(R.id.rl_ll_title_back_btn);
		buyBtn = (Button) findViewById(R.id.btn_footer_view_buy);
		contactBtn = (Button) findViewById(R.id.btn_footer_view_contact);

		layoutFragment = (RelativeLayout) findViewById(R.id.rl_rl_vp_layout);
		layoutBottomFragment = (RelativeLayout) findViewById(R.id.rl_ll_footer_layout);
		rlLin = (RelativeLayout) findViewById(R.id.rl_rl_black_lin);
		lllayoutBottom = (RelativeLayout) findViewById(R.id.rl_rl_layout_fastblur);
		llTitle = (RelativeLayout) findViewById(R.id.rl_ll_title_layout);
		layoutListview = (RelativeLayout) findViewById(R.id.rl_rl_serve_listview);

		tvPrice = (TextView) findViewById(R.id.btn_footer_view_buy_price_range_tv);
		tvPriceUnit = (TextView) findViewById(R.id.btn_footer_view_buy_price_unit_tv);
		tvRes = (TextView) findViewById(R.id.rl_rl_title_resource_tv);
		tvDat = (TextView) findViewById(R.id.rl_rl_title_details_tv);
		tvEva = (TextView) findViewById(R.id.rl_rl_title_evaluate_tv);
		resLayout = (RelativeLayout) findViewById(R.id.rl_rl_title_resource);
		detLayout = (RelativeLayout) findViewById(R.id.rl_rl_title_details);
		evaLayout = (RelativeLayout) findViewById(R.id.rl_rl_title_evaluate);
		ivRes = (ImageView) findViewById(R.id.rl_rl_title_resource_iv);
		ivDet = (ImageView) findViewById(R.id.rl_rl_title_details_iv);
		ivEva = (ImageView) findViewById(R.id.rl_rl_title_evaluate_iv);
		btnName = (TextView) findViewById(R.id.btn_footer_view_buy_tv);

		serveList = (ListView) findViewById(R.id.rl_rl_vp_serve_listview);
		btnMore = (Button) findViewById(R.id.rl_ll_title_details_classify_btn);
		ivMore = (ImageView) findViewById(R.id.rl_rl_iv_blue_triangle);

		tvLocation = (TextView) findViewById(R.id.rl_tv_location);
		btnMore.setOnClickListener(this);
		buyBtn.setOnClickListener(this);
		contactBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		serveList.setOnItemClickListener(this);

		resLayout.setOnClickListener(this);
		detLayout.setOnClickListener(this);
		evaLayout.setOnClickListener(this);
		tvRes.setOnClickListener(this);
		tvDat.setOnClickListener(this);
		tvEva.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.rl_rl_vp_viewpager);
		viewPager.setOnPageChangeListener(this);
	}

	/*
	 * (non-Javadoc) 重写方法：onClick
	 * 
	 * @param v
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		UserInfo userinfo;
		switch (v.getId()) {
		case R.id.rl_ll_title_back_btn:// 返回
			finish();
			break;

		case R.id.rl_rl_title_details:// 明细
			// Page indexes here match the fragment order in initFragment: 0 is resource, 1 is
			// details, 2 is evaluate.
			viewPager.setCurrentItem(1);
			break;
		case R.id.rl_rl_title_resource:// 资源
			viewPager.setCurrentItem(0);
			break;
		case R.id.rl_rl_title_details_tv:
			viewPager.setCurrentItem(1);
			break;
		case R.id.rl_ll_title_details_classify_btn:
			params = getWindow().getAttributes();
			if (CommonUtil.isEnabledNetWork(this)) {
				// Toggles the drop-down: the first tap builds and shows it and sets isMore; the
				// next tap dismisses it. Dismissing also runs the listener below, which resets the
				// same state.
				if (isMore) {
					ivMore.setVisibility(View.GONE);
					resMorePop.dismiss();
					isMore = false;
				} else {
					ivMore.setVisibility(View.VISIBLE);
					resMorePop = new ResMorePopupWindow(
							InstrumentDetailsActivity.this, insDeta);
					// The drop-down is anchored under rlLin with no offset, and the window is
					// dimmed to half opacity until it closes.
					resMorePop.showAsDropDown(rlLin, 0, 0);
					params.alpha = 0.5f;
					getWindow().setAttributes(params);
					resMorePop.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							// Putting the window back to full opacity, hiding the triangle marker
							// and clearing the open flag happen together whenever the drop-down
							// closes.
							isMore = false;
							params.alpha = 1f;
							ivMore.setVisibility(View.GONE);
							getWindow().setAttributes(params);
						}
					});
					// Set only after the listener is registered, so any dismissal, whether from a
					// tap outside or from this button, clears it again.
					isMore = true;
				}
			} else {
				showShortToastNetError();
			}
			break;
		case R.id.rl_rl_title_evaluate:// 评价
			viewPager.setCurrentItem(2);
			break;
		case R.id.rl_rl_title_evaluate_tv:// 评价
			viewPager.setCurrentItem(2);
			break;
		case R.id.rl_rl_title_resource_tv:// 资源
			viewPager.setCurrentItem(0);
			break;
		case R.id.btn_footer_view_contact://底部联系
			userinfo = SPUtil.getInstance(getApplicationContext()).getObj(
					"user_info", null);
			// Checks run in this order: logged in, detail loaded, then role. Only role 2 or 3
			// opens the contact dialog; for example, role 1 gets the certification toast.
			if (userinfo != null) {
				if (insDeta != null) {
					int role = userinfo.getRoleId();
					if ((role != 2 && role != 3)) {
						showShortToast("请先完成认证");
					} else {
						ContactDialogBuilder.getInstance(this)
								.buildContactDialog(insDeta.getContactName(),
										insDeta.getContactPhone(),
										insDeta.getContactEmail()).show();
					}
				} else {
					showShortToast("没有套餐信息");
				}
			} else {
				showShortToast("请先登录，并认证");
			}
			break;
		case R.id.btn_footer_view_buy:// 底部购买
			// Read here because showPopupWindow changes params without fetching it itself.
			params = getWindow().getAttributes();
			userinfo = SPUtil.getInstance(getApplicationContext()).getObj(
					"user_info", null);
			if (userinfo != null) {
				if (insDeta != null) {
					int role = userinfo.getRoleId();
					int action = userinfo.getAction();
					// Only some role and action pairs open the purchase popup: role 2 with action
					// 0, 2 or 4, or role 3 with action 0. Role 1 with action 0 to 4 gets a toast.
					// Any other pair, such as role 2 with action 1, does nothing.
					if (role == 1) {
						if (action == 0) {
							showShortToast("未认证，暂时不能购买商品");
						} else if (action == 1 || action == 2) {
							showShortToast("未认证，暂时不能购买商品");
						} else if (action == 3 || action == 4) {
							showShortToast("未认证，暂时不能购买商品");
						}
					}
					if ((role == 2 && (action == 0 || action == 2 || action == 4))) {
						showPopupWindow();
					}
					if ((role == 3 && action == 0)) {
						showPopupWindow();
					}
				} else {
					showShortToast("没有套餐信息");
				}
			} else {
				showShortToast("请先登录，再购买该商品");
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Expects params to be set already, which the buy branch does before calling this. The window
	 * is dimmed to 0.5 while the popup shows at the bottom, and the dismiss listener sets it back
	 * to 1.
	 */
	public void showPopupWindow() {
		menuWindow = new InstrumenteDtailsPopupWindow(
				InstrumentDetailsActivity.this, insDeta);
		menuWindow.showAtLocation(buyBtn, Gravity.BOTTOM, 0, 0);
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * 
	 * 方法(方法名)： onPageSelected <br>
	 * 参数：void <br>
	 * 返回： 描述 这里用一句话描述这里的方法的用处： 页面改变事件
	 * 
	 * 
	 * 
	 */
	@Override
	public void onPageSelected(int index) {
		// Fired both by swipes and by the setCurrentItem calls in onClick. Each case gives the
		// selected label the selected style, shows only its indicator image, and resets the other
		// two.
		switch (index) {
		case 0:
			tvRes.setTextAppearance(getApplicationContext(),
					R.style.ins_res_title_text_selected);
			tvDat.setTextAppearance(getApplicationContext(),
					R.style.ins_res_title_text_normal);
			tvEva.setTextAppearance(getApplicationContext(),
					R.style.ins_res_title_text_normal);
			ivRes.setVisibility(View.VISIBLE);
			ivDet.setVisibility(View.INVISIBLE);
			ivEva.setVisibility(View.INVISIBLE);
			break;
		case 1:
			tvDat.setTextAppearance(getApplicationContext(),
					R.style.ins_res_title_text_selected);
			tvRes.setTextAppearance(getApplicationContext(),
					R.style.ins_res_title_text_normal);
			tvEva.setTextAppearance(getApplicationContext(),
					R.style.ins_res_title_text_normal);
			ivDet.setVisibility(View.VISIBLE);
			ivRes.setVisibility(View.INVISIBLE);
			ivEva.setVisibility(View.INVISIBLE);
			// Pages 1 and 2 call setBlur, but page 0 leaves the current visibility of the list and
			// footer unchanged.
			setBlur();
			break;
		case 2:
			tvEva.setTextAppearance(getApplicationContext(),
					R.style.ins_res_title_text_selected);
			tvRes.setTextAppearance(getApplicationContext(),
					R.style.ins_res_title_text_normal);
			tvDat.setTextAppearance(getApplicationContext(),
					R.style.ins_res_title_text_normal);
			ivEva.setVisibility(View.VISIBLE);
			ivRes.setVisibility(View.INVISIBLE);
			ivDet.setVisibility(View.INVISIBLE);
			setBlur();
			break;
		default:
			break;
		}

	}

	/**
	 * Shows the pager and the footer, and hides the package list and the lllayoutBottom layout; it
	 * changes visibility only.
	 */
	public void setBlur() {
		viewPager.setVisibility(View.VISIBLE);
		layoutListview.setVisibility(View.GONE);
		layoutBottomFragment.setVisibility(View.VISIBLE);
		lllayoutBottom.setVisibility(View.GONE);
	}

	/**
	 * ListView widget/ListView onItemClick
	 * 
	 * 方法(方法名)： onItemClick <br>
	 * 参数：void <br>
	 * 返回： 描述 这里用一句话描述这里的方法的用处： Listview的Item点击事件
	 * 
	 * @param arg0
	 * @param arg1
	 * @param arg2
	 * @param arg3
	 * 
	 * 
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	/**
	 * 
	 * 方法(方法名)： commonHandler <br>
	 * 参数：void <br>
	 * 返回： 描述 这里用一句话描述这里的方法的用处： commonHandler
	 */
	private Handler commonHandler = new Handler() {

		/*
		 * (non-Javadoc) 重写方法：handleMessage
		 * 
		 * @param msg
		 * 
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 30000:// 获取数据成功

				// The task sends the detail object with the 30000 code and an error string with
				// the 30001 code.
				insDeta = (InstrumentDetail) msg.obj;
				if (insDeta != null) {
					layoutFragment.setVisibility(View.VISIBLE);
					layoutBottomFragment.setVisibility(View.VISIBLE);
					// setInfo runs before the pages are built, so if it throws, the pager is never
					// filled.
					setInfo();
					initFragment(insDeta);
					List<PricePackage> pricePackages = insDeta
							.getPricePackages();
					ResResFragmentListViewAdapter adapter = new ResResFragmentListViewAdapter(
							getApplicationContext(), pricePackages);
					// The list reads the same price packages that setInfo used for the footer
					// price.
					serveList.setAdapter(adapter);
				} else {
					layoutFragment.setVisibility(View.INVISIBLE);
					layoutBottomFragment.setVisibility(View.INVISIBLE);
					showShortToast("没有仪器详情");
				}
				break;
			case 30001:// 获取数据失败
				String error = (String) msg.obj;
				// A null or empty message falls back to a generic failure toast; any other text is
				// shown as it is.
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

		public void setInfo() {
			// Concatenating with an empty string turns a null name into the text "null" instead of
			// throwing.
			btnName.setText("" + insDeta.getName());
			// Needs at least one price package whose unit price is a number string (in cents, a
			// decimal part such as "1250.5" is allowed): an empty list throws here. A price of 0
			// means "price on request", so the unit label and the buy button are hidden. Any other
			// value is shown with the first package's unit.
			String priStr = insDeta.getPricePackages().get(0).getUnitPrice();
			double price = Double.parseDouble(priStr);
			if (price == 0) {
				tvPrice.setText("价格面议");
				tvPriceUnit.setVisibility(View.GONE);
				buyBtn.setVisibility(View.GONE);
			} else {
				tvPrice.setText("" + CommonUtil.saveDouble(price));
				tvPriceUnit.setText("元/"
						+ insDeta.getPricePackages().get(0).getUnit());
				tvPriceUnit.setVisibility(View.VISIBLE);
				buyBtn.setVisibility(View.VISIBLE);
			}
			// As with the name, a null location is shown as "null".
			tvLocation.setText("" + insDeta.getLocation());
		}

		public void initFragment(InstrumentDetail ins) {
			// Each fragment gets the same detail object before it is added to the adapter.
			resouceResourceFragment = new ResouceResouceFragment();
			resouceResourceFragment.setInsDeta(ins);
			resDetailsFragment = new ResourceDetailsFragment();
			resDetailsFragment.setInsDeta(ins);
			resEvaFragment = new ResouceEvaluateFragment();
			resEvaFragment.setInsDeta(ins);
			// This add order fixes the page indexes used by onClick and onPageSelected.
			fragments.add(resouceResourceFragment);
			fragments.add(resDetailsFragment);
			fragments.add(resEvaFragment);
			viewPager.setAdapter(new ResouceHomeAdapter(
					getSupportFragmentManager(), fragments));
			// Selects the resource page explicitly so that its tab label and indicator are the
			// ones marked.
			viewPager.setCurrentItem(0);
		}
	};

	@SuppressWarnings("unused")
	private void applyBlur() {
		View mainBottom = this.getWindow().getDecorView();
		// Enables and builds the decor view's drawing cache, so getDrawingCache returns a bitmap
		// of the whole current window.
		mainBottom.setDrawingCacheEnabled(true);
		mainBottom.buildDrawingCache(true);
		Bitmap tempBitmap = mainBottom.getDrawingCache();
		int titleheight = getOtherHeight();
		int llHeight = llTitle.getHeight();
		int layoutHeight = layoutListview.getHeight();
		int llBottom = layoutBottomFragment.getHeight();
		// Crops off the top titleheight rows. For example, with a 1920-pixel decor and titleheight
		// 75, the crop starts at y = 75 and keeps 1845 rows.
		Bitmap bodyBitmap = Bitmap.createBitmap(tempBitmap, 0, titleheight,
				tempBitmap.getWidth(), tempBitmap.getHeight() - titleheight);
		Bitmap.createBitmap(tempBitmap, 0, titleheight + llHeight
				+ layoutHeight, tempBitmap.getWidth(), llBottom);

		// The cropped body is blurred into the background of the package list layout.
		blur(bodyBitmap, layoutListview);
	}

	@SuppressLint("NewApi")
	private void blur(Bitmap bkg, View view) {
		long startMs = System.currentTimeMillis();
		float scaleFactor = 8;
		float radius = 20;

		// Works at one eighth of the view's size to make the blur cheaper. For example, a 1080×640
		// view gives a 135×80 overlay. A view measuring under 8 pixels on either side gives a zero
		// dimension, and Bitmap.createBitmap rejects that.
		Bitmap overlay = Bitmap.createBitmap(
				(int) (view.getMeasuredWidth() / scaleFactor),
				(int) (view.getMeasuredHeight() / scaleFactor),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		// Translating by the view's left and top divided by 8, then scaling by 1/8, draws the
		// background shrunk and lined up so that the view's own area lands at the overlay's
		// origin.
		canvas.translate(-view.getLeft() / scaleFactor, -view.getTop()
				/ scaleFactor);
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		Paint paint = new Paint();
		// Bitmap filtering smooths the downscale, so the small image is less jagged before
		// blurring.
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bkg, 0, 0, paint);

		// Radius 20 is applied to the shrunk bitmap, so on screen it acts like a wider blur once
		// stretched back to the view's size.
		overlay = FastBlur.doBlur(overlay, (int) radius, true);
		BitmapDrawable background = new BitmapDrawable(getResources(), overlay);
		// View.setBackground needs API level 16, which is why lint's NewApi check is suppressed on
		// this method.
		view.setBackground(background);

	}

	/**
	 * 获取状态栏和标题栏的总高度
	 * 
	 * @return
	 */
	private int getOtherHeight() {
		Rect frame = new Rect();
		// The visible display frame's top is taken as the status bar height.
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		int contentTop = this.getWindow()
				.findViewById(Window.ID_ANDROID_CONTENT).getTop();
		// The title bar height is the content view's top minus the status bar. The sum returned
		// therefore equals contentTop: for example, with a status bar of 50 and contentTop of 146,
		// it returns 146.
		int titleBarHeight = contentTop - statusBarHeight;
		return statusBarHeight + titleBarHeight;
	}

	/*
	 * (non-Javadoc) 重写方法：onActivityResult
	 * 
	 * @param requestCode
	 * 
	 * @param resultCode
	 * 
	 * @param data
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every activity result to the share helper after the base class has handled it, so
		// results from the Sina share flow reach it.
		UmengShareUtils.sinaShareResult(requestCode, resultCode, data);
	}
}
