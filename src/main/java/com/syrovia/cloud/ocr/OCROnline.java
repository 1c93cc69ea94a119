/*
 * Sends images to a remote OCR REST service. Each recognition first obtains an access token, from
 * memory, then from a cached file, or else by a form POST to the token endpoint. It then encodes
 * the image as Base64 and posts it with the mode and extra parameters from the current Builder.
 * All HTTP goes through one shared OkHttpClient, and results arrive through OnResultListener,
 * often on OkHttp callback threads. A response reporting an invalid token clears both the
 * in-memory token and ocr_config.bin, so the next call fetches a fresh one.
 */
package com.syrovia.cloud.ocr;

import android.graphics.Bitmap;

import com.syrovia.cloud.Base;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.ocr.model.AccessToken;
import com.syrovia.cloud.ocr.model.OcrError;
import com.syrovia.cloud.ocr.model.OcrResult;
import com.syrovia.common.DzBitmap;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.view.ResourceUtils;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import paths.AppPaths;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import app.res2.ResourceIds;

/**
 * 百度AI OCR识别
 */
public class OCROnline {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object.
     */
    private static volatile OCROnline instance;

    public static OCROnline getInstance() {
        if (instance == null) {
            synchronized (OCROnline.class) {
                if (instance == null) {
                    instance = new OCROnline();
                }
            }
        }
        return instance;
    }

    /**
     * Holds the settings every later request reads; newBuilder replaces it, and it is recreated if
     * found null.
     */
    private Builder mBuilder = new Builder();
    /**
     * OCR 认证请求（云平台地址下）
     */
    private static final String AUTH_HOST = LoginManager.sCloudURL + "/oauth/2.0/token";
    /**
     * OCR 识别请求（云平台地址下）mode 不同，使用不同mode
     */
    private static final String RECOGNIZE_HOST = LoginManager.sCloudURL + "/rest/2.0/ocr/v1/";
    /**
     * OKHttp网络请求对象
     */
    private static OkHttpClient HTTP_CLIENT;
    /**
     * 请求结果保存
     */
    private static final String OCR_CONFIG_FILE = "ocr_config.bin";

    /**
     * 当前请求的请求凭证
     */
    private AccessToken mAccessToken;

    /**
     * Builds the shared static client only if none exists yet.
     */
    private OCROnline() {
        if (HTTP_CLIENT == null) {
            // The interceptor adds the form content type and JSON accept headers to every request,
            // whether for a token or for recognition.
            HTTP_CLIENT = new OkHttpClient().newBuilder()
                    .addInterceptor(chain -> {
                        Request.Builder requestBuilder = chain.request().newBuilder();
                        requestBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded");
                        requestBuilder.addHeader("Accept", "application/json");
                        return chain.proceed(requestBuilder.build());
                    }).build();
        }
    }

    /**
     * 清除本地凭证
     */
    private boolean clearAccessToken() {
        // Clearing memory first makes getAccessTokenCache reread the file, which is then deleted,
        // so the next request fetches a new token.
        mAccessToken = null;
        String path = AppPaths.basePath + OCR_CONFIG_FILE;
        return FileUtils.deleteFile(path);
    }

    /**
     * 获取AK
     *
     * @return AK
     */
    private String getApiKey() {
        // The key comes from string resources and is trimmed, so stray whitespace doesn't reach
        // the token request.
        String apiKey = StringUtils.trim(ResourceUtils.getString(ResourceIds.ocr_api_key));
        return apiKey;
    }

    /**
     * 获取SK
     *
     * @return SK
     */
    private String getSecretKey() {
        String secretKey = StringUtils.trim(ResourceUtils.getString(ResourceIds.ocr_secret_key));
        return secretKey;
    }

    /**
     * A null argument restores the defaults; the singleton is returned for chaining.
     */
    public OCROnline newBuilder(Builder builder) {
        if (builder == null) {
            mBuilder = new Builder();
        } else {
            mBuilder = builder;
        }

        return instance;
    }

