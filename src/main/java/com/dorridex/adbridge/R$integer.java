/*
 * No constants declared; the private constructor prevents outside instantiation.
 */
package com.dorridex.adbridge;

public final class R$integer {

    private R$integer() {
    }
}
