/*
 * A Dagger factory for Settings. get takes an Input from its provider and builds through
 * ServiceModule.settings, and checkNotNullFromProvides throws if that returns null. Nothing is
 * cached here, so each get yields a new Settings.
 */
package app.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import profile.Settings;
import worker.Input;

public final class SettingsFactory implements Factory<Settings> {

  private final Provider<Input> inputProvider;

  public SettingsFactory(Provider<Input> inputProvider) {
    this.inputProvider = inputProvider;
  }

  public static SettingsFactory create(Provider<Input> inputProvider) {
    return new SettingsFactory(inputProvider);
  }

  public static Settings provideSettings(Input input) {
    return Preconditions.checkNotNullFromProvides(ServiceModule.settings(input));
  }

  @Override
  public Settings get() {
    return provideSettings(inputProvider.get());
  }
}
