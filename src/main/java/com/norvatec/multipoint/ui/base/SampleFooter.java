/*
 * Shows a centred grey line of text under a pulled list and rewrites it each time the
 * PullRefreshLayout reports a new state through onStateChange.
 */
package com.norvatec.multipoint.ui.base;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.norvatec.multipoint.utils.DeviceUtils;
import com.norvatec.multipoint.widget.PullRefreshLayout;

/**
 * Pull-up footer of a PullRefreshLayout: one line of text telling how far the pull is.
 */
public class SampleFooter extends AppCompatTextView implements PullRefreshLayout.StateView {

    public SampleFooter(Context context) {
        super(context);
        // 15 dp is converted to pixels for the screen density and applied as top and bottom
        // padding only.
        int padding = DeviceUtils.dip2px(context, 15);
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setTextColor(0xff999999);
        // Sets the starting text, so the footer is not blank before the layout reports its first
        // state.
        onStateChange(PullRefreshLayout.STATE_PULL);
    }

    @Override
    public void onStateChange(int state) {
        if (state == PullRefreshLayout.STATE_WORKING) {
            setText("正在加载...");
        } else if (state == PullRefreshLayout.STATE_READY) {
            setText("释放立即加载");
        } else {
            setText("上拉加载更多");
        }
    }
}