    /**
     * 识别入口(本地图片)
     *
     * @param filePath 图片地址
     * @param listener 结果
     */
    public void startRecognize(final String filePath, final OnResultListener<String> listener) {
        // The token lookup may finish synchronously from the cache or later on an OkHttp thread,
        // so the resize and request below can run on either thread.
        getAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                if (mBuilder == null) {
                    mBuilder = new Builder();
                }

                // Decodes and scales the file to the Builder's target width, height and quality.
                Bitmap compress = ImageUtils.resize(filePath, mBuilder.getDstWidth(),
                        mBuilder.getDstHeight(), mBuilder.getQuality());
                float scale = 1.0f;
                String base64Content = getValidContent(compress);
                // Shrinks the image until its Base64 text is at most 4*1024*2048 = 8,388,608
                // bytes, lowering scale by 0.1 each round. At 1080x1080 the next try is 972x972,
                // then 864x864. A null encoding ends the loop and is reported as an error
                // downstream.
                while (base64Content != null && base64Content.getBytes().length > 4 * 1024 * 2048) {
                    scale -= 0.1f;
                    Bitmap _compress = ImageUtils.resize(filePath, (int) (mBuilder.getDstWidth() * scale), (int) (mBuilder.getDstHeight() * scale), mBuilder.getQuality());
                    base64Content = getValidContent(_compress);
                }
                // An empty or null Base64 string is rejected in generateRecognizeRequest with an
                // error to the listener.
                generateRecognizeRequest(accessToken.getAccessToken(), base64Content, listener);
            }

