/*
 * Stand-in for fastjson's com.alibaba.fastjson.support.odps.udf.CodecCheck, which no served
 * fastjson jar contains. The app uses only the nested type CodecCheck.A, as a field and
 * parameter type; it never creates one.
 */
package com.alibaba.fastjson.support.odps.udf;

public class CodecCheck {

	public static class A {
	}
}
