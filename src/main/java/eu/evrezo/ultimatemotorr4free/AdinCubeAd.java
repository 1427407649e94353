/*
 * Wraps the AdinCube SDK for the game activity. Init asks for user consent, loads the banner found
 * in the activity layout, attaches one listener object per ad kind, and starts an interstitial and
 * a rewarded request. The flags m_LoadingInter and m_LoadingReward are set by the Request methods
 * and cleared by listener callbacks, so a new request is skipped while one is pending. Showing an
 * interstitial or rewarded ad pauses MyRenderer, and the hidden callback resumes it. Outcomes go
 * to ActivityPlay.BackFromJava as negative codes, and Init must run first because the other
 * methods use the activity and banner it stores.
 */
package eu.evrezo.ultimatemotorr4free;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.adincube.sdk.AdinCube;
import com.adincube.sdk.AdinCubeBannerEventListener;
import com.adincube.sdk.AdinCubeConsentEventListener;
import com.adincube.sdk.AdinCubeInterstitialEventListener;
import com.adincube.sdk.AdinCubeRewardedEventListener;
import com.adincube.sdk.BannerView;

/**
 * Keeps one banner and tracks whether an interstitial or rewarded request is already in flight,
 * reporting banner and reward outcomes to ActivityPlay.BackFromJava as fixed negative codes.
 */
public class AdinCubeAd {

    BannerView m_BannerAd = null;
    private boolean m_LoadingInter = false;
    private boolean m_LoadingReward = false;
    private ActivityPlay m_MainActivity;

    /**
     * Static, so the banner placement built by ShowBanner outlives this instance; null means no
     * placement has been built yet, and onAdLoaded reapplies it only when it is set.
     */
    static RelativeLayout.LayoutParams m_Layout = null;
    /**
     * Side requested by the last ShowBanner call, compared on the next call to decide whether the
     * layout must be rebuilt.
     */
    static int m_Bottom;

    final DGAdinCubeConsentEventListener m_ListenerConsent = new DGAdinCubeConsentEventListener();
    final DGAdinCubeAdListenerBanner m_ListenerBanner = new DGAdinCubeAdListenerBanner();
    final DGAdinCubeAdListenerInter m_ListenerInter = new DGAdinCubeAdListenerInter();
    final DGAdinCubeAdListenerRewarded m_ListenerRewarded = new DGAdinCubeAdListenerRewarded();

    public void Init(ActivityPlay main_activity) {

        m_MainActivity = main_activity;

        AdinCube.setAppKey("YOUR_ADINCUBE_APP_KEY");
        AdinCube.UserConsent.setAskEventListener(m_ListenerConsent);
        AdinCube.UserConsent.ask(m_MainActivity);

        // findViewById returns null if the layout has no view with this id, in which case the load
        // call below would throw.
        m_BannerAd = m_MainActivity.findViewById(R.id.bannerView);
        m_BannerAd.load();
        m_BannerAd.setVisibility(View.VISIBLE);
        m_BannerAd.setEventListener(m_ListenerBanner);

        AdinCube.Interstitial.setEventListener(m_ListenerInter);

        AdinCube.Rewarded.setEventListener(m_ListenerRewarded);

        // Both requests start at launch so an ad may already be cached by the first Show call.
        RequestNewReward();
        RequestNewInterstitial();
    }

    public void Destroy() {
        // Relies on Init having run, since m_BannerAd is not checked for null here.
        m_BannerAd.destroy();
    }

    public class DGAdinCubeConsentEventListener implements AdinCubeConsentEventListener {
        @Override
        public void onComplete(AdinCube.UserConsent.Answer answer) {
        }

        @Override
        public void onError(String s) {}
    }

    public class DGAdinCubeAdListenerBanner implements AdinCubeBannerEventListener {
        @Override
        public void onAdLoaded(BannerView bannerView) {
            try {
                // Reapplies the placement from ShowBanner in case the banner finished loading
                // after it was positioned, then reports -100000.
                if (m_BannerAd != null) {
                    if (m_Layout != null)
                        m_MainActivity.m_Layout.updateViewLayout(m_BannerAd, m_Layout);
                }

                ActivityPlay.BackFromJava(-100000);
            }
            catch (Throwable e){
            }
        }

        @Override
        public void onLoadError(BannerView bannerView, String s) {
            // Load errors and the general onError below report the same code, -200000.
            ActivityPlay.BackFromJava(-200000);
        }

        @Override
        public void onAdShown(BannerView bannerView) {
        }

        @Override
        public void onAdClicked(BannerView bannerView) {
        }

        @Override
        public void onError(BannerView v, String s){
            ActivityPlay.BackFromJava(-200000);
        }
    }

