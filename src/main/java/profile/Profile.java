package profile;

/**
 * An immutable holder of an enabled flag, Options and Settings; the constructor stores nulls
 * without checks.
 */
public final class Profile {
  public final boolean enabled;
  public final Options options;
  public final Settings settings;

  public Profile(boolean enabled, Options options, Settings settings) {
    this.enabled = enabled;
    this.options = options;
    this.settings = settings;
  }
}
