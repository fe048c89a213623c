/*
 * Shows one clinic's image banner, description and up to two booking buttons, then runs a tap on a
 * button through several checks before opening the booking calendar. The clinic arrives either
 * whole in the intent or as an id that the presenter fetches. Either way the presenter stores it
 * and then calls setCloudClinic, so getClinic is set before any button has a click listener. A
 * booking tap checks canBookCoopOrder, login and account status here. It then asks the presenter
 * for the dentist's merchant records, which come back through GoToBookWithCheckMerchantInfo to
 * choose between the calendar and a prompt to upload documents.
 */
package com.norvatec.multipoint.ui.coopclinic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norvatec.multipoint.R;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.common.Constant;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.data.bean.CoopClinicRoom;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.data.bean.DentistMerchantInfo;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.ui.base.Extras;
import com.norvatec.multipoint.ui.calendar.clinic.CalendarClinicActivity;
import com.norvatec.multipoint.ui.preview.ImagePreviewDialog;
import com.norvatec.multipoint.ui.user.login.LoginActivity;
import com.norvatec.multipoint.ui.webview.CommonWebViewActivity;
import com.norvatec.multipoint.utils.CollectionUtils;
import com.norvatec.multipoint.utils.Toast;
import com.norvatec.multipoint.utils.Util;
import com.norvatec.multipoint.utils.google.Optional;
import com.norvatec.multipoint.widget.Loading;
import com.norvatec.multipoint.widget.SuTextView;
import com.norvatec.multipoint.widget.TipDialog;
import com.norvatec.multipoint.widget.Toolbar;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;

import java.util.Arrays;
import java.util.List;

public class CoopClinicDetailActivity extends BaseActivity implements CoopClinicDetailView {

    /**
     * Intent extra key for a clinic id, written by start(Context, Long) and read in onCreate when
     * no clinic object was passed.
     */
    private static final String KEY_ID = "id";

    /**
     * Intent extra key for a whole Clinic object; onCreate checks for it first, so it wins over
     * KEY_ID if both are present.
     */
    private static final String KEY_CLOUD_COOP_CLINIC = "CLOUD_COOP_CLINIC";

    @BindView(R.id.banner)
    Banner mBanner;

    @BindView(R.id.clinic_des_text_view)
    TextView mClinicDesTextView;

    @BindView(R.id.book_btn_normal)
    SuTextView mBookNormalBtn;

    @BindView(R.id.book_btn_plant)
    SuTextView mBookPlantBtn;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private CoopClinicDetailPresenter mPresenter;

    private Loading mLoading;

