package com.org.key4deals;

import android.app.Activity;

/**
 * Base class of the app's activities.
 */
public class BaseShopingActivity extends Activity {
}
