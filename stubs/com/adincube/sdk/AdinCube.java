/*
 * Stand-in for the AdinCube ads SDK, which is not served: a network that fills every request.
 * Fetches and caches succeed and call the listener back on the main looper; show plays the ad at
 * once: shown, then (rewarded) completed, then hidden. Only the members the project calls.
 */
package com.adincube.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class AdinCube {

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void setAppKey(String appKey) {
    }

    public static final class UserConsent {
        public enum Answer { ACCEPTED, DECLINED }

        /** The stand-in has no consent dialog: asking shows nothing and answers nothing. */
        public static void setAskEventListener(AdinCubeConsentEventListener listener) {
        }

        public static void ask(Activity activity) {
        }
    }

    public static final class Interstitial {
        static AdinCubeInterstitialEventListener listener;
        static boolean ready;

        public static void setEventListener(AdinCubeInterstitialEventListener l) {
            listener = l;
        }

        public static void init(Activity activity) {
            post(() -> {
                ready = true;
                if (listener != null) listener.onAdCached();
            });
        }

        public static boolean isReady(Activity activity) {
            return ready;
        }

        public static void show(Activity activity) {
            ready = false;
            post(() -> {
                if (listener != null) {
                    listener.onAdShown();
                    listener.onAdHidden();
                }
            });
        }
    }

    public static final class Rewarded {
        static AdinCubeRewardedEventListener listener;
        static boolean ready;

        public static void setEventListener(AdinCubeRewardedEventListener l) {
            listener = l;
        }

        public static void fetch(Activity activity) {
            post(() -> {
                ready = true;
                if (listener != null) listener.onAdFetched();
            });
        }

        public static boolean isReady(Activity activity) {
            return ready;
        }

        public static void show(Activity activity) {
            ready = false;
            post(() -> {
                if (listener != null) {
                    listener.onAdShown();
                    listener.onAdCompleted();
                    listener.onAdHidden();
                }
            });
        }
    }
}
