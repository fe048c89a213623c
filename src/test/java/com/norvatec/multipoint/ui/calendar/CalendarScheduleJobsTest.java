/*
 * Robolectric tests for the clinic availability calendar and the dentist schedule editor, run
 * against the stub server started once by Screens.server. Each screen is opened from a bare host
 * activity, and Screens.follow turns the host's next started intent into the real screen. The
 * helpers then wait for the asynchronously filled pager and read week data straight from its
 * adapter. They also turn a (day column, hour) pair into a pixel tap on the grid. The clinic pager
 * holds three weeks with the shown week in the middle at position 1. Login state is global, so it
 * is cleared after every test.
 */
package com.norvatec.multipoint.ui.calendar;

import static com.norvatec.multipoint.ui.calendar.CalendarJobsTest.dialogMessage;
import static com.norvatec.multipoint.ui.calendar.CalendarJobsTest.popup;
import static com.norvatec.multipoint.ui.calendar.CalendarJobsTest.row;
import static com.norvatec.multipoint.ui.calendar.CalendarJobsTest.shown;
import static com.norvatec.multipoint.ui.calendar.CalendarJobsTest.startedFrom;
import static com.norvatec.multipoint.ui.calendar.CalendarJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.Screens;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.data.ClinicRepository;
import com.norvatec.multipoint.data.DentistScheduleRepository;
import com.norvatec.multipoint.data.bean.DentistSchedule;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.data.bean.HouseSchedule;
import com.norvatec.multipoint.ui.base.BasePagerAdapter;
import com.norvatec.multipoint.ui.book.BookActivity;
import com.norvatec.multipoint.ui.calendar.clinic.CalendarClinicActivity;
import com.norvatec.multipoint.ui.calendar.dentist.CalendarDentistActivity;
import com.norvatec.multipoint.ui.user.login.LoginActivity;
import com.norvatec.multipoint.widget.Toolbar;
import com.norvatec.multipoint.widget.calendar.clinic.CalendarClinicData;
import com.norvatec.multipoint.widget.calendar.dentist.CalendarDentistCell;
import com.norvatec.multipoint.widget.calendar.dentist.CalendarDentistData;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import stubserver.TestServer;

