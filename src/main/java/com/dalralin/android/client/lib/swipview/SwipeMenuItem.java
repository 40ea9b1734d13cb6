/*
 * Describes one menu button. SwipeMenuListView reads these values only when it builds a row's
 * button views, so changing an item after its row exists does not change that row.
 */
package com.dalralin.android.client.lib.swipview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一项：背景、宽度(px)、文字和图标
 */
public class SwipeMenuItem {

	private Context mContext;
	private Drawable background;
	/**
	 * Button width in pixels, used as its layout width; the widths add up to how far a row can
	 * slide, and a width of 0 gives an invisible button.
	 */
	private int width;
	private String title;
	/** Text size in sp. */
	private int titleSize = 15;
	private int titleColor = Color.WHITE;
	/** Drawable resource id; 0 means no icon. */
	private int icon;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}
