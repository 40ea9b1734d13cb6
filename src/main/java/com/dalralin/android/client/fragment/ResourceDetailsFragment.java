/*
 * Fills one of two detail layouts from the InstrumentDetail that setInsDeta gives before the view
 * is created. onCreateView picks the layout, and the matching init method binds its TextViews by
 * id and then writes each field. Text fields are trimmed and shown, and null shows as empty text.
 * An empty or null description hides its section instead. In the instrument layout, the specs map
 * feeds a ListView through InstrumentResSpecsAdapter.
 */
package com.dalralin.android.client.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.adapter.InstrumentResSpecsAdapter;
import com.dalralin.android.client.bean.InstrumentDetail;
import com.dalralin.android.client.utils.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class ResourceDetailsFragment extends BaseFragment {

	private InstrumentDetail insDeta;

	/**
	 * Root of whichever layout onCreateView inflated last.
	 */
	private View view;

	private TextView tvModel;
	private TextView tvMaker;
	private TextView tvUseFiele;
	/**
	 * Bound in both layouts, to a different id in each, so it points into the layout inflated
	 * last.
	 */
	private TextView tvDescription;
	private TextView tvCharacteristic;
	private TextView tvType;

	private TextView tvFeature;
	private TextView tvStandard;
	private TextView tvServeField;
	private TextView tvDevice;
	private TextView tvSerType;
	private TextView tvSerKeyWord;
	private TextView tvSerCycle;
	private TextView tvSerSample;

	private ListView lvTechIndic;

	private InstrumentResSpecsAdapter adapter;

	public InstrumentDetail getInsDeta() {
		return insDeta;
	}

	public void setInsDeta(InstrumentDetail insDeta) {
		this.insDeta = insDeta;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Base type 102 selects the service layout, and every other value selects the instrument
		// layout. insDeta is null when the system re-created the fragment; the instrument layout
		// then says the details are empty.
		if (insDeta != null && insDeta.getBaseTypeId() == HomeGoodsTypeFragment.typeOfServer) {
			view = inflater.inflate(
					R.layout.fragment_resource_service_details, null);
			initServiceView(view);
		} else {
			view = inflater.inflate(R.layout.fragment_resource_details, null);
			initInstrumentView(view);
		}

		return view;
	}

	private void initInstrumentView(View rootView) {
		tvModel = (TextView) rootView.findViewById(R.id.rl_tv_model);
		tvMaker = (TextView) rootView.findViewById(R.id.rl_tv_maker);
		tvUseFiele = (TextView) rootView.findViewById(R.id.rl_tv_useField);
		tvDescription = (TextView) rootView.findViewById(R.id.rl_tv_description);
		tvCharacteristic = (TextView) rootView
				.findViewById(R.id.rl_tv_characteristic);
		lvTechIndic = (ListView) rootView
				.findViewById(R.id.rl_lv_technical_indicators);
		tvType = (TextView) rootView.findViewById(R.id.rl_tv_type);

		if (insDeta != null) {
			String type = insDeta.getType();
			if (type != null) {
				tvType.setText("" + type.trim());
			} else {
				tvType.setText("");
			}

			String model = insDeta.getModel();
			if (model != null) {
				tvModel.setText("" + model.trim());
			} else {
				tvModel.setText("");
			}

			String maker = insDeta.getMaker();
			if (maker != null) {
				tvMaker.setText("" + maker.trim());
			} else {
				tvMaker.setText("");
			}

			String useField = insDeta.getUseField();
			if (useField != null) {
				tvUseFiele.setText("" + useField.trim());
			} else {
				tvUseFiele.setText("");
			}

			String description = insDeta.getDescription();
			// TextUtils.isEmpty is true for null and for an empty string; a description of only
			// spaces passes and shows as blank text after trim.
			if (!TextUtils.isEmpty(description)) {
				tvDescription.setText("" + description.trim());
			} else {
				// Hides the whole description block rather than leaving an empty text under its
				// heading.
				rootView.findViewById(R.id.rl_description).setVisibility(View.GONE);
			}

			// The instrument layout shows the feature text in its characteristic field.
			if (insDeta.getFeature() == null) {
				tvCharacteristic.setText("");
			} else {
				tvCharacteristic.setText("" + insDeta.getFeature().trim());
			}

			Map<String, String> specsMap = insDeta.getSpecs();
			if (specsMap != null && specsMap.size() != 0) {
				adapter = new InstrumentResSpecsAdapter(activity, specsMap);
				lvTechIndic.setAdapter(adapter);
				// The height call runs only for a real specs map; the placeholder branch below
				// skips it.
				CommonUtil.setListViewHeightBasedOnChildren(lvTechIndic);
			}else {
				// With no specs, a map holding one pair of empty key and empty value is passed
				// instead of an empty map.
				Map<String, String> map = new HashMap<String, String>();
				map.put("", "");
				adapter = new InstrumentResSpecsAdapter(activity, map);
				lvTechIndic.setAdapter(adapter);
			}
			
		} else {
			// Reached when the fragment was re-created without setInsDeta; the bound views keep
			// their layout text.
			showShortToast("详情为空");
		}
	}

	private void initServiceView(View rootView) {
		tvFeature = (TextView) rootView.findViewById(R.id.rl_tv_feature);
		tvStandard = (TextView) rootView.findViewById(R.id.rl_tv_standard);
		tvServeField = (TextView) rootView.findViewById(R.id.rl_tv_serveField);
		tvDevice = (TextView) rootView.findViewById(R.id.rl_tv_device);
		// Reuses the tvDescription field, here bound to the service layout's own description id.
		tvDescription = (TextView) rootView.findViewById(R.id.rl_tv_ser_description);
		tvSerType = (TextView) rootView.findViewById(R.id.rl_tv_type_service);
		tvSerKeyWord = (TextView) rootView.findViewById(R.id.rl_tv_ser_keyword);
		tvSerCycle = (TextView) rootView.findViewById(R.id.rl_tv_cycle);
		tvSerSample = (TextView) rootView.findViewById(R.id.rl_tv_ser_sample_need);

		if (insDeta != null) {
			String feature = insDeta.getFeature();
			if (feature == null) {
				tvFeature.setText("");
			} else {
				tvFeature.setText("" + feature.trim());
			}

			String standard = insDeta.getStandard();
			if (standard != null) {
				tvStandard.setText("" + standard.trim());
			} else {
				tvStandard.setText("");
			}

			String serveField = insDeta.getServeField();
			if (serveField != null) {
				tvServeField.setText("" + serveField.trim());
			} else {
				tvServeField.setText("");
			}

			String device = insDeta.getDevice();
			if (device != null) {
				tvDevice.setText("" + device.trim());
			} else {
				tvDevice.setText("");
			}

			String description = insDeta.getDescription();
			if (!TextUtils.isEmpty(description)) {
				tvDescription.setText("" + description.trim());
			} else {
				tvDescription.setText("");
				// An empty description hides both its text and its label, so no bare heading is
				// left.
				tvDescription.setVisibility(View.GONE);
				rootView.findViewById(R.id.rl_tv_description_name).setVisibility(View.GONE);
			}

			String type = insDeta.getType();
			if (type != null) {
				tvSerType.setText("" + type.trim());
			} else {
				tvSerType.setText("");
			}

			String keyword = insDeta.getKeyword();
			if (keyword != null) {
				tvSerKeyWord.setText("" + keyword.trim());
			} else {
				tvSerKeyWord.setText("");
			}

			String period = insDeta.getPeriod();
			if (period != null) {
				// The service period is shown in the cycle field.
				tvSerCycle.setText("" + period.trim());
			} else {
				tvSerCycle.setText("");
			}

			String sample = insDeta.getSampleNeed();
			if (sample != null) {
				// The sample requirement is shown in its own field, trimmed like the others.
				tvSerSample.setText("" + sample.trim());
			} else {
				tvSerSample.setText("");
			}

		} else {
			showShortToast("详情为空");
		}
	}
}
