// Stand-in for AdMob (an ad service): what an ad tells the app.
package com.google.android.gms.ads;

/**
 * Only onAdClosed exists here; the AdMob class also has onAdLoaded and onAdFailedToLoad.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
