package com.telnero.sdk;

/**
 * Integer status codes for callback results: 0 for success, -1 for failure.
 */
public class JYSLResultCode {
	/**
	 * 成功标识
	 */
	public static final  int SUCCESS = 0;
	/**
	 * 失败标识
	 */
	public static final  int FAILURE = -1;
	/**
	 * 成功标识
	 */
	public static final int SUCCESSCODE = 0;
}
