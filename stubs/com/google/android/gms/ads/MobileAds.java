/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves; an ad service is not
 * rebuilt. Only the members the game calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Takes the app's ad id and does nothing else. */
    public static void initialize(Context context, String applicationCode) {
    }
}
