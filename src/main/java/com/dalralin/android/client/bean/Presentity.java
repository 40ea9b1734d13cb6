/*
 * Holds one user's id, avatar URI, name, company, site and a publishcountent string as
 * Serializable data. It has no getters or setters, so outside code can set the fields only through
 * the six-argument constructor.
 */
package com.dalralin.android.client.bean;

import java.io.Serializable;

public class Presentity implements Serializable {
	/**
	 * 用户信息
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 用户Id
	 */
	private String id;
	/**
	 * 头像
	 */
	private String headBitmapUri;
	/**
	 * 姓名
	 */
	private String name;
	/**
	 * 公司
	 */
	private String company;
	/**
	 * 地址
	 */
	private String site;
	
	private String publishcountent;
	
	public Presentity() {
		super();
	}
	
	/**
	 * Arguments are stored into id, headBitmapUri, name, company, site and publishcountent, in
	 * that order.
	 */
	public Presentity(String id, String headBitmapUri, String name,
			String company, String site, String publishcountent) {
		super();
		this.id = id;
		this.headBitmapUri = headBitmapUri;
		this.name = name;
		this.company = company;
		this.site = site;
		this.publishcountent = publishcountent;
	}
	
	
}
