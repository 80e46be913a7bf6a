package app.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import client.Client;
import client.Processor;

public final class ProcessorFactory implements Factory<Processor> {

  private final Provider<Client> inputProvider;

  public ProcessorFactory(Provider<Client> inputProvider) {
    this.inputProvider = inputProvider;
  }

  public static ProcessorFactory create(Provider<Client> inputProvider) {
    return new ProcessorFactory(inputProvider);
  }

  public static Processor provideProcessor(Client input) {
    return Preconditions.checkNotNullFromProvides(
        ProcessorModule.processor.create(input));
  }

  @Override
  public Processor get() {
    return provideProcessor(inputProvider.get());
  }
}
