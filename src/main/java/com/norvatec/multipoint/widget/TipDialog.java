/*
 * A message dialog with a confirm button and an optional cancel button, configured through a
 * BuilderParam that Builder fills with chained setters. The constructor inflates
 * R.layout.dialog_tip in initViews(). bindData() then copies the texts, icon and button visibility
 * from the params and registers the dialog itself as dismiss and cancel listener, forwarding to
 * the listeners stored in the params. Builder.create() also applies the touch-outside flag, and
 * Builder.show() moves creation onto the main thread when called from elsewhere.
 */
package com.norvatec.multipoint.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.norvatec.multipoint.R;

public class TipDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

    /**
     * Shared with the Builder that made it, so listener setters called on that Builder after
     * create() change what the click handlers read later.
     */
    private final BuilderParam param;
    private TextView cancelTV;
    private TextView confirmTV;
    private TextView messageTV;
    private LinearLayout bottomBtnsLy;

    /**
     * Uses default params: empty message, no icon, no cancel button, the layout's own button texts
     * and no listeners.
     */
    public TipDialog(@NonNull Activity context) {
        this(new BuilderParam(context));
    }

    public TipDialog(BuilderParam param) {
        super(param.context, R.style.tip_dialog);
        this.param = param;
        initViews();
        bindData();
    }

    private void bindData() {
        if(param.cancelTxt != null) {
            cancelTV.setText(param.cancelTxt);
        }
        if(param.confirmTxt != null) {
            confirmTV.setText(param.confirmTxt);
        }
        // An icon of 0 removes any left drawable from the message.
        messageTV.setCompoundDrawablesWithIntrinsicBounds(param.messageLeftIcon, 0, 0, 0);
        if(param.messageText != null) {
            messageTV.setText(param.messageText);
        }
        // The cancel button appears when either its text or its listener was given, and the weight
        // sum of 2 or 1 matches the number of visible buttons.
        if(param.cancelTxt != null || param.cancelListener != null) {
            cancelTV.setVisibility(View.VISIBLE);
            bottomBtnsLy.setWeightSum(2);
        } else {
            cancelTV.setVisibility(View.GONE);
            bottomBtnsLy.setWeightSum(1);
        }
        setOnDismissListener(this);
        setOnCancelListener(this);
    }

    private void initViews() {
        setContentView(R.layout.dialog_tip);
        cancelTV = findViewById(R.id.dialog_cancel_tv);
        confirmTV = findViewById(R.id.dialog_confirm_tv);
        messageTV = findViewById(R.id.dialog_message_tv);
        bottomBtnsLy = findViewById(R.id.bottom_btns_ly);
        if(param.gravity != null) {
            messageTV.setGravity(param.gravity);
        }
        // Both buttons dismiss the dialog before running the caller's listener.
        confirmTV.setOnClickListener(v -> {
            dismiss();
            if (param.confirmListener != null) {
                param.confirmListener.onClick(v);
            }
        });
        // The cancel button closes with dismiss(), not cancel(), so onCancel() below does not fire
        // for it; it calls param.onCancelListener itself instead.
        cancelTV.setOnClickListener(v -> {
            dismiss();
            if (param.cancelListener != null) {
                param.cancelListener.onClick(v);
            }
            if (param.onCancelListener != null) {
                param.onCancelListener.onCancel(this);
            }
        });
    }

    /**
     * Replaces the handler set in initViews(), so the confirm button then neither dismisses the
     * dialog nor calls the Builder's positive listener.
     */
    public void setOnPositiveButtonClickListener(View.OnClickListener listener) {
        confirmTV.setOnClickListener(listener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(param.onDismissListener != null) {
            param.onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reached when the dialog is cancelled by the back key or an outside touch, which only
        // happens when cancellation is enabled.
        if(param.onCancelListener != null) {
            param.onCancelListener.onCancel(dialog);
        }
    }

    private static class BuilderParam {
        /**
         * Null leaves the message gravity from the layout.
         */
        Integer gravity;
        Context context;
        DialogInterface.OnDismissListener onDismissListener;
        DialogInterface.OnCancelListener onCancelListener;
        CharSequence messageText = "";
        int messageLeftIcon = 0;
        CharSequence confirmTxt = null;
        CharSequence cancelTxt = null;
        View.OnClickListener confirmListener = null;
        View.OnClickListener cancelListener = null;
        boolean canceledOnTouchOutside = true;

        BuilderParam(Context context) {
            this.context = context;
        }
    }

    public static class Builder {
        BuilderParam builderParam;

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder(Context context) {
            builderParam = new BuilderParam(context);
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            builderParam.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setOnPositiveButtonClickListener(View.OnClickListener onPositiveButtonClickListener) {
            builderParam.confirmListener = onPositiveButtonClickListener;
            return this;
        }

        public Builder setOnNegativeButtonListener(View.OnClickListener onNegativeButtonClickListener) {
            builderParam.cancelListener = onNegativeButtonClickListener;
            return this;
        }

        /**
         * Overloads without a listener keep any listener set earlier, while the two-argument forms
         * overwrite both fields, so a null listener there clears it.
         */
        public Builder setPositiveButton(CharSequence positiveButtonText) {
            this.builderParam.confirmTxt = positiveButtonText;
            return this;
        }

        public Builder setNegativeButton(CharSequence negativeButtonText) {
            this.builderParam.cancelTxt = negativeButtonText;
            return this;
        }

        public Builder setPositiveButton(CharSequence positiveButtonText, View.OnClickListener onPositiveButtonClickListener) {
            this.builderParam.confirmTxt = positiveButtonText;
            this.builderParam.confirmListener = onPositiveButtonClickListener;
            return this;
        }

        public Builder setNegativeButton(CharSequence negativeButtonText, View.OnClickListener onNegativeButtonClickListener) {
            this.builderParam.cancelTxt = negativeButtonText;
            this.builderParam.cancelListener = onNegativeButtonClickListener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            builderParam.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setGravity(Integer gravity) {
            builderParam.gravity = gravity;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            builderParam.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setMessage(CharSequence messageText) {
            this.builderParam.messageText = messageText;
            return this;
        }

        public Builder setMessageIcon(@DrawableRes int leftIcon) {
            this.builderParam.messageLeftIcon = leftIcon;
            return this;
        }

        public TipDialog getDialog() {
            return create();
        }

        /**
         * Each call builds a new TipDialog over the same params.
         */
        public TipDialog create() {
            TipDialog dialog = new TipDialog(builderParam);
            dialog.setCanceledOnTouchOutside(builderParam.canceledOnTouchOutside);
            // The same flag sets cancelability, so the back key only cancels when touch-outside
            // cancelling is on.
            dialog.setCancelable(builderParam.canceledOnTouchOutside);
            return dialog;
        }

        public void show() {
            try {
                // Off the main thread, creation and show are posted to the main looper, so the
                // dialog is always built and shown on the UI thread.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    new Handler(Looper.getMainLooper()).post(() -> create().show());
                } else {
                    create().show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
