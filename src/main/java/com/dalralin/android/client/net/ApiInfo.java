package com.dalralin.android.client.net;

import java.util.List;

/**
 * One api entry of assets/apis.xml, as filled by ApiParser: its id, HTTP method, url below the
 * host, the wire names of its parameters in order, its sub-parameter names, and the handler class
 * that reads its reply.
 */
public class ApiInfo {

	/**
	 * 接口编号
	 */
	private int id;
	/**
	 * 请求方式 GET/POST
	 */
	private String method;
	/**
	 * 接口地址(host之后的部分)
	 */
	private String url;
	/**
	 * 参数名, 按位置与请求参数对应; 没有参数时为null
	 */
	private List<String> parames;
	/**
	 * 子参数名 (subParames); 没有时为null
	 */
	private List<String> subParames;
	/**
	 * 返回数据解析类
	 */
	private Class<BaseResponseHandler<?>> resolver;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<String> getParames() {
		return parames;
	}

	public void setParames(List<String> parames) {
		this.parames = parames;
	}

	public List<String> getSubParames() {
		return subParames;
	}

	public void setSubParames(List<String> subParames) {
		this.subParames = subParames;
	}

	public Class<BaseResponseHandler<?>> getResolver() {
		return resolver;
	}

	public void setResolver(Class<BaseResponseHandler<?>> resolver) {
		this.resolver = resolver;
	}

	@Override
	public String toString() {
		return "ApiInfo [id=" + id + ", method=" + method + ", url=" + url
				+ ", parames=" + parames + ", resolver=" + resolver + "]";
	}

}
