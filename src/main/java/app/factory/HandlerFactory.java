package app.factory;

import profile.Settings;
import worker.Input;

public final class HandlerFactory implements s7.c_2<Settings> {

  private final s8.a_2<Input> inputProvider;

  public HandlerFactory(s8.a_2<Input> inputProvider) {
    this.inputProvider = inputProvider;
  }

  public static HandlerFactory create(s8.a_2<Input> inputProvider) {
    return new HandlerFactory(inputProvider);
  }

  public static Settings provideHandler(Input input) {
    return s7.e_2.d(ServiceModule.handler(input));
  }

  @Override
  public Settings get() {
    return provideHandler(inputProvider.get());
  }
}
