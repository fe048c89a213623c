/*
 * Exercises the user centre tab and the screens reached from it, and also the update check, the
 * in-app web page and the clinic image preview, under Robolectric against the stub server. main()
 * opens the main screen past its first-launch prompts, and ucenter() moves to the user centre tab
 * and waits for the greeting. row, clinicIds and clinicPosition read a RecyclerView's adapter
 * data, and updateDialog and askedAgain call UpdateHelper.checkUpdate and compare the dialogs that
 * result. Tests that change server data either undo the change, as u1 does with its extra order,
 * or sort after the tests that read the same data. The account singleton is cleared after every
 * test.
 */
package com.norvatec.multipoint.ui.ucenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvatec.multipoint.App;
import com.norvatec.multipoint.R;
import com.norvatec.multipoint.Screens;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.common.config.AppConfig;
import com.norvatec.multipoint.data.PatientOrderRepository;
import com.norvatec.multipoint.data.RentOrderRepository;
import com.norvatec.multipoint.data.WorkClinicRepository;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.data.bean.PatientOrder;
import com.norvatec.multipoint.data.bean.RentOrder;
import com.norvatec.multipoint.data.bean.WorkClinic;
import com.norvatec.multipoint.ui.MainActivity;
import com.norvatec.multipoint.ui.base.RecycleViewAdapter;
import com.norvatec.multipoint.ui.calendar.dentist.CalendarDentistActivity;
import com.norvatec.multipoint.ui.clinic.ClinicDetailActivity;
import com.norvatec.multipoint.ui.webview.CommonWebViewActivity;
import com.norvatec.multipoint.widget.update.UpdateAPKDialog;
import com.norvatec.multipoint.widget.update.UpdateHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import stubserver.TestServer;

