/*
 * Passes the intent straight to the activity's startActivity, adding no flags or checks.
 */
package com.bellatec.uut230418;

import android.app.Activity;
import android.content.Intent;

/*
 * Starts the screens that the app opens from its own screens.
 */
public final class IntentLauncher {

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
