/*
 * Shows a dentist's schedule in a horizontal pager, one page per week, and keeps a month label, a
 * left-hand hour column and the toolbar's clinic title in step with it. A
 * CalendarDentistPresenter, built from the launch extras, owns the week list and the clinic list,
 * and runs the save, clean and copy operations. It calls back through the CalendarDentistView
 * methods to show loading, errors and refreshes. Vertical scroll offsets travel from the pages
 * through the adapter's scroll listener into setScrollTo, which moves the hour column and stores
 * the offset so neighbouring pages can be aligned when a swipe begins. Two popups, each built on
 * first use, let the user switch clinic or share a booking link for the selected clinics.
 */
package com.norvatec.multipoint.ui.calendar.dentist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.ui.dentist.clinic.WorkClinicSelectActivity;
import com.norvatec.multipoint.ui.dentist.popup.SelectClinicPopupWindow;
import com.norvatec.multipoint.ui.dentist.popup.ShareClinicPopupWindow;
import com.norvatec.multipoint.utils.DateUtils;
import com.norvatec.multipoint.utils.DeviceUtils;
import com.norvatec.multipoint.utils.LogUtils;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.utils.Toast;
import com.norvatec.multipoint.utils.Util;
import com.norvatec.multipoint.widget.Toolbar;
import com.norvatec.multipoint.widget.WxShareBoard;
import com.norvatec.multipoint.widget.calendar.LeftHourView;
import com.norvatec.multipoint.widget.calendar.dentist.CalendarDentistData;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class CalendarDentistActivity extends BaseActivity implements ViewPager.OnPageChangeListener, CalendarDentistView {

    @BindView(R.id.left_hour_view)
    LeftHourView mLeftHourView;
    @BindView(R.id.month_view)
    TextView mMonthView;
    @BindView(R.id.schedule_viewpager)
    ViewPager mScheduleViewpager;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private CalendarDentistPresenter mPresenter;
    private CalendarDentistPageAdapter mScheduleAdapter;


    private static final String KEY_CLINIC = "CLINIC";
    private static final String KEY_USER_ID = "userId";
    /**
     * Last vertical offset applied to the hour column. setScrollTo compares against it to skip
     * repeated scrolls, and onPageScrollStateChanged copies it to the neighbouring pages.
     */
    private int scrollTo;
    /**
     * Both popups are created on first use by their getters and reused afterwards. The getters
     * reload the clinic list on every call.
     */
    private ShareClinicPopupWindow shareClinicPopupWindow;
    private SelectClinicPopupWindow selectClinicPopupWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calender_dentist);
        ButterKnife.bind(this);
        Integer dentistId = getExtras().get(KEY_USER_ID);
        // The clinic extra is present only when a caller supplied one, so the presenter can
        // receive null for it.
        mPresenter = new CalendarDentistPresenter(this, getExtras().get(KEY_CLINIC), dentistId);
        bindPresenter(mPresenter);

        mScheduleAdapter = new CalendarDentistPageAdapter();
        // Pager position N shows item N of the presenter's week list. onPageSelected and onClick
        // rely on this when they index that list with the current item.
        mScheduleAdapter.setDataCollection(mPresenter.getFragmentData());
        // Only the vertical offset matters here; setScrollTo ignores x.
        mScheduleAdapter.setOnScheduleScrollListener((x, y) -> {
            setScrollTo(x, y);
        });

        mScheduleViewpager.setAdapter(mScheduleAdapter);
        // The first label comes from the first week because the pager is then set to item 0
        // without animation. The list must not be empty, or get(0) throws.
        int month = getMonthBySDate(mPresenter.getFragmentData().get(0).getStartDate());
        mMonthView.setText(String.format(Locale.getDefault(), "%d月", month));
        mScheduleViewpager.setCurrentItem(0, false);
        mScheduleViewpager.addOnPageChangeListener(this);

        mToolbar.onMenuClickListener(menu -> {
            mPresenter.save();
        });
        // Tapping the title opens the clinic picker anchored to the toolbar. The padding and the
        // down-arrow drawable set below mark the title as tappable.
        mToolbar.getTitleView().setOnClickListener(v -> {
            getSelectPopWindow().show(mToolbar);
        });
        mToolbar.getTitleView().setPadding(0, 0, 0, DeviceUtils.dip2px(this, 5));
        mToolbar.getTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.icon_dentist_schedule_title_arrow_down);


        // Loading starts only after the adapter and listeners are in place, so the presenter's
        // refresh callbacks can reach the pager and the toolbar.
        mPresenter.loadData();
    }


    /**
     * Builds the clinic picker once, and its listeners keep the dentist id read at that time. On
     * every call the picker's list is reset from the presenter's current clinics, so changes to
     * that list appear the next time it opens.
     */
    private SelectClinicPopupWindow getSelectPopWindow() {
        if (selectClinicPopupWindow == null) {
            Integer dentistId = getExtras().get(KEY_USER_ID);
            selectClinicPopupWindow = new SelectClinicPopupWindow(CalendarDentistActivity.this);
            selectClinicPopupWindow.setOnMangerListener(() -> {
                // The manage action copies the popup's clinic ids into a new HashSet, so the
                // launched screen gets its own set.
                WorkClinicSelectActivity.start(CalendarDentistActivity.this, dentistId, new HashSet<>(selectClinicPopupWindow.getClinicIds()));
            });
            selectClinicPopupWindow.setOnClinicSelectListener(clinic -> {
                mToolbar.setTitle(clinic.getName());
                // Picking a clinic updates the title at once and asks the presenter to reload the
                // schedule for that clinic and the same dentist.
                mPresenter.refreshScheduleMap(clinic, dentistId);
            });

        }
        selectClinicPopupWindow.setData(mPresenter.getClinics());
        return selectClinicPopupWindow;
    }

    /**
     * Follows the same build-once pattern as the picker: the confirm action is wired once, and the
     * clinic list is reset on every call.
     */
    private ShareClinicPopupWindow getSharePopWindow() {
        if (shareClinicPopupWindow == null) {
            Integer dentistId = getExtras().get(KEY_USER_ID);

            shareClinicPopupWindow = new ShareClinicPopupWindow(CalendarDentistActivity.this);
            shareClinicPopupWindow.setOnComfirmListener(() -> {
                Dentist dentist = AccountHelper.getInstance().getDentist(dentistId);
                // The account helper must know the dentist, because the share title needs the
                // dentist's name. Otherwise the share stops with a message.
                if (dentist == null) {
                    Toast.show(this, "医生信息不正确.");
                    return;
                }

                // The selected clinics are joined into one string and sent as the clinic query
                // parameter, after the dentist id in the path.
                String clinics = StringUtil.join(shareClinicPopupWindow.getSelected());
                String url = "https://h5.booking.example/book/" + dentistId + "?clinic=" + clinics;
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.description = "示例平台  致力于解决中国口腔医生多点执业一系列问题";
                msg.title = "[预约我的出诊时间]" + dentist.getName() + " 示例平台";
                // The app logo is decoded and turned into bytes to serve as the share thumbnail.
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.img_logo);
                byte[] thumbData = Util.bmpToByteArray(thumb, true);
                msg.thumbData = thumbData;
                WxShareBoard shareBoard = new WxShareBoard(this);
                shareBoard.title("将我的排班分享至").setShareContent(msg)
                        .show();
            });
        }
        shareClinicPopupWindow.setData(mPresenter.getClinics());
        return shareClinicPopupWindow;

    }


    /**
     * Returns the month, counted from 1, of the day six days after the given yyyy-MM-dd date,
     * which is the last day of a seven-day week. Calendar.MONTH counts from 0, hence the + 1.
     * Example: a week that starts on the 28th of a 31-day month ends on the 3rd, so the next month
     * is shown.
     */
    private int getMonthBySDate(String sDate) {
        Date wdate = DateUtils.parse(sDate, "yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(wdate);
        calendar.add(Calendar.DATE, 6);
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static void startActivity(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, CalendarDentistActivity.class);
        context.startActivity(intent);
    }


    /**
     * Stores the clinic under KEY_CLINIC, where onCreate reads it.
     */
    public static void startActivity(Activity context, Clinic clinic) {
        Intent intent = new Intent();
        intent.putExtra(KEY_CLINIC, clinic);
        intent.setClass(context, CalendarDentistActivity.class);
        context.startActivity(intent);
    }

    public static void startActivity(Activity context, String yearWeekDay) {
        Intent intent = new Intent();
        intent.putExtra("weekWithStart", yearWeekDay);
        intent.setClass(context, CalendarDentistActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.d("position:" + position);
        int month = getMonthBySDate(mPresenter.getFragmentData().get(position).getStartDate());
        mMonthView.setText(String.format(Locale.getDefault(), "%d月", month));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When a drag begins, the pages on both sides of the current one move to the stored
        // offset. Whichever page slides into view then lines up with the hour column. The adapter
        // skips positions that have no view.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            int previousItem = mScheduleViewpager.getCurrentItem() - 1;
            int nextItem = mScheduleViewpager.getCurrentItem() + 1;
            mScheduleAdapter.scrollTo(previousItem, scrollTo);
            mScheduleAdapter.scrollTo(nextItem, scrollTo);
        }
    }

    @Override
    public void refreshAll(Clinic workClinic, List<Clinic> clinics) {
        refreshCurrentData();
        refreshClinic(workClinic, clinics);
    }

    @Override
    public void refreshClinic(Clinic workClinic, List<Clinic> clinics) {
        mToolbar.setTitle(workClinic.getName());
    }

    @Override
    public void showLoading(String message) {
        getLoading().show(message);
    }

    @Override
    public void hideLoading() {
        getLoading().dismiss();
    }


    @Override
    public void showSaveSuccess() {
        Toast.show(this, "保存成功");
    }

    @Override

    public void refreshCurrentData() {
        // Returns early when the pager field is null, which happens before the views are bound or
        // after the bindings are cleared.
        if (mScheduleViewpager == null) {
            return;
        }
        mScheduleAdapter.refreshData(mScheduleViewpager.getCurrentItem());
    }

    @Override
    public void showError(String message) {
        Toast.show(this, message);
    }


    /**
     * Only y is used. An unchanged offset returns early, so repeated scroll callbacks don't scroll
     * the hour column again.
     */
    public void setScrollTo(int x, int y) {
        if (this.scrollTo == y) {
            return;
        }
        this.scrollTo = y;
        mLeftHourView.scrollTo(0, y);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown.
        mPresenter.onDestroy();
    }

    @OnClick({R.id.schedule_copy_btn, R.id.schedule_clean_btn, R.id.schedule_share_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.schedule_clean_btn:
                // Clears the week on the current page, identified by that week's start date.
                mPresenter.cleanWeekSchedule(mPresenter.getFragmentData().get(mScheduleViewpager.getCurrentItem()).getStartDate());
                Toast.show(this, "本周排班已清空");
                break;
            case R.id.schedule_copy_btn:
                int currentItem = mScheduleViewpager.getCurrentItem();
                // Page 0 is the earliest week, so there is no earlier week to copy from.
                if (currentItem == 0) {
                    Toast.show(this, "无法复制本周之前的库存");
                    return;
                }

                // Passes the start date of the week being filled first, and the start date of the
                // previous page's week second.
                mPresenter.copyLastWeek(mPresenter.getFragmentData().get(currentItem).getStartDate(), mPresenter.getFragmentData().get(currentItem - 1).getStartDate());
                Toast.show(this, "上周排班已复制");
                break;
            case R.id.schedule_share_btn:
                // Sharing is refused while any week has recorded changes, so the user has to save
                // first.
                if (hasMod()) {
                    Toast.show(this, "请先保存，再分享");
                    return;
                }
                getSharePopWindow().show(v);
                break;

        }
    }

    /**
     * Returns true as soon as any week in the presenter's list has a non-empty set of modified
     * dates. An empty list gives false.
     */
    private boolean hasMod() {
        for (CalendarDentistData data : mPresenter.getFragmentData()) {
            if (!data.getModDates().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public static void start(Context context, Integer userId) {
        // Delegates with a null clinic, so no clinic extra is written.
        start(context, userId, null);
    }

    public static void start(Context context, Integer userId, Clinic clinic) {
        Intent intent = new Intent(context, CalendarDentistActivity.class);
        intent.putExtra(KEY_USER_ID, userId);
        // A null clinic is left out of the intent, so onCreate finds no clinic extra.
        if (clinic != null) {
            intent.putExtra(KEY_CLINIC, clinic);
        }
        context.startActivity(intent);
    }

}
