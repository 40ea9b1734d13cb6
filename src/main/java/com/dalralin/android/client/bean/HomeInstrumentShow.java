/*
 * Pairs an icon resource id with its label for one home tile; both are set once by the
 * constructor, with no setters.
 */
package com.dalralin.android.client.bean;

/**
 * 首页仪器格子: an icon resource and its text.
 */
public class HomeInstrumentShow {

	/**
	 * 图标资源id
	 */
	private int iconRes;
	/**
	 * 描述
	 */
	private String des;

	public HomeInstrumentShow(int iconRes, String des) {
		super();
		this.iconRes = iconRes;
		this.des = des;
	}

	public int getIconRes() {
		return iconRes;
	}

	public String getDes() {
		return des;
	}

	@Override
	public String toString() {
		return "HomeInstrumentShow [iconRes=" + iconRes + ", des=" + des + "]";
	}

}
