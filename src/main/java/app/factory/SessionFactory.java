/*
 * Dagger factory for a Session. The flag is resolved on each get, while the First and Second
 * providers are passed through unresolved. Neither object is created here, and
 * SessionModule.session decides whether and when to call them. The returned Session must be
 * non-null or checkNotNullFromProvides throws.
 */
package app.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import session.First;
import session.Second;
import session.Session;

public final class SessionFactory implements Factory<Session> {

  private final Provider<Boolean> flagProvider;

  private final Provider<First> firstProvider;

  private final Provider<Second> secondProvider;

  public SessionFactory(
      Provider<Boolean> flagProvider,
      Provider<First> firstProvider,
      Provider<Second> secondProvider) {
    this.flagProvider = flagProvider;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static SessionFactory create(
      Provider<Boolean> flagProvider,
      Provider<First> firstProvider,
      Provider<Second> secondProvider) {
    return new SessionFactory(flagProvider, firstProvider, secondProvider);
  }

  public static Session provideSession(boolean flag, Provider<First> first, Provider<Second> second
       ) {
    return Preconditions.checkNotNullFromProvides(
        SessionModule.session(flag, first, second));
  }

  @Override
  public Session get() {
    // The flag is unboxed, so a null Boolean from flagProvider throws NullPointerException.
    return provideSession(flagProvider.get(), firstProvider, secondProvider);
  }
}
