package com.meldatia.guangfubao;

import com.google.gson.JsonObject;
import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.dialog.PasswordDialog;
import com.meldatia.server.ApiServer;
import com.meldatia.tool.Md5Util;
import com.meldatia.view.FragmentTabHost;
import com.meldatia.view.picture.PictureActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.user.PreferenceStore.UserPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The API stand-in for tests: started once, and the JVM's HTTP proxy pointed at it so the app's requests reach it.
 * Also the steps every job test takes on the app's screens, as a user takes them.
 */
public final class Api {
    /** A location fix in Shanghai, as the location stand-in reads it from the "location" property. */
    public static final String SHANGHAI = "31.2304,121.4737";

    private static ApiServer server;
    private static int newUsers = 0;

    private Api() {
    }

    /** The running stand-in; call it before the app makes a request. */
    public static synchronized ApiServer server() {
        if (server == null) {
            server = new ApiServer();
            try {
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // each test has its own files dir, but FileProvider keeps the roots it resolved first
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** Runs the main looper until the condition holds, as replies come in from the stand-in (10 s at most). */
    public static void until(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new AssertionError("timed out");
    }

    // ---- users ----

    /** A user of the stand-in with the password 123456, stored as the logged-in user the way log-in stores one. */
    public static JsonObject logIn(String mobile) {
        return logIn(mobile, "123456");
    }

    public static JsonObject logIn(String mobile, String password) {
        JsonObject u = server().addUser(mobile, Md5Util.md5(password));
        UserPrefs.setUserId(u.get("uid").getAsString());
        UserPrefs.setToken(u.get("token").getAsString());
        return u;
    }

    /** A new user with a mobile no other user has, logged in. */
    public static JsonObject logInNewUser() {
        return logIn(String.valueOf(13600000000L + ++newUsers));
    }

    // ---- screens ----

    /** MainAc on one of its tabs. */
    public static MainAc mainAtTab(int tab) {
        MainAc main = Robolectric.buildActivity(MainAc.class).setup().get();
        switchTab(main, tab);
        return main;
    }

    public static FragmentTabHost tabs(Activity main) {
        return (FragmentTabHost) main.findViewById(android.R.id.tabhost);
    }

    public static void switchTab(Activity main, int tab) {
        tabs(main).setCurrentTab(tab);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent of the screen the activity starts next, once it does; it must be of the class. */
    public static Intent startedIntent(Activity from, Class<?> cls) {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen the activity starts next, built from its intent as the system would. */
    public static <T extends Activity> T nextActivity(Activity from, Class<T> cls) {
        return nextActivityController(from, cls).get();
    }

    /** Like nextActivity, with the controller to pause and resume the screen. */
    public static <T extends Activity> ActivityController<T> nextActivityController(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, startedIntent(from, cls)).setup();
    }

    /** The fragment shown in a plain support FragmentActivity, as any host would. */
    public static FragmentActivity hostFragment(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** The message of the reminder box the screen opened. */
    public static String reminderMessage(Activity a) {
        Intent box = shadowOf(a).getNextStartedActivity();
        assertEquals(ReminderDialogBox.class.getName(), box.getComponent().getClassName());
        return box.getStringExtra("message");
    }

    // ---- views ----

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of a view inside the view group (an included row). */
    public static String text(Activity a, int group, int id) {
        return text(a.findViewById(group), id);
    }

    public static String actionBarTitle(Activity a) {
        return text(a, R.id.tv_actionbar_title);
    }

    /** Types into the field, or into the input of the included form row with that id. */
    public static void type(Activity a, int id, String text) {
        View field = a.findViewById(id);
        if (!(field instanceof TextView)) {
            for (int input : new int[]{R.id.et_input, R.id.et_dianzhan_add_content, R.id.edit_input}) {
                if (field.findViewById(input) != null) {
                    field = field.findViewById(input);
                    break;
                }
            }
        }
        ((TextView) field).setText(text);
    }

    /** Types into the field of the included row. */
    public static void type(Activity a, int row, int id, String text) {
        ((EditText) a.findViewById(row).findViewById(id)).setText(text);
    }

    /** The view and all views inside it. */
    public static List<View> allViews(View root) {
        List<View> out = new ArrayList<View>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(allViews(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** The shown text view with exactly the text, or null. */
    public static TextView textViewShowing(View root, String text) {
        for (View v : allViews(root)) {
            if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
                return (TextView) v;
            }
        }
        return null;
    }

    /** The list row (or view) of the screen that shows the text, scrolling the lists to it; null while none does. */
    public static View rowShowing(Activity a, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return rowShowing(a.getWindow().getDecorView(), text);
    }

    public static View rowShowing(View root, String text) {
        View found = rowOf(textViewShowing(root, text));
        for (View v : allViews(root)) {
            if (found == null && v instanceof ListView && v.isShown()) {
                ListView list = (ListView) v;
                for (int p = 0; found == null && p < list.getCount(); p++) {
                    list.setSelection(p);
                    shadowOf(Looper.getMainLooper()).idle();
                    found = rowOf(textViewShowing(root, text));
                }
            }
        }
        return found;
    }

    /** The list row the view is in, or the view. */
    private static View rowOf(View v) {
        if (v == null) {
            return null;
        }
        View child = v;
        while (child.getParent() instanceof View && !(child.getParent() instanceof AdapterView)) {
            child = (View) child.getParent();
        }
        return child.getParent() instanceof AdapterView ? child : v;
    }

    /** Taps the view as a finger does: the view or its nearest clickable parent, or else the list row it is in. */
    public static void tap(View view) {
        View v = view;
        while (!(v.getParent() instanceof AdapterView) && !v.isClickable() && !v.hasOnClickListeners()
                && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view that shows the text, once one does, scrolling the lists to it. */
    public static void tapText(Activity a, String text) {
        tapText(a.getWindow().getDecorView(), text);
    }

    public static void tapText(View root, String text) {
        until(() -> rowShowing(root, text) != null);
        tap(textViewShowing(root, text));
    }

    /** A tap at the point of the view. */
    public static void tapAt(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The address the web view loaded last. */
    public static String lastLoadedUrl(Activity a, int webView) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
    }

    // ---- lists ----

    /** The list once it holds that many rows. */
    public static ListView listWithRows(Activity a, int id, int count) {
        ListView list = (ListView) a.findViewById(id);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        shadowOf(list).populateItems();
        return list;
    }

    public static String rowText(ListView list, int position, int id) {
        shadowOf(list).populateItems();
        return text(list.getChildAt(position - list.getFirstVisiblePosition()), id);
    }

    public static void pickRow(ListView list, int position) {
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many rows the list holds (none before its adapter is set). */
    public static int rowCount(Activity a, int list) {
        ListView lv = (ListView) a.findViewById(list);
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    public static View listRow(Activity a, int list, int i) {
        ListView lv = (ListView) a.findViewById(list);
        shadowOf(lv).populateItems();
        return lv.getChildAt(i);
    }

    // ---- dialogs and toasts ----

    /** The dialog shown last, as a view tree. */
    public static View latestDialogView() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the button of the alert dialog shown last; the dialog hands the tap on through the main looper. */
    public static void pressAlertButton(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the alert dialog whose message says the text and taps its 确定. */
    public static void confirmAlert(String message) {
        until(() -> {
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            return alert != null && shadowOf(alert).getMessage().toString().contains(message);
        });
        pressAlertButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** Waits for the trading-password dialog, types the password and confirms it. */
    public static void enterTradingPassword(String password) {
        until(() -> ShadowDialog.getLatestDialog() instanceof PasswordDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_trade_password)).setText(password);
        d.findViewById(R.id.btn_trade_password_ok).performClick();
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static boolean latestToastIs(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    // ---- forms ----

    /** Walks the region picker the form opens for a result and hands its answer back. */
    public static void pickRegion(Activity form, String... names) {
        Intent request = shadowOf(form).peekNextStartedActivityForResult().intent;
        XuanZeDiQuAc picker = nextActivity(form, XuanZeDiQuAc.class);
        walkRegionPicker(picker, names);
        shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the names in the region picker, each once its list shows it, until the picker finishes. */
    public static void walkRegionPicker(XuanZeDiQuAc picker, String... names) {
        ListView list = (ListView) picker.findViewById(R.id.lv_area_wdshdz);
        for (String name : names) {
            until(() -> rowShowing(picker, name) != null);
            Object shown = list.getAdapter();
            tapText(picker, name);
            until(() -> picker.isFinishing() || list.getAdapter() != shown);
        }
        assertTrue(picker.isFinishing());
    }

    /** Taps the add cell of the form's picture grid and hands back one picture as the picture screen does. */
    public static void addPicture(Activity form) throws IOException {
        AdapterView<?> grid = (AdapterView<?>) form.findViewById(R.id.pv_picture);
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getChildAt(add), add, 0);
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(PictureActivity.class.getName(), request.getComponent().getClassName());
        shadowOf(form).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "roof.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(photo.getPath());
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picture_path", paths));
    }

    /** The value of a row of the cost calculator's result screen. */
    public static String calculatorResult(Activity result, int row) {
        return text(result.findViewById(row), R.id.tv_result_content);
    }
}
