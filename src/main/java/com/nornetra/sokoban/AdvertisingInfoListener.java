package com.nornetra.sokoban;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Interface to notify when ad info has been received from the asynchronous call.
 */
public interface AdvertisingInfoListener {
    /**
     * Called to notify that ad info has been received.
     *
     * @param info Container for Google Advertising ID and Limit Ad Tracking fields.
     */
    void onInfoReceived(AdvertisingIdClient.Info info);
}
