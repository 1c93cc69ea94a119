/*
 * Defines the data model and request helpers for the shop server. BaseShopInfo holds one entry's
 * JSON fields. ShopInfo and IntroductionInfo compare entries of their own kind and report the path
 * of their cached icon. ShopInfos and IntroductionInfos carry the versioned item lists.
 * ShopRequest and IntroductionRequest send GET requests to the same "/api/shop" endpoint and
 * differ only in the category value and the class the response is parsed into. Each request hands
 * its OnCompleteCallback either the parsed list object on success or the ApiResult on failure.
 */
package com.syrovia.cloud.shop;

import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.Base;
import com.syrovia.cloud.OnCompleteCallback;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.common.StringUtils;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * 商城服务器的接口定义
 */
public interface Shop {
    /**
     * 默认的 loginID
     */
    String DEFAULT_LOGIN_ID = "DeTong";

    /**
     * 介绍信息的查询类别
     */
    String INTRODUCTION_CATEGORY = "Introduction";
    /**
     * 商城的查询类别
     */
    String SHOP_CATEGORY = "Shop";
    /**
     * 默认的语言名字
     */
    String DEFAULT_LANGUAGE = "zh";

    /**
     * Shared fields and change checks for both entry kinds. The check is split into content and
     * version so that compareTo can report which side differs.
     */
    abstract class BaseShopInfo extends Base.CBase {
        /**
         * 组名称
         */
        @JSONField
        public String groupNameF;
        /**
         * 名称，同时作为本地缓存的键
         */
        @JSONField
        public String shopNameF;
        @JSONField
        public String describe;
        /**
         * 商城程序版本
         */
        @JSONField
        public String shopVersion;
        /**
         * 商城地址
         */
        @JSONField
        public String shopURL;
        /**
         * 图标下载地址
         */
        @JSONField
        public String imageURL;
        /**
         * 标志位，通过 hasFlag 按位检查
         */
        @JSONField
        public int shopFlag;

        /**
         * True when any bit of flag is also set in shopFlag. For example, with shopFlag 0b0101,
         * flag 0b0100 gives 4 and so true, while flag 0b0010 gives 0 and so false. A multi-bit
         * mask matches if any single bit matches, and flag 0 always yields false.
         */
        public boolean hasFlag(int flag) {
            return (flag & this.shopFlag) != 0;
        }

        /**
         * Compares every field except shopVersion, so a version-only bump is reported separately
         * by isVersionChanged. The other entry is dereferenced directly and must not be null.
         */
        protected boolean isContentChanged(BaseShopInfo other) {
            return !(StringUtils.isEqual(this.groupNameF, other.groupNameF)
                    && StringUtils.isEqual(this.shopNameF, other.shopNameF)
                    && StringUtils.isEqual(this.describe, other.describe)
                    && StringUtils.isEqual(this.shopURL, other.shopURL)
                    && StringUtils.isEqual(this.imageURL, other.imageURL)
                    && this.shopFlag == other.shopFlag);
        }

        protected boolean isVersionChanged(BaseShopInfo other) {
            return !StringUtils.isEqual(this.shopVersion, other.shopVersion);
        }
    }

    class ShopInfo extends BaseShopInfo {
        @Override
        public Base.CResult compareTo(Base.CBase o) {
            if (o instanceof ShopInfo) {
                ShopInfo cur = (ShopInfo) o;
                // union receives the content flag first and the version flag second, and turns the
                // pair into the CResult value.
                return union(this.isContentChanged(cur), this.isVersionChanged(cur));
            }
            // Any object that is not a ShopInfo, including null (instanceof is false for null),
            // counts as BothChanged. A ShopInfo therefore never compares equal to an
            // IntroductionInfo.
            return Base.CResult.BothChanged;
        }

        @Override
        public String toString() {
            // Returns the local icon path rather than a text description. It is null when
            // shopNameF is empty or contains a path separator.
            return ShopManager.getShopFile(this);
        }
    }

    class IntroductionInfo extends BaseShopInfo {
        @Override
        public Base.CResult compareTo(Base.CBase o) {
            if (o instanceof IntroductionInfo) {
                IntroductionInfo cur = (IntroductionInfo) o;
                return union(this.isContentChanged(cur), this.isVersionChanged(cur));
            }
            return Base.CResult.BothChanged;
        }

        @Override
        public String toString() {
            return ShopManager.getIntroductionFile(this);
        }
    }

    /**
     * 商城列表
     */
    class ShopInfos extends ApiResult.VersionItems<ShopInfo> {
        /**
         * 文件的版本
         */
        @JSONField
        public String fileVersion;

    }

    /**
     * 介绍信息列表
     */
    class IntroductionInfos extends ApiResult.VersionItems<IntroductionInfo> {
        /**
         * 文件的版本
         */
        @JSONField
        public String fileVersion;

    }

    /**
     * 商城列表的 Request接口
     */
    class ShopRequest {
        /**
         * Convenience overload that fills in the default login ID, the shop category and the
         * default language.
         */
        public static void getShopInfos(OnCompleteCallback callback) {
            getShopInfos(DEFAULT_LOGIN_ID, SHOP_CATEGORY, DEFAULT_LANGUAGE, callback);
        }

        /**
         * Query parameters go in as a map for a GET to sCloudURL + "/api/shop". The category value
         * is what separates shops from introductions on the same endpoint.
         */
        public static void getShopInfos(String loginID, String shopCategory, String language, final OnCompleteCallback callback) {
            Map<String, String> params = new HashMap<>();
            params.put("loginID", loginID);
            params.put("category", shopCategory);
            params.put("language", language);

            ApiResult.request(LoginManager.sCloudURL + "/api/shop", params, RequestMethod.GET,
                    ShopInfos.class, new ApiResult.Listener<ShopInfos>() {
                        @Override
                        public void onFailed(ApiResult result) {
                            // The base listener handling runs before the caller is notified. A
                            // null callback means the result is simply dropped after that.
                            super.onFailed(result);
                            if (callback != null) {
                                callback.onComplete(result);
                            }
                        }

                        @Override
                        public void onSucceed(ShopInfos resultObject) {
                            super.onSucceed(resultObject);
                            if (callback != null) {
                                callback.onComplete(resultObject);
                            }
                        }
                    });
        }
    }

    /**
     * 介绍列表的 Request接口
     */
    class IntroductionRequest {
        public static void getIntroductionInfos(OnCompleteCallback callback) {
            getIntroductionInfos(DEFAULT_LOGIN_ID, INTRODUCTION_CATEGORY, DEFAULT_LANGUAGE, callback);
        }

        /**
         * Same request shape as ShopRequest, but the response is parsed into IntroductionInfos.
         * The default overload passes INTRODUCTION_CATEGORY through the shopCategory parameter.
         */
        public static void getIntroductionInfos(String loginID, String shopCategory, String language, final OnCompleteCallback callback) {
            Map<String, String> params = new HashMap<>();
            params.put("loginID", loginID);
            params.put("category", shopCategory);
            params.put("language", language);

            ApiResult.request(LoginManager.sCloudURL + "/api/shop", params, RequestMethod.GET,
                    IntroductionInfos.class, new ApiResult.Listener<IntroductionInfos>() {
                        @Override
                        public void onFailed(ApiResult result) {
                            super.onFailed(result);
                            if (callback != null) {
                                callback.onComplete(result);
                            }
                        }

                        @Override
                        public void onSucceed(IntroductionInfos resultObject) {
                            super.onSucceed(resultObject);
                            if (callback != null) {
                                callback.onComplete(resultObject);
                            }
                        }
                    });
        }
    }
}
