/*
 * Shows the logged-in dentist's profile, read from AccountHelper's current account, as read-only
 * text and images. The toolbar menu opens InfoModActivity for editing. The screen is rebuilt in
 * onResume, so changes made there appear on return. Contract images come from a comma-separated
 * string in the account. ImageAdapter feeds them to a RecyclerView, and ImageItemDecoration spaces
 * them as rows of three.
 */
package com.norvatec.multipoint.ui.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.ui.base.RecycleViewAdapter;
import com.norvatec.multipoint.ui.info.mod.InfoModActivity;
import com.norvatec.multipoint.utils.DeviceUtils;
import com.norvatec.multipoint.utils.google.Optional;
import com.norvatec.multipoint.utils.image.ImageHelper;
import com.norvatec.multipoint.widget.Toolbar;

import java.text.MessageFormat;
import java.util.Arrays;

public class InfoActivity extends BaseActivity {
    @BindView(R.id.avatar_image_view) ImageView mAvatarImageView;
    @BindView(R.id.name_text_view) TextView mNameTextView;
    @BindView(R.id.job_text_view) TextView mJobTextView;
    @BindView(R.id.clinic_text_view) TextView mClinicTextView;
    @BindView(R.id.image_recycler_view) RecyclerView mImageRecyclerView;
    @BindView(R.id.skill_text_view) TextView mSkillTextView;
    @BindView(R.id.desc_text_view) TextView mDescTextView;
    @BindView(R.id.contract_layout) LinearLayout mContractLayout;
    @BindView(R.id.cert_no_text_view) TextView mCertNoTextView;
    @BindView(R.id.bank_name_text_view) TextView mBankNameTextView;
    @BindView(R.id.bank_no_text_view) TextView mBankNoTextView;
    @BindView(R.id.cert_image_view) ImageView mCertImageView;
    @BindView(R.id.toolbar) Toolbar mToolbar;

    private ImageAdapter mImageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getViewLayout());
        ButterKnife.bind(this);

        // Opens the edit screen without waiting for a result; the refresh on return comes from
        // initView running in onResume.
        mToolbar.onMenuClickListener(menu -> InfoModActivity.start(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running initView here rather than in onCreate is what shows edits saved in
        // InfoModActivity when the user comes back to this screen.
        initView();
    }

    private void initView() {
        // The account is dereferenced without a null check, so this screen relies on a logged-in
        // account existing; each nullable text field falls back to "".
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
        // The bank fields carry a fixed label prefix; with a null bank name the label still shows,
        // followed by nothing.
        mBankNameTextView.setText(MessageFormat.format("开户银行: {0}", Optional.fromNullable(account.getBankName()).or("")));
        mBankNoTextView.setText(MessageFormat.format("银行卡号: {0}", Optional.fromNullable(account.getBankCardNo()).or("")));
        // Without a certificate URL the certificate view is not loaded and keeps whatever it
        // showed before.
        if (account.getQualificationCert() != null) {
            ImageHelper.load(account.getQualificationCert()).into(mCertImageView);
        }

        // A fresh adapter is set on every resume, so images from the previous pass are dropped
        // rather than merged.
        mImageAdapter = new ImageAdapter();
        mImageRecyclerView.setAdapter(mImageAdapter);
        // initView runs on every resume; add the spacing decoration only once
        if (mImageRecyclerView.getItemDecorationCount() == 0) {
            mImageRecyclerView.addItemDecoration(new ImageItemDecoration(this));
        }
        String contract = account.getContract();
        // A null or empty contract string hides the contract section and leaves the new adapter
        // empty.
        if (TextUtils.isEmpty(contract)) {
            mContractLayout.setVisibility(View.GONE);
        } else {
            mContractLayout.setVisibility(View.VISIBLE);
            // For example "a.jpg,b.jpg" gives two items; String.split drops trailing empty
            // strings, but "a,,b" keeps an empty middle item that is still passed to the loader.
            String[] items = contract.split(",");
            mImageAdapter.setDataCollection(Arrays.asList(items));
            mImageAdapter.notifyDataSetChanged();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Layout resource used by onCreate; kept in one method so onCreate does not hard-code it.
     */
    int getViewLayout() {
        return R.layout.activity_info;
    }

    /**
     * Binds each contract image URL string into the item's image view.
     */
    private static class ImageAdapter extends RecycleViewAdapter<String> {
        @Override
        protected boolean onBindData(ItemViewHolder holder, int position) {
            String image = getItem(position);

            ImageView imageView = holder.findViewById(R.id.image_view);
            ImageHelper.load(image).into(imageView);

            return true;
        }

        @Override
        protected int getItemLayout(int viewType) {
            return R.layout.item_info_image;
        }
    }

    /**
     * Gives every item a bottom gap and splits the horizontal gap by column for rows of three
     * items.
     */
    public static class ImageItemDecoration extends RecyclerView.ItemDecoration {
        private final int ten;

        public ImageItemDecoration(Context context) {
            // 10dp converted to pixels once, when the decoration is created.
            ten = DeviceUtils.dip2px(context, 10.0F);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // A view being removed can report RecyclerView.NO_POSITION (-1); -1 % 3 is -1 in Java,
            // so no case matches and only the bottom gap is set.
            int position = parent.getChildAdapterPosition(view);
            outRect.bottom = ten;
            // With ten = 30px, column 0 gets right 30, column 1 gets left 15 and right 15, and
            // column 2 gets left 30. Each column gives up 30px of width, so all three stay the
            // same size, and both gaps between columns come to 45px.
            switch (position % 3) {
                case 0:
                    outRect.right = ten;
                    break;
                case 1:
                    outRect.left = ten / 2;
                    outRect.right = ten / 2;
                    break;
                case 2:
                    outRect.left = ten;
                    break;
            }
        }
    }
}
