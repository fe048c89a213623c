/*
 * Shows a centred grey line of text above a pulled list and rewrites it each time the
 * PullRefreshLayout reports a new state through onStateChange.
 */
package com.norvatec.multipoint.ui.base;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.norvatec.multipoint.utils.DeviceUtils;
import com.norvatec.multipoint.widget.PullRefreshLayout;

/**
 * Pull-down header of a PullRefreshLayout: one line of text telling how far the pull is.
 */
public class SampleHeader extends AppCompatTextView implements PullRefreshLayout.StateView {

    public SampleHeader(Context context) {
        super(context);
        // 15 dp is converted to pixels for the screen density and applied as top and bottom
        // padding only.
        int padding = DeviceUtils.dip2px(context, 15);
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setTextColor(0xff999999);
        // Sets the starting text, so the header is not blank before the layout reports its first
        // state.
        onStateChange(PullRefreshLayout.STATE_PULL);
    }

    @Override
    public void onStateChange(int state) {
        if (state == PullRefreshLayout.STATE_WORKING) {
            setText("正在刷新...");
        } else if (state == PullRefreshLayout.STATE_READY) {
            setText("释放立即刷新");
        } else {
            setText("下拉刷新");
        }
    }
}
