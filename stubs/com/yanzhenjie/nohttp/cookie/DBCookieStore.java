/* A small stand-in for the NoHttp library, written for this project: the cookie store switch (the app keeps it off). */
package com.yanzhenjie.nohttp.cookie;

import android.content.Context;

public class DBCookieStore {
    public boolean enabled = true;

    public DBCookieStore(Context context) {
    }

    public DBCookieStore setEnable(boolean enable) {
        enabled = enable;
        return this;
    }
}
