/*
 * Holds no integer ids and cannot be instantiated from outside.
 */
package com.dorridex.core;

public final class R$integer {
    private R$integer() {
    }
}
