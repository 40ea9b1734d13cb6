/*
 * Shows a picker panel with close, camera and gallery buttons for choosing a picture. Camera and
 * gallery taps start an activity for result from the BaseActivity given at construction, using
 * REQUSETCODE_COMMITORDER_CAMARE or REQUSETCODE_COMMITORDER_PHOTO, so that activity's result
 * handling receives the picture. Every button tap closes the panel.
 */
package com.dalralin.android.client.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.dalralin.android.client.R;
import com.dalralin.android.client.activity.BaseActivity;
import com.dalralin.android.client.utils.Constants;

import java.io.File;

import org.apache.commons.lang.StringUtils;

public class SelectPictruePopupWindow extends BasePopWindow implements View.OnClickListener {
	
	
	private Button btnClose,btnCamare,btnPhoto;
	private BaseActivity mContext;
	private LayoutInflater inflater;
	private View popView;
	/**
	 * File name for the camera shot; when it is null or empty, no output location is passed to the
	 * camera.
	 */
	private String camperPicName;
	
	
	public SelectPictruePopupWindow(BaseActivity context,String camperPicName) {
		super(context);
		this.mContext = context;
		this.camperPicName = camperPicName;
		this.inflater = LayoutInflater.from(context);
		this.popView = inflater.inflate(R.layout.popupwindow_select_pictrue, null);
		initViews(popView);
		
		this.setContentView(popView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimationFade);
		 ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.color_white));  
		 this.setBackgroundDrawable(dw);
		 
		 
		 // Any touch that reaches popView's own listener closes the panel, and returning false
		 // leaves the event unconsumed.
		 popView.setOnTouchListener(new View.OnTouchListener() {
			 
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					 if (true) {
					  dismiss();  
					 }
					 return false;
					}
			});
	}



	private void initViews(View v) {
		btnClose = (Button) v.findViewById(R.id.rl_btn_selcect_pic_close);
		btnCamare = (Button) v.findViewById(R.id.rl_selcect_pic_camare);
		btnPhoto = (Button) v.findViewById(R.id.rl_selcect_pic_photo);
		btnClose.setOnClickListener(this);
		btnCamare.setOnClickListener(this);
		btnPhoto.setOnClickListener(this);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_btn_selcect_pic_close:
			dismiss();
			break;

		case R.id.rl_selcect_pic_camare:
			// Without mounted external storage, a toast asks the user to check the SD card and no
			// camera is started; the panel closes either way.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				if (!StringUtils.isEmpty(camperPicName)) {
					// The name is appended to FOLDER_IMAGE as is, with no separator added, and
					// that path is handed to the camera as its output file.
					File file = new File(Constants.FOLDER_IMAGE + camperPicName);
					Uri uri = Uri.fromFile(file);

					camera.putExtra("orientation", 0);
					camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				}
				mContext.startActivityForResult(camera, Constants.REQUSETCODE_COMMITORDER_CAMARE);
			} else {
				mContext.showShortToast("请检查SD卡");
			}
			dismiss();
			break;

		case R.id.rl_selcect_pic_photo:
			// Opens a picker over the device's external image store; the chosen item's URI comes
			// back through the activity result.
			Intent pictureHandheld = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			mContext.startActivityForResult(pictureHandheld, Constants.REQUSETCODE_COMMITORDER_PHOTO);
			dismiss();
			break;
		default:
			break;
		}
	}
}
