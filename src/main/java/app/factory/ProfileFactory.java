/*
 * Dagger factory that builds a Profile through ProviderModules.profileFor from an enabled flag, an
 * Options value and Settings, all resolved on every get. The Options and Settings inputs are
 * passed on without a null check, but the returned Profile must be non-null or
 * checkNotNullFromProvides throws.
 */
package app.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import profile.Options;
import profile.Profile;
import profile.Settings;

public final class ProfileFactory implements Factory<Profile> {

  private final Provider<Boolean> enabledProvider;

  private final Provider<Options> optionsProvider;

  private final Provider<Settings> settingsProvider;

  public ProfileFactory(
      Provider<Boolean> enabledProvider,
      Provider<Options> optionsProvider,
      Provider<Settings> settingsProvider) {
    this.enabledProvider = enabledProvider;
    this.optionsProvider = optionsProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ProfileFactory create(
      Provider<Boolean> enabledProvider,
      Provider<Options> optionsProvider,
      Provider<Settings> settingsProvider) {
    return new ProfileFactory(enabledProvider, optionsProvider, settingsProvider);
  }

  public static Profile provideProfile(boolean enabled, Options options, Settings settings
      ) {
    return Preconditions.checkNotNullFromProvides(
        ProviderModules.profileFor(enabled, options, settings
        ));
  }

  @Override
  public Profile get() {
    // The Boolean from enabledProvider is unboxed, so a null flag throws NullPointerException
    // before profileFor is reached.
    return provideProfile(
        enabledProvider.get(), optionsProvider.get(), settingsProvider.get()
        );
  }
}
