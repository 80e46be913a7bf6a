/* Stand-in for Adjust's attribution of this install (see Adjust). */
package com.adjust.sdk;

public class AdjustAttribution {
    public String adid;
    public String network;
}
