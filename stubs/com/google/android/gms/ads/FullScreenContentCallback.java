// Stand-in for the Google Mobile Ads SDK: callbacks for a full screen ad being shown and closed,
// or failing to open.
package com.google.android.gms.ads;

public class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
