/* Stand-in for the AdinCube SDK (see AdinCube.java). */
package com.adincube.sdk;

public abstract class AdinCubeRewardedEventListener {
    public abstract void onAdClicked();
    public abstract void onAdShown();
    public abstract void onAdFetched();
    public abstract void onAdHidden();
    public abstract void onAdCompleted();
    public abstract void onError(String error);
}
