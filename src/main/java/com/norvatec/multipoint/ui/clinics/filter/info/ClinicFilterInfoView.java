/*
 * Inflates a filter panel of seven option groups, each an array of ClinicFilterOptionData shown in
 * its own RecyclerView through its own ClinicFilterInfoAdapter. Every constructor runs init once,
 * which binds the views and attaches one adapter per group. The confirm button collects each
 * adapter's getSelectedDatas() into one ClinicFilterInfoData and passes it to the single
 * registered listener, while the reset button calls ResetAll on all seven adapters. show and
 * dismiss switch visibility and mirror it in the isShow flag, and a tap on the filter_list_bkg
 * view also dismisses.
 */
package com.norvatec.multipoint.ui.clinics.filter.info;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.widget.SuTextView;

import java.util.Arrays;

public class ClinicFilterInfoView extends RelativeLayout {
    /**
     * Changes only in show and dismiss, so a setVisibility call made from outside leaves this flag
     * out of step with the real visibility.
     */
    private boolean isShow;

    private SuTextView mResetBtn;
    private SuTextView mConfirmBtn;
    private RecyclerView mRoomTypeRecyclerView;
    private RecyclerView mBasicEquipmentsRecyclerView;
    private RecyclerView mHighEquipmentsRecyclerView;
    private RecyclerView mOfferNurseRecyclerView;
    private RecyclerView mSupportDiseaseRecyclerView;
    private RecyclerView mHasParkRecyclerView;
    private RecyclerView mOfferWhiteSuitRecyclerView;


    /**
     * In each group the first entry has id -1 and is the only one created selected. Ids are not
     * array positions: here id 2 sits at index 1 and id 1 at index 2, so code reading a choice
     * should use the id, not the index.
     */
    private ClinicFilterOptionData[] mRoomTypes = new ClinicFilterOptionData[]{
            new ClinicFilterOptionData(-1, "不限", true),
            new ClinicFilterOptionData(2, "手术室", false),
            new ClinicFilterOptionData(1, "普通诊室", false),
    };

    private ClinicFilterOptionData[] mBasicEquipments = new ClinicFilterOptionData[]{
            new ClinicFilterOptionData(-1, "不限", true),
            new ClinicFilterOptionData(1, "进口牙椅", false),
            new ClinicFilterOptionData(2, "CBCT", false),
            new ClinicFilterOptionData(3, "牙片机", false),
    };
    private ClinicFilterOptionData[] mHighEquipments = new ClinicFilterOptionData[]{
            new ClinicFilterOptionData(-1, "不限", true),
            new ClinicFilterOptionData(1, "口内扫描仪", false),
            new ClinicFilterOptionData(2, "椅旁系统", false),
            new ClinicFilterOptionData(3, "根管显微", false),
            new ClinicFilterOptionData(4, "磁伸缩", false),
            new ClinicFilterOptionData(5, "超声骨刀", false),
    };
    /**
     * In this group, as in the parking and white-suit groups, id 0 is a real option rather than an
     * empty value, so only -1 marks the preselected first entry.
     */
    private ClinicFilterOptionData[] mOfferNurses = new ClinicFilterOptionData[]{
            new ClinicFilterOptionData(-1, "不限", true),
            new ClinicFilterOptionData(1, "机构提供", false),
            new ClinicFilterOptionData(0, "医生自带", false),
    };
    private ClinicFilterOptionData[] mSupportDiseases = new ClinicFilterOptionData[]{
            new ClinicFilterOptionData(-1, "不限", true),
            new ClinicFilterOptionData(1, "种植", false),
            new ClinicFilterOptionData(2, "正畸", false),
            new ClinicFilterOptionData(3, "修复", false),
            new ClinicFilterOptionData(4, "牙周", false),
            new ClinicFilterOptionData(5, "儿牙", false),
            new ClinicFilterOptionData(6, "全身麻痹", false),
    };

