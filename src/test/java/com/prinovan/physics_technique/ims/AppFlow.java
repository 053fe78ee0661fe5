package com.prinovan.physics_technique.ims;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its users do: from the launcher, through the screens as the app joins them, against
 * the backend replacement (stubs/jvm/backend) started in-process and re-seeded before each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppFlow {

    protected static BackendServer backend;

    @Before
    public void seedBackend() throws Exception {
        backend = BackendServer.shared();
        backend.reset();
    }

    /**
     * Waits out the calls the screens left running, so that none answers into the next test: the
     * backend is quiet, no OkHttp or AsyncTask thread is at work, and the answers they posted have run.
     */
    @After
    public void settle() {
        try {
            waitFor(() -> backend.quietFor(300) && !atWork() && shadowOf(Looper.getMainLooper()).isIdle());
        } finally {
            ownRoutes.forEach((table, route) -> route.forEach(table::put));
            ownRoutes.clear();
            controllers.clear();
        }
    }

    /** How a test has the backend answer a route: given the route's own answer to call, if wanted. */
    protected interface Reply {
        JsonElement answer(Callable<JsonElement> own) throws Exception;
    }

    /** By identity: a table's hash would ask the routes a reply stands in for. */
    private static final Map<Map<String, Object>, Map<String, Object>> ownRoutes = new IdentityHashMap<>();

    /**
     * Has the backend answer this route (IMS or portal) with the reply until the test ends. A bare JSON
     * string is an answer the app can't read, so its call fails as on a dropped connection; an exception
     * thrown is answered with HTTP 500. The backend answers nothing else while a reply waits.
     */
    @SuppressWarnings("unchecked")
    protected static void answer(String route, Reply reply) {
        try {
            Class<?> type = Class.forName("backend.BackendServer$Route", true, backend.getClass().getClassLoader());
            Method handle = type.getDeclaredMethods()[0];
            handle.setAccessible(true);
            for (String name : new String[]{"ims", "portal"}) {
                Field field = backend.getClass().getDeclaredField(name);
                field.setAccessible(true);
                Map<String, Object> table = (Map<String, Object>) field.get(backend);
                Object own = table.get(route);
                if (own == null) {
                    continue;
                }
                ownRoutes.computeIfAbsent(table, t -> new HashMap<>()).putIfAbsent(route, own);
                table.put(route, Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
                        reply.answer(() -> {
                            try {
                                return (JsonElement) handle.invoke(own, args);
                            } catch (java.lang.reflect.InvocationTargetException e) {
                                throw (Exception) e.getCause();
                            }
                        })));
                return;
            }
            fail("no route " + route);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }


    /** A thread of OkHttp (a call) or AsyncTask (a download) runs a task, or was handed one and is not yet back waiting. */
    private static boolean atWork() {
        return Thread.getAllStackTraces().entrySet().stream().anyMatch(t -> t.getKey().getName().matches("OkHttp.*|AsyncTask.*")
                && !t.getKey().getName().equals("OkHttp ConnectionPool")
                && Arrays.stream(t.getValue()).noneMatch(f -> f.getMethodName().equals("getTask")));
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds; network answers arrive on it. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    /** Opens the launcher activity the manifest names and waits out the splash. */
    protected static Activity startApp() {
        Context app = RuntimeEnvironment.getApplication();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens opened before this start are not the ones it leads to
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return next(splash);
    }

    /** Starts the screen the given one opened last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return (T) start(shadowOf(from).getNextStartedActivity());
    }

    /** Asserts which screen the given one opened last, and starts it. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        T screen = next(from);
        assertEquals(expected, screen.getClass());
        return screen;
    }

    protected static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            shadowOf(Looper.getMainLooper()).idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    /** Turns the device: Android destroys the screen and makes it again; returns the new one. */
    protected static Activity rotate(Activity screen) {
        ActivityController<? extends Activity> controller = controllers.remove(screen).recreate();
        controllers.put(controller.get(), controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Starts a download (an AsyncTask) that waits until the screen is turned, then lets it end: the old
     * screen shows no dialog, neither at the turn nor after. Returns the new screen.
     */
    protected static Activity turnWhileDownloading(Activity screen, Runnable download, Supplier<AsyncTask<?, ?, ?>> task) {
        CountDownLatch go = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                go.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        download.run();
        Activity again = rotate(screen);
        assertFalse(dialogShows(screen));
        go.countDown();
        waitFor(() -> task.get().getStatus() == AsyncTask.Status.FINISHED);
        assertFalse(dialogShows(screen));
        return again;
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The user accepts the storage prompt. */
    protected static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Taps a date field and sets the date on the picker the screen shows, then OK. */
    protected static void pickDate(Activity screen, int field, LocalDate date) {
        click(screen, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    /**
     * A table of the backend's state, to read what no screen shows or to change what the app cannot
     * (a coupon the institute hands out, an exam's attempts or start).
     */
    @SuppressWarnings("unchecked")
    protected static List<JsonObject> table(String name) {
        try {
            Field db = backend.getClass().getDeclaredField("db");
            db.setAccessible(true);
            Object store = db.get(backend);
            Method table = store.getClass().getDeclaredMethod("t", String.class);
            table.setAccessible(true);
            return (List<JsonObject>) table.invoke(store, name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog on top, once it shows. */
    protected static Dialog dialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** A dialog of this screen still shows: once the screen is gone, Android leaks its window (or refuses to show it). */
    protected static boolean dialogShows(Activity screen) {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && owner(d.getContext()) == screen);
    }

    /** The activity a dialog was built for (new Dialog(activity) wraps it in a theme context; no owner is set). */
    private static Context owner(Context context) {
        return context instanceof ContextWrapper && !(context instanceof Activity) ? owner(((ContextWrapper) context).getBaseContext()) : context;
    }

    /** Every text the dialog on top shows, one after the other. */
    protected static String dialogText() {
        StringBuilder text = new StringBuilder();
        collectText(dialog().getWindow().getDecorView(), text);
        return text.toString();
    }

    /** Waits until the dialog on top shows this text. */
    protected static void awaitDialog(String text) {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && dialogText().contains(text);
        });
    }

    /** Clicks the view of the dialog on top that shows this text, or the clickable one around it. */
    protected static void clickDialog(String label) {
        View view = find(dialog().getWindow().getDecorView(), label);
        assertNotNull("no " + label + " in the dialog", view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collectText(View view, StringBuilder text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && label.equalsIgnoreCase(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Student login from a fresh start: OptionScreen, LoginScreen, then the student dashboard. */
    protected static Activity loginStudent(String loginId, String password) {
        Activity option = startApp();
        click(option, R.id.loginStudent);
        Activity login = next(option);
        type(login, R.id.loginIdEditText, loginId);
        type(login, R.id.passwordEditText, password);
        click(login, R.id.login);
        return next(login);
    }

    /** Branch admin login from a fresh start: OptionScreen, LoginBranchScreen, then the branch dashboard. */
    protected static Activity loginBranch(String email, String password) {
        Activity option = startApp();
        click(option, R.id.loginBranch);
        Activity login = next(option);
        type(login, R.id.emailEditText, email);
        type(login, R.id.passwordEditText, password);
        click(login, R.id.login);
        return next(login);
    }
}