    private ImageAdapter mImageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coop_clinic_detail);
        ButterKnife.bind(this);
        mLoading = new Loading(this);
        // The presenter is created before the extras are read because both load paths go through
        // it.
        mPresenter = new CoopClinicDetailPresenter(this);
        bindPresenter(mPresenter);
        Extras extras = getExtras();
        // A passed clinic is shown at once with no network call; otherwise the id is handed to the
        // presenter to fetch.
        if (extras.containsKey(KEY_CLOUD_COOP_CLINIC)) {
            Clinic cloudClinic = extras.get(KEY_CLOUD_COOP_CLINIC);
            mPresenter.load(cloudClinic);
        } else {
            Long id = extras.get(KEY_ID);
            mPresenter.load(id);
        }
    }

    @Override
    public void setCloudClinic(Clinic cloudClinic) {
        mToolbar.setTitle(cloudClinic.getName());
        mClinicDesTextView.setText(cloudClinic.getDesc());

        // The images field is a comma-separated list of URLs, so "a.jpg,b.jpg" gives two banner
        // pages. Arrays.asList returns a fixed-size list over the split array.
        List<String> images = Arrays.asList(cloudClinic.getImages().split(","));
        mImageAdapter = new ImageAdapter(images);
        mBanner.addBannerLifecycleObserver(this)
                .setAdapter(mImageAdapter)
                .setIndicator(new CircleIndicator(this));
        // The handler reads the adapter's whole list rather than the single tapped item, so the
        // preview can page through every image.
        mBanner.setOnBannerListener((data, position) -> onImageClick(mImageAdapter, position));

        // Both buttons start hidden and only room types 1 and 2 reveal one, so a clinic with no
        // rooms, or only other types, shows no booking button. When two rooms share a type, the
        // later room in the list overwrites that button's text and click target.
        mBookNormalBtn.setVisibility(View.GONE);
        mBookPlantBtn.setVisibility(View.GONE);

        if (cloudClinic.getCoopClinicRooms() == null) {
            return;
        }

        for (CoopClinicRoom coopClinicRoom : cloudClinic.getCoopClinicRooms()) {
            SuTextView bookBtn = null;

            if (coopClinicRoom.getRoomType() == 1) {
                bookBtn = mBookNormalBtn;

            } else if (coopClinicRoom.getRoomType() == 2) {
                bookBtn = mBookPlantBtn;

            }
            if (bookBtn != null) {
                bookBtn.setVisibility(View.VISIBLE);
                bookBtn.setText(String.format("预约%s", coopClinicRoom.getName()));
                // The lambda captures this iteration's room, so each visible button books its own
                // room.
                bookBtn.setOnClickListener(v -> GoToBook(coopClinicRoom));
            }
        }
    }

    private void GoToBook(CoopClinicRoom coopClinicRoom) {
        // getClinic is non-null here because the listeners are attached only inside
        // setCloudClinic, which the presenter calls right after storing the clinic.
        if (!mPresenter.getClinic().canBookCoopOrder()){
            new TipDialog.Builder(this)
                    .setMessage("该诊所即将开放预约，敬请期待")
                    .setNegativeButton("取消")
                    .setPositiveButton("确定")
                    .show();
            return;
        }
        if (AccountHelper.getInstance().hasLogin()) {
            Dentist dentist = AccountHelper.getInstance().getAccount();
            // A null status counts as 0, so any account whose status is not exactly 1 is stopped
            // by a dialog whose positive button dials the support line.
            if (Optional.fromNullable(dentist.getStatus()).or(0) != 1) {
                new TipDialog.Builder(this)
                        .setMessage("您的账号尚未通过审核，\n请联系客服010-55501234")
                        .setNegativeButton("知道了")
                        .setPositiveButton("拨打", v -> {
                            Util.callPhone(getApplication(), "01055501234");
                        })
                        .show();
                return;
            }

            // The flow continues asynchronously: the presenter shows loading, fetches merchant
            // records and answers through GoToBookWithCheckMerchantInfo with this same room.
            mPresenter.goToBookWithCheckMerchantInfo(dentist.getId(), coopClinicRoom);

        } else {
            // This only opens the login screen; this method does not resume the booking
            // afterwards.
            LoginActivity.start(this);
        }
    }

    @Override
    public void GoToBookWithCheckMerchantInfo(List<DentistMerchantInfo> merchantInfos, CoopClinicRoom coopClinicRoom) {
        DentistMerchantInfo dentistMerchantInfo = null;
        // Only the first merchant record is considered; a null or empty list leaves it null and
        // falls through to the signing prompt.
        if (!CollectionUtils.isEmpty(merchantInfos)) {
            dentistMerchantInfo = merchantInfos.get(0);
        }
        // Only a first record with status 3 opens the calendar for the stored clinic and the
        // chosen room. Any other status, or no record at all, shows the prompt.
        if (dentistMerchantInfo != null && dentistMerchantInfo.getStatus() == 3) {
            CalendarClinicActivity.start2Book(this, mPresenter.getClinic(), coopClinicRoom);
        } else {
            new TipDialog.Builder(this)
                    .setMessage("需要进行签约才可进行预约")
                    .setNegativeButton("一会再说")
                    .setPositiveButton("上传资料", v -> {
                        // The account is read again when the button is pressed, and its id fills
                        // the placeholder in Constant.DENTIST_MERCHANT_URL for the web page.
                        Dentist dentist = AccountHelper.getInstance().getAccount();
                        CommonWebViewActivity.start(this,
                                String.format(Constant.DENTIST_MERCHANT_URL, dentist.getId()), "上传资料");
                    })
                    .show();
        }
    }

    /**
     * Opens a preview of all banner images, starting at the URL of the tapped position.
     */
    private void onImageClick(ImageAdapter adapter, int position) {
        List<String> fileList = adapter.getDatas();
        String initialUri = fileList.get(position);
        ImagePreviewDialog.newBuilder().images(fileList).curPositionUrl(initialUri).show(this);
    }

    @Override
    public void showError(String error) {
        Toast.show(this, error);
    }

    @Override
    public void hideLoading() {
        mLoading.dismiss();
    }

    @Override
    public void showLoading(String message) {
        mLoading.show(message);
    }

    /**
     * Opens the screen by id; the presenter fetches the clinic before anything is shown.
     */
    public static void start(Context context, Long id) {
        Intent intent = new Intent(context, CoopClinicDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        context.startActivity(intent);
    }

    /**
     * Opens the screen with a full Clinic, which goes into the intent as an extra and skips the
     * fetch.
     */
    public static void start(Context context, Clinic clinic) {
        Intent intent = new Intent(context, CoopClinicDetailActivity.class);
        intent.putExtra(KEY_CLOUD_COOP_CLINIC, clinic);
        context.startActivity(intent);
    }

    /**
     * Banner pages backed by a list of image URLs; getDatas exposes the base adapter's list for
     * the preview.
     */
    private static class ImageAdapter extends BannerAdapter<String, ImageAdapter.BannerViewHolder> {

        public List<String> getDatas() {
            return mDatas;
        }

        public ImageAdapter(List<String> mDatas) {
            super(mDatas);
        }

        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            // Each page is a bare ImageView that fills the banner and is center-cropped.
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new BannerViewHolder(imageView);
        }

        @Override
        public void onBindView(BannerViewHolder holder, String data, int position, int size) {
            // Glide loads the URL into the page, tied to the item view.
            Glide.with(holder.itemView)
                    .load(data)
                    .into(holder.imageView);
        }

        class BannerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public BannerViewHolder(ImageView view) {
                super(view);
                this.imageView = view;
            }
        }
    }

}
