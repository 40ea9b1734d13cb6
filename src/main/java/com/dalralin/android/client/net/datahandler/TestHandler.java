/*
 * Returns the text from parseText unchanged, with no JSON parsing, so callers see the raw reply.
 */
package com.dalralin.android.client.net.datahandler;

import com.dalralin.android.client.net.BaseResponseHandler;
import com.dalralin.android.client.net.ResponseWrapper;

public class TestHandler extends BaseResponseHandler<String> {
	@Override
	public String resolveResponse(ResponseWrapper myWrapper) {
		return this.parseText(myWrapper);
	}

}
