package app.factory;

import session.First;
import session.Second;
import session.Session;

public final class SessionFactory implements s7.c_2<Session> {

  private final s8.a_2<Boolean> flagProvider;

  private final s8.a_2<First> firstProvider;

  private final s8.a_2<Second> secondProvider;

  public SessionFactory(
      s8.a_2<Boolean> flagProvider,
      s8.a_2<First> firstProvider,
      s8.a_2<Second> secondProvider) {
    this.flagProvider = flagProvider;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static SessionFactory create(
      s8.a_2<Boolean> flagProvider,
      s8.a_2<First> firstProvider,
      s8.a_2<Second> secondProvider) {
    return new SessionFactory(flagProvider, firstProvider, secondProvider);
  }

  public static Session provideSession(boolean flag, s8.a_2<First> first, s8.a_2<Second> second
       ) {
    return s7.e_2.d(
        SessionModule.session(flag, first, second));
  }

  @Override
  public Session get() {
    return provideSession(flagProvider.get(), firstProvider, secondProvider);
  }
}
