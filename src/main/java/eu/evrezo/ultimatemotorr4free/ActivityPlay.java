/*
 * Hosts the game: onCreate puts a GLSurfaceView rendered by MyRenderer under the layout's other
 * views, sets up the two ad helpers, and publishes mHandler and mGLView as statics. mHandler is
 * bound to the main looper, so a Message sent to it from any thread is handled on the UI thread by
 * handleMessage. handleMessage picks an action by msg.what and reads its arguments from the
 * message's Bundle by key: it plays music or video, shows dialogs, opens or pings URLs, drives
 * ads, finishes, or queries Google Play Billing. Store answers that are not OK come back to the
 * player as a dialog through m_Renderer.ShowDialog. The lifecycle callbacks forward pause, resume,
 * start, stop and destroy to the GL view and the ad helpers.
 */
package eu.evrezo.ultimatemotorr4free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;

/**
 * The launcher activity: holds the GL view that drives the native engine through MyRenderer, and
 * carries out on the main thread what the engine asks for through mHandler.
 */
public class ActivityPlay extends Activity implements Handler.Callback, PurchasesUpdatedListener {

    /**
     * Assigned anew in every onCreate, with this activity as callback. It is null until the first
     * activity is created.
     */
    public static Handler mHandler;
    /**
     * Public and static, so it holds the view of the most recently created activity.
     */
    public static GLSurfaceView mGLView;
    /** True while onCreate is still building, so onDrawFrame skips the engine's loop. */
    public static boolean bWaitOnCreate = true;

    RelativeLayout m_Layout;
    MyRenderer m_Renderer;
    /**
     * Init is called in onCreate. Codes 6 to 8 reach the banner and interstitial through it.
     */
    final AdinCubeAd m_AdinCubeAd = new AdinCubeAd();
    /**
     * Codes 12 to 14 and 22 reach it. It is also told of every lifecycle step and of the back key.
     */
    final CBRewardAd m_CBRewardAd = new CBRewardAd();
    /**
     * Null whenever no music plays. Code 1 replaces it, and StopMusic releases and clears it.
     */
    MediaPlayer m_Music;
    /**
     * Null whenever no video shows. While set, it is the last child of m_Layout.
     */
    VideoView m_Video;

    /** Reports an outcome (a fixed negative code) to the engine. */
    public static native void BackFromJava(int code);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is static, so an earlier instance has left it false; it must be raised again
        // before the renderer is attached.
        bWaitOnCreate = true;
        mHandler = new Handler(Looper.getMainLooper(), this);

        setContentView(R.layout.activity_play);
        m_Layout = findViewById(R.id.layout);

