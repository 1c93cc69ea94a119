/*
 * Models the cloud label templates for fastjson. TemplateInfo list entries compare themselves with
 * another entry, splitting changes into content and version, while TemplateResult,
 * UploadTemplateInfo and DeleteTemplateInfo carry one template's download, upload and delete.
 */
package com.syrovia.cloud.label;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.Base;

/**
 * The cloud label templates: list entries, one downloaded template, upload and delete.
 */
public interface Template {
    class TemplateInfo extends Base.CBase {
        @JSONField public String templateID;
        @JSONField public String templateName;
        @JSONField public String templateNameF;
        @JSONField public String internationalName;
        @JSONField public String templateVersion;
        @JSONField public int templateFlag;
        @JSONField public int templateState;
        @JSONField public int userTemplateFlag;

        @Override
        public Base.CResult compareTo(Base.CBase other) {
            if (other instanceof TemplateInfo) {
                TemplateInfo o = (TemplateInfo) other;
                // The int flags compare by value and the strings through TextUtils.equals, which
                // treats two nulls as equal. For example, a changed templateState with the same
                // templateVersion gives ContentChanged, and a new templateVersion alone gives
                // VersionChanged.
                return Base.CBase.union(!TextUtils.equals(templateID, o.templateID) || !TextUtils.equals(templateName, o.templateName)
                                || !TextUtils.equals(templateNameF, o.templateNameF) || !TextUtils.equals(internationalName, o.internationalName)
                                || templateFlag != o.templateFlag || templateState != o.templateState || userTemplateFlag != o.userTemplateFlag,
                        !TextUtils.equals(templateVersion, o.templateVersion));
            }
            // Anything that is not a TemplateInfo, null included, reports BothChanged, so it is
            // treated as fully different.
            return Base.CResult.BothChanged;
        }
    }

    /**
     * Adds no fields of its own to VersionItems.
     */
    class TemplateInfos extends ApiResult.VersionItems<TemplateInfo> {
    }

    /** One template; templateContent is the label file text. */
    class TemplateResult extends Base {
        @JSONField public String templateID;
        @JSONField public String templateVersion;
        @JSONField public String templateContent;
    }

    /** userIDs: the users it is for, joined by commas. */
    class UploadTemplateInfo extends Base {
        @JSONField public String templateID;
        @JSONField public String templateName;
        @JSONField public String templateContent;
        @JSONField public String userIDs;
    }

    class DeleteTemplateInfo extends Base {
        @JSONField public String templateID;
    }
}
