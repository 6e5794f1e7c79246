/*
 * Finds the launcher activity through the manifest's launch intent rather than naming it, and
 * drives it through setup. It then walks the window's view tree depth-first, printing each visible
 * view's class, resource entry name and text. A splash dialog, if one is showing, is printed the
 * same way after the screen.
 */
package com.meldebex.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): Robolectric hosts the app as a phone would. It creates MainApplication from
 * the manifest, launches the launcher activity and prints what is on screen and what the React
 * instance was given. Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent's component, so the run follows whichever
        // activity the manifest marks as the launcher. asSubclass throws at once if that class is
        // not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible in that order, so the screen
        // is fully laid out before printing.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("== screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
        Dialog splash = ShadowDialog.getLatestDialog();
        // The dialog is printed only while it is showing, and a dismissed splash is skipped.
        if (splash != null && splash.isShowing()) {
            System.out.println("== dialog over it:");
            print(splash.getWindow().getDecorView(), "  ");
        }
        System.out.println("== React instance: " + app.getReactNativeHost().getReactInstanceManager());
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A resource id has a non-zero top byte, which is its package id. Generated view ids have
        // none and no entry name, so the name is looked up only for real resource ids.
        String id = view.getId() > 0 && (view.getId() >>> 24) != 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            // Each level of depth adds two spaces of indent, so the printout shows the nesting.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
