/*
 * Static providers that build a new Settings from the worker input, and a new Service from a
 * context and its settings, on every call.
 */
package app.factory;

import android.content.Context;

import profile.Settings;
import service.Service;
import service.ServiceSettings;
import worker.Input;

public final class ServiceModule {

  public static Settings settings(Input input) {
    return new Settings(input);
  }

  public static Service service(Context context, ServiceSettings settings) {
    return new Service(context, settings);
  }
}
