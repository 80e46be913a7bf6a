package profile;

/**
 * Carries no state; its Builder just returns a new empty instance.
 */
public final class Options {

  public static final class Builder {
    public Options build() {
      return new Options();
    }
  }
}
