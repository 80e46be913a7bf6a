/*
 * Holds the Client it works with, fixed at construction.
 */
package client;

public final class Processor {
  public final Client client;

  public Processor(Client client) {
    this.client = client;
  }
}
