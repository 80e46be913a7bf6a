/*
 * DEFAULT is the undecided state, for which ConsentSync.sync changes nothing.
 */
package ads.consent

/** The user's ad consent, as MediationInit.configureAdvertising stores it. */
enum class ConsentStatus {
    DEFAULT, GRANTED, DENIED
}
