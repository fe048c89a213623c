/*
 * Wires IncomingFeedbackActivity's two view fields and its confirm click handler to views found
 * under a source view, and undoes that wiring in unbind. The one-argument constructor uses the
 * activity window's decor view as the source. Construction fails if any of the three ids is
 * missing or has the wrong type. unbind can run only once, because it clears target first.
 */
package com.norvatec.multipoint.ui.income.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;

public class IncomingFeedbackActivity_ViewBinding implements Unbinder {
    private IncomingFeedbackActivity target;

    private View confirmBtnView;

    @UiThread
    public IncomingFeedbackActivity_ViewBinding(IncomingFeedbackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IncomingFeedbackActivity_ViewBinding(final IncomingFeedbackActivity target, View source) {
        this.target = target;

        View view;
        target.feedbackEdt = Utils.findRequiredViewAsType(source, R.id.feedback_edt, "field 'feedbackEdt'", EditText.class);
        target.editCntView = Utils.findRequiredViewAsType(source, R.id.edit_cnt_view, "field 'editCntView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onViewClicked'");
        confirmBtnView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap does not submit the
        // feedback twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IncomingFeedbackActivity target = this.target;
        // A second unbind finds target already null and throws, instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.feedbackEdt = null;
        target.editCntView = null;

        // Removing the listener stops the button from holding the activity after unbinding.
        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
    }
}
