package com.calbetor.lib.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;
import java.net.Proxy;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Network requests with JSON bodies, results are reported to a network listener;
 * 网络请求，使用 JSON 请求体，结果通过网络监听回调;
 *
 */

public class NetWorkHelper {
    /**
     * All members are static; the constructor holds no state.
     */
    public NetWorkHelper() {
    }

    // Define the MediaType object of the JSON request bodies.
    // 定义请求体的 JSON MediaType 对象。
    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    // Shared OkHttpClient object, created on first use.
    public static OkHttpClient httpClient = null;


    /*
 * @Title: makeHttpPostRequest
 * @Description: Initiate a POST request with encrypted parameters and decrypt the response;
 * @param: context Context (used to determine if the network is available)
 * @param: url The address of the POST request
 * @param: jsObj JSONObject
 * @param: listener Network request listener
 */
    public static void makeHttpPostRequest(Context context,String url, JSONObject jsObj, final NetWorkListener listener) {

        //Call the other method, pass in the true flag bit, decrypt the response by default
        //调用其它方法，传入true标志位，默认解密响应
        makeHttpPostRequest(context,true,url,jsObj,listener);
    }


    /**
     * Native methods need libbase loaded first; this static block runs when the class is
     * initialised, before any native call.
     */
    public static native String nativeKey();
    static {
        System.loadLibrary("base");
    }
    /**
     * Used below to encode the request parameters before sending.
     */
    public static native String log(String str);
   /**
    * Used below on the response text when the decrypt flag is set.
    */
   public  static  native String log1(String str);
    /**
     * Initiate a POST request with the given body, without encryption;
     *
     * @param url      The address of the POST request
     * @param jsStr    request data
     * @param callback request listener
     */
    public static void makeHttpPostRequestWithoutEncry(Context context,String url, String jsStr, final NetWorkListener callback) {
        // to determine the legality of the request parameters
        // 确定请求参数的合法性
        if (null == context || TextUtils.isEmpty(url) || jsStr == null) {
            // When the callback is null the method does not return here and goes on to send the
            // request anyway.
            if (callback != null) {
                callback.onRequestFailed(-1, "unavailable params!");
                return;
            }
        }
        boolean isNetworkAvailable = Tools.isNetworkAvailable(context);
        if (!isNetworkAvailable) {
            if (callback != null) {
                callback.onRequestFailed(-1, "no network!");
                return;
            }
        }

        // The client is created lazily without synchronisation, so parallel first calls may each
        // build one.
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        // Build a RequestBody object, the data to pass to network requests.
        RequestBody body = RequestBody.create(jsonMediaType, jsStr);

        Request request = new Request.Builder().url(url).post(body).build();
        // enqueue returns at once; the callback runs on an OkHttp worker thread, not the caller's
        // thread.
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onRequestFailed(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body can be read only once; it is read here before handing the text
                    // over.
                    String responseStr = response.body().string();

                    if (callback != null) {
                        callback.onRequestSuccess(responseStr);
                    }
                } else {
                    response.close();
                    if (callback != null) {
                        callback.onRequestFailed(response.code(), response.toString());
                    }
                }

            }
        });
    }

    /**
     * Initiate a POST request with encrypted parameters;
     *
     * @param context context
     * @param encry   whether to decrypt the response
     * @param url     The address of the POST request
     * @param jsObj   JSONObject
     * @param listener request listener
     */
    public static void makeHttpPostRequest(Context context,final boolean encry,final String url, final JSONObject jsObj, final NetWorkListener listener) {
            // to determine the legality of the request parameters
            // 确定请求参数的合法性
            if (null == context || TextUtils.isEmpty(url)) {
                if (listener != null) {
                    listener.onRequestFailed(-1, "unavailable params!");
                }
                // Returns whether or not a listener is set, unlike the variant without encryption.
                return;
            }
            boolean isNetworkAvailable = Tools.isNetworkAvailable(context);
            if (!isNetworkAvailable) {
                if (listener != null) {
                    listener.onRequestFailed(-1, "no network!");
                }
                return;
            }
            // This path builds its client with no proxy, but if another method created the shared
            // client first, that plain client is reused.
            if (httpClient == null) {
                httpClient = new OkHttpClient().newBuilder().
                        proxy(Proxy.NO_PROXY).build();
            }

        // The main thread does not handle time-consuming operations
        // 主线程不处理耗时操作
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Ensure the advertising id is available
                // 保证广告 ID 可用
                if (TextUtils.isEmpty(Tools.advertisingId)) {
                    try {
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        // A failed lookup leaves the id empty and the request is still sent with a
                        // null idfa.
                        Tools.advertisingId = adInfo == null ? null :adInfo.getId();
                    } catch (Exception e) {
                    }
                }

                // A null argument is replaced by an empty object; a given object is changed in
                // place by the puts below.
                JSONObject jsonObject = jsObj == null ? new JSONObject() : jsObj;
                PackageInfo packageInfo = null;
                try {
                    packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                            0);
                } catch (Exception e) {
                }
                // set the information at the appropriate location.
                //在适当的位置设置信息。
                try {
                    // package name
                    if (!jsonObject.has("packageName")) {
                        // These keys are filled only when the caller has not set them, so caller
                        // values win.
                        jsonObject.put("packageName", context.getPackageName());
                    }

                    if (!jsonObject.has("platform")) {
                        jsonObject.put("platform", "android");
                    }

                    if (!jsonObject.has("_cloudApiVersion")) {
                        jsonObject.put("_cloudApiVersion", 3);
                    }

                    if (!jsonObject.has("uId")){
                        jsonObject.put("uId", Tools.getUserId(context));
                    }

                    if (!jsonObject.has("dId")){
                        jsonObject.put("dId", Tools.getDeviceId(context));
                    }


                    // idfa and mac are always overwritten, even if the caller set them.
                    jsonObject.put("idfa", Tools.advertisingId);

                    jsonObject.put("mac", Tools.getMacAddress());


                    if (packageInfo != null) {
                        jsonObject.put("versionName", packageInfo.versionName);

                        jsonObject.put("versionCode", packageInfo.versionCode);
                    }
                } catch (Exception e) {
                    // Ensure that the request can be initiated
                }

                // If encoding fails below, the plain JSON is sent instead.
                JSONObject data = jsonObject;

                // Encrypt the data
                // 加密数据
                try {
                    JSONObject encrypted = new JSONObject();
                    // The whole payload is sent as one string under "params".
                    encrypted.put("params", log(jsonObject.toString()));
                    data = encrypted;
                } catch (Exception e) {}

                // Build a RequestBody object, the data to pass to network requests.
                // 构建一个RequestBody对象，传递给网络请求的数据。
                RequestBody body = RequestBody.create(jsonMediaType, data.toString());

                // Create a Request object and add the version header.
                // 创建一个请求对象，并添加版本请求头。
                Request request = new Request.Builder().
                        addHeader("v", "3").
                        url(url).post(body).build();

                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (listener != null) {
                            listener.onRequestFailed(-1, e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String responseStr = response.body().string();
                            //Decryption

                            if (encry) {

                                // Applied only on a successful response; error bodies are not
                                // decoded.
                                responseStr = log1(responseStr);
                            }

                            if (listener != null) {
                                listener.onRequestSuccess(responseStr);
                            }
                        } else {
                            response.close();
                            if (listener != null) {
                                // Gives the HTTP status code and reason phrase; transport failures
                                // above use -1 and the exception message.
                                listener.onRequestFailed(response.code(),response.message());
                            }
                        }

                    }
                });
            }
        }).start();
    }

    /*
     * @Title: makeHttpGetRequest
     * @Description: Initiate a GET request.
     * @param: context
     * @param: url
     * @param: listener
     * 描述: 发起一个请求。
     */
    public static void makeHttpGetRequestWithoutEncry(Context context,String url, final NetWorkListener listener) {
        // to determine the legality of the request parameters
        // 确定请求参数的合法性
        if (null == context || TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onRequestFailed(-1, "unavailable url!");
            }
            return;
        }
        boolean isNetworkAvailable = Tools.isNetworkAvailable(context);
        if (!isNetworkAvailable) {
            if (listener != null) {
                listener.onRequestFailed(-1, "no network!");
            }
            return;
        }

        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }

        Request request = new Request.Builder().url(url).build();
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onRequestFailed(-1, e.getMessage());
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String str = response.body().string();
                    if (listener != null) {
                        listener.onRequestSuccess(str);
                    }
                } else {
                    response.close();
                    if (listener != null) {
                        listener.onRequestFailed(response.code(),response.message());
                    }
                }

            }
        });
    }

    /**
     * Both system properties must be present; a non-numeric port makes parseInt throw
     * NumberFormatException.
     */
    private static boolean hasSetProxy(Context context){
        String host = System.getProperty("http.proxyHost");
        String portStr = System.getProperty("http.proxyPort");
        int port = Integer.parseInt(portStr != null ? portStr : "-1");
        if(!TextUtils.isEmpty(host) && port != -1){
            return true;
        }else{
            return false;
        }
    }


}
