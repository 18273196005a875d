/*
 * Stand-in for the Facebook Audience Network ad SDK (an ad service, not rebuilt here): only the
 * members the app calls. It shows no ad; loadAd reports the banner loaded at once.
 */
package com.facebook.ads;

public interface Ad {
}
