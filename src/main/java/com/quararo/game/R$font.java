/*
 * Holds no values; instances cannot be made because the constructor is private.
 */
package com.quararo.game;

public final class R$font {
  private R$font() {}
}
