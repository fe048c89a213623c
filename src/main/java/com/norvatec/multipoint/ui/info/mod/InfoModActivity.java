/*
 * Edit form for the logged-in dentist's profile, prefilled from the current account. Tapping the
 * avatar or the certificate opens the system image picker. onActivityResult previews the chosen
 * image and stores its local file path as a view tag. The toolbar menu builds a new Dentist from
 * the trimmed text fields and those tags and hands it to InfoModPresenter. The presenter reports
 * back through the InfoModView callbacks for loading, errors and finishing. Each creation also
 * requests the external storage permissions through InfoModActivityPermissionsDispatcher, and once
 * they are granted it runs the update check.
 */
package com.norvatec.multipoint.ui.info.mod;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.utils.AndroidBugsSolution;
import com.norvatec.multipoint.utils.FileUtil;
import com.norvatec.multipoint.utils.PermissionPageUtils;
import com.norvatec.multipoint.utils.Toast;
import com.norvatec.multipoint.utils.google.Optional;
import com.norvatec.multipoint.utils.image.ImageHelper;
import com.norvatec.multipoint.widget.TipDialog;
import com.norvatec.multipoint.widget.Toolbar;
import com.norvatec.multipoint.widget.update.UpdateHelper;

public class InfoModActivity extends BaseActivity implements InfoModView {
    @BindView(R.id.avatar_image_view) ImageView mAvatarImageView;
    @BindView(R.id.name_text_view) TextView mNameTextView;
    @BindView(R.id.job_text_view) TextView mJobTextView;
    @BindView(R.id.clinic_text_view) TextView mClinicTextView;
    @BindView(R.id.skill_text_view) TextView mSkillTextView;
    @BindView(R.id.desc_text_view) TextView mDescTextView;
    @BindView(R.id.cert_no_text_view) TextView mCertNoTextView;
    @BindView(R.id.bank_name_text_view) TextView mBankNameTextView;
    @BindView(R.id.bank_no_text_view) TextView mBankNoTextView;
    @BindView(R.id.cert_image_view) ImageView mCertImageView;
    @BindView(R.id.toolbar) Toolbar mToolbar;

    /**
     * MIME filter passed to the picker so only images are offered.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request codes that tell onActivityResult which image view the picked image belongs to.
     */
    public static final int REQUEST_CODE_PICKER_AVATAR = 100;
    public static final int REQUEST_CODE_PICKER_CERT = 101;
    private boolean needRefreshPermission;

