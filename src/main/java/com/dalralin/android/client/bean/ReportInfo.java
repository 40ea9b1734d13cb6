package com.dalralin.android.client.bean;

import java.io.Serializable;

/**
 * 检测报告. Filled by Gson, so the field names are the JSON keys; document is the file's url.
 */
public class ReportInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 文件名
	 */
	private String filename;
	/**
	 * 时间
	 */
	private String updateTime;
	/**
	 * 文件地址
	 */
	private String document;

	public String getFilename() {
		return filename;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getDocument() {
		return document;
	}

	@Override
	public String toString() {
		return "ReportInfo [filename=" + filename + ", updateTime=" + updateTime
				+ ", document=" + document + "]";
	}

}
