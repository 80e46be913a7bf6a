/*
 * Static helpers for dependency wiring: a themed context with the night mode forced, Options built
 * only when enabled, and a Profile assembled from those parts.
 */
package app.factory;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ContextThemeWrapper;

import androidx.annotation.Nullable;

import profile.Options;
import profile.Profile;
import profile.Settings;

public final class ProviderModules {

  /** A themed context over the wrapper, with the night mode set as given. */
  public static Context contextFor(ContextThemeWrapper wrapper, int themeResId, boolean nightMode) {
    // Copies the configuration so the wrapper's own resources are not changed.
    Configuration config = new Configuration(wrapper.getResources().getConfiguration());
    // Clears the night bits and sets YES or NO, keeping the rest of uiMode. For example,
    // NORMAL|NIGHT_YES with nightMode false becomes NORMAL|NIGHT_NO.
    config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK)
        | (nightMode ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
    ContextThemeWrapper context = new ContextThemeWrapper(wrapper, themeResId);
    // applyOverrideConfiguration must run before the context's resources are first used, which
    // holds here because the context is new.
    context.applyOverrideConfiguration(config);
    return context;
  }

  @Nullable
  public static Options optionalFor(boolean enabled, Options.Builder builder) {
    // When disabled, the builder is never built and null is returned.
    return enabled ? builder.build() : null;
  }

  public static Profile profileFor(boolean enabled, @Nullable Options options, Settings settings) {
    return new Profile(enabled, options, settings);
  }
}
