package com.prisario.appwall;

import android.app.Activity;

/**
 * Base of the full-screen ad activities.
 */
public abstract class BaseGiftActivity extends Activity {
}
