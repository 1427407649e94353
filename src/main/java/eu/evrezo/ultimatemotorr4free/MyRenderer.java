/*
 * Drives a native game library ("DG") through a GLSurfaceView renderer and forwards requests as
 * Messages to ActivityPlay.mHandler. Each request method fills a Message with a fixed what code
 * and Bundle keys, which must match what that handler reads. On every surface change the renderer
 * records the size, initialises the native side once and reloads textures. Each drawn frame runs
 * one AndroidLoop step and requests the next render, so the loop keeps going under
 * RENDERMODE_WHEN_DIRTY. The static pause flag lets CBRewardAd stop game steps while a video ad is
 * shown.
 */
package eu.evrezo.ultimatemotorr4free;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class MyRenderer implements GLSurfaceView.Renderer {
	
	/**
	 * Held false while onSurfaceChanged runs, so onDrawFrame skips frames until the native side is
	 * sized and textures are loaded.
	 */
	public boolean bReadyToRender = false;
	
    Activity mActivity;
	private boolean bInitialized = false;
	static {
		// Runs when the class is first initialised, so the native methods below are bound before
		// any instance can call them.
		System.loadLibrary("DG");
	}
       
    MyRenderer(Activity activity) {
    	super();
    	mActivity = activity;
    	
    	bInitialized = false;
        bReadyToRender = false;
    }

    /**
     * Static so CBRewardAd can toggle it without a renderer instance; it gates only AndroidLoop
     * and leaves render requests running.
     */
    private static boolean m_PauseRender = false;

    public static void PauseRender()
    {
    	m_PauseRender = true;
    }
    
    public static void ResumeRender()
    {
    	m_PauseRender = false;
    }

    
    public void InAppPurchaseRequestPayment(String inApp_ID)
    {
        // obtainMessage takes a pooled Message already targeted at this handler; the "inApp_ID"
        // key must match the handler's lookup.
        Message m = ActivityPlay.mHandler.obtainMessage();
        m.what = 21;
        m.getData().putString("inApp_ID", inApp_ID);     
        ActivityPlay.mHandler.sendMessage(m);
    }
    
    public void InAppPurchaseRequestProductData(String inApp_ID, int bInAppInfo)
    {
        Message m = ActivityPlay.mHandler.obtainMessage();
        m.what = 20;
        Bundle b = m.getData();
        b.putString("inApp_ID", inApp_ID); 
        b.putInt("bInAppInfo", bInAppInfo);     
        ActivityPlay.mHandler.sendMessage(m);
    }
    
    public void StartURL(String URLToStart, float timeout)
    {
        Message m = ActivityPlay.mHandler.obtainMessage();
        m.what = 5;
        Bundle b = m.getData();
        b.putString("URLToStart", URLToStart); 
        b.putFloat("timeout", timeout);     
        ActivityPlay.mHandler.sendMessage(m);
    }

    public void OpenURL(String URLToOpen)
    {
        Message m = ActivityPlay.mHandler.obtainMessage();
        m.what = 4;
        m.getData().putString("URLToOpen", URLToOpen);     
        ActivityPlay.mHandler.sendMessage(m);
    }
    
    public void ShowDialog(String title, String message)
    {
        Message m = ActivityPlay.mHandler.obtainMessage();
        m.what = 2;
        Bundle b = m.getData();     
        b.putString("title", title);              
        b.putString("message", message);     
        ActivityPlay.mHandler.sendMessage(m);
    }

    
    public void Exit()
    {
        Message m = ActivityPlay.mHandler.obtainMessage();
        m.what = 19;
        ActivityPlay.mHandler.sendMessage(m);
    }
    
    public void EndInit()
    {
        Message m = ActivityPlay.mHandler.obtainMessage();
        m.what = 22;
        ActivityPlay.mHandler.sendMessage(m);
    }
    
    public void InitAD(int bBottom)
    {
        // Initialize the ad banner
        Message m = ActivityPlay.mHandler.obtainMessage();
        m.what = 6;
        m.getData().putInt("bBottom", bBottom);     
        ActivityPlay.mHandler.sendMessage(m);        
    }
    
    public void FreeAD()       
    {                
        Message m = ActivityPlay.mHandler.obtainMessage();
        m.what = 7;
        ActivityPlay.mHandler.sendMessage(m);        
    }

    public void InitInterAD()
    {                
        // Initialize the interstitial ad
        Message m = ActivityPlay.mHandler.obtainMessage();
        m.what = 8;
        ActivityPlay.mHandler.sendMessage(m);        
    }

    public void FreeInterAD()       
    {                
        Message m = ActivityPlay.mHandler.obtainMessage();
        m.what = 9;
        ActivityPlay.mHandler.sendMessage(m);        
    }

    public void InitRewardAD()
    {                
        // Initialize the reward ad
        Message m = ActivityPlay.mHandler.obtainMessage();
        m.what = 12;
        ActivityPlay.mHandler.sendMessage(m);        
    }

    public void FreeRewardAD()       
    {                
        Message m = ActivityPlay.mHandler.obtainMessage();
        m.what = 13;
        ActivityPlay.mHandler.sendMessage(m);        
    }
    
    public void IsRewardADReady()       
    {                
        Message m = ActivityPlay.mHandler.obtainMessage();
        m.what = 14;
        ActivityPlay.mHandler.sendMessage(m);        
    }

    public void PlayVideo(String video)
    {
        Message m = ActivityPlay.mHandler.obtainMessage();
        m.what = 15;      
        Bundle b = m.getData();
        b.putString("video", video);           
        ActivityPlay.mHandler.sendMessage(m);        
    }    

    public void StopVideo()
    {
        Message m = ActivityPlay.mHandler.obtainMessage();
        m.what = 16;          
        ActivityPlay.mHandler.sendMessage(m);        
    }        
    
    public void PlayMusic(String music)
    {
        Message m = ActivityPlay.mHandler.obtainMessage();
        m.what = 1;
        m.getData().putString("music", music);     
        ActivityPlay.mHandler.sendMessage(m);        
    }
    
    public void SetMusicVolume(float vol)
    {
        Message m = ActivityPlay.mHandler.obtainMessage();
        m.what = 17;
        m.getData().putFloat("vol", vol);     
        ActivityPlay.mHandler.sendMessage(m);        
    }
    
    public void StopMusic()
    {
        Message m = ActivityPlay.mHandler.obtainMessage();
        m.what = 18;
        ActivityPlay.mHandler.sendMessage(m);        
    }
    
    public String getUserName()
    {
    	// Always a fixed string, passed as the user argument to AndroidInit.
    	return "UserName";
    }
    
    
    public native void AndroidInit(int width, int height, char cc1, char cc2, String user);    
    public native void AndroidOnSurfaceChanged(int w, int h); 
    public native int  AndroidLoop();
    public native void AndroidReLoadAllTextures();

    public void CheckInitAndTextures()
    {
        // AndroidInit runs only once per renderer instance, but textures are reloaded on every
        // call, because a recreated surface can come with a fresh GL context.
        if(!bInitialized)
        {
            // Needs a country code of at least two characters; a locale without one passes two
            // blanks.
            String countryCode = mActivity.getResources().getConfiguration().locale.getCountry();
            // Example: locale country "US" passes 'U' and 'S'; an empty country becomes two
            // blanks, so charAt(1) never throws.
            if (countryCode.length() < 2)
                countryCode = "  ";

            // The width and height here are the static fields, which onSurfaceChanged sets just
            // before this call, so init gets the real surface size rather than 320x240.
            AndroidInit(width, height, countryCode.charAt(0), countryCode.charAt(1), getUserName());

            bInitialized = true;
        }
        AndroidReLoadAllTextures();
    }
    
	public static int width = 320;
	public static int height = 240;
  	//-----------------------------------------------------------------------------
  	// Called when the GLSurface is created or recreated.
  	//-----------------------------------------------------------------------------
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }
    
    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) 
    {
    	bReadyToRender = false;
    	
        width = w;
        height = h;
    	gl.glViewport(0, 0, w, h);
        
        // In this mode a frame is drawn only on request, so onDrawFrame must call requestRender to
        // keep the loop going.
        ActivityPlay.mGLView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        
        AndroidOnSurfaceChanged(w,h);
        CheckInitAndTextures();
        
        bReadyToRender = true;
    }

  	//-----------------------------------------------------------------------------
  	// Called to draw the current frame.
  	//-----------------------------------------------------------------------------
    @Override
    public void onDrawFrame(GL10 gl) 
    {
    	// All four conditions must hold. If any fails, no next render is requested from here, and
    	// the loop stalls until another render is requested.
    	if( !ActivityPlay.bWaitOnCreate )
    	if( gl != null )
        if( bInitialized )
        if( bReadyToRender )
        {
            // While paused, the native step is skipped but rendering is still requested, so the
            // loop picks up by itself once ResumeRender clears the flag.
            if(!m_PauseRender )
            	AndroidLoop();

            ActivityPlay.mGLView.requestRender();
        }
    
    }
    
}
