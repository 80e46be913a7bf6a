package app.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import java.util.concurrent.ExecutorService;

import client.Client;
import worker.Environment;
import worker.Worker;

public final class WorkerFactory implements Factory<Worker> {
  private final Provider<Environment> contextProvider;

  private final Provider<Client> configProvider;

  private final Provider<ExecutorService> executorProvider;

  public WorkerFactory(
      Provider<Environment> contextProvider,
      Provider<Client> configProvider,
      Provider<ExecutorService> executorProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.executorProvider = executorProvider;
  }

  public static WorkerFactory create(
      Provider<Environment> contextProvider,
      Provider<Client> configProvider,
      Provider<ExecutorService> executorProvider) {
    return new WorkerFactory(contextProvider, configProvider, executorProvider);
  }

  public static Worker provideWorker(Environment context, Provider<Client> config, Provider<ExecutorService> executor
       ) {
    return Preconditions.checkNotNullFromProvides(
        WorkerModule.module.worker(context, config, executor));
  }

  @Override
  public Worker get() {
    return provideWorker(contextProvider.get(), configProvider, executorProvider);
  }
}
