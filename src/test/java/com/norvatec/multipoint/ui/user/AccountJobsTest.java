/*
 * Walks the login, registration, profile, logout and account deletion flows through the screens a
 * user reaches from the user centre tab, against the stub server. Main screens come from
 * MainActivityTest's launch and launcher helpers. fromUserCentre() opens the tab, optionally taps
 * an entry on it, and returns the screen that was started. enter() fetches a real SMS code through
 * AccountRepository before filling the form, so each call spends one of that phone's daily codes.
 * The two deletion tests create their own dentist rows through TestServer, and the account
 * singleton is cleared after every test.
 */
package com.norvatec.multipoint.ui.user;

import static com.norvatec.multipoint.ui.MainActivityTest.calendarTab;
import static com.norvatec.multipoint.ui.MainActivityTest.launch;
import static com.norvatec.multipoint.ui.MainActivityTest.launcher;
import static com.norvatec.multipoint.ui.MainActivityTest.shown;
import static com.norvatec.multipoint.ui.MainActivityTest.shownFragment;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.Screens;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.common.SchemeData;
import com.norvatec.multipoint.common.config.AppConfig;
import com.norvatec.multipoint.data.AccountRepository;
import com.norvatec.multipoint.data.DentistRepository;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.sal.uc.captcha.CaptchaStyle;
import com.norvatec.multipoint.ui.MainActivity;
import com.norvatec.multipoint.ui.calendar.patient.CalendarPatientBookFragment;
import com.norvatec.multipoint.ui.clinics.CloudClinicsFragment;
import com.norvatec.multipoint.ui.info.mod.InfoModActivity;
import com.norvatec.multipoint.ui.user.account.DelAccountActivity;
import com.norvatec.multipoint.ui.user.register.RegisterActivity;
import com.norvatec.multipoint.widget.TipDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import stubserver.TestServer;

