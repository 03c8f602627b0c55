/*
 * Drives the app under Robolectric the way a user and the Android host would: it starts the
 * launcher, then follows every activity the app starts (results included) and every activity that
 * finishes, keeps the main looper and its clock moving while background work answers, and reads
 * the screen back as text (views, dialogs, toasts). Used by the tests and by AppShell.
 */
package com.dorritro.creatbotmoblie.support;

import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperListActivity;
import com.dorritro.creatbotmoblie.ui.control.CaptureActivity;
import com.dorritro.creatbotmoblie.ui.login.LoginActivity;
import com.dorritro.creatbotmoblie.v3.ui.fragment.ScanDeviceFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.LocaleManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.LocaleList;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class AppDriver {

    /** One activity of the task, with the request code it was started for (or -1). */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        final Intent intent;

        Entry(ActivityController<? extends Activity> controller, int requestCode, Intent intent) {
            this.controller = controller;
            this.requestCode = requestCode;
            this.intent = intent;
        }
    }

    static {
        // bindService creates the app's own service and hands its binder over, as Android does.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    private final Deque<Entry> stack = new ArrayDeque<>();
    private final List<String> external = new ArrayList<>();
    private Intent lastExternal;
    private int toastsSeen;

    /** The phone has a web browser: the web links the app opens outside land in externalIntents(). */
    public AppDriver() {
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(browser, web);
        // It has a back camera too (the QR scanners open it).
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    /** The phone is on the Wi-Fi "Workshop" with location on (the old add screen searches on it, the Wi-Fi setup sends it). */
    public void onWifi() {
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Workshop");
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(info).setNetworkId(1);
        shadowOf(app().getSystemService(WifiManager.class)).setConnectionInfo(info);
        shadowOf(app().getSystemService(LocationManager.class)).setLocationEnabled(true);
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts an activity as the host does (the launcher, a notification tap ...). */
    public Activity start(Class<? extends Activity> cls, Intent intent) {
        Intent i = intent == null ? new Intent() : intent;
        i.setComponent(new ComponentName(app(), cls));
        launch(i, -1);
        settle();
        return current();
    }

    public Activity current() {
        Entry top = stack.peek();
        return top == null ? null : top.controller.get();
    }

    public List<String> externalIntents() {
        return external;
    }

    /** Runs what is due on the main looper and follows started and finished activities. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            applyAppLanguage();
            boolean changed = false;
            // Every start is logged twice by the instrumentation (plain and with its request
            // code); both logs are read together so they stay in step.
            Intent started = shadowOf(app()).getNextStartedActivity();
            if (started != null) {
                int requestCode = -1;
                if (current() != null) {
                    ShadowActivity.IntentForResult forResult = shadowOf(current()).getNextStartedActivityForResult();
                    if (forResult != null) {
                        requestCode = forResult.requestCode;
                    }
                }
                launch(started, requestCode);
                changed = true;
            }
            Entry top = stack.peek();
            if (top != null && (top.controller.get().isFinishing() || top.controller.get().isDestroyed())) {
                finishTop();
                changed = true;
            }
            if (!changed) {
                return;
            }
        }
    }

    private LocaleList appliedLocales = LocaleList.getEmptyLocaleList();
    private String systemQualifiers;

    /**
     * The language the app chose for itself (LocaleManager, Android 13+) becomes its configuration,
     * as the system does; activities started from then on read their texts in it.
     */
    private void applyAppLanguage() {
        LocaleList wanted = app().getSystemService(LocaleManager.class).getApplicationLocales();
        if (wanted.equals(appliedLocales)) {
            return;
        }
        if (systemQualifiers == null) {
            systemQualifiers = RuntimeEnvironment.getQualifiers();
        }
        appliedLocales = wanted;
        RuntimeEnvironment.setQualifiers(wanted.isEmpty() ? systemQualifiers : "+" + wanted.get(0).getLanguage());
    }

    /** Title and text of each notification the app shows now, as "title: text". */
    public List<String> notifications() {
        List<String> out = new ArrayList<>();
        for (StatusBarNotification sbn : notificationManager().getActiveNotifications()) {
            out.add(notificationText(sbn.getNotification()));
        }
        return out;
    }

    private static String notificationText(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /** The user taps the shown notification whose title or text contains key. */
    public void tapNotification(String key) {
        for (StatusBarNotification sbn : notificationManager().getActiveNotifications()) {
            Notification n = sbn.getNotification();
            if (notificationText(n).contains(key)) {
                try {
                    n.contentIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    throw new AssertionError(e);
                }
                if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    notificationManager().cancel(sbn.getTag(), sbn.getId());
                }
                settle();
                return;
            }
        }
        throw new AssertionError("no notification: " + key + " in " + notifications());
    }

    private NotificationManager notificationManager() {
        return app().getSystemService(NotificationManager.class);
    }

    /** Lets ms of time pass, on the app's clock and for real, so background replies arrive. */
    public void waitFor(long ms) {
        long step = 50;
        for (long t = 0; t < ms; t += step) {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            drawFrame();
            sleep(step);
        }
        settle();
    }

    /** Waits until cond holds, up to timeoutMs; true when it did. */
    public boolean waitUntil(BooleanSupplier cond, long timeoutMs) {
        long step = 50;
        for (long t = 0; t <= timeoutMs; t += step) {
            settle();
            if (cond.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            drawFrame();
            sleep(step);
        }
        settle();
        return cond.getAsBoolean();
    }

    private Bitmap frame;

    /**
     * Draws what changed on the screen, as the host does every frame: views that move by scrolling
     * (drawers, pagers, fling) only advance while they are drawn. Like a device, it draws nothing
     * for a screen that did not change, so the main thread is free for what other threads post.
     */
    private void drawFrame() {
        for (View root : roots()) {
            if (root.getWidth() > 0 && root.getHeight() > 0 && root.isDirty()) {
                if (frame == null || frame.getWidth() < root.getWidth() || frame.getHeight() < root.getHeight()) {
                    frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                root.draw(new Canvas(frame));
            }
        }
    }

    public boolean waitForScreen(Class<? extends Activity> cls, long timeoutMs) {
        return waitUntil(() -> cls.isInstance(current()), timeoutMs);
    }

    public boolean waitForText(String text, long timeoutMs) {
        return waitUntil(() -> screen().contains(text), timeoutMs);
    }

    private static final String PLATFORM_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String ANDROIDX_PERMISSIONS = "androidx.activity.result.contract.action.REQUEST_PERMISSIONS";
    private static final String ANDROIDX_PERMISSION_NAMES = "androidx.activity.result.contract.extra.PERMISSIONS";

    /** The user allows what the app asks for, as the system's permission dialog would report it. */
    private boolean grantPermissions(Intent intent, int requestCode) {
        Activity a = current();
        if (a == null) {
            return false;
        }
        if (PLATFORM_PERMISSIONS.equals(intent.getAction())) {
            ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
            if (request != null) {
                shadowOf(app()).grantPermissions(request.requestedPermissions);
                int[] grants = new int[request.requestedPermissions.length];
                a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
            }
            return true;
        }
        if (ANDROIDX_PERMISSIONS.equals(intent.getAction())) {
            String[] names = intent.getStringArrayExtra(ANDROIDX_PERMISSION_NAMES);
            if (names == null) {
                names = new String[0];
            }
            shadowOf(app()).grantPermissions(names);
            Intent data = new Intent();
            data.putExtra(ANDROIDX_PERMISSION_NAMES, names);
            data.putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", new int[names.length]);
            shadowOf(a).receiveResult(intent, Activity.RESULT_OK, data);
            return true;
        }
        return false;
    }

    private void launch(Intent intent, int requestCode) {
        if (grantPermissions(intent, requestCode)) {
            return;
        }
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(app().getPackageName())) {
            external.add(intent.toUri(0));
            lastExternal = intent;
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + component.getClassName(), e);
        }
        int flags = intent.getFlags();
        // A singleTask activity already in the task is brought to the top and given the intent.
        if (launchMode(component) == ActivityInfo.LAUNCH_SINGLE_TASK) {
            flags |= Intent.FLAG_ACTIVITY_CLEAR_TOP;
        }
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                destroy(stack.pop());
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (Entry e : stack) {
                // A finished activity has left the task, even while it waits here to be destroyed.
                if (cls.isInstance(e.controller.get()) && !e.controller.get().isFinishing()) {
                    while (stack.peek() != e) {
                        destroy(stack.pop());
                    }
                    e.controller.newIntent(intent);
                    resume(e);
                    return;
                }
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 && cls.isInstance(current())) {
            stack.peek().controller.newIntent(intent);
            return;
        }
        Entry below = stack.peek();
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.push(new Entry(controller, requestCode, intent));
    }

    private int launchMode(ComponentName component) {
        try {
            return app().getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    private void finishTop() {
        Entry done = stack.pop();
        ShadowActivity shadow = shadowOf(done.controller.get());
        destroy(done);
        Entry back = stack.peek();
        if (back == null) {
            return;
        }
        if (done.requestCode >= 0) {
            shadowOf(back.controller.get()).receiveResult(done.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        resume(back);
    }

    private void resume(Entry entry) {
        Activity a = entry.controller.get();
        if (!a.isFinishing() && !a.isDestroyed()) {
            entry.controller.restart().resume();
        }
    }

    private void destroy(Entry entry) {
        Activity a = entry.controller.get();
        if (!a.isDestroyed()) {
            entry.controller.pause().stop().destroy();
        }
    }

    /** The other app opened last (a document picker ...) hands its result back, as the user left it. */
    public void answerExternal(int resultCode, Intent data) {
        shadowOf(current()).receiveResult(lastExternal, resultCode, data);
        settle();
    }

    /**
     * The scanner on screen decodes text: the capture screen returns it as its result, the add
     * screen's scan tab hands it from its capture manager to the tab, as after a camera decode.
     */
    public void scan(String text) {
        BarcodeResult code = new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        Activity a = current();
        if (a instanceof CaptureActivity) {
            a.setResult(Activity.RESULT_OK, CaptureManager.resultIntent(code, null));
            a.finish();
        } else {
            Object tab = null;
            for (Object f : a instanceof FragmentActivity ? ((FragmentActivity) a).getSupportFragmentManager().getFragments() : List.of()) {
                tab = f instanceof ScanDeviceFragment ? f : tab;
            }
            if (tab == null) {
                throw new AssertionError("no scanner on screen");
            }
            try {
                Field manager = ScanDeviceFragment.class.getDeclaredField("captureManager");
                manager.setAccessible(true);
                Method returnResult = CaptureManager.class.getDeclaredMethod("returnResult", BarcodeResult.class);
                returnResult.setAccessible(true);
                returnResult.invoke(manager.get(tab), code);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        waitFor(300);
    }

    /** From the login screen (started if another screen is up) to the home list. */
    public void logIn(String email, String password) {
        if (!(current() instanceof LoginActivity)) {
            start(LoginActivity.class, null);
        }
        type("username", email);
        type("password", password);
        click("cb_1");
        click("login");
        if (!waitForScreen(KlipperListActivity.class, 10_000)) {
            throw new AssertionError(screen());
        }
    }

    /**
     * The user turns the phone: the screen on top takes the new orientation itself where its
     * manifest entry says so, else it is built anew from its saved state, as Android does.
     */
    public void rotate() {
        Configuration c = new Configuration(app().getResources().getConfiguration());
        c.orientation = c.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        Activity before = current();
        stack.peek().controller.configurationChange(c);
        if (current() != before) {
            stack.peek().controller.visible();
        }
        settle();
    }

    /** The user presses back. */
    public void back() {
        Activity a = current();
        if (a instanceof ComponentActivity) {
            ((ComponentActivity) a).getOnBackPressedDispatcher().onBackPressed();
        } else if (a != null) {
            a.onBackPressed();
        }
        settle();
    }

    // ------------------------------------------------------------------ reading the screen

    public List<Dialog> dialogs() {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                out.add(d);
            }
        }
        return out;
    }

    /** Roots a user can touch now: the showing dialogs (topmost last) and the activity. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Activity a = current();
        if (a != null) {
            roots.add(a.getWindow().getDecorView());
        }
        for (Dialog d : dialogs()) {
            if (d.getWindow() != null) {
                roots.add(d.getWindow().getDecorView());
            }
        }
        roots.addAll(popups());
        return roots;
    }

    /** The popup windows (drop-down menus) shown now, from the window manager's list of windows. */
    public List<View> popups() {
        List<View> out = new ArrayList<>();
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            for (Object v : new ArrayList<>((List<?>) views.get(global))) {
                if (v.getClass().getName().startsWith("android.widget.PopupWindow") && ((View) v).isShown()) {
                    out.add((View) v);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /** The current screen as text: activity, its views, dialogs, and toasts shown since the last call. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = current();
        sb.append("== ").append(a == null ? "(no activity)" : a.getClass().getSimpleName()).append(" ==\n");
        if (a != null) {
            dump(a.getWindow().getDecorView(), sb);
        }
        for (Dialog d : dialogs()) {
            sb.append("-- dialog --\n");
            if (d.getWindow() != null) {
                dump(d.getWindow().getDecorView(), sb);
            }
        }
        for (View p : popups()) {
            sb.append("-- popup --\n");
            dump(p, sb);
        }
        for (String t : toasts()) {
            sb.append("-- toast: ").append(t).append('\n');
        }
        return sb.toString();
    }

    /** Texts of the toasts shown so far. */
    public List<String> toasts() {
        List<String> out = new ArrayList<>();
        for (Toast t : shadowOf(app()).getShownToasts()) {
            String text = ShadowToast.getTextOfLatestToast() != null && t == ShadowToast.getLatestToast()
                    ? ShadowToast.getTextOfLatestToast() : null;
            if (text == null && t.getView() != null) {
                StringBuilder sb = new StringBuilder();
                collectTexts(t.getView(), sb);
                text = sb.toString().trim();
            }
            if (text != null && !text.isEmpty()) {
                out.add(text);
            }
        }
        return out;
    }

    /** Toasts shown since the previous call of newToasts. */
    public List<String> newToasts() {
        List<String> all = toasts();
        List<String> fresh = new ArrayList<>(all.subList(Math.min(toastsSeen, all.size()), all.size()));
        toastsSeen = all.size();
        return fresh;
    }

    private static void collectTexts(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append(' ');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), sb);
            }
        }
    }

    private void dump(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        String id = idName(v);
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            sb.append("  [").append(id).append("] edit \"").append(e.getText()).append('"');
            if (e.getHint() != null) {
                sb.append(" hint \"").append(e.getHint()).append('"');
            }
            sb.append('\n');
        } else if (v instanceof CompoundButton) {
            sb.append("  [").append(id).append("] ").append(((Checkable) v).isChecked() ? "(x) " : "( ) ")
                    .append(((TextView) v).getText()).append('\n');
        } else if (v instanceof WebView) {
            sb.append("  [").append(id).append("] web ").append(((WebView) v).getUrl()).append('\n');
        } else if (v.isClickable() && !hasText(v) && !(v instanceof AdapterView)) {
            // A button that shows only an image: named by its description, if it has one.
            CharSequence about = v.getContentDescription();
            sb.append("  [").append(id).append("] button").append(about == null ? "" : " (" + about + ")").append('\n');
        } else if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.length() > 0) {
                sb.append("  [").append(id).append("] ").append(v.isClickable() ? "button " : "")
                        .append(text.toString().replace('\n', ' ')).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), sb);
            }
        }
    }

    private static boolean hasText(View v) {
        StringBuilder sb = new StringBuilder();
        collectTexts(v, sb);
        return !sb.toString().trim().isEmpty();
    }

    private static String idName(View v) {
        // Ids made at run time (View.generateViewId, below 0x01000000) name no resource.
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) {
            return "";
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "";
        }
    }

    // ------------------------------------------------------------------ acting on the screen

    /** The shown view whose id name or text is key; dialogs are searched first, topmost first. */
    public View find(String key) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = findIn(roots.get(i), key, true);
            if (v == null) {
                v = findIn(roots.get(i), key, false);
            }
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View findIn(View v, String key, boolean byId) {
        if (!v.isShown()) {
            return null;
        }
        if (byId ? key.equals(idName(v))
                : v instanceof TextView && key.equalsIgnoreCase(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findIn(g.getChildAt(i), key, byId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view (or its nearest clickable parent) named by id or text. */
    public void click(String key) {
        View v = find(key);
        if (v == null) {
            throw new AssertionError("nothing to click: " + key + "\n" + screen());
        }
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target.isClickable() ? target : v).performClick();
        settle();
    }

    /** Clicks the view named key in the nearest view enclosing the text row (a list item's button ...). */
    public void clickIn(String row, String key) {
        View v = find(row);
        View found = null;
        while (found == null && v != null && v.getParent() instanceof View) {
            v = (View) v.getParent();
            found = findIn(v, key, true);
            if (found == null) {
                found = findIn(v, key, false);
            }
        }
        if (found == null) {
            throw new AssertionError("nothing to click: " + key + " by " + row + "\n" + screen());
        }
        found.performClick();
        settle();
    }

    /**
     * The user scrolls the lists on screen row by row until one shows text (a list holds views only
     * for the rows that fit); true when it is shown.
     */
    public boolean scrollTo(String text) {
        List<AbsListView> lists = new ArrayList<>();
        for (View root : roots()) {
            collectLists(root, lists);
        }
        for (AbsListView list : lists) {
            for (int row = 0; row < list.getCount() && find(text) == null; row++) {
                list.setSelection(row);
                waitFor(20);
            }
        }
        return find(text) != null;
    }

    private static void collectLists(View v, List<AbsListView> out) {
        if (v instanceof AbsListView && v.isShown()) {
            out.add((AbsListView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectLists(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The user drags the view named by id or text down by a finger's length (pull to refresh). */
    public void pullDown(String key) {
        View v = find(key);
        if (v == null) {
            throw new AssertionError("nothing to pull: " + key + "\n" + screen());
        }
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, 5 + 40 * i, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x, 405, 0));
        settle();
    }

    /** Taps the words link in the text of the view named by id or text, as LinkMovementMethod does. */
    public void clickLink(String key, String link) {
        View v = find(key);
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        int at = text == null ? -1 : text.toString().indexOf(link);
        ClickableSpan[] spans = at < 0 || !(text instanceof Spanned) ? new ClickableSpan[0]
                : ((Spanned) text).getSpans(at + link.length() / 2, at + link.length() / 2, ClickableSpan.class);
        if (spans.length == 0) {
            throw new AssertionError("no link: " + link + " in " + key + "\n" + screen());
        }
        spans[0].onClick(v);
        settle();
    }

    /** Types text into the field named by id (or by its text or hint). */
    public void type(String key, String text) {
        View v = find(key);
        if (!(v instanceof EditText)) {
            v = findByHint(key);
        }
        if (!(v instanceof EditText)) {
            throw new AssertionError("no field: " + key + "\n" + screen());
        }
        ((EditText) v).setText(text);
        settle();
    }

    private View findByHint(String hint) {
        for (View root : roots()) {
            View v = findHint(root, hint);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View findHint(View v, String hint) {
        if (v instanceof EditText && ((EditText) v).getHint() != null
                && hint.equalsIgnoreCase(((EditText) v).getHint().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findHint(g.getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Lets ms pass for real while the main thread keeps running what other threads post to it, as
     * a device's main thread does: the app hands each message it reads to the main thread with
     * postValue, and two posts the main thread has not run in between reach it as the last one.
     */
    private static void sleep(long ms) {
        long until = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(Math.min(5, ms));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
