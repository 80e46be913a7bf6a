package app.factory;

import client.Client;
import worker.ClientOptions;
import worker.Environment;
import worker.Store;

public final class ClientFactory implements s7.c_2<Client> {

  private final s8.a_2<Environment> contextProvider;

  private final s8.a_2<ClientOptions> optionsProvider;

  private final s8.a_2<Store> storeProvider;

  public ClientFactory(
      s8.a_2<Environment> contextProvider,
      s8.a_2<ClientOptions> optionsProvider,
      s8.a_2<Store> storeProvider) {
    this.contextProvider = contextProvider;
    this.optionsProvider = optionsProvider;
    this.storeProvider = storeProvider;
  }

  public static ClientFactory create(
      s8.a_2<Environment> contextProvider,
      s8.a_2<ClientOptions> optionsProvider,
      s8.a_2<Store> storeProvider) {
    return new ClientFactory(contextProvider, optionsProvider, storeProvider);
  }

  public static Client provideClient(Environment context, s8.a_2<ClientOptions> options, s8.a_2<Store> store
       ) {
    return s7.e_2.d(
        WorkerModule.module.client(context, options, store));
  }

  @Override
  public Client get() {
    return provideClient(contextProvider.get(), optionsProvider, storeProvider);
  }
}
