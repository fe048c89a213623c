/*
 * Shows a clinic's schedule as swipeable week pages and turns a tapped time slot into a booking
 * screen, a login redirect or a result for the caller. onCreate reads the clinic, an optional
 * cooperative room and the call-back flag from the extras. It wires a CalendarClinicPresenter to
 * fetch weeks and a CalendarClinicPageAdapter to draw them, then asks for the week holding
 * KEY_DATE or for week 0. The presenter answers with the three weeks around the requested one, and
 * scrolling to either edge asks it for the next week over, so the pager keeps re-centering. Tapped
 * slots pass date rules, then login and account-status checks, before a booking screen opens.
 */
package com.norvatec.multipoint.ui.calendar.clinic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.data.bean.CoopClinicRoom;
import com.norvatec.multipoint.data.bean.HouseSchedule;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.ui.base.Extras;
import com.norvatec.multipoint.ui.book.BookActivity;
import com.norvatec.multipoint.ui.coopbook.CoopBookActivity;
import com.norvatec.multipoint.ui.user.login.LoginActivity;
import com.norvatec.multipoint.utils.DateUtils;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.utils.Toast;
import com.norvatec.multipoint.utils.Util;
import com.norvatec.multipoint.utils.google.Optional;
import com.norvatec.multipoint.widget.TipDialog;
import com.norvatec.multipoint.widget.Toolbar;
import com.norvatec.multipoint.widget.calendar.clinic.CalendarClinicData;

import java.util.Date;
import java.util.List;

/**
 * 功能：日历界面（门店日程）
 */
public class CalendarClinicActivity extends BaseActivity implements ICalendarClinicView, ViewPager.OnPageChangeListener {

