package session;

/**
 * Declares no members; First and Second implement it.
 */
public interface Session {
}
