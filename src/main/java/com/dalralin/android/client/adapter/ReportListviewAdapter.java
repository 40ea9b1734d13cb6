/*
 * Shows a list of ReportInfo entries, each row giving file name, update time, a type icon chosen
 * from the file extension and a background that marks whether the file is already stored locally.
 * getView inflates or recycles a row. Its ViewHolder runs findId once per new row and setData on
 * every bind. The stored check looks for a file under Constants.FOLDER_REPORT named by an MD5
 * digest of name plus update time, with the same extension.
 */
package com.dalralin.android.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.bean.ReportInfo;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.Constants;
import com.dalralin.android.client.utils.MD5Utils;

import java.util.ArrayList;
import java.util.List;

public class ReportListviewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ReportInfo> reportList = new ArrayList<ReportInfo>();
	private Context mContext;

	public ReportListviewAdapter(Context context, List<ReportInfo> reportList) {
		this.mContext = context;
		this.reportList = reportList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (reportList.size() != 0) {

			return reportList.size();
		} else {

			return 0;
		}

	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ReportInfo, so callers must index reportList to get
		// the entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ReportInfo itemData = reportList.get(position);

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.adapter_reportlistviewitem,
					null);

			viewHolder.findId(convertView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.setData(itemData);

		return convertView;
	}

	class ViewHolder {

		/**
		 * ivFlag is a TextView used only for its background icon.
		 */
		private TextView tvName, tvDate, tvFlag,ivFlag;

		private void findId(View view) {

			tvName = (TextView) view.findViewById(R.id.reportitem_tv_filename);
			tvDate = (TextView) view.findViewById(R.id.reportitem_tv_date);
			tvFlag = (TextView) view.findViewById(R.id.reportitem_tv_flag);
			ivFlag = (TextView) view.findViewById(R.id.reportitem_iv_flag);
		}

		private void setData(ReportInfo itemData) {

			tvName.setText(itemData.getFilename() + "");
			tvDate.setText(itemData.getUpdateTime() + "");
			// "jpg" stays when the name has no dot, and is then also the extension used for the
			// local file path.
			String strFlag = "jpg";
			if (itemData.getFilename().contains(".")) {

				// Splits on a literal dot and keeps the last piece, so "q3.report.docx" gives
				// "docx".
				String[] strTemp = itemData.getFilename().split("\\.");

				strFlag = strTemp[strTemp.length - 1];

				// Substring tests in this order: "docx" contains "do" and gets the word icon,
				// "pdf" the pdf icon, "txt" the text icon, "xlsx" the excel icon, and anything
				// else, such as "png", the image icon.
				if (strFlag.contains("do")) {
					ivFlag.setBackgroundResource(R.drawable.icon_word);
				} else if (strFlag.contains("pd")) {
					ivFlag.setBackgroundResource(R.drawable.icon_pdf);
				} else if (strFlag.contains("txt")) {
					ivFlag.setBackgroundResource(R.drawable.icon_txt);
				} else if (strFlag.contains("xl")) {
					ivFlag.setBackgroundResource(R.drawable.icon_excel);
				} else {
					ivFlag.setBackgroundResource(R.drawable.icon_image);
				}

			} else {

				ivFlag.setBackgroundResource(R.drawable.icon_image);
			}
			
			// If the digest throws, the name stays empty and the row is shown as not downloaded.
			String fileName = "";
			try{
				fileName = MD5Utils.md5Digest(itemData.getFilename() + itemData.getUpdateTime());
			}catch(Exception ex){
					ex.printStackTrace();
			}
			// For "a.pdf" this checks FOLDER_REPORT + md5("a.pdf" + updateTime) + ".pdf"; a
			// missing file gives the download selector, an existing one the done background.
			if(fileName.equals("") || !CommonUtil.fileIsExists(Constants.FOLDER_REPORT + fileName + "."  + strFlag)){

				tvFlag.setBackgroundResource(R.drawable.btn_down_selector);
				
				
			}else{

				tvFlag.setBackgroundResource(R.drawable.btn_down_ok);
				
			}
			

		}
	}

}