    public void ShowBanner(int bottom) {
        try {
            if (m_BannerAd != null) {
                m_BannerAd.setVisibility(View.VISIBLE);

                // Rebuilds only on the first call or when the side changes: ShowBanner(1) twice
                // only makes the banner visible the second time, while ShowBanner(0) after
                // ShowBanner(1) moves it to the top.
                if (m_Layout == null || m_Bottom != bottom) {

                    // A view can have only one parent, so it must be detached before the addView
                    // below or that call would throw.
                    if (m_BannerAd.getParent() != null) {
                        m_MainActivity.m_Layout.removeView(m_BannerAd);
                    }

                    m_Layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                    // Any nonzero value places the banner at the bottom.
                    if (bottom != 0) {
                        m_Layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    else {
                        m_Layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    }

                    m_Layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    // Height is 95/768 of the renderer height, for example 1536 gives 190 pixels.
                    m_Layout.height = (MyRenderer.height * 95) / 768;
                    m_Layout.width = MyRenderer.width;

                    m_BannerAd.setBackgroundColor(Color.BLACK);

                    m_BannerAd.setLayoutParams(m_Layout);

                    m_MainActivity.m_Layout.addView(m_BannerAd, m_Layout);
                }

                m_Bottom = bottom;
            }
        }
        catch (Throwable e){
        }
    }

    public void HideBanner() {
        if (m_BannerAd != null) {
            // INVISIBLE keeps the banner's space in the layout, unlike GONE.
            m_BannerAd.setVisibility(View.INVISIBLE);
        }
    }

    public class DGAdinCubeAdListenerInter implements AdinCubeInterstitialEventListener {
        @Override
        public void onAdCached() {
        }

        @Override
        public void onAdShown() {
            // The request counts as finished once the ad is on screen, so a new one may start.
            m_LoadingInter = false;
            MyRenderer.PauseRender();
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onError(String error) {
            // Clearing the flag on error lets the next RequestNewInterstitial or ShowInterstitial
            // start a fresh init.
            m_LoadingInter = false;
        }

        @Override
        public void onAdHidden() {
            m_LoadingInter = false;
            MyRenderer.ResumeRender();
            // Starts caching the next interstitial right after this one closes.
            RequestNewInterstitial();
        }
    }

    public void RequestNewInterstitial() {
        if (m_LoadingInter == false) {
            m_LoadingInter=true;
            AdinCube.Interstitial.init(m_MainActivity);
        }
    }

    public void ShowInterstitial() {
        // When nothing is ready, no ad is shown and nothing is reported; a request starts unless
        // one is pending.
        if (AdinCube.Interstitial.isReady(m_MainActivity)) {
            AdinCube.Interstitial.show(m_MainActivity);
            MyRenderer.PauseRender();
        }
        else RequestNewInterstitial();
    }

    public class DGAdinCubeAdListenerRewarded extends AdinCubeRewardedEventListener {
        @Override
        public void onAdClicked() {
        }

        @Override
        public void onAdShown() {
            m_LoadingReward = false;
            MyRenderer.PauseRender();
        }

        @Override
        public void onAdFetched() {
            // -100001 is also sent by IsRewardReady when an ad is ready.
            ActivityPlay.BackFromJava(-100001);
        }

        @Override
        public void onAdHidden() {
            m_LoadingReward = false;
            MyRenderer.ResumeRender();
            // After the ad closes, either reports -100001 again or starts a new fetch.
            IsRewardReady();
        }

        @Override
        public void onAdCompleted() {
            m_LoadingReward = false;
            // Only completion reports -100002, so closing an ad early sends no reward code.
            ActivityPlay.BackFromJava(-100002);
        }

        @Override
        public void onError(String error) {
            m_LoadingReward = false;
            // Reports -100003 and clears the flag so a later call can fetch again.
            ActivityPlay.BackFromJava(-100003);
        }
    }

    public void RequestNewReward() {
        if (m_LoadingReward == false) {
            m_LoadingReward=true;
            AdinCube.Rewarded.fetch(m_MainActivity);
        }
    }

    public void ShowReward() {
        if (AdinCube.Rewarded.isReady(m_MainActivity)) {
            AdinCube.Rewarded.show(m_MainActivity);
            MyRenderer.PauseRender();
        }
        else RequestNewReward();
    }

    /**
     * Reports instead of returning a value: -100001 arrives at once if an ad is ready, otherwise
     * later through onAdFetched once the fetch succeeds.
     */
    public void IsRewardReady() {
        if (AdinCube.Rewarded.isReady(m_MainActivity)) {
            ActivityPlay.BackFromJava(-100001);
        }
        else RequestNewReward();
    }
}
