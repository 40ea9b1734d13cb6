/*
 * Adds no fields of its own, so it carries only what BaseResponse defines.
 */
package com.dalralin.android.client.bean;

public class CommonResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

}
