/*
 * Holds no interpolator ids; its private constructor blocks instances.
 */
package com.dorridex.core;

public final class R$interpolator {
    private R$interpolator() {
    }
}
