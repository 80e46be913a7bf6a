package app.factory;

import client.Client;
import client.Processor;

public final class ProcessorFactory implements s7.c_2<Processor> {

  private final s8.a_2<Client> inputProvider;

  public ProcessorFactory(s8.a_2<Client> inputProvider) {
    this.inputProvider = inputProvider;
  }

  public static ProcessorFactory create(s8.a_2<Client> inputProvider) {
    return new ProcessorFactory(inputProvider);
  }

  public static Processor provideProcessor(Client input) {
    return s7.e_2.d(
        ProcessorModule.processor.create(input));
  }

  @Override
  public Processor get() {
    return provideProcessor(inputProvider.get());
  }
}
