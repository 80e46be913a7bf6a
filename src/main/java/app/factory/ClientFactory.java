/*
 * Dagger factory that builds a Client through WorkerModule.module.client. On each get it resolves
 * the Environment right away but passes the ClientOptions and Store providers through unresolved,
 * so the module decides whether and when to read them. checkNotNullFromProvides makes a null
 * Client throw instead of being returned.
 */
package app.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import client.Client;
import worker.ClientOptions;
import worker.Environment;
import worker.Store;

public final class ClientFactory implements Factory<Client> {

  private final Provider<Environment> environmentProvider;

  private final Provider<ClientOptions> optionsProvider;

  private final Provider<Store> storeProvider;

  public ClientFactory(
      Provider<Environment> environmentProvider,
      Provider<ClientOptions> optionsProvider,
      Provider<Store> storeProvider) {
    this.environmentProvider = environmentProvider;
    this.optionsProvider = optionsProvider;
    this.storeProvider = storeProvider;
  }

  public static ClientFactory create(
      Provider<Environment> environmentProvider,
      Provider<ClientOptions> optionsProvider,
      Provider<Store> storeProvider) {
    return new ClientFactory(environmentProvider, optionsProvider, storeProvider);
  }

  /**
   * Static form of the same construction for callers that already hold an Environment; the same
   * null check applies.
   */
  public static Client provideClient(Environment environment, Provider<ClientOptions> options, Provider<Store> store
       ) {
    return Preconditions.checkNotNullFromProvides(
        WorkerModule.module.client(environment, options, store));
  }

  @Override
  public Client get() {
    return provideClient(environmentProvider.get(), optionsProvider, storeProvider);
  }
}
