package com.syrovia.cloud.login;

import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.cloud.Base;
import com.syrovia.cloud.user.User;

/**
 * The models of the cloud session: hello, login and the stored login status.
 */
public interface Login {
    /** Sent by /api/login/hello. */
    class HelloRequest extends Base {
        @JSONField public String loginID;
        @JSONField public String clientID;
        @JSONField public String clientOS;
        @JSONField public String clientType;
        @JSONField public String appName;
        @JSONField public String appVersion;
        @JSONField public String printerSerialNo;
        @JSONField public String locateAreaName;
    }

    /** Reply of /api/login/hello: the printer tokens (hex), the sales-area pattern and the data versions. */
    class HelloResult extends Base {
        @JSONField public String loginID;
        @JSONField public String helloToken;
        @JSONField public String loginToken;
        @JSONField public String laAllowPattern;
        @JSONField public String biaoQianCaiZhiLieBiaoVersion;
        @JSONField public String userVersion;
        @JSONField public String modelVersion;
        @JSONField public String templateVersion;
    }

    /** Sent by /api/login. */
    class LoginRequest extends Base {
        @JSONField public String factoryName;
        @JSONField public String username;
        @JSONField public String password;
        @JSONField public boolean loginAuto;
        @JSONField public String clientID;
        @JSONField public String clientOS;
        @JSONField public String clientType;
        @JSONField public String appName;
        @JSONField public String appVersion;
        @JSONField public String printerSerialNo;
        @JSONField public String uniDevID;
    }

    /** Reply of /api/version. */
    class UserVersion extends Base {
        @JSONField public String userVersion;
        @JSONField public String modelVersion;
        @JSONField public String templateVersion;
    }

    /**
     * Reply of /api/login: the user and factory record plus the login type and data versions. loginType: 0 not
     * logged in, 1/2 factory, 3 manager or self-registered user, 4 user, 5/6 public access; kept locally: 90
     * logging in, 91 the factory name is needed.
     */
    class LoginResult extends User.FactoryUserInfo {
        @JSONField public int loginType;
        @JSONField public String userVersion;
        @JSONField public String modelVersion;
        @JSONField public String templateVersion;

        @JSONField(serialize = false)
        public boolean isSuccessLogin() {
            return loginType >= 1 && loginType <= 6;
        }

        /** Whether the factory allows public access. */
        @Override
        public boolean hasPublicVisit() {
            return (factoryFlag & User.FactoryInfo.Flag_PublicVisit) != 0;
        }

        @JSONField(serialize = false)
        public boolean isSelfRegister() {
            return (userFlag & User.UserInfo.Flag_SelfRegister) != 0;
        }
    }

    /** The login state kept in LoginStatus.bin: the last reply and what the user typed. */
    class LoginStatus extends Base {
        @JSONField public LoginResult loginResult = new LoginResult();
        @JSONField public String inputFactory;
        @JSONField public String inputUserName;
        @JSONField public String inputPassword;

        @Override
        public Object clone() {
            LoginStatus status = (LoginStatus) super.clone();
            if (loginResult != null) {
                status.loginResult = (LoginResult) loginResult.clone();
            }
            return status;
        }
    }
}
