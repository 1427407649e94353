/* Stand-in for the AdinCube banner (see AdinCube.java): a plain view whose load always fills. */
package com.adincube.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BannerView extends View {
    private AdinCubeBannerEventListener listener;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventListener(AdinCubeBannerEventListener l) {
        listener = l;
    }

    public void load() {
        AdinCube.post(() -> {
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    public void destroy() {
        listener = null;
    }
}
