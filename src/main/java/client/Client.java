/*
 * Bundles the environment with providers for client options and the store; the providers are
 * stored unresolved, so callers decide when to call get().
 */
package client;

import javax.inject.Provider;

import worker.ClientOptions;
import worker.Environment;
import worker.Store;

public final class Client {
  public final Environment environment;
  public final Provider<ClientOptions> options;
  public final Provider<Store> store;

  public Client(Environment environment, Provider<ClientOptions> options, Provider<Store> store) {
    this.environment = environment;
    this.options = options;
    this.store = store;
  }
}
