/*
 * Has no members besides a private constructor, which prevents instances.
 */
package com.quararo.game;

public final class R$plurals {
  private R$plurals() {}
}