/**
 * Jobs U1–U8: the user centre (counts, share, work clinics), the pay code, the update check, the
 * web page and the image preview. Named in order: the update postponement (U6) lasts for the JVM,
 * and the work clinic list (U3) is read before U4 changes it.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UserCenterJobsTest {

    @BeforeClass
    public static void server() {
        // Shared by every test of the class and set up before the first one runs.
        Screens.server();
    }

    @After
    public void logOut() {
        // Clearing the account means the update, web page and preview tests, which never log in,
        // start logged out.
        AccountHelper.getInstance().loadOut();
    }

    /** The main screen as a later launch on the same day opens it (no consent, no permission tip). */
    private static MainActivity main() {
        AppConfig.saveBooleanExtra(AppConfig.AppKey.agreeFirstPolicy, true);
        AppConfig.saveLongExtra(AppConfig.AppKey.lastPermissionTime, System.currentTimeMillis());
        return Screens.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private static MainActivity ucenter() {
        MainActivity main = main();
        Screens.click(main.findViewById(R.id.navigation_user_center));
        // The greeting ends in 医生，, so its appearance marks the tab as filled in before any count
        // is read.
        Screens.waitFor("the counts", () -> Screens.shows(main, "医生，"));
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> counts(Activity main) {
        List<String> counts = new ArrayList<>();
        // The counters are read in a fixed order (rent orders, coop orders, incoming), and tests
        // compare the list's toString, e.g. [5, 4, 9].
        for (int id : new int[]{R.id.order_count_text_view, R.id.coop_order_count_text_view, R.id.incoming_count_text_view}) {
            counts.add(text(main, id));
        }
        return counts;
    }

    private static View row(Activity activity, int position) {
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        // The first wait needs the adapter to hold the position; the second needs a view holder
        // laid out after the scroll, because findViewHolderForAdapterPosition can still return
        // null right after scrollToPosition.
        Screens.waitFor("rows", () -> rows.getAdapter().getItemCount() > position);
        rows.scrollToPosition(position);
        Screens.waitFor("row " + position, () -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TreeSet<Long> clinicIds(Activity activity) {
        // A TreeSet ignores the adapter's order and prints its ids sorted, so [1, 2] matches
        // whatever order the rows arrive in.
        TreeSet<Long> ids = new TreeSet<>();
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        for (Object clinic : ((RecycleViewAdapter<?>) rows.getAdapter()).getData()) {
            ids.add(((Clinic) clinic).getId());
        }
        return ids;
    }

    /**
     * Rows are found by clinic id rather than by position, so the test does not depend on the
     * select screen's order; an id the adapter lacks fails the test with an AssertionError.
     */
    private static int clinicPosition(Activity activity, long id) {
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        Screens.waitFor("the clinics", () -> rows.getAdapter().getItemCount() > 0);
        List<?> data = ((RecycleViewAdapter<?>) rows.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (((Clinic) data.get(i)).getId() == id) {
                return i;
            }
        }
        throw new AssertionError("no clinic " + id);
    }

    private static void menu(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // The menu item is matched by its visible text inside the toolbar, and found.get(0) throws
        // if no item has that text.
        activity.findViewById(R.id.toolbar).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        Screens.click(found.get(0));
    }

    private static Dialog updateDialog(Activity activity) {
        UpdateHelper.checkUpdate(activity);
        // Only a showing UpdateAPKDialog ends the wait, so a dialog left over from an earlier step
        // does not count.
        Screens.waitFor("the update dialog", () -> Screens.dialog() instanceof UpdateAPKDialog && Screens.dialog().isShowing());
        return Screens.dialog();
    }

    /** Checks again and answers whether a new update dialog came up. */
    private static boolean askedAgain(Activity activity) {
        // Dialogs are compared by reference: a check that shows a dialog changes what
        // Screens.dialog() returns, so the same reference after the two settles means nothing new
        // came up.
        Dialog before = Screens.dialog();
        UpdateHelper.checkUpdate(activity);
        Screens.settle();
        Screens.settle();
        return Screens.dialog() != before;
    }

    @Test
    public void u1ShowsTheGreetingAndMyCounts() {
        Screens.loginAs("13800000001");
        MainActivity main = ucenter();

        assertTrue(text(main, R.id.dentist_name_text_view).startsWith("张明医生，"));
        // This account's seed counts are five rent orders, four coop orders and nine incoming.
        assertEquals("[5, 4, 9]", counts(main).toString());

        // Coming back to the tab counts again.
        RentOrder order = new RentOrder();
        order.setDentistId(1);
        order.setScheduleIds("6");
        // One order is booked so that leaving the tab and entering it again raises the rent count
        // from 5 to 6; it is deleted afterwards so later tests still see the seed counts.
        order = new RentOrderRepository().book(order).blockingFirst();
        Screens.click(main.findViewById(R.id.navigation_home));
        Screens.click(main.findViewById(R.id.navigation_user_center));
        Screens.waitFor("the new count", () -> "6".equals(text(main, R.id.order_count_text_view)));
        new RentOrderRepository().del(order.getId()).blockingFirst();
        Screens.click(main.findViewById(R.id.navigation_home));
        // After the delete, re-entering the tab is expected to fail, and Screens.failing returns
        // the server's 503 text for it.
        assertEquals("服务器错误(503)", Screens.failing(() -> Screens.click(main.findViewById(R.id.navigation_user_center))));
    }

    @Test
    public void u1CountsFollowTheRole() {
        Screens.loginAs("13800000003");
        // The counts follow the account's role: the second account has no coop orders, and loadOut
        // clears it before the third logs in.
        assertEquals("[3, 0, 3]", counts(ucenter()).toString());
        AccountHelper.getInstance().loadOut();
        Screens.loginAs("13800000007");
        assertEquals("[5, 0, 8]", counts(ucenter()).toString());
    }

    @Test
    public void u2SharesTheAppLink() {
        Screens.loginAs("13800000001");
        MainActivity main = ucenter();
        Screens.click(main.findViewById(R.id.share_btn));
        // The share board is a PopupWindow, read as the application's latest popup.
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(board.isShowing());
        assertEquals("分享\"多点云\"", ((TextView) board.getContentView().findViewById(R.id.title)).getText().toString());

        // WeChat is not installed here: the request is sent and the board closes.
        Screens.click(board.getContentView().findViewById(R.id.wechat));
        assertFalse(board.isShowing());

        // The first tap closed the board, so share is tapped again for a new board before its link
        // item copies the share URL and shows 复制成功.
        Screens.click(main.findViewById(R.id.share_btn));
        board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.click(board.getContentView().findViewById(R.id.link));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://share.example/app", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", Screens.toast());
    }

    @Test
    public void u3ListsMyWorkClinics() {
        Screens.loginAs("13800000001");
        MainActivity main = ucenter();
        Screens.click(main.findViewById(R.id.dentist_schedule_btn));
        Activity clinics = Screens.follow(main);
        // row(clinics, 1) is called only to wait until both clinic rows are present before their
        // ids are read.
        row(clinics, 1);

        assertEquals("[1, 2]", clinicIds(clinics).toString());
        assertEquals(View.GONE, clinics.findViewById(R.id.to_add_btn).getVisibility());
        Screens.click(row(clinics, 0));
        // Tapping a clinic opens the dentist calendar. The add button stays hidden on this list,
        // and u4 adds clinics through the toolbar's 添加 item instead.
        assertEquals(CalendarDentistActivity.class.getName(),
                shadowOf(clinics).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void u3AnAccountWithManyDentistsPicksOneFirst() {
        Screens.loginAs("13800000003");
        MainActivity main = ucenter();
        Screens.click(main.findViewById(R.id.dentist_schedule_btn));
        // This account covers several dentists, so the schedule button first shows a dentist
        // picker popup; row 1 picks a dentist whose clinics are 1 and 3.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView dentists = popup.getContentView().findViewById(R.id.clinic_recycler_view);
        Screens.waitFor("the dentists", () -> dentists.findViewHolderForAdapterPosition(1) != null);
        Screens.click(dentists.findViewHolderForAdapterPosition(1).itemView);

        Activity clinics = Screens.follow(main);
        row(clinics, 1);
        assertEquals("[1, 3]", clinicIds(clinics).toString());
    }

    @Test
    public void u4SelectsWorkClinicsKeepingAtLeastOne() {
        Screens.loginAs("13800000001");
        MainActivity main = ucenter();
        Screens.click(main.findViewById(R.id.dentist_schedule_btn));
        Activity clinics = Screens.follow(main);
        row(clinics, 1);
        menu(clinics, "添加");
        Activity select = Screens.follow(clinics);

        // The selection starts as {1, 2}. Tapping 3 gives {1, 2, 3}, tapping 2 gives {1, 3} and
        // tapping 1 gives {3}; the last tap on 3 would leave nothing, so it is refused with the
        // toast and {3} is saved.
        for (long id : new long[]{3, 2, 1, 3}) {
            Screens.click(row(select, clinicPosition(select, id)));
        }
        assertEquals("至少保留一个诊所", Screens.toast());
        menu(select, "保存");

        // Saving finishes the select screen; the server's mappings for dentist 1 and the reloaded
        // list must then both hold only clinic 3.
        Screens.waitFor("the screen to close", select::isFinishing);
        TreeSet<Long> saved = new TreeSet<>();
        for (WorkClinic mapping : new WorkClinicRepository().queryDentist(1).blockingFirst()) {
            saved.add(mapping.getClinic().getId());
        }
        assertEquals("[3]", saved.toString());
        // The clinic list reloads after the select screen closes, and the wait ends once it equals
        // the saved set.
        Screens.waitFor("the list to reload", () -> clinicIds(clinics).equals(saved));
    }

    @Test
    public void u5MakesAPayCodeForTheAmount() {
        Screens.loginAs("13800000001");
        MainActivity main = ucenter();
        Screens.click(main.findViewById(R.id.coop_order_btn));
        Activity list = Screens.follow(main);
        // Row 2 of the coop list opens the coop order with id 2, whose patient orders are checked
        // at the end.
        Screens.click(row(list, 2));
        Activity detail = Screens.follow(list);
        EditText price = detail.findViewById(R.id.price_edit_text);

        price.setText("abc");
        Screens.click(detail.findViewById(R.id.get_pay_code_btn));
        assertEquals("请填写正确的金额", Screens.toast());

        // 12.345 is rounded to two places, so the pay code screen shows ¥ 12.35 and the stored
        // patient order has total 12.35 with status 0.
        price.setText("12.345");
        Screens.click(detail.findViewById(R.id.get_pay_code_btn));
        // A one-element array lets the lambda keep the intent. getNextStartedActivity takes the
        // intent off the queue, so it must be stored on the first call that returns non-null and
        // reused after the wait.
        Intent[] next = new Intent[1];
        Screens.waitFor("the pay code", () -> (next[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertTrue(next[0].getStringExtra("URL").endsWith(".png"));
        Activity payCode = Screens.follow(next[0]);
        assertTrue(Screens.shows(payCode, "¥ 12.35"));

        boolean made = false;
        for (PatientOrder order : new PatientOrderRepository().queryByCoopOrderId(2).blockingFirst()) {
            // The coop order can hold other patient orders, so any single one that matches both
            // amount and status is enough.
            made |= order.getTotalPrice().doubleValue() == 12.35 && order.getOrderStatus() == 0;
        }
        assertTrue(made);
    }

    @Test
    public void u6aUpdateAsksForTheInstallPermissionThenDownloads() throws Exception {
        // No login is needed here, because the update check runs on the launched main screen and
        // offers the seed update V1.1.0.
        MainActivity main = main();
        Dialog update = updateDialog(main);
        assertTrue(Screens.texts(update.getWindow().getDecorView()).contains("V1.1.0"));

        // Without the install permission the update button leads to a tip, and confirming the tip
        // opens the APK's server URL with ACTION_VIEW instead of downloading it.
        Screens.click(update.findViewById(R.id.dialog_update_apk_update_text));
        Dialog tip = Screens.dialog();
        assertTrue(Screens.texts(tip.getWindow().getDecorView()).toString().contains("无安装权限"));
        Screens.click(tip.findViewById(R.id.dialog_confirm_tv));
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The expected URL is the multipoint.server system property followed by the seed file's
        // path.
        String apk = System.getProperty("multipoint.server") + "files/seed/multipoint-1.1.0.apk";
        assertEquals(apk, browser.getDataString());

        // With the permission the seed update is downloaded, passes its MD5 check and goes to the installer.
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        Screens.click(updateDialog(main).findViewById(R.id.dialog_update_apk_update_text));
        Intent[] install = new Intent[1];
        Screens.waitFor("the install", () -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file in the app's APK folder must match the server's file byte for byte.
        assertArrayEquals(TestServer.get(apk), Files.readAllBytes(new File(App.getAPKFolder(), "multipoint-1.1.0.apk").toPath()));
    }

    @Test
    public void u6bUpdateCanBeIgnoredOrPostponed() {
        MainActivity main = main();
        Dialog update = updateDialog(main);
        // Ignoring this version stores 2 under skipUpdate, and a new check then shows no dialog.
        Screens.click(update.findViewById(R.id.dialog_update_apk_ignore_this_version_text));
        assertEquals(Integer.valueOf(2), AppConfig.getIntExtra(AppConfig.AppKey.skipUpdate));
        assertFalse(askedAgain(main));

        // skipUpdate is set back to 1 so the next check offers the update again; the temporary
        // ignore must then suppress the check that follows.
        AppConfig.saveIntExtra(AppConfig.AppKey.skipUpdate, 1);
        Screens.click(updateDialog(main).findViewById(R.id.dialog_update_apk_temporarily_ignore_text));
        assertFalse(askedAgain(main));
    }

    @Test
    public void u7OpensTheWebPage() {
        // The page is started from a fresh main screen, and Screens.nextStarted supplies the
        // intent that opens it.
        CommonWebViewActivity.start(main(), "http://app.example/multiPointPrivacy.html", "隐私政策");
        Activity page = Screens.follow(Screens.nextStarted());

        WebView web = page.findViewById(R.id.webview);
        assertEquals("http://app.example/multiPointPrivacy.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled() && web.getSettings().getDomStorageEnabled());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertTrue(Screens.shows(page, "隐私政策"));

        // A file field of the page asks for a picture; the picked one goes back to the page.
        Uri[][] sent = new Uri[1][];
        // The file chooser gets a callback that stores the URIs it receives. The page is expected
        // to start a chooser for result, and the picture returned to it comes back through that
        // callback as sent[0][0].
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> sent[0] = uris, null);
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/1");
        // receiveResult is matched to the chooser intent and delivers the picture as RESULT_OK
        // data.
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(picture, sent[0][0]);
    }

    @Test
    public void u8PreviewsClinicImagesFromTheTappedOne() {
        MainActivity main = main();
        ClinicDetailActivity.start(main, 1L);
        ClinicDetailActivity detail = (ClinicDetailActivity) Screens.follow(main);
        RecyclerView images = detail.findViewById(R.id.clinic_images_recycler_view);
        Screens.waitFor("the images", () -> images.findViewHolderForAdapterPosition(1) != null);
        // Tapping image 1 of clinic 1 opens the dialog fragment tagged ImagePreviewDialog, holding
        // all three images with position 1 current.
        Screens.click(images.findViewHolderForAdapterPosition(1).itemView);

        DialogFragment preview = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("ImagePreviewDialog");
        ViewPager pager = preview.getDialog().findViewById(R.id.photo_preview_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // Tapping the image inside the pager closes the preview and removes its fragment from the
        // manager.
        Screens.click(pager.findViewById(R.id.image_view));
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("ImagePreviewDialog"));
    }
}
