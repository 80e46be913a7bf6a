/*
 * Stand-in for the AppLovin MAX SDK (not served here): called members only, no network, no ad screen.
 */
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
