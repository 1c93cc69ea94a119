package com.syrovia.cloud;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.syrovia.common.ToastUtils;
import com.syrovia.view.ResourceUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.net.RequestUtil;
import app.res2.ResourceIds;

/**
 * The cloud's reply envelope {"statusCode": 0, "resultInfo": ...} and the request helper that sends a cloud
 * call and hands the parsed resultInfo (or the failed envelope) to a {@link Listener} on the main thread.
 * statusCode 0 is success; codes from 90 up also stand for failures on this side: 91 no reply (network),
 * 92 an HTTP error code, 93 a reply that is no envelope.
 */
public class ApiResult extends Base {
    public static final int StatusNetworkError = 91;
    public static final int StatusHttpError = 92;
    public static final int StatusInvalidReply = 93;

    @JSONField
    public int statusCode;
    @JSONField
    public Object resultInfo;

    public ApiResult() {
    }

    public ApiResult(int statusCode, Object resultInfo) {
        this.statusCode = statusCode;
        this.resultInfo = resultInfo;
    }

    /**
     * Sends params with POST.
     */
    public static <T> Request<String> request(String url, Object params, Class<T> cls, Listener<T> listener) {
        return request(url, params, RequestMethod.POST, cls, listener);
    }

    /**
     * Sends a cloud call. params (a Map or a model object) go into the query for GET/DELETE and as a JSON body
     * for POST/PUT. Returns the request (it can be cancelled), or null when nothing was sent.
     */
    @SuppressWarnings("unchecked")
    public static <T> Request<String> request(String url, Object params, RequestMethod method, final Class<T> cls, final Listener<T> listener) {
        if (TextUtils.isEmpty(url) || okhttp3.HttpUrl.parse(url) == null) {
            return null;
        }
        Request<String> request = NoHttp.createStringRequest(url, method);
        RequestUtil.applyConfigWithDefaultTimeout(request, url.startsWith("https:"));
        if (params != null) {
            if (method == RequestMethod.GET || method == RequestMethod.DELETE) {
                request.add(params instanceof Map ? (Map<String, Object>) params : (JSONObject) JSON.toJSON(params));
            } else {
                request.setJsonBody(JSON.toJSONString(params, SerializerFeature.WriteMapNullValue));
            }
        }
        if (listener != null) {
            listener.mRequest = request;
        }
        NoHttp.getRequestQueueInstance().add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                ApiResult failure;
                T result = null;
                if (response.responseCode() != 200) {
                    failure = new ApiResult(StatusHttpError, "HTTP " + response.responseCode());
                } else {
                    try {
                        JSONObject envelope = JSON.parseObject(response.get());
                        failure = new ApiResult(envelope.getIntValue("statusCode"), envelope.get("resultInfo"));
                        if (failure.statusCode == 0) {
                            result = JSON.parseObject(envelope.getString("resultInfo"), cls);
                            failure = null;
                        }
                    } catch (Exception e) {
                        failure = new ApiResult(StatusInvalidReply, String.valueOf(e.getMessage()));
                    }
                }
                if (listener == null) {
                    return;
                }
                if (failure == null) {
                    listener.onSucceed(result);
                } else {
                    listener.onFailed(failure);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (listener != null) {
                    listener.onFailed(new ApiResult(StatusNetworkError, "no reply from " + url));
                }
            }

            @Override
            public void onFinish(int what) {
            }
        });
        return request;
    }

    /**
     * The text the user is shown for this failure.
     */
    @JSONField(serialize = false)
    public String getMessage() {
        switch (statusCode) {
            case 9:
            case 12:
                return ResourceUtils.getString(ResourceIds.DzDataController_api_error_need_relogin);
            case 19:
                return ResourceUtils.getString(ResourceIds.DzDataController_api_error_user_status_changed_need_relogin);
            case 20:
                return ResourceUtils.getString(ResourceIds.DzDataController_api_error_invalid_obj);
            case 10:
                return ResourceUtils.getString(ResourceIds.DzDataController_api_error_wrong_old_password);
            case 11:
                return ResourceUtils.getString(ResourceIds.DzDataController_api_error_need_factory);
            case 24:
            case 30:
                return ResourceUtils.getString(ResourceIds.DzDataController_api_error_duplicate_name);
            case 31:
            case 32:
                return ResourceUtils.getString(ResourceIds.DzDataController_api_error_wrong_password);
            case 33:
                return ResourceUtils.getString(ResourceIds.DzDataController_api_error_no_public_visit);
            default:
                return ResourceUtils.getFormattedString(ResourceIds.general_net_error, statusCode);
        }
    }

    /**
     * The callbacks of one cloud call, on the main thread. By default a failure is shown as a toast.
     */
    public static class Listener<T> {
        /** The request this listener belongs to. */
        protected Request<String> mRequest;

        public void onStart() {
        }

        public void onSucceed(T result) {
        }

        public void onFailed(ApiResult result) {
            if (result != null) {
                ToastUtils.show(result.getMessage());
            }
        }
    }

    /** The reply of the /api/version/* calls. */
    public static class Version extends Base {
        @JSONField
        public String version;
    }

    /**
     * A versioned list from the cloud; versionL is the version applied locally, language the language it is
     * for.
     */
    public static class VersionItems<T extends Base.CBase> extends Version {
        @JSONField
        public List<T> items = new ArrayList<>();
        @JSONField
        public String versionL;
        @JSONField
        public String language;

        /**
         * Compares the lists item by item (and their versions).
         */
        public Base.CResult compareTo(VersionItems<T> other) {
            if (other == null || items == null || other.items == null || items.size() != other.items.size()) {
                return Base.CResult.BothChanged;
            }
            Base.CResult result = Base.CBase.union(false, !TextUtils.equals(version, other.version));
            for (int i = 0; i < items.size(); i++) {
                result = Base.CBase.union(result, items.get(i).compareTo(other.items.get(i)));
            }
            return result;
        }
    }
}
