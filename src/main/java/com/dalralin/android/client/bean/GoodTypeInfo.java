/*
 * One node of a category tree: an id, a name and child nodes of the same type, nesting to any
 * depth.
 */
package com.dalralin.android.client.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品类别. children starts as an empty list, and handlers add to it.
 */
public class GoodTypeInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 类别id
	 */
	private long id;
	/**
	 * 类别名称
	 */
	private String name;
	/**
	 * 子类别
	 */
	private List<GoodTypeInfo> children = new ArrayList<GoodTypeInfo>();

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the live list, not a copy, so adding to it changes this node; with no setter, the
	 * list is never replaced and never null.
	 */
	public List<GoodTypeInfo> getChildren() {
		return children;
	}

	@Override
	public String toString() {
		return "GoodTypeInfo [id=" + id + ", name=" + name + ", children=" + children + "]";
	}

}
