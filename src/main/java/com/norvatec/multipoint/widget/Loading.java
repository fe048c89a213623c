/*
 * Shows a full-screen, non-focusable popup of R.layout.layout_loading over an activity, with an
 * optional tip line, and dims the activity window to 0.4 alpha while it is up. show() records the
 * request in canShow and posts the real display to the decor view. dismiss() clears canShow and
 * closes the popup on the UI thread, and the dismiss listener set in init() puts the alpha back to
 * 1.0. Because the posted work checks canShow again, a dismiss() that lands before the post runs
 * keeps the popup from appearing.
 */
package com.norvatec.multipoint.widget;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvatec.multipoint.R;

public class Loading {
    private TextView tipTV;
    private PopupWindow popupWindow;
    private Activity mContext;
    private View contentView;
    private boolean canShow = false;

    public Loading(Activity context) {
        mContext = context;
        init();
    }

    protected void init() {
        // Inflating against a throwaway LinearLayout parent without attaching it gives the root
        // layout params from its XML attributes.
        contentView = mContext.getLayoutInflater().inflate(R.layout.layout_loading,
                new LinearLayout(mContext), false);
        contentView.measure(0, 0);
        tipTV = contentView.findViewById(R.id.load_info_text);
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
        // Restores full window opacity however the popup is closed, undoing the 0.4 dim applied in
        // show().
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
            lp.alpha = 1.0f;
            mContext.getWindow().setAttributes(lp);
        });
    }

    public void setVisibility(boolean isVisibile) {
        if (isVisibile) {
            show();
        } else {
            dismiss();
        }
    }

    public void show() {
        show(null);
    }

    public void show(final String tips) {
        canShow = true;
        View decorView = mContext.getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        decorView.post(() -> {
            // A null window token means the decor view is not attached yet, and showAtLocation
            // needs one, so the request is dropped.
            if (decorView.getWindowToken() != null) {
                if (TextUtils.isEmpty(tips)) {
                    tipTV.setVisibility(View.GONE);
                } else {
                    tipTV.setText(tips);
                    tipTV.setVisibility(View.VISIBLE);
                }
                // When the popup is already up, only the tip text set above changes.
                if (popupWindow.isShowing()) {
                    return;
                }
                if (canShow) {
                    WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                    lp.alpha = 0.4f;
                    mContext.getWindow().setAttributes(lp);
                    popupWindow.showAtLocation(decorView, Gravity.CENTER, 0, 0);
                }
            }
        });
    }

    public void dismiss() {
        canShow = false;
        // Off the main thread the dismissal is handed to runOnUiThread, so the popup is always
        // closed on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mContext.runOnUiThread(() -> {
                try {
                    popupWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } else {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
