package app.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import profile.Settings;
import worker.Input;

public final class HandlerFactory implements Factory<Settings> {

  private final Provider<Input> inputProvider;

  public HandlerFactory(Provider<Input> inputProvider) {
    this.inputProvider = inputProvider;
  }

  public static HandlerFactory create(Provider<Input> inputProvider) {
    return new HandlerFactory(inputProvider);
  }

  public static Settings provideHandler(Input input) {
    return Preconditions.checkNotNullFromProvides(ServiceModule.handler(input));
  }

  @Override
  public Settings get() {
    return provideHandler(inputProvider.get());
  }
}
