/* Stand-in for an Adjust event (see Adjust). */
package com.adjust.sdk;

public class AdjustEvent {
    public final String eventToken;

    /**
     * Unlike Adjust, stores any token unchecked.
     */
    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public Double revenue;
    public String currency;

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }
}
