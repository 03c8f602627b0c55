/*
 * Sends form POST requests through one Volley queue per instance and turns the server's JSON
 * "code" into a toast, logout handling or nothing. parseNetworkResponse saves the session from
 * Set-Cookie into the shared UserInfo, and getHeaders sends that session as a cookie. A request
 * therefore carries only a session stored by responses parsed before it is sent. Every non-empty
 * response reaches onSuccess whatever its code. Failures close WaitDialog and reach onFail, and
 * when the device is offline a dialog leads to onNetErrorAck.
 */
package com.dorritro.creatbotmoblie.util.v2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.dialog.WaitDialog;
import com.dorritro.creatbotmoblie.util.ACache;
import com.dorritro.creatbotmoblie.util.UserUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestUtils {

    /**
     * Created in the constructor from the same context that later builds toasts and dialogs; the
     * logout path casts that context to Activity.
     */
    private RequestQueue requestQueue;
    Context context;

    public RequestUtils(Context context) {
        this.context = context;
        requestQueue = Volley.newRequestQueue(context);
    }

    //取消指定tag的请求
    public void cancelAll(final Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    int timeoutMillis = 30 * 1000;
    /**
     * The first timeout is 30 s with one retry. With a backoff multiplier of 1.0, Volley grows the
     * retry timeout to 30000 + 30000 × 1.0 = 60000 ms, so a request can wait about 90 s before
     * failing.
     */
    RetryPolicy retryPolicy = new DefaultRetryPolicy(timeoutMillis, 1, 1.0f);

    public void post(String url, String action, Map<String, String> params, OnListener onListener) {
        // Defaults to sending the session cookie.
        post(url, action, params, onListener, true);
    }

    public void post(String url, String action, Map<String, String> params, OnListener onListener, boolean isAddCookie) {
        LogUtils.showLog("request " + url + "/" + action + " " + new Gson().toJson(params));
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.showLog("request " + action + " onResponse " + response);
                // A null or empty body skips both the code handling and onSuccess, so the listener
                // hears nothing for that request.
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Code 0 toasts "request <action>" plus the code-0 message only when an
                        // action is given; with an empty action, code 0 falls to the silent branch
                        // below.
                        if (jsonObject.getInt("code") == 0 && !action.isEmpty()) {//成功
                            MyUtils.showToast(context, "request " + action + " " + context.getString(getErrorMsg(jsonObject.getInt("code"))));
                        } else if (jsonObject.getInt("code") == 6 || jsonObject.getInt("code") == 7) {
                            LogUtils.showLog("logout by current session " + UserInfo.getInstance().getSession());
                            UserUtils.setLoginUUID("");//session错误清空UUID
                            ACache mCache = ACache.get(context);
                            mCache.put("password", "");
                            LogUtils.showLog("request " + action + " clear password");
                            if (ActivityUtils.isActivityAlive(context)) {
                                MyUtils.showGoLogin((Activity) context);
                            }
                        } else if (jsonObject.getInt("code") == 1 || jsonObject.getInt("code") == 8 || jsonObject.getInt("code") == 0) {//不需要toast的错误码
                        } else {
                            MyUtils.showToast(context, getErrorMsg(jsonObject.getInt("code")));
                        }

                    } catch (Exception exception) {
                        LogUtils.showGGQ("网络请求异常 ERROR：" + exception.getMessage());
                    }
                    if (onListener != null) {
                        onListener.onSuccess(response);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Closed first on every error, so a pending wait dialog never outlives the failed
                // request.
                WaitDialog.close();
                if (ActivityUtils.isActivityAlive(context)) {
                    // The retry dialog appears only when the activity is alive and the device has
                    // no connection; onNetErrorAck fires when the user presses OK, not when the
                    // dialog is shown.
                    if (!NetworkUtils.isConnected()) {
                        new AlertDialog.Builder(context)
                                .setTitle(R.string.net_error)
                                .setMessage(R.string.retry_later)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (onListener != null) {
                                            onListener.onNetErrorAck();
                                        }
                                    }
                                })
                                .show();
                    }

                    LogUtils.showLog(" onErrorResponse onErrorResponse: " + error.toString());
                }

                LogUtils.showLog(" onErrorResponse Error Message: " + error.getMessage());
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    // Body bytes are decoded with the platform default charset, which is UTF-8 on
                    // Android.
                    String jsonStrUTF8 = new String(networkResponse.data);
                    int statusCode = networkResponse.statusCode;
                    LogUtils.showLog(" onErrorResponse Network Response Data: " + jsonStrUTF8);
                    LogUtils.showLog(" onErrorResponse Status Code: " + statusCode);
                }

                if (error instanceof ServerError && error.getMessage() != null && onListener != null) {
                    onListener.onFail(error.getMessage());
                }

                if (error instanceof AuthFailureError) {
                    LogUtils.showLog(" onErrorResponse Authentication Failure");
                } else if (error instanceof NetworkError) {
                    LogUtils.showLog(" onErrorResponse Network Error");
                } else if (error instanceof ParseError) {
                    LogUtils.showLog(" onErrorResponse Parse Error");
                } else if (error instanceof ServerError) {
                    LogUtils.showLog(" onErrorResponse Server Error");
                } else if (error instanceof TimeoutError) {
                    LogUtils.showLog(" onErrorResponse Timeout Error");
                } else if (error instanceof NoConnectionError) {
                    LogUtils.showLog(" onErrorResponse No Connection Error");
                } else {
                    LogUtils.showLog(" onErrorResponse Other Error");
                }
                // Errors without a message are reported to onFail as the literal "timeout",
                // whatever their type.
                if (onListener != null && !(error instanceof ServerError && error.getMessage() != null)) {
                    if (error.getMessage() != null) {
                        onListener.onFail(error.getMessage());
                    } else {
                        LogUtils.showLog(" onErrorResponse message null, fallback onFail");
                        onListener.onFail("timeout");
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Adds "Action" to the caller's own map, so the map passed to post is changed;
                // with null params the request body carries no fields.
                if (action != null && !action.isEmpty() && params != null) {
                    params.put("Action", action);
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                //添加自定义请求头
                Map<String, String> headers = new HashMap<>();

                // The session is read when Volley builds the request headers, so it picks up a
                // session saved by any response parsed before then.
                if (isAddCookie) {
                    headers.put("cookie", UserInfo.getInstance().getSession());
                }
                LogUtils.showLog("put cookie " + UserInfo.getInstance().getSession());

                return headers;
            }

            //服务器返回Cookie字段参数
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Runs on Volley's worker thread before the response is delivered, so the new
                // session is stored before onResponse runs. Only the part before the first ";" is
                // kept, so "SID=abc; Path=/" becomes "SID=abc".
                String cookie = response.headers.get("Set-Cookie");
                if (cookie != null) {
                    String[] split = cookie.split(";");
                    LogUtils.showLog("set session2 " + split[0]);
                    UserInfo.getInstance().setSession(split[0]);
                }
                return super.parseNetworkResponse(response);
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMillis, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Maps server codes 0 and 2–9 to message resource ids; 1 and every other code return 0.
     */
    public int getErrorMsg(int code) {
        int msg = 0;
        switch (code) {
            case 0:
                msg = R.string.msg_0;
                break;
            case 2:
                msg = R.string.msg_2;
                break;
            case 3:
                msg = R.string.msg_3;
                break;
            case 4:
                msg = R.string.msg_4;
                break;
            case 5:
                msg = R.string.msg_5;
                break;
            case 6:
                msg = R.string.msg_6;
                break;
            case 7:
                msg = R.string.msg_7;
                break;
            case 8:
                msg = R.string.msg_8;
                break;
            case 9:
                msg = R.string.msg_9;
                break;
        }
        return msg;
    }

    /**
     * onSuccess and onFail come through Volley's response delivery, and onNetErrorAck comes from
     * the dialog click; onFail carries either the error text or "timeout".
     */
    public interface OnListener {
        void onFail(String msg);

        void onSuccess(String response);

        void onNetErrorAck();
    }

}
