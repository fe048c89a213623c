/*
 * Collects free-text feedback for one income record, whose id arrives as the "incomingId" extra,
 * and submits it through IncomingFeedbackPresenter. A text watcher keeps a character counter in
 * step with the input, and the confirm button rejects empty text before calling the presenter's
 * commit. The presenter drives the rest through the IncomingFeedbackView callbacks. Loading is
 * shown and hidden around the request. It then ends in either a success dialog that offers to copy
 * the returned account text, or a toast with the error message. Both dialog buttons finish the
 * activity.
 */
package com.norvatec.multipoint.ui.income.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.utils.DeviceUtils;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.utils.Toast;
import com.norvatec.multipoint.widget.TipDialog;

import java.util.Locale;

public class IncomingFeedbackActivity extends BaseActivity implements IncomingFeedbackView {

    @BindView(R.id.feedback_edt)
    EditText feedbackEdt;
    @BindView(R.id.edit_cnt_view)
    TextView editCntView;

    private IncomingFeedbackPresenter mPresenter;

    /**
     * Callers pass the id boxed and it is stored under "incomingId", the same key onViewClicked
     * reads back, so the two keys must stay identical.
     */
    public static void start(Context context, Integer id) {
        Intent intent = new Intent(context, IncomingFeedbackActivity.class);
        intent.putExtra("incomingId", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        // The presenter is created after ButterKnife.bind because its callbacks end in methods
        // that use the bound views; bindPresenter hands it to the base activity.
        mPresenter = new IncomingFeedbackPresenter(this);
        bindPresenter(mPresenter);
        feedbackEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String inputText = charSequence.toString();
                int curCnt = inputText.length();
                // The counter shows the raw character count against a fixed 200, so 37 typed
                // characters show "37/200"; nothing in this watcher enforces that limit.
                editCntView.setText(String.format(Locale.getDefault(), "%d/200", curCnt));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void showLoading() {
        getLoading().show();
    }

    @Override
    public void hideLoading() {
        getLoading().dismiss();
    }

    @Override
    public void toSuccess(String wxText) {
        // Tapping outside cannot dismiss the dialog, so the user must pick a button. The copy
        // button puts wxText on the clipboard, shows a toast and closes the activity; the other
        // button only closes it.
        new TipDialog.Builder(this).setCanceledOnTouchOutside(false).setGravity(Gravity.LEFT).setMessage("反馈成功！\n\n感谢您的反馈！\n添加官方微信，获得人工服务。\n官方微信账号" + wxText).setNegativeButton("复制", v -> {
            DeviceUtils.copy2Clipboard(this, wxText);
            Toast.show(this, "复制成功");
            finish();
        }).setPositiveButton("关闭", v -> finish()).show();
    }

    @Override
    public void showError(String errorMsg) {
        Toast.show(this, errorMsg);
    }

    @OnClick(R.id.confirm_btn)
    public void onViewClicked() {
        // The id is read from the extras at click time rather than kept in a field.
        Integer id = getExtras().get("incomingId");
        String content = feedbackEdt.getText().toString();
        // Empty content stops here with a toast, and no request reaches the presenter.
        if (StringUtil.isEmpty(content)) {
            Toast.show(this, "内容不能为空");
            return;
        }
        mPresenter.commit(id, content);
    }
}