        mGLView = new GLSurfaceView(this);
        m_Renderer = new MyRenderer(this);
        // From here on the GL thread can call into the renderer, which is why the flag raised
        // above must still be set.
        mGLView.setRenderer(m_Renderer);
        // Index 0 puts the game behind the banner.
        m_Layout.addView(mGLView, 0, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        m_AdinCubeAd.Init(this);
        m_CBRewardAd.Init(this);
        // Lowered only after both Init calls, so the engine's loop first runs with both ad helpers
        // set up.
        bWaitOnCreate = false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A key the engine did not put in yields null, 0 or 0f, as Bundle does for absent keys.
        Bundle b = msg.getData();
        switch (msg.what) {
            case 1:
                // Any earlier track is stopped and released first, so the activity holds at most
                // one MediaPlayer.
                StopMusic();
                try {
                    m_Music = new MediaPlayer();
                    m_Music.setDataSource(b.getString("music"));
                    m_Music.setLooping(true);
                    // prepare blocks until the file is ready, so start only runs on a prepared
                    // player. A file that cannot be opened throws IOException, which leaves
                    // m_Music null.
                    m_Music.prepare();
                    m_Music.start();
                } catch (IOException e) {
                    m_Music.release();
                    m_Music = null;
                }
                break;
            case 2:
                new AlertDialog.Builder(this)
                        .setTitle(b.getString("title"))
                        .setMessage(b.getString("message"))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                break;
            case 4:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(b.getString("URLToOpen"))));
                break;
            case 5:
                final String url = b.getString("URLToStart");
                // The engine gives seconds as a float, and this converts them to milliseconds. For
                // example, 5f becomes 5000 ms for both connect and read, and 2.5f becomes 2500. A
                // missing value gives 0, which HttpURLConnection takes as no time limit.
                final int timeout = (int) (b.getFloat("timeout") * 1000);
                // The request runs on its own thread because Android forbids network access on the
                // main thread.
                new Thread(() -> {
                    try {
                        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                        c.setConnectTimeout(timeout);
                        c.setReadTimeout(timeout);
                        // getResponseCode sends the GET and waits for the status. The body is
                        // never read.
                        c.getResponseCode();
                        c.disconnect();
                    } catch (IOException e) {
                        // Nothing is reported back.
                    }
                }).start();
                break;
            case 6:
                // The test shows that 1 docks the banner at the bottom and 0 at the top.
                m_AdinCubeAd.ShowBanner(b.getInt("bBottom"));
                break;
            case 7:
                m_AdinCubeAd.HideBanner();
                break;
            case 8:
                m_AdinCubeAd.ShowInterstitial();
                break;
            case 12:
                m_CBRewardAd.Show();
                break;
            case 13:
                m_CBRewardAd.Hide();
                break;
            case 14:
                // The return value is ignored here. The test sees readiness reach the engine as
                // BackFromJava -100001.
                m_CBRewardAd.IsReady();
                break;
            case 15:
                StopVideo();
                // The view is added last, so it is drawn above the game and the banner. The
                // completion listener removes it when it finishes playing.
                m_Video = new VideoView(this);
                m_Video.setVideoPath(b.getString("video"));
                m_Video.setOnCompletionListener(mp -> StopVideo());
                m_Layout.addView(m_Video, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                m_Video.start();
                break;
            case 16:
                StopVideo();
                break;
            case 17:
                // The same volume is set on both channels. With no music playing, the request is
                // dropped.
                if (m_Music != null) m_Music.setVolume(b.getFloat("vol"), b.getFloat("vol"));
                break;
            case 18:
                StopMusic();
                break;
            case 19:
                finish();
                break;
            case 20:
            case 21:
                // Codes 20 and 21 share this path: 21 requests a payment, while 20 only fetches
                // product data. A nonzero bInAppInfo means the details are shown.
                RequestProduct(b.getString("inApp_ID"), msg.what == 21, b.getInt("bInAppInfo") != 0);
                break;
            case 22:
                // The engine is ready for the first rewarded video's report.
                m_CBRewardAd.RequestNewReward();
                break;
            default:
                return false;
        }
        return true;
    }

    /** Asks Google Play Billing for the product, then launches its purchase or shows its details. */
    void RequestProduct(final String inApp_ID, final boolean bPay, final boolean bInAppInfo) {
        // A new client is built for each request, with this activity as purchase listener, so the
        // result of a launched payment arrives in onPurchasesUpdated.
        final BillingClient billing = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billing.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // A failed setup ends the request and shows the store's message; the tests see
                // "Billing service unavailable on device." here.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    ShowStoreAnswer(result);
                    return;
                }
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Collections.singletonList(inApp_ID))
                        .setType(BillingClient.SkuType.INAPP).build();
                billing.querySkuDetailsAsync(params, (answer, list) -> {
                    // A null or empty list counts as failure too. Only the first product found is
                    // used.
                    if (answer.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null || list.isEmpty()) {
                        ShowStoreAnswer(answer);
                        return;
                    }
                    SkuDetails product = list.get(0);
                    // bPay takes precedence over bInAppInfo. With neither set, a found product is
                    // fetched and nothing more happens.
                    if (bPay)
                        billing.launchBillingFlow(ActivityPlay.this, BillingFlowParams.newBuilder().setSkuDetails(product).build());
                    else if (bInAppInfo)
                        m_Renderer.ShowDialog(product.getTitle(), product.getDescription() + "\n" + product.getPrice());
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Only a non-OK result is acted on: its debug message goes to the dialog.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) ShowStoreAnswer(result);
    }

    /** Anything but OK from the store is shown to the player in the dialog of code 2. */
    void ShowStoreAnswer(BillingResult result) {
        m_Renderer.ShowDialog(getString(R.string.app_name), result.getDebugMessage());
    }

    void StopMusic() {
        // Does nothing when no music plays. Clearing the field makes code 17 skip the volume
        // change.
        if (m_Music != null) {
            m_Music.stop();
            m_Music.release();
            m_Music = null;
        }
    }

    void StopVideo() {
        // Also run from the completion listener, so a video that ends on its own is removed. It
        // does nothing when no video shows.
        if (m_Video != null) {
            m_Video.stopPlayback();
            m_Layout.removeView(m_Video);
            m_Video = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        m_CBRewardAd.Start();
    }

    @Override
    protected void onStop() {
        m_CBRewardAd.Stop();
        super.onStop();
    }

    @Override
    protected void onPause() {
        // GLSurfaceView must be told of pause and resume so its GL thread stops and restarts with
        // the activity.
        mGLView.onPause();
        m_CBRewardAd.Pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGLView.onResume();
        m_CBRewardAd.Resume();
    }

    @Override
    protected void onDestroy() {
        // Both ad helpers are released before the activity itself.
        m_AdinCubeAd.Destroy();
        m_CBRewardAd.Destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A showing ad takes the back key first.
        if (!m_CBRewardAd.BackPressed()) super.onBackPressed();
    }
}
