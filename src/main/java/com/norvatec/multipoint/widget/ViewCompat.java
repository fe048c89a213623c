package com.norvatec.multipoint.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

/**
 * The app's small view helpers: coloured spans, colours, HTML text and backgrounds.
 */
public class ViewCompat {

    /**
     * Colours length characters of the TextView's current text from start and sets their size
     * to textSize dp.
     */
    public static void buildTextColor(TextView textView, int textSize, int color, int start, int length) {
        SpannableString text = new SpannableString(textView.getText());
        text.setSpan(new ForegroundColorSpan(color), start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan(textSize, true), start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
    }

    /**
     * Colours the last lastCount characters of the TextView's current text, e.g. the "*" of a
     * required field's label.
     */
    public static void buildTextLastColor(TextView textView, int color, int lastCount) {
        SpannableString text = new SpannableString(textView.getText());
        int start = Math.max(0, text.length() - lastCount);
        text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static CharSequence parseHtml(String html) {
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
