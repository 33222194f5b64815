/*
 * Stand-in for the Google Mobile Ads SDK's listener, which the game subclasses.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Called when a person opens the ad. */
    public void onAdOpened() {
    }
}
