/* Stand-in for the react-native-splash-screen plug-in (its Java needs the real React Native runtime). */
package org.devio.rn.splashscreen;

import android.app.Activity;
import android.app.Dialog;

/** Shows the splash layout in a full-screen dialog over the activity. */
public class SplashScreen {
    private static Dialog splashDialog;

    public static void show(Activity activity, int layoutResId) {
        splashDialog = new Dialog(activity, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        splashDialog.setContentView(layoutResId);
        splashDialog.setCancelable(false);
        splashDialog.show();
    }
}
