package app.factory;

import java.util.concurrent.ExecutorService;

import client.Client;
import worker.Environment;
import worker.Worker;

public final class WorkerFactory implements s7.c_2<Worker> {
  private final s8.a_2<Environment> contextProvider;

  private final s8.a_2<Client> configProvider;

  private final s8.a_2<ExecutorService> executorProvider;

  public WorkerFactory(
      s8.a_2<Environment> contextProvider,
      s8.a_2<Client> configProvider,
      s8.a_2<ExecutorService> executorProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.executorProvider = executorProvider;
  }

  public static WorkerFactory create(
      s8.a_2<Environment> contextProvider,
      s8.a_2<Client> configProvider,
      s8.a_2<ExecutorService> executorProvider) {
    return new WorkerFactory(contextProvider, configProvider, executorProvider);
  }

  public static Worker provideWorker(Environment context, s8.a_2<Client> config, s8.a_2<ExecutorService> executor
       ) {
    return s7.e_2.d(
        WorkerModule.module.worker(context, config, executor));
  }

  @Override
  public Worker get() {
    return provideWorker(contextProvider.get(), configProvider, executorProvider);
  }
}