            @Override
            public void onError(OcrError error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * 识别入口(图片)
     *
     * @param bitmap   图片
     * @param listener 结果
     */
    public void startRecognize(final Bitmap bitmap, final OnResultListener<String> listener) {
        getAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                if (mBuilder == null) {
                    mBuilder = new Builder();
                }
                // The bitmap is sent at its own size, without the shrinking applied to files.
                String base64Content = getValidContent(bitmap);
                generateRecognizeRequest(accessToken.getAccessToken(), base64Content, listener);
            }

            @Override
            public void onError(OcrError error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * 获取图片的 base64 内容
     *
     * @param bitmap 图片
     * @return base64 内容
     */
    private String getValidContent(Bitmap bitmap) {
        // Null in gives null out, which generateRecognizeRequest turns into an error.
        if (bitmap == null) return null;
        return DzBitmap.encodeBase64(bitmap);
    }


    /**
     * 构建请求
     *
     * @param accessToken 请求 token
     * @param base64      合成 base64 请求
     * @param listener    结果回调
     */
    public void generateRecognizeRequest(String accessToken, String base64, final OnResultListener<String> listener) {
        if (StringUtils.isEmpty(base64)) {
            if (listener != null) {
                listener.onError(new OcrError("解析图片数据异常！"));
            }
            return;
        }
        try {
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("image", base64);
            // Orientation detection is requested every time. Builder params are added afterwards,
            // minus keys that StringUtils.isIgnoredKey filters out.
            builder.add("detect_direction", "true");
            if (mBuilder.getParams() != null && !mBuilder.getParams().isEmpty()) {
                for (Map.Entry<String, String> entry : mBuilder.getParams().entrySet()) {
                    String key = entry.getKey();
                    if (StringUtils.isIgnoredKey(key)) {
                        continue;
                    }
                    builder.add(key, entry.getValue());
                }
            }
            FormBody requestBody = builder.build();

            // The Builder mode, such as "general" or "table", is appended to the recognize base
            // path, and the token travels as the access_token query parameter.
            Request request = new Request.Builder()
                    .url(RECOGNIZE_HOST + mBuilder.getMode() + "?access_token=" + accessToken)
                    .post(requestBody)
                    .build();
            HTTP_CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (listener != null) {
                        listener.onError(new OcrError(283505, "请求异常！"));
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-success status, a missing body or a JSON parsing exception all fall
                    // through to the generic failure at the end.
                    if (response.isSuccessful() && response.body() != null) {
                        String res = response.body().string();
                        try {
                            OcrResult result = new OcrResult();
                            JSONObject jsonObject = new JSONObject(res);
                            // A body with error_code is an error result; otherwise the whole raw
                            // JSON is kept for the caller.
                            if (jsonObject.has("error_code")) {
                                result.setErrorCode(jsonObject.optInt("error_code"));
                                result.setErrorMsg(jsonObject.optString("error_msg"));
                                result.setLogId(jsonObject.optString("log_id"));
                            } else {
                                result.setLogId(jsonObject.optString("log_id"));
                                result.setJsonRes(res);
                            }

                            // An invalid-token error drops the cached token so a retry
                            // re-authenticates; the request is not retried here.
                            if (result.isInvalidTokenError()) {
                                boolean success = clearAccessToken();
                                if (listener != null) {
                                    listener.onError(new OcrError("鉴权信息失效，请重试！"));
                                }
                                return;
                            } else if (result.isParseError()) {
                                if (listener != null) {
                                    listener.onError(new OcrError(result.getErrorMsg()));
                                }
                                return;
                            } else {
                                if (listener != null) {
                                    // On success the raw JSON text is handed back, and parsing is
                                    // left to the listener.
                                    listener.onResult(result.getJsonRes());
                                }
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    response.close();
                    if (listener != null) {
                        listener.onError(new OcrError("识别失败！"));
                    }
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(new OcrError(283505, "请求异常！"));
            }
            e.printStackTrace();
        }
    }

    /**
     * Loads the token file only when nothing is in memory, then returns the token only if
     * isTokenValid passes. An expired token stays in mAccessToken, so the file is not reread on
     * the next call.
     */
    public AccessToken getAccessTokenCache() {
        if (mAccessToken == null) {
            String readContent = FileUtils.readFile(AppPaths.basePath + OCR_CONFIG_FILE);
            mAccessToken = Base.parse(readContent, AccessToken.class);
        }
        if (isTokenValid()) {
            return mAccessToken;
        } else {
            return null;
        }
    }

    /**
     * 获取鉴权凭证
     *
     * @param listener 结果回调
     */
    public void getAccessToken(final OnResultListener<AccessToken> listener) {
        // A valid cached token answers the listener synchronously on the caller's thread.
        AccessToken accessToken = getAccessTokenCache();
        if (accessToken != null) {
            if (listener != null) {
                listener.onResult(accessToken);
            }
            return;
        }

        try {
            FormBody.Builder formBuilder = new FormBody.Builder();
            // Uses the client-credentials grant with the key and secret read from resources.
            formBuilder.add("grant_type", "client_credentials");
            formBuilder.add("client_id", getApiKey());
            formBuilder.add("client_secret", getSecretKey());
            FormBody body = formBuilder.build();

            Request request = new Request.Builder()
                    .url(AUTH_HOST)
                    .post(body)
                    .build();
            HTTP_CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (listener != null) {
                        listener.onError(new OcrError(283505, "请求异常！"));
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful() || response.body() == null) {
                        response.close();
                        if (listener != null) {
                            listener.onError(new OcrError("请求鉴权失败！"));
                        }
                        return;
                    }
                    AccessToken accessToken = Base.parse(response.body().string(), AccessToken.class);
                    if (accessToken == null) {
                        if (listener != null) {
                            listener.onError(new OcrError("请求鉴权失败！"));
                        }
                        return;
                    }
                    // Copies getExpiresIn into setExpiresOut before the token is cached and handed
                    // on.
                    accessToken.setExpiresOut(accessToken.getExpiresIn());
                    mAccessToken = accessToken;
                    if (listener != null) {
                        listener.onResult(accessToken);
                    }
                    // Written after the callback, so later runs can reuse the token through
                    // getAccessTokenCache.
                    FileUtils.writeFile(AppPaths.basePath + OCR_CONFIG_FILE, accessToken.toString());
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(new OcrError(283505, "请求异常！"));
            }
            e.printStackTrace();
        }
    }

    /**
     * A null token counts as invalid; otherwise the token's own isValid decides.
     */
    private synchronized boolean isTokenValid() {
        return mAccessToken != null && mAccessToken.isValid();
    }

    /**
     * Settings read at request time. mode picks the recognize endpoint path, width, height and
     * quality drive resizing of file images, and params become extra form fields. Defaults are
     * general, 1080x1080 and quality 80, with no params.
     */
    public static final class Builder {

        private String mode = "general";

        private int dstWidth = 1080;
        private int dstHeight = 1080;
        private int quality = 80;

        private Map<String, String> params;

        public int getDstHeight() {
            return dstHeight;
        }

        public Builder setDstHeight(int dstHeight) {
            this.dstHeight = dstHeight;
            return this;
        }

        public int getDstWidth() {
            return dstWidth;
        }

        public Builder setDstWidth(int dstWidth) {
            this.dstWidth = dstWidth;
            return this;
        }

        public String getMode() {
            return mode;
        }

        public Builder setMode(String mode) {
            this.mode = mode;
            return this;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public int getQuality() {
            return quality;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }
    }

    /**
     * 识别模式
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OCR_MODE {
        /**
         * Mode strings appended to the recognize base path; the annotation has source retention,
         * so only these constants matter at run time.
         */
        String ACCURATE = "accurate";
        String ACCURATE_BASIC = "accurate_basic";
        String BUSINESS_LICENSE = "business_license";
        String GENERAL = "general";
        String GENERAL_BASIC = "general_basic";
        String TABLE = "table";
    }
}
