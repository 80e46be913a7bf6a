/*
 * Declares no members; Worker holds one.
 */
package worker;

public interface Environment {
}
