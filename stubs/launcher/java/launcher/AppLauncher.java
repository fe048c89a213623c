package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Predicate;

import stubserver.StubServer;

/**
 * Stand-in for the phone: the host's part of starting the app and no more. It starts the
 * replacement server, points the app's server setting at it, opens the manifest's launcher
 * activity through its lifecycle (Robolectric creates the App first, as Android would), waits
 * for the first data and its pictures, then prints the texts the screen shows and saves a PNG of it.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        int port = Integer.getInteger("multipoint.port", 8900);
        StubServer server = StubServer.start(port);
        System.setProperty("multipoint.server", "http://127.0.0.1:" + server.getPort() + "/");
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            View root = activity.getWindow().getDecorView();
            waitForData(root);

            System.out.println("== " + launcher.getSimpleName() + " ==");
            printTexts(root);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("== dialog ==");
                    printTexts(dialog.getWindow().getDecorView());
                }
            }
            File png = new File(System.getProperty("multipoint.screenshot", "target/launcher/screen.png"));
            savePng(root, png);
            System.out.println("== screen saved to " + png.getAbsolutePath() + " ==");
        } finally {
            server.stop();
        }
    }

    /**
     * Lets the io threads answer and the main looper run their results, until a list shows rows
     * and their pictures have come in place of the grey placeholders.
     */
    private static void waitForData(View root) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (hasRows(root) && !showsPlaceholder(root)) {
                break;
            }
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean hasRows(View root) {
        return any(root, view -> view instanceof RecyclerView && ((RecyclerView) view).getChildCount() > 0);
    }

    private static boolean showsPlaceholder(View root) {
        return any(root, view -> view instanceof ImageView && ((ImageView) view).getDrawable() instanceof ColorDrawable);
    }

    /** Whether the view or one below it is shown and passes the test. */
    private static boolean any(View view, Predicate<View> test) {
        if (view.isShown() && test.test(view)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (any(group.getChildAt(i), test)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println(text.toString().replace('\n', ' '));
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void savePng(View root, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
