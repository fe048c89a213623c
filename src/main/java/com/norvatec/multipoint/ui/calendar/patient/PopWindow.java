/*
 * A popup menu of up to three text slots (left, center, right) that appears above a point on
 * screen, with a bottom arrow view aimed at that point. The constructor inflates and measures the
 * layout once. setItem then fills and shows or hides the slots by item count, and show places the
 * popup, keeping it inside the screen edges and moving the arrow to match. A tap on any slot
 * dismisses the popup and reports the slot's fixed index to the listener: left 0, center 1, right
 * 2. With a single item the only visible slot is center, so it reports 1.
 */
package com.norvatec.multipoint.ui.calendar.patient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.utils.DeviceUtils;

public class PopWindow implements OnClickListener {

    private Activity mContext;
    private TextView left, center, right;
    private View contentView;

    private String[] mItems;
    private PopupWindow popupWindow;
    private ItemClickListener clickListener;

    private int screenWidth;

    private View bottomView;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public PopWindow(Activity context) {
        this.mContext = context;
        // The screen width is read once here; only show's right-edge check uses it.
        screenWidth = DeviceUtils.deviceWidth(context);
        initPopuptWindow();
    }

    @SuppressLint("InflateParams")
    protected void initPopuptWindow() {
        LayoutInflater layoutInflater = mContext.getLayoutInflater();
        contentView = layoutInflater.inflate(R.layout.popwindow_book, new LinearLayout(mContext), false);
        // The UNSPECIFIED measure pass lets show read measured widths and heights before the popup
        // has ever been laid out.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(true);
        // A non-null background is set together with outside-touchable so that taps outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        bottomView = contentView.findViewById(R.id.pop_bottom);
        left = contentView.findViewById(R.id.left);
        left.setOnClickListener(this);
        center = contentView.findViewById(R.id.center);
        center.setOnClickListener(this);
        right = contentView.findViewById(R.id.right);
        right.setOnClickListener(this);
    }

    public void setItem(String[] items) {
        mItems = items;
        if (items == null)
            return;

        // Each count branch sets the visibility of the slots it uses, so a later call with a
        // different count undoes an earlier layout. Counts of zero or above three change no views
        // but are still stored in mItems.
        if (items.length == 1) {
            contentView.findViewById(R.id.center).setVisibility(View.VISIBLE);
            center.setText(items[0]);

            contentView.findViewById(R.id.left_ly).setVisibility(View.GONE);
            contentView.findViewById(R.id.right_ly).setVisibility(View.GONE);
        }

        if (items.length == 2) {
            contentView.findViewById(R.id.left_ly).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.center).setVisibility(View.VISIBLE);
            left.setText(items[0]);
            center.setText(items[1]);
            contentView.findViewById(R.id.right_ly).setVisibility(View.GONE);
        }

        if (items.length == 3) {
            contentView.findViewById(R.id.left_ly).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.center).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.right_ly).setVisibility(View.VISIBLE);
            left.setText(items[0]);
            center.setText(items[1]);
            right.setText(items[2]);
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * anchorX and anchorY are the anchor point in window coordinates. The popup is placed above it (y
     * = anchorY - popHeight), with the bottom arrow pointing at it.
     */
    public void show(View parent, int anchorX, int anchorY) {
        if (mItems == null || mItems.length < 1) return;

        int centerWidth = center.getMeasuredWidth();
        // Every slot is assumed to be as wide as the center slot, so three items give three center
        // widths.
        int allWidth = centerWidth * mItems.length;
        int popHeight = popupWindow.getContentView().getMeasuredHeight();
        int bottomWidth = bottomView.getMeasuredWidth();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();

        // Before any edge adjustment, x centres the popup on the anchor and y sets its bottom edge
        // on the anchor.
        int x = anchorX - allWidth / 2;
        int y = anchorY - popHeight;
        int top = -bottomView.getMeasuredHeight();

        // Centering would run past the left edge. The popup starts half a slot before the anchor,
        // so with anchorX 120 and centerWidth 100 the popup x is 70 and the arrow margin is 50.
        if (allWidth / 2 > anchorX) {
            params.setMargins(centerWidth / 2, top, 0, 0);
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, allWidth / 2 + x - centerWidth / 2, y);

        } else if (allWidth / 2 < screenWidth - anchorX) {
            params.setMargins(allWidth / 2 - bottomWidth / 2, top, 0, 0);
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);

        } else {
            // Overflow past the right edge. With screenWidth 1080, anchorX 1000 and allWidth 300,
            // overflowX is 70, so the popup moves left to 780 and the arrow moves right by 70.
            int overflowX = allWidth / 2 - (screenWidth - anchorX);
            params.setMargins(allWidth / 2 - bottomWidth / 2 + overflowX, top, 0, 0);
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x - overflowX, y);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The popup dismisses before the listener check, so every tap closes it even when no
        // listener is set.
        popupWindow.dismiss();
        if (clickListener == null)
            return;
        switch (v.getId()) {
            case R.id.left:
                clickListener.onItemClick(0);
                break;
            case R.id.center:
                clickListener.onItemClick(1);
                break;
            case R.id.right:
                clickListener.onItemClick(2);
                break;
            default:
                break;
        }
    }
}
