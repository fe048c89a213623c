/*
 * Shows an update prompt with a version label, release notes, an update button and up to two
 * optional ignore buttons. The settings come from a BuilderParam that is filled either by Builder
 * or with defaults by the Context constructor. The constructor inflates the layout and applies
 * those settings immediately, so parameter changes made after construction are never shown. Click
 * listeners are attached afterwards through the setters, which bind straight to the button views.
 * Builder.create uses one flag for both outside-touch cancelling and back-key cancelling.
 */
package com.norvatec.multipoint.widget.update;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvatec.multipoint.R;

import java.lang.ref.WeakReference;

/**
 * description : 提示更新APP
 */
public class UpdateAPKDialog extends Dialog {

    /**
     * Stored references only; each setter also binds its listener to the matching view, which is
     * what makes clicks work.
     */
    private View.OnClickListener ignoreThisVersionListener;
    private View.OnClickListener temporarilyIgnoreListener;
    private View.OnClickListener updateListener;

    /**
     * Read during construction only, in initData.
     */
    private final BuilderParam builderParam;
    private TextView versionCodeText;
    private TextView updateContentText;
    private TextView ignoreThisVersionText;
    private TextView temporarilyIgnoreText;
    private TextView updateText;
    /**
     * Button row whose weight sum is adjusted to the number of visible buttons.
     */
    private LinearLayout bottomBtnsLy;

    /**
     * Default settings: both ignore buttons shown, empty texts and cancelable.
     */
    public UpdateAPKDialog(Context context) {
        this(new BuilderParam(context));
    }

    public UpdateAPKDialog(BuilderParam builderParam) {
        super(builderParam.weakContext.get(), R.style.update_apk_dialog);
        this.builderParam = builderParam;
        // initViews must run first because initData writes into the views it looks up.
        initViews();
        initData();
    }

    private void initViews() {
        setContentView(R.layout.dialog_update_apk);
        versionCodeText = findViewById(R.id.app_version_tv);
        updateContentText = findViewById(R.id.dialog_update_apk_update_content_text);

        bottomBtnsLy = findViewById(R.id.bottom_btns_ly);
        ignoreThisVersionText = findViewById(R.id.dialog_update_apk_ignore_this_version_text);
        temporarilyIgnoreText = findViewById(R.id.dialog_update_apk_temporarily_ignore_text);
        updateText = findViewById(R.id.dialog_update_apk_update_text);
    }

    private void initData() {
        // The update button always counts as one: with neither optional button the sum is 1, with
        // both it is 3, and with exactly one it is 2.
        if (!builderParam.showTemporarilyIgnore && !builderParam.showIgnoreThisVersion) {
            bottomBtnsLy.setWeightSum(1);
        } else if (builderParam.showTemporarilyIgnore && builderParam.showIgnoreThisVersion) {
            bottomBtnsLy.setWeightSum(3);
        } else {
            bottomBtnsLy.setWeightSum(2);
        }

        ignoreThisVersionText.setVisibility(builderParam.showIgnoreThisVersion ? View.VISIBLE : View.GONE);
        temporarilyIgnoreText.setVisibility(builderParam.showTemporarilyIgnore ? View.VISIBLE : View.GONE);
        // A version text of "2.3.1" is shown as "V2.3.1"; null or empty shows nothing.
        versionCodeText.setText(TextUtils.isEmpty(builderParam.updateVersionText) ? "" : String.format("V%s", builderParam.updateVersionText));
        // A null content is replaced by an empty string before it reaches setText.
        updateContentText.setText(!TextUtils.isEmpty(builderParam.updateContentText) ? builderParam.updateContentText : "");
    }


    /**
     * Call after construction; calling again replaces the listener. A button hidden with GONE
     * keeps its listener but cannot be clicked.
     */
    public void setIgnoreThisVersionListener(View.OnClickListener ignoreThisVersionListener) {
        this.ignoreThisVersionListener = ignoreThisVersionListener;
        ignoreThisVersionText.setOnClickListener(this.ignoreThisVersionListener);
    }

    public void setTemporarilyIgnoreListener(View.OnClickListener temporarilyIgnoreListener) {
        this.temporarilyIgnoreListener = temporarilyIgnoreListener;
        temporarilyIgnoreText.setOnClickListener(this.temporarilyIgnoreListener);
    }

    public void setUpdateListener(View.OnClickListener updateListener) {
        this.updateListener = updateListener;
        updateText.setOnClickListener(this.updateListener);
    }

    /**
     * Dialog settings with their defaults; the context is held only through a weak reference.
     */
    private static class BuilderParam {
        WeakReference<Context> weakContext;
        CharSequence updateContentText = "";
        CharSequence updateVersionText = "";
        boolean showTemporarilyIgnore = true;
        boolean showIgnoreThisVersion = true;
        boolean canceledOnTouchOutside = true;

        BuilderParam(Context context) {
            if (weakContext == null) weakContext = new WeakReference<>(context);
        }
    }

    /**
     * Fluent setters each return this so calls can chain; every dialog made by create shares this
     * one parameter object.
     */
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

        public Builder setUpdateContentText(CharSequence updateContentText) {
            builderParam.updateContentText = updateContentText;
            return this;
        }


        public Builder setUpdateVersionText(CharSequence updateVersionText) {
            builderParam.updateVersionText = updateVersionText;
            return this;
        }


        public Builder showTemporarilyIgnore(boolean showTemporarilyIgnore) {
            builderParam.showTemporarilyIgnore = showTemporarilyIgnore;
            return this;
        }


        public Builder showIgnoreThisVersion(boolean showIgnoreThisVersion) {
            builderParam.showIgnoreThisVersion = showIgnoreThisVersion;
            return this;
        }

        /**
         * Called after all setters, because the constructor reads the parameters once.
         */
        public UpdateAPKDialog create() {
            UpdateAPKDialog updateAPKDialog = new UpdateAPKDialog(builderParam);
            updateAPKDialog.setCanceledOnTouchOutside(builderParam.canceledOnTouchOutside);
            // Back-key cancelling follows the same flag, so false leaves the dialog closable only
            // from code such as a button listener calling dismiss.
            updateAPKDialog.setCancelable(builderParam.canceledOnTouchOutside);
            return updateAPKDialog;
        }
    }
}
