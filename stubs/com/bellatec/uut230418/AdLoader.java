/*
 * Stand-in for the ad service, which is not reachable here: it loads no ad, and the content-ad
 * area stays hidden.
 */
package com.bellatec.uut230418;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader {

    public static void loadContentAds(Activity activity, LinearLayout contentAdLayout) {
        contentAdLayout.setVisibility(View.GONE);
    }
}
