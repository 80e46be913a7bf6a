/*
 * Dagger factory that builds a Worker through WorkerModule.module.worker. The Environment is
 * resolved on each get, while the Client and ExecutorService providers are passed through
 * unresolved. No Client or executor is created here, because the module decides when to obtain
 * them. A null Worker is rejected by checkNotNullFromProvides with an exception.
 */
package app.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import java.util.concurrent.ExecutorService;

import client.Client;
import worker.Environment;
import worker.Worker;

public final class WorkerFactory implements Factory<Worker> {
  private final Provider<Environment> environmentProvider;

  private final Provider<Client> clientProvider;

  private final Provider<ExecutorService> executorProvider;

  public WorkerFactory(
      Provider<Environment> environmentProvider,
      Provider<Client> clientProvider,
      Provider<ExecutorService> executorProvider) {
    this.environmentProvider = environmentProvider;
    this.clientProvider = clientProvider;
    this.executorProvider = executorProvider;
  }

  public static WorkerFactory create(
      Provider<Environment> environmentProvider,
      Provider<Client> clientProvider,
      Provider<ExecutorService> executorProvider) {
    return new WorkerFactory(environmentProvider, clientProvider, executorProvider);
  }

  /**
   * Static form of the same construction for callers that already hold an Environment and the two
   * providers.
   */
  public static Worker provideWorker(Environment environment, Provider<Client> client, Provider<ExecutorService> executor
       ) {
    return Preconditions.checkNotNullFromProvides(
        WorkerModule.module.worker(environment, client, executor));
  }

  @Override
  public Worker get() {
    return provideWorker(environmentProvider.get(), clientProvider, executorProvider);
  }
}
