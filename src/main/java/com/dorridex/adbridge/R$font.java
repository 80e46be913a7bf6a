/*
 * Empty constant holder; no fields, and no instances from outside.
 */
package com.dorridex.adbridge;

public final class R$font {

    private R$font() {
    }
}
