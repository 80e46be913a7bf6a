package app.factory;

import android.content.Context;
import android.view.ContextThemeWrapper;

public final class ContextFactory implements s7.c_2<Context> {
  private final s8.a_2<ContextThemeWrapper> wrapperProvider;

  private final s8.a_2<Integer> themeResIdProvider;

  private final s8.a_2<Boolean> nightModeProvider;

  public ContextFactory(
      s8.a_2<ContextThemeWrapper> wrapperProvider,
      s8.a_2<Integer> themeResIdProvider,
      s8.a_2<Boolean> nightModeProvider) {
    this.wrapperProvider = wrapperProvider;
    this.themeResIdProvider = themeResIdProvider;
    this.nightModeProvider = nightModeProvider;
  }

  public static ContextFactory create(
      s8.a_2<ContextThemeWrapper> wrapperProvider,
      s8.a_2<Integer> themeResIdProvider,
      s8.a_2<Boolean> nightModeProvider) {
    return new ContextFactory(wrapperProvider, themeResIdProvider, nightModeProvider);
  }

  public static Context provideContext(ContextThemeWrapper wrapper, int themeResId, boolean nightMode) {
    return s7.e_2.d(
        ProviderModules.contextFor(wrapper, themeResId, nightMode));
  }

  @Override
  public Context get() {
    return provideContext(wrapperProvider.get(), themeResIdProvider.get(), nightModeProvider.get());
  }
}
