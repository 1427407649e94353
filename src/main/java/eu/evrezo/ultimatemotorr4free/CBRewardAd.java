/*
 * Shows a Chartboost rewarded video at the "Default" location on behalf of ActivityPlay and
 * reports results back through ActivityPlay.BackFromJava. Init must run first: it stores the
 * activity that the lifecycle forwarders (Start, Stop, Pause, Resume, Destroy) pass to Chartboost,
 * and it registers the inner listener. The listener pauses MyRenderer while a video is about to
 * display and resumes it on dismiss, close or click. The m_failed flag is shared between IsReady
 * and the listener callbacks.
 */
package eu.evrezo.ultimatemotorr4free;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class CBRewardAd {

    private ActivityPlay m_MainActivity = null;
    /**
     * Set only by didFailToLoadRewardedVideo and cleared by a cache success or a new request, so
     * IsReady re-caches only after a reported failure.
     */
    private boolean m_failed = false;

    public void Init(ActivityPlay main_activity) 
    {
    	m_MainActivity = main_activity;
    	
    	Chartboost.startWithAppId(main_activity, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
    	Chartboost.onCreate(main_activity);
    	
    	Chartboost.setDelegate(m_Listener);
    }

    public void RequestNewReward() 
    {
    	// Caches only when no video is already held, so repeated calls do not stack cache
    	// requests.
    	if( !Chartboost.hasRewardedVideo("Default") )
    	{
    		Chartboost.cacheRewardedVideo("Default");
    	}
    	
        m_failed = false;
    }

    public void Show() 
    {
    	// If nothing is cached this does nothing, and no callback tells the caller.
    	if( Chartboost.hasRewardedVideo("Default") )
    	{
    		Chartboost.showRewardedVideo("Default");
    	}
    }


    public void Hide() 
    {
    }

  	//-----------------------------------------------------------------------------
  	// Tells the native side a reward ad is ready, or retries caching after a failure.
  	//-----------------------------------------------------------------------------
    public void IsReady() 
    {
    	if( Chartboost.hasRewardedVideo("Default") )
    	{
    		// Uses the same code that didCacheRewardedVideo sends, so native code sees one "ready"
    		// signal from either path.
    		ActivityPlay.BackFromJava(-100001);
    	}
    	else
    		if( m_failed )
    			RequestNewReward();
    }
    
    public boolean BackPressed()
    {
    	// Returns Chartboost's answer, so the activity can tell whether an ad consumed the back
    	// press.
    	return Chartboost.onBackPressed();
    }

    public void Start() 
    {
    	Chartboost.onStart(m_MainActivity);
    }

    public void Stop() 
    {
    	Chartboost.onStop(m_MainActivity);
    }

    public void Pause() 
    {
    	Chartboost.onPause(m_MainActivity);
    }

    public void Resume() 
    {
    	Chartboost.onResume(m_MainActivity);
    }

    public void Destroy() {
    	
    	Chartboost.onDestroy(m_MainActivity);
    }

    
    final DGCBRewardAdListener m_Listener = new DGCBRewardAdListener();  
    
    public class DGCBRewardAdListener extends ChartboostDelegate {
  	  
    	@Override
    	public void didInitialize() 
    	{
    	}
    	
    	@Override
    	public void didDisplayRewardedVideo(String location)
    	{
    	}
    	
    	@Override
    	public void didCacheRewardedVideo(String location)
    	{
    	     m_failed = false;
    	     ActivityPlay.BackFromJava(-100001);
    	}
    	
    	@Override
    	public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
    		
    	     m_failed = true;
    	}
    	  
    	@Override
    	public void didDismissRewardedVideo(String location)
    	{
    	    // Resumes the frame loop paused in willDisplayVideo, then IsReady either reports a
    	    // cached ad or re-caches after a failure.
    	    MyRenderer.ResumeRender();
    	
    	    IsReady();
    	}
    	   
    	@Override
    	public void didCloseRewardedVideo(String location)
    	{
    	    MyRenderer.ResumeRender();
    	    
    	    IsReady();
    	}
    	   
    	@Override
    	public void didClickRewardedVideo(String location)
    	{
    		MyRenderer.ResumeRender();
    	}
    	   
    	@Override
    	public void didCompleteRewardedVideo(String location, int reward)
    	{
    		// Sends a code different from the ready code; the reward amount is not passed on.
    		ActivityPlay.BackFromJava(-100002);
    	}
    	   
    	@Override
    	public void willDisplayVideo(String location)
    	{
    		MyRenderer.PauseRender();
    	}
    }

}