/** Account jobs A1–A8 from the screens that reach them. Each seed phone gets at most three SMS codes a day. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @BeforeClass
    public static void server() {
        // Set up once for the class; all the logins, codes and profile saves below reach it
        // through the screens and repositories.
        Screens.server();
    }

    @After
    public void logOut() {
        // Logging out after each test lets the next one start logged out, where
        // fromUserCentre(main, 0) depends on the tab itself starting the login screen.
        AccountHelper.getInstance().loadOut();
    }

    @Test
    public void captchaCountdownCarriesOverToRegistration() {
        Activity login = openLogin();
        TextView button = login.findViewById(R.id.captcha_msg_btn);
        // A seven-digit number leaves the captcha button disabled, and a click anyway only gives
        // the wrong-number toast.
        type(login, R.id.tel_edit_text, "1390000");
        assertFalse(button.isEnabled());
        Screens.click(button);
        assertEquals("请输入正确的手机号", Screens.toast());

        type(login, R.id.tel_edit_text, "13912340101");
        Screens.click(button);
        // A valid number sends a code and starts the countdown, which disables the button.
        Screens.waitFor("the countdown", () -> button.getText().toString().endsWith("秒后重新发送"));
        assertFalse(button.isEnabled());
        Screens.click(login.findViewById(R.id.register_btn));
        Activity register = Screens.follow(login);
        TextView again = register.findViewById(R.id.captcha_msg_btn);
        // One second later the registration screen's button is also counting down, so the
        // countdown carries over from the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(again.getText().toString().endsWith("秒后重新发送"));

        // Once each countdown ends the button works again; a fourth SMS on the same day is refused.
        type(register, R.id.tel_edit_text, "13912340101");
        // The first code was already sent from the login screen. Each pass waits 61 seconds of
        // looper time so the running countdown ends, then sends another: codes two and three go
        // through and the fourth hits the limit.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            assertTrue(again.isEnabled());
            Screens.click(again);
        }
        Screens.waitFor("the daily limit", () -> "短信验证码一天不允许超过3次\n请使用语音验证码".equals(Screens.toast()));
    }

    @Test
    public void loginFromTheUserCentreTabShowsTheCalendar() {
        MainActivity main = launch(true);
        Activity login = fromUserCentre(main, 0);
        // enter() ticks the agreement box, so it is unticked here to make the login refuse with a
        // toast.
        enter(login, "13800000001");
        ((CheckBox) login.findViewById(R.id.login_agree_checkbox)).setChecked(false);
        Screens.click(login.findViewById(R.id.login_btn));
        assertEquals("请阅读并同意用户协议和隐私政策", Screens.toast());

        ((CheckBox) login.findViewById(R.id.login_agree_checkbox)).setChecked(true);
        Screens.click(login.findViewById(R.id.login_btn));
        Screens.waitFor("the login", login::isFinishing);
        assertEquals("张明", AccountHelper.getInstance().getAccount().getName());
        // A successful login also stores the phone as the last username.
        assertEquals("13800000001", AppConfig.getStringExtra(AppConfig.AppKey.lastUsername));
        assertTrue(calendarTab(main).isVisible());
    }

    @Test
    public void anUnknownPhoneIsOfferedRegistrationAndRegisters() {
        Activity login = openLogin();
        enter(login, "13912340201");
        Screens.click(login.findViewById(R.id.login_btn));
        // The TipDialog is found by its message text, and shown() returns null until that dialog
        // appears.
        Screens.waitFor("the offer", () -> shown(TipDialog.class, "您尚未注册，是否注册？") != null);
        Screens.click(shown(TipDialog.class, "您尚未注册").findViewById(R.id.dialog_confirm_tv));

        Activity register = Screens.follow(login);
        assertEquals(RegisterActivity.class, register.getClass());
        View button = register.findViewById(R.id.login_btn);
        // The register button stays disabled until a name is typed. The phone is never typed again
        // on this screen, so the stored telephone checked below shows it carried over from the
        // login form.
        assertFalse(button.isEnabled());
        type(register, R.id.name_edit_text, "孙医生");
        assertTrue(button.isEnabled());
        ((CheckBox) register.findViewById(R.id.login_agree_checkbox)).setChecked(true);
        Screens.click(button);
        // Registering finishes both the registration and the login screens.
        Screens.waitFor("the registration", () -> register.isFinishing() && login.isFinishing());

        // The stored dentist is looked up by the logged-in operator's id and must match the typed
        // name and phone and the account the app holds.
        Dentist stored = new AccountRepository().queryByUid(AccountHelper.getInstance().getOperator().getOptId()).blockingFirst();
        assertEquals("孙医生 13912340201", stored.getName() + " " + stored.getTelephone());
        assertEquals(stored.getId(), AccountHelper.getInstance().getAccount().getId());
    }

    @Test
    public void aRegisteredPhoneLogsInDirectlyFromRegistration() {
        MainActivity main = launch(true);
        Activity login = fromUserCentre(main, 0);
        Screens.click(login.findViewById(R.id.register_btn));
        Activity register = Screens.follow(login);
        type(register, R.id.name_edit_text, "王强");
        enter(register, "13800000003");
        Screens.click(register.findViewById(R.id.login_btn));
        // A phone that is already registered makes registration offer a direct login; accepting it
        // closes both screens and logs in with role 2.
        Screens.waitFor("the offer", () -> shown(TipDialog.class, "账号已经注册，是否直接登录？") != null);
        Screens.click(shown(TipDialog.class, "账号已经注册").findViewById(R.id.dialog_confirm_tv));

        assertTrue(register.isFinishing() && login.isFinishing());
        assertEquals(2, AccountHelper.getInstance().getRole());
        assertTrue(calendarTab(main).isVisible());
    }

    @Test
    public void profileShowsTheAccountAndHidesAnEmptyContract() {
        Screens.loginAs("13800000001");
        Activity info = fromUserCentre(launch(true), R.id.info_text_view);
        // The first account shows its profile and bank details and a visible contract section; the
        // second account's contract section is GONE.
        for (String shown : new String[]{"张明", "主治医师", "北京口腔医院", "开户银行: 工商银行", "银行卡号: 622202000000000001"}) {
            assertTrue(shown, Screens.shows(info, shown));
        }
        assertEquals(View.VISIBLE, info.findViewById(R.id.contract_layout).getVisibility());

        Screens.loginAs("13800000002");
        info = fromUserCentre(launch(true), R.id.info_text_view);
        assertEquals(View.GONE, info.findViewById(R.id.contract_layout).getVisibility());
    }

    @Test
    public void profileEditUploadsThePickedAvatarAndSaves() throws Exception {
        Screens.loginAs("13800000002");
        // The storage permissions are granted before the avatar tap, which is expected to start
        // ACTION_PICK.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity info = fromUserCentre(launch(true), R.id.info_text_view);
        // The toolbar's menu view is found by its tag menu; the first tap opens the edit screen
        // and the same tap on the edit screen saves it.
        Screens.click(info.findViewById(R.id.toolbar).findViewWithTag("menu"));
        Activity mod = Screens.follow(info);
        assertEquals(InfoModActivity.class, mod.getClass());

        type(mod, R.id.name_text_view, "李华华");
        Screens.click(mod.findViewById(R.id.avatar_image_view));
        IntentForResult pick = shadowOf(mod).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked image is a file written to the cache dir and returned as a file URI with
        // RESULT_OK.
        File image = new File(mod.getCacheDir(), "picked.jpg");
        byte[] content = "avatar of dentist 2".getBytes(StandardCharsets.UTF_8);
        Files.write(image.toPath(), content);
        shadowOf(mod).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        Screens.click(mod.findViewById(R.id.toolbar).findViewWithTag("menu"));
        Screens.waitFor("the save", mod::isFinishing);
        Dentist saved = new DentistRepository().queryById(2).blockingFirst();
        assertEquals("李华华", saved.getName());
        // The avatar URL must lie under the server's files/ path, equal the avatar of the account
        // in memory, and serve the same bytes that were picked.
        assertTrue(saved.getAvatar(), saved.getAvatar().startsWith(System.getProperty("multipoint.server") + "files/"));
        assertEquals(saved.getAvatar(), AccountHelper.getInstance().getAccount().getAvatar());
        assertArrayEquals(content, TestServer.get(saved.getAvatar()));
    }

    @Test
    public void logoutReturnsToTheClinicsWithoutCalendar() {
        Screens.loginAs("13800000001");
        // launcher() keeps the ActivityController so that the intent started on logout can be
        // delivered to the same main screen with newIntent.
        ActivityController<MainActivity> controller = launcher(true);
        MainActivity main = controller.get();
        Screens.click(main.findViewById(R.id.navigation_calendar));
        Activity account = fromUserCentre(main, R.id.account_btn);
        Screens.click(account.findViewById(R.id.exit_btn));
        // Cancel leaves the account logged in; only confirm logs out.
        Screens.click(shown(TipDialog.class, "确定退出账号？").findViewById(R.id.dialog_cancel_tv));
        assertTrue(AccountHelper.getInstance().hasLogin());

        Screens.click(account.findViewById(R.id.exit_btn));
        Screens.click(shown(TipDialog.class, "确定退出账号？").findViewById(R.id.dialog_confirm_tv));
        assertFalse(AccountHelper.getInstance().hasLogin());
        Intent next = Screens.nextStarted();
        // The intent started on logout carries SCHEME_DATA whose main tab is clinics.
        assertEquals("clinics", ((SchemeData) next.getSerializableExtra("SCHEME_DATA")).getMainTab());
        controller.newIntent(next);
        Screens.settle();
        assertFalse(calendarTab(main).isVisible());
        assertEquals(CloudClinicsFragment.class, shownFragment(main));
        // After the switch, no patient booking calendar fragment may remain in the fragment
        // manager.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof CalendarPatientBookFragment);
        }
    }

    @Test
    public void deletingTheAccountRemovesTheDentistAndLogsOut() throws Exception {
        String phone = "13912340301";
        // A new dentist row with its own userId and phone is created, so the deletion does not
        // touch the seed accounts.
        int id = TestServer.add("multiPointDentist", "{\"userId\":9301,\"telephone\":\"" + phone + "\",\"name\":\"赵医生\",\"role\":1}").getIntValue("id");
        Screens.loginAs(phone);
        ActivityController<MainActivity> controller = launcher(true);
        MainActivity main = controller.get();
        openDelete(main);
        Screens.click(shown(TipDialog.class, "确定注销账号？").findViewById(R.id.dialog_confirm_tv));
        Screens.waitFor("the logout", () -> !AccountHelper.getInstance().hasLogin());
        // Confirming removes the dentist row on the server as well as logging out.
        assertTrue(new DentistRepository().queryByIds(Collections.singleton(id)).blockingFirst().isEmpty());

        Intent next = Screens.nextStarted();
        assertEquals("clinics", ((SchemeData) next.getSerializableExtra("SCHEME_DATA")).getMainTab());
        controller.newIntent(next);
        Screens.settle();
        assertEquals(CloudClinicsFragment.class, shownFragment(main));
        assertFalse(calendarTab(main).isVisible());

        // Logging in again with the deleted phone is treated as an unknown phone and offered
        // registration.
        Activity login = fromUserCentre(main, 0);
        enter(login, phone);
        Screens.click(login.findViewById(R.id.login_btn));
        Screens.waitFor("the offer", () -> shown(TipDialog.class, "您尚未注册，是否注册？") != null);
    }

    @Test
    public void cancellingOrAFailedDeletionKeepsTheAccount() throws Exception {
        int id = TestServer.add("multiPointDentist", "{\"userId\":9302,\"telephone\":\"13912340302\",\"name\":\"钱医生\",\"role\":1}").getIntValue("id");
        Screens.loginAs("13912340302");
        MainActivity main = launch(true);
        Activity delete = openDelete(main);
        Screens.click(shown(TipDialog.class, "确定注销账号？").findViewById(R.id.dialog_cancel_tv));
        // Cancel closes the delete screen and leaves both the login and the server row in place.
        assertTrue(delete.isFinishing());
        assertTrue(AccountHelper.getInstance().hasLogin());
        assertEquals(1, new DentistRepository().queryByIds(Collections.singleton(id)).blockingFirst().size());

        // The row is gone before 确定: the server's refusal shows and the app stays logged in.
        TestServer.post("thor/multiPointDentist/del", "{\"requests\":[{\"id\":" + id + "}]}");
        delete = openDelete(main);
        Screens.click(shown(TipDialog.class, "确定注销账号？").findViewById(R.id.dialog_confirm_tv));
        Screens.waitFor("the error", () -> "删除失败!".equals(Screens.toast()));
        // On failure the delete screen still closes, but no new screen is started and the login
        // stays.
        assertTrue(delete.isFinishing());
        assertTrue(AccountHelper.getInstance().hasLogin());
        assertNull(Screens.nextStarted());
    }

    /** Opens 注销账号 from the user centre's 我的账户. */
    private static Activity openDelete(MainActivity main) {
        Activity account = fromUserCentre(main, R.id.account_btn);
        // The delete screen shows its confirmation TipDialog as it opens, which is why callers
        // look for it right after this returns.
        Screens.click(account.findViewById(R.id.del_text_view));
        Activity delete = Screens.follow(account);
        assertEquals(DelAccountActivity.class, delete.getClass());
        return delete;
    }

    private static Activity openLogin() {
        // With entry 0 only the tab is tapped, and for a logged-out user that starts the login
        // screen.
        return fromUserCentre(launch(true), 0);
    }

    /** Opens the user centre tab, then the entry with that id (0: none), and the screen it starts. */
    private static Activity fromUserCentre(MainActivity main, int entry) {
        Screens.click(main.findViewById(R.id.navigation_user_center));
        // entry 0 skips the second tap, for the case where tapping the tab alone starts a screen.
        if (entry != 0) {
            Screens.click(main.findViewById(entry));
        }
        return Screens.follow(main);
    }

    /** Asks the server for an SMS code, as the captcha button does (A1), and fills the form with it. */
    private static void enter(Activity screen, String phone) {
        // Fetching the code first lets Screens.captchaFor return the code the server issued for
        // this phone, and the call counts toward the phone's daily SMS limit.
        new AccountRepository().getCaptcha(phone, CaptchaStyle.sms).blockingFirst();
        type(screen, R.id.tel_edit_text, phone);
        type(screen, R.id.captcha_edit_text, Screens.captchaFor(phone));
        ((CheckBox) screen.findViewById(R.id.login_agree_checkbox)).setChecked(true);
    }

    /**
     * The text is set directly, with no key events, which is enough for text watchers such as the
     * one that enables the register button.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }
}
