/*
 * Pushes the stored consent into AppLovin and the AnyThink SDK. GRANTED sets user consent and the
 * personalized data level. DENIED sets no consent and the non-personalized level. Nothing happens
 * before MediationInit has an application context.
 */
package ads.consent

import ads.bridge.MediationInit
import com.anythink.core.api.ATSDK
import com.applovin.sdk.AppLovinPrivacySettings

/** Hands the stored ad consent to the mediation SDKs; an undecided consent leaves their defaults. */
object ConsentSync {
    fun sync() {
        val context = MediationInit.appContext ?: return
        val status = MediationInit.getConsent()
        if (status == ConsentStatus.DEFAULT) return
        AppLovinPrivacySettings.setHasUserConsent(status == ConsentStatus.GRANTED, context)
        ATSDK.setGDPRUploadDataLevel(context, if (status == ConsentStatus.GRANTED) ATSDK.PERSONALIZED else ATSDK.NONPERSONALIZED)
    }
}
