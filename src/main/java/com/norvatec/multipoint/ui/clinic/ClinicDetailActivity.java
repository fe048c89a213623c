/*
 * Shows one clinic's details: name, description, address, and two image galleries, one for the
 * clinic and one for its rooms. onCreate wires both galleries to the same ImageAdapter type. It
 * then passes either a full Clinic or a clinic id from the launch extras to ClinicDetailPresenter,
 * which calls back into setCloudClinic once the data is ready. Tapping an image opens a preview
 * over that gallery's whole list. Tapping the address opens a map and the book button opens the
 * booking calendar, and both use the clinic the presenter holds.
 */
package com.norvatec.multipoint.ui.clinic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvatec.multipoint.App;
import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.ui.base.Extras;
import com.norvatec.multipoint.ui.base.RecycleViewAdapter;
import com.norvatec.multipoint.ui.calendar.clinic.CalendarClinicActivity;
import com.norvatec.multipoint.ui.map.MapActivity;
import com.norvatec.multipoint.ui.info.InfoActivity.ImageItemDecoration;
import com.norvatec.multipoint.ui.preview.ImagePreviewDialog;
import com.norvatec.multipoint.utils.Toast;
import com.norvatec.multipoint.utils.image.ImageHelper;
import com.norvatec.multipoint.widget.Toolbar;

import java.util.Arrays;
import java.util.List;

public class ClinicDetailActivity extends BaseActivity implements ClinicDetailView {
    /**
     * Extra keys read in onCreate; each start overload sets exactly one of them, which decides the
     * load path.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_CLOUD_CLINIC = "CLOUD_CLINIC";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.clinic_name_text_view)
    TextView mClinicNameTextView;
    @BindView(R.id.clinic_des_text_view)
    TextView mClinicDesTextView;
    @BindView(R.id.clinic_address_text_view)
    TextView mClinicAddressTextView;
    @BindView(R.id.clinic_images_recycler_view)
    RecyclerView mClinicImagesRecyclerView;
    @BindView(R.id.clinic_room_images_recycler_view)
    RecyclerView mRoomImagesRecyclerView;
    @BindView(R.id.clinic_image_tip)
    TextView mClinicImageTip;
    @BindView(R.id.room_image_tip)
    TextView mRoomImageTip;

    @BindView(R.id.clinic_address_arrow)
    ImageView mClinicAddressArrow;

    /**
     * Holds the loaded Clinic, which the click handlers read back through getClinic.
     */
    private ClinicDetailPresenter mPresenter;

