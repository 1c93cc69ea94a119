package com.syrovia.cloud;

import com.alibaba.fastjson.JSON;

/**
 * Root of the cloud JSON models: fastjson reads and writes the public (@JSONField) fields, both for the cloud
 * replies and for the local cache files.
 */
public abstract class Base implements Cloneable {
    /**
     * Parses a JSON text; null for empty or invalid text.
     */
    public static <T> T parse(String json, Class<T> cls) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The JSON text of this object, pretty-printed when asked.
     */
    public String toString(boolean pretty) {
        return JSON.toJSONString(this, pretty);
    }

    @Override
    public String toString() {
        return toString(false);
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** How two records differ. */
    public enum CResult {
        Equal, ContentChanged, VersionChanged, BothChanged
    }

    /** A record that can be compared with another one (a list entry from the cloud). */
    public abstract static class CBase extends Base {
        public abstract CResult compareTo(CBase other);

        public static CResult union(boolean contentChanged, boolean versionChanged) {
            return contentChanged ? (versionChanged ? CResult.BothChanged : CResult.ContentChanged)
                    : (versionChanged ? CResult.VersionChanged : CResult.Equal);
        }

        public static CResult union(CResult a, CResult b) {
            return union(a == CResult.ContentChanged || a == CResult.BothChanged || b == CResult.ContentChanged || b == CResult.BothChanged,
                    a == CResult.VersionChanged || a == CResult.BothChanged || b == CResult.VersionChanged || b == CResult.BothChanged);
        }
    }
}
