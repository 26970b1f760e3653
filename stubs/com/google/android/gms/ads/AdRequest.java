/*
 * Stand-in written for this project: there is no ad network here and no registry serves the Google
 * Mobile Ads SDK in a form this build can use. Only the members the app calls exist. It serves no
 * ad and calls no listener.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
