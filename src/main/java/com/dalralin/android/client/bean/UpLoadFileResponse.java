package com.dalralin.android.client.bean;

/**
 * Reply to a file upload; payLoad is the url of the stored file.
 */
public class UpLoadFileResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	/**
	 * 文件地址
	 */
	private String payLoad;

	public String getPayLoad() {
		return payLoad;
	}

	public void setPayLoad(String payLoad) {
		this.payLoad = payLoad;
	}

	@Override
	public String toString() {
		return "UpLoadFileResponse [payLoad=" + payLoad + "]";
	}

}
