/*
 * Defines the printer model records and the per-factory list that holds them, which are mapped to
 * and from JSON and saved per factory.
 */
package com.syrovia.cloud.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.Base;
import com.syrovia.common.StringUtils;

public interface Model {
    class ModelInfo extends Base.CBase {
        /**
         * 型号名称
         */
        @JSONField
        public String modelName;

        /**
         * 型号系列
         */
        @JSONField
        public String modelSeries;

        /**
         * Returns Equal only when o is a ModelInfo whose name and series both match; any other
         * object, including null, counts as ContentChanged.
         */
        @Override
        public Base.CResult compareTo(Base.CBase o) {
            if (o instanceof ModelInfo) {
                ModelInfo other = (ModelInfo) o;
                if (StringUtils.isSame(this.modelName, other.modelName) && StringUtils.isSame(this.modelSeries, other.modelSeries))
                    return Base.CResult.Equal;
            }
            return Base.CResult.ContentChanged;
        }
    }

    class ModelInfos extends ApiResult.VersionItems<ModelInfo> {
        /**
         * 厂商ID
         */
        @JSONField
        public String factoryID;
    }
}
