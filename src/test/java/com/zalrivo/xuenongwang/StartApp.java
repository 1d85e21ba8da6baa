/*
 * Launches a screen chosen by the "start" system property and advances the main looper for six
 * seconds in 100 ms steps. After each step it takes every intent the app started. Intents for the
 * app's own package are built as new activities, and each one becomes the top. Other intents are
 * only printed. report() then prints the visible texts of the top activity, its latest showing
 * dialog and its last toast, and saves PNG screenshots of the activity and the dialog.
 */
package com.zalrivo.xuenongwang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrivo.xuenongwang.util.SharedpfUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README and ./start): opens a screen as a user would, with the stand-in
 * server up, lets the main looper run through the first seconds (following the activities that
 * the app starts), then prints the screen on top with its texts and saves a screenshot under
 * target/start/, on a phone-sized screen. Not one of the tests: surefire runs it only when named
 * (-Dtest=StartApp).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class StartApp {

    /**
     * Six seconds in 100 ms steps gives 60 loop passes.
     */
    private static final Duration FIRST_SECONDS = Duration.ofSeconds(6);
    private static final Duration STEP = Duration.ofMillis(100);

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The property is split on whitespace. When it is unset or blank, the result is one empty
        // element, which the "" case treats as a normal launch. For example, "live k-1" gives
        // ["live", "k-1"].
        String[] args = System.getProperty("start", "").trim().split("\\s+");
        Intent intent;
        switch (args[0]) {
            case "":
            case "launched":
                if (args[0].equals("launched")) {
                    // Marks the first run as done before launching, so the launch intent opens as
                    // a later start would.
                    SharedpfUtils.getInstance(app).setIsFirst(false);
                }
                intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                break;
            case "androidx":
                intent = new Intent().setClassName(app, "com.zalrivo.xuenongwang.MainActivity");
                break;
            case "live":
                intent = new Intent().setClassName(app, "com.zalrivo.xuenongwang.LiveActivity")
                        .putExtra("key", args.length > 1 ? args[1] : null);
                break;
            default:
                throw new IllegalArgumentException("start with nothing, launched, androidx or live KEY");
        }
        Activity top = launch(intent);
        for (Duration run = Duration.ZERO; run.compareTo(FIRST_SECONDS) < 0; run = run.plus(STEP)) {
            // Each pass advances the looper clock by 100 ms. It then sleeps 50 ms of real time, so
            // work on other threads can post back before the next step.
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            Thread.sleep(50);
            Intent started;
            // Drains every intent queued during the step. Each one with the app's package replaces
            // top in turn.
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                ComponentName component = started.getComponent();
                if (component != null && component.getPackageName().equals(app.getPackageName())) {
                    top = launch(started);
                } else {
                    System.out.println("[start] the app asked the system for: " + started);
                }
            }
        }
        report(top);
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component. The class is loaded by name and must be an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("[start] opening " + type.getName());
        // setup() runs the whole start-up lifecycle, so the new screen is laid out before the next
        // step.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void report(Activity top) throws Exception {
        File dir = new File("target/start");
        dir.mkdirs();
        // Flags a top activity that has already called finish().
        System.out.println("[start] on screen: " + top.getClass().getName() + (top.isFinishing() ? " (finishing)" : ""));
        printTexts(top.getWindow().getDecorView());
        File shot = new File(dir, top.getClass().getSimpleName() + ".png");
        save(top.getWindow().getDecorView(), shot);
        System.out.println("[start] screenshot: " + shot.getAbsolutePath());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is reported, and only while it is still showing.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[start] dialog:");
            printTexts(dialog.getWindow().getDecorView());
            File dialogShot = new File(dir, top.getClass().getSimpleName() + "-dialog.png");
            save(dialog.getWindow().getDecorView(), dialogShot);
            System.out.println("[start] dialog screenshot: " + dialogShot.getAbsolutePath());
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            // A toast with its own view prints an empty label followed by that view's texts.
            // Otherwise the toast's text is printed.
            System.out.println("[start] last toast: " + (toast.getView() != null ? "" : ShadowToast.getTextOfLatestToast()));
            if (toast.getView() != null) {
                printTexts(toast.getView());
            }
        }
    }

    private static void printTexts(View view) {
        // views out of sight (the pages of a pager beside the one shown) are left out
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("    " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void save(View view, File file) throws Exception {
        // A view that was never laid out has zero size, and Bitmap.createBitmap rejects zero
        // dimensions, so no file is written.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
