package com.norvatec.multipoint.utils;

import android.content.Context;

/**
 * Short toast helper; shadows android.widget.Toast by name.
 */
public class Toast {

    private Toast() {
    }

    public static void show(Context context, String msg) {
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
    }
}
