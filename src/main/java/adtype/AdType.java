/*
 * The ad kinds a request can name; NATIVE is the only one.
 */
package adtype;

/** The kinds of ad a request asks the ad server for. */
public enum AdType {
    NATIVE
}
