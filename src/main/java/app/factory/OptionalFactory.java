package app.factory;

import androidx.annotation.Nullable;

import profile.Options;

public final class OptionalFactory implements s7.c_2<Options> {
  private final s8.a_2<Boolean> enabledProvider;

  private final s8.a_2<Options.Builder> builderProvider;

  public OptionalFactory(
      s8.a_2<Boolean> enabledProvider,
      s8.a_2<Options.Builder> builderProvider) {
    this.enabledProvider = enabledProvider;
    this.builderProvider = builderProvider;
  }

  public static OptionalFactory create(
      s8.a_2<Boolean> enabledProvider,
      s8.a_2<Options.Builder> builderProvider) {
    return new OptionalFactory(enabledProvider, builderProvider);
  }

  @Nullable
  public static Options provideOptional(boolean enabled, Options.Builder builder
  ) {
    return ProviderModules.optionalFor(enabled, builder);
  }

  @Nullable
  @Override
  public Options get() {
    return provideOptional(enabledProvider.get(), builderProvider.get());
  }
}
