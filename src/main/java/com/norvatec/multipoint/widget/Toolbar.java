/*
 * Builds a title bar inside a FrameLayout from three views created in code: a navigation TextView
 * with a white back arrow at the start, a single-line centred title, and a row of text menu items
 * at the end. The constructor creates these views before it reads the XML attributes, because
 * setTitle, navShow and menuAdd write into them. All menu items report to one shared listener,
 * which is passed the Menu that was tapped. The default navigation click walks the Context chain
 * to the hosting Activity and finishes it. Most setters return this so calls can be chained.
 */
package com.norvatec.multipoint.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.utils.DeviceUtils;

/**
 * The title bar of every screen: a navigation (back) button on the left, a centred title and
 * text menu items on the right. XML: app:toolbarTitle, app:toolbarMenuText (one menu item) and
 * app:toolbarNavShow (default true). The navigation button finishes the Activity unless
 * onNavClickListener replaces that.
 */
public class Toolbar extends FrameLayout {

    /**
     * The listener is passed the same Menu object that was given to menuAdd, so callers can tell
     * items apart by that object.
     */
    public interface OnMenuClickListener {
        void onMenuClick(Menu menu);
    }

    /**
     * key becomes the tag of the item's view and text is its label.
     */
    public static class Menu {
        private final String key;
        private final String text;

        public Menu(String key, String text) {
            this.key = key;
            this.text = text;
        }
    }

    private final TextView mNavView;
    private final TextView mTitleView;
    private final LinearLayout mMenuLayout;
    /**
     * The listener is read at tap time, so setting it after the items were added still works.
     */
    private OnMenuClickListener mOnMenuClickListener;

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colour is applied only when XML has set no background.
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }
        int padding = DeviceUtils.dip2px(context, 12);

        mNavView = new TextView(context);
        mNavView.setGravity(Gravity.CENTER_VERTICAL);
        mNavView.setPadding(padding, 0, padding, 0);
        mNavView.setTextColor(Color.WHITE);
        mNavView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // wrap and mutate let the white tint apply to this copy only; if the drawable is missing,
        // the button shows only its text.
        Drawable back = AppCompatResources.getDrawable(context, R.drawable.abc_ic_ab_back_material);
        if (back != null) {
            back = DrawableCompat.wrap(back).mutate();
            DrawableCompat.setTint(back, Color.WHITE);
            mNavView.setCompoundDrawablesWithIntrinsicBounds(back, null, null, null);
        }
        // getContext is read at click time, and nothing happens if no Activity is found.
        mNavView.setOnClickListener(v -> {
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.finish();
            }
        });
        addView(mNavView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setMaxLines(1);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // 72 dp margins on both sides keep the centred title clear of the navigation button and
        // the menu; a longer title is cut with an ellipsis.
        titleParams.leftMargin = titleParams.rightMargin = DeviceUtils.dip2px(context, 72);
        addView(mTitleView, titleParams);

        mMenuLayout = new LinearLayout(context);
        addView(mMenuLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));

        setMinimumHeight(DeviceUtils.dip2px(context, 48));

        // The attributes are read only after all child views exist, since setTitle, navShow and
        // menuAdd use them.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppToolbar);
        setTitle(a.getString(R.styleable.AppToolbar_toolbarTitle));
        String menuText = a.getString(R.styleable.AppToolbar_toolbarMenuText);
        navShow(a.getBoolean(R.styleable.AppToolbar_toolbarNavShow, true));
        a.recycle();
        // A missing or empty attribute adds no item; an item from XML always has the key "menu".
        if (!TextUtils.isEmpty(menuText)) {
            menuAdd(new Menu("menu", menuText));
        }
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    /**
     * Text shown beside the back arrow.
     */
    public Toolbar navText(String text) {
        mNavView.setText(text);
        return this;
    }

    public void navShow(boolean show) {
        mNavView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Replaces the default action of the navigation button (finishing the Activity).
     */
    public Toolbar onNavClickListener(View.OnClickListener listener) {
        // This replaces the Activity-finishing listener that the constructor set.
        mNavView.setOnClickListener(listener);
        return this;
    }

    public Toolbar onMenuClickListener(OnMenuClickListener listener) {
        mOnMenuClickListener = listener;
        return this;
    }

    /**
     * Appends one text menu item; a tap passes it to the menu click listener.
     */
    public Toolbar menuAdd(Menu menu) {
        TextView menuView = new TextView(getContext());
        int padding = DeviceUtils.dip2px(getContext(), 12);
        menuView.setGravity(Gravity.CENTER);
        menuView.setPadding(padding, 0, padding, 0);
        menuView.setTextColor(Color.WHITE);
        menuView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        menuView.setText(menu.text);
        // Storing the key as the tag lets the item's view be found by its key.
        menuView.setTag(menu.key);
        menuView.setOnClickListener(v -> {
            if (mOnMenuClickListener != null) {
                mOnMenuClickListener.onMenuClick(menu);
            }
        });
        mMenuLayout.addView(menuView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return this;
    }

    /**
     * Replaces all menu items with the given ones.
     */
    public void setMenus(Menu... menus) {
        // This also removes the item added from app:toolbarMenuText.
        mMenuLayout.removeAllViews();
        for (Menu menu : menus) {
            menuAdd(menu);
        }
    }

    /**
     * Unwraps wrapper contexts, such as a themed wrapper around an Activity, until an Activity is
     * found; an application context ends with null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
