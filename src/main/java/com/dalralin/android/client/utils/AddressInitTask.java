/*
 * Builds the region tree off the main thread in doInBackground. Then onPostExecute, on the UI
 * thread, turns the three starting codes into list positions and shows the dialog. The index
 * fields hold the live selection: clicking a province resets city and county to 0, clicking a city
 * resets county to 0, and the county list only records the click. sendResult reads the indexes
 * when the dialog is confirmed, and each list is refilled through fill.
 */
package com.dalralin.android.client.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.bean.AddressInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择所在地区：读取assets/regions.txt中的行政区划（GB/T 2260代码），弹出省/市/区县三列选择框，
 * 初始选中execute传入的三个代码；点确定后向handler发送 what=1000、obj=AddressInfo 的消息。
 */
public class AddressInitTask extends
		AsyncTask<String, Void, List<AddressInitTask.Region>> {

	/**
	 * 一个行政区：代码、名称和下级行政区
	 */
	static class Region {
		String id;
		String name;
		List<Region> children = new ArrayList<Region>();

		Region(String id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	private Activity activity;
	private Handler handler;
	private String provinceId;
	private String cityId;
	private String countyId;

	private List<Region> provinces;
	/**
	 * Positions in provinces, in the chosen province's children and in the chosen city's children.
	 * currentCity and sendResult index with them, so each must point at an existing row.
	 */
	private int provinceIndex;
	private int cityIndex;
	private int countyIndex;
	private ListView lvCity;
	private ListView lvCounty;
	private ArrayAdapter<String> cityAdapter;
	private ArrayAdapter<String> countyAdapter;

	public AddressInitTask(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * params: provinceId, cityId, countyId of the starting selection.
	 */
	@Override
	protected List<Region> doInBackground(String... params) {
		// The codes are stored here and read in onPostExecute. Fewer than three params throw
		// ArrayIndexOutOfBoundsException.
		provinceId = params[0];
		cityId = params[1];
		countyId = params[2];
		// 每行"代码 名称"；xx0000为省，xxxx00为市，其余为区县，上级由代码前缀得出
		List<Region> result = new ArrayList<Region>();
		// Every region is put in the map by code so later lines can find their parent, e.g. 123456
		// goes under 123400 and 123400 under 120000. A parent's line must therefore come before
		// its children's.
		Map<String, Region> regions = new HashMap<String, Region>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					activity.getAssets().open("regions.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// The limit of 2 keeps a name with spaces whole. A blank line, or a code without a
				// name, gives one field and is skipped.
				String[] fields = line.trim().split("\\s+", 2);
				if (fields.length < 2) {
					continue;
				}
				Region region = new Region(fields[0], fields[1]);
				regions.put(region.id, region);
				if (region.id.endsWith("0000")) {
					result.add(region);
				} else if (region.id.endsWith("00")) {
					regions.get(region.id.substring(0, 2) + "0000").children
							.add(region);
				} else {
					regions.get(region.id.substring(0, 4) + "00").children
							.add(region);
				}
			}
			reader.close();
		} catch (IOException e) {
			// After an IOException the provinces read so far are returned.
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(List<Region> result) {
		provinces = result;
		provinceIndex = indexOf(provinces, provinceId);
		// cityIndex depends on provinceIndex, and countyIndex on both, so these three lines must
		// run in this order.
		cityIndex = indexOf(provinces.get(provinceIndex).children, cityId);
		countyIndex = indexOf(currentCity().children, countyId);

		View view = LayoutInflater.from(activity).inflate(
				R.layout.dialog_address_picker, null);
		ListView lvProvince = (ListView) view
				.findViewById(R.id.address_picker_lv_province);
		lvCity = (ListView) view.findViewById(R.id.address_picker_lv_city);
		lvCounty = (ListView) view.findViewById(R.id.address_picker_lv_county);
		ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_activated_1,
				new ArrayList<String>());
		cityAdapter = new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_activated_1,
				new ArrayList<String>());
		countyAdapter = new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_activated_1,
				new ArrayList<String>());
		// The adapters start empty. fill puts in the names, and the click listeners below reuse
		// it.
		lvProvince.setAdapter(provinceAdapter);
		lvCity.setAdapter(cityAdapter);
		lvCounty.setAdapter(countyAdapter);
		fill(lvProvince, provinceAdapter, provinces, provinceIndex);
		fill(lvCity, cityAdapter, provinces.get(provinceIndex).children, cityIndex);
		fill(lvCounty, countyAdapter, currentCity().children, countyIndex);

		lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				provinceIndex = position;
				// A new province resets city and county to their first entries, matching the 0
				// passed to fill.
				cityIndex = 0;
				countyIndex = 0;
				fill(lvCity, cityAdapter, provinces.get(provinceIndex).children, 0);
				fill(lvCounty, countyAdapter, currentCity().children, 0);
			}
		});
		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				cityIndex = position;
				countyIndex = 0;
				fill(lvCounty, countyAdapter, currentCity().children, 0);
			}
		});
		lvCounty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				countyIndex = position;
			}
		});

		// 取消 only dismisses the dialog; no message is sent.
		new AlertDialog.Builder(activity).setTitle("选择所在地区").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The indexes are read when 确定 is pressed, so the last clicks decide the
						// result.
						sendResult();
					}
				}).setNegativeButton("取消", null).show();
	}

	private Region currentCity() {
		return provinces.get(provinceIndex).children.get(cityIndex);
	}

	/**
	 * 把选中的省市区（代码和名称）发给handler
	 */
	private void sendResult() {
		Region province = provinces.get(provinceIndex);
		Region city = currentCity();
		Region county = city.children.get(countyIndex);
		AddressInfo info = new AddressInfo();
		info.setProvinceId(province.id);
		info.setCityId(city.id);
		info.setCountyId(county.id);
		info.setProvince(province.name);
		info.setCity(city.name);
		info.setCounty(county.name);
		Message msg = new Message();
		// The receiving handler must look for what 1000 and cast obj to AddressInfo.
		msg.what = 1000;
		msg.obj = info;
		handler.sendMessage(msg);
	}

	private void fill(ListView listView, ArrayAdapter<String> adapter,
			List<Region> regions, int checked) {
		adapter.clear();
		for (Region region : regions) {
			adapter.add(region.name);
		}
		// setItemChecked marks the chosen row and setSelection scrolls it into view.
		listView.setItemChecked(checked, true);
		listView.setSelection(checked);
	}

	/**
	 * Position of the region with this code, or 0 when it is not in the list.
	 */
	private int indexOf(List<Region> regions, String id) {
		for (int i = 0; i < regions.size(); i++) {
			if (regions.get(i).id.equals(id)) {
				return i;
			}
		}
		return 0;
	}
}
