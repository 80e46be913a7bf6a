/*
 * Stand-in for the TopOn (AnyThink) SDK (not served here): called members only, no network, no ad screen.
 */
package com.anythink.nativead.api;

public class ATNativePrepareInfo {
}