    private ClinicFilterOptionData[] mHasParks = new ClinicFilterOptionData[]{
            new ClinicFilterOptionData(-1, "不限", true),
            new ClinicFilterOptionData(0, "无", false),
            new ClinicFilterOptionData(1, "免费", false),
            new ClinicFilterOptionData(2, "付费", false),
    };

    private ClinicFilterOptionData[] mOfferWhiteSuits = new ClinicFilterOptionData[]{
            new ClinicFilterOptionData(-1, "不限", true),
            new ClinicFilterOptionData(1 , "机构提供", false),
            new ClinicFilterOptionData(0, "医生自备", false),
    };

    /**
     * One adapter per group, created in init and never replaced, so onViewClicked can reach them
     * all without null checks once construction has finished.
     */
    private ClinicFilterInfoAdapter mRoomTypeAdapter;
    private ClinicFilterInfoAdapter mBasicEquipmentsAdapter;
    private ClinicFilterInfoAdapter mHighEquipmentsAdapter;
    private ClinicFilterInfoAdapter mOfferNurseAdapter;
    private ClinicFilterInfoAdapter mSupportDiseaseAdapter;
    private ClinicFilterInfoAdapter mHasParkAdapter;
    private ClinicFilterInfoAdapter mOfferWhiteSuitAdapter;

    /**
     * All three constructors call init; this one passes null for attrs.
     */
    public ClinicFilterInfoView(Context context) {
        super(context);
        init(context, null);
    }

    public ClinicFilterInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ClinicFilterInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // With this view as the root, the layout is attached to it and v is this view, so the
        // findViewById calls below search its new children.
        View v = inflate(getContext(), R.layout.layout_clinic_filter, this);
        mResetBtn = v.findViewById(R.id.reset_btn);
        mConfirmBtn = v.findViewById(R.id.confirm_btn);
        // Both buttons share onViewClicked, which tells them apart by view id.
        mResetBtn.setOnClickListener(this::onViewClicked);
        mConfirmBtn.setOnClickListener(this::onViewClicked);

        mRoomTypeRecyclerView = v.findViewById(R.id.filter_room_type);
        mBasicEquipmentsRecyclerView = v.findViewById(R.id.filter_basic_equipments);
        mHighEquipmentsRecyclerView = v.findViewById(R.id.filter_high_equipments);
        mOfferNurseRecyclerView = v.findViewById(R.id.filter_offer_nurse);
        mSupportDiseaseRecyclerView = v.findViewById(R.id.filter_support_disease);
        mHasParkRecyclerView = v.findViewById(R.id.filter_has_park);
        mOfferWhiteSuitRecyclerView = v.findViewById(R.id.filter_offer_white_suit);
        // A tap on the background hides the panel without confirming and without resetting, so the
        // current selections are still there at the next show.
        v.findViewById(R.id.filter_list_bkg).setOnClickListener(view -> dismiss());

        mRoomTypeAdapter = new ClinicFilterInfoAdapter();
        // Arrays.asList gives a fixed-size list backed by the array, so the adapter and this field
        // hold the same option objects.
        mRoomTypeAdapter.setDataCollection(Arrays.asList(mRoomTypes));
        // Room type, nurse, parking and white-suit groups get setMultipleChoise(false); the two
        // equipment groups and the disease group get true.
        mRoomTypeAdapter.setMultipleChoise(false);
        mRoomTypeRecyclerView.setAdapter(mRoomTypeAdapter);

        mBasicEquipmentsAdapter = new ClinicFilterInfoAdapter();
        mBasicEquipmentsAdapter.setDataCollection(Arrays.asList(mBasicEquipments));
        mBasicEquipmentsAdapter.setMultipleChoise(true);
        mBasicEquipmentsRecyclerView.setAdapter(mBasicEquipmentsAdapter);

        mHighEquipmentsAdapter = new ClinicFilterInfoAdapter();
        mHighEquipmentsAdapter.setDataCollection(Arrays.asList(mHighEquipments));
        mHighEquipmentsAdapter.setMultipleChoise(true);
        mHighEquipmentsRecyclerView.setAdapter(mHighEquipmentsAdapter);

