/* Stand-in for Firebase JobDispatcher (see FirebaseJobDispatcher.java). */
package com.firebase.jobdispatcher;

import android.app.Service;

public final class Job {
    final Class<? extends Service> service;

    private Job(Builder b) {
        service = b.service;
    }

    public static final class Builder {
        private Class<? extends Service> service;

        public Builder setService(Class<? extends JobService> s) {
            service = s;
            return this;
        }

        /** A job starts at once, so the stand-in needs no tag to find it by. */
        public Builder setTag(String t) {
            return this;
        }

        public Job build() {
            return new Job(this);
        }
    }
}