    private InfoModPresenter mInfoModPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_mod);
        AndroidBugsSolution.assistActivity(this);
        ButterKnife.bind(this);
        // The presenter is kept in a field because the toolbar menu handler calls it on save.
        bindPresenter(mInfoModPresenter = new InfoModPresenter(this));

        // Same nullable-to-"" prefill as the read-only screen, read once here rather than on every
        // resume.
        Dentist account = AccountHelper.getInstance().getAccount();
        ImageHelper.load(account.getAvatar())
                .circleCrop()
                .placeholder(account.getName())
                .into(mAvatarImageView);
        mNameTextView.setText(Optional.fromNullable(account.getName()).or(""));
        mJobTextView.setText(Optional.fromNullable(account.getTitle()).or(""));
        mClinicTextView.setText(Optional.fromNullable(account.getClinic()).or(""));
        mSkillTextView.setText(Optional.fromNullable(account.getSkill()).or(""));
        mDescTextView.setText(Optional.fromNullable(account.getDesc()).or(""));
        mCertNoTextView.setText(Optional.fromNullable(account.getCertNo()).or(""));
        // Unlike the display screen, the bank fields get no label prefix, because the text is read
        // straight back into the Dentist on save.
        mBankNameTextView.setText(Optional.fromNullable(account.getBankName()).or(""));
        mBankNoTextView.setText(Optional.fromNullable(account.getBankCardNo()).or(""));
        if (account.getQualificationCert() != null) {
            ImageHelper.load(account.getQualificationCert()).into(mCertImageView);
        }
        // Builds a fresh Dentist that copies only the id from the stored account; every text value
        // is trimmed before it is sent.
        mToolbar.onMenuClickListener(menu -> {
            Dentist mod = new Dentist();
            mod.setId(account.getId());
            mod.setName(mNameTextView.getText().toString().trim());
            mod.setTitle(mJobTextView.getText().toString().trim());
            mod.setClinic(mClinicTextView.getText().toString().trim());
            mod.setSkill(mSkillTextView.getText().toString().trim());
            mod.setDesc(mDescTextView.getText().toString().trim());
            mod.setCertNo(mCertNoTextView.getText().toString().trim());
            mod.setBankName(mBankNameTextView.getText().toString().trim());
            mod.setBankCardNo(mBankNoTextView.getText().toString().trim());

            // The tag holds a local file path only if the user picked a new image; otherwise it is
            // null and the Dentist carries null for that image.
            String avatar = (String) mAvatarImageView.getTag(R.id.tag_image_file);
            mod.setAvatar(avatar);
            String cert = (String) mCertImageView.getTag(R.id.tag_image_file);
            mod.setQualificationCert(cert);
            mInfoModPresenter.mod(mod);
        });

        // Asked on every creation; when the permissions are already held this goes straight to
        // requestMustPermission.
        InfoModActivityPermissionsDispatcher.requestMustPermissionWithPermissionCheck(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns early, leaving the current preview and tag unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_PICKER_AVATAR: {
                // The picker result is assumed to carry a data Uri whenever the result is
                // RESULT_OK.
                Uri uri = data.getData();
                ImageHelper.loadUri(uri).circleCrop().into(mAvatarImageView);

                // The loaded image is only a preview; the resolved file path stored in the tag is
                // what the save handler reads back.
                String filepath = FileUtil.parseFilePath(this, uri);
                mAvatarImageView.setTag(R.id.tag_image_file, filepath);
            }
            break;
            case REQUEST_CODE_PICKER_CERT: {
                Uri uri = data.getData();
                ImageHelper.loadUri(uri).fitCenter().into(mCertImageView);

                String filepath = FileUtil.parseFilePath(this, uri);
                mCertImageView.setTag(R.id.tag_image_file, filepath);
            }
            break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        InfoModActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Runs only once both storage permissions are held, and then starts the update check.
     */
    void requestMustPermission() {
        UpdateHelper.checkUpdate(this);
    }

    /**
     * Shown when the user denies but can still be asked again. The dialog cannot be dismissed by
     * tapping outside, so the user must either retry the request or leave the screen.
     */
    void onPermissionDenied() {
        new TipDialog.Builder(this)
                .setCanceledOnTouchOutside(false)
                .setMessage("需要获取读写您外部存储的权限，用于上传资格证")
                .setPositiveButton("授权", v -> InfoModActivityPermissionsDispatcher.requestMustPermissionWithPermissionCheck(this))
                .setNegativeButton("拒绝", v -> finish())
                .show();
    }

    /**
     * Shown after "don't ask again". The grant button opens the system permission page instead of
     * re-requesting, and the refresh flag is set first.
     */
    void onNeverAskAgain() {
        new TipDialog.Builder(this)
                .setCanceledOnTouchOutside(false)
                .setMessage("需要获取读写您外部存储的权限，用于存放缓存文件，来优化您访问的速度，请予以授权")
                .setPositiveButton(
                        "授权",
                        v -> {
                            needRefreshPermission = true;
                            PermissionPageUtils.jumpPermissionPage(this);
                        })
                .setNegativeButton("拒绝", v -> finish())
                .show();
    }

    /**
     * View callbacks used by InfoModPresenter; toFinish closes the form.
     */
    @Override
    public void toFinish() {
        finish();
    }

    @Override
    public void showLoading(String tip) {
        // The loading indicator comes from BaseActivity's getLoading and shows the presenter's tip
        // text.
        getLoading().show(tip);
    }

    @Override
    public void hideLoading() {
        getLoading().dismiss();
    }

    @Override
    public void showError(String message) {
        Toast.show(this, message);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InfoModActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens an ACTION_PICK over external images; the answer arrives in onActivityResult under the
     * given request code.
     */
    private void picker(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Reached through the debounced click listeners that InfoModActivity_ViewBinding installs on
     * these two views.
     */
    @OnClick({R.id.avatar_image_view, R.id.cert_image_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.avatar_image_view:
                picker(REQUEST_CODE_PICKER_AVATAR);
                break;
            case R.id.cert_image_view:
                picker(REQUEST_CODE_PICKER_CERT);
                break;
        }
    }
}
