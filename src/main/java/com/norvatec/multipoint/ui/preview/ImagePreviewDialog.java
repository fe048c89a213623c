/*
 * Full-screen dialog that pages through image URLs, opening at a chosen index and closing when any
 * image is tapped. Callers configure a Builder, whose build() stores the Builder itself as a
 * Serializable argument. onCreateView reads it back, binds the pager and hands the URLs to an
 * ImagePreviewAdapter, and onDestroyView releases those bindings.
 */
package com.norvatec.multipoint.ui.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norvatec.multipoint.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ImagePreviewDialog extends DialogFragment {

    private static final String KEY_BUILDER = "BUILDER";
    @BindView(R.id.photo_preview_viewpager)
    ImagePreviewViewPager mViewpager;
    private ImagePreviewAdapter mAdapter;

    private List<String> mImageUrls;
    private int curPosition = 0;
    Unbinder unbinder;

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.preview_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_photo_preview, container);
        // The Builder travels in the argument Bundle, and fragment arguments are kept when the
        // dialog is recreated, so it is read back from there.
        Builder builder = (Builder) getArguments().getSerializable(KEY_BUILDER);
        if (null == builder)
            return view;

        mImageUrls = builder.mImageUrls;
        curPosition = builder.curPosition;

        unbinder = ButterKnife.bind(this, view);
        mAdapter = new ImagePreviewAdapter();
        // Tapping any image dismisses the dialog.
        mAdapter.setOnImagePreviewListener(this::dismiss);
        mAdapter.setDataCollection(mImageUrls);
        mViewpager.setAdapter(mAdapter);
        mViewpager.setOffscreenPageLimit(5);
        mViewpager.setCurrentItem(curPosition);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public static final class Builder implements Serializable {
        private ArrayList<String> mImageUrls;
        /**
         * -1 means no index was given, which lets build() fall back to looking up curPositionUrl.
         */
        private int curPosition = -1;
        private String curPositionUrl;

        private Builder() {
        }

        /**
         * An ArrayList is kept as the same object, and other collections are copied into a new
         * ArrayList. Either way the field holds a Serializable list type, because the whole
         * Builder is put into the Bundle.
         */
        public Builder images(Collection<String> data) {
            if (data instanceof ArrayList) {
                this.mImageUrls = (ArrayList<String>) data;
            } else {
                this.mImageUrls = new ArrayList<>(data);
            }
            return this;
        }

        public Builder curPosition(int curPosition) {
            this.curPosition = curPosition;
            return this;
        }

        public Builder curPositionUrl(String curPositionUrl) {
            this.curPositionUrl = curPositionUrl;
            return this;
        }

        public ImagePreviewDialog build() {
            ImagePreviewDialog dialog = new ImagePreviewDialog();
            Bundle bundle = new Bundle();

            // Example: with images [a, b, c], no curPosition and curPositionUrl b, indexOf gives
            // 1, while an absent URL leaves -1. The result is written back into the Builder, so
            // later build() calls reuse it.
            if (this.curPosition < 0 && null != mImageUrls)
                this.curPosition = mImageUrls.indexOf(curPositionUrl);
            bundle.putSerializable(KEY_BUILDER, this);
            dialog.setArguments(bundle);
            return dialog;
        }

        public void show(FragmentActivity context) {
            build().show(context.getSupportFragmentManager(), "ImagePreviewDialog");
        }
    }

}
