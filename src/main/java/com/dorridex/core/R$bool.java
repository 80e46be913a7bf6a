/*
 * No bool ids are declared; the private constructor is the only member.
 */
package com.dorridex.core;

public final class R$bool {
    private R$bool() {
    }
}
