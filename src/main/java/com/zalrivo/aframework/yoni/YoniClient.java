/*
 * Singleton HTTP client for the Yoni service. Setters store the base and resource URLs plus the
 * app, sn, bucket, user and debug settings that request and upload read on each call. request
 * stamps a ServiceParams with app, user, sn, timestamp and sign, posts it as a json form field,
 * and returns a ServiceResult, turning network and HTTP failures into code -1 results. upload
 * posts a file as multipart form data and returns an UploadResult, throwing IOException on
 * failure. Both calls block on OkHttp's execute.
 */
package com.zalrivo.aframework.yoni;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalrivo.aframework.util.CipherUtils;
import com.zalrivo.aframework.yoni.bean.ServiceParams;
import com.zalrivo.aframework.yoni.bean.ServiceResult;
import com.zalrivo.aframework.yoni.bean.UploadResult;
import com.zalrivo.aframework.yoni.interceptor.Interceptor;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Yoni 服务客户端：同步发送服务请求（功能号 + 参数，以 json 表单字段提交）和资源上传，
 * 须在后台线程调用
 */
public class YoniClient {

    private static final String TAG = "YoniClient";
    private static final YoniClient instance = new YoniClient();

    /**
     * One shared OkHttpClient, so calls reuse its connection pool. Connects time out after 10 s;
     * reads and writes time out after 30 s.
     */
    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * POST target of request.
     */
    private String baseUrl;
    /**
     * POST target of upload.
     */
    private String resourceUrl;
    private String appId;
    private String sn;
    private String bucket;
    private String userId;
    /**
     * When true, request logs the full request JSON and response body at debug level.
     */
    private boolean debug;

    public static YoniClient getInstance() {
        return instance;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * 创建接口代理
     */
    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> null);
    }

    /**
     * 发送服务请求，补全应用、用户、设备、时间戳与签名；网络失败时返回 code -1
     */
    public ServiceResult<Object> request(ServiceParams params, Interceptor interceptor) {
        // Overwrites whatever the caller set for appId, user and sn with this client's values, so
        // callers only need to fill func, ver and params.
        params.setAppId(appId);
        params.setUser(userId);
        params.setSn(sn);
        params.setTimestamp(String.valueOf(System.currentTimeMillis()));
        // The sign is the MD5 of func followed by the timestamp string just set. A null func
        // contributes the text "null" to the signed string.
        params.setSign(CipherUtils.MD5(params.getFunc() + params.getTimestamp()));
        String json = JSON.toJSONString(params);
        if (debug) {
            Log.d(TAG, "request " + json);
        }
        ServiceResult<Object> result;
        // The whole params object travels as one form field named json.
        Request request = new Request.Builder()
                .url(baseUrl)
                .post(new FormBody.Builder().add("json", json).build())
                .build();
        try (Response response = httpClient.newCall(request).execute()) {
            // A missing response body is treated as an empty string.
            String body = response.body() == null ? "" : response.body().string();
            if (debug) {
                Log.d(TAG, "response " + body);
            }
            // A non-2xx status gives code -1 with the status in the message. A 2xx body is parsed
            // as the result and may still carry its own non-zero code.
            if (!response.isSuccessful()) {
                result = failure("服务请求失败：" + response.code());
            } else {
                result = JSON.parseObject(body, new TypeReference<ServiceResult<Object>>() {
                });
            }
        } catch (IOException e) {
            Log.e(TAG, "request " + params.getFunc(), e);
            // Only IOException is caught here; other exceptions reach the caller.
            result = failure("网络连接失败");
        }
        // The interceptor sees every result, including the -1 failures built here, before it is
        // returned.
        if (interceptor != null) {
            interceptor.intercept(params, result);
        }
        return result;
    }

    /**
     * 上传文件，文件名取文件本身的名称
     */
    public UploadResult upload(String filePath) throws IOException {
        // Uses the file's own name and the application/octet-stream type.
        return upload(null, filePath, null);
    }

    /**
     * 上传文件到资源服务
     *
     * @param name     保存的文件名，为空时取文件本身的名称
     * @param filePath 本地文件路径
     * @param mimeType 文件类型，如 image/*
     */
    public UploadResult upload(String name, String filePath, String mimeType) throws IOException {
        File file = new File(filePath);
        // Only null falls back to the file's name; an empty name is sent as given.
        String fileName = name == null ? file.getName() : name;
        MediaType type = MediaType.parse(mimeType == null ? "application/octet-stream" : mimeType);
        MultipartBody.Builder body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, RequestBody.create(type, file));
        // Settings left null are left out of the form rather than sent as empty parts.
        addPart(body, "appId", appId);
        addPart(body, "bucket", bucket);
        addPart(body, "sn", sn);
        addPart(body, "user", userId);
        Request request = new Request.Builder().url(resourceUrl).post(body.build()).build();
        try (Response response = httpClient.newCall(request).execute()) {
            // Unlike request, upload reports an HTTP failure by throwing, with the status code in
            // the message.
            if (!response.isSuccessful()) {
                throw new IOException("upload failed: " + response.code());
            }
            // The parsed UploadResult has its own code, which is separate from the HTTP status.
            return JSON.parseObject(response.body().string(), UploadResult.class);
        }
    }

    private static void addPart(MultipartBody.Builder body, String name, String value) {
        if (value != null) {
            body.addFormDataPart(name, value);
        }
    }

    /**
     * Builds the local failure result: code -1, the given message, and a null result.
     */
    private static ServiceResult<Object> failure(String message) {
        ServiceResult<Object> result = new ServiceResult<>();
        result.setCode(-1);
        result.setMessage(message);
        return result;
    }
}
