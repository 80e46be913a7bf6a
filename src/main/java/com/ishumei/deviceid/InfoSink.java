/*
 * The setters DeviceIdCache calls, one for each store it reads plus one for any id found, so
 * DeviceInfo can take the ids without that cache knowing its type.
 */
package com.ishumei.deviceid;

/** Takes the ids DeviceIdCache finds in each of its stores. */
public interface InfoSink {
    void setHashedPackageId(String id);

    void setEncryptedFileWriterId(String id);

    void setFallbackId(String id);

    void setDefaultPathId(String id);

    void setPackagePrefsId(String id);

    void setEncryptedFileReaderId(String id);

    void setAnyId(String id);
}
