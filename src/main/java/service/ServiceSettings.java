package service;

/**
 * Declares no members; Service holds one.
 */
public interface ServiceSettings {
}
