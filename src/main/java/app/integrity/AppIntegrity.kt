/*
 * Runs runtime checks on the installed app and compares it with a JSON record kept in
 * LocalStorage. A RiskScanner report is reshaped into a key/value map plus a raw entry list. Each
 * other method inspects one thing: the signing hash, installs sharing this package name, the
 * package name, the files directory path, or fields nested in the stored record. Methods that
 * parse JSON or query the package manager catch every Exception, print it and return a fixed
 * default.
 */
package app.integrity

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import device.RiskScanner
import app.core.AppState
import app.data.LocalStorage
import org.json.JSONObject
import StringTable.StringDecoder
import java.util.Locale

object AppIntegrity {

    @JvmField
    val expectedPackageName = StringDecoder.decode("", "")

    private val sandboxPathMarker = StringDecoder.decode("", "")
    private val legacySandboxPathMarker = StringDecoder.decode("", "")

    /**
     * Passes the list key and risks through unchanged; every state entry goes into the list in
     * order, but only entries containing a decoded separator also become map entries.
     */
    fun requestAttributes(callback: (String, Map<String, Any>, List<String>, List<String>) -> Unit) {
        RiskScanner.report(Utils.getApp(), { listKey, risks, state ->
            run {
                val map = HashMap<String, String>()
                val list = ArrayList<String>()
                for (entry in state) {
                    list.add(entry)
                    if(entry.contains(StringDecoder.decode("", ""))) {
                        val fields =
                            entry.split(StringDecoder.decode("", ""))
                        // The first field stays the key when it is empty or lacks a decoded
                        // marker; otherwise a fixed decoded key is used, so all such entries share
                        // one map key and the last one wins.
                        val key =
                            if (fields[0]
                                    .isEmpty() || !fields[0].contains(StringDecoder.decode("", ""))
                            ) fields[0]
                            else StringDecoder.decode("", "")
                        val value = fields[1]
                        map[key] = value
                    }
                }
                callback.invoke(listKey, map, list, risks)
            }
        })
    }

