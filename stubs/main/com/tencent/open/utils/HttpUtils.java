// Plain stand-in for the QQ sign-in library's HTTP helper, which no registry serves. Only the two
// exception types the SDK's QQ login code names.
package com.tencent.open.utils;

public class HttpUtils {

	public static class NetworkUnavailableException extends Exception {
		public NetworkUnavailableException(String message) {
			super(message);
		}
	}

	public static class HttpStatusException extends Exception {
		public HttpStatusException(String message) {
			super(message);
		}
	}
}
