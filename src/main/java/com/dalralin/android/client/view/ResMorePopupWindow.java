/*
 * Shows a detail panel for one InstrumentDetail with the publisher's avatar, name, location and
 * organization, plus share, favourite and close buttons. The constructor stores the detail, then
 * initViews fills the views and attaches this object as click listener. onClick routes each tap to
 * sharing, to the favourite toggle, or to opening the publisher or organization screens.
 * Favouriting goes through isLogin and then setNetFavorite or setNetUnfavorite, which run a
 * RequestNetTask whose result messages arrive in han. han is where the detail's favourite flag is
 * flipped and the collect icon is swapped after a request.
 */
package com.dalralin.android.client.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.activity.BaseActivity;
import com.dalralin.android.client.activity.ClientLoginActivity;
import com.dalralin.android.client.activity.PublishOrganizationActivity;
import com.dalralin.android.client.activity.PublisherActivity;
import com.dalralin.android.client.bean.BaseResponse;
import com.dalralin.android.client.bean.InstrumentDetail;
import com.dalralin.android.client.bean.UserInfo;
import com.dalralin.android.client.fragment.HomeGoodsTypeFragment;
import com.dalralin.android.client.net.Api;
import com.dalralin.android.client.net.JsonArrayWrapper;
import com.dalralin.android.client.net.asynctask.RequestNetTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.Constants;
import com.dalralin.android.client.utils.SPUtil;
import com.dalralin.android.client.utils.UmengShareUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class ResMorePopupWindow extends BasePopWindow implements
		View.OnClickListener {
	private RelativeLayout rlOrg;
	private ImageView ivOrg;
	private TextView tvOrgName, tvOrgLocatin, tvOrgCompany;
	private BaseActivity context;
	private LayoutInflater inflater;
	private View popView;
	private Button btnClose;
	private InstrumentDetail insDeta;
	/**
	 * Copy of insDeta's flag taken on each collect tap; it only picks which request is sent.
	 */
	private boolean isFavourite;
	private Button btnShare, btnCollect;
	// 处理收藏/取消收藏请求的结果
	private Handler han = new Handler() {
		// Codes pair with those passed in setNetFavorite (30000, 30001) and setNetUnfavorite
		// (30004, 30005). For 30000, msg.obj is a BaseResponse whose code must be 0 to count as
		// favourited. For 30001 and 30005, it is a String shown as is, with a default toast when
		// it is null or empty. 30004 reads no payload.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 30000:
				BaseResponse response = (BaseResponse) msg.obj;
				if (response != null && response.getCode() == 0) {
					showShortToast("收藏成功");
					insDeta.setFavourite(true);
					btnCollect.setBackgroundResource(R.drawable.res_collect);
				} else {
					showShortToast("解析异常");
				}
				break;
			case 30001:
				String str = (String) msg.obj;
				if (str != null && !str.equals("")) {
					showShortToast("" + str);
				} else {
					showShortToast("获取失败！");
				}
				break;
			case 30004:
				showShortToast("取消收藏成功");
				insDeta.setFavourite(false);
				btnCollect.setBackgroundResource(R.drawable.res_uncollect);
				break;
			case 30005:
				String str2 = (String) msg.obj;
				if (str2 != null && !str2.equals("")) {
					showShortToast("" + str2);
				} else {
					showShortToast("取消收藏失败！");
				}
				break;
			default:
				break;
			}
		};
	};

	public ResMorePopupWindow(BaseActivity context, InstrumentDetail insDeta) {
		super(context);
		this.context = context;
		this.insDeta = insDeta;
		this.inflater = LayoutInflater.from(context);
		this.popView = inflater
				.inflate(R.layout.popupwindow_res_more, null);
		// initViews reads the insDeta field rather than its parameter, so the field must be
		// assigned before this call.
		initViews(popView, insDeta);

		this.setContentView(popView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);

		this.setAnimationStyle(R.style.AnimationFade);

		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);

		popView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Acts on finger-up only. A touch whose y within popView is less than popView's
				// top offset closes the window, and returning false leaves the event unconsumed.
				int height = popView.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return false;
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void initViews(View v, InstrumentDetail ins) {
		btnShare = (Button) v.findViewById(R.id.rl_btn_share);

		btnCollect = (Button) v.findViewById(R.id.rl_btn_collect);
		// A null detail shows a toast and returns before any listener is attached, so the panel
		// still shows but ignores taps.
		if (insDeta != null) {
			if (insDeta.isFavourite()) {
				btnCollect.setBackgroundResource(R.drawable.res_collect);
			} else {
				btnCollect.setBackgroundResource(R.drawable.res_uncollect);
			}
		} else {
			showShortToast("详情为空，请重新加载");
			return;
		}

		btnClose = (Button) v.findViewById(R.id.rl_rl_btn_close);
		ivOrg = (ImageView) v.findViewById(R.id.rl_iv_res_org_image);
		setorgImage(ivOrg, ins.getAvatar());
		tvOrgName = (TextView) v.findViewById(R.id.rl_tv_res_org_name);
		tvOrgLocatin = (TextView) v.findViewById(R.id.rl_tv_res_org_location);
		tvOrgCompany = (TextView) v.findViewById(R.id.rl_tv_res_org_company);
		setTextToTv(tvOrgName, tvOrgLocatin, tvOrgCompany, ins);

		btnShare.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		tvOrgCompany.setOnClickListener(this);
		btnCollect.setOnClickListener(this);
		rlOrg = (RelativeLayout) v.findViewById(R.id.rl_res_org_all_2);
		rlOrg.setOnClickListener(this);

	}

	private void setTextToTv(TextView tvName, TextView tvLocation,
			TextView tvCompany, InstrumentDetail ins) {
		tvName.setText(ins.getUserName());
		tvLocation.setText(ins.getLocation());
		tvCompany.setText(ins.getOrgName());
	}

	private void setorgImage(ImageView ivOrgImage, String avatar) {
		// A null avatar skips the download and leaves the image view as laid out.
		if (avatar != null) {
			CommonUtil.downloadIcon2ViewCircle(avatar, ivOrgImage);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_rl_btn_close:
			dismiss();
			break;
		case R.id.rl_btn_share:
			// Example: a goods id of 42 gives Constants.host followed by /api/goods/42/share.
			String url = Constants.host + "/api/goods/" + insDeta.getGoodIds()
					+ "/share";
			String images = insDeta.getImages();
			// The avatar is the fallback image. It is replaced by the first entry of images when
			// that string parses as a non-empty JSON array: images ["a.jpg","b.jpg"] gives a.jpg,
			// while malformed JSON prints the stack trace and keeps the avatar.
			String imageUrl = insDeta.getAvatar();
			if (images!=null) {
				JsonArrayWrapper imagesArray = null;
				try {
					imagesArray = new JsonArrayWrapper(new JSONArray(images));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (imagesArray!=null&&imagesArray.length()>0) {
					imageUrl= imagesArray.getString(0);
				}	
			}
			
			// The subtitle depends only on whether the base type equals
			// HomeGoodsTypeFragment.typeOfInstrument; any other type gets the second label.
			UmengShareUtils.share(
					context,
					"" + insDeta.getName(),
					insDeta.getBaseTypeId() == HomeGoodsTypeFragment.typeOfInstrument ? "共享仪器租赁" : "检测检验服务",
					imageUrl, url);
			break;
		case R.id.rl_btn_collect:

			long goodId = insDeta.getGoodIds();

			// The flag is read from the detail on every tap and flipped only when the server
			// confirms, together with the icon, so a failed call leaves both as they were. When not
			// logged in, nothing is sent and the flag stays.
			isFavourite = insDeta.isFavourite();
			// When it returns false, isLogin has already shown a toast and opened the login screen
			// itself.
			boolean isLogin = isLogin();
			if (isLogin) {
				if (isFavourite) {
					setNetUnfavorite(goodId);
				} else {
					setNetFavorite(goodId);
				}
			}
			break;
		case R.id.rl_res_org_all_2:
			// Both branches dismiss the panel; only a non-null detail also opens the publisher
			// screen, with the detail's fields passed as extras.
			if (insDeta != null) {
				Intent intent = new Intent(context, PublisherActivity.class);
				intent.putExtra("orgId", insDeta.getOrgId());
				intent.putExtra("avatar", insDeta.getAvatar());
				intent.putExtra("userId", insDeta.getUserId());
				intent.putExtra("username", insDeta.getUserName());
				intent.putExtra("location", insDeta.getLocation());
				intent.putExtra("orgName", insDeta.getOrgName());
				context.startActivity(intent);
				dismiss();
			} else {
				dismiss();
			}
			break;
		case R.id.rl_tv_res_org_company:
			// The organization screen opens only for a detail with a non-null organization name;
			// otherwise the panel just closes.
			if (insDeta != null && insDeta.getOrgName() != null) {
				Intent intent = new Intent(context,
						PublishOrganizationActivity.class);
				intent.putExtra("orgId", insDeta.getOrgId());
				intent.putExtra("orgName", insDeta.getOrgName());
				context.startActivity(intent);
				dismiss();
			} else {
				dismiss();
			}
			break;

		default:
			break;
		}

	}

	private void setNetUnfavorite(final long goodId) {

		// Without network only a toast is shown and han gets no message, so the icon and the flag
		// stay unchanged.
		if (CommonUtil.isEnabledNetWork(context)) {

			RequestNetTask.executeTask(context, han,
					30004,
					30005, new RequestNetTask.INet() {

						@Override
						public BaseResponse request() throws Exception {
							return Api.getInstance(context).unFavoriteGoods(
									goodId);
						}
					});

		} else {

			showShortToastNetError();
		}
	}

	public void setNetFavorite(final long goodId) {

		if (CommonUtil.isEnabledNetWork(context)) {

			RequestNetTask.executeTask(context, han,
					30000,
					30001, new RequestNetTask.INet() {

						@Override
						public BaseResponse request() throws Exception {
							// The favourite call takes the id as a string, while unFavoriteGoods
							// takes the long directly.
							return Api.getInstance(context).favoriteGoods(
									goodId + "");
						}
					});

		} else {

			showShortToastNetError();
		}
	}

	private boolean isLogin() {
		// A stored user_info object is the only login test; none of its fields are checked.
		UserInfo userInfo = SPUtil.getInstance(context).getObj("user_info",
				null);
		if (userInfo != null) {
			return true;
		} else {
			showShortToast("请先登录！");
			Intent intent = new Intent(context, ClientLoginActivity.class);
			// The comefrom extra names MainSlideActivity as the caller, whatever screen shows this
			// panel.
			intent.putExtra("comefrom", "MainSlideActivity");
			context.startActivity(intent);
			return false;
		}
	}
}
