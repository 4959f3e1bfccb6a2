package cc.belvoza.framework.httputil.Intercepter;

import java.io.IOException;

import cc.belvoza.framework.util.JYSLLogUtil;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request again, up to maxRetry more times, when it fails with an IOException or an
 * unsuccessful response. The last answer (or exception) is what the caller gets.
 */
public class RetryIntercepter implements Interceptor {

	public int maxRetry;

	public RetryIntercepter(int maxRetry) {
		this.maxRetry = maxRetry;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		int retryNum = 0;
		while (true) {
			Response response;
			try {
				response = chain.proceed(request);
			} catch (IOException e) {
				if (retryNum >= maxRetry || chain.call().isCanceled()) {
					throw e;
				}
				retryNum++;
				JYSLLogUtil.d("RetryIntercepter retry " + retryNum + " : " + e.getMessage());
				continue;
			}
			if (response.isSuccessful() || retryNum >= maxRetry) {
				return response;
			}
			retryNum++;
			JYSLLogUtil.d("RetryIntercepter retry " + retryNum + " : code " + response.code());
			response.close();
		}
	}
}
