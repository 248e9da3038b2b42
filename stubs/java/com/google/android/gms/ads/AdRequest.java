// Stand-in for the ad service (com.google.android.gms.ads, not rebuilt here): never loads an ad.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
