/*
 * Books a coop clinic room under Robolectric against the stub server. The server is started once
 * for the class, and each test logs in before its steps and logs out after them. room() seeds a
 * new clinic with one coop room, a room code and four 15-minute schedule rows, records their ids
 * in slots, and returns the room as ClinicRepository parses it. form() opens CoopBookActivity
 * through a host activity, and the tests drive its fields, dialogs and submit button. The order
 * test also fakes an installed WeChat and its SDK content provider to capture the mini-program
 * launch, reads the created order back from the server, then marks it paid to reach the booked
 * dialog.
 */
package com.norvatec.multipoint.ui.coopbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norvatec.multipoint.R;
import com.norvatec.multipoint.Screens;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.common.SchemeData;
import com.norvatec.multipoint.data.ClinicRepository;
import com.norvatec.multipoint.data.bean.CoopClinicRoom;
import com.norvatec.multipoint.data.bean.HouseSchedule;
import com.norvatec.multipoint.utils.DateUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.TestServer;

/** Booking a coop clinic room and handing the deposit to the WeChat mini program (jobs B14, B15). */
@RunWith(RobolectricTestRunner.class)
public class CoopBookJobsTest {

    /**
     * Fourteen days ahead as yyyy-MM-dd, computed once when the class loads. The seeded schedule
     * rows and the form's HouseSchedule objects both use it, so their dates match.
     */
    private static final String DAY = DateUtils.getSeveralDaysDistanceDay("yyyy-MM-dd", 14);
    /**
     * Ids of the schedule rows from the latest room() call, in 09:00, 09:15, 09:30, 09:45 order.
     * The list is cleared on each call, so indexes 0 and 1 are the two slots the form opens with.
     */
    private final List<String> slots = new ArrayList<>();

    @BeforeClass
    public static void server() {
        Screens.server();
    }

    @After
    public void logout() {
        // Clears the login after every test so the next loginAs starts from no account.
        AccountHelper.getInstance().loadOut();
    }

    @Test
    public void b14FormShowsTheSlotTheDepositAndTheTreatments() throws Exception {
        Screens.loginAs("13800000001");
        CoopBookActivity form = form(room("合作诊所", 150.5)).get();
        // The date text joins DAY with the first slot's time plus seconds, the treatment text
        // starts empty and the button carries the room's deposit of 150.5.
        assertEquals(Arrays.asList(DAY + " 09:00:00", "", "提交订单并支付押金¥150.5"),
                texts(form, R.id.book_date_text_view, R.id.book_type_text_view, R.id.book_btn));
        Screens.click(form.findViewById(R.id.book_type_text_view));
        // The dialog is still queried after this tap, and the expected texts then include items
        // under the tapped category.
        inDialog("正畸");
        assertEquals(Arrays.asList("选择预约项目", "种植", "正畸", "修复", "隐形矫正", "固定矫正"),
                Screens.texts(Screens.dialog().getWindow().getDecorView()));
    }

    @Test
    public void b15OrderGoesToTheMiniProgramAndIsBookedOncePaid() throws Exception {
        Screens.loginAs("13800000001");
        // A one-element array that the provider's static field points at, so the provider can hand
        // the joined launch arguments back to the test.
        String[] launched = new String[1];
        weChat(launched);
        ActivityController<CoopBookActivity> screen = form(room("押金诊所", 100.0));
        CoopBookActivity form = screen.get();
        // Submitting with nothing filled in shows the patient toast first; the treatment toast
        // only appears once a name is set.
        Screens.click(form.findViewById(R.id.book_btn));
        assertEquals("请填写患者", Screens.toast());
        ((EditText) form.findViewById(R.id.patient_name_edit_text)).setText("赵六");
        Screens.click(form.findViewById(R.id.book_btn));
        assertEquals("请选择治疗项目", Screens.toast());
        Screens.click(form.findViewById(R.id.book_type_text_view));
        inDialog("单颗种植");
        Screens.click(form.findViewById(R.id.book_btn));

        // Reads the saved order back by patient name through the server's conditions filter and
        // takes the first match.
        JSONObject order = TestServer.post("thor/multiPointCoopClinicOrder/get",
                "{\"request\":{\"conditions\":[{\"field\":\"patientName\",\"func\":\"EQ\",\"values\":[\"赵六\"]}]}}")
                .getJSONArray("data").getJSONObject(0);
        // Expected values: status 0 (unpaid), deposit 100.0, the 09:00 and 09:15 row ids joined by
        // a comma, the disease as category-item, and disease 5 and dentist 1. The form only held
        // date and time, so the ids come from the seeded rows.
        assertEquals(Arrays.asList(0, 100.0, slots.get(0) + "," + slots.get(1), "种植-单颗种植", 5, 1),
                Arrays.asList(order.get("orderStatus"), order.getDouble("depositPrice"), order.get("multiPointHouseScheduleIds"),
                        order.get("disease"), order.get("multiPointDiseaseId"), order.get("multiPointDentistId")));
        // The provider joins the first four query arguments; the third is the mini-program page
        // path carrying the order id.
        assertEquals("YOUR_WECHAT_APP_ID,YOUR_MINI_PROGRAM_ID,pages/depositOrder/index?orderId=" + order.get("id") + ",0", launched[0]);

        // Resuming while the order is still unpaid must not show the booked dialog.
        screen.pause().resume();
        Screens.settle();
        assertFalse(Screens.dialog().isShowing());
        // Sets orderStatus to 1 on the server, so the next resume finds the order paid. The dialog
        // shows asynchronously, which is why waitFor polls for it.
        TestServer.post("thor/multiPointCoopClinicOrder/mod", "{\"requests\":[{\"id\":" + order.get("id") + ",\"fields\":{\"orderStatus\":1}}]}");
        screen.pause().resume();
        Screens.waitFor("the booked dialog", () -> Screens.dialog() != null && Screens.dialog().isShowing());
        inDialog("查看订单");
        // The view-order button starts an activity whose SCHEME_DATA routes to the order list
        // under the user-centre tab with uid 1.
        SchemeData orders = (SchemeData) shadowOf(form).getNextStartedActivity().getSerializableExtra("SCHEME_DATA");
        assertEquals(Arrays.asList("ucenter", "order_list", Long.valueOf(1)), Arrays.asList(orders.getMainTab(), orders.getRoute(), orders.getUid()));
    }

