/* Stand-in for the AdinCube SDK (see AdinCube.java). */
package com.adincube.sdk;

public interface AdinCubeBannerEventListener {
    void onAdLoaded(BannerView bannerView);
    void onLoadError(BannerView bannerView, String error);
    void onAdShown(BannerView bannerView);
    void onAdClicked(BannerView bannerView);
    void onError(BannerView bannerView, String error);
}
