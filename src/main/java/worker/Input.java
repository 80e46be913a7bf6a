/*
 * Declares no members; profile.Settings holds one.
 */
package worker;

public interface Input {
}