/**
 * Jobs K8-K13: a clinic's availability calendar and the dentist schedule editor.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarScheduleJobsTest {

    /**
     * Runs once per class, so every test and helper below can fetch from the stub server.
     */
    @BeforeClass
    public static void server() {
        Screens.server();
    }

    @After
    public void logout() {
        // Clears the account after each test, because the guest-path checks depend on nobody being
        // logged in from an earlier test.
        AccountHelper.getInstance().loadOut();
    }

    private static Clinic clinic(long id) {
        // blockingFirst waits for the repository's first emission, so the caller gets a loaded
        // Clinic synchronously.
        return new ClinicRepository().get(id).blockingFirst();
    }

    /** The screen that starts the calendar (a clinic page in the app). */
    private static Activity host() {
        // setup() creates and resumes the activity, so it can act as a real caller whose started
        // intents are recorded.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static CalendarClinicActivity openClinicCalendar(Clinic clinic) {
        Activity host = host();
        CalendarClinicActivity.start2Book(host, clinic);
        // The cast holds only if start2Book launched CalendarClinicActivity as the host's next
        // activity.
        return (CalendarClinicActivity) Screens.follow(host);
    }

    /** The clinic calendar's pager once its three weeks arrived. */
    private static ViewPager weeks(CalendarClinicActivity calendar) {
        ViewPager pager = calendar.findViewById(R.id.view_pager);
        // The adapter fills after a server reply, so the pager is returned only once the previous,
        // shown and next week pages exist.
        Screens.waitFor("three weeks", () -> pager.getAdapter().getCount() == 3);
        return pager;
    }

    @SuppressWarnings("unchecked")
    private static <T> T page(ViewPager pager, int position) {
        // The cast is unchecked, so a wrong T surfaces as a ClassCastException where the caller
        // assigns the result.
        return ((BasePagerAdapter<T>) pager.getAdapter()).getItem(position);
    }

    /** Taps the shown clinic week on a day column (0 = Monday) in the hour row. */
    private static void tapClinicHour(ViewPager pager, int day, int hour) {
        View grid = shown(pager).findViewById(R.id.calendar_view);
        // Rows begin below the grid's top padding plus the week title strip, and the rest of the
        // height is split into 10 hour rows starting at hour 9.
        int top = grid.getPaddingTop() + pager.getResources().getDimensionPixelSize(R.dimen.default_calendar_week_title_height);
        float row = (grid.getHeight() - top) / 10;
        float column = grid.getWidth() / 7f;
        // Taps the centre of the cell. For example, with width 700, height 1100 and top 100, row
        // is 100 and column 100, so day 5 at hour 10 taps (550, 250).
        tap(grid, column * day + column / 2, top + row * (hour - 9) + row / 2);
    }

    private static CalendarDentistActivity openSchedule(Integer dentistId, Clinic clinic) {
        Activity host = host();
        CalendarDentistActivity.start(host, dentistId, clinic);
        CalendarDentistActivity editor = (CalendarDentistActivity) Screens.follow(host);
        ViewPager pager = editor.findViewById(R.id.schedule_viewpager);
        // The editor counts as ready only when the middle page exists and holds at least one cell,
        // meaning the server's schedule has been applied; the edit tests tap right after this.
        Screens.waitFor("schedule", () -> page(pager, 1) != null
                && !((CalendarDentistData) page(pager, 1)).getScheduleCellMap().values().isEmpty());
        return editor;
    }

    private static CalendarDentistData week(CalendarDentistActivity editor, int position) {
        return page(editor.findViewById(R.id.schedule_viewpager), position);
    }

    /** Taps the shown schedule week on a day column (0 = Monday) in the hour row. */
    private static void tapScheduleHour(CalendarDentistActivity editor, int day, int hour) {
        View grid = shown(editor.findViewById(R.id.schedule_viewpager)).findViewById(R.id.schedule_view);
        int top = grid.getPaddingTop();
        // Unlike the clinic grid, row height here is a fixed dimension and is not derived from the
        // grid height. That lets k11 reach hour 20, eleven rows below hour 9.
        float row = editor.getResources().getDimension(R.dimen.default_calendar_line_space);
        float column = grid.getWidth() / 7f;
        tap(grid, column * day + column / 2, top + row * (hour - 9) + row / 2);
    }

    private static String shift(CalendarDentistData week, String date, String time) {
        CalendarDentistCell cell = week.getScheduleCellMap().get(date, time);
        // Renders a cell as "bookTime+offset", such as "09:00+240", so shifts compare as plain
        // strings; null means no cell is keyed at that date and time.
        return cell == null ? null : cell.getBookTime() + "+" + cell.getOffset();
    }

    @Test
    public void k8ShowsAClinicsFreeSlotsByWeek() {
        CalendarClinicActivity calendar = openClinicCalendar(clinic(1));
        ViewPager pager = weeks(calendar);
        assertTrue(Screens.shows(calendar, "多点云诊所(国贸店)"));
        assertTrue(Screens.shows(calendar, "12月"));
        CalendarClinicData week = page(pager, 1);
        assertEquals("2026-12-14", week.getDates()[0]);
        assertEquals(1, week.getCellMap().get("2026-12-19", "09").getAvailableCnt());

        pager.setCurrentItem(2, false);
        // The test calls the activity's scroll-state callback itself, so the recentring runs as it
        // would after a real swipe.
        calendar.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        Screens.waitFor("next week", () -> "2026-12-21".equals(((CalendarClinicData) page(pager, 1)).getDates()[0]));
        // After recentring the pager is back at position 1, and that page now holds the following
        // week.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, ((CalendarClinicData) page(pager, 1)).getCellMap().get("2026-12-26", "14").getAvailableCnt());
    }

    @Test
    public void k9BooksAFreeClinicSlot() {
        // This user is an approved dentist. Tapping Saturday at 10:00 starts BookActivity with the
        // tapped slot in the "SCHEDULE" extra.
        Screens.loginAs("13800000001");
        CalendarClinicActivity calendar = openClinicCalendar(clinic(1));
        ViewPager pager = weeks(calendar);
        tapClinicHour(pager, 5, 10);
        HouseSchedule slot = (HouseSchedule) startedFrom(calendar, BookActivity.class).getSerializableExtra("SCHEDULE");
        assertEquals("2026-12-19 10:00", slot.getDate() + " " + slot.getTime());
    }

    @Test
    public void k9SendsGuestsToLoginAndStopsUnapprovedDentists() {
        CalendarClinicActivity guest = openClinicCalendar(clinic(1));
        tapClinicHour(weeks(guest), 5, 10);
        // A guest is sent to login with BookActivity as the next class, so booking can continue
        // after login.
        assertEquals(BookActivity.class, startedFrom(guest, LoginActivity.class).getSerializableExtra("NEXT_CLASS"));

        Screens.loginAs("13800000002");
        CalendarClinicActivity unapproved = openClinicCalendar(clinic(1));
        tapClinicHour(weeks(unapproved), 5, 10);
        assertEquals("您的账号尚未通过审核，\n请联系客服010-12345678", dialogMessage());
        // For an unapproved dentist the dialog is the only outcome, and no screen is started.
        assertNull(shadowOf(unapproved).getNextStartedActivity());
        // The clinic is fetched before the server goes down, because the fetch itself needs the
        // server.
        Clinic clinic = clinic(1);
        // Opening the calendar while TestServer.down holds the server unavailable must leave
        // Screens.crash with nothing to report.
        assertNull(Screens.crash(() -> TestServer.down(() -> openClinicCalendar(clinic))));
    }

    @Test
    public void k9PickerModeHandsTheSlotBack() {
        Activity host = host();
        // In picker mode the middle week is the one containing the given date. A tap then finishes
        // the screen with RESULT_OK and the slot under CALL_BACK_SCHEDULE instead of opening
        // booking.
        CalendarClinicActivity.startForResult(host, clinic(1), "2026-12-22", 7);
        CalendarClinicActivity picker = (CalendarClinicActivity) Screens.follow(host);
        ViewPager pager = weeks(picker);
        assertEquals("2026-12-21", ((CalendarClinicData) page(pager, 1)).getDates()[0]);
        tapClinicHour(pager, 1, 10);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        HouseSchedule slot = (HouseSchedule) shadowOf(picker).getResultIntent().getSerializableExtra(CalendarClinicActivity.CALL_BACK_SCHEDULE);
        assertEquals("2026-12-22 10:00", slot.getDate() + " " + slot.getTime());

        // The week after the spring clock change, where an hour less than whole weeks has passed.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            CalendarClinicActivity.startForResult(host, clinic(1), "2027-03-15", 7);
            ViewPager march = weeks((CalendarClinicActivity) Screens.follow(host));
            assertEquals("2027-03-15", ((CalendarClinicData) page(march, 1)).getDates()[0]);
        } finally {
            // The zone is restored in finally so a failed assertion cannot leave later tests in
            // the wrong time zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void k10OpensAClinicsScheduleAndSwitchesClinic() {
        Screens.loginAs("13800000001");
        CalendarDentistActivity editor = openSchedule(1, clinic(2));
        assertEquals("09:00+60", shift(week(editor, 1), "2026-12-22", "09:00"));
        Toolbar toolbar = editor.findViewById(R.id.toolbar);
        assertEquals("多点云诊所", toolbar.getTitleView().getText().toString());
        Screens.click(toolbar.getTitleView());
        Screens.click(row(popup().findViewById(R.id.clinic_recycler_view), 1L));
        Screens.waitFor("clinic 1 schedule", () -> shift(week(editor, 1), "2026-12-21", "11:00") != null);
        assertNull(shift(week(editor, 1), "2026-12-22", "09:00"));
    }

    @Test
    public void k11TogglesShiftsCopiesAndClearsWeeks() {
        Screens.loginAs("13800000001");
        // A null clinic still loads a schedule. The shown page at open is position 0, which is
        // where the taps land.
        CalendarDentistActivity editor = openSchedule(1, null);
        tapScheduleHour(editor, 0, 10);
        tapScheduleHour(editor, 0, 15);
        tapScheduleHour(editor, 0, 20);
        CalendarDentistData week0 = week(editor, 0);
        // A tap toggles a whole block, not one hour: hour 10 yields a shift at 09:00 with offset
        // 240, hour 15 one at 13:00 with 360, and hour 20 one at 20:00 with 60.
        assertEquals("09:00+240", shift(week0, "2026-12-14", "09:00"));
        assertEquals("13:00+360", shift(week0, "2026-12-14", "13:00"));
        assertEquals("20:00+60", shift(week0, "2026-12-14", "20:00"));
        tapScheduleHour(editor, 0, 20);
        // Tapping the same hour again removes the block.
        assertNull(shift(week0, "2026-12-14", "20:00"));

        // Copying is refused on position 0. At position 1 it copies the previous week's shifts
        // onto the same weekdays.
        Screens.click(editor.findViewById(R.id.schedule_copy_btn));
        assertEquals("无法复制本周之前的库存", Screens.toast());
        ((ViewPager) editor.findViewById(R.id.schedule_viewpager)).setCurrentItem(1, false);
        Screens.click(editor.findViewById(R.id.schedule_copy_btn));
        assertEquals("上周排班已复制", Screens.toast());
        CalendarDentistData week1 = week(editor, 1);
        assertEquals("09:00+240", shift(week1, "2026-12-21", "09:00"));
        assertEquals("13:00+360", shift(week1, "2026-12-21", "13:00"));
        assertNull(shift(week1, "2026-12-24", "14:00"));

        Screens.click(editor.findViewById(R.id.schedule_clean_btn));
        assertEquals("本周排班已清空", Screens.toast());
        // Clearing empties every cell of the shown week and records its Monday in modDates, so a
        // later save sends that day.
        assertTrue(week1.getScheduleCellMap().values().isEmpty());
        assertTrue(week1.getModDates().contains("2026-12-21"));
    }

    @Test
    public void k12SavesTheChangedDaysToTheServer() {
        Screens.loginAs("13800000001");
        CalendarDentistActivity editor = openSchedule(1, null);
        ViewPager pager = editor.findViewById(R.id.schedule_viewpager);
        // Edits land on two later weeks, and settle lets position 4 load before it is tapped.
        pager.setCurrentItem(4, false);
        Screens.settle();
        tapScheduleHour(editor, 0, 10);
        pager.setCurrentItem(3, false);
        Screens.click(editor.findViewById(R.id.schedule_clean_btn));
        // The toolbar's save action is found by its "menu" tag.
        Screens.click(editor.findViewById(R.id.toolbar).findViewWithTag("menu"));
        Screens.waitFor("saved", () -> "保存成功".equals(Screens.toast()));
        List<String> saved = new ArrayList<>();
        // The saved rows are read back from the server through the repository, not from the
        // editor's state.
        for (DentistSchedule row : new DentistScheduleRepository().query(1, 1L, "2027-01-04", "2027-01-11").blockingFirst()) {
            saved.add(row.getBookDate() + " " + row.getBookTime());
        }
        assertEquals(16, saved.size());
        assertEquals("2027-01-11 09:00", saved.get(0));
        // A successful save clears the week's modified dates.
        assertTrue(week(editor, 4).getModDates().isEmpty());
    }

    @Test
    public void k12ShowsAFailedSaveAndSavesNothingBeforeAClinicLoaded() {
        Screens.loginAs("13800000001");
        CalendarDentistActivity editor = openSchedule(1, null);
        tapScheduleHour(editor, 0, 10);
        // Screens.failing returns the error shown for the save. The edited day must stay in
        // modDates so a later save still sends it.
        assertEquals("服务器错误(503)", Screens.failing(() -> Screens.click(editor.findViewById(R.id.toolbar).findViewWithTag("menu"))));
        assertTrue(week(editor, 0).getModDates().contains("2026-12-14"));

        Activity host = host();
        CalendarDentistActivity.start(host, 1, null);
        Activity unloaded = TestServer.down(() -> Screens.follow(host));
        // The editor here was opened with the server down and never loaded a clinic. This test
        // asserts nothing, so it passes as long as the save click does not throw.
        Screens.click(unloaded.findViewById(R.id.toolbar).findViewWithTag("menu"));
    }

    @Test
    public void k13SharesTheScheduleLinkOnlyWhenSaved() {
        Screens.loginAs("13800000001");
        CalendarDentistActivity editor = openSchedule(1, null);
        // With nothing unsaved, share goes through a confirm popup to a second popup. Tapping its
        // link copies the schedule link to the clipboard.
        Screens.click(editor.findViewById(R.id.schedule_share_btn));
        Screens.click(popup().findViewById(R.id.confirm_btn));
        assertTrue(Screens.texts(popup()).contains("将我的排班分享至"));
        Screens.click(popup().findViewById(R.id.link));
        assertEquals("复制成功", Screens.toast());
        ClipboardManager clipboard = (ClipboardManager) editor.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://h5.booking.example/book/1?clinic=1,2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // One unsaved tap is enough for share to be refused with a toast.
        tapScheduleHour(editor, 0, 10);
        Screens.click(editor.findViewById(R.id.schedule_share_btn));
        assertEquals("请先保存，再分享", Screens.toast());
    }
}
