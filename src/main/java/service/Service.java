package service;

import android.content.Context;

/**
 * An immutable pair of an Android Context and its ServiceSettings, stored as passed.
 */
public final class Service {
  public final Context context;
  public final ServiceSettings settings;

  public Service(Context context, ServiceSettings settings) {
    this.context = context;
    this.settings = settings;
  }
}
