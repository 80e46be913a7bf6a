package app.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import client.Client;
import worker.ClientOptions;
import worker.Environment;
import worker.Store;

public final class ClientFactory implements Factory<Client> {

  private final Provider<Environment> contextProvider;

  private final Provider<ClientOptions> optionsProvider;

  private final Provider<Store> storeProvider;

  public ClientFactory(
      Provider<Environment> contextProvider,
      Provider<ClientOptions> optionsProvider,
      Provider<Store> storeProvider) {
    this.contextProvider = contextProvider;
    this.optionsProvider = optionsProvider;
    this.storeProvider = storeProvider;
  }

  public static ClientFactory create(
      Provider<Environment> contextProvider,
      Provider<ClientOptions> optionsProvider,
      Provider<Store> storeProvider) {
    return new ClientFactory(contextProvider, optionsProvider, storeProvider);
  }

  public static Client provideClient(Environment context, Provider<ClientOptions> options, Provider<Store> store
       ) {
    return Preconditions.checkNotNullFromProvides(
        WorkerModule.module.client(context, options, store));
  }

  @Override
  public Client get() {
    return provideClient(contextProvider.get(), optionsProvider, storeProvider);
  }
}
