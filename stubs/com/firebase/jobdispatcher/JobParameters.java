/* Stand-in for Firebase JobDispatcher (see FirebaseJobDispatcher.java): the job being run. */
package com.firebase.jobdispatcher;

public final class JobParameters {
}
