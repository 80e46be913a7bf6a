package worker;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import client.Client;

/**
 * Holds an Environment plus Providers for the Client and the ExecutorService; the constructor
 * calls neither provider, so each is obtained only when a caller asks.
 */
public final class Worker {
  public final Environment environment;
  public final Provider<Client> client;
  public final Provider<ExecutorService> executor;

  public Worker(Environment environment, Provider<Client> client, Provider<ExecutorService> executor) {
    this.environment = environment;
    this.client = client;
    this.executor = executor;
  }
}
