/* Stand-in for the AdinCube SDK (see AdinCube.java). */
package com.adincube.sdk;

public interface AdinCubeInterstitialEventListener {
    void onAdCached();
    void onAdShown();
    void onAdClicked();
    void onError(String error);
    void onAdHidden();
}