    public static final String CALL_BACK_DAY_SCHEDULES = "CALL_BACK_DAY_SCHEDULES";
    /**
     * Result extra key under which the first HouseSchedule of the tapped slot is returned in
     * call-back mode.
     */
    public static final String CALL_BACK_SCHEDULE = "CALL_BACK_SCHEDULE";
    private static final String KEY_COOP_CLINIC_ROOM = "COOP_CLINIC_ROOM";
    private static final String KEY_CLINIC = "CLINIC";
    private static final String KEY_DATE = "DATE";
    /**
     * When true, a tapped slot goes back to the caller with RESULT_OK instead of opening a booking
     * screen. startForResult sets it true, and the other entry points set it false.
     */
    private static final String KEY_CALL_BACK = "CALL_BACK";
    private static final int CACHE_PAGE_SIZE = 3;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private CalendarClinicPresenter mPresenter;
    private CalendarClinicPageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_clinic);
        ButterKnife.bind(this);

        Extras extras = getExtras();
        // start2Book, build and startForResult all put KEY_CLINIC, and the clinic is dereferenced
        // at once for the title. KEY_COOP_CLINIC_ROOM is only put by the room variants, so
        // coopClinicRoom may be null.
        final Clinic clinic = extras.get(KEY_CLINIC);
        final CoopClinicRoom coopClinicRoom = extras.get(KEY_COOP_CLINIC_ROOM);
        // A missing flag means normal booking mode.
        boolean isCallBack = extras.get(KEY_CALL_BACK, false);
        mToolbar.navText(clinic.getName() + "(" + clinic.getPosition() + "店" + ")");

        mPresenter = new CalendarClinicPresenter(this, clinic, coopClinicRoom);
        bindPresenter(mPresenter);

        mAdapter = new CalendarClinicPageAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);

        // Runs for every slot tap on any page. Only the date of the first HouseSchedule in the
        // slot decides the checks below, and an empty or null list is ignored.
        mAdapter.setOnScheduleClickListener(schedules -> {
            if (schedules == null || schedules.size() == 0) {
                return;
            }

            final HouseSchedule schedule = schedules.get(0);
            final String scheduleDay = schedule.getDate();
            String today = DateUtils.getCurrentDay();
            String sevenDay = DateUtils.getSevenWeekDay();

            // Dates and times are compared as formatted text through StringUtil.compareTo. From
            // 18:00:00 on, any day up to tomorrow is refused; for example, a tap at 19:00 on
            // tomorrow's slot stops here. Because this check comes first, evening taps on past
            // days also get this message rather than the next one.
            if (StringUtil.compareTo(DateUtils.date2Str(new Date(), "HH:mm:ss"), "18:00:00") >= 0
                    && StringUtil.compareTo(scheduleDay, DateUtils.getSeveralDaysDistanceDay("yyyy-MM-dd", 1)) <= 0) {
                new TipDialog.Builder(CalendarClinicActivity.this)
                        .setMessage("18点后，请预约后天的时间点")
                        .setPositiveButton("知道了")
                        .show();
                return;
            }
            if (StringUtil.compareTo(scheduleDay, today) <= 0) {
                new TipDialog.Builder(CalendarClinicActivity.this)
                        .setMessage("不可以预约当天以及之前的时间")
                        .setPositiveButton("知道了")
                        .show();
                return;
            }
            // The upper bound is exclusive: a slot dated exactly sevenDay is refused as well.
            if (StringUtil.compareTo(scheduleDay, sevenDay) >= 0) {
                new TipDialog.Builder(CalendarClinicActivity.this)
                        .setMessage("不可以预约7周以后的时间")
                        .setPositiveButton("知道了")
                        .show();
                return;
            }

            // A date whose week the presenter has not loaded has no week data; the toast shows the
            // raw date.
            if (mPresenter.getWeekSchedule(scheduleDay) == null) {
                Toast.show(CalendarClinicActivity.this, "week is null:" + scheduleDay);
                return;
            }

            // Call-back mode returns before any login or account check and hands the first
            // schedule back to the caller.
            if (isCallBack) {
                Intent intent = new Intent();
                intent.putExtra(CALL_BACK_SCHEDULE, schedule);
                setResult(RESULT_OK, intent);
                finish();
                return;
            }

            // Logged-out users go through LoginActivity with the booking screen and its bundle as
            // the target. Type 1 books the single first schedule, while type 2 books the
            // cooperative room with the whole list. Any other clinic type does nothing.
            if (!AccountHelper.getInstance().hasLogin()) {
                if (clinic.getClinicType() == 1) {
                    LoginActivity.start(CalendarClinicActivity.this, BookActivity.class,
                            BookActivity.build(clinic, schedule));
                } else if (clinic.getClinicType() == 2) {
                    LoginActivity.start(CalendarClinicActivity.this, CoopBookActivity.class,
                            CoopBookActivity.build(coopClinicRoom, schedules));
                }
                return;
            }

            // A null status counts as 0, so only an account with status 1 may book. Any other
            // status gets a dialog offering a call to support.
            if (Optional.fromNullable(AccountHelper.getInstance().getAccount().getStatus()).or(0) != 1) {
                new TipDialog.Builder(CalendarClinicActivity.this)
                        .setMessage("您的账号尚未通过审核，\n请联系客服010-12345678")
                        .setNegativeButton("知道了")
                        .setPositiveButton("拨打",
                                (v) -> Util.callPhone(getApplication(), "01012345678"))
                        .show();
                return;
            }

            if (clinic.getClinicType() == 1) {
                BookActivity.start(this, clinic, schedule);
            } else if (clinic.getClinicType() == 2) {
                CoopBookActivity.start(this, coopClinicRoom, schedules);
            }
        });
        // startForResult only adds KEY_DATE for a non-empty day. Without it, week 0 is loaded,
        // which is the week starting at the presenter's start date.
        if (extras.containsKey(KEY_DATE)) {
            String day = extras.get(KEY_DATE);
            mPresenter.load(day);
        } else {
            mPresenter.load(0);
        }
    }

    /**
     * Each delivery holds week-1, week and week+1, so index 1 is the requested week. Jumping there
     * without animation re-centers the pager after an edge load.
     */
    @Override
    public void setData(List<CalendarClinicData> scheduleList) {
        mAdapter.setDataCollection(scheduleList);
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(1, false);
    }

    /**
     * No cooperative room is passed, so schedules are queried for the whole clinic without a
     * consulting room id.
     */
    public static void start2Book(Context context, Clinic clinic) {
        Intent intent = new Intent(context, CalendarClinicActivity.class);
        intent.putExtra(KEY_CALL_BACK, false);
        intent.putExtra(KEY_CLINIC, clinic);
        context.startActivity(intent);
    }

    public static void start2Book(Context context, Clinic clinic, CoopClinicRoom room) {
        Intent intent = new Intent(context, CalendarClinicActivity.class);
        intent.putExtra(KEY_CALL_BACK, false);
        intent.putExtra(KEY_CLINIC, clinic);
        intent.putExtra(KEY_COOP_CLINIC_ROOM, room);
        context.startActivity(intent);
    }

    /**
     * Carries the same extras as start2Book with a room, packed into a Bundle instead of starting
     * the screen.
     */
    public static Bundle build(Clinic clinic, CoopClinicRoom room) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CALL_BACK, false);
        bundle.putSerializable(KEY_CLINIC, clinic);
        bundle.putSerializable(KEY_COOP_CLINIC_ROOM, room);
        return bundle;
    }

    /**
     * The chosen schedule comes back under CALL_BACK_SCHEDULE. No room is passed, so schedules are
     * queried for the whole clinic.
     */
    public static void startForResult(Activity activity, Clinic clinic, String day, int requestCode) {
        Intent intent = new Intent(activity, CalendarClinicActivity.class);
        intent.putExtra(KEY_CALL_BACK, true);
        intent.putExtra(KEY_CLINIC, clinic);
        if (!TextUtils.isEmpty(day)) {
            intent.putExtra(KEY_DATE, day);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Takes the second field of the page's end date after splitting on '-'. With yyyy-MM-dd
        // text that is the zero-padded month, so 03 shows as 03月.
        String month = mAdapter.getItem(position).getEndDate().split("-")[1];
        mToolbar.setMenus(new Toolbar.Menu("month_text_view", String.format("%s月", month)));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Edge loads wait until the scroll settles. At page 0 the presenter steps one week back,
        // and at the last page one week forward; the resulting setData moves the pager back to the
        // middle page.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            int position = mViewPager.getCurrentItem();
            if (position == 0) {
                mPresenter.loadLeft();
            } else if (position == mAdapter.getCount() - 1) {
                mPresenter.loadRight();
            }
        }
    }
}
