/*
 * Fetches and caches schedule summaries for a clinic, optionally narrowed to one cooperative
 * consulting room, in week blocks. Each block is keyed by its week offset from a start Monday
 * computed at construction. load works out which weeks are missing around the requested one,
 * queries the repository for that date span, files each summary into its week and hands the view
 * the three weeks around the request. loadLeft and loadRight step the remembered week and reuse
 * the same path, and getWeekSchedule reads the cache for a given day. Construction also refreshes
 * the logged-in dentist's review status once.
 */
package com.norvatec.multipoint.ui.calendar.clinic;

import android.os.Looper;

import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.data.DentistRepository;
import com.norvatec.multipoint.data.HouseScheduleRepository;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.data.bean.CoopClinicRoom;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.data.bean.HouseSchedule;
import com.norvatec.multipoint.ui.base.BasePresenter;
import com.norvatec.multipoint.utils.LogUtils;
import com.norvatec.multipoint.utils.google.Optional;
import com.norvatec.multipoint.utils.rx.AsynThread;
import com.norvatec.multipoint.widget.calendar.clinic.CalendarClinicData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class CalendarClinicPresenter extends BasePresenter {
    private final ICalendarClinicView view;
    private final Clinic mClinic;
    private final CoopClinicRoom mCoopClinicRoom;
    private final HouseScheduleRepository mScheduleRepository;
    private final DentistRepository mDentistRepository;
    /**
     * Maps a week offset to its data, where 0 is the week starting at mStartDate. load adds or
     * overwrites entries and nothing removes them.
     */
    private ConcurrentHashMap<Integer, CalendarClinicData> weekScheduleMap;
    private Date mStartDate;
    /**
     * Number of weeks fetched per request; weekSize / 2, which is 1, is how far a fresh load
     * reaches on each side of the requested week.
     */
    private int weekSize = 3;
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * The week offset last passed to load. loadLeft and loadRight move it by one before reloading.
     */
    private int current = 0;

    public CalendarClinicPresenter(ICalendarClinicView view, Clinic clinic, CoopClinicRoom coopClinicRoom) {
        this.view = view;
        mClinic = clinic;
        mCoopClinicRoom = coopClinicRoom;
        mScheduleRepository = new HouseScheduleRepository();
        mDentistRepository = new DentistRepository();
        weekScheduleMap = new ConcurrentHashMap<>();
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so this gives 0 for Sunday and 1 to
        // 6 for Monday to Saturday. Adding 1 - day_of_week lands on a Monday: Wednesday gives 3
        // and moves back two days, while Sunday gives 0 and moves forward one day to the next
        // Monday.
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        calendar.add(Calendar.DATE, -day_of_week + 1);
        // Formatting and re-parsing drops the time of day, so mStartDate is midnight. If parsing
        // fails, the start date keeps the current time.
        String startDay = mSimpleDateFormat.format(calendar.getTime());
        try {
            mStartDate = mSimpleDateFormat.parse(startDay);
        } catch (ParseException e) {
            mStartDate = calendar.getTime();
        }

        //load dentist status
        loadDentistStatus();
    }

    /**
     * Acts only for a logged-in account whose status is not 1, with null counting as 0. If the
     * server reports status 1, the account is updated and stored again through login; failures are
     * only logged.
     */
    private void loadDentistStatus() {
        AccountHelper helper = AccountHelper.getInstance();
        if (!helper.hasLogin()) {
            return;
        }
        final Dentist dentist = helper.getAccount();
        if (Optional.fromNullable(dentist.getStatus()).or(0) == 1) {
            return;
        }

        addSubscription(mDentistRepository.queryById(dentist.getId())
                .compose(new AsynThread<>())
                .subscribe(detail -> {
                    if (Optional.fromNullable(detail.getStatus()).or(0) == 1) {
                        dentist.setStatus(1);
                        AccountHelper.getInstance().login(dentist);
                    }
                }, throwable -> LogUtils.e(throwable.getMessage(), throwable)));
    }

    public void load(String day) {
        load(weekPosition(day));
    }

    public void load(int week) {
        current = week;
        final List<CalendarClinicData> clinicScheduleList = new LinkedList<>();
        int startPosition;
        int endPosition;
        // Picks the range to fetch from which neighbours are cached. If neither is cached, it
        // fetches week-1 to week+1. If only week+1 is cached, after a step left, it fetches week-3
        // to week-1; if only week-1 is cached, after a step right, it fetches week+1 to week+3. If
        // both are cached, the three weeks are served from the cache with no request. The
        // requested week itself is not looked up here.
        if (weekScheduleMap.get(week - 1) == null) {
            if (weekScheduleMap.get(week + 1) == null) {
                startPosition = week - weekSize / 2;
                endPosition = week + weekSize / 2;
            } else {
                startPosition = week - weekSize;
                endPosition = week - 1;
            }
        } else {
            if (weekScheduleMap.get(week + 1) == null) {
                startPosition = week + 1;
                endPosition = week + weekSize;
            } else {
                for (int i = week - 1; i <= week + 1; i++) {
                    clinicScheduleList.add(weekScheduleMap.get(i));
                }
                view.setData(clinicScheduleList);
                return;
            }
        }

        final Calendar calendar = Calendar.getInstance();
        final int min = startPosition;
        final int max = endPosition;
        calendar.setTime(mStartDate);
        // The span runs from the Monday of week min to the Sunday of week max. For a fresh load of
        // week 0, min -1 and max 1 give mStartDate-7 through mStartDate+20, which is 21 days.
        calendar.add(Calendar.DATE, min * 7);
        String startDay = mSimpleDateFormat.format(calendar.getTime());
        calendar.setTime(mStartDate);
        calendar.add(Calendar.DATE, max * 7 + 6);
        String endDay = mSimpleDateFormat.format(calendar.getTime());
        // Stays null when no cooperative room was given, which queries the whole clinic.
        Integer consultingRoomId = null;
        if (mCoopClinicRoom != null) {
            consultingRoomId = mCoopClinicRoom.getConsultingRoomId();
        }

        addSubscription(mScheduleRepository.querySummary(
                mClinic.getId(),
                consultingRoomId, startDay, endDay)
                .map(scheduleSummaryList -> {
                    LogUtils.d("looper:" + (Looper.getMainLooper() == Looper.myLooper()));
                    // The calendar captured from load is reset here because it was moved to endDay
                    // above.
                    calendar.setTime(mStartDate);
                    calendar.add(Calendar.DATE, min * 7);
                    CalendarClinicData data;
                    // Every week in the fetched range gets a fresh, empty CalendarClinicData keyed
                    // by its offset, replacing any earlier entry, before summaries are added. A
                    // week with no summaries therefore still gets a page.
                    for (int i = min; i < max + 1; i++) {
                        data = new CalendarClinicData(mSimpleDateFormat.format(calendar.getTime()));
                        weekScheduleMap.put(i, data);
                        calendar.add(Calendar.DATE, 7);
                    }
                    for (HouseSchedule summary : scheduleSummaryList) {
                        // Summaries whose date cannot be parsed (MAX_VALUE), or whose week is not
                        // in the map, are skipped.
                        int weekPosition = weekPosition(summary.getDate());
                        if (weekPosition == Integer.MAX_VALUE) {
                            continue;
                        }
                        CalendarClinicData clinicSchedule = weekScheduleMap.get(weekPosition);
                        if (clinicSchedule == null) {
                            continue;
                        }
                        clinicSchedule.addSchedule(summary);
                    }
                    // Uses week rather than current, so the three pages match this request even if
                    // current has moved since.
                    for (int i = week - 1; i <= week + 1; i++) {
                        clinicScheduleList.add(weekScheduleMap.get(i));
                    }
                    return clinicScheduleList;
                })
                .compose(new AsynThread<>())
                .subscribe(view::setData, throwable -> LogUtils.e(throwable.getMessage(), throwable)));
    }

    /**
     * Returns the floor of whole weeks between mStartDate and day, counted in whole days, so an
     * hour gained or lost to daylight saving does not move a day into another week. The int cast
     * truncates toward zero, hence the decrement: the Sunday before mStartDate is -1/7, casts to 0
     * and becomes -1. Returns Integer.MAX_VALUE when day cannot be parsed.
     */
    private int weekPosition(String day) {
        try {
            Date start = mStartDate;
            Date end = mSimpleDateFormat.parse(day);
            float position = Math.round((end.getTime() - start.getTime()) / (1000f * 60 * 60 * 24)) / 7f;
            int roundPosition = (int) position;
            if (position < 0 && position != roundPosition) {
                roundPosition--;
            }
            return roundPosition;
        } catch (ParseException e) {
            e.printStackTrace();
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Returns null for an unparsable day or a week never loaded, and the activity refuses to book
     * in that case.
     */
    public CalendarClinicData getWeekSchedule(String day) {
        int position = weekPosition(day);
        if (position == Integer.MAX_VALUE) {
            return null;
        }
        return weekScheduleMap.get(position);
    }

    public void loadLeft() {
        // Pre-decrement moves current first, so load receives the new week; for example, 0 becomes
        // -1.
        load(--current);
    }

    public void loadRight() {
        load(++current);
    }
}
