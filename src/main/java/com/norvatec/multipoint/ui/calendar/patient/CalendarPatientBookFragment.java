/*
 * Shows a patient booking calendar as week pages in a ViewPager, with an hour column and a month
 * label that follow the pages, and a toolbar to filter clinics and switch dentists. Tapping a
 * booking opens a popup to open or cancel it; tapping an empty slot checks the date and then
 * starts a new booking for a chosen clinic. The presenter is started with the first dentist and
 * delivers weeks through setDate, which always puts the pager on page 2; settling on the first or
 * last page asks the presenter to move left or right. The current dentist is kept as the toolbar's
 * tag for later use.
 */
package com.norvatec.multipoint.ui.calendar.patient;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.R;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.common.config.AccountConfig;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.data.bean.HouseSchedule;
import com.norvatec.multipoint.data.bean.RentOrder;
import com.norvatec.multipoint.ui.base.BaseFragment;
import com.norvatec.multipoint.ui.book.BookActivity;
import com.norvatec.multipoint.ui.calendar.patient.clinic.ClinicFilterActivity;
import com.norvatec.multipoint.ui.dentist.popup.SelectDentistPopupWindow;
import com.norvatec.multipoint.utils.CollectionUtils;
import com.norvatec.multipoint.utils.DateUtils;
import com.norvatec.multipoint.utils.JSONHelper;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.utils.Toast;
import com.norvatec.multipoint.widget.Loading;
import com.norvatec.multipoint.widget.TipDialog;
import com.norvatec.multipoint.widget.Toolbar;
import com.norvatec.multipoint.widget.calendar.LeftHourView;
import com.norvatec.multipoint.widget.calendar.WeekHeadView;
import com.norvatec.multipoint.widget.calendar.patient.CalendarPatientData;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarPatientBookFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener, CalendarPatientBookView {
    @BindView(R.id.week_head_view)
    WeekHeadView mWeekHeadView;

    @BindView(R.id.hour_view)
    LeftHourView mHourView;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.month_text_view)
    TextView mMonthTextView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private Unbinder unbinder;
    private boolean isInit = true;

    private CalendarPatientBookPageAdapter mAdapter;
    private Loading mLoading;
    private CalendarPatientBookPresenter presenter;
    private SelectDentistPopupWindow selectDentistPopupWindow;

    public CalendarPatientBookFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);


        View view = inflater.inflate(R.layout.fragment_calendar_patient_week, container, false);
        unbinder = ButterKnife.bind(this, view);
        presenter = new CalendarPatientBookPresenter(this);
        bindPresenter(presenter);

        mAdapter = new CalendarPatientBookPageAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);
        // The hour column scrolls along with the calendar pages.
        mAdapter.setCalendarScrollListener(mHourView::scrollTo);
        // The hour column spacing is four line heights; a line height of 15 gives a spacing of 60.
        mAdapter.setLineSpaceChangeListener(lineHeight -> mHourView.setLineSpace(lineHeight * 4.0F));




        // Item 1 opens the booking in BookActivity and item 2 asks before cancelling it; any other
        // item does nothing.
        mAdapter.setClickBookListener((whosOffsetView, event, offsetSPoint, offsetEPoint, book) -> {
            PopBookInfoWindow bookInfoWindow = new PopBookInfoWindow(getActivity());
            bookInfoWindow.setScheduleInfo(book);
            bookInfoWindow.show(whosOffsetView, event, offsetSPoint, offsetEPoint);
            bookInfoWindow.setOnItemClickListener(position -> {
                switch (position) {
                    case 1:
                        BookActivity.start(getActivity(), book);
                        break;
                    case 2:
                        cancelBook(book);
                        break;
                    default:
                }
            });
        });

        // A single popup serves every empty-slot tap; its listener is set again on each tap so
        // that it uses that tap's bookDate and time.
        PopWindow popWindow = new PopWindow(getActivity());
        popWindow.setItem(new String[]{
                "创建预约"
        });

        mAdapter.setClickToBookListener((calendarView, event, rx, ry, bookDate, time) -> {

            popWindow.setOnItemClickListener(position -> {
                // The switch has only a default branch, so any item starts the booking checks.
                switch (position) {
                    default:
                        String today = DateUtils.getCurrentDay();
                        String sevenDay = DateUtils.getSevenWeekDay();

                        // The checks run in this order and the first match stops the flow. At or
                        // after 18:00:00, a bookDate up to the date one day away is refused. Then
                        // today or earlier is refused, then the limit date from getSevenWeekDay or
                        // later. These are string comparisons, which order zero-padded times and
                        // yyyy-MM-dd dates correctly.
                        if (StringUtil.compareTo(DateUtils.date2Str(new Date(), "HH:mm:ss"), "18:00:00") >= 0
                                && StringUtil.compareTo(bookDate, DateUtils.getSeveralDaysDistanceDay("yyyy-MM-dd", 1)) <= 0) {
                            new TipDialog.Builder(getContext())
                                    .setMessage("18点后，请预约后天的时间点")
                                    .setPositiveButton("知道了")
                                    .show();
                            return;
                        }
                        if (StringUtil.compareTo(bookDate, today) <= 0) {
                            new TipDialog.Builder(getContext())
                                    .setMessage("不可以预约当天以及之前的时间")
                                    .setPositiveButton("知道了")
                                    .show();
                            return;
                        }
                        if (StringUtil.compareTo(bookDate, sevenDay) >= 0) {
                            new TipDialog.Builder(getContext())
                                    .setMessage("不可以预约7周以后的时间")
                                    .setPositiveButton("知道了")
                                    .show();
                            return;
                        }
                        // The clinic is the first saved filter clinic or, when no filter clinic is
                        // saved, the default clinic; with neither, the tap ends here without any
                        // message. A missing filter key reads as "[]", an empty list.
                        String selectedClinicStr = AccountConfig.getString(AccountConfig.Key.filter_clinic, "[]");
                        List<Clinic> clinics = JSONHelper.fromJson(selectedClinicStr, new TypeReference<List<Clinic>>() {
                        });

                        Clinic clinic = null;
                        if (CollectionUtils.isEmpty(clinics)) {
                            String defaultClinicStr = AccountConfig.getString(AccountConfig.Key.default_clinic, null);
                            if (StringUtil.isEmpty(defaultClinicStr)) {
                                return;
                            }
                            clinic = JSONHelper.fromJson(defaultClinicStr, Clinic.class);
                        } else {
                            clinic = clinics.get(0);
                        }

                        // A HouseSchedule carrying only the tapped date and time is passed to
                        // BookActivity with the clinic.
                        HouseSchedule mockSchedule = new HouseSchedule();
                        mockSchedule.setDate(bookDate);
                        mockSchedule.setTime(time);
                        BookActivity.start(getActivity(), clinic, mockSchedule);
                        break;
                }
            });

            // 可预约
            popWindow.show(calendarView, rx, ry);

        });

        mToolbar
                .menuAdd(new Toolbar.Menu("key_clinic", "选择工作室"))
                .onMenuClickListener(menu -> {
                    ClinicFilterActivity.start(getActivity());
                });


        mToolbar
                .navText("切换医生")
                .onNavClickListener(v -> {
                    getSelectPopWindow().show(v);
                });

        // The switch-dentist button shows only when the account has more than one dentist.
        mToolbar.navShow(AccountHelper.getInstance().getDentists().size() > 1);

        // Requires at least one dentist, since the first one in the list is shown at start.
        Dentist dentist = AccountHelper.getInstance().getDentists().get(0);


        setTitle(dentist);
        presenter.fetch(dentist.getId(), 0, true);


        return view;
    }

    /**
     * The presenter cancels the booking only after the user confirms.
     */
    private void cancelBook(RentOrder bookInfo) {
        TipDialog.Builder.newInstance(getActivity())
                .setMessage("取消预约？")
                .setPositiveButton("确定", v -> {
                    presenter.cancelBook(bookInfo);

                })
                .setNegativeButton("暂不")
                .show();
    }

    /**
     * The tag keeps the shown dentist so onPageScrollStateChanged can fetch neighbouring weeks for
     * the same dentist.
     */
    private void setTitle(Dentist dentist) {
        mToolbar.setTag(dentist);
        mToolbar.setTitle("我的日程" + "(" + dentist.getName() + ")");
    }

    @NonNull
    private SelectDentistPopupWindow getSelectPopWindow() {
        if (selectDentistPopupWindow == null) {
            selectDentistPopupWindow = new SelectDentistPopupWindow(getActivity());
            selectDentistPopupWindow.setOnActionValue1Listener(dentist -> {
                setTitle(dentist);
                presenter.fetch(dentist.getId(), 0, true);

            });
        }
        selectDentistPopupWindow.setData(AccountHelper.getInstance().getDentists());
        return selectDentistPopupWindow;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onPageSelected(int position) {
        CalendarPatientData data = mAdapter.getItem(position);
        // The label takes the month of the day six days after the week start, the week's seventh
        // day, so a week that crosses into a new month shows the new month.
        int month = getMonthBySDate(data.getStartDate());
        mMonthTextView.setText(String.format(Locale.getDefault(), "%d\n月", month));
    }

    private int getMonthBySDate(String startDate) {
        Date date = DateUtils.parse(startDate, "yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, 6);
        return calendar.get(Calendar.MONTH) + 1;
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        // Once the pager settles on the first or last page, the presenter is asked to move one
        // way, and the data it delivers through setDate puts the pager back on page 2.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            Dentist dentist = (Dentist) mToolbar.getTag();
            int itemPosition = mViewPager.getCurrentItem();
            if (itemPosition == 0) {
                presenter.moveToLeft(dentist.getId());
            } else if (itemPosition == mAdapter.getCount() - 1) {
                presenter.moveToRight(dentist.getId());
            }
        } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // While dragging, both neighbour pages are reset before they come into view.
            int leftPosition = mViewPager.getCurrentItem() - 1;
            int rightPosition = mViewPager.getCurrentItem() + 1;
            mAdapter.resetUI(leftPosition);
            mAdapter.resetUI(rightPosition);
        }
    }

    @Override
    public void setDate(List<CalendarPatientData> datas) {
        mAdapter.setDataCollection(datas);
        if (isInit) {
            isInit = false;
            mAdapter.notifyDataSetChanged();
            if (mViewPager.getCurrentItem() != 2) {
                mViewPager.setCurrentItem(2, false);
            } else {
                onPageSelected(2);
            }
        } else {
            mAdapter.resetUI(2);
            if (mViewPager.getCurrentItem() != 2) {
                mViewPager.setCurrentItem(2, false);
            } else {
                onPageSelected(2);
            }
        }
    }


    @Override
    public void resetData() {
        mAdapter.resetUI(mViewPager.getCurrentItem());
    }

    @Override
    public void showError(String msg) {
        Toast.show(getActivity(), msg);
    }

    /**
     * A single Loading dialog is created on first use and reused after that.
     */
    @Override
    public void showLoading() {
        if (mLoading == null) {
            mLoading = new Loading(getActivity());
        }
        mLoading.show("");
    }

    @Override
    public void hidenLoading() {
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }
}
