/*
 * Robolectric tests for the home tab's clinic list, its city, area/shop, type and panel filters,
 * the clinic detail screens, the map and the coop booking gates, run against the stub server. The
 * h2000dp qualifier makes the screen tall, and cards() reads only the list's laid-out child views,
 * so more cards are counted. home() opens MainActivity and waits for the list, and cards() reduces
 * each card to its name and first info tag. card() taps a card and returns the intent it started,
 * which Screens.follow turns into the next screen. Login is cleared after each test because
 * several checks assume a guest.
 */
package com.norvatec.multipoint.ui.clinics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.norvatec.multipoint.R;
import com.norvatec.multipoint.Screens;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.common.Constant;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.data.bean.CoopClinicRoom;
import com.norvatec.multipoint.ui.MainActivity;
import com.norvatec.multipoint.ui.calendar.clinic.CalendarClinicActivity;
import com.norvatec.multipoint.ui.clinic.ClinicDetailActivity;
import com.norvatec.multipoint.ui.coopclinic.CoopClinicDetailActivity;
import com.norvatec.multipoint.ui.map.MapActivity;
import com.norvatec.multipoint.ui.user.login.LoginActivity;
import com.norvatec.multipoint.ui.webview.CommonWebViewActivity;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.TestServer;

/** Jobs C1–C10: the home tab's clinic list and its filters, the clinic screens, the map and the booking gates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ClinicJobsTest {

    @BeforeClass
    public static void server() {
        // Starts the stub server once for all tests in the class.
        Screens.server();
    }

    @After
    public void logOut() {
        // Resets the account so a login in one test does not change the list or gates in the next.
        AccountHelper.getInstance().loadOut();
    }

    /** C1: the home tab lists every clinic by priority, each card with its type, share and tags. */
    @Test
    public void homeTabListsTheClinicsByPriority() {
        MainActivity main = home();
        // Only the first five cards are compared, because the list can hold more.
        assertEquals(Arrays.asList("微笑口腔 2015年开业", "悦齿口腔 2012年开业", "多点云诊所 2019年开业",
                "多点云诊所 2018年开业", "多点云诊所 2016年开业"), cards(main).subList(0, 5));
        // Texts of a coop card in view order: type label, name, opening year, area, room counts,
        // share label and percent, then equipment tags.
        assertEquals(Arrays.asList("机构入驻", "微笑口腔", "2015年开业", "500㎡", "普通诊室2间", "手术室1间", "医生分成：",
                "65%", "进口牙椅", "CBCT", "牙片机", "磁伸缩", "提供护士", "付费停车"), Screens.texts(list(main).getChildAt(0)));
        // The third card carries the platform label as its first text.
        assertEquals("平台自营", Screens.texts(list(main).getChildAt(2)).get(0));
        assertEquals("全部城市", title(main, R.id.filter_item_city));
    }

    /** C1 gate: a clinic manager sees only the clinic he manages. */
    @Test
    public void clinicManagerSeesOnlyHisClinic() {
        Screens.loginAs("13800000007");
        // Logging in as a manager narrows the whole list to exactly one card.
        assertEquals(Collections.singletonList("多点云诊所 2016年开业"), cards(home()));
    }

    /** C2: the city found by IP is offered; switching filters the list, and the next start keeps it unasked. */
    @Test
    public void ipCityIsOfferedAndKept() {
        MainActivity main = home();
        // The offer arrives after an asynchronous reply, so the dialog is polled for rather than
        // expected at once.
        Screens.waitFor("the city offer", () -> dialogShows("检测到您当前位置在:北京市"));
        Screens.clickText(Screens.dialog().getWindow().getDecorView(), "切换");
        assertEquals("北京市", title(main, R.id.filter_item_city));
        assertEquals(Arrays.asList("悦齿口腔 2012年开业", "多点云诊所 2018年开业", "多点云诊所 2016年开业"), cards(main));

        // A fresh MainActivity must restore the chosen city and its filtered list from what was
        // kept before.
        MainActivity again = home();
        assertEquals("北京市", title(again, R.id.filter_item_city));
        assertEquals(3, cards(again).size());
        // Settling first lets any pending offer show, so the assertion that no dialog appears
        // means something.
        Screens.settle();
        assertFalse(dialogShows("检测到您当前位置在:北京市"));
    }

    /** C3: choosing a city filters the list and opens its areas; all cities disables the shop header. */
    @Test
    public void cityFilter() {
        MainActivity main = home();
        Screens.click(main.findViewById(R.id.filter_item_city));
        Screens.clickText(main.findViewById(R.id.city_filter_list), "杭州市");
        assertEquals(Arrays.asList("微笑口腔 2015年开业", "多点云诊所 2019年开业"), cards(main));
        // Picking a city closes the city dropdown.
        assertFalse(main.findViewById(R.id.city_filter_list).isShown());
        Screens.click(main.findViewById(R.id.filter_item_shop));
        // With a city set, the shop header opens the area column, and 全部 heads the column.
        shopColumn(main, R.id.filter_list_1, "全部", "西湖区", "滨江区");

        Screens.click(main.findViewById(R.id.filter_item_city));
        Screens.clickText(main.findViewById(R.id.city_filter_list), "全部城市");
        // At least five cards, because the list may hold more than the five seeded clinics.
        assertTrue(cards(main).size() >= 5);
        Screens.click(main.findViewById(R.id.filter_item_shop));
        // With all cities chosen, the shop header no longer opens its dropdown.
        assertFalse(main.findViewById(R.id.shop_filter_list).isShown());
    }

    /** C4: an area lists its shops and a shop keeps the clinics mapped to it; disabled, the header does nothing. */
    @Test
    public void areaAndShopFilter() {
        MainActivity main = home();
        Screens.click(main.findViewById(R.id.filter_item_shop));
        // Before any city is chosen, the shop header does nothing.
        assertFalse(main.findViewById(R.id.shop_filter_list).isShown());

        Screens.click(main.findViewById(R.id.filter_item_city));
        Screens.clickText(main.findViewById(R.id.city_filter_list), "北京市");
        Screens.click(main.findViewById(R.id.filter_item_shop));
        Screens.clickText(main.findViewById(R.id.shop_filter_list), "朝阳区");
        // Choosing an area fills the second column from the server, so shopColumn waits for
        // exactly these rows.
        shopColumn(main, R.id.filter_list_2, "国贸", "望京");
        Screens.clickText(main.findViewById(R.id.shop_filter_list), "望京");
        assertEquals("望京", title(main, R.id.filter_item_shop));
        assertEquals(Collections.singletonList("悦齿口腔 2012年开业"), cards(main));
    }

    /** C3/C4: with the server down, choosing a city or an area shows the error. */
    @Test
    public void failedAreaAndShopQueriesShowTheError() {
        MainActivity main = home();
        Screens.click(main.findViewById(R.id.filter_item_city));
        // Screens.failing returns the error shown while the city query fails. The next query
        // succeeds again, which the Beijing choice below relies on.
        assertEquals("服务器错误(503)", Screens.failing(() -> Screens.clickText(main.findViewById(R.id.city_filter_list), "杭州市")));
        Screens.click(main.findViewById(R.id.filter_item_city));
        Screens.clickText(main.findViewById(R.id.city_filter_list), "北京市");
        Screens.click(main.findViewById(R.id.filter_item_shop));
        assertEquals("服务器错误(503)", Screens.failing(() -> Screens.clickText(main.findViewById(R.id.shop_filter_list), "朝阳区")));
    }

    /** C5: the clinic type keeps one kind of clinic; 全部 restores the header and the list. */
    @Test
    public void clinicTypeFilter() {
        MainActivity main = home();
        // The unfiltered count is taken first so 全部 can be checked to restore the same list.
        int all = cards(main).size();
        Screens.click(main.findViewById(R.id.filter_item_clinic_type));
        Screens.clickText(main.findViewById(R.id.type_filter_list), "机构入驻");
        assertEquals("机构入驻", title(main, R.id.filter_item_clinic_type));
        assertEquals(Arrays.asList("微笑口腔 2015年开业", "悦齿口腔 2012年开业"), cards(main).subList(0, 2));
        // Every laid-out card, not just the first two, must show the chosen type as its first
        // text.
        for (int i = 0; i < list(main).getChildCount(); i++) {
            assertEquals("机构入驻", Screens.texts(list(main).getChildAt(i)).get(0));
        }

        Screens.click(main.findViewById(R.id.filter_item_clinic_type));
        Screens.clickText(main.findViewById(R.id.type_filter_list), "全部");
        assertEquals("诊所类型", title(main, R.id.filter_item_clinic_type));
        assertEquals(all, cards(main).size());
    }

    /** C6: the panel's groups must all match; reset applies on the next confirm; its header closes it again. */
    @Test
    public void advancedFilterPanel() {
        MainActivity main = home();
        int all = cards(main).size();
        // The panel is looked up once and reused for both the option clicks and the visibility
        // checks.
        View panel = main.findViewById(R.id.type_filter_info);
        Screens.click(main.findViewById(R.id.filter_item_filter));
        Screens.clickText(panel, "手术室");
        Screens.click(main.findViewById(R.id.confirm_btn));
        assertFalse(panel.isShown());
        // Confirming applies the choice and closes the panel; one option leaves two clinics.
        assertEquals(Arrays.asList("微笑口腔 2015年开业", "悦齿口腔 2012年开业"), cards(main));

        Screens.click(main.findViewById(R.id.filter_item_filter));
        Screens.clickText(panel, "全身麻痹");
        Screens.click(main.findViewById(R.id.confirm_btn));
        // A second option from another group narrows the two clinics to one.
        assertEquals(Collections.singletonList("悦齿口腔 2012年开业"), cards(main));

        Screens.click(main.findViewById(R.id.filter_item_filter));
        Screens.click(main.findViewById(R.id.reset_btn));
        // Reset alone leaves the filtered list unchanged.
        assertEquals(1, cards(main).size());
        Screens.click(main.findViewById(R.id.confirm_btn));
        assertEquals(all, cards(main).size());

        Screens.click(main.findViewById(R.id.filter_item_filter));
        // A second tap on the same header closes the open panel.
        Screens.click(main.findViewById(R.id.filter_item_filter));
        assertFalse(panel.isShown());
    }

    /** C6: a clinic whose equipment is an empty string only fails that option; the others still filter. */
    @Test
    public void clinicWithEmptyEquipmentFailsOnlyItsOption() throws Exception {
        // TestServer.add puts an extra clinic with an empty equipment string on the server before
        // the list loads.
        TestServer.add("multiPointCloudClinic", "{\"name\":\"空设备口腔\",\"clinicType\":2,\"cityId\":440300,\"highEquipments\":\"\"}");
        MainActivity main = home();
        Screens.click(main.findViewById(R.id.filter_item_filter));
        Screens.clickText(main.findViewById(R.id.type_filter_info), "椅旁系统");
        Screens.click(main.findViewById(R.id.confirm_btn));
        // The added clinic must be absent when an equipment option is chosen, while the other
        // clinics still filter normally.
        assertEquals(Arrays.asList("悦齿口腔 2012年开业", "多点云诊所 2018年开业"), cards(main));
    }

    /** C7: a platform clinic's card opens its detail; the book button opens its calendar. */
    @Test
    public void platformClinicDetail() {
        // The card's intent is followed to the platform detail screen.
        Activity detail = Screens.follow(card(home(), "2016年开业"));
        List<String> texts = Screens.texts(detail);
        assertTrue(texts.containsAll(Arrays.asList("多点云诊所", "多点云诊所诊所", "平台自营旗舰店，设备齐全，配备专职护士。",
                "北京市朝阳区建国门外大街1号")));
        // Child counts of the two image lists check how many images each received.
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.clinic_images_recycler_view)).getChildCount());
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.clinic_room_images_recycler_view)).getChildCount());

        Screens.click(detail.findViewById(R.id.book_btn));
        // The book button starts the calendar with the clinic in the "CLINIC" extra.
        Intent book = shadowOf(detail).getNextStartedActivity();
        assertEquals(CalendarClinicActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(Long.valueOf(1), ((Clinic) book.getSerializableExtra("CLINIC")).getId());
    }

    /** C8: the detail's address opens the map, marked and centred on the clinic. */
    @Test
    public void addressOpensTheMap() {
        Activity detail = Screens.follow(card(home(), "2016年开业"));
        Screens.click(detail.findViewById(R.id.clinic_address_text_view));
        Activity map = Screens.follow(detail);
        assertEquals(MapActivity.class, map.getClass());
        assertTrue(Screens.shows(map, "多点云诊所"));
        BaiduMap baidu = ((MapView) map.findViewById(R.id.map_view)).getMap();
        // Exactly one marker is expected, at the clinic's latitude. The map's camera target
        // carries the clinic's longitude, with a tolerance of 1e-9.
        assertEquals(1, baidu.getMarkers().size());
        assertEquals(39.9087, baidu.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(116.4605, baidu.getMapStatus().target.longitude, 1e-9);
    }

    /** C9: a coop clinic's card opens its banner, description and one button per room. */
    @Test
    public void coopClinicDetail() {
        Activity coop = Screens.follow(card(home(), "2012年开业"));
        // A coop card opens a different screen class than a platform card does.
        assertEquals(CoopClinicDetailActivity.class, coop.getClass());
        assertEquals(3, ((Banner<?, ?>) coop.findViewById(R.id.banner)).getRealCount());
        assertTrue(Screens.texts(coop).containsAll(Arrays.asList("悦齿口腔", "机构入驻诊所，提供种植手术室。",
                "预约普通诊室", "预约种植手术室")));
    }

    /** C7/C9 gates: without coordinates the address is not tappable; without rooms there is no book button. */
    @Test
    public void clinicWithoutCoordinatesOrRooms() throws Exception {
        // The clinic is added without coordinates or rooms, and its server-assigned id is read
        // from the returned object.
        long id = TestServer.add("multiPointCloudClinic", "{\"name\":\"无址口腔\",\"clinicType\":2,\"cityId\":440300,"
                + "\"cityName\":\"深圳市\",\"address\":\"深圳市南山区\",\"images\":\"http://static.cdn.example/x.jpg\"}").getLongValue("id");
        MainActivity main = home();
        ClinicDetailActivity.start(main, id);
        Activity detail = Screens.follow(main);
        assertTrue(Screens.shows(detail, "深圳市南山区"));
        // performClick returns false when no click listener is set, which proves the address is
        // not tappable.
        assertFalse(detail.findViewById(R.id.clinic_address_text_view).performClick());

        CoopClinicDetailActivity.start(main, id);
        Activity coop = Screens.follow(main);
        assertTrue(Screens.shows(coop, "无址口腔"));
        // Neither room button may show when the clinic has no rooms.
        assertFalse(coop.findViewById(R.id.book_btn_normal).isShown() || coop.findViewById(R.id.book_btn_plant).isShown());
    }

    /** C7/C9: a clinic that is gone, opened by its id, shows the error. */
    @Test
    public void missingClinicShowsTheError() {
        MainActivity main = home();
        // No clinic exists under this id, so both screens must report it with a toast.
        ClinicDetailActivity.start(main, 987654L);
        Screens.follow(main);
        assertEquals("数据不存在", Screens.toast());
        // Recorded toasts are cleared so the second assertion checks the coop screen's toast, not
        // the first screen's.
        ShadowToast.reset();
        CoopClinicDetailActivity.start(main, 987654L);
        Screens.follow(main);
        assertEquals("数据不存在", Screens.toast());
    }

    /** C10: a signed, approved dentist's room button opens the room's calendar. */
    @Test
    public void signedDentistBooksACoopRoom() {
        Screens.loginAs("13800000001");
        Activity coop = Screens.follow(card(home(), "2012年开业"));
        Screens.clickText(coop.getWindow().getDecorView(), "预约种植手术室");
        // The room button's checks reply asynchronously. peek does not consume the intent, so
        // getNextStartedActivity below still returns it.
        Screens.waitFor("the calendar", () -> shadowOf(coop).peekNextStartedActivity() != null);
        Intent book = shadowOf(coop).getNextStartedActivity();
        assertEquals(CalendarClinicActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(Long.valueOf(4), ((Clinic) book.getSerializableExtra("CLINIC")).getId());
        // The calendar receives both the clinic and the chosen room as extras.
        assertEquals(Integer.valueOf(2), ((CoopClinicRoom) book.getSerializableExtra("COOP_CLINIC_ROOM")).getId());
    }

    /** C10 gates: clinic not open, logged out, not approved, no contract. */
    @Test
    public void coopBookingGates() {
        MainActivity main = home();
        Activity closed = Screens.follow(card(main, "2015年开业"));
        // A clinic not yet open answers with a dialog rather than a screen.
        Screens.clickText(closed.getWindow().getDecorView(), "预约普通诊室");
        assertTrue(dialogShows("该诊所即将开放预约，敬请期待"));

        Activity coop = Screens.follow(card(main, "2012年开业"));
        Screens.clickText(coop.getWindow().getDecorView(), "预约普通诊室");
        // A guest is sent to login.
        assertEquals(LoginActivity.class.getName(), shadowOf(coop).getNextStartedActivity().getComponent().getClassName());

        Screens.loginAs("13800000002");
        Screens.clickText(coop.getWindow().getDecorView(), "预约普通诊室");
        assertTrue(dialogShows("您的账号尚未通过审核，\n请联系客服010-55501234"));
        // The dialog's call button starts a dial intent for the number it shows.
        Screens.clickText(Screens.dialog().getWindow().getDecorView(), "拨打");
        Intent dial = Screens.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01055501234", dial.getDataString());

        // Logging out first makes the next login replace the previous account.
        AccountHelper.getInstance().loadOut();
        Screens.loginAs("13800000003");
        Screens.clickText(coop.getWindow().getDecorView(), "预约普通诊室");
        // The contract check replies asynchronously, so the dialog is waited for.
        Screens.waitFor("the contract dialog", () -> dialogShows("需要进行签约才可进行预约"));
        Screens.clickText(Screens.dialog().getWindow().getDecorView(), "上传资料");
        Intent papers = shadowOf(coop).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), papers.getComponent().getClassName());
        // The upload button opens the web view on DENTIST_MERCHANT_URL formatted with 3, and
        // titles it after the button.
        assertEquals(String.format(Constant.DENTIST_MERCHANT_URL, 3), papers.getStringExtra("URL"));
        assertEquals("上传资料", papers.getStringExtra("TITLE"));
    }

    private static MainActivity home() {
        MainActivity main = Screens.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The list fills from a server reply, so callers get the activity only once at least one
        // card is laid out.
        Screens.waitFor("the clinic list", () -> list(main).getChildCount() > 0);
        return main;
    }

    private static RecyclerView list(Activity main) {
        return main.findViewById(R.id.recycler_view);
    }

    /** Each shown card as its name and first info tag, e.g. "悦齿口腔 2012年开业". */
    private static List<String> cards(Activity main) {
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < list(main).getChildCount(); i++) {
            List<String> texts = Screens.texts(list(main).getChildAt(i));
            // Index 0 is the type label, so 1 and 2 are the name and the first info tag.
            cards.add(texts.get(1) + " " + texts.get(2));
        }
        return cards;
    }

    /** Taps the card showing the text and answers the screen it started. */
    private static Intent card(MainActivity main, String text) {
        Screens.clickText(list(main), text);
        // The intent is taken from the recorded queue, so each call consumes the card's start.
        return shadowOf(main).getNextStartedActivity();
    }

    private static String title(Activity main, int header) {
        // The header's first text is its current title, which filters replace.
        return Screens.texts(main.findViewById(header)).get(0);
    }

    /** Waits for the io answer that fills the column of the area/shop dropdown. */
    private static void shopColumn(Activity main, int column, String... rows) {
        View list = main.findViewById(R.id.shop_filter_list).findViewById(column);
        // Whole-list equality means the wait ends only when the column holds exactly these rows in
        // this order.
        Screens.waitFor(Arrays.toString(rows), () -> Screens.texts(list).equals(Arrays.asList(rows)));
    }

    private static boolean dialogShows(String message) {
        Dialog dialog = Screens.dialog();
        // The isShowing check keeps a dismissed dialog that is still current from counting as
        // shown.
        return dialog != null && dialog.isShowing() && Screens.texts(dialog.getWindow().getDecorView()).contains(message);
    }

}
