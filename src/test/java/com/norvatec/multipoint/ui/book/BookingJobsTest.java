/*
 * Exercises the room-booking flow through its screens. Each test logs in and seeds a clinic with
 * two rooms and 15-minute schedule slots on the test server through clinic. It then opens
 * BookActivity through form from a throwaway host activity, taps fields, picks values in picker
 * dialogs and follows the activities that get started. The clinic helper fills the rooms and slots
 * fields with the ids it creates, and tests use them to seed orders or conflicting bookings on
 * exact slots. Results are read back from the views or from the order list that stored queries.
 * The test that moves the default time zone restores it itself, and every test ends logged out.
 */
package com.norvatec.multipoint.ui.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.Screens;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.common.SchemeData;
import com.norvatec.multipoint.data.ClinicRepository;
import com.norvatec.multipoint.data.RentOrderRepository;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.data.bean.HouseSchedule;
import com.norvatec.multipoint.data.bean.RentOrder;
import com.norvatec.multipoint.ui.MainActivity;
import com.norvatec.multipoint.ui.book.success.BookSuccessActivity;
import com.norvatec.multipoint.utils.DateUtils;
import com.norvatec.multipoint.widget.calendar.Cell;
import com.norvatec.multipoint.widget.calendar.clinic.CalendarClinicView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Predicate;

import stubserver.TestServer;