    /** A coop clinic's room with its deposit, free 09:00–10:00 on DAY. */
    private CoopClinicRoom room(String name, double deposit) throws Exception {
        long id = TestServer.add("multiPointCloudClinic", "{\"name\":\"" + name + "\",\"clinicType\":2}").getLongValue("id");
        // The consulting room id is derived as id * 10, e.g. clinic 7 gives room 70. This fragment
        // is shared by the room, the room code and every schedule row so they all link to the same
        // clinic and room.
        String where = "\"multiPointCloudClinicId\":" + id + ",\"multiPointConsultingRoomId\":" + (id * 10);
        TestServer.add("multiPointCoopClinicRoom", "{\"name\":\"普通诊室\",\"roomType\":1,\"depositPrice\":" + deposit + "," + where + "}");
        int code = TestServer.add("multiPointRoomCode", "{\"roomCode\":\"Y01\"," + where + "}").getIntValue("id");
        slots.clear();
        // i * 15 formatted to two digits gives the minutes 00, 15, 30, 45, e.g. i = 1 gives
        // "09:15".
        for (int i = 0; i < 4; i++) {
            slots.add(TestServer.add("multiPointHouseSchedule", "{" + where + ",\"multiPointRoomCodeId\":" + code
                    + ",\"date\":\"" + DAY + "\",\"time\":\"09:" + String.format("%02d", i * 15) + "\"}").getString("id"));
        }
        // The new clinic has only the one coop room, so index 0 is the room just added.
        return new ClinicRepository().get(id).blockingFirst().getCoopClinicRooms().get(0);
    }

    /** The form for the room's 09:00 and 09:15 slots, as the clinic calendar opens it. */
    private static ActivityController<CoopBookActivity> form(CoopClinicRoom room) {
        List<HouseSchedule> schedules = new ArrayList<>();
        // These schedules carry only a date and a time, no row ids.
        for (String time : new String[]{"09:00", "09:15"}) {
            HouseSchedule schedule = new HouseSchedule();
            schedule.setDate(DAY);
            schedule.setTime(time);
            schedules.add(schedule);
        }
        // Starting through a host and replaying the intent it fired passes the extras exactly as
        // CoopBookActivity.start packs them. setup() then runs the lifecycle to resumed, and
        // settle lets loading finish.
        Activity host = Robolectric.setupActivity(Activity.class);
        CoopBookActivity.start(host, room, schedules);
        ActivityController<CoopBookActivity> screen = Robolectric.buildActivity(CoopBookActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        Screens.settle();
        return screen;
    }

    private static void inDialog(String text) {
        Screens.clickText(Screens.dialog().getWindow().getDecorView(), text);
    }

    /**
     * Reads each id's text in the order given; every id must be a TextView.
     */
    private static List<String> texts(Activity activity, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) activity.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** An installed WeChat: its package as the SDK checks it, and a provider keeping the launch arguments. */
    private static void weChat(String[] launched) throws Exception {
        // Reads the SDK's private signature constant by reflection so the faked package signs with
        // exactly what the SDK checks.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo app = new PackageInfo();
        app.packageName = "com.tencent.mm";
        app.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        // A static field, set before the provider is created, so only one capture array is live at
        // a time.
        WeChatProvider.launched = launched;
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.tencent.mm.sdk.comm.provider";
        Robolectric.buildContentProvider(WeChatProvider.class).create(info);
    }

    public static class WeChatProvider extends ContentProvider {
        static String[] launched;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only mini-program launches are recorded. Arrays.copyOf pads a shorter argument array
            // with nulls, which String.join writes as "null".
            if (uri.getPath().endsWith("launchWXMiniprogram")) {
                launched[0] = String.join(",", Arrays.copyOf(args, 4));
            }
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
