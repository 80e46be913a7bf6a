package app.factory;

import profile.Options;
import profile.Profile;
import profile.Settings;

public final class ProfileFactory implements s7.c_2<Profile> {

  private final s8.a_2<Boolean> enabledProvider;

  private final s8.a_2<Options> settingsProvider;

  private final s8.a_2<Settings> defaultsProvider;

  public ProfileFactory(
      s8.a_2<Boolean> enabledProvider,
      s8.a_2<Options> settingsProvider,
      s8.a_2<Settings> defaultsProvider) {
    this.enabledProvider = enabledProvider;
    this.settingsProvider = settingsProvider;
    this.defaultsProvider = defaultsProvider;
  }

  public static ProfileFactory create(
      s8.a_2<Boolean> enabledProvider,
      s8.a_2<Options> settingsProvider,
      s8.a_2<Settings> defaultsProvider) {
    return new ProfileFactory(enabledProvider, settingsProvider, defaultsProvider);
  }

  public static Profile provideProfile(boolean enabled, Options settings, Settings defaults
      ) {
    return s7.e_2.d(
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
