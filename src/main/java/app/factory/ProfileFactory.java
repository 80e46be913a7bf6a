package app.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import profile.Options;
import profile.Profile;
import profile.Settings;

public final class ProfileFactory implements Factory<Profile> {

  private final Provider<Boolean> enabledProvider;

  private final Provider<Options> settingsProvider;

  private final Provider<Settings> defaultsProvider;

  public ProfileFactory(
      Provider<Boolean> enabledProvider,
      Provider<Options> settingsProvider,
      Provider<Settings> defaultsProvider) {
    this.enabledProvider = enabledProvider;
    this.settingsProvider = settingsProvider;
    this.defaultsProvider = defaultsProvider;
  }

  public static ProfileFactory create(
      Provider<Boolean> enabledProvider,
      Provider<Options> settingsProvider,
      Provider<Settings> defaultsProvider) {
    return new ProfileFactory(enabledProvider, settingsProvider, defaultsProvider);
  }

  public static Profile provideProfile(boolean enabled, Options settings, Settings defaults
      ) {
    return Preconditions.checkNotNullFromProvides(
        ProviderModules.profileFor(enabled, settings, defaults
        ));
  }

  @Override
  public Profile get() {
    return provideProfile(
        enabledProvider.get(), settingsProvider.get(), defaultsProvider.get()
        );
  }
}
