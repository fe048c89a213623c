/*
 * Shows one location on a Baidu map. start packs a name and a latitude/longitude pair into the
 * intent, and onCreate reads them back through Extras. onCreate then titles the toolbar with the
 * name, adds a marker at the point and centres the map there. The SDK is initialized before
 * setContentView, which inflates the MapView, and the activity forwards its resume, pause and
 * destroy calls to the MapView.
 */
package com.norvatec.multipoint.ui.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.norvatec.multipoint.R;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.ui.base.Extras;
import com.norvatec.multipoint.widget.Toolbar;

public class MapActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.map_view)
    MapView mMapView;

    private static final String KEY_LAT = "LAT";
    private static final String KEY_LNG = "LNG";
    private static final String KEY_NAME = "NAME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKInitializer.initialize (this.getApplicationContext());
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);
        Extras extras = getExtras();
        String name = extras.get(KEY_NAME);
        mToolbar.setTitle(name);
        double lat = extras.get(KEY_LAT);
        double lng = extras.get(KEY_LNG);
        LatLng point = new LatLng(lat, lng);

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_marker);
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap)
                .title("xxx医院");
        BaiduMap baiduMap = mMapView.getMap();
        baiduMap.addOverlay(option);
        MapStatus.Builder builder = new MapStatus.Builder();
        // Only the target is set on the builder; no zoom level is given here.
        builder.target(new LatLng(lat, lng));
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView is stopped together with the activity, so it follows the same lifecycle.
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * The keys must match those read in onCreate; lat and lng are stored as doubles and read back
     * as doubles.
     */
    public static void start(Context context, String name, double lat, double lng) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_LAT, lat);
        intent.putExtra(KEY_LNG, lng);
        context.startActivity(intent);
    }
}
