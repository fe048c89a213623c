/*
 * Keeps a sliding window of five consecutive weeks for one dentist and fills it with rent orders
 * and clinic schedule slots. fetch builds or shifts the window under a lock, hands the list to the
 * view, then calls refresh. refresh loads orders and schedules for every date in the window and
 * writes them into the same week objects under the same lock. A load whose window has moved in the
 * meantime is discarded, judged by the first week's start date. Bus events and cancelBook re-run
 * fetch for the last dentist.
 */
package com.norvatec.multipoint.ui.calendar.patient;

import android.util.LongSparseArray;

import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.common.config.AccountConfig;
import com.norvatec.multipoint.data.ClinicRepository;
import com.norvatec.multipoint.data.HouseScheduleRepository;
import com.norvatec.multipoint.data.RentOrderRepository;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.data.bean.RentOrder;
import com.norvatec.multipoint.event.ClinicFilterEvent;
import com.norvatec.multipoint.event.MoveToTodayEvent;
import com.norvatec.multipoint.ui.base.BasePresenter;
import com.norvatec.multipoint.utils.CollectionUtils;
import com.norvatec.multipoint.utils.DateUtils;
import com.norvatec.multipoint.utils.JSONHelper;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.utils.rx.AsynThread;
import com.norvatec.multipoint.utils.rx.RxBus;
import com.norvatec.multipoint.utils.rx.RxException;
import com.norvatec.multipoint.widget.calendar.patient.CalendarPatientData;

import io.reactivex.Flowable;

