package com.dalralin.android.client.net;

import android.content.Context;
import android.util.Log;

import java.net.URLEncoder;
import java.util.List;

/**
 * Sends an api request by its numeric id. assets/apis.xml gives, for each id, the method, the
 * url below the host, the wire names of the parameters and the handler that reads the reply.
 */
public class BaseApi {

	private static final String TAG = "BaseApi";

	/**
	 * Set by Api.getInstance; used to read apis.xml from the assets.
	 */
	protected static Context context;
	protected static Api instance;

	/**
	 * apis.xml, parsed on the first request and kept.
	 */
	private static List<ApiInfo> apiInfos;

	public BaseApi() {
		super();
	}

	/**
	 * Sends objs by position under the parameter names of api id; when the counts differ, only the
	 * pairs both have are sent. A null argument is sent as an empty value. The reply goes to a new
	 * instance of the api's handler, whose result is returned.
	 * 
	 * @throws Exception for an id apis.xml does not list, a transport failure or an HTTP status
	 *             other than 200.
	 */
	@SuppressWarnings("unchecked")
	public <T> T requestNet(int id, Object... objs) throws Exception {
		ApiInfo apiInfo = findApi(id);
		if (apiInfo == null) {
			throw new Exception("Api " + id + " not found in apis.xml");
		}

		StringBuilder params = new StringBuilder();
		List<String> names = apiInfo.getParames();
		if (names != null) {
			int count = Math.min(names.size(), objs.length);
			for (int i = 0; i < count; i++) {
				if (i > 0) {
					params.append('&');
				}
				String value = objs[i] == null ? "" : String.valueOf(objs[i]);
				params.append(URLEncoder.encode(names.get(i), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		Log.d(TAG, id + " " + apiInfo.getMethod() + " " + apiInfo.getUrl() + " " + params);

		ResponseWrapper wrapper = HttpClientManager.getInstance().execute(apiInfo.getMethod(),
				ApiParser.host + apiInfo.getUrl(), params.toString());
		BaseResponseHandler<?> handler = apiInfo.getResolver().newInstance();
		return (T) handler.resolveResponse(wrapper);
	}

	private static synchronized ApiInfo findApi(int id) {
		if (apiInfos == null) {
			// parseApi returns null when apis.xml cannot be opened; it is then tried again on the
			// next request.
			apiInfos = new ApiParser(context).parseApi();
		}
		if (apiInfos != null) {
			for (ApiInfo apiInfo : apiInfos) {
				if (apiInfo.getId() == id) {
					return apiInfo;
				}
			}
		}
		return null;
	}

}
