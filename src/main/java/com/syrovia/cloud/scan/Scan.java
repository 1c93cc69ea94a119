/*
 * Holds the data classes of the scan flow: login details for a scan session, the fields that
 * identify a template, and a template result that can be compared with another one.
 */
package com.syrovia.cloud.scan;

import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.cloud.Base;
import com.syrovia.common.StringUtils;

@SuppressWarnings("unused")
public interface Scan {

    class ScanLoginInfo extends Base{
        @JSONField
        public String apvApp;
        @JSONField
        public String loginID;
        @JSONField
        public String scanURL;
        @JSONField
        public String app;
        @JSONField
        public String reqApp;
        @JSONField
        public String timeout;
        @JSONField
        public String slID;
    }

    class TemplateResultInfo extends Base {
        @JSONField
        public String flag;
        @JSONField
        public String name;
        @JSONField
        public String version;
        @JSONField
        public String series;
        @JSONField
        public String globalID;
        @JSONField
        public String baseID;
        @JSONField
        public String templateID;
    }

    class TemplateResult extends Base.CBase {
        @JSONField
        public String globalID;
        @JSONField
        public String infos;

        /**
         * The result is Equal only when both globalID and infos match; any difference, or an
         * argument of another type, gives ContentChanged.
         */
        @Override
        public Base.CResult compareTo(Base.CBase b) {
            if(b instanceof TemplateResult){
                if(StringUtils.equals(globalID,((TemplateResult) b).globalID)
                        && StringUtils.equals(infos,((TemplateResult) b).infos)){
                    return Base.CResult.Equal;
                }
            }
            return Base.CResult.ContentChanged;
        }
    }

}
