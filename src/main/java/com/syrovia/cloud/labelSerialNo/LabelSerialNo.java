package com.syrovia.cloud.labelSerialNo;

import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.cloud.Base;

/**
 * A consumable's serial-number record: what is left of it, when it was made and its template (a globalID).
 */
public class LabelSerialNo extends Base {
    @JSONField public String product;
    @JSONField public int serialNo;
    @JSONField public int leftLength;
    @JSONField public int leftPages;
    @JSONField public String createTime;
    @JSONField public String templateID;
}
