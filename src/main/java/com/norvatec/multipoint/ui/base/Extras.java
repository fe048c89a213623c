/*
 * Wraps an optional Bundle, given directly or taken from an Intent's extras, and reads values with
 * unchecked generic casts, so the caller's assignment decides the type; a missing bundle yields
 * null or the supplied default.
 */
package com.norvatec.multipoint.ui.base;

import android.content.Intent;
import android.os.Bundle;

import com.norvatec.multipoint.utils.LogUtils;

public class Extras {
    private Bundle bundle;

    public Extras(Bundle bundle) {
        this.bundle = bundle;
    }

    public Extras(Intent intent) {
        this.bundle = intent.getExtras();
    }

    public <T> T get(String key) {
        if (bundle == null) {
            return null;
        }
        try {
            return (T) bundle.get(key);
        } catch (ClassCastException e) {
            LogUtils.e(e.getMessage(), e);
        }
        return null;
    }

    /**
     * Returns the default when there is no bundle, the key is absent or the read throws; a key
     * stored with a null value still returns null.
     */
    public <T> T get(String key, T defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }
        try {
            if (bundle != null && bundle.containsKey(key)) {
                return (T) bundle.get(key);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage(), e);
        }
        return defaultValue;
    }

    public boolean containsKey(String key) {
        return bundle != null && bundle.containsKey(key);
    }
}