import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CalendarPatientBookPresenter extends BasePresenter {

    private final static int WEEK_LENGTH = 7;

    public final List<Clinic> clinics;

    private final ClinicRepository clinicRepository;
    private final HouseScheduleRepository houseScheduleRepository;
    private final RentOrderRepository rentOrderRepository;

    private CalendarPatientBookView mView;

    /**
     * The five-week window, oldest first; read and changed both by fetch and by the zip combiner
     * in refresh, which each do so while holding lock.
     */
    private final List<CalendarPatientData> fragmentDatas;

    public Map<String, Integer> oldOffsets;

    public LongSparseArray<int[]> clinicColors;

    private final Object lock = new Object();

    /**
     * Dentist of the latest fetch, reused by bus events and cancelBook; 0 until fetch is first
     * called.
     */
    private int lastDentistId;

    public CalendarPatientBookPresenter(CalendarPatientBookView v) {
        mView = v;
        oldOffsets = new HashMap<>();
        fragmentDatas = new LinkedList<>();
        clinics = new LinkedList<>();
        clinicColors = new LongSparseArray<>();
        clinicRepository = new ClinicRepository();
        houseScheduleRepository = new HouseScheduleRepository();
        rentOrderRepository = new RentOrderRepository();

        // A clinic filter change keeps the same weeks but forces their data to be cleared and
        // reloaded.
        RxBus.getDefault().register(this, ClinicFilterEvent.class, event -> fetch(lastDentistId, 0, true));
        // Clearing first makes fetch take its rebuild branch, so the window centres on the current
        // week again; fetch re-enters the same lock, which Java monitors allow.
        RxBus.getDefault().register(this, MoveToTodayEvent.class, (event -> {
            synchronized (lock) {
                fragmentDatas.clear();
                fetch(lastDentistId, 0, true);
            }
        }));
    }

    private Flowable<List<RentOrder>> queryRentOrder(Integer dentistId, Collection<String> refreshDates) {
        return rentOrderRepository.query(dentistId, refreshDates);
    }

    private Flowable<LinkedHashMap<String, List<String>>> queryFullSchedule(Collection<Long> clinicIds, Collection<String> refreshDates) {
        return houseScheduleRepository.queryFull(clinicIds, refreshDates);
    }

    public void fetch(Integer dentistId, int relativePos, boolean force) {

        lastDentistId = dentistId;

        Calendar calendar = Calendar.getInstance();
        // The weeks change under the lock the loading worker holds while it fills them.
        synchronized (lock) {
            // Rebuilds when there is no window or the shift is too large to reuse any week. The
            // start is the current week moved by relativePos - 2 weeks, which puts the target week
            // at index 2; with relativePos 0 the window runs from two weeks before this one to two
            // weeks after.
            if (CollectionUtils.isEmpty(fragmentDatas) || Math.abs(relativePos) >= 5) {
                fragmentDatas.clear();
                calendar.setTime(DateUtils.getWeekStartByDate(System.currentTimeMillis()));
                calendar.add(Calendar.WEEK_OF_YEAR, relativePos - 2);
                for (int i = 0; i < 5; i++) {
                    String[] weekDays = new String[WEEK_LENGTH];
                    for (int j = 0; j < WEEK_LENGTH; j++) {
                        weekDays[j] = DateUtils.date2Str(calendar.getTime(), "yyyy-MM-dd");
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    CalendarPatientData fragmentData = new CalendarPatientData();
                    fragmentData.setBookDates(weekDays);
                    fragmentDatas.add(fragmentData);
                }
                calendar.add(Calendar.DAY_OF_MONTH, 5);
            } else {
                // With force and no shift, the weeks stay but their bookings are emptied before
                // the reload; without force and with zero shift, the window stays as it is and is
                // only reloaded.
                if (force && relativePos == 0) {
                    for (CalendarPatientData data : fragmentDatas) {
                        data.clear();
                    }
                } else if (relativePos > 0) {
                    // Shifts forward: new weeks start the week after the current last one, the
                    // first relativePos weeks are dropped and as many appended, so a shift of 2
                    // turns weeks A..E into C..G. relativePos is 1 to 4 here and the window holds
                    // five weeks, so subList stays in range.
                    calendar.setTime(DateUtils.getWeekStartByDate(DateUtils.parse(fragmentDatas.get(fragmentDatas.size() - 1).getStartDate(), "yyyy-MM-dd").getTime()));
                    calendar.add(Calendar.WEEK_OF_YEAR, 1); // 下一周
                    fragmentDatas.subList(0, relativePos).clear();
                    for (int j = 0; j < relativePos; j++) {
                        String[] dates = new String[WEEK_LENGTH];
                        for (int k = 0; k < WEEK_LENGTH; k++) {
                            dates[k] = DateUtils.date2Str(calendar.getTime(), "yyyy-MM-dd");
                            calendar.add(Calendar.DAY_OF_MONTH, 1);
                        }
                        CalendarPatientData fragmentData = new CalendarPatientData();
                        fragmentData.setBookDates(dates);
                        fragmentDatas.add(fragmentData);
                    }

                    calendar.add(Calendar.DAY_OF_MONTH, 5);
                } else if (relativePos < 0) {
                    // Shifts back: starts -relativePos weeks before the current first week, drops
                    // that many weeks from the end, and inserts the new ones at index j so they
                    // stay in date order; a shift of -2 turns A..E into Y, Z, A, B, C.
                    calendar.setTime(DateUtils.getWeekStartByDate(DateUtils.parse(fragmentDatas.get(0).getStartDate(), "yyyy-MM-dd").getTime()));
                    calendar.add(Calendar.WEEK_OF_YEAR, relativePos); // 上一周
                    fragmentDatas.subList(fragmentDatas.size() + relativePos, fragmentDatas.size()).clear();
                    for (int j = 0; j < -relativePos; j++) {
                        String[] weekDays = new String[WEEK_LENGTH];
                        for (int k = 0; k < WEEK_LENGTH; k++) {
                            weekDays[k] = DateUtils.date2Str(calendar.getTime(), "yyyy-MM-dd");
                            calendar.add(Calendar.DAY_OF_MONTH, 1);
                        }
                        CalendarPatientData fragmentData = new CalendarPatientData();
                        fragmentData.setBookDates(weekDays);
                        fragmentDatas.add(j, fragmentData);
                    }

                    calendar.add(Calendar.DAY_OF_MONTH,
                            -relativePos * WEEK_LENGTH + 5);
                }
            }
        }

        // The view receives the live list before any data has loaded.
        mView.setDate(fragmentDatas);

        // Collects every date of the window, 35 for five weeks.
        List<String> refreshDates = new LinkedList<>();
        for (CalendarPatientData fragmentData : fragmentDatas) {
            refreshDates.addAll(fragmentData.getDates());
        }

        // The first week's start date is the token refresh checks before it writes results.
        refresh(dentistId, fragmentDatas.get(0).getStartDate(), refreshDates);
    }

    private void refresh(Integer dentistId, final String fragmentDate, List<String> refreshDates) {
        // Calls clearSubscriptions before adding this load's subscription.
        this.clearSubscriptions();
        // Resolves clinic ids first, then requests orders and full schedules together; zip
        // combines them once both have emitted.
        this.addSubscription(getFilterClinics().flatMap(clinicIds ->
                Flowable.zip(
                        queryRentOrder(dentistId, refreshDates),
                        queryFullSchedule(clinicIds, refreshDates),
                        (rentOrders, fullSchedule) -> {
                            synchronized (lock) {
                                // If the window shifted during the load, these results belong to
                                // other weeks, so nothing is written and resetData is not called.
                                if (!fragmentDatas.get(0).getStartDate().equals(fragmentDate)) {
                                    return false;
                                }

                                Map<String, List<RentOrder>> rentOrderMap = CollectionUtils.toMapList(rentOrders, RentOrder::getDate);
                                for (CalendarPatientData data : fragmentDatas) {
                                    data.clear();
                                    for (String date : data.getDates()) {
                                        // Weeks without a start date receive no bookings or slots.
                                        if (StringUtil.isEmpty(data.getStartDate()))
                                            continue;
                                        List<RentOrder> subRentOrders = rentOrderMap.get(date);
                                        if (subRentOrders != null) {
                                            for (RentOrder rentOrder : subRentOrders) {
                                                data.addToBookMap(rentOrder);
                                            }
                                        }
                                        List<String> hours = fullSchedule.get(date);
                                        if (hours != null) {
                                            // Sorts the schedule's own list in place as strings,
                                            // then adds each start time with a length argument of
                                            // 60.
                                            Collections.sort(hours);
                                            for (String startTime : hours) {
                                                data.addSchedule(date, startTime, 60);
                                            }
                                        }
                                    }
                                }
                            }

                            return true;
                        }
                )
        )
                .compose(new AsynThread<>())
                .subscribe(r -> {
                    // Only a written result triggers resetData; failures show the RxException
                    // message.
                    if (r)
                        mView.resetData();
                }, throwable -> mView.showError(RxException.create(throwable).getMessage())));
    }


    /**
     * Shifts the window by two weeks, so three of the five loaded weeks are reused.
     */
    public void moveToRight(Integer dentistId) {
        fetch(dentistId, 2, false);
    }

    public void moveToLeft(Integer dentistId) {
        fetch(dentistId, -2, false);
    }

    /**
     * Reads the filtered clinics as a JSON list, "[]" when unset. If that list is empty and no
     * default clinic is stored, it queries the clinic summary and saves its first entry as the
     * default, which needs a non-empty summary; the ids emitted still come from the parsed filter
     * list.
     */
    public Flowable<List<Long>> getFilterClinics() {
        String filterClinic = AccountConfig.getString(AccountConfig.Key.filter_clinic, "[]");
        String defaultClinic = AccountConfig.getString(AccountConfig.Key.default_clinic, null);

        List<Clinic> list = JSONHelper.fromJsonSafe(filterClinic, new TypeReference<List<Clinic>>() {
        });
        Flowable<List<Clinic>> flowable;
        if (CollectionUtils.isEmpty(list) && defaultClinic == null) {
            flowable = clinicRepository.querySummary().doOnNext(clinicList -> AccountConfig.saveExtra(AccountConfig.Key.default_clinic, JSONHelper.toJson(clinicList.get(0)))).map(clinicSummaryList -> list);
        } else {
            flowable = Flowable.just(list);
        }
        return flowable.flatMap(Flowable::fromIterable).map(Clinic::getId).toList().toFlowable();
    }

    /**
     * Deletes the order, then reloads the current window with force so the cancelled booking
     * disappears; loading is hidden on both paths.
     */
    public void cancelBook(RentOrder rentOrder) {
        mView.showLoading();
        addSubscription(rentOrderRepository.del(rentOrder.getId())
                .compose(new AsynThread<>())
                .subscribe(aBoolean -> {
                    mView.hidenLoading();
                    fetch(lastDentistId, 0, true);
                }, throwable -> {
                    mView.hidenLoading();
                    mView.showError(RxException.create(throwable).getMessage());
                }));
    }


}
