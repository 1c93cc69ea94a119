/* A small stand-in for the NoHttp library, written for this project: the response cache switch (the app keeps it off). */
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

public class DBCacheStore {
    public boolean enabled = true;

    public DBCacheStore(Context context) {
    }

    public DBCacheStore setEnable(boolean enable) {
        enabled = enable;
        return this;
    }
}
