/* Stand-in for the Chartboost SDK (see Chartboost.java). */
package com.chartboost.sdk.Model;

public final class CBError {
    public enum CBImpressionError { NO_AD_FOUND }
}
