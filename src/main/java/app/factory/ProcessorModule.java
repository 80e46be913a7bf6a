/*
 * A single shared instance whose create builds a new Processor over the client given on each call.
 */
package app.factory;

import client.Client;
import client.Processor;

public final class ProcessorModule {
  public static final ProcessorModule processor = new ProcessorModule();

  public Processor create(Client client) {
    return new Processor(client);
  }
}
