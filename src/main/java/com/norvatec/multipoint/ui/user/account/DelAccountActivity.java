package com.norvatec.multipoint.ui.user.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.data.DentistRepository;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.utils.Toast;
import com.norvatec.multipoint.utils.rx.AsynThread;
import com.norvatec.multipoint.utils.rx.RxException;
import com.norvatec.multipoint.widget.TipDialog;

import io.reactivex.disposables.Disposable;

/**
 * 注销账号: asks to confirm, deletes the logged-in account's dentist, then logs out as 退出登录
 * does. Cancelling closes the screen and changes nothing.
 */
public class DelAccountActivity extends BaseActivity {

    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new TipDialog.Builder(this)
                .setMessage("确定注销账号？")
                .setPositiveButton("确定", v -> delete())
                .setNegativeButton("取消")
                .setOnCancelListener(dialog -> finish())
                .show();
    }

    private void delete() {
        showLoading("注销中...");
        mDisposable = new DentistRepository().del(AccountHelper.getInstance().getAccount().getId())
                .compose(new AsynThread<>())
                .subscribe(id -> {
                    hideLoading();
                    MyAccountActivity.logOut(this);
                }, throwable -> {
                    hideLoading();
                    Toast.show(this, RxException.create(throwable).getMessage());
                    finish();
                });
    }

    @Override
    protected void onDestroy() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DelAccountActivity.class);
        context.startActivity(intent);
    }
}
