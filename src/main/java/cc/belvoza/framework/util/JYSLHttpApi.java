package cc.belvoza.framework.util;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.SortedMap;

import cc.belvoza.framework.httputil.OkHttpUtils;
import cc.belvoza.framework.utils.http.IHttpRequestJsonCallBack;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one SDK request with the shared OkHttp client. The answer, parsed as JSON, reaches the
 * callback on the main thread; a failed call or an unreadable body gives
 * {"state":0,"message":"网络请求失败…"} instead, never null.
 */
public class JYSLHttpApi {

	public enum ProxySdkHttpMethod {
		POST
	}

	private static final String FAIL_MESSAGE = "网络请求失败，请检查网络后重试";

	public JYSLHttpApi() {
	}

	public void send(ProxySdkHttpMethod method, final String url, SortedMap<String, String> params,
					 final IHttpRequestJsonCallBack callBack) {
		// POST is the only method: the params go as a form body.
		FormBody.Builder form = new FormBody.Builder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() != null) {
				form.add(entry.getKey(), entry.getValue());
			}
		}
		Request request;
		try {
			request = new Request.Builder().url(url).post(form.build()).build();
		} catch (IllegalArgumentException e) {
			JYSLLogUtil.e("JYSLHttpApi bad url:" + url);
			deliver(callBack, failJson());
			return;
		}
		JYSLLogUtil.d("JYSLHttpApi send:" + url);
		OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				JYSLLogUtil.e("JYSLHttpApi fail:" + url + " " + e.getMessage());
				deliver(callBack, failJson());
			}

			@Override
			public void onResponse(Call call, Response response) {
				JSONObject json;
				try (ResponseBody body = response.body()) {
					String text = body == null ? "" : body.string();
					JYSLLogUtil.d("JYSLHttpApi answer:" + url + " " + text);
					json = new JSONObject(text);
				} catch (IOException | JSONException e) {
					JYSLLogUtil.e("JYSLHttpApi unreadable answer:" + url + " " + e.getMessage());
					json = failJson();
				}
				deliver(callBack, json);
			}
		});
	}

	private static JSONObject failJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("state", 0);
			json.put("message", FAIL_MESSAGE);
		} catch (JSONException e) {
			// put with a plain key and value does not throw
		}
		return json;
	}

	private static void deliver(final IHttpRequestJsonCallBack callBack, final JSONObject json) {
		if (callBack == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.callBack(json);
			}
		});
	}
}
