/*
 * Lists the reports passed in the starting intent and opens one when it is tapped, downloading it
 * first when no local copy exists. Each report maps to a path in Constants.FOLDER_REPORT named by
 * the MD5 of its file name plus update time, so a report with a new update time gets a new file.
 * The file keeps its own extension, or .jpg when its name has none.
 */
package com.dalralin.android.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.adapter.ReportListviewAdapter;
import com.dalralin.android.client.bean.ReportInfo;
import com.dalralin.android.client.net.Api;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.Constants;
import com.dalralin.android.client.utils.MD5Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 实验报告
 * 
 */
public class LabReportActivity extends BaseActivity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView tvTitle;
	private Button btnBack;
	private ListView listview;
	private ReportListviewAdapter adapter;
	private List<ReportInfo> reportList = new ArrayList<ReportInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_labreport);
		// Replaces the empty list made at the field, so the caller must put a serializable List of
		// ReportInfo under the key report.
		reportList = (List<ReportInfo>) getIntent().getExtras()
				.getSerializable("report");
		init();
	}

	@Override
	protected void onResume() {
		// init runs in onCreate before the first onResume, so adapter is already set here.
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	private void init() {
		tvTitle = (TextView) findViewById(R.id.title_tv_name);
		tvTitle.setText(getResources().getString(R.string.myOrder_report));
		btnBack = (Button) findViewById(R.id.title_btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		listview = (ListView) findViewById(R.id.report_listview);
		adapter = new ReportListviewAdapter(this, reportList);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// 本地文件名为原文件名与更新时间的MD5
		String imgName = "";
		try {
			// If hashing throws, imgName stays empty and the check below forces a download.
			imgName = MD5Utils.md5Digest(reportList.get(position).getFilename() + reportList.get(position).getUpdateTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		String imgPath = "";
		// E.g. report.pdf keeps pdf, a.b.docx keeps docx (the last part after a dot), and a name
		// with no dot gets jpg.
		if (reportList.get(position).getFilename().contains(".")) {
			String[] strTemp = reportList.get(position).getFilename().split("\\.");
			imgPath = Constants.FOLDER_REPORT + imgName + "." + strTemp[strTemp.length - 1];
		} else {
			imgPath = Constants.FOLDER_REPORT + imgName + ".jpg";
		}
		
		// A successful download only refreshes the list and shows a toast; the file opens on a
		// later tap, once it exists locally.
		if (imgName.equals("") || !CommonUtil.fileIsExists(imgPath)) {
			Api.getInstance(LabReportActivity.this.getApplicationContext()).downloadFile(
					reportList.get(position).getDocument(),
					imgPath,
					new RequestCallBack<File>() {
						@Override
						public void onStart() {
							showLoadingDialog();
							super.onStart();
						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							hidenDialog();
							adapter.notifyDataSetChanged();
							showShortToast("\u4e0b\u8f7d\u6210\u529f\uff01");
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							hidenDialog();
							showShortToast("\u4e0b\u8f7d\u5931\u8d25\uff01");
						}
					});
		} else {
			CommonUtil.openFile(new File(imgPath), this);
		}
	}
}
