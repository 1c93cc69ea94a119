package com.syrovia.cloud.consumable;

import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.cloud.Base;

import java.util.ArrayList;
import java.util.List;

/**
 * The templates downloaded for consumables: which template belongs to which consumable globalID.
 */
public interface ConsumableDownloadTemplate {
    class ConsumableDownloadTemplateInfo extends Base {
        @JSONField public String globalID;
        @JSONField public String templateID;
    }

    class ConsumableDownloadTemplateInfos extends Base {
        @JSONField public List<ConsumableDownloadTemplateInfo> items = new ArrayList<>();
    }
}
