package cc.belvoza.framework.utils.http;

import org.json.JSONObject;

/**
 * Answer of one JYSLHttpApi request, delivered on the main thread; never null.
 */
public interface IHttpRequestJsonCallBack {
	void callBack(JSONObject jsObj);
}
