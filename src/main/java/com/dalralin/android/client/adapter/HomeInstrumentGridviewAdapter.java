/*
 * Builds the home grid of instrument entries from two parallel resource arrays, icons and
 * descriptions. Entry i of each array is paired into one HomeInstrumentShow at construction time.
 * getView recycles the cell view but looks up its image and text views on every call, then fills
 * them from the item at that position.
 */
package com.dalralin.android.client.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.bean.HomeInstrumentShow;

import java.util.LinkedList;
import java.util.List;

/**
 * 首页器械gridview
 * 
 */
public class HomeInstrumentGridviewAdapter extends BaseAdapter {

	/**
	 * Start empty and are replaced by the resource arrays in init.
	 */
	private int [] instrumentIcon = {};
	private String [] instrumentDes = {};
	private List<HomeInstrumentShow> homeInstrumentShows = new LinkedList<HomeInstrumentShow>();
	private Context context;
	public HomeInstrumentGridviewAdapter(Context context) {
		super();
		this.context = context;
		init();
	}
	
	private void init(){		
		//初始化数据
		Resources res = context.getResources();
		// These integers are later passed to setImageResource, so each must be a drawable resource
		// id.
		instrumentIcon = res.getIntArray(R.array.instrument_icon);
		instrumentDes = res.getStringArray(R.array.instrument_des);
		
		// The icon array's length decides the item count. The description array must be at least
		// as long, or the loop throws ArrayIndexOutOfBoundsException; any extra descriptions are
		// ignored.
		for (int i = 0; i < instrumentIcon.length; i++) {
			homeInstrumentShows.add(new HomeInstrumentShow(instrumentIcon[i], instrumentDes[i]));
		}
	}
	@Override
	public int getCount() {
		return homeInstrumentShows.size();
	}

	@Override
	public Object getItem(int position) {
		return homeInstrumentShows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing cell is inflated; a recycled one is reused as is, with no holder, so
		// findViewById runs every time.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.home_instrument_gridview_item, null);
		}
		
		// These locals shadow the fields of the same name.
		ImageView instrumentIcon = (ImageView) convertView.findViewById(R.id.iv_instrument_icon) ;
		TextView instrumentDes = (TextView) convertView.findViewById(R.id.tv_instrument_des);
		instrumentIcon.setImageResource(homeInstrumentShows.get(position).getIconRes());
		instrumentDes.setText(homeInstrumentShows.get(position).getDes());
		return convertView;
	}
	public static void main(String[] args) {
		
	}
}
