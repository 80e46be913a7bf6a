package profile;

import worker.Input;

/**
 * An immutable holder of one worker Input, stored as given.
 */
public final class Settings {
  public final Input input;

  public Settings(Input input) {
    this.input = input;
  }
}
