// Stand-in for Facebook Audience Network's AdError: why a load failed.
package com.facebook.ads;

public class AdError {

    /** What every load answers while fill is off. */
    public static final AdError NO_FILL = new AdError(1001, "No Fill");

    /**
     * The SDK's AdError has getters for these; this stub has none.
     */
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
