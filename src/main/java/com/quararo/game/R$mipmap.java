/*
 * No constants are defined, and the private constructor keeps the class uninstantiable.
 */
package com.quararo.game;

public final class R$mipmap {
  private R$mipmap() {}
}
