/* Stand-in for Firebase JobDispatcher (see FirebaseJobDispatcher.java): starts the job's service. */
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

public final class GooglePlayDriver {
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    void schedule(Job job) {
        context.startService(new Intent(context, job.service));
    }
}
