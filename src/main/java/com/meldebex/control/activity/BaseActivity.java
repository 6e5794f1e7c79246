package com.meldebex.control.activity;

import android.app.Activity;

/**
 * Base of the app's own (non-React) pages.
 */
public class BaseActivity extends Activity {
}