/** Booking a room (jobs B1–B13 and the booking date rules), driven through the screens. */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

    /**
     * Fourteen days ahead as yyyy-MM-dd: later than today and the day after tomorrow, so it passes
     * the date rules at any local hour, and well inside the seven-week limit.
     */
    private static final String DAY = day(14);
    /** Room code and slot ids (X01 09:00…10:45, then X02) of the last clinic. */
    private final List<Integer> rooms = new ArrayList<>();
    /**
     * Filled in creation order, room by room and date by date, with eight times each; with one
     * date, indexes 0–7 are X01 and 8–15 are X02. Both lists are emptied on each clinic call.
     */
    private final List<String> slots = new ArrayList<>();

    @BeforeClass
    public static void server() {
        Screens.server();
    }

    @After
    public void logout() {
        AccountHelper.getInstance().loadOut();
    }

    @Test
    public void b1NewFormShowsAccountClinicScheduleAndDefaults() throws Exception {
        Screens.loginAs("13800000001");
        // A new-booking form takes its day and start time from the schedule passed in; the
        // expected list is every text on the screen in order.
        BookActivity form = form(clinic("新建诊所", DAY), DAY, "09:00");
        assertEquals(Arrays.asList("添加预约", "预约医生*", "张明", "预约诊室", "新建诊所-多点云诊室", "预约时间*",
                DateUtils.formatDate(DAY), "09:00", "至", "房间号*", "预约项目*", "种植-单颗种植", "查看该机构所提供的设备",
                "初/复诊*", "初诊", "患者来源", "自带", "患者姓名*", "患者电话", "备注", "提交预约"), Screens.texts(form));
        // For this login the dentist field has no click listener, unlike the login in b3, which
        // can choose another dentist.
        assertFalse(form.findViewById(R.id.doctor_name_text_view).hasOnClickListeners());
    }

    @Test
    public void b1FormRefusesOtherClinicsOfAManagerAndUnapprovedDentists() throws Exception {
        // Seeded once and used by both logins below.
        Clinic clinic = clinic("他人诊所", DAY);
        Screens.loginAs("13800000007");
        BookActivity refused = form(clinic, DAY, "09:00");
        assertEquals("您没有权限给该诊所预约", Screens.toast());
        // A refused form finishes itself and starts the main screen on the clinics tab, which
        // scheme reads from the started intent.
        assertTrue(refused.isFinishing());
        assertEquals("clinics", scheme(refused).getMainTab());
        // Building a second form from the same intent and destroying it checks that the refused
        // path gets through setup and destroy without throwing.
        Robolectric.buildActivity(BookActivity.class, refused.getIntent()).setup().destroy();

        Screens.loginAs("13800000002");
        BookActivity unapproved = form(clinic, DAY, "09:00");
        // The unapproved login gets a dialog instead of a toast, and the form finishes only once
        // the dialog is dismissed.
        assertEquals(Arrays.asList("您的账号尚未通过审核，\n请联系客服010-12345678", "知道了", "拨打"), dialogTexts());
        inDialog("知道了");
        assertTrue(unapproved.isFinishing());
    }

    @Test
    public void b2EditFormRestoresTheOrderAndSavesTheChange() throws Exception {
        Screens.loginAs("13800000001");
        Clinic clinic = clinic("改约诊所", DAY);
        // Renames the first room code, so the edit form has to show the stored code A1:201 instead
        // of the seeded X01.
        TestServer.post("thor/multiPointRoomCode/mod", "{\"requests\":[{\"id\":" + rooms.get(0) + ",\"fields\":{\"roomCode\":\"A1:201\"}}]}");
        RentOrder order = new RentOrder();
        order.setDentistId(1);
        order.setCloudClinicId(clinic.getId());
        order.setRoomCodeId(rooms.get(0));
        // Slots 0 and 1 are X01 at 09:00 and 09:15, so the order runs from 09:00 to 09:30, the end
        // of the second 15-minute slot.
        order.setScheduleIds(slots.get(0) + "," + slots.get(1));
        order.setChannel(0);
        order.setDisease("复诊-正畸-固定矫正");
        order.setPatientInfos("[{\"name\":\"王五\",\"tel\":\"13900000000\",\"description\":\"复查\"}]");
        // Booked through the repository rather than the screens, so only the edit path is under
        // test.
        int id = new RentOrderRepository().book(order).blockingFirst().getId();
        Activity host = Robolectric.setupActivity(Activity.class);
        // Passing an order to BookActivity.start opens the edit form; the order is taken from the
        // list through stored, so it carries what the server returns.
        BookActivity.start(host, stored(o -> o.getId() == id));
        BookActivity form = (BookActivity) Screens.follow(host);
        // The stored disease is split: its first part fills the visit field and the rest fills the
        // type field.
        assertEquals(Arrays.asList("修改预约", "09:00", "09:30", "A1:201", "正畸-固定矫正", "复诊", "王五", "13900000000", "复查"),
                texts(form, R.id.toolbar, R.id.start_time_text_view, R.id.end_time_text_view, R.id.room_number_text_view,
                        R.id.book_type_text_view, R.id.is_first_text_view, R.id.patient_name_edit_text,
                        R.id.patient_tel_edit_text, R.id.patient_remark_edit_text));

        // Extending the end to 10:00 adds the 09:30 and 09:45 slots; the stored order's end time
        // must then read 10:00.
        choose(form, R.id.end_time_text_view, "10:00");
        choose(form, R.id.room_number_text_view, "A1:201");
        tap(form, R.id.book_btn);
        // The form's book button only opens the confirm screen; the change is saved when the
        // confirm screen's own book button is tapped.
        Activity confirm = Screens.follow(form);
        tap(confirm, R.id.book_btn);
        assertEquals("修改成功", dialogTexts().get(0));
        assertEquals("10:00", stored(o -> o.getId() == id).getEndTime());
    }

    @Test
    public void b1b7b8ShowTheErrorWhenTheServerFails() throws Exception {
        Screens.loginAs("13800000001");
        Clinic clinic = clinic("故障诊所", DAY);
        // TestServer.down opens the form while the server fails, so the first load shows the 503
        // toast; the window's alpha must still be 1 afterwards.
        BookActivity failed = TestServer.down(() -> form(clinic, DAY, "09:00"));
        assertEquals("服务器错误(503)", Screens.toast());
        assertEquals(1f, failed.getWindow().getAttributes().alpha, 0f);
        // A second form, opened with the server up, reaches the equipment screen and the type
        // dialog, and their later requests are checked inside Screens.failing.
        BookActivity form = form(clinic, DAY, "09:00");
        tap(form, R.id.tool_kit_view);
        assertEquals("服务器错误(503)", Screens.failing(() -> Screens.follow(form)));
        tap(form, R.id.book_type_text_view);
        inDialog("修复");
        assertEquals("服务器错误(503)", Screens.failing(() -> inDialog("烤瓷冠")));
    }

    @Test
    public void b3ChoosesAnotherDentistOfTheAccountBySearch() throws Exception {
        Screens.loginAs("13800000003");
        BookActivity form = form(clinic("多医生诊所", DAY), DAY, "09:00");
        tap(form, R.id.doctor_name_text_view);
        Activity select = Screens.follow(form);
        tap(select, R.id.search_bar);
        ((EditText) Screens.dialog().findViewById(R.id.contact_search_edt)).setText("chen");
        Screens.settle();
        inDialog("陈刚");
        // The dentist screen finishes with a result, which must be handed back to the form before
        // the form shows the choice.
        returnTo(form, select);
        assertEquals(Arrays.asList("陈刚"), texts(form, R.id.doctor_name_text_view));
    }

    @Test
    public void b4CalendarPickerSetsDateAndStartAndClearsEndAndRoom() throws Exception {
        Screens.loginAs("13800000001");
        // The clinic has slots on DAY and the day after, so the calendar has a cell on day(15) to
        // tap.
        BookActivity form = form(clinic("换日诊所", DAY, day(15)), DAY, "09:00");
        choose(form, R.id.end_time_text_view, "09:30");
        choose(form, R.id.room_number_text_view, "X01");
        Activity calendar = calendar(form);
        // Choosing 10 o'clock on the next day sets the date and a 10:00 start, and empties the end
        // and room chosen before.
        tapCell(calendar, day(15), "10");
        returnTo(form, calendar);
        assertEquals(Arrays.asList(DateUtils.formatDate(day(15)), "10:00", "", ""), texts(form, R.id.book_date_text_view,
                R.id.start_time_text_view, R.id.end_time_text_view, R.id.room_number_text_view));
    }

    @Test
    public void calendarPickerKeepsTheBookingDateRules() throws Exception {
        Screens.loginAs("13800000001");
        // The default time zone is JVM-wide, so the original is saved here and restored in finally
        // for the tests that run later.
        TimeZone zone = TimeZone.getDefault();
        try {
            // At local 10:00, today is refused, and so is the seven-week limit day that DateUtils
            // gives.
            localHour(10);
            assertEquals("不可以预约当天以及之前的时间", refusal(day(0)));
            assertEquals("不可以预约7周以后的时间", refusal(DateUtils.getSevenWeekDay()));
            // At local 20:00, past 18:00, tomorrow is refused but the day after is accepted, which
            // refusal reports as null.
            localHour(20);
            assertEquals("18点后，请预约后天的时间点", refusal(day(1)));
            assertNull(refusal(day(2)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void b5StartTimesAreTheFreeSlotsAndAChoiceClearsEndAndRoom() throws Exception {
        Screens.loginAs("13800000001");
        BookActivity form = form(clinic("开始诊所", DAY), DAY, "09:00");
        choose(form, R.id.end_time_text_view, "09:30");
        choose(form, R.id.room_number_text_view, "X02");
        tap(form, R.id.start_time_text_view);
        // X01 and X02 share the same eight times, and the start picker lists each time once: 09:00
        // to 10:45 in 15-minute steps.
        assertEquals(Arrays.asList("09:00", "09:15", "09:30", "09:45", "10:00", "10:15", "10:30", "10:45"), picker());
        // Picking a new start empties the end and room picked before it.
        pick("09:45");
        assertEquals(Arrays.asList("09:45", "", ""), texts(form, R.id.start_time_text_view, R.id.end_time_text_view,
                R.id.room_number_text_view));
    }

    @Test
    public void b6EndTimesFollowTheStartAndRoomsFollowTheEnd() throws Exception {
        Screens.loginAs("13800000001");
        Clinic clinic = clinic("结束诊所", DAY);
        // Slot 12 is X02 at 10:00: eight X01 slots come first, then index 4 of X02, which is 09:00
        // + 4 × 15 min.
        TestServer.add("multiPointRentOrder", "{\"multiPointDentistId\":1,\"multiPointHouseScheduleIds\":\"" + slots.get(8 + 4) + "\"}");
        BookActivity form = form(clinic, DAY, "09:30");
        tap(form, R.id.end_time_text_view);
        // From a 09:30 start the ends run from 09:45 to 11:00, the end of the 10:45 slot. 11:00 is
        // still offered because X01 stays free throughout.
        assertEquals(Arrays.asList("09:45", "10:00", "10:15", "10:30", "10:45", "11:00"), picker());
        pick("10:15");
        tap(form, R.id.room_number_text_view);
        // The 09:30–10:15 stay needs the 09:30, 09:45 and 10:00 slots; X02's 10:00 slot is booked,
        // so only X01 is offered.
        assertEquals(Arrays.asList("X01"), picker());
        pick("X01");
        assertEquals(Arrays.asList("10:15", "X01"), texts(form, R.id.end_time_text_view, R.id.room_number_text_view));
    }

    @Test
    public void b7TypeWindowSetsTheTypeAndTellsWhetherEquipmentIsListed() throws Exception {
        Screens.loginAs("13800000001");
        BookActivity form = form(clinic("项目诊所", DAY), DAY, "09:00");
        tap(form, R.id.book_type_text_view);
        inDialog("修复");
        inDialog("烤瓷冠");
        TextView toolkit = form.findViewById(R.id.tool_kit_view);
        // A type with no listed equipment turns the equipment link into a notice and disables it;
        // choosing a type that has equipment enables it again.
        assertEquals(Arrays.asList("修复-烤瓷冠", "暂时没有查询到该机构可以提供的设备"), texts(form, R.id.book_type_text_view, R.id.tool_kit_view));
        assertFalse(toolkit.isEnabled());
        tap(form, R.id.book_type_text_view);
        inDialog("正畸");
        inDialog("隐形矫正");
        assertEquals(Arrays.asList("正畸-隐形矫正", "查看该机构所提供的设备"), texts(form, R.id.book_type_text_view, R.id.tool_kit_view));
        assertTrue(toolkit.isEnabled());
    }

    @Test
    public void b8ToolkitScreenListsTheEquipmentForTheType() throws Exception {
        Screens.loginAs("13800000001");
        BookActivity form = form(clinic("设备诊所", DAY), DAY, "09:00");
        tap(form, R.id.tool_kit_view);
        List<String> shown = Screens.texts(Screens.follow(form));
        // The equipment screen for the form's default type lists that type's tools and leaves out
        // tools listed for other types.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("种植工具盒", "NobelActive", "种植机", "W&H Implantmed")));
        assertFalse(shown.contains("口内扫描仪"));
    }

    @Test
    public void b9AnotherClinicReplacesTheClinicAndClearsTheTimes() throws Exception {
        Screens.loginAs("13800000001");
        // The second clinic is seeded first; creating the first clinic then resets rooms and slots
        // to its own.
        clinic("第二诊所", DAY);
        BookActivity form = form(clinic("第一诊所", DAY), DAY, "09:00");
        tap(form, R.id.room_type_text_view);
        // Choosing the other clinic on the clinic screen replaces the clinic and empties the start
        // time, so the end picker refuses to open.
        Screens.clickText(Screens.follow(form).getWindow().getDecorView(), "第二诊所");
        assertEquals(Arrays.asList("第二诊所-多点云诊室", ""), texts(form, R.id.room_type_text_view, R.id.start_time_text_view));
        tap(form, R.id.end_time_text_view);
        assertEquals("请先选择开始时间", Screens.toast());
    }

    @Test
    public void b10VisitTypeAndChannelReachTheConfirmScreen() throws Exception {
        Screens.loginAs("13800000001");
        Clinic clinic = clinic("渠道诊所", DAY);
        BookActivity form = form(clinic, DAY, "09:00");
        tap(form, R.id.is_first_text_view);
        inDialog("复诊");
        tap(form, R.id.channel_text_view);
        assertEquals(Arrays.asList("大众点评", "朋友介绍", "美团"), picker());
        pick("美团");
        assertEquals(Arrays.asList("复诊", "美团"), texts(form, R.id.is_first_text_view, R.id.channel_text_view));
        Activity confirm = fillAndBook(form);
        // On the confirm screen the chosen visit type is joined in front of the booking type; the
        // chosen channel shows up on the stored order after confirming.
        assertEquals(Arrays.asList("复诊-种植-单颗种植", "渠道"), texts(confirm, R.id.book_type_text_view, R.id.channel_text_view));
        tap(confirm, R.id.book_btn);
        assertEquals("美团", stored(o -> clinic.getId().equals(o.getCloudClinicId())).getMultiPointChannel().getName());
    }

    @Test
    public void b11FormAsksForTimePatientAndRoomBeforeConfirming() throws Exception {
        Screens.loginAs("13800000001");
        BookActivity form = form(clinic("校验诊所", DAY), DAY, "09:00");
        // The form checks time, then patient, then room, and stops at the first missing one with
        // its own toast.
        tap(form, R.id.book_btn);
        assertEquals("请选择预约时间", Screens.toast());
        choose(form, R.id.end_time_text_view, "09:30");
        tap(form, R.id.book_btn);
        assertEquals("请填写患者", Screens.toast());
        ((EditText) form.findViewById(R.id.patient_name_edit_text)).setText(" 李四 ");
        tap(form, R.id.book_btn);
        assertEquals("请选择诊室", Screens.toast());
        choose(form, R.id.room_number_text_view, "X02");
        tap(form, R.id.book_btn);
        assertEquals(Arrays.asList("确认预约", "预约医生", "张明", "患者姓名", "李四", "预约时间",
                DateUtils.formatDate(DAY) + " 09:00 - 09:30", "预约诊室", "校验诊所-多点云诊室", "预约项目", "初诊-种植-单颗种植",
                "患者来源", "自带", "备注", "确认预约"), Screens.texts(Screens.follow(form)));
    }

    @Test
    public void b12ConfirmBooksTheRoomAndOpensMyOrders() throws Exception {
        Screens.loginAs("13800000001");
        Clinic clinic = clinic("下单诊所", DAY);
        Activity confirm = fillAndBook(form(clinic, DAY, "09:00"));
        tap(confirm, R.id.book_btn);
        // Confirming shows a success dialog; the stored order spans 09:00 to 09:30 in X01, as
        // fillAndBook filled it in.
        assertEquals(Arrays.asList("预约成功", "关闭", "查看订单"), dialogTexts());
        RentOrder booked = stored(o -> clinic.getId().equals(o.getCloudClinicId()));
        assertEquals(Arrays.asList("09:00", "09:30", "X01"), Arrays.asList(booked.getStartTime(), booked.getEndTime(),
                booked.getRoomCode().getRoomCode()));
        // Viewing the orders starts the main screen on the user centre's order list for uid 1.
        inDialog("查看订单");
        assertOpensMyOrders(confirm);
    }

    @Test
    public void b13SuccessScreenShowsTheBookingAndOpensMyOrders() throws Exception {
        RentOrder order = new RentOrder();
        // The success screen only displays the order it is given, so the order is built here
        // without booking; the clinic gets rooms but no slots, because no dates are passed.
        order.setCloudClinic(clinic("成功诊所"));
        order.setDentistId(1);
        order.setDate(DAY);
        order.setStartTime("09:00");
        order.setEndTime("10:30");
        Activity host = Robolectric.setupActivity(Activity.class);
        BookSuccessActivity.start(host, order);
        Activity success = Screens.follow(host);
        assertEquals(Arrays.asList("成功诊所-多点云诊室", DateUtils.formatDate(DAY) + " 09:00 - 10:30"),
                texts(success, R.id.clinic_name_text_view, R.id.book_time_text_view));
        tap(success, R.id.order_list_btn);
        assertOpensMyOrders(success);
    }

    // ---- helpers ----

    private static String day(int fromToday) {
        // Today plus fromToday days as yyyy-MM-dd, so 0 is today and 1 is tomorrow.
        return DateUtils.getSeveralDaysDistanceDay("yyyy-MM-dd", fromToday);
    }

    /** A platform clinic with rooms X01 and X02, each free 09:00–11:00 on the dates. */
    private Clinic clinic(String name, String... dates) throws Exception {
        // Adds the clinic on the test server and reads back the id that the room and slot records
        // link to.
        long id = TestServer.add("multiPointCloudClinic", "{\"name\":\"" + name + "\",\"clinicType\":1}").getLongValue("id");
        rooms.clear();
        slots.clear();
        for (int room = 1; room <= 2; room++) {
            // Each room's consulting-room id is id * 10 + room, so clinic 5 gives 51 and 52.
            String where = "\"multiPointCloudClinicId\":" + id + ",\"multiPointConsultingRoomId\":" + (id * 10 + room);
            int code = TestServer.add("multiPointRoomCode", "{\"roomCode\":\"X0" + room + "\"," + where + "}").getIntValue("id");
            rooms.add(code);
            for (String date : dates) {
                for (int i = 0; i < 8; i++) {
                    // i / 4 is the hour past 9 and i % 4 * 15 the minute: i = 0 gives 09:00, i = 5
                    // gives 10:15 and i = 7 gives 10:45.
                    slots.add(TestServer.add("multiPointHouseSchedule", "{" + where + ",\"multiPointRoomCodeId\":" + code
                            + ",\"date\":\"" + date + "\",\"time\":\"" + String.format("%02d:%02d", 9 + i / 4, i % 4 * 15) + "\"}").getString("id"));
                }
            }
        }
        // The clinic is read back through the app's repository, so tests pass the same kind of
        // object the app would build.
        return new ClinicRepository().get(id).blockingFirst();
    }

    private static BookActivity form(Clinic clinic, String date, String time) {
        HouseSchedule schedule = new HouseSchedule();
        schedule.setDate(date);
        schedule.setTime(time);
        // A plain host activity starts the form the way another screen would, and follow returns
        // the started form.
        Activity host = Robolectric.setupActivity(Activity.class);
        BookActivity.start(host, clinic, schedule);
        return (BookActivity) Screens.follow(host);
    }

    /** The order as the order list has it. */
    private static RentOrder stored(Predicate<RentOrder> which) {
        // Queries the order list for DAY's month, its first seven characters (yyyy-MM); get()
        // fails the test when no order matches.
        return new RentOrderRepository().query(1, DAY.substring(0, 7), 0, 1000).blockingFirst().stream().filter(which).findFirst().get();
    }

    /** Ends 09:30 in X01, a patient, then the book button: the confirm screen. */
    private static Activity fillAndBook(BookActivity form) {
        choose(form, R.id.end_time_text_view, "09:30");
        choose(form, R.id.room_number_text_view, "X01");
        ((EditText) form.findViewById(R.id.patient_name_edit_text)).setText("李四");
        tap(form, R.id.book_btn);
        return Screens.follow(form);
    }

    /** What the main screen the activity started last is to show. */
    private static SchemeData scheme(Activity from) {
        // getNextStartedActivity takes the intent off the activity's queue, so each start can be
        // read only once.
        Intent main = shadowOf(from).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return (SchemeData) main.getSerializableExtra("SCHEME_DATA");
    }

    private static void assertOpensMyOrders(Activity from) {
        SchemeData orders = scheme(from);
        assertEquals(Arrays.asList("ucenter", "order_list", 1L), Arrays.asList(orders.getMainTab(), orders.getRoute(), orders.getUid()));
    }

    private static List<String> texts(Activity activity, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            View view = activity.findViewById(id);
            // A TextView gives its own text; any other view, such as the toolbar, gives the first
            // text found inside it.
            texts.add(view instanceof TextView ? ((TextView) view).getText().toString() : Screens.texts(view).get(0));
        }
        return texts;
    }

    private static void tap(Activity activity, int id) {
        Screens.click(activity.findViewById(id));
    }

    private static void inDialog(String text) {
        Screens.clickText(Screens.dialog().getWindow().getDecorView(), text);
    }

    private static List<String> dialogTexts() {
        return Screens.texts(Screens.dialog().getWindow().getDecorView());
    }

    private static List<String> picker() {
        // The displayed values of the picker dialog's first column, in the order the dialog lists
        // them.
        return Arrays.asList(((NumberPicker) Screens.dialog().findViewById(R.id.data_picker0)).getDisplayedValues());
    }

    /** Chooses the value in the picker dialog shown last and confirms it. */
    private static void pick(String value) {
        NumberPicker picker = Screens.dialog().findViewById(R.id.data_picker0);
        assertTrue(value + " not in " + picker(), picker().contains(value));
        // The position in the displayed values is set as the picker's value, which lines up when
        // the picker's minimum is 0.
        picker.setValue(picker().indexOf(value));
        Screens.click(Screens.dialog().findViewById(R.id.confirm_btn));
    }

    private static void choose(BookActivity form, int field, String value) {
        Screens.click(form.findViewById(field));
        pick(value);
    }

    /** Hands the result the callee finished with back to the caller, as Android does. */
    private static void returnTo(Activity caller, Activity callee) {
        assertTrue(callee.isFinishing());
        // The caller receives the callee's start intent together with the result code and data the
        // callee set before finishing.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        Screens.settle();
    }

    /** The clinic calendar the form's date opens, with its weeks loaded. */
    private static Activity calendar(BookActivity form) {
        tap(form, R.id.book_date_text_view);
        Activity calendar = Screens.follow(form);
        ViewPager pager = calendar.findViewById(R.id.view_pager);
        // The calendar fills its pager with three weeks; tapping before the adapter has them would
        // find no cells.
        Screens.waitFor("the weeks", () -> pager.getAdapter().getCount() == 3);
        return calendar;
    }

    /** Taps the hour cell of the date on whichever loaded week shows it. */
    private static void tapCell(Activity calendar, String date, String hour) {
        ViewPager pager = calendar.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            CalendarClinicView grid = pager.getChildAt(i).findViewById(R.id.calendar_view);
            // handleClick maps a point to the cell under it, or to null. Probing every 4 pixels
            // finds a point inside the wanted cell without knowing the grid's layout.
            for (int x = 0; x < grid.getWidth(); x += 4) {
                for (int y = 0; y < grid.getHeight(); y += 4) {
                    Cell cell = grid.handleClick(x, y);
                    if (cell != null && date.equals(cell.getDate()) && cell.getTime().startsWith(hour)) {
                        long now = SystemClock.uptimeMillis();
                        // Down and up share the same point and time, so the grid receives a tap
                        // without movement.
                        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
                        Screens.settle();
                        return;
                    }
                }
            }
        }
        // No loaded week shows a cell for that date and hour.
        fail("no cell " + date + " " + hour);
    }

    /** Picks a slot of the date in the form's calendar: the refusal shown, or null when taken. */
    private String refusal(String date) throws Exception {
        // Each call seeds a new clinic with slots only on the given date, so a 10 o'clock cell
        // exists to tap.
        Activity calendar = calendar(form(clinic("规则诊所", date), date, "09:00"));
        tapCell(calendar, date, "10");
        // An accepted slot finishes the calendar with the schedule as its result; a refused one
        // leaves the calendar open with a dialog.
        if (calendar.isFinishing()) {
            assertEquals(date, ((HouseSchedule) shadowOf(calendar).getResultIntent().getSerializableExtra("CALL_BACK_SCHEDULE")).getDate());
            return null;
        }
        return dialogTexts().get(0);
    }

    /** Moves the time zone so that the local time is in the hour. */
    private static void localHour(int hour) {
        // Worked example: at 03 UTC, hour 10 gives (10 - 3 + 36) % 24 - 12 = 7, so GMT+7 and local
        // 10:00. At 20 UTC it gives (26 % 24) - 12 = -10, so GMT-10. Offsets stay between -12 and
        // +11.
        long utc = System.currentTimeMillis() / 3600000 % 24;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (hour - utc + 36) % 24 - 12)));
    }
}
