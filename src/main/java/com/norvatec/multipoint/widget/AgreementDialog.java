/*
 * Shows a modal dialog asking the user to accept a service agreement and privacy policy. Two link
 * buttons each open a fixed page with a title in CommonWebViewActivity. Confirm and cancel both
 * close the dialog and then report the choice to an optional listener. Back presses and outside
 * touches are disabled, so only those two buttons end it.
 */
package com.norvatec.multipoint.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.ui.webview.CommonWebViewActivity;

public class AgreementDialog extends Dialog {

    private TextView cancelBtn;
    private TextView confirmBtn;
    private TextView agreementBtn;
    private TextView privacyBtn;
    private DialogInterface dialogInterface;

    private OnAgreementDialogListener onAgreementDialogListener;

    public AgreementDialog(Context context) {
        super(context, R.style.agreement_dialog);
        initViews();
    }

    private void initViews(){
        setContentView(R.layout.dialog_agreement);
        cancelBtn = findViewById(R.id.dialog_cancel_btn);
        confirmBtn = findViewById(R.id.dialog_confirm_btn);
        agreementBtn = findViewById(R.id.agreement_btn);
        privacyBtn = findViewById(R.id.privacy_btn);

        // The link buttons leave the dialog open underneath. The user returns to it after reading.
        agreementBtn.setOnClickListener(view -> {
            CommonWebViewActivity.start(getContext(), "https://docs.example/legal.html", "示例云用户服务协议");
        });

        privacyBtn.setOnClickListener(view -> {
            CommonWebViewActivity.start(getContext(), "https://docs.example/privacy.html", "示例云隐私政策");
        });

        // The dialog is dismissed before the listener is told, so it is already closing whatever
        // the listener does. With no listener set, the button only closes the dialog.
        confirmBtn.setOnClickListener(view -> {
            dismiss();
            if (onAgreementDialogListener != null){
                onAgreementDialogListener.onConfirm();
            }
        });
        cancelBtn.setOnClickListener(view -> {
            dismiss();
            if (onAgreementDialogListener != null){
                onAgreementDialogListener.onCancel();
            }
        });

        // Both flags are needed so that every way out passes through a button that reports a
        // choice.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setOnAgreementDialogListener(OnAgreementDialogListener onAgreementDialogListener) {
        this.onAgreementDialogListener = onAgreementDialogListener;
    }

    public interface OnAgreementDialogListener{
        void onConfirm();
        void onCancel();
    }
}
