/*
 * Describes one cloud border entry and the list that holds it, both mapped to JSON through
 * fastjson annotations. A BorderInfo reports whether another entry differs in content or in server
 * version, derives its local cache paths from its download URL and tests its flag bits.
 * BorderInfos adds a format version that the manager checks when loading its cache.
 */
package com.syrovia.cloud.border;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.Base;
import com.syrovia.common.FileUtils;

import java.util.ArrayList;
import java.util.List;

import paths.AppPaths;

public interface Border {
    // Cloud
    class BorderInfo extends Base.CBase {
        @JSONField
        public int          sortIndex; //顺序
        @JSONField
        public String       borderName; //边框名称
        @JSONField
        public String       borderNameF; //边框名称（繁体中文）
        @JSONField
        public String       groupName; //分组名称
        @JSONField
        public String       groupNameF; //分组名称（繁体中文）
        @JSONField
        public String       downloadURL; //图片下载网址
        @JSONField
        public String       borderVersion; //边框版本
        @JSONField
        public int          borderFlag; //边框标签

        // Local
        @JSONField
        public String       borderVersionL; //本地边框版本
        /**
         * Name, group, URL or flag differences count as a content change, and a differing
         * borderVersion counts as a version change; union merges the two. An object that is not a
         * BorderInfo gives BothChanged.
         */
        @Override
        public Base.CResult compareTo(Base.CBase o) {
            if (o instanceof BorderInfo) {
                BorderInfo tmp = (BorderInfo)o;
                boolean isChanged = !TextUtils.equals(borderName, tmp.borderName) ||
                        !TextUtils.equals(borderNameF, tmp.borderNameF) ||
                        !TextUtils.equals(groupName, tmp.groupName) ||
                        !TextUtils.equals(groupNameF, tmp.groupNameF) ||
                        !TextUtils.equals(downloadURL, tmp.downloadURL) ||
                        borderFlag != tmp.borderFlag;
                boolean isVersionUp = !TextUtils.equals(borderVersion, tmp.borderVersion);
                return union(isChanged, isVersionUp);
            }

            return Base.CResult.BothChanged;
        }

        /**
         * Null without a URL; otherwise three paths under AppPaths.baseDir made by putting #1, #2
         * and #3 between base name and suffix, turning slashes into underscores and appending
         * _dtmp.
         */
        public List<String> getBorderFullName() {
            if (TextUtils.isEmpty(downloadURL)) {
                return null;
            }

            String name_m = FileUtils.getUrlPrefix(downloadURL) + FileUtils.getUrlBaseName(downloadURL) + "#1" + FileUtils.getUrlSuffix(downloadURL);
            String name_t = FileUtils.getUrlPrefix(downloadURL) + FileUtils.getUrlBaseName(downloadURL) + "#2" + FileUtils.getUrlSuffix(downloadURL);
            String name_l = FileUtils.getUrlPrefix(downloadURL) + FileUtils.getUrlBaseName(downloadURL) + "#3" + FileUtils.getUrlSuffix(downloadURL);
            List<String> fullNames = new ArrayList<>();
            fullNames.add(AppPaths.baseDir + name_m.replace('/', '_') + "_dtmp");
            fullNames.add(AppPaths.baseDir + name_t.replace('/', '_') + "_dtmp");
            fullNames.add(AppPaths.baseDir + name_l.replace('/', '_') + "_dtmp");
            return fullNames;
        }

        /**
         * True when any bit of flag is set in borderFlag: with borderFlag 5, hasFlag(4) is true,
         * hasFlag(2) false, and a flag of 0 is always false.
         */
        public boolean hasFlag(int flag) {
            return (flag & borderFlag) != 0;
        }

        @NonNull
        @Override
        public String toString() {
            StringBuilder info = new StringBuilder("");

            List<String> listFN = getBorderFullName();
            if (listFN == null) {
                return info.toString();
            }

            for (int i = 0; i < listFN.size(); i++) {
                String fn = listFN.get(i);
                if (i == 0) {
                    info.append(fn);
                } else {
                    info.append(", ").append(fn);
                }
            }
            return info.toString();
        }
    }

    /**
     * The manager drops a cached list whose fileVersion ranks below its own.
     */
    class BorderInfos  extends ApiResult.VersionItems<BorderInfo> {
        @JSONField
        public String fileVersion;
    }
}
