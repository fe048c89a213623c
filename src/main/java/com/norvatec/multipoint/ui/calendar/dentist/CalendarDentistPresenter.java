/*
 * Keeps a dentist's work schedule for five consecutive weeks from the current week's start, loads
 * it from the repositories, lets the view edit whole weeks, and saves the edited dates. Each week
 * is one CalendarDentistData entry in fragmentDatas; the view gets this same list through
 * getFragmentData, so both sides see every change. loadData fetches the dentist's clinics, picks
 * the current one, then loads that clinic's schedule into the weeks, and it runs again whenever a
 * WorkClinicModEvent arrives on RxBus. cleanWeekSchedule, copyLastWeek and save do nothing until a
 * successful load has set mCurrentClinic, and edits stay in memory until save sends them.
 */
package com.norvatec.multipoint.ui.calendar.dentist;

import com.norvatec.multipoint.data.DentistScheduleRepository;
import com.norvatec.multipoint.data.WorkClinicRepository;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.data.bean.DentistSchedule;
import com.norvatec.multipoint.data.bean.WorkClinic;
import com.norvatec.multipoint.event.WorkClinicModEvent;
import com.norvatec.multipoint.ui.base.BasePresenter;
import com.norvatec.multipoint.utils.CollectionUtils;
import com.norvatec.multipoint.utils.DateUtils;
import com.norvatec.multipoint.utils.LogUtils;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.utils.rx.AsynThread;
import com.norvatec.multipoint.utils.rx.RxBus;
import com.norvatec.multipoint.utils.rx.RxException;
import com.norvatec.multipoint.utils.rx.RxUtils;
import com.norvatec.multipoint.widget.calendar.KeyMap;
import com.norvatec.multipoint.widget.calendar.dentist.CalendarDentistCell;
import com.norvatec.multipoint.widget.calendar.dentist.CalendarDentistData;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CalendarDentistPresenter extends BasePresenter {


    private static final int WEEK_LENGTH = 7;
    private final Integer mDentistId;
    private final String startDate;
    private final String endDate;
    private final WorkClinicRepository mWorkClinicRepository;
    private final DentistScheduleRepository mScheduleRepository;
    /**
     * One entry per week in week order, five in all, built once in the constructor; later loads
     * reset and refill the entries rather than replacing them.
     */
    private final List<CalendarDentistData> fragmentDatas = new LinkedList<>();
    private CalendarDentistView mView;
    /**
     * Only assigned in the constructor, so when it is not null it wins over mCurrentClinic on
     * every reload in createClinicFlowable, as long as the loaded clinic list still contains its
     * id.
     */
    private Clinic mRecommendClinic;
    /**
     * Null until a load succeeds or refreshScheduleMap runs; the edit and save methods use null
     * here to mean nothing is loaded yet.
     */
    private Clinic mCurrentClinic;
    private List<Clinic> mClinics;


    public CalendarDentistPresenter(CalendarDentistView view, final Clinic recommendClinic, Integer dentistId) {

        this.mView = view;
        this.mRecommendClinic = recommendClinic;
        this.mDentistId = dentistId;

        mWorkClinicRepository = new WorkClinicRepository();
        mScheduleRepository = new DentistScheduleRepository();


        // Week pages start at the current week's start as computed by DateUtils, so the first page
        // always contains today.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.getWeekStartByDate(System.currentTimeMillis()));


        // Builds 5 weeks of 7 consecutive days each, 35 day strings in all; the calendar moves
        // forward one day per entry, so after the loop it stands on day 35 counting the first week
        // start as day 0.
        for (int i = 0; i < 5; i++) {
            String[] dates = new String[WEEK_LENGTH];
            for (int j = 0; j < WEEK_LENGTH; j++) {
                dates[j] = DateUtils.date2Str(calendar.getTime(), "yyyy-MM-dd");
                calendar.add(Calendar.DATE, 1);
            }

            CalendarDentistData data = new CalendarDentistData();
            data.setBookDates(dates);
            fragmentDatas.add(data);
        }

        // From day 35 this moves on to day 40, which becomes endDate. It is both the upper bound
        // of the schedule query and the exclusive end of the last week's range in
        // gePositionByDate.
        calendar.add(Calendar.DATE, 5);
        startDate = fragmentDatas.get(0).getDates().get(0);
        endDate = DateUtils.date2Str(calendar.getTime(), "yyyy-MM-dd");


        // Any change to the dentist's work clinics triggers a full reload on the main thread;
        // registering with RxBus under this presenter ties the subscription to it.
        Disposable subscribe = RxBus.getDefault()
                .toObservable(WorkClinicModEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(workClinicModEvent -> {
                    loadData();
                });

        RxBus.getDefault().register(this, subscribe);

    }

    /**
     * Empties only the in-memory week that contains weekDate and redraws; the server keeps the old
     * schedule until save() runs.
     */
    public void cleanWeekSchedule(String weekDate) {
        if (mCurrentClinic == null) {
            return;
        }
        int p = gePositionByDate(weekDate);
        CalendarDentistData data = fragmentDatas.get(p);
        data.clear();
        mView.refreshCurrentData();
    }

    /**
     * Replaces the week that contains startDate with a copy of the week that contains
     * copyStartDate. The target is cleared first, so copied cells replace its old cells instead of
     * merging with them.
     */
    public void copyLastWeek(String startDate, String copyStartDate) {
        if (mCurrentClinic == null) {
            return;
        }

        int p = gePositionByDate(startDate);
        CalendarDentistData data = fragmentDatas.get(p);
        data.clear();

        KeyMap<String, String, CalendarDentistCell> map = data.getScheduleCellMap();
        List<String> dates = data.getDates();


        int copyP = gePositionByDate(copyStartDate);
        CalendarDentistData copyData = fragmentDatas.get(copyP);
        List<String> copyDates = copyData.getDates();

        KeyMap<String, String, CalendarDentistCell> copyMap = copyData.getScheduleCellMap();

        // Cells move by their day index within the week: a source cell on index 2, the third day,
        // lands on dates.get(2) of the target week with the same time, offset and clinic id.
        for (CalendarDentistCell cell : copyMap.values()) {
            int index = copyDates.indexOf(cell.getBookDate());
            String bookTime = cell.getBookTime();
            Long clinicId = cell.getClinicId();
            int offset = cell.getOffset();

            String bookDate = dates.get(index);
            map.put(bookDate, bookTime, new CalendarDentistCell(bookDate, bookTime, offset, clinicId));
            // Every date that gets a copied cell is marked as modified so that save() sends it.
            data.getModDates().add(bookDate);
        }


        mView.refreshCurrentData();


    }

    /**
     * Returns the live list, not a copy, so changes the view makes to a week are the ones save()
     * reads.
     */
    public List<CalendarDentistData> getFragmentData() {
        return fragmentDatas;
    }

    /**
     * Does nothing until a clinic has been loaded, since its id is read right away. Edited dates
     * from all five weeks are gathered in week order, which LinkedHashMap keeps.
     */
    public void save() {
        if (mCurrentClinic == null) {
            return;
        }
        mView.showLoading("正在保存");
        // Read once here, so the request goes to the clinic that was current when save started,
        // even if refreshScheduleMap switches clinics while the request runs.
        long clinicId = mCurrentClinic.getId();
        Disposable disposable = RxUtils.create(new FlowableOnSubscribe<Map<String, List<String>>>() {
            @Override
            public void subscribe(FlowableEmitter<Map<String, List<String>>> e) throws Exception {
                // Maps each modified date, in week order, to the times from every cell on that
                // date, taken from each cell's toTimes().
                Map<String, List<String>> modifyDateMap = new LinkedHashMap<>();
                for (CalendarDentistData data : fragmentDatas) {
                    for (String d : data.getModDates()) {

                        List<String> times = new LinkedList<>();
                        modifyDateMap.put(d, times);

                        ConcurrentLinkedQueue<CalendarDentistCell> cells = data.getScheduleCellMap().getValuesByK1(d);

                        // 没有时间表示删除全天
                        if (cells != null) {
                            for (CalendarDentistCell cell : cells) {
                                times.addAll(cell.toTimes());
                            }
                        }
                        // A date whose cells were all removed still goes out with the single time
                        // "00:00" instead of an empty list.
                        if (times.isEmpty()) {
                            times.add("00:00");
                        }
                    }
                }
                e.onNext(modifyDateMap);
                e.onComplete();
            }
        }).flatMap(new Function<Map<String, List<String>>, Flowable<Boolean>>() {
            @Override
            public Flowable<Boolean> apply(Map<String, List<String>> stringListMap) throws Exception {
                // All modified dates of all five weeks go to the repository in one call for this
                // dentist and clinic.
                return mScheduleRepository.add(mDentistId, clinicId, stringListMap);
            }
        }).map(saved -> {
            // A status other than 200 comes back as false: the save failed as well.
            if (!saved) {
                // The thrown RxException reaches the error consumer below, which hides loading and
                // shows its message.
                throw new RxException(0, "保存失败");
            }
            return saved;
        }).doAfterNext(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // Runs only after a successful result, so a failed save leaves every modified date
                // marked and a later save sends them again.
                for (CalendarDentistData data : fragmentDatas) {
                    data.getModDates().clear();
                }
            }

        }).compose(new AsynThread<>()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                mView.hideLoading();
                mView.showSaveSuccess();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.hideLoading();
                mView.showError(RxException.create(throwable).getMessage());
            }
        });

        addSubscription(disposable);
    }

    /**
     * Carries the loaded clinic list and the chosen clinic from the clinic query through the
     * schedule load to the subscriber.
     */
    private static class PageData {
        private List<Clinic> clinics;
        private Clinic currentClinic;
    }

    /**
     * Loads the clinics first, then the chosen clinic's schedule; the presenter's state changes
     * only in the success consumer, apart from the week data, which createScheduleFlowable fills
     * in.
     */
    public void loadData() {
        mView.showLoading("正在加载库存...");


        Disposable disposable = createClinicFlowable(mDentistId).flatMap(new Function<PageData, Publisher<PageData>>() {
            @Override
            public Publisher<PageData> apply(PageData pageData) throws Exception {
                // The schedule flowable fills fragmentDatas as a side effect; its cell list is
                // dropped and the same pageData is passed on.
                return createScheduleFlowable(mDentistId, pageData.currentClinic.getId()).map(new Function<List<CalendarDentistCell>, PageData>() {
                    @Override
                    public PageData apply(List<CalendarDentistCell> element) throws Exception {
                        return pageData;
                    }
                });
            }
        }).compose(new AsynThread<>()).subscribe(new Consumer<PageData>() {
            @Override
            public void accept(PageData pageData) throws Exception {
                // Current clinic and clinic list are set here, after the schedule is already in
                // the weeks, and refreshAll then redraws with both.
                mCurrentClinic = pageData.currentClinic;
                mClinics = pageData.clinics;
                mView.hideLoading();
                mView.refreshAll(pageData.currentClinic, pageData.clinics);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure only loading is hidden; mCurrentClinic and mClinics keep their
                // earlier values, which are null before the first success.
                throwable.printStackTrace();
                mView.hideLoading();
            }
        });
        addSubscription(disposable);
    }

    /**
     * The current clinic is the recommended one, else the one already current, else the first in
     * the list, and any choice whose id is missing from the list falls back to the first.
     */
    private Flowable<PageData> createClinicFlowable(Integer dentistId) {
        return mWorkClinicRepository.queryDentist(dentistId).map(new Function<List<WorkClinic>, List<Clinic>>() {
            @Override
            public List<Clinic> apply(List<WorkClinic> workClinics) throws Exception {
                return CollectionUtils.map(workClinics, WorkClinic::getClinic);
            }
        }).map(clinics -> {

            Clinic current = mRecommendClinic;

            if (current == null) {
                current = mCurrentClinic;
                if (current == null) {
                    current = clinics.get(0);
                }
            }


            // Compares ids by value; for example, a recommended clinic with id 7 and a loaded list
            // of clinics 3 and 5 gives current clinic 3.
            boolean contains = false;
            for (Clinic c : clinics) {
                if (c.getId().equals(current.getId())) {
                    contains = true;
                    break;
                }
            }

            if (!contains) {
                current = clinics.get(0);
            }

            PageData pageData = new PageData();
            pageData.currentClinic = current;
            pageData.clinics = clinics;
            return pageData;
        });
    }

    /**
     * Queries days from startDate to endDate, turns the rows into hourly cells and places them in
     * their weeks.
     */
    private Flowable<List<CalendarDentistCell>> createScheduleFlowable(Integer userId, Long clinicId) {
        return mScheduleRepository.query(userId, clinicId, startDate, endDate)

                .map(dentistSchedules -> {
                    Map<String, CalendarDentistCell> cellMap = new HashMap<>();
                    for (DentistSchedule schedule : dentistSchedules) {
                        // Cells are keyed by date and the first two characters of the time, so
                        // rows at 09:00 and 09:30 on one date give one cell at "09:00" with offset
                        // 60; the first row seen for an hour supplies the clinic id.
                        String hour = schedule.getBookTime().substring(0, 2);
                        String key = schedule.getBookDate() + "_" + hour;
                        if (cellMap.containsKey(key)) continue;
                        cellMap.put(key, new CalendarDentistCell(schedule.getBookDate(),
                                hour + ":00",
                                60,
                                schedule.getClinicId()));
                    }
                    // Cells come out in HashMap order, not by time.
                    return new ArrayList<>(cellMap.values());
                }).map(scheduleCells -> {
                    // Every week is reset before any cell is added, so cells from an earlier
                    // clinic or load never remain.
                    for (CalendarDentistData data : fragmentDatas) {
                        data.reset();
                    }
                    for (CalendarDentistCell cell : scheduleCells) {
                        String date = getWeekStartByDate(cell.getBookDate());
                        if (StringUtil.isEmpty(date)) {
                            continue;
                        }
                        int p = gePositionByDate(date);
                        // A cell whose week start falls outside the five weeks has no page and is
                        // skipped.
                        if (p < 0) {
                            continue;
                        }

                        CalendarDentistData data = fragmentDatas.get(p);
                        data.addScheduleCell(cell);
                    }
                    return scheduleCells;
                });
    }

    /**
     * 切换诊所后重新加载日程
     */
    public void refreshScheduleMap(Clinic currentClinic, Integer dentistId) {
        // Switching to the clinic already current does nothing; this needs a current clinic set by
        // an earlier load.
        Long clinicId = currentClinic.getId();
        if (clinicId.equals(mCurrentClinic.getId())) {
            return;
        }
        // Set before the load starts, so the new clinic stays current even if its schedule load
        // fails.
        mCurrentClinic = currentClinic;
        mView.showLoading("正在加载库存...");


        addSubscription(createScheduleFlowable(dentistId, clinicId)
                .compose(new AsynThread<>())
                .subscribe(cells -> {
                    mView.refreshCurrentData();
                }, throwable -> {
                    LogUtils.e(throwable.getMessage(), throwable);
                    mView.hideLoading();
                }, () -> mView.hideLoading()));
    }


    /**
     * Turns a yyyy-MM-dd date into its week's start date in the same format.
     */
    private String getWeekStartByDate(String date) {
        return DateUtils.date2Str(DateUtils.getWeekStartByDate(DateUtils.parse(date, "yyyy-MM-dd").getTime()), "yyyy-MM-dd");
    }

    /**
     * Week i covers dates from its start date up to, but not including, the next week's start, and
     * the last week ends before endDate. Plain string comparison works because yyyy-MM-dd strings
     * are zero-padded and fixed-width. Returns -1 for a date outside all weeks.
     */
    private int gePositionByDate(String date) {
        for (int i = 0; i < fragmentDatas.size(); i++) {
            String startDate = fragmentDatas.get(i).getStartDate();

            String nextStartDate = i + 1 >= fragmentDatas.size() ? endDate : fragmentDatas.get(i + 1).getStartDate();
            if (date.compareTo(startDate) >= 0
                    && date.compareTo(nextStartDate) < 0)
                return i;
        }
        return -1;
    }


    /**
     * Null until the first successful load.
     */
    public List<Clinic> getClinics() {
        return mClinics;
    }

}
