/** Stand-in for Unity Ads' MetaData (the SDK is not served here): only what this project calls. */
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Values are kept in this object; commit has nowhere further to send them. */
public class MetaData {
    private final Map<String, Object> values = new HashMap<>();
    private boolean committed;

    public MetaData(Context context) {
    }

    /** Answers false once committed: a committed MetaData takes no more values. */
    public boolean set(String key, Object value) {
        if (committed) {
            return false;
        }
        values.put(key, value);
        return true;
    }

    public void commit() {
        committed = true;
    }
}
