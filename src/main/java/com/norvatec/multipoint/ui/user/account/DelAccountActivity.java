package com.norvatec.multipoint.ui.user.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.utils.Util;
import com.norvatec.multipoint.widget.TipDialog;

/**
 * 注销账号. The app has no request that deletes an account, so this screen sends the user to
 * customer service, in the same dialog the app uses for an account not yet approved. However
 * the dialog closes, the screen closes with it.
 */
public class DelAccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new TipDialog.Builder(this)
                .setCanceledOnTouchOutside(false)
                .setMessage("注销账号请联系客服010-12345678")
                .setNegativeButton("知道了")
                .setPositiveButton("拨打", view -> Util.callPhone(getApplication(), "010-12345678"))
                .setOnDismissListener(dialog -> finish())
                .show();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DelAccountActivity.class);
        context.startActivity(intent);
    }
}
