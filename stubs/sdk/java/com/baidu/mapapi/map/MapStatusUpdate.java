/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate (the SDK is not served by any registry): a
 * change of the map's view state, applied by BaiduMap.setMapStatus.
 */
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
