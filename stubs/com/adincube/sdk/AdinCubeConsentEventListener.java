/* Stand-in for the AdinCube SDK (see AdinCube.java). */
package com.adincube.sdk;

public interface AdinCubeConsentEventListener {
    void onComplete(AdinCube.UserConsent.Answer answer);
    void onError(String error);
}
