/*
 * Stand-in for the Baidu map SDK's BaiduMap (the SDK is not served by any registry, and its native
 * renderer cannot run here): keeps the markers and the centre the app sets and shows them on its
 * MapView's placeholder.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private final MapView mapView;
    private final List<MarkerOptions> markers = new ArrayList<>();
    private MapStatus mapStatus;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options instanceof MarkerOptions) {
            markers.add((MarkerOptions) options);
        }
        mapView.refresh();
        return new Overlay();
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.status;
        mapView.refresh();
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    /**
     * The last status set, or null before any.
     */
    public MapStatus getMapStatus() {
        return mapStatus;
    }
}
