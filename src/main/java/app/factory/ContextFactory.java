/*
 * Dagger factory that produces a Context from a ContextThemeWrapper, a theme resource id and a
 * night-mode flag by calling ProviderModules.contextFor. Each get reads all three providers, and
 * checkNotNullFromProvides throws if the result is null.
 */
package app.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;
import android.view.ContextThemeWrapper;

public final class ContextFactory implements Factory<Context> {
  private final Provider<ContextThemeWrapper> wrapperProvider;

  private final Provider<Integer> themeResIdProvider;

  private final Provider<Boolean> nightModeProvider;

  public ContextFactory(
      Provider<ContextThemeWrapper> wrapperProvider,
      Provider<Integer> themeResIdProvider,
      Provider<Boolean> nightModeProvider) {
    this.wrapperProvider = wrapperProvider;
    this.themeResIdProvider = themeResIdProvider;
    this.nightModeProvider = nightModeProvider;
  }

  public static ContextFactory create(
      Provider<ContextThemeWrapper> wrapperProvider,
      Provider<Integer> themeResIdProvider,
      Provider<Boolean> nightModeProvider) {
    return new ContextFactory(wrapperProvider, themeResIdProvider, nightModeProvider);
  }

  public static Context provideContext(ContextThemeWrapper wrapper, int themeResId, boolean nightMode) {
    return Preconditions.checkNotNullFromProvides(
        ProviderModules.contextFor(wrapper, themeResId, nightMode));
  }

  @Override
  public Context get() {
    // The Integer and Boolean providers are unboxed to int and boolean here, so a null from either
    // throws NullPointerException before contextFor runs.
    return provideContext(wrapperProvider.get(), themeResIdProvider.get(), nightModeProvider.get());
  }
}
