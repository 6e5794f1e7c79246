/*
 * Defines Listener, which is notified when an operation starts and when it finishes.
 */
package com.meldebex.control.util;

public class Callbacks {

  public static interface Listener {

    public void onStart();

    public void onFinish();

  }

}