    /**
     * Yields the SHA-256 of the first signer certificate as uppercase hex, or "" when no signer is
     * found or the lookup throws. API 29 and later read signingInfo, while API 28 and below use
     * the deprecated signatures field.
     */
    private fun getSigningHash(): String {
        val packageManager = Utils.getApp().packageManager
        val packageName = Utils.getApp().packageName

        try {
            val signatures: Array<Signature>? =
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo?.apkContentsSigners
                } else {
                    @Suppress("DEPRECATION")
                    packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
                }

            if (signatures != null && signatures.isNotEmpty()) {
                val sig: String? = EncryptUtils.encryptSHA256ToString(signatures[0].toByteArray())

                if (!sig.isNullOrEmpty()) {
                    // hasSignatureMismatch compares with exact case, so the stored signature must
                    // be uppercase hex to match.
                    return sig.uppercase(Locale.ROOT)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * At the first passed token found in the stored blocked-token array, privacy consent is turned
     * off and the scan stops; a missing record, an empty field or malformed JSON leaves consent
     * untouched.
     */
    fun checkRevokedTokens(list: List<String>)
    {
        val hash = LocalStorage.getString(StringDecoder.decode("", ""))

        try {
            if (!hash.isNullOrEmpty()) {
                // opt may yield a nested JSONObject or a string; toString turns either into text
                // that is parsed again below.
                val appIntegrity = JSONObject(hash).opt(StringDecoder.decode("", ""))?.toString()
                if (appIntegrity != null) {
                    val tokens = JSONObject(appIntegrity).optString(StringDecoder.decode("", ""), "")

                    if (tokens.isNotEmpty()) {
                        val listType = object : TypeToken<List<String>>() {}.type
                        val blockedTokens: List<String> = Gson().fromJson(tokens, listType)

                        // check if any of the current tokens are blocked
                        for (token in list)
                        {
                            if (token in blockedTokens)
                            {
                                PrivacyConsent.applyEnabledState(false, StringDecoder.decode("", ""))
                                PrivacyConsent.setConsent(false, true, StringDecoder.decode("", ""))
                                break
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
             e.printStackTrace()
         }
    }

    /**
     * True only when the computed hash and the stored signature are both non-empty and differ; a
     * failed certificate lookup or an absent record gives false.
     */
    fun hasSignatureMismatch(): Boolean {
        // check if signatures match
        val hashedSig = getSigningHash()

        var hash: String
        var signature: String
        val integrityHash = LocalStorage.getString(StringDecoder.decode("", ""))
        try {
            if (!integrityHash.isNullOrEmpty()) {
                // A missing nested value becomes "", and parsing that throws JSONException, which
                // is caught so the method returns false.
                hash = JSONObject(integrityHash).opt(StringDecoder.decode("", ""))?.toString() ?: ""
                signature = JSONObject(hash).optString(StringDecoder.decode("", ""), "")
                if (hashedSig.isNotEmpty() && signature.isNotEmpty()) {
                    if (hashedSig != signature) return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * True when two or more installed packages carry this app's package name; an exception gives
     * false.
     */
    fun hasDuplicatePackage(): Boolean {
        var installCount = 0

        try {
            val packageName = Utils.getApp().packageName
            val packages = Utils.getApp().packageManager.getInstalledPackages(0)

            for (packageInfo in packages) {
                if (packageName == packageInfo.packageName) {
                    installCount += 1
                }
            }

            return installCount > 1
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Reports tampering when the stored key matches neither case form of an MD5 over the package
     * name, the stored value and AppState.version. No record gives false; a record lacking the key
     * yields null, which never matches, so the result is true.
     */
    fun isTamperedHash(): Boolean {
        val hash = LocalStorage.getString(StringDecoder.decode("", ""))

        try {
            if (!hash.isNullOrEmpty()) {
                val integrityKey = JSONObject(hash).opt(StringDecoder.decode("", ""))?.toString()
                val existingIntegrity = JSONObject(hash).opt(StringDecoder.decode("", ""))?.toString()

                // A missing stored value enters the string template as the text "null".
                val builder_integrity = EncryptUtils.encryptMD5ToString("${Utils.getApp().packageName}${existingIntegrity}${AppState.version}")
                if (integrityKey != builder_integrity.uppercase(Locale.getDefault()) && integrityKey != builder_integrity.lowercase(Locale.getDefault())) {
                    return true
                }
            }
        } catch (e: Exception) {
             e.printStackTrace()
         }

        return false
    }

    /**
     * False when a marker starts at index 0 to 3 of the files directory path, true otherwise; a
     * marker first found at index 10, for example, does not count.
     */
    fun isInSandboxPath(): Boolean {
        val internalStorage = Utils.getApp().filesDir

        // a marker found within the first four characters of the path means no sandbox
        if (internalStorage.path.contains(sandboxPathMarker) && internalStorage.path.indexOf(
                sandboxPathMarker
            ) < 4
        ) {
            return false
        }
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            && internalStorage.path.contains(legacySandboxPathMarker) && internalStorage.path.indexOf(
                legacySandboxPathMarker
            ) < 4
        ) {
            return false
        }

        return true
    }

    fun isPackageRenamed(): Boolean {
        // check if package name is renamed
        val packageName = Utils.getApp().packageName

        if (packageName != expectedPackageName) {
            return true
        }

        return false
    }

    /**
     * False only when the nested field, or its decoded default when absent, equals a decoded
     * value. Any parse error gives true, including the NullPointerException from !! when the
     * nested object is missing.
     */
    fun hasNoStoredFlag(): Boolean {
        val hash = LocalStorage.getString(StringDecoder.decode("", ""))

        try {
            if (!hash.isNullOrEmpty()) {
                val appIntegrity = JSONObject(hash).opt(StringDecoder.decode("", ""))?.toString()
                val stringCheck = JSONObject(appIntegrity!!).optString(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )

                if (stringCheck.isNotEmpty()) {
                    if (stringCheck == StringDecoder.decode("", "")) return false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return true
    }

    /**
     * Same scan as hasDuplicatePackage, but returns the count, or 0 if the query throws.
     */
    fun countPackageInstances (): Int {
         try {
             var installCount = 0
             val packageName = Utils.getApp().packageName
             val packages = Utils.getApp().packageManager.getInstalledPackages(0);

             for (packageInfo in packages) {
                 if (packageName == packageInfo.packageName) {
                     installCount += 1
                 }
             }

             return installCount

         } catch (e: Exception) {
             e.printStackTrace()
         }

        return 0
    }
}
