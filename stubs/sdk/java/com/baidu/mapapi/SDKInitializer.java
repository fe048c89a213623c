/*
 * Stand-in for the Baidu map SDK's SDKInitializer (the SDK is not served by any registry, and its
 * native map engine cannot run here): there is no engine to start, so initialize does nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
