// Stand-in for Google's Android advertising-ID client, which is no plain Java jar; the ad service
// is not rebuilt. AdvertisingInfoListener only names the nested Info type, so it has no members.
package com.google.android.gms.ads.identifier;

public class AdvertisingIdClient {

    public static class Info {
    }
}
