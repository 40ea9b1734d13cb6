/*
 * Turns each GoodTypeInfo in riList into a view inflated from item_resource_home_instrument that
 * shows that type's name. A ViewHolder built on first inflation is stored in the view's tag, so a
 * recycled view skips the findViewById lookups.
 */
package com.dalralin.android.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.bean.GoodTypeInfo;

import java.util.List;

public class FragmentHomeInstrumentAdapter extends BaseAdapter {

	
	private LayoutInflater  inflater;  
	private Context context;
	/**
	 * Held by reference and read on every getCount and getView call, so it must not be null.
	 */
	private List<GoodTypeInfo> riList;

    public FragmentHomeInstrumentAdapter(Context context, List<GoodTypeInfo> riList){
        this.inflater = LayoutInflater.from(context);  
        this.context = context;  
        this.riList = riList ;
    }
    
	@Override
	public int getCount() {	
		return riList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the GoodTypeInfo itself for this index.
		return riList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder = null;
		 // Only a freshly inflated view gets a new holder; a recycled one already carries its
		 // holder in the tag.
		 if(convertView == null){
			convertView = inflater.inflate(R.layout.item_resource_home_instrument, null);
			holder = new ViewHolder(convertView);
	        convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		//获取返回信息
		GoodTypeInfo resource = riList.get(position);
		holder.setBuild(resource);
		return convertView;
	}
	
	 class ViewHolder {	  		
		  ImageView pictureIv;
		  TextView nameTv;
		  
		  public ViewHolder(View view){
			  pictureIv  = (ImageView)view.findViewById(R.id.rl_resource_item_iv);
			  nameTv = (TextView)view.findViewById(R.id.rl_resource_item_tv);
		  }
		  
		  /**
		   * Sets only the name text from the item; nothing else in the view changes from one item
		   * to the next.
		   */
		  public void setBuild(GoodTypeInfo resource){
			  nameTv.setText(resource.getName());
		  }
	   }

}
