package com.norvatec.multipoint;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.data.AccountRepository;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.data.bean.Operator;
import com.norvatec.multipoint.sal.uc.Role;
import com.norvatec.multipoint.sal.uc.captcha.CaptchaStyle;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.TestServer;

/**
 * Test support for the job tests: the replacement server, the looper, what a screen shows, and
 * a login through the app's own sign-in chain.
 */
public final class Screens {

    private static final ByteArrayOutputStream CONSOLE = new ByteArrayOutputStream();
    /** Errors that reached no subscriber: on a phone each one ends the app. */
    private static final List<Throwable> CRASHES = new ArrayList<>();

    static {
        PrintStream original = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public synchronized void write(int b) {
                original.write(b);
                CONSOLE.write(b);
            }

            @Override
            public synchronized void write(byte[] b, int off, int len) {
                original.write(b, off, len);
                CONSOLE.write(b, off, len);
            }
        }, true));
        // The app's io work runs where it is subscribed, so a test's wait ends when its results
        // are posted, not after a guessed time.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setErrorHandler(error -> {
            error.printStackTrace();
            CRASHES.add(error);
        });
        TestServer.ensure();
    }

    private Screens() {
    }

    /** Starts the server (once per test JVM) before anything reads Constant. */
    public static void server() {
    }

    /** The first error that reached no subscriber while the action ran (the app's crash), or null. */
    public static Throwable crash(Runnable action) {
        CRASHES.clear();
        action.run();
        return CRASHES.isEmpty() ? null : CRASHES.get(0);
    }

    /** The toast shown while the action ran with the server down. */
    public static String failing(Runnable action) {
        ShadowToast.reset();
        TestServer.down(action);
        return toast();
    }

    /** Runs what the io threads have posted to the main looper, until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets pending io work finish and its results reach the screen. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Opens the activity that the given one started last, as Android would. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity was started", next != null);
        return follow(next);
    }

    public static Activity follow(Intent next) {
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return open(type, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The application's last started activity intent (for starts from a non-activity context). */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void click(View view) {
        assertTrue("not clickable: " + view, view.performClick());
        settle();
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static boolean shows(Activity activity, String text) {
        for (String shown : texts(activity)) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the shown text under root: its nearest clickable view, or its row in a list. */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        assertTrue("no " + text + " in " + texts(root), view != null);
        while (!view.hasOnClickListeners()) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                list.performItemClick(view, list.getPositionForView(view), 0);
                settle();
                return;
            }
            view = (View) view.getParent();
        }
        click(view);
    }

    /** The shown TextView under the view whose text is exactly the given one, or null. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The SMS code the server printed last for the phone. */
    public static String captchaFor(String phone) {
        Matcher code = Pattern.compile("captcha for " + phone + ": (\\d+)").matcher(CONSOLE.toString());
        String last = null;
        while (code.find()) {
            last = code.group(1);
        }
        assertTrue("no captcha printed for " + phone, last != null);
        return last;
    }

    /**
     * Logs in as the dentist with that phone by the same chain LoginPresenter runs: captcha, the
     * sign-in service, the dentist query, then the account and the network login.
     */
    public static Dentist loginAs(String phone) {
        AccountRepository accounts = new AccountRepository();
        // Voice, which the server does not limit per day: a test class logs the same phone in many times.
        accounts.getCaptcha(phone, CaptchaStyle.voice).blockingFirst();
        Operator operator = accounts.login(Role.multiPointDentist, phone, captchaFor(phone)).blockingFirst();
        AccountHelper.getInstance().optLogin(operator);
        App.updateNetConfig(operator);
        Dentist dentist = accounts.queryByUid(operator.getOptId()).blockingFirst();
        AccountHelper.getInstance().login(dentist);
        App.updateThirdPart(dentist);
        return dentist;
    }
}
