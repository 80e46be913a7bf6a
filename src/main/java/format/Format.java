/*
 * Its single value's name is what AdRequestBuilder sends as the format parameter.
 */
package format;

/** The document format a request asks the ad server for. */
public enum Format {
    VAST
}
