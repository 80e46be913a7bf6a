/*
 * Hands every check to the platform's default hostname verifier, so it accepts exactly the hosts
 * the platform would; null arguments are passed on unchanged.
 */
package app.core

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

/** Checks that the server's certificate names the host, as the platform does. */
class AppHostnameVerifier : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean =
        HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
}
