/*
 * Sends cloud requests for label templates: one deletes a template by login ID and template ID,
 * and the other uploads a template object for a login ID. Each method builds its URL from
 * LoginManager.sCloudURL, hands it to ApiResult.request, and passes either the failure ApiResult
 * or the parsed response object to the same OnCompleteCallback. Callers therefore have to check
 * which type they receive, and a null callback simply drops the result.
 */
package com.syrovia.cloud.label;

import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.OnCompleteCallback;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.common.ToastUtils;
import com.syrovia.view.ResourceUtils;
import com.yanzhenjie.nohttp.RequestMethod;

import x1.ResourceIds;

public class TemplateRequest {
    // 删除云端标签模板
    static public void deleteTemplateRequest(String loginID, String templateID, final OnCompleteCallback callback) {
        // Both IDs are concatenated into the query string exactly as given, with no encoding here.
        String url = LoginManager.sCloudURL + "/api/template?loginID=" + loginID + "&templateID=" + templateID;

        ApiResult.request(url, null, RequestMethod.DELETE, Template.DeleteTemplateInfo.class,
                new ApiResult.Listener<Template.DeleteTemplateInfo>() {
                    @Override
                    public void onFailed(ApiResult error) {
                        super.onFailed(error);
                        if (null != callback) {
                            callback.onComplete(error);
                        }
                    }

                    // Unlike the upload listener, a successful delete skips super.onSucceed and
                    // only forwards the parsed DeleteTemplateInfo.
                    @Override
                    public void onSucceed(Template.DeleteTemplateInfo uploadTemplateInfo) {
                        if (null != callback) {
                            callback.onComplete(uploadTemplateInfo);
                        }
                    }
                }
        );
    }

    // 上传标签模板
    static public void uploadTemplateRequest(Template.UploadTemplateInfo uploadTemplateInfo, String loginID, final OnCompleteCallback callback) {
        String url = LoginManager.sCloudURL + "/api/template?loginID=" + loginID;

        ApiResult.request(url, uploadTemplateInfo, Template.UploadTemplateInfo.class,
                new ApiResult.Listener<Template.UploadTemplateInfo>() {
                    @Override
                    public void onFailed(ApiResult error) {
                        // Status code 19 replaces super.onFailed with a toast built from a string
                        // resource; a null error or any other code goes through the base handling,
                        // and the callback is notified in both cases.
                        if (null != error && error.statusCode == 19) {
                            ToastUtils.show(ResourceUtils.getString(ResourceIds.DzDataController_api_error_user_status_changed_need_relogin));
                        } else {
                            super.onFailed(error);
                        }
                        if (null != callback) {
                            callback.onComplete(error);
                        }
                    }

                    @Override
                    public void onSucceed(Template.UploadTemplateInfo uploadTemplateInfo) {
                        super.onSucceed(uploadTemplateInfo);
                        if (null != callback) {
                            callback.onComplete(uploadTemplateInfo);
                        }
                    }
                }
        );
    }
}
