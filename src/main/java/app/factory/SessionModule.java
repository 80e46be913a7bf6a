/*
 * Static provider choosing between two Session implementations by a flag. The Providers defer
 * construction until the choice is made.
 */
package app.factory;

import javax.inject.Provider;

import session.First;
import session.Second;
import session.Session;

public final class SessionModule {

  /** The flag picks the first implementation; only the picked one is created. */
  public static Session session(boolean flag, Provider<First> first, Provider<Second> second) {
    return flag ? first.get() : second.get();
  }
}