    /**
     * One adapter per gallery, so each click handler previews only its own list.
     */
    private ImageAdapter mClinicImageAdapter;
    private ImageAdapter mRoomImageAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinic_detail);
        ButterKnife.bind(this);
        // The field is assigned inline so the load calls at the end of onCreate can use it.
        bindPresenter(mPresenter = new ClinicDetailPresenter(this));
        Extras extras = getExtras();

        mClinicImageAdapter = new ImageAdapter();
        mClinicImagesRecyclerView.addItemDecoration(new ImageItemDecoration(App.getContext()));
        // Nested scrolling is turned off so this list does not take part in nested scrolling with
        // an enclosing scroll parent.
        mClinicImagesRecyclerView.setNestedScrollingEnabled(false);
        mClinicImagesRecyclerView.setAdapter(mClinicImageAdapter);
        // The lambda passes this adapter itself, so onImageClick reads the list of the gallery
        // that was tapped.
        mClinicImageAdapter.setOnItemClickListener((view, position) -> onImageClick(mClinicImageAdapter, position));

        mRoomImageAdapter = new ImageAdapter();
        mRoomImagesRecyclerView.addItemDecoration(new ImageItemDecoration(App.getContext()));
        mRoomImagesRecyclerView.setNestedScrollingEnabled(false);
        mRoomImagesRecyclerView.setAdapter(mRoomImageAdapter);
        mRoomImageAdapter.setOnItemClickListener((view, position) -> onImageClick(mRoomImageAdapter, position));

        // A passed Clinic is shown at once without a fetch; otherwise the presenter loads the
        // clinic by its id.
        if (extras.containsKey(KEY_CLOUD_CLINIC)) {
            Clinic clinic = extras.get(KEY_CLOUD_CLINIC);
            mPresenter.load(clinic);
        } else {
            Long cloudClinicId = extras.get(KEY_ID);
            mPresenter.load(cloudClinicId);
        }
    }

    /**
     * The preview gets the gallery's full URL list plus the tapped one; for example, tapping
     * position 1 of [a, b, c] opens at b and is given all three.
     */
    private  void  onImageClick(ImageAdapter imageAdapter,int position) {
        List<String> data = imageAdapter.getData();
        String curPositionUrl = data.get(position);
        ImagePreviewDialog.newBuilder()
                .images(data)
                .curPositionUrl(curPositionUrl)
                .show(this);
    }

    @Override
    public void showError(String error) {
        Toast.show(this, error);
    }

    @Override
    public void setCloudClinic(Clinic clinic) {
        // The name goes into the toolbar as it is, and into the body with a fixed suffix appended.
        mToolbar.setTitle(clinic.getName());
        mClinicNameTextView.setText(String.format("%s诊所", clinic.getName()));
        mClinicDesTextView.setText(clinic.getDesc());
        mClinicAddressTextView.setText(clinic.getAddress());
        // images is a comma-separated URL list; "a.jpg,b.jpg" gives two items, and String.split
        // drops trailing empty entries, so "a.jpg," gives one.
        String images = clinic.getImages();
        // A null or empty list hides both the caption and the gallery instead of showing an empty
        // strip.
        if (TextUtils.isEmpty(images)) {
            mClinicImageTip.setVisibility(View.GONE);
            mClinicImagesRecyclerView.setVisibility(View.GONE);
        } else {
            mClinicImageTip.setVisibility(View.VISIBLE);
            mClinicImagesRecyclerView.setVisibility(View.VISIBLE);
            // Arrays.asList wraps the split array in a fixed-size list backed by that array.
            mClinicImageAdapter.setDataCollection(Arrays.asList(images.split(",")));
            mClinicImageAdapter.notifyDataSetChanged();
        }
        String roomImages = clinic.getRoomImages();
        if (TextUtils.isEmpty(roomImages)) {
            mRoomImageTip.setVisibility(View.GONE);
            mRoomImagesRecyclerView.setVisibility(View.GONE);
        } else {
            mRoomImageTip.setVisibility(View.VISIBLE);
            mRoomImagesRecyclerView.setVisibility(View.VISIBLE);
            mRoomImageAdapter.setDataCollection(Arrays.asList(roomImages.split(",")));
            mRoomImageAdapter.notifyDataSetChanged();
        }
        // Without both coordinates the map can't be opened, so the arrow is hidden and the address
        // click listener set by the view binding is removed.
        if (clinic.getLat() == null || clinic.getLon() == null) {
            mClinicAddressArrow.setVisibility(View.GONE);
            mClinicAddressTextView.setOnClickListener(null);
        }
    }


    /**
     * The view binding routes clicks on both the address text and the book button here.
     */
    @OnClick({R.id.book_btn, R.id.clinic_address_text_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clinic_address_text_view:
                Clinic clinic = mPresenter.getClinic();
                // Runs only while the address listener is attached; setCloudClinic removes it when
                // coordinates are missing.
                MapActivity.start(this, clinic.getName(),clinic.getLat(), clinic.getLon());
                break;
            case R.id.book_btn:
                CalendarClinicActivity.start2Book(this, mPresenter.getClinic());
                break;
        }
    }

    /**
     * Launches with only an id, so the presenter must fetch the clinic before anything is shown.
     */
    public static void start(Context context, Long clinicId) {
        Intent intent = new Intent(context, ClinicDetailActivity.class);
        intent.putExtra(KEY_ID, clinicId);
        context.startActivity(intent);
    }

    /**
     * Launches with a full Clinic, which is displayed without a fetch.
     */
    public static void start(Context context, Clinic clinic) {
        Intent intent = new Intent(context, ClinicDetailActivity.class);
        intent.putExtra(KEY_CLOUD_CLINIC, clinic);
        context.startActivity(intent);
    }

    /**
     * Binds each comma-split image URL into one item_clinic_detail_image cell.
     */
    private static class ImageAdapter extends RecycleViewAdapter<String> {

        @Override
        protected boolean onBindData(ItemViewHolder viewHolder, int position) {
            String image = getItem(position);
            ImageView clinicImageView = viewHolder.findViewById(R.id.clinic_image_view);
            ImageHelper.load(image).into(clinicImageView);
            return true;
        }

        @Override
        protected int getItemLayout(int viewType) {
            return R.layout.item_clinic_detail_image;
        }
    }
}
