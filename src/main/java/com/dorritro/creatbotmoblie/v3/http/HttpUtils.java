/*
 * Sends asynchronous GET, JSON POST and multipart upload requests through one shared OkHttp
 * client, and every request carries the API key header and the uuid header. Each public method
 * builds a Request, enqueues it, and passes the OkHttp Callback to a private handle* method. That
 * method reads the body, parses it with fastjson2 where needed and reports to the caller's
 * callback interface. Replies arrive on OkHttp's dispatcher threads, not the calling thread, so
 * callers must switch threads before touching UI. Transport errors and exceptions thrown while
 * reading are both reported with errorCode.
 */
package com.dorritro.creatbotmoblie.v3.http;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson2.JSONObject;
import com.dorritro.creatbotmoblie.util.UserUtils;
import com.dorritro.creatbotmoblie.util.v2.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {
    /**
     * These header values are public and non-final, and they are read each time a request is
     * built, so changing them affects every later request.
     */
    public static String headerKey = "X-Api-Key";
    public static String headerValue = "YOUR_API_KEY";
    public static String uuidKey = "uuid";
    /**
     * Used as the code whenever no HTTP status or server code is available, for example after an
     * IOException or a JSON parse exception.
     */
    private static final int errorCode = -1;
    /**
     * Used as the message for an empty body in getString and for a missing server message in
     * handleGetResponse.
     */
    private static final String errorMessage = "Error";
    /**
     * One client is shared by all calls so that its connection pool and dispatcher are reused. The
     * 60 s read timeout is far longer than connect and write, so slow replies can finish while an
     * unreachable host fails after 5 s.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS) // 连接超时 5 秒
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS) // 写操作超时 5 秒
            .build();

    // GET callback
    public interface ResultGetCallback {
        /**
         * Called for any 2xx reply, even when the body only held an error, so check getError()
         * before using getResult().
         */
        void onSuccess(ResultResponse res);

        /**
         * code is the HTTP status for a non-2xx reply, or -1 for a transport failure or an
         * exception while reading.
         */
        void onFailure(int code, String error);
    }

    // GET string callback
    public interface StringCallback {
        /**
         * isSuccess is true only for a 2xx reply with a non-empty body. Otherwise response holds
         * the HTTP reason phrase, an exception message or errorMessage.
         */
        void onResult(boolean isSuccess, String response);
    }

    // GET request
    public static void get(String url,final ResultGetCallback cb) {
        // Only exceptions thrown while building or enqueuing are caught here, such as a URL that
        // Request.Builder rejects. They are logged and cb is not called.
        try {
            LogUtils.showGGQ("HttpUtils GET:" + url);
            // Build request
            Request request;
            // The uuid header is read from UserUtils each time a request is built, not cached.
            request = new Request.Builder()
                    .url(url)
                    .addHeader(headerKey, headerValue)
                    .addHeader(uuidKey, UserUtils.getUuid())
                    .build();
            // Async request
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtils.showGGQ("HttpUtils GET: onFailure");
                    // Covers DNS, connect, timeout and cancellation failures, and the code is
                    // always -1.
                    cb.onFailure(errorCode, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    handleGetResponse(cb, response);
                }
            });
        } catch (Exception exception) {
            LogUtils.showGGQ("http error");
        }
    }

    /**
     * Builds the same request as get but hands back the raw body text without any JSON parsing.
     */
    public static void getString(String url, final StringCallback cb) {
        try {
            // Build request
            Request request;
            request = new Request.Builder()
                    .url(url)
                    .addHeader(headerKey, headerValue)
                    .addHeader(uuidKey, UserUtils.getUuid())
                    .build();
            // Async request
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    cb.onResult(false, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (response.isSuccessful()) {
                            // string() reads the whole body into memory and can be called only
                            // once per response.
                            String res = response.body().string();
                            // A 2xx reply with an empty body counts as a failure here.
                            if (!res.isEmpty()) {
                                cb.onResult(true, res);
                            } else {
                                cb.onResult(false,errorMessage);
                            }
                        } else {
                            // For a non-2xx reply only the reason phrase is passed on, and the
                            // status code is dropped.
                            response.close();
                            cb.onResult(false, response.message());
                        }
                    } catch (Exception e) {
                        cb.onResult(false, e.getMessage());
                    }
                }
            });
        } catch (Exception exception) {
            LogUtils.showGGQ("http error");
        }
    }

    // POST callback
    public interface ResultPostCallback {
        /**
         * res is true only when the JSON body has result equal to "ok". A non-2xx status goes to
         * onFailure instead.
         */
        void onSuccess(boolean res);

        void onFailure(int code, String error);
    }

    // POST request
    public static void post(String url, String data,final ResultPostCallback cb) {
        try {
            // Body
            RequestBody body = RequestBody.create(data, MediaType.parse("application/json"));
            // Build request
            Request request;
            request = new Request.Builder()
                    .url(url)
                    .addHeader(headerKey, headerValue)
                    .addHeader(uuidKey, UserUtils.getUuid())
                    .post(body)
                    .build();
            // Logs the URL and the full JSON body being sent.
            LogUtils.showGGQ("请求参数：" + url + "=" + data);
            // Async request
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    cb.onFailure(errorCode, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    handlePostResponse(cb, response);
                }
            });
        } catch (Exception exception) {
            LogUtils.showGGQ("http error");
        }
    }

    // POST callback
    public interface ResultCallback {
        /**
         * Receives the unparsed body of any 2xx reply, which may be empty.
         */
        void onSuccess(String response);

        void onFailure(int code, String error);
    }

    // POST request
    public static void post(String url, String data,final ResultCallback cb) {
        // Java picks this overload by the callback type. The request is identical to the boolean
        // version, but handleResultResponse passes the body through unparsed.
        try {
            // Body
            RequestBody body = RequestBody.create(data, MediaType.parse("application/json"));
            // Build request
            Request request;
            request = new Request.Builder()
                    .url(url)
                    .addHeader(headerKey, headerValue)
                    .addHeader(uuidKey, UserUtils.getUuid())
                    .post(body)
                    .build();
            // Async request
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    cb.onFailure(errorCode, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    handleResultResponse(cb, response);
                }
            });
        } catch (Exception exception) {
            LogUtils.showGGQ("http error");
        }
    }

    // Upload callback
    public interface ResultUploadCallback {
        /**
         * true only when the reply JSON holds a non-empty action string. Non-2xx replies also
         * arrive here as false rather than through onFailure.
         */
        void onSuccess(boolean res);

        void onFailure(int code, String error);
    }

    // Upload file
    public static void uploadFile(String url, File file, String fileName, final ResultUploadCallback cb) {
        // Body
        RequestBody body = RequestBody.create(file, MediaType.parse("application/octet-stream"));
        // Multipart request body form
        MultipartBody multipartBody = new MultipartBody.Builder("----FormBoundaryemap3PkuvKX0B3HH")
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, body)
                .build();
        // Build request
        Request request;
        // header() replaces any Content-Type already set. The boundary must match the one given to
        // MultipartBody.Builder, or the server cannot split the parts. No try block surrounds this
        // method, so exceptions thrown while building reach the caller.
        request = new Request.Builder()
                .url(url)
                .addHeader(headerKey, headerValue)
                .addHeader(uuidKey, UserUtils.getUuid())
                .header("Content-Type", "multipart/form-data; boundary=----FormBoundaryemap3PkuvKX0B3HH")
                .post(multipartBody)
                .build();
        // Async request
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cb.onFailure(errorCode, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                handleUploadResponse(cb, response);
            }
        });
    }

    /**
     * Reads the whole content into memory in 4 KB chunks. Returns null when the resolver gives no
     * stream or an IOException occurs, and try-with-resources closes both streams either way.
     */
    private static byte[] getBytesFromUri(ContentResolver contentResolver, Uri uri) {
        try (InputStream inputStream = contentResolver.openInputStream(uri);
             ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            // openInputStream may return null. Try-with-resources skips closing a null resource,
            // so returning here does not throw.
            if (inputStream == null) return null;

            byte[] buffer = new byte[4096];
            int bytesRead;
            // read returns -1 at end of stream and may fill less than the buffer, so only
            // bytesRead bytes are copied. A 10000-byte file arrives as 4096 + 4096 + 1808.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            return outputStream.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Used for content URIs that have no File path. The data is loaded fully into memory before
     * the request is built, and the MIME type comes from the resolver, falling back to
     * octet-stream.
     */
    public static void uploadUri(Context context, String url, Uri uri, String fileName, final ResultUploadCallback cb) {
        // Set up content resolver
        ContentResolver contentResolver = context.getContentResolver();
        byte[] fileBytes = getBytesFromUri(contentResolver, uri);
        // An unreadable URI is reported synchronously on the caller's thread, before any request
        // is made.
        if (fileBytes == null) {
            cb.onFailure(errorCode, "无法读取文件内容");
            return;
        }
        // Body
        RequestBody body = RequestBody.create(fileBytes,
                MediaType.parse(contentResolver.getType(uri) != null ? Objects.requireNonNull(contentResolver.getType(uri)) : "application/octet-stream"));
        // Multipart request body form
        MultipartBody multipartBody = new MultipartBody.Builder("----FormBoundaryemap3PkuvKX0B3HH")
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, body)
                .build();
        // Build request
        Request request;
        request = new Request.Builder()
                .url(url)
                .addHeader(headerKey, headerValue)
                .addHeader(uuidKey, UserUtils.getUuid())
                .header("Content-Type", "multipart/form-data; boundary=----FormBoundaryemap3PkuvKX0B3HH")
                .post(multipartBody)
                .build();

        // Async request
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cb.onFailure(errorCode, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                handleUploadResponse(cb, response);
            }
        });
    }

    /**
     * The 2xx path always ends in onSuccess. Only parse or read exceptions reach onFailure, with
     * code -1.
     */
    private static void handleUploadResponse(ResultUploadCallback cb, Response response) {
        try {
            if (response.isSuccessful()) {
                String res = response.body().string();
                LogUtils.showGGQ("上传文件结果：" + res);
                boolean result = false;
                if (!res.isEmpty()) {
                    // parseObject throws on text that is not JSON, and the catch below turns that
                    // into onFailure.
                    JSONObject jsonObject = JSONObject.parseObject(res);
                    if (jsonObject.containsKey("action")) {
                        String action = jsonObject.getString("action");
                        // TextUtils.isEmpty also rejects "", so {"action":""} gives false while
                        // {"action":"print"} gives true.
                        if (action != null && !TextUtils.isEmpty(action)) {
                            result = true;
                        }
                    }
                }
                cb.onSuccess(result);
            } else {
                // Unlike the other handlers, a non-2xx status is reported as onSuccess(false), and
                // the status code is lost.
                response.close();
                cb.onSuccess(false);
            }
        } catch (Exception exception) {
            cb.onFailure(errorCode, exception.getMessage());
        }
    }


    private static void handleResultResponse(ResultCallback cb, Response response) {
        try {
            if (response.isSuccessful()) {
                cb.onSuccess(response.body().string());
            } else {
                // Passes the real HTTP status, for example 404, rather than errorCode.
                response.close();
                cb.onFailure(response.code(), response.message());
            }
        } catch (Exception e) {
            cb.onFailure(errorCode, e.getMessage());
        }
    }

    /**
     * Example: {"result":"ok"} gives true, while {"result":"error"}, {} or an empty body give
     * false.
     */
    private static void handlePostResponse(ResultPostCallback cb, Response response) {
        try {
            if (response.isSuccessful()) {
                String res = response.body().string();
                LogUtils.showGGQ("gCode结果：" + res);
                boolean result = false;
                if (!res.isEmpty()) {
                    JSONObject jsonObject = JSONObject.parseObject(res);
                    // The equals call is on the literal, so a missing or null result value cannot
                    // throw here.
                    if (jsonObject.containsKey("result") && "ok".equals(jsonObject.getString("result"))) {
                        result = true;
                    }
                }
                cb.onSuccess(result);
            } else {
                response.close();
                cb.onFailure(response.code(), response.message());
            }
        } catch (Exception e) {
            cb.onFailure(errorCode, e.getMessage());
        }
    }

    /**
     * Fills either result or error in a ResultResponse, depending on the body. Example:
     * {"error":{"code":400}} becomes Error(400, errorMessage), and {"x":1} becomes Error(-1,
     * errorMessage).
     */
    private static void handleGetResponse(ResultGetCallback cb, Response response) {
        try {
            if (response.isSuccessful()) {
                String res = response.body().string();
                LogUtils.showGGQ("HttpUtils GET: res:" + res);
                ResultResponse resultResponse = new ResultResponse();
                if (!res.isEmpty()) {
                    JSONObject jsonObject = JSONObject.parseObject(res);
                    // The presence of the result key alone decides the success shape: result is
                    // set and error stays null.
                    if (jsonObject.containsKey("result")) {
                        if ("ok".equals(jsonObject.getString("result"))) {
                            resultResponse.setResult(new JSONObject());
                        } else {
                            resultResponse.setResult(jsonObject.getJSONObject("result"));
                        }
                    } else {
                        ResultResponse.Error error = new ResultResponse.Error();
                        if (jsonObject.containsKey("error")) {
                            JSONObject errorObj = jsonObject.getJSONObject("error");
                            if (errorObj.containsKey("code")) {
                                // getIntValue gives 0 when the value is null.
                                error.setCode(errorObj.getIntValue("code"));
                            } else {
                                error.setCode(errorCode);
                            }
                            if (errorObj.containsKey("message")) {
                                error.setMessage(errorObj.getString("message"));
                            } else {
                                error.setMessage(errorMessage);
                            }
                        } else {
                            error.setCode(errorCode);
                            error.setMessage(errorMessage);
                        }
                        resultResponse.setError(error);
                    }
                } else {
                    // An empty 2xx body is still delivered through onSuccess, but with an error
                    // filled in.
                    ResultResponse.Error error = new ResultResponse.Error();
                    error.setCode(errorCode);
                    error.setMessage(errorMessage);
                    resultResponse.setError(error);
                }
                cb.onSuccess(resultResponse);
            } else {
                // A non-2xx reply skips the body entirely and reports the HTTP status.
                response.close();
                cb.onFailure(response.code(), response.message());
            }
        } catch (Exception e) {
            cb.onFailure(errorCode, e.getMessage());
        }
    }


    /**
     * Passed to ResultGetCallback.onSuccess. handleGetResponse always sets exactly one of result
     * and error, so whichever is null tells the caller which case occurred.
     */
    public static class ResultResponse {
        private JSONObject result;
        private Error error;

        public ResultResponse() {
        }

        public JSONObject getResult() {
            return result;
        }

        public void setResult(JSONObject result) {
            this.result = result;
        }

        public Error getError() {
            return error;
        }

        public void setError(Error error) {
            this.error = error;
        }

        /**
         * code holds the server's error code or -1, and message holds the server's message or
         * errorMessage.
         */
        public static class Error {
            private int code;
            private String message;

            public Error() {
            }

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }
        }
    }

}
