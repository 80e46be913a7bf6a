/*
 * Dagger factory that builds a Service from a Context and ServiceSettings by calling
 * ServiceModule.service. Both providers are resolved on every get. No null check is applied, so
 * whatever the module returns, null included, goes straight to the caller.
 */
package app.factory;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.content.Context;

import service.Service;
import service.ServiceSettings;

public final class ServiceFactory implements Factory<Service> {

  private final Provider<Context> contextProvider;

  private final Provider<ServiceSettings> settingsProvider;

  public ServiceFactory(Provider<Context> contextProvider, Provider<ServiceSettings> settingsProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ServiceFactory create(
      Provider<Context> contextProvider, Provider<ServiceSettings> settingsProvider) {
    return new ServiceFactory(contextProvider, settingsProvider);
  }

  public static Service provideService(Context context, ServiceSettings settings) {
    return ServiceModule.service(context, settings);
  }

  @Override
  public Service get() {
    return provideService(contextProvider.get(), settingsProvider.get());
  }
}
