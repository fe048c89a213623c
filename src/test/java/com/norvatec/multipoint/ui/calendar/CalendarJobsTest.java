/*
 * Runs the calendar tab of the main screen against the bookings seeded on the test server.
 * openCalendar logs in, opens MainActivity and taps the calendar tab. It stores the activity, the
 * fragment and the week pager in fields that the other instance helpers read, so each test calls
 * it first. Weeks are read from the pager adapter by page. swipeTo recentres the pager the way a
 * finished swipe does, so after moving to page 4 the week that was there is found at page 2. Taps
 * land at grid points computed from day column and quarter-hour row, and the popups, dialogs and
 * started activities are read through Robolectric shadows.
 */
package com.norvatec.multipoint.ui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.Screens;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.data.ClinicRepository;
import com.norvatec.multipoint.data.RentOrderRepository;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.data.bean.HouseSchedule;
import com.norvatec.multipoint.data.bean.RentOrder;
import com.norvatec.multipoint.ui.MainActivity;
import com.norvatec.multipoint.ui.base.BasePagerAdapter;
import com.norvatec.multipoint.ui.base.RecycleViewAdapter;
import com.norvatec.multipoint.ui.book.BookActivity;
import com.norvatec.multipoint.ui.calendar.patient.CalendarPatientBookFragment;
import com.norvatec.multipoint.ui.calendar.patient.clinic.ClinicFilterActivity;
import com.norvatec.multipoint.widget.calendar.patient.CalendarPatientData;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * Jobs K1-K7: the booking week calendar tab and its popups, reached from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {

    private MainActivity main;
    private CalendarPatientBookFragment calendar;
    private ViewPager pager;

    @BeforeClass
    public static void server() {
        Screens.server();
    }

    @After
    public void logout() {
        AccountHelper.getInstance().loadOut();
    }

    /** Logs in, opens the app and taps the calendar tab. */
    private void openCalendar(String phone) {
        Screens.loginAs(phone);
        main = Screens.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.click(main.findViewById(R.id.navigation_calendar));
        // Once the calendar tab is tapped, the fragment in fragment_layout must be the calendar
        // fragment; the cast fails the test otherwise.
        calendar = (CalendarPatientBookFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        pager = calendar.getView().findViewById(R.id.view_pager);
    }

    @SuppressWarnings("unchecked")
    private CalendarPatientData week(int page) {
        return ((BasePagerAdapter<CalendarPatientData>) pager.getAdapter()).getItem(page);
    }

    private void waitForBooking(int page, String date, String time) {
        // Bookings arrive after the week is shown, so the test polls until the cell at that date
        // and time is filled.
        Screens.waitFor("booking " + date + " " + time, () -> week(page).getBookCellMap().get(date, time) != null);
    }

    /** Settles the pager on a page as a finished swipe does. */
    private void swipeTo(int page) {
        // The scroll state goes dragging, then idle, around the page change, so the fragment
        // handles a completed swipe and not a bare page change.
        calendar.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        pager.setCurrentItem(page, false);
        calendar.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        Screens.settle();
    }

    /** Taps the shown week's grid on a day column (0 = Monday) at quarter hours after 09:00. */
    private void tapSlot(int day, int quarter) {
        View grid = shown(pager).findViewById(R.id.calendar_patient_view);
        // Seven equal columns, with a quarter-hour row half the line spacing. Quarter 4 is 10:00,
        // centred 4.5 rows below the top padding; day 5 is Saturday and day 6 is Sunday.
        float column = grid.getWidth() / 7f;
        float row = main.getResources().getDimension(R.dimen.default_calendar_line_space) / 2;
        tap(grid, column * day + column / 2, grid.getPaddingTop() + row * quarter + row / 2);
    }

    /** The page the pager shows. */
    static View shown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge matches how far the pager is scrolled.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, so the grid treats it as a
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Screens.settle();
    }

    static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The latest popup may be one that has already closed, so it must still be showing.
        assertTrue("no popup shown", popup != null && popup.isShowing());
        return popup.getContentView();
    }

    static String dialogMessage() {
        return ((TextView) Screens.dialog().findViewById(R.id.dialog_message_tv)).getText().toString();
    }

    private static View withText(View root, String text) {
        // Depth-first search that returns the first TextView with exactly this text, or null when
        // there is none.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row of the clinic with that id. */
    static View row(RecyclerView list, Long clinicId) {
        RecycleViewAdapter<?> adapter = (RecycleViewAdapter<?>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (clinicId.equals(((Clinic) adapter.getItem(i)).getId())) {
                // The row's view holder is taken by adapter position, matched on the clinic id.
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no row for clinic " + clinicId);
    }

    static Intent startedFrom(Activity activity, Class<?> type) {
        // Fails when nothing was started or when something other than the expected type was
        // started; the intent is taken off the queue.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void k1ShowsMyBookingWeeksAndMovesAtTheEdge() {
        openCalendar("13800000001");
        View root = calendar.getView();
        assertTrue(Screens.texts(root).contains("我的日程(张明)"));
        assertFalse(Screens.texts(root).contains("切换医生"));
        assertEquals("12\n月", ((TextView) root.findViewById(R.id.month_text_view)).getText().toString());
        // The current week sits at page 2, and bookings from the weeks before and after are
        // already loaded on pages 1 and 3.
        assertEquals("2026-12-14", week(2).getStartDate());
        waitForBooking(2, "2026-12-19", "09:00");
        assertNotNull(week(1).getBookCellMap().get("2026-12-10", "14:00"));
        assertNotNull(week(3).getBookCellMap().get("2026-12-23", "10:45"));

        // Moving to page 4 brings the pager back to page 2 two weeks later and moves the month
        // label on; the earlier centre week's booking is now found on page 0.
        swipeTo(4);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("2026-12-28", week(2).getStartDate());
        assertEquals("1\n月", ((TextView) root.findViewById(R.id.month_text_view)).getText().toString());
        waitForBooking(0, "2026-12-19", "09:00");
    }

    @Test
    public void k2DoubleTapOnTheCalendarTabGoesBackToThisWeek() {
        openCalendar("13800000001");
        swipeTo(4);
        assertEquals("2026-12-28", week(2).getStartDate());
        View tab = main.findViewById(R.id.navigation_calendar);
        // Two clicks on the already-selected calendar tab return to the current week at page 2.
        tab.performClick();
        tab.performClick();
        Screens.settle();
        assertEquals("2026-12-14", week(2).getStartDate());
        waitForBooking(2, "2026-12-19", "09:00");
    }

    @Test
    public void k3SwitchesToAnotherDentistOfTheAccount() {
        openCalendar("13800000003");
        // The switch control appears for this login with several dentists; k1's login does not
        // show it.
        View nav = withText(calendar.getView(), "切换医生");
        assertTrue(nav.isShown());
        Screens.click(nav);
        RecyclerView list = popup().findViewById(R.id.clinic_recycler_view);
        // The clickable row is the parent of the name's text view.
        Screens.click((View) withText(list, "陈刚").getParent());
        assertTrue(Screens.texts(calendar.getView()).contains("我的日程(陈刚)"));
        waitForBooking(2, "2026-12-20", "09:00");
    }

    @Test
    public void k4ChosenClinicsShowTheirFullHours() {
        openCalendar("13800000001");
        Screens.click(calendar.getView().findViewWithTag("key_clinic"));
        ClinicFilterActivity filter = (ClinicFilterActivity) Screens.follow(main);
        RecyclerView list = filter.findViewById(R.id.recycler_view);
        View clinic2 = row(list, 2L);
        Screens.click(clinic2);
        // Two taps on clinic 2 end in the refusal to leave no clinic chosen.
        Screens.click(clinic2);
        assertEquals("至少保留一个诊所", Screens.toast());
        // The toolbar menu item closes the filter; the week then gets the full hours of the chosen
        // clinics.
        Screens.click(filter.findViewById(R.id.toolbar).findViewWithTag("menu"));
        assertTrue(filter.isFinishing());
        Screens.waitFor("full hours", () -> week(3).getScheduleCellMap().get("2026-12-23", "09:00") != null);
    }

    @Test
    public void k5OpensABookingAndItsEditForm() {
        RentOrder bare = new RentOrder();
        bare.setDentistId(1);
        // An order with no patient on schedules 77 to 80, which the popup shows as a one-hour
        // booking from 10:00 on the Sunday.
        bare.setScheduleIds("77,78,79,80");
        new RentOrderRepository().book(bare).blockingFirst();
        openCalendar("13800000001");
        waitForBooking(2, "2026-12-20", "10:00");
        tapSlot(6, 4);
        assertTrue(Screens.texts(popup()).contains("2026-12-20 10:00-11:00"));
        View window = popup().getRootView();
        int x = ((WindowManager.LayoutParams) window.getLayoutParams()).x;
        // The popup's x plus its width must fit inside the screen width, so a popup opened from
        // the last column stays on screen.
        assertTrue("popup off screen at " + x, x + window.getWidth() <= main.getResources().getDisplayMetrics().widthPixels);
        tapSlot(5, 0);
        View info = popup();
        assertTrue(Screens.texts(info).containsAll(Arrays.asList("吴磊", "修复-全瓷冠", "多点云诊所", "2026-12-19 09:00-10:00", "A01")));
        // The popup's right button starts BookActivity with the tapped order, the seeded order
        // with id 3.
        Screens.click(info.findViewById(R.id.right));
        RentOrder order = (RentOrder) startedFrom(main, BookActivity.class).getSerializableExtra("RENT_ORDER");
        assertEquals(Integer.valueOf(3), order.getId());
    }

    @Test
    public void k6CancelsABookingFromTheCalendar() {
        RentOrder mine = new RentOrder();
        mine.setDentistId(1);
        mine.setPatientInfos("[{\"name\":\"取消测试\"}]");
        mine.setDisease("复诊-修复-全瓷冠");
        mine.setScheduleIds("13,14,15,16");
        Integer id = new RentOrderRepository().book(mine).blockingFirst().getId();
        openCalendar("13800000001");
        waitForBooking(2, "2026-12-19", "10:00");
        // Saturday, quarter 4: the 10:00 booking made above from schedules 13 to 16.
        tapSlot(5, 4);
        assertTrue(Screens.texts(popup()).contains("取消测试"));
        Screens.click(popup().findViewById(R.id.center));
        assertEquals("取消预约？", dialogMessage());
        Screens.click(Screens.dialog().findViewById(R.id.dialog_confirm_tv));
        // The cancelled booking's cell empties while the 09:00 booking on the same day stays, so
        // only that order went; the server's list is checked next.
        Screens.waitFor("booking gone", () -> week(2).getBookCellMap().get("2026-12-19", "10:00") == null
                && week(2).getBookCellMap().get("2026-12-19", "09:00") != null);
        List<RentOrder> left = new RentOrderRepository().query(1, Arrays.asList("2026-12-19")).blockingFirst();
        for (RentOrder order : left) {
            assertFalse(id.equals(order.getId()));
        }
    }

    @Test
    public void k1AndK6ShowTheErrorWhenTheServerFails() {
        openCalendar("13800000001");
        waitForBooking(2, "2026-12-19", "09:00");
        tapSlot(5, 0);
        Screens.click(popup().findViewById(R.id.center));
        // Confirming the cancel inside Screens.failing yields the 503 message, and the window's
        // alpha is back at 1 afterwards.
        assertEquals("服务器错误(503)", Screens.failing(() -> Screens.click(Screens.dialog().findViewById(R.id.dialog_confirm_tv))));
        assertEquals(1f, main.getWindow().getAttributes().alpha, 0f);
        assertEquals("服务器错误(503)", Screens.failing(() -> swipeTo(4)));
    }

    @Test
    public void k7CreatesABookingFromAnEmptySlot() {
        openCalendar("13800000001");
        waitForBooking(2, "2026-12-19", "09:00");
        tapSlot(6, 0);
        View menu = popup();
        // A tap on a free slot offers a menu whose centre button creates a booking.
        assertEquals("创建预约", ((TextView) menu.findViewById(R.id.center)).getText().toString());
        Screens.click(menu.findViewById(R.id.center));
        Intent book = startedFrom(main, BookActivity.class);
        HouseSchedule slot = (HouseSchedule) book.getSerializableExtra("SCHEDULE");
        // The form gets the tapped Sunday 09:00 slot and the first clinic of the summary list.
        assertEquals("2026-12-20 09:00", slot.getDate() + " " + slot.getTime());
        Long firstClinic = new ClinicRepository().querySummary().blockingFirst().get(0).getId();
        assertEquals(firstClinic, ((Clinic) book.getSerializableExtra("CLINIC")).getId());
    }

    @Test
    public void k7RefusesTodayAndDaysSevenWeeksAhead() {
        openCalendar("13800000001");
        waitForBooking(2, "2026-12-19", "09:00");
        // Thursday in the current week is refused as not later than today.
        tapSlot(3, 0);
        Screens.click(popup().findViewById(R.id.center));
        assertEquals("不可以预约当天以及之前的时间", dialogMessage());
        // Three swipes to page 4 move the centre on by two weeks each, six in all; page 3 is one
        // week further, seven weeks ahead.
        swipeTo(4);
        swipeTo(4);
        swipeTo(4);
        assertEquals("2027-01-25", week(2).getStartDate());
        swipeTo(3);
        tapSlot(3, 0);
        Screens.click(popup().findViewById(R.id.center));
        assertEquals("不可以预约7周以后的时间", dialogMessage());
        // Neither refusal may start the booking form.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
