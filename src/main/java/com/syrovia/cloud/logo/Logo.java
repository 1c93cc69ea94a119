/*
 * Defines the JSON models for cloud logos: a versioned list of logo entries with a cache file
 * version, and each entry's names, group, download URL, version and flag bits. Entries compare
 * themselves field by field to detect changes, and each entry maps its download URL to a local
 * cache file path.
 */
package com.syrovia.cloud.logo;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.Base;

import paths.AppPaths;

public interface Logo {
    class LogoInfos extends ApiResult.VersionItems<LogoInfo> {
        @JSONField public String fileVersion;	// 缓存文件的文件版本信息
    }

    class LogoInfo extends Base.CBase {
        public static final int Flag_Background = 1;

        /** The logo name. */
        @JSONField public String	logoName;
        @JSONField public String	logoNameF;
        /** The group name. */
        @JSONField public String	groupName;
        @JSONField public String	groupNameF;
        /** The download url */
        @JSONField public String	downloadURL;
        /** The logo version. */
        @JSONField public String	logoVersion;
        /** The logo flag. */
        @JSONField public int		logoFlag;

        /** 默认的排序索引值。 */
        @JSONField public int		sortIndex;

        /**
         * The first argument covers names, groups, URL and flags, and the second covers only
         * logoVersion; sortIndex is not compared, and an object of any other type counts as
         * BothChanged.
         */
        @Override
        public Base.CResult compareTo(Base.CBase other) {
            if (other instanceof LogoInfo) {
                LogoInfo o = (LogoInfo) other;
                return Base.CBase.union(!TextUtils.equals(logoName, o.logoName) || !TextUtils.equals(logoNameF, o.logoNameF)
                                || !TextUtils.equals(groupName, o.groupName) || !TextUtils.equals(groupNameF, o.groupNameF)
                                || !TextUtils.equals(downloadURL, o.downloadURL) || this.logoFlag != o.logoFlag
                        , !TextUtils.equals(logoVersion, o.logoVersion)
                );
            }
            return Base.CResult.BothChanged;
        }

        public String getLogoFile() {
            // Example: downloadURL "logo/a.png" maps to rootPath + "logo_a.png_dtmp", and an empty
            // or null URL gives null.
            return TextUtils.isEmpty(downloadURL) ? null : AppPaths.rootPath + downloadURL.replace('/', '_') + "_dtmp";
        }

        public boolean hasFlag(int flag) {
            // Example: a logoFlag of 3 has Flag_Background (1), while a logoFlag of 2 does not.
            return 0 != (flag & logoFlag);
        }

        @Override
        @NonNull
        public String toString() {
            return TextUtils.isEmpty(downloadURL) ? "" : getLogoFile();
        }
    }
}
