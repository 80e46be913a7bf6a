package session;

/**
 * A Session implementation with no members or state.
 */
public final class Second implements Session {
}
