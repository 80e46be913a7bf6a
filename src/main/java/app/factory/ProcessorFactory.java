/*
 * Dagger factory that resolves a Client on each get and hands it to
 * ProcessorModule.processor.create to build a Processor. If the module returns null,
 * checkNotNullFromProvides rejects it with an exception.
 */
package app.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import client.Client;
import client.Processor;

public final class ProcessorFactory implements Factory<Processor> {

  private final Provider<Client> clientProvider;

  public ProcessorFactory(Provider<Client> clientProvider) {
    this.clientProvider = clientProvider;
  }

  public static ProcessorFactory create(Provider<Client> clientProvider) {
    return new ProcessorFactory(clientProvider);
  }

  public static Processor provideProcessor(Client client) {
    return Preconditions.checkNotNullFromProvides(
        ProcessorModule.processor.create(client));
  }

  @Override
  public Processor get() {
    return provideProcessor(clientProvider.get());
  }
}