        mOfferNurseAdapter = new ClinicFilterInfoAdapter();
        mOfferNurseAdapter.setDataCollection(Arrays.asList(mOfferNurses));
        mOfferNurseAdapter.setMultipleChoise(false);
        mOfferNurseRecyclerView.setAdapter(mOfferNurseAdapter);

        mSupportDiseaseAdapter = new ClinicFilterInfoAdapter();
        mSupportDiseaseAdapter.setDataCollection(Arrays.asList(mSupportDiseases));
        mSupportDiseaseAdapter.setMultipleChoise(true);
        mSupportDiseaseRecyclerView.setAdapter(mSupportDiseaseAdapter);

        mHasParkAdapter = new ClinicFilterInfoAdapter();
        mHasParkAdapter.setDataCollection(Arrays.asList(mHasParks));
        mHasParkAdapter.setMultipleChoise(false);
        mHasParkRecyclerView.setAdapter(mHasParkAdapter);

        mOfferWhiteSuitAdapter = new ClinicFilterInfoAdapter();
        mOfferWhiteSuitAdapter.setDataCollection(Arrays.asList(mOfferWhiteSuits));
        mOfferWhiteSuitAdapter.setMultipleChoise(false);
        mOfferWhiteSuitRecyclerView.setAdapter(mOfferWhiteSuitAdapter);
    }

    /**
     * Any view id other than the two buttons falls through the switch and does nothing.
     */
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                // The seven selections are passed by position, so their order must stay matched to
                // the ClinicFilterInfoData constructor's parameters. Confirming does not call
                // dismiss, so the panel stays visible unless the listener hides it.
                onFilterConfirmListener.OnFilterConfirm(new ClinicFilterInfoData(
                        mRoomTypeAdapter.getSelectedDatas(),
                        mBasicEquipmentsAdapter.getSelectedDatas(),
                        mHighEquipmentsAdapter.getSelectedDatas(),
                        mOfferNurseAdapter.getSelectedDatas(),
                        mSupportDiseaseAdapter.getSelectedDatas(),
                        mHasParkAdapter.getSelectedDatas(),
                        mOfferWhiteSuitAdapter.getSelectedDatas()
                ));
                break;
            // Reset acts only on the adapters and sends nothing to the listener; a new filter is
            // sent only on the next confirm.
            case R.id.reset_btn:
                mRoomTypeAdapter.ResetAll();
                mBasicEquipmentsAdapter.ResetAll();
                mHighEquipmentsAdapter.ResetAll();
                mOfferNurseAdapter.ResetAll();
                mSupportDiseaseAdapter.ResetAll();
                mHasParkAdapter.ResetAll();
                mOfferWhiteSuitAdapter.ResetAll();
                break;
        }
    }

    /**
     * Stays null until setOnFilterConfirmListener is called.
     */
    private OnFilterConfirmListener onFilterConfirmListener;

    public interface OnFilterConfirmListener {
        void OnFilterConfirm(ClinicFilterInfoData confirmData);
    }

    /**
     * It keeps a single listener and replaces any earlier one.
     */
    public void setOnFilterConfirmListener(OnFilterConfirmListener onFilterConfirmListener) {
        this.onFilterConfirmListener = onFilterConfirmListener;
    }

    public void show() {
        setVisibility(VISIBLE);
        // Raises this view above its siblings in the parent's drawing order, so the panel is drawn
        // over views added after it.
        bringToFront();
        isShow = true;
    }

    public void dismiss() {
        // GONE also takes the panel out of layout, so it no longer takes up space; the selections
        // are kept.
        setVisibility(GONE);
        isShow = false;
    }

    /**
     * Reports the flag set by show and dismiss, not a fresh reading of getVisibility().
     */
    public boolean isShow() {
        return isShow;
    }
}
