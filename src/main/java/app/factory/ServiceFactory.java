package app.factory;

import android.content.Context;

import service.Service;
import service.ServiceSettings;

public final class ServiceFactory implements s7.c_2<Service> {

  private final s8.a_2<Context> contextProvider;

  private final s8.a_2<ServiceSettings> settingsProvider;

  public ServiceFactory(s8.a_2<Context> contextProvider, s8.a_2<ServiceSettings> settingsProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ServiceFactory create(
      s8.a_2<Context> contextProvider, s8.a_2<ServiceSettings> settingsProvider) {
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
