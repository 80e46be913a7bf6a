package session;

/**
 * A Session implementation with no members or state.
 */
public final class First implements Session {
}
