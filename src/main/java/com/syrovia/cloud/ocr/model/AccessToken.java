package com.syrovia.cloud.ocr.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.cloud.Base;

/**
 * The OCR service's access token: the token reply (access_token, expires_in in seconds) plus the moment it
 * runs out (expires_out, ms), kept in a cache file.
 */
public class AccessToken extends Base {
    @JSONField(name = "access_token")
    public String accessToken;
    @JSONField(name = "expires_in")
    public long expiresIn;
    @JSONField(name = "expires_out")
    public long expiresOut;

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    /** Sets the moment the token runs out, from its lifetime in seconds. */
    @JSONField(deserialize = false)
    public void setExpiresOut(long expiresInSeconds) {
        expiresOut = System.currentTimeMillis() + expiresInSeconds * 1000;
    }

    @JSONField(serialize = false)
    public boolean isValid() {
        return accessToken != null && !accessToken.isEmpty() && System.currentTimeMillis() < expiresOut;
    }
}
