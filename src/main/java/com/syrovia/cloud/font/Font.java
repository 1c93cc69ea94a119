/*
 * Models the cloud font list for fastjson. Each FontInfo entry can be compared with another entry
 * to tell whether its content, its version or both changed, and FontInfos adds the default font
 * name to the list.
 */
package com.syrovia.cloud.font;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.Base;

/**
 * The cloud font list (/api/font). The ...L fields are local: the installed font name and version.
 */
public interface Font {
    class FontInfo extends Base.CBase {
        @JSONField public String fontName;
        @JSONField public String fontNameF;
        @JSONField public String fontNameL;
        @JSONField public String fontVersion;
        @JSONField public String fontVersionL;
        /** Flag bits as a decimal text. */
        @JSONField public String fontFlag;
        @JSONField public String groupName;
        @JSONField public String downloadURL;
        @JSONField public String imageVersion;

        @Override
        public Base.CResult compareTo(Base.CBase other) {
            if (other instanceof FontInfo) {
                FontInfo o = (FontInfo) other;
                // fontNameL and fontVersionL are not compared, so local install state never counts
                // as a change. For example, entries that differ only in fontVersion give
                // VersionChanged, and a different downloadURL as well makes it BothChanged.
                return Base.CBase.union(!TextUtils.equals(fontName, o.fontName) || !TextUtils.equals(fontNameF, o.fontNameF)
                                || !TextUtils.equals(fontFlag, o.fontFlag) || !TextUtils.equals(groupName, o.groupName)
                                || !TextUtils.equals(downloadURL, o.downloadURL) || !TextUtils.equals(imageVersion, o.imageVersion),
                        !TextUtils.equals(fontVersion, o.fontVersion));
            }
            // A null or any other record type counts as BothChanged.
            return Base.CResult.BothChanged;
        }
    }

    class FontInfos extends ApiResult.VersionItems<FontInfo> {
        @JSONField public String defaultFontName;
    }
}
