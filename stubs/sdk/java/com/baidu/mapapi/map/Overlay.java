/*
 * Stand-in for the Baidu map SDK's Overlay (the SDK is not served by any registry): the handle
 * BaiduMap.addOverlay returns for what it drew.
 */
package com.baidu.mapapi.map;

public class Overlay {

    Overlay() {
    }
}
