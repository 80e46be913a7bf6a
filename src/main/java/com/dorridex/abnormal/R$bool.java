/*
 * An empty resource class with no fields; its private constructor stops it from being
 * instantiated.
 */
package com.dorridex.abnormal;

public final class R$bool {
    private R$bool() {}
}
