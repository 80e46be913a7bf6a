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

  public Client client(Environment context, Provider<ClientOptions> options, Provider<Store> store) {
    return new Client(context, options, store);
  }

  public Worker worker(Environment context, Provider<Client> client, Provider<ExecutorService> executor) {
    return new Worker(context, client, executor);
  }
}
