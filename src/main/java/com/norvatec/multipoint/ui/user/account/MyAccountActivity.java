/*
 * Shows the account screen with two actions: opening account deletion, and logging out after a
 * confirmation dialog. Logging out goes through logOut, which clears the stored account in
 * AccountHelper, posts a logged-out LoginStatusChangeEvent on RxBus, then opens MainActivity on
 * the clinics tab. logOut is static and package-visible, so other screens in this package can
 * reuse it without an instance.
 */
package com.norvatec.multipoint.ui.user.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.common.SchemeData;
import com.norvatec.multipoint.event.LoginStatusChangeEvent;
import com.norvatec.multipoint.ui.MainActivity;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.utils.rx.RxBus;
import com.norvatec.multipoint.widget.TipDialog;
import com.norvatec.multipoint.widget.Toolbar;

/**
 * 我的账户页面
 */

public class MyAccountActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.del_text_view,R.id.exit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.del_text_view:
                DelAccountActivity.start(MyAccountActivity.this);
                break;
            case R.id.exit_btn:
                // Logout happens only from the positive button of this confirmation; the negative
                // button has no action attached.
                TipDialog.Builder.newInstance(this)
                    .setMessage("确定退出账号？")
                    .setPositiveButton("确定", v -> logOut(this))
                    .setNegativeButton("取消")
                    .show();
                break;
            default:
                break;
        }
    }

    /**
     * Logs out and opens MainActivity; 退出登录 and 注销账号 both end here.
     */
    static void logOut(Context context) {
        AccountHelper.getInstance().loadOut();
        SchemeData data = new SchemeData();
        data.setMainTab("clinics");
        // Posted after loadOut, so the event carrying false follows the cleared account state;
        // MainActivity is started last, with the tab request.
        RxBus.getDefault().post(new LoginStatusChangeEvent(false));
        MainActivity.start(context, data);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context,MyAccountActivity.class);
        context.startActivity(intent);
    }
}
