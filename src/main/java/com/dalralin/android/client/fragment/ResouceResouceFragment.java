/*
 * Parses the instrument's image list into URLs and builds one ImageView page and one indicator dot
 * per URL. It keeps the dots in step with the pager. onCreateView runs getData, then initView,
 * then initData only when URLs were found. initData needs the pager and adapter that initView
 * creates. The adapter holds the views and bitUrls lists themselves, so it sees what getData and
 * initData later put in them. The han Handler moves the pager one page per message, and run posts
 * such a message every two seconds while pages exist.
 */
package com.dalralin.android.client.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.adapter.HomeAdViewPagerAdapter;
import com.dalralin.android.client.adapter.ResResFragmentListViewAdapter;
import com.dalralin.android.client.bean.InstrumentDetail;
import com.dalralin.android.client.net.JsonArrayWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows an instrument's images as ViewPager pages, with one indicator dot per image and the
 * instrument's score. setInsDeta is called before the view is created; when the system re-creates
 * the fragment insDeta is null, and the view shows no images and no score.
 */
public class ResouceResouceFragment extends BaseFragment implements Runnable,
		View.OnClickListener, ViewPager.OnPageChangeListener {


	private InstrumentDetail insDeta;

	/**
	 * One dot per image URL; the disabled dot marks the page on screen, and the others stay
	 * enabled.
	 */
	private ImageView[] points;

	/**
	 * Index of the dot now disabled; setCurDot enables it again before it disables the new one.
	 */
	private int currentIndex;

	private HomeAdViewPagerAdapter homeAdViewPagerAdapter;

	private ViewPager mVp;

	private ArrayList<View> views = new ArrayList<View>();

	/**
	 * Page the auto-advance handler last moved to; only the handler changes it, so swipes and dot
	 * taps leave it as it was.
	 */
	private int currentItem;

	private TextView tvScroe;

	/**
	 * Message code for the auto-advance step; as a final constant it can be a case label in the
	 * handler's switch.
	 */
	private final int handlerWhatSwitchNextAd = 0;

	List<String> bitUrls = new ArrayList<String>();

	private ResResFragmentListViewAdapter adapter;

	public InstrumentDetail getInsDeta() {
		return insDeta;
	}

	public void setInsDeta(InstrumentDetail insDeta) {
		this.insDeta = insDeta;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_resouce_resouce, null);
		getData();
		initView(view);
		if (bitUrls != null && bitUrls.size() != 0) {
			initData(view);
		} else {
			showShortToast("用户未上传图片");
		}
		return view;
	}

	private void getData() {
		String url = insDeta != null ? insDeta.getImages() : null;

		// Cleared first so that a second onCreateView for this fragment does not add the URLs
		// again; initData clears views for the same reason.
		bitUrls.clear();

		if (TextUtils.isEmpty(url)) {
			System.out.println("仪器详情的仪器头像图片为空");
		} else {
			try {
				// getImages holds a JSON array and each element is read as a URL string; a parse
				// error is only printed, leaving bitUrls empty or with the elements read before
				// the failure.
				JsonArrayWrapper arrayWra = new JsonArrayWrapper(new JSONArray(
						url));
				if (arrayWra != null) {
					if (arrayWra.length() > 0) {
						for (int i = 0; i < arrayWra.length(); i++) {
							bitUrls.add(arrayWra.getString(i));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void initData(View view) {
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mParams.gravity = Gravity.CENTER;
		views.clear();
		for (int i = 0; i < bitUrls.size(); i++) {
			ImageView iv = new ImageView(getActivity());
			iv.setLayoutParams(mParams);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			views.add(iv);
		}
		mVp.setAdapter(homeAdViewPagerAdapter);

		initPoints(view);
	}

	private void initPoints(View view) {
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll);
		LayoutInflater inflater = LayoutInflater.from(getActivity());

		// Dot i is read back below as child i of the container, so the dots must be the only
		// children of R.id.ll.
		for (int i = 0; i < bitUrls.size(); i++) {
			linearLayout
					.addView((ImageView) inflater.inflate(
							R.layout.view_points, null));
		}

		points = new ImageView[bitUrls.size()];

		for (int i = 0; i < bitUrls.size(); i++) {

			points[i] = (ImageView) linearLayout.getChildAt(i);
			points[i].setEnabled(true);
			// Each dot's tag holds its index. onPageSelected also calls setCurDot for the new
			// page, and the later of the two calls returns early because currentIndex already
			// equals the position.
			points[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					setCurView(position);
					setCurDot(position);
				}
			});
			points[i].setTag(i);
		}
		// initData runs only when there is at least one URL, so points[0] exists here.
		currentIndex = 0;
		points[currentIndex].setEnabled(false);
	}

	protected void setCurView(int position) {
		if (position < 0 || position >= bitUrls.size()) {
			return;
		}
		mVp.setCurrentItem(position);
	}

	protected void setCurDot(int position) {
		// Ignores positions outside the dots and a repeat of the current one. With three dots,
		// currentIndex 0 and position 2, dot 2 is disabled, dot 0 is enabled and currentIndex
		// becomes 2.
		if (position < 0 || position > bitUrls.size() - 1
				|| currentIndex == position) {
			return;
		}
		points[position].setEnabled(false);
		points[currentIndex].setEnabled(true);
		currentIndex = position;
	}

	private void initView(View v) {
		mVp = (ViewPager) v.findViewById(R.id.rl_instrument_details_vp);
		tvScroe = (TextView) v.findViewById(R.id.rl_tv_instrument_details_scroe);
		if (insDeta != null) {
			// The score is shown with 分 written right after it.
			tvScroe.setText(insDeta.getScore() + "分");
		}

		homeAdViewPagerAdapter = new HomeAdViewPagerAdapter(views,
				bitUrls);
		mVp.setOnPageChangeListener(this);
	}

	@SuppressLint("HandlerLeak")
	Handler han = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case handlerWhatSwitchNextAd:
				// Wraps to the first page: with three pages, currentItem 2 steps to 3 and is reset
				// to 0.
				currentItem++;
				if (currentItem >= views.size()) {
					currentItem = 0;
				}
				mVp.setCurrentItem(currentItem, true);
				break;
			}
		}
	};

	@Override
	public void run() {
		while (true) {
			if (views != null) {
				if (views.size() > 0) {
					// The sleep blocks whichever thread calls run; the page change itself happens
					// in han's handleMessage.
					SystemClock.sleep(2000);
					han.sendEmptyMessage(handlerWhatSwitchNextAd);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		setCurDot(position);
	}

}
