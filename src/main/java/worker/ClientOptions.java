/*
 * Declares no members, so implementing it adds no methods.
 */
package worker;

public interface ClientOptions {
}
