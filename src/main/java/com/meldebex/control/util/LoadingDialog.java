/*
 * Tracks one progress dialog through a single shared instance, and show replaces any dialog that
 * is currently tracked.
 */
package com.meldebex.control.util;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {

  private static LoadingDialog instance = new LoadingDialog();

  private ProgressDialog dialog;

  public static LoadingDialog getInstance() {
    return instance;
  }

  public void show(Context ctx, String msg) {
    if (dialog != null) {
      dialog.dismiss();
      dialog = null;
    }
    if (dialog == null) {
      dialog = new ProgressDialog(ctx, ProgressDialog.THEME_HOLO_LIGHT);
      dialog.setMessage(msg);
      dialog.setCanceledOnTouchOutside(false);
      dialog.setIndeterminate(false);
      // The back button can cancel the dialog, but a touch outside it cannot.
      dialog.setCancelable(true);
      dialog.show();
    }
  }

  public void dismiss() {
    try {
      // When no dialog is showing, dialog is null, and the resulting exception is silently
      // ignored.
      dialog.dismiss();
      dialog = null;
    } catch (Exception e) {

    }
  }

}
