/*
 * Dagger factory for an Options value that may be null: it reads an enabled flag and a builder,
 * and ProviderModules.optionalFor decides the result. No null check is applied, so consumers of
 * this binding must handle null.
 */
package app.factory;

import dagger.internal.Factory;
import javax.inject.Provider;

import androidx.annotation.Nullable;

import profile.Options;

public final class OptionalFactory implements Factory<Options> {
  private final Provider<Boolean> enabledProvider;

  private final Provider<Options.Builder> builderProvider;

  public OptionalFactory(
      Provider<Boolean> enabledProvider,
      Provider<Options.Builder> builderProvider) {
    this.enabledProvider = enabledProvider;
    this.builderProvider = builderProvider;
  }

  public static OptionalFactory create(
      Provider<Boolean> enabledProvider,
      Provider<Options.Builder> builderProvider) {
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
    // The flag is unboxed, so a null Boolean from enabledProvider throws NullPointerException.
    return provideOptional(enabledProvider.get(), builderProvider.get());
  }
}
