/*
 * Stores the details of one instrument listing as Serializable data: publisher icon, image,
 * company and name, then the instrument's name, site, score, univalence, photo URI, model,
 * manufacturer, date, synopsis, fields, technical parameters, repair record and usescope. Apart
 * from the int iconId, every value is kept as a String. Numbers such as score therefore arrive
 * unparsed, and callers convert them. An object is filled either all at once through the
 * seventeen-argument constructor, or through the no-argument constructor followed by the setters.
 * Every getter simply returns the field that its setter last stored.
 */
package com.dalralin.android.client.bean;

import java.io.Serializable;

public class InstrumentParameter  implements Serializable{
	/**
	 * 仪器参数实体类
	 */	
		private static final long serialVersionUID = 1L;
		/** 
		 * 头像id
		 */
		private int iconId;
		/** 
		 * 头像位图
		 */
		private String promulgatorBitmap;
		/** 
		 * 公司名
		 */
		private String promulgatorCompany;
		/** 
		 * 作者名
		 */
		private String promulgatorName;
		/** 
		 * 器械名称
		 */
		private String instrumentName;
		/** 
		 * 产地
		 */
		private String site;
		/** 
		 * 评分
		 */
		private String score;
		/** 
		 * 价格
		 */
		private String univalence;
		/** 
		 * 器械照片
		 */
		private String bitmapUri;
		/** 
		 * 型号
		 */
		private String model;
		/** 
		 * 生产商
		 */
		private String manufacturer;
		/** 
		 * 投入使用时间
		 */
		private String date;
		/** 
		 * 简介
		 */
		private String synopsis;
		/** 
		 * 用途 
		 */
		private String fields;
		/** 
		 * 器械技术参数
		 */
		private String technicalParameters;
		/** 
		 * 维修记录
		 */
		private String repair;
		/** 
		 * 器械使用领域
		 */
		private String usescope;
		/**
		 * Arguments map one-to-one onto the fields in declaration order. Sixteen of them are
		 * Strings next to each other, so swapping two of them still compiles, and callers must
		 * keep the exact order.
		 */
		public InstrumentParameter( int iconId,String promulgatorBitmap, String promulgatorCompany,
				String promulgatorName, String instrumentName, String site,
				String score, String univalence, String bitmapUri, String model,
				String manufacturer, String date, String synopsis,
				String fields, String technicalParameters, String repair,
				String usescope) {
			super();
			this.iconId = iconId;
			this.promulgatorBitmap = promulgatorBitmap;
			this.promulgatorCompany = promulgatorCompany;
			this.promulgatorName = promulgatorName;
			this.instrumentName = instrumentName;
			this.site = site;
			this.score = score;
			this.univalence = univalence;
			this.bitmapUri = bitmapUri;
			this.model = model;
			this.manufacturer = manufacturer;
			this.date = date;
			this.synopsis = synopsis;
			this.fields = fields;
			this.technicalParameters = technicalParameters;
			this.repair = repair;
			this.usescope = usescope;
		}
		/**
		 * Leaves iconId at 0 and every String field at null, for filling through the setters.
		 */
		public InstrumentParameter() {
			super();
		}
		public int getIconId() {
			return iconId;
		}
		public void setIconId(int iconId) {
			this.iconId = iconId;
		}
		public String getPromulgatorBitmap() {
			return promulgatorBitmap;
		}
		public void setPromulgatorBitmap(String promulgatorBitmap) {
			this.promulgatorBitmap = promulgatorBitmap;
		}
		public String getPromulgatorCompany() {
			return promulgatorCompany;
		}
		public void setPromulgatorCompany(String promulgatorCompany) {
			this.promulgatorCompany = promulgatorCompany;
		}
		public String getPromulgatorName() {
			return promulgatorName;
		}
		public void setPromulgatorName(String promulgatorName) {
			this.promulgatorName = promulgatorName;
		}
		public String getInstrumentName() {
			return instrumentName;
		}
		public void setInstrumentName(String instrumentName) {
			this.instrumentName = instrumentName;
		}
		public String getSite() {
			return site;
		}
		public void setSite(String site) {
			this.site = site;
		}
		public String getScore() {
			return score;
		}
		/**
		 * Score is held as text, and nothing here checks that it parses as a number.
		 */
		public void setScore(String score) {
			this.score = score;
		}
		public String getUnivalence() {
			return univalence;
		}
		/**
		 * Held as a String like the other values, so any numeric handling is left to the caller.
		 */
		public void setUnivalence(String univalence) {
			this.univalence = univalence;
		}
		public String getBitmapUri() {
			return bitmapUri;
		}
		public void setBitmapUri(String bitmapUri) {
			this.bitmapUri = bitmapUri;
		}
		public String getModel() {
			return model;
		}
		public void setModel(String model) {
			this.model = model;
		}
		public String getManufacturer() {
			return manufacturer;
		}
		public void setManufacturer(String manufacturer) {
			this.manufacturer = manufacturer;
		}
		public String getDate() {
			return date;
		}
		/**
		 * Stored as free text, with no date format enforced.
		 */
		public void setDate(String date) {
			this.date = date;
		}
		public String getSynopsis() {
			return synopsis;
		}
		public void setSynopsis(String synopsis) {
			this.synopsis = synopsis;
		}
		public String getFields() {
			return fields;
		}
		public void setFields(String fields) {
			this.fields = fields;
		}
		public String getTechnicalParameters() {
			return technicalParameters;
		}
		public void setTechnicalParameters(String technicalParameters) {
			this.technicalParameters = technicalParameters;
		}
		public String getRepair() {
			return repair;
		}
		public void setRepair(String repair) {
			this.repair = repair;
		}
		public String getUsescope() {
			return usescope;
		}
		public void setUsescope(String usescope) {
			this.usescope = usescope;
		}
		/**
		 * Static accessor for the serialization constant; it reads the class constant, not any
		 * instance state.
		 */
		public static long getSerialversionuid() {
			return serialVersionUID;
		}
		
}
