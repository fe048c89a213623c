/*
 * Stand-in for the Baidu map SDK's MapView (the SDK is not served by any registry, and its OpenGL
 * map cannot run here): a plain placeholder view, a grey area with a line of text naming the
 * centre and the markers of its BaiduMap. The lifecycle calls have nothing to pause or release.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {

    private final TextView textView;
    private final BaiduMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.LTGRAY);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    void refresh() {
        StringBuilder text = new StringBuilder();
        if (map.getMapStatus() != null && map.getMapStatus().target != null) {
            text.append(map.getMapStatus().target);
        }
        for (MarkerOptions marker : map.getMarkers()) {
            text.append('\n').append(marker.getTitle()).append(" (").append(marker.getPosition()).append(')');
        }
        textView.setText(text.toString().trim());
    }
}
