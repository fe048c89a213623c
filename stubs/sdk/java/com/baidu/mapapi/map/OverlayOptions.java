/*
 * Stand-in for the Baidu map SDK's OverlayOptions (the SDK is not served by any registry): the
 * description of something to draw on the map; markers are the only kind here.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
