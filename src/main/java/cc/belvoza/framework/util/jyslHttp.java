/*
 * Builds signed POST requests and ready-made GET URLs for the SDK's account, logging,
 * identity-check and payment endpoints. Each request method starts from the sorted device and game
 * parameters returned by mapParam and adds its own fields. It then hashes the map with createSign,
 * stores the hash under sign, and hands the map to JYSLHttpApi. paramJson routes the JSON reply to
 * the caller's HttpCallback. The URL builders join parameters with createUrl and return a string
 * instead of sending anything. Endpoint strings are static and mutable, built from the two host
 * fields once at class load and again on each initURL call.
 */
package cc.belvoza.framework.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import cc.belvoza.framework.JyslSDKConfig;
import cc.belvoza.framework.utils.http.IHttpRequestJsonCallBack;
import org.xutils.x;
import cc.belvoza.openapi.JyslSDK;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class jyslHttp {


    /**
     * These are the source values that initURL copies into SDK_BASE_HOST and SDK_EVENT_HOST, so
     * assign them before calling initURL to move every endpoint to another host.
     */
    public static String SDK_BASE_HOST3 = "https://sdk-api.example";
    public static String SDK_EVENT_HOST3 = "https://sdk-api.example";

    /**
     * These are the active hosts. The endpoint fields below are concatenated from them only during
     * static initialization, so assigning SDK_BASE_HOST alone afterwards leaves every endpoint
     * string unchanged.
     */
    public static String SDK_BASE_HOST = SDK_BASE_HOST3;
    public static String SDK_EVENT_HOST = SDK_EVENT_HOST3;

    /**
     * createSign appends this value to the end of the string it hashes, with no separator, so
     * changing it changes every signature.
     */
    public static String Key ="YOUR_SIGN_KEY";


    /**
     * Each endpoint is a host followed by a query that names the server method. The request
     * methods pass these strings unchanged to JYSLHttpApi.send, while the URL builders append &
     * and further parameters.
     */
    public static String SDK_INIT  = SDK_BASE_HOST+ "/?method=user.init";
    public static String SDK_RANDNAME  = SDK_BASE_HOST+"/?method=user.getRandUser";
    public static String SDK_REG  = SDK_BASE_HOST+"/?method=user.userReg";
    public static String SDK_LOGIN  = SDK_BASE_HOST+"/?method=user.login";
    public static String SDK_PHONEREG  = SDK_BASE_HOST+"/?method=user.phoneReg";
    public static String SDK_SMSCODE  = SDK_BASE_HOST+"/?method=user.sendSmsCode";
    public static String SDK_OPENLOGIN  = SDK_BASE_HOST+"/?method=user.openLogin";
    public static String SDK_BINDPHONE  = SDK_BASE_HOST+"/?method=user.bindPhone";
    public static String SDK_BANDOPENID  = SDK_BASE_HOST+"?method=user.bindOpenid";
    public static String SDK_EDITPWD  = SDK_BASE_HOST+"/?method=user.editPwd";
    public static String SDK_TOKENLOGIN  = SDK_BASE_HOST+"/?method=user.tokenLogin";
    public static String SDK_GUESTLOGIN  = SDK_BASE_HOST+"/?method=user.guestLogin";
    public static String SDK_EDITPWDBYOLD  = SDK_BASE_HOST+"/?method=user.editPwdByOld";
    public static String SDK_GOURL  = SDK_BASE_HOST+"/game/?ct=goUrl";
    public static String SDK_LOG  = SDK_BASE_HOST+"/?method=user.log";
    public static String SDK_IDCHECK  = SDK_BASE_HOST+"/?method=user.editIdCheck";
    //日志和事件
    public static String SDK_ONLINE = SDK_EVENT_HOST+"/?method=user.log";

    //订单与支付
    public static String SDK_PAYORDER  = SDK_BASE_HOST+"/?method=pay.order";
    public static String SDK_PAY  = SDK_BASE_HOST+"/?method=pay.pay";
    public static String SDK_H5GO  = SDK_BASE_HOST+"/game/play/";
    public static String SDK_ORDERCHECK  = SDK_BASE_HOST+"/?method=pay.check";
    //网页游戏
    public static String SDK_GAMEURL  = SDK_BASE_HOST+"/game/?ct=GamesGW&page=guanwang";

    /**
     * paramJson calls exactly one of onSuccess or onFail, calls onMessage after onFail, and then
     * always calls onComplete. The JSONObject passed to onSuccess or onFail is the reply's data
     * field and may be null when that field is absent.
     */
    public interface HttpCallback {
        void onComplete();
        void onMessage(String message);
        void onSuccess(JSONObject jsonObject);
        void onFail(JSONObject jsonObject);
    }

    /**
     * Rebuilds every endpoint from SDK_BASE_HOST3 and SDK_EVENT_HOST3. Call it after changing
     * those fields; without it, the endpoints keep the strings computed at class load.
     */
    public static void initURL(){

        SDK_BASE_HOST = SDK_BASE_HOST3;
        SDK_EVENT_HOST = SDK_EVENT_HOST3;

        SDK_INIT  = SDK_BASE_HOST+ "/?method=user.init";
        SDK_RANDNAME  = SDK_BASE_HOST+"/?method=user.getRandUser";
        SDK_REG  = SDK_BASE_HOST+"/?method=user.userReg";
        SDK_LOGIN  = SDK_BASE_HOST+"/?method=user.login";
        SDK_TOKENLOGIN  = SDK_BASE_HOST+"/?method=user.tokenLogin";
        SDK_GUESTLOGIN  = SDK_BASE_HOST+"/?method=user.guestLogin";

        SDK_PHONEREG  = SDK_BASE_HOST+"/?method=user.phoneReg";
        SDK_SMSCODE  = SDK_BASE_HOST+"/?method=user.sendSmsCode";
        SDK_OPENLOGIN  = SDK_BASE_HOST+"/?method=user.openLogin";
        SDK_BINDPHONE  = SDK_BASE_HOST+"/?method=user.bindPhone";
        SDK_BANDOPENID  = SDK_BASE_HOST+"/?method=user.bindOpenid";
        SDK_EDITPWD  = SDK_BASE_HOST+"/?method=user.editPwd";
        SDK_EDITPWDBYOLD  = SDK_BASE_HOST+"?method=user.editPwdByOld";
        SDK_GOURL  = SDK_BASE_HOST+"/game/?ct=goUrl";
        SDK_LOG  = SDK_BASE_HOST+"/?method=user.log";
        SDK_IDCHECK  = SDK_BASE_HOST+"/?method=user.editIdCheck";
        //日志和事件
        SDK_ONLINE = SDK_EVENT_HOST +"/?method=user.log";

        //订单与支付
        SDK_PAYORDER  = SDK_BASE_HOST+"/?method=pay.order";
        SDK_PAY  = SDK_BASE_HOST+"/?method=pay.pay";
        SDK_H5GO  = SDK_BASE_HOST+"/game/play/";
        SDK_ORDERCHECK  = SDK_BASE_HOST+"/?method=pay.check";
        //网页游戏
        SDK_GAMEURL  = SDK_BASE_HOST+"/game/?ct=GamesGW&page=guanwang";
    }

    /**
     * 签名算法
     */
    public static String createSign(String characterEncoding, SortedMap<String, String> parameters) {
        // Joins entries in the map's key order as k=v pairs separated by &, appends Key, and
        // returns the lowercase MD5 hex of that string in the given encoding. For example, {a=1,
        // b=2} hashes the text a=1&b=2 directly followed by Key.
        StringBuffer sb = new StringBuffer();
        Set es = parameters.entrySet();
        Iterator it = es.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String k = (String) entry.getKey();
            Object v = entry.getValue();
            // The first entry is appended whatever its value. Later entries are skipped when their
            // value is null or their key is sign. Empty strings are kept, unlike in createUrl, so
            // an empty field still changes the signature.
            if( "".equals(sb.toString()) ){
                sb.append(k + "=" + v);
            }else if ( v!= null && !"sign".equals(k) ){
                sb.append("&" + k + "=" + v);
            }
        }
        // Key is appended last, so it never appears among the pairs and is never sent as a
        // parameter.
        sb.append(Key);
        return MD5Util.getMd5(sb.toString(), characterEncoding).toLowerCase();
    }

    /**
     * Returns a TreeMap so that keys come out in sorted order, which is the order createSign
     * hashes and createUrl joins. Every request method builds on this map, so a field added here
     * is sent and signed by all of them.
     */
    public static  SortedMap<String, String> mapParam(){
        SortedMap<String, String> paramObj = new TreeMap<>() ;
        String Imei = DeviceUtil.getImei();
        String Mac = DeviceUtil.getMac();
        String DeviceName = DeviceUtil.getDeviceName();
        String game_id = PlatformConfig.getInstance().getData("JYSL_GAMEID","");
        String game_pkg = PlatformConfig.getInstance().getData("JYSL_GAME_PKG","");
        String partner_id = PlatformConfig.getInstance().getData("JYSL_PARTNERID","");
        // The channel id falls back to 0 when no value is configured; the three game identifiers
        // fall back to empty strings.
        String ad_code = PlatformConfig.getInstance().getData("AK_CHANNEL_ID","0");
        paramObj.put("game_id", game_id);
        paramObj.put("game_pkg", game_pkg);
        paramObj.put("partner_id", partner_id);
        paramObj.put("ad_code", ad_code);
        paramObj.put("uuid", Imei);
        paramObj.put("dname", DeviceName);
        paramObj.put("mac", Mac);
        paramObj.put("net_type", cc.belvoza.framework.utils.DeviceUtil.getNetWork(JyslSDK.getInstance().getActivity()));
        paramObj.put("os_ver", Build.VERSION.RELEASE);
        paramObj.put("sdk_ver", "1.0.1");
        paramObj.put("game_ver", DeviceUtil.getVersionCode());
        paramObj.put("device", "1");
        // The millisecond timestamp is part of the signed string, so two otherwise identical
        // requests carry different signatures.
        paramObj.put("time", "" + System.currentTimeMillis());
        return paramObj;
    }

    /**
     * Does nothing when callback is null. A reply with state 1 goes to onSuccess. A missing or
     * non-numeric state reads as 0, so like any other value it takes the failure path: onFail with
     * data, then onMessage with message, which is an empty string when absent.
     */
    public static void paramJson(final HttpCallback callback,JSONObject jsObj){
        if (callback != null) {
            int state = jsObj.optInt("state", 0);
            switch (state) {
                case 1: {// 成功
                    callback.onSuccess(jsObj.optJSONObject("data"));
                }
                break;
                default:
                    callback.onFail(jsObj.optJSONObject("data"));
                    callback.onMessage(jsObj.optString("message"));
                    break;

            }
            callback.onComplete();
        }
    }

    /**
     * Sends the app's version code and name together with an install flag, on top of the common
     * parameters. Like every request method here, it returns immediately and reports later through
     * callback via paramJson.
     */
    public static void SdkInit( final HttpCallback callback){
        String sign;
        SortedMap<String, String> Param = mapParam();
        String vCode = DeviceUtil.getVersionCode();
        String vName = DeviceUtil.getVersionName();
        Param.put("vCode",vCode);
        Param.put("vName",vName);
        // Reads the install flag from the private preference file belvozaSdkData; when no value is
        // stored, 1 is sent.
        String iFirstInstall = SharePreferencesHelper.getInstance().getCommonPreferences(x.app(), Context.MODE_PRIVATE, "belvozaSdkData", "belvozaSdkInstall", "1");
        Param.put("install",iFirstInstall);
        // The signature must be computed before sign is put into the map. Any field added after
        // this line would be sent but not covered by the hash.
        sign = createSign("UTF-8",Param);
        Param.put("sign",sign);
        JYSLHttpApi httpApi = new JYSLHttpApi();
        httpApi.send(JYSLHttpApi.ProxySdkHttpMethod.POST, SDK_INIT, Param, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                paramJson(callback,jsObj);
            }
        });
    }

    /**
     * Sends only the common parameters plus sign to the random-user endpoint.
     */
    public static void SdkRandUser( final HttpCallback callback){
        String sign;
        SortedMap<String, String> Param = mapParam();
        sign = createSign("UTF-8",Param);
        Param.put("sign",sign);

        JYSLHttpApi httpApi = new JYSLHttpApi();
        httpApi.send(JYSLHttpApi.ProxySdkHttpMethod.POST, SDK_RANDNAME, Param, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                paramJson(callback,jsObj);
            }
        });
    }

    /**
     * The password is MD5-hashed and lowercased before it enters the map, so both the request and
     * its signature carry the hash rather than the typed text.
     */
    public static void SdkUserReg(String username,String password,final HttpCallback callback){
        String sign;
        SortedMap<String, String> Param = mapParam();
        String passwordMd5 = MD5Util.encode(password).toLowerCase();
        Param.put("username",username);
        Param.put("password",passwordMd5);
        sign = createSign("UTF-8",Param);
        Param.put("sign",sign);

        JYSLHttpApi httpApi = new JYSLHttpApi();
        httpApi.send(JYSLHttpApi.ProxySdkHttpMethod.POST, SDK_REG, Param, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                paramJson(callback,jsObj);
            }
        });
    }

    /**
     * Phone registration sends the phone number and SMS code as given, and the password as a
     * lowercase MD5 hash like SdkUserReg.
     */
    public static void SdkPhoneReg(String Phonenum,String password,String code,final HttpCallback callback){
        String sign;
        SortedMap<String, String> Param = mapParam();
        String passwordMd5 = MD5Util.encode(password).toLowerCase();
        Param.put("phone",Phonenum);
        Param.put("password",passwordMd5);
        Param.put("code",code);
        sign = createSign("UTF-8",Param);
        Param.put("sign",sign);

        JYSLHttpApi httpApi = new JYSLHttpApi();
        httpApi.send(JYSLHttpApi.ProxySdkHttpMethod.POST, SDK_PHONEREG, Param, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                paramJson(callback,jsObj);
            }
        });
    }

    /**
     * Uses the same fields and hashing as SdkUserReg but posts to the login endpoint.
     */
    public static void SdkUserLogin( String username,String password, final HttpCallback callback){
        String sign;
        SortedMap<String, String> Param = mapParam();
        String passwordMd5 = MD5Util.encode(password).toLowerCase();
        Param.put("username",username);
        Param.put("password",passwordMd5);
        sign = createSign("UTF-8",Param);
        Param.put("sign",sign);

        JYSLHttpApi httpApi = new JYSLHttpApi();
        httpApi.send(JYSLHttpApi.ProxySdkHttpMethod.POST, SDK_LOGIN, Param, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {

                paramJson(callback,jsObj);
            }
        });
    }

    /**
     * Logs in again with a stored user id and SDK token instead of a password; nothing is hashed
     * except the signature.
     */
    public static void SdkUserTokenLogin( String user_id,String sdk_token, final HttpCallback callback){
        String sign;
        SortedMap<String, String> Param = mapParam();
        Param.put("user_id",user_id);
        Param.put("sdk_token",sdk_token);
        sign = createSign("UTF-8",Param);
        Param.put("sign",sign);

        JYSLHttpApi httpApi = new JYSLHttpApi();
        httpApi.send(JYSLHttpApi.ProxySdkHttpMethod.POST, SDK_TOKENLOGIN, Param, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                paramJson(callback,jsObj);
            }
        });
    }

    /**
     * smsType is passed through as type without any check; its accepted values are decided by the
     * server.
     */
    public static void SdkSmsCode(String phonenum,String smsType, final HttpCallback callback){
        String sign;
        SortedMap<String, String> Param = mapParam();
        Param.put("phone",phonenum);
        Param.put("type",smsType);
        sign = createSign("UTF-8",Param);
        Param.put("sign",sign);

        JYSLHttpApi httpApi = new JYSLHttpApi();
        httpApi.send(JYSLHttpApi.ProxySdkHttpMethod.POST, SDK_SMSCODE, Param, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                paramJson(callback,jsObj);
            }
        });
    }

    /**
     * Forwards a third-party authorization value with its app id and open_type to the open-login
     * endpoint.
     */
    public static void SdkOpenLogin(String auth,String app_id,String open_type,final HttpCallback callback){
        String sign;
        SortedMap<String, String> Param = mapParam();
        Param.put("auth",auth);
        Param.put("app_id",app_id);
        Param.put("open_type",open_type);
        sign = createSign("UTF-8",Param);
        Param.put("sign",sign);

        JYSLHttpApi httpApi = new JYSLHttpApi();
        httpApi.send(JYSLHttpApi.ProxySdkHttpMethod.POST, SDK_OPENLOGIN, Param, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                paramJson(callback,jsObj);
            }
        });
    }

    /**
     * Binding a phone needs the SMS code together with the current user_id and sdk_token, all sent
     * as given.
     */
    public static void SdkBindPhone(String phonenum,String code,String user_id,String sdk_token,
                                    final HttpCallback callback){
        String sign;
        SortedMap<String, String> Param = mapParam();
        Param.put("phone",phonenum);
        Param.put("code",code);
        Param.put("user_id",user_id);
        Param.put("sdk_token",sdk_token);
        sign = createSign("UTF-8",Param);
        Param.put("sign",sign);

        JYSLHttpApi httpApi = new JYSLHttpApi();
        httpApi.send(JYSLHttpApi.ProxySdkHttpMethod.POST, SDK_BINDPHONE, Param, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                paramJson(callback,jsObj);
            }
        });
    }

    /**
     * Sends the same third-party fields as SdkOpenLogin plus the current user_id and sdk_token,
     * posting to SDK_BANDOPENID.
     */
    public static void SdkBindOpenId(String auth,String app_id,String open_type,String user_id,String sdk_token,final HttpCallback callback){
        String sign;
        SortedMap<String, String> Param = mapParam();
        Param.put("auth",auth);
        Param.put("app_id",app_id);
        Param.put("open_type",open_type);
        Param.put("user_id",user_id);
        Param.put("sdk_token",sdk_token);
        sign = createSign("UTF-8",Param);
        Param.put("sign",sign);

        JYSLHttpApi httpApi = new JYSLHttpApi();
        httpApi.send(JYSLHttpApi.ProxySdkHttpMethod.POST, SDK_BANDOPENID, Param, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                paramJson(callback,jsObj);
            }
        });
    }

    /**
     * Password reset by phone: the code proves ownership of the phone, and the new password is
     * sent as its lowercase MD5 hash.
     */
    public static void SdkEditPwd(String phonenum,String code,String password, final HttpCallback callback){
        String sign;
        SortedMap<String, String> Param = mapParam();
        String passwordMd5 = MD5Util.encode(password).toLowerCase();
        Param.put("phone",phonenum);
        Param.put("code",code);
        Param.put("password",passwordMd5);
        sign = createSign("UTF-8",Param);
        Param.put("sign",sign);

        JYSLHttpApi httpApi = new JYSLHttpApi();
        httpApi.send(JYSLHttpApi.ProxySdkHttpMethod.POST, SDK_EDITPWD, Param, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                paramJson(callback,jsObj);
            }
        });
    }

    /**
     * Both the old and the new password are hashed the same way, so the server can compare the old
     * one against its stored hash.
     */
    public static void SdkEditPwdByOld(String user_id,String sdk_token,String old_password,String password,final HttpCallback callback){
        String sign;
        SortedMap<String, String> Param = mapParam();
        String passwordOldMd5 = MD5Util.encode(old_password).toLowerCase();
        String passwordMd5 = MD5Util.encode(password).toLowerCase();
        Param.put("user_id",user_id);
        Param.put("sdk_token",sdk_token);
        Param.put("old_password",passwordOldMd5);
        Param.put("password",passwordMd5);
        sign = createSign("UTF-8",Param);
        Param.put("sign",sign);

        JYSLHttpApi httpApi = new JYSLHttpApi();
        httpApi.send(JYSLHttpApi.ProxySdkHttpMethod.POST, SDK_EDITPWDBYOLD, Param, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                paramJson(callback,jsObj);
            }
        });
    }

    /**
     * Posts a role event of the caller-chosen type, with user, role and server details, to SDK_LOG
     * on the base host.
     */
    public static void SdkLog(String type, String user_id,
                              String user_name, String role_id,
                              String role_lev, String role_name,
                              String server_id, String server_name, final HttpCallback callback){
        String sign;
        SortedMap<String, String> Param = mapParam();
        Param.put("type",type);
        Param.put("user_id",user_id);
        Param.put("user_name",user_name);
        Param.put("role_id",role_id);
        Param.put("role_lev",role_lev);
        Param.put("role_name",role_name);
        Param.put("server_id",server_id);
        Param.put("server_name",server_name);
        sign = createSign("UTF-8",Param);
        Param.put("sign",sign);

        JYSLHttpApi httpApi = new JYSLHttpApi();
        httpApi.send(JYSLHttpApi.ProxySdkHttpMethod.POST, SDK_LOG, Param, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                paramJson(callback,jsObj);
            }
        });
    }

    /**
     * Sends the same fields as SdkLog but fixes type to online and posts to SDK_ONLINE, which is
     * built from the event host.
     */
    public static void EventLog( String user_id,
                                 String user_name, String role_id,
                                 String role_lev, String role_name,
                                 String server_id, String server_name, final HttpCallback callback){
        String sign;
        SortedMap<String, String> Param = mapParam();
        Param.put("type","online");
        Param.put("user_id",user_id);
        Param.put("user_name",user_name);
        Param.put("role_id",role_id);
        Param.put("role_lev",role_lev);
        Param.put("role_name",role_name);
        Param.put("server_id",server_id);
        Param.put("server_name",server_name);
        sign = createSign("UTF-8",Param);
        Param.put("sign",sign);

        JYSLHttpApi httpApi = new JYSLHttpApi();
        httpApi.send(JYSLHttpApi.ProxySdkHttpMethod.POST, SDK_ONLINE, Param, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                paramJson(callback,jsObj);
            }
        });
    }

    /**
     * Submits a real name and ID number for the signed-in user, identified by user_id and
     * sdk_token.
     */
    public static void SdkIdCheck(String user_id, String sdk_token,String truename, String idno, final HttpCallback callback){
        String sign;
        SortedMap<String, String> Param = mapParam();
        Param.put("user_id",user_id);
        Param.put("sdk_token",sdk_token);
        Param.put("truename",truename);
        Param.put("idno",idno);
        sign = createSign("UTF-8",Param);
        Param.put("sign",sign);

        JYSLHttpApi httpApi = new JYSLHttpApi();
        httpApi.send(JYSLHttpApi.ProxySdkHttpMethod.POST, SDK_IDCHECK, Param, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                paramJson(callback,jsObj);
            }
        });
    }
    /**
     * 拼接URL参数（跳过空值和sign）
     */
    public static String createUrl(String characterEncoding, SortedMap<String, String> parameters) {
        // Joins entries in key order as URL-encoded k=v pairs separated by &. Null and empty
        // values are dropped, and sign is dropped unless it is the first non-empty entry. Example:
        // {a="", b="x y", sign="s"} skips a, writes b=x+y, then skips sign, giving b=x+y.
        StringBuffer sb = new StringBuffer();
        Set es = parameters.entrySet();
        Iterator it = es.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String k = (String) entry.getKey();
            Object v = entry.getValue();
            // The first-entry branch also checks for empty values, so a leading empty entry never
            // leaves the result starting with &.
            if ("".equals(sb.toString()) && v != null && !v.equals("") ) {
                sb.append( k + "=" + toURLEncoded(v.toString()));
            } else if ( v!= null && !"sign".equals(k) && !v.equals("")){
                sb.append("&" + k + "=" + toURLEncoded(v.toString()));
            }
        }
        return sb.toString();
    }

    /**
     * Creates an order from the product, price, role and server details plus the game's own bill
     * number and extension. money is forwarded as the caller's string, without parsing or
     * formatting.
     */
    public static void SdkPayOrder(String user_id, String sdk_token,
                                   String product_id, String product_name,
                                   String product_desc, String money,
                                   String role_id, String role_name,
                                   String cp_bill, String extension,
                                   String server_id, String server_name, final HttpCallback callback){
        String sign;
        SortedMap<String, String> Param = mapParam();
        Param.put("user_id",user_id);
        Param.put("sdk_token",sdk_token);
        Param.put("product_id",product_id);
        Param.put("product_name",product_name);
        Param.put("product_desc",product_desc);
        Param.put("money",money);
        Param.put("role_id",role_id);
        Param.put("role_name",role_name);
        Param.put("cp_bill",cp_bill);
        Param.put("extension",extension);
        Param.put("server_id",server_id);
        Param.put("server_name",server_name);
        sign = createSign("UTF-8",Param);
        Param.put("sign",sign);

        JYSLHttpApi httpApi = new JYSLHttpApi();
        httpApi.send(JYSLHttpApi.ProxySdkHttpMethod.POST, SDK_PAYORDER, Param, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                paramJson(callback,jsObj);
            }
        });
    }

    /**
     * The string passed in is sent under the key order_id.
     */
    public static void SdkPayOrderCheck( String oderlist, final HttpCallback callback){
        String sign;
        SortedMap<String, String> Param = mapParam();
        Param.put("order_id",oderlist);
        sign = createSign("UTF-8",Param);
        Param.put("sign",sign);

        JYSLHttpApi httpApi = new JYSLHttpApi();
        httpApi.send(JYSLHttpApi.ProxySdkHttpMethod.POST, SDK_ORDERCHECK, Param, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                paramJson(callback,jsObj);
            }
        });
    }

    /**
     * Returns a URL instead of sending a request. Its map starts empty rather than from mapParam,
     * so only order_id and pay_channel are signed. For example, order_id A1 with pay_channel wx
     * gives SDK_PAY&order_id=A1&pay_channel=wx&sign= followed by the MD5 of
     * order_id=A1&pay_channel=wx plus Key.
     */
    public static String SdkPay( String user_id, String order_id, String pay_channel){
        String sign;
        String urlparam;
        SortedMap<String, String> Param = new TreeMap<String, String>();
        Param.put("order_id",order_id);
        Param.put("pay_channel",pay_channel);
        sign = createSign("UTF-8",Param);
        urlparam = createUrl("UTF-8",Param);
        // The sign is appended by hand because createUrl leaves out the sign key, and here it was
        // never put into the map.
        String sPath = SDK_PAY + "&"+ urlparam + "&sign=" + sign;
        return sPath;
    }

    /**
     * Builds an unsigned link to the goUrl page. It adds the user, token and page fields, plus
     * server and role name taken from JyslSDKConfig. Empty values, such as an unset role name, are
     * left out of the URL by createUrl.
     */
    public static String SdkOpenUrl(String user_id,String sdk_token,String page){
        String urlparam;
        SortedMap<String, String> Param = mapParam();
        Param.put("user_id",user_id);
        Param.put("sdk_token",sdk_token);
        Param.put("page",page);
        // put replaces the game_id and game_pkg that mapParam read from PlatformConfig with the
        // values held in JyslSDKConfig.
        Param.put("game_id",JyslSDKConfig.JYSL_GAMEID);
        Param.put("game_pkg",JyslSDKConfig.JYSL_GAME_PKG);
        Param.put("server_id",JyslSDKConfig.sServerId);
        Param.put("role_name",JyslSDKConfig.sRoleName);
        urlparam = createUrl("UTF-8", Param);
        String sPath =SDK_GOURL + "&" + urlparam;
        return sPath;
    }

    /**
     * Builds an unsigned link to the game's site from the common parameters, with game_id
     * overridden from JyslSDKConfig.
     */
    public static String SdkGameUrl(){
        String urlparam;
        SortedMap<String, String> Param = mapParam();
        Param.put("game_id", JyslSDKConfig.JYSL_GAMEID);
        urlparam = createUrl("UTF-8",Param);
        String sPath =SDK_GAMEURL + "&" + urlparam;
        return sPath;
    }

    /**
     * Returns an empty string for null or empty input, and also when encoding throws. Otherwise it
     * returns form encoding, in which a space becomes + and non-ASCII characters become UTF-8
     * percent escapes.
     */
    public static String toURLEncoded(String text) {
        if (text == null || text.equals("")) {
            Log.d("", "toURLEncoded error:"+text);
            return "";
        }

        try
        {
            // getBytes uses the platform default charset, which is UTF-8 on Android, so on that
            // platform the rebuilt string matches text before it is encoded.
            return URLEncoder.encode(new String(text.getBytes(), "UTF-8"), "UTF-8");
        }
        catch (Exception e)
        {
        }
        return "";
    }

    /**
     * 解码
     */
    public static String toURLDecoded(String text) {
        // This is the inverse of toURLEncoded: + decodes to a space and percent escapes are read
        // as UTF-8. Null, empty and undecodable input all yield an empty string.
        if (text == null || text.equals("")) {
            Log.d("", "toURLDecoded error:"+text);
            return "";
        }

        try
        {
            return URLDecoder.decode(new String(text.getBytes(), "UTF-8"), "UTF-8");
        }
        catch (Exception e)
        {
        }

        return "";
    }
}
