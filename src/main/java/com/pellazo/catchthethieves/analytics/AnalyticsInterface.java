package com.pellazo.catchthethieves.analytics;

/**
 * This interface allows for platform-specific methods to be run from the Game.
 *
 */
public interface AnalyticsInterface {
    /**
     * The overloads add an optional label and numeric value to the same event.
     */
    public void sendEvent(String category, String action);
    public void sendEvent(String category, String action, String label);
    public void sendEvent(String category, String action, String label, long value);
}
