/*
 * Declares the JSON models exchanged with the cloud user API and one call that fetches them.
 * Nested classes carry @JSONField members; several extend UserInfo to add login, factory or
 * password fields for registration, edit requests and replies. UserInfo compares itself with
 * another record field by field for change detection, and UserInfos.getUserInfos sends a GET to
 * the /api/user path under sCloudURL, handing the parsed result to an OnComplateRequest callback.
 */
package com.syrovia.cloud.user;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.Base;
import com.syrovia.common.DzApplication;
import com.syrovia.common.DzConfig;
import com.syrovia.common.StringUtils;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.HashMap;
import java.util.Map;

import x1.ResourceIds;

/// 用户信息访问的所有接口定义
public interface User {
    /**
     * Base URL for requests in this interface, read from configuration with a built-in default.
     */
    String sCloudURL = StringUtils.orDefault(DzConfig.getConfig(ResourceIds.cloud_url, StringUtils.orDefault("https://cloud.example:3643")));

    /**
     * Callback for getUserInfos; on success it receives the parsed UserInfos object.
     */
    interface OnComplateRequest {
        void onComplate(Object result);
    }

    class UserInfo extends Base.CBase {
        /**
         * A set bit means public visits are disabled, so hasPublicVisit treats a clear bit as
         * allowed.
         */
        public static final int Flag_NoPublicVisit = 0x00000001;    //< 禁用工厂的公共参观，1 表示禁止，0 表示不禁止
        public static final int Flag_SelfRegister = 0x00000040;

        @JSONField
        public String username;    //< 用户名称
        @JSONField
        public String usernameF;

        @JSONField
        public int userFlag;    //< 该用户的一个标记变量
        @JSONField
        public String userPhone;   //< 该用户的手机号码
        @JSONField
        public String userEmail;    //< 邮箱

        @JSONField
        public String groupName; //<用户的组名
        @JSONField
        public String groupNameF; //<用户的组名
        @JSONField
        public String userID;    //< 该用户的ID
        @JSONField
        public boolean hasManagePassword;    //< 该用户是否有管理密码

        /**
         * Excluded from serialization so the derived value is not written out as a field. Example:
         * userFlag 0x41 has bit 0 set and gives false; 0x40 gives true.
         */
        @JSONField(serialize = false)
        public boolean hasPublicVisit() {
            return (userFlag & Flag_NoPublicVisit) == 0;
        }

        @Override
        public Base.CResult compareTo(Base.CBase in) {
            // A difference in any of the nine compared fields is passed as the first argument to
            // Base.CBase.union; an argument that is not a UserInfo returns BothChanged.
            if (in instanceof UserInfo) {
                UserInfo info = (UserInfo) in;
                return Base.CBase.union(
                        (userFlag != info.userFlag) ||
                                (hasManagePassword != info.hasManagePassword) ||
                                !TextUtils.equals(userID, info.userID) ||
                                !TextUtils.equals(username, info.username) ||
                                !TextUtils.equals(usernameF, info.usernameF) ||
                                !TextUtils.equals(userPhone, info.userPhone) ||
                                !TextUtils.equals(userEmail, info.userEmail) ||
                                !TextUtils.equals(groupName, info.groupName) ||
                                !TextUtils.equals(groupNameF, info.groupNameF),
                        false
                );
            }
            return Base.CResult.BothChanged;
        }
    }

    /**
     * Adds credential fields to UserInfo; compareTo is inherited, so these extra fields are not
     * compared.
     */
    class UserInfoEx extends UserInfo {
        @JSONField
        public String managePassword;    //< 管理密码
        @JSONField
        public String userPassword;    //< 用户密码

        @JSONField
        public String loginID;   //< 用户登录ID
    }

    class FactoryInfo extends Base {

        public static final int Flag_PublicVisit = 0x00000001;

        @JSONField
        public String factoryID; //< 工厂信息ID
        @JSONField
        public String factoryName; //< 工厂信息的名称
        @JSONField
        public int factoryFlag;  //< 工厂的标志信息
        @JSONField
        public String defaultUser;  //< 默认用户
        @JSONField
        public String factoryPhone; //< 用户手机号码
    }

    /**
     * UserInfo plus the factory fields used for registration; FactoryUserInfo and, through it,
     * UserResult extend it further.
     */
    class RegisterUserInfo extends UserInfo {
        @JSONField
        public String factoryID;
        @JSONField
        public String factoryName;
        @JSONField
        public String factoryNameF;
        @JSONField
        public int factoryFlag;
        @JSONField
        public String factoryPhone;
        @JSONField
        public String defaultUser; //< 默认用户
    }

    // 用户信息类，用于请求修改
    class UserRequest extends UserInfo {
        /**
         * Values for passwordType, selecting which password oldPassword and newPassword refer to.
         */
        public static final int PwdType_None = 0;       // 无
        public static final int PwdType_Factory = 1;    // 工厂密码
        public static final int PwdType_Manage = 2;     // 后台密码
        public static final int PwdType_User = 3;       // 用户密码

        @JSONField
        public String loginID;
        @JSONField
        public int passwordType;    //< 修改密码
        @JSONField
        public String oldPassword;  //< 旧密码
        @JSONField
        public String newPassword;  //< 新密码

        @JSONField
        public int addUserFlag;     //< 是否需要添加新用户
        @JSONField
        public int delUserFlag;     //< 是否需要删除本用户
        @JSONField
        public int addFactoryFlag;
        @JSONField
        public int delFactoryFlag;
        @JSONField
        public String defaultUser;  //< 默认用户
    }

    // 用户信息返回类，用于返回请求结果
    class UserResult extends FactoryUserInfo {
    }

    // 工厂用户信息列表返回类，用于返回指定登录ID的工厂和用户信息列表
    class UserInfos extends ApiResult.VersionItems<UserInfo> {
        @JSONField
        public String factoryID;    //< 工厂ID

        /**
         * Sends loginID and the current language code as GET parameters; onComplate is called only
         * from the success path, and a null request just skips it.
         */
        public static void getUserInfos(String loginID, final OnComplateRequest request) {
            Map map = new HashMap<>();
            map.put("loginID", loginID);
            map.put("language", DzApplication.getLanguageInfo().code);
            ApiResult.request(User.sCloudURL + "/api/user", map, RequestMethod.GET, UserInfos.class,
                    new ApiResult.Listener<UserInfos>() {
                        @Override
                        public void onSucceed(UserInfos infos) {
                            // Runs the base listener's success handling before notifying the
                            // caller.
                            super.onSucceed(infos);
                            if (request != null) {
                                request.onComplate(infos);
                            }
                        }
                    });
        }
    }

    /**
     * Declared after UserResult yet is its parent; UserResult adds nothing to it.
     */
    class FactoryUserInfo extends RegisterUserInfo {
        @JSONField
        public String loginID;   //< 用户登录ID
    }

    // 注册验证码返回信息
    class RegisterCodeResult extends Base {
        @JSONField
        public String verifyCode;
        @JSONField
        public String serverTime;
        @JSONField
        public String signName;
        @JSONField
        public String timeoutTime;
        @JSONField
        public String mobile;
        @JSONField
        public int templateCode;
    }

    /**
     * Its userEmail field hides the one inherited from UserInfo, so code typed as UserInfo reads
     * the other field.
     */
    class ResetPasswordResult extends UserInfo {
        @JSONField
        public String loginID;
        @JSONField
        public String userToken;
        @JSONField
        public String userState;
        @JSONField
        public String uniDevID;
        @JSONField
        public String userEmail;
    }
}
