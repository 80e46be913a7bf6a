/*
 * A shared module instance whose methods build a Client and a Worker. Each gets the environment
 * directly and its other dependencies as Providers, which can be asked for later instead of at
 * construction.
 */
package app.factory;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import client.Client;
import worker.ClientOptions;
import worker.Environment;
import worker.Store;
import worker.Worker;

public final class WorkerModule {
  public static final WorkerModule module = new WorkerModule();

  public Client client(Environment environment, Provider<ClientOptions> options, Provider<Store> store) {
    return new Client(environment, options, store);
  }

  public Worker worker(Environment environment, Provider<Client> client, Provider<ExecutorService> executor) {
    return new Worker(environment, client, executor);
  }
}
