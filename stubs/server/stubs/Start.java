// The start: Robolectric stands in for the Android host. It runs the real CBApplication and
// MainActivity with the stand-ins (engine, servers), plays a scenario file given with
// -Dscenario=FILE and prints every call into the engine, every toast and every dialog.
// Scenario lines: call NAME [ARG] | type ID TEXT | code ID PHONE (types the code sent to PHONE)
// | tap ID (android:button1 for a system dialog's button, text:TEXT for the view showing TEXT)
// | back | shake | wait MS | shot FILE.png
// | grant / deny (answers the app's pending permission request) | # comment
// | server SETTING VALUE (the package detail: authtype, show_unbind, show_service, refuse_detail; set before the start)
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pridevio.PrefsHelper;
import com.pridevio.sdk.activity.PermissionsActivity;
import com.quavalin.cs.MainActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static ActivityController<MainActivity> controller;
    private static int callsSeen, toastsSeen, dialogsSeen;
    private static String entrySeen;
    /** Activities the app started, oldest first; the host runs a permission request on demand. */
    public static final List<Intent> started = new ArrayList<>();

    /** Thrown in place of System.exit on the app's thread, so that the host sees the process end. */
    public static class Exit extends SecurityException {
        public final int status;

        Exit(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    private static volatile Thread appThread;

    static {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                if (Thread.currentThread() == appThread) throw new Exit(status);
            }
        });
    }

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(new File("stubs/game"));
        server.reset();
        for (String line : Files.readAllLines(new File(System.getProperty("scenario")).toPath())) {
            if (line.trim().startsWith("server ")) serve(server, line.trim().split(" "));
        }
        launch();
        try {
            play();
        } catch (Exit e) {
            print();
            System.out.println("  exit " + e.status);
        }
    }

    /** server authtype N | show_unbind 0/1 | show_service 0/1 | refuse_detail 0/1: the package detail, set before the start. */
    private static void serve(StubServer server, String[] w) {
        switch (w[1]) {
            case "authtype": server.setAuthType(Integer.parseInt(w[2])); break;
            case "show_unbind": server.setShowUnbind(w[2]); break;
            case "show_service": server.setShowService(w[2]); break;
            case "refuse_detail": server.setRefuseDetail("1".equals(w[2])); break;
            default: throw new IllegalArgumentException("unknown server setting: " + w[1]);
        }
    }

    private static void play() throws Exception {
        for (String line : Files.readAllLines(new File(System.getProperty("scenario")).toPath())) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] w = line.split(" ", 3);
            String rest = line.indexOf(' ') < 0 ? "" : line.substring(line.indexOf(' ') + 1);
            switch (w[0]) {
                case "call": engine().invoke(w[1], w.length > 2 ? w[2] : ""); break;
                case "type": type(w[1], w.length > 2 ? w[2] : ""); break;
                case "code": type(w[1], StubServer.get().lastCode(w[2])); break;
                case "tap": tap(w[1]); break;
                case "back": back(); break;
                case "grant": answerPermission(true); break;
                case "deny": answerPermission(false); break;
                case "shake": shake(); break;
                case "wait": shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(rest))); settle(Long.parseLong(rest)); break;
                case "shot": shot(rest); System.out.println("  screenshot " + rest); break;
                case "server": continue;
                default: throw new IllegalArgumentException("unknown step: " + line);
            }
            settle(400);
        }
    }

    /** Starts MainActivity as the launcher would and lets its start-up run. */
    public static MainActivity launch() {
        appThread = Thread.currentThread();
        callsSeen = 0;
        toastsSeen = shadowOf((Application) RuntimeEnvironment.getApplication()).getShownToasts().size();
        dialogsSeen = ShadowDialog.getShownDialogs().size();
        entrySeen = null;
        started.clear();
        // The device's accelerometer, which SdkProxy looks up when the activity is created
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService("sensor");
        if (sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle(300);
        return controller.get();
    }

    /** Starts the server stand-in and the app with the privacy terms agreed, and waits until the game runs. */
    public static MainActivity launchGame() throws Exception {
        StubServer.start(new File("stubs/game")).reset();
        PrefsHelper.setPrivacyAgreed(RuntimeEnvironment.getApplication(), true);
        MainActivity activity = launch();
        if (!waitUntil(() -> engine().entry != null, 10000)) throw new AssertionError("the game did not start");
        return activity;
    }

    public static EgretNativeAndroid engine() {
        return EgretNativeAndroid.last();
    }

    /** Runs the main looper for ms, letting worker threads answer, and prints what came out. */
    public static void settle(long ms) {
        waitUntil(() -> false, ms);
    }

    /** Runs the main looper until the condition holds or ms pass; returns the condition. */
    public static boolean waitUntil(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            print();
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Waits for the engine to get a call named name and returns its argument (the last one). */
    public static String waitFor(String name, long ms) {
        String[] found = new String[1];
        waitUntil(() -> (found[0] = lastCall(name)) != null, ms);
        if (found[0] == null) throw new AssertionError("no call " + name);
        return found[0];
    }

    public static String lastCall(String name) {
        String arg = null;
        for (String[] c : engine().calls()) if (c[0].equals(name)) arg = c[1];
        return arg;
    }

    private static void print() {
        if (engine() != null && engine().entry != null && !engine().entry.equals(entrySeen)) {
            System.out.println("  engine initialize " + (entrySeen = engine().entry));
        }
        List<Intent> newer = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            newer.add(0, intent);
        }
        for (Intent i : newer) {
            started.add(i);
            System.out.println("  start " + i);
        }
        List<String[]> calls = engine() == null ? new ArrayList<>() : engine().calls();
        for (; callsSeen < calls.size(); callsSeen++) {
            System.out.println("  engine " + calls.get(callsSeen)[0] + " " + calls.get(callsSeen)[1]);
        }
        List<Toast> toasts = shadowOf((Application) RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Object text = ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text");
            System.out.println("  toast " + text);
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            Dialog d = dialogs.get(dialogsSeen);
            String text = "";
            if (d instanceof AlertDialog && d.findViewById(android.R.id.message) != null) {
                text = " " + ((TextView) d.findViewById(android.R.id.message)).getText();
            }
            System.out.println("  dialog " + d.getClass().getName() + text);
        }
    }

    /** The user answers the pending permission request that the app started PermissionsActivity for. */
    public static void answerPermission(boolean grant) {
        print();
        for (Intent intent : started) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(PermissionsActivity.class.getName())) {
                started.remove(intent);
                String permission = intent.getStringExtra("permission");
                if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
                ActivityController<PermissionsActivity> asked = Robolectric.buildActivity(PermissionsActivity.class, intent).setup();
                asked.get().onRequestPermissionsResult(100101, new String[]{permission},
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
                asked.pause().stop().destroy();
                return;
            }
        }
        throw new AssertionError("no permission request");
    }

    /** The top focusable window's root view: the newest dialog or popup, else the activity. */
    public static View top() {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            boolean focusable = !(root.getLayoutParams() instanceof WindowManager.LayoutParams)
                    || (((WindowManager.LayoutParams) root.getLayoutParams()).flags
                    & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0;
            if (root.isShown() && focusable) return root;
        }
        return controller.get().getWindow().getDecorView();
    }

    /** The shown view with that id name (or text:TEXT, the clickable view showing TEXT), from the top window down. */
    public static View view(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        int id = idName.startsWith("android:")
                ? app.getResources().getIdentifier(idName.substring(8), "id", "android")
                : app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = !roots.get(i).isShown() ? null : idName.startsWith("text:")
                    ? withText(roots.get(i), idName.substring(5)) : roots.get(i).findViewById(id);
            if (v != null) return v;
        }
        throw new AssertionError("no view " + idName);
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    public static void type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
    }

    public static void tap(String idName) {
        view(idName).performClick();
    }

    public static void back() {
        View root = top();
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** A shake of about 35 m/s² on the accelerometer. */
    public static void shake() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService("sensor");
        Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(sensor, new float[]{20f, 20f, 20f}).build());
    }

    /** Saves a PNG of the top window. */
    public static void shot(String path) throws Exception {
        View root = top();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
