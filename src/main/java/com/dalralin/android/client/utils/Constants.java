package com.dalralin.android.client.utils;

import android.os.Environment;

/**
 * 常量
 */
public class Constants {
	/** Server root; every API, upload, download and web page URL starts with it (no trailing "/"). */
	public static final String host = "http://127.0.0.1:18080/elab";

	/** Response code meaning the session is missing or has expired. */
	public static final int sessionTimeOutCode = 1000;

	/** 修改头像上传地址 */
	public static final String urlAlterAvatar = host + "/api/upload/avatar";
	/** 实名认证图片上传地址 */
	public static final String urlAuthentication = host + "/api/upload/identity";
	/** 留言图片上传地址 */
	public static final String urlLeaveImage = host + "/api/upload/message";
	/** 使用帮助页面 */
	public static final String urlHelper = host + "/help";

	/** Camera output and cached images; ends with a separator. */
	public static final String FOLDER_IMAGE = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/elab/image/";
	/** Downloaded lab reports; ends with a separator. */
	public static final String FOLDER_REPORT = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/elab/report/";

	// Request codes must fit in the low 16 bits (FragmentActivity), PHOTO + 2000 included.
	/** 选择收货地址 */
	public static final int REQUSETCODE_COMMITORDER_ADDRESS = 1001;
	/** 选择优惠券 */
	public static final int REQUSETCODE_COMMITORDER_COUPONS = 1002;
	/** 从相册选择图片 */
	public static final int REQUSETCODE_COMMITORDER_PHOTO = 1003;
	/** 拍照 */
	public static final int REQUSETCODE_COMMITORDER_CAMARE = 1004;
}
