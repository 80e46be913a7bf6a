/*
 * These are the ad kinds. ALL stands for every kind at once, and AdManager's consent switch
 * reports it as its format.
 */
package adcommon

/** The ad kinds the app shows. */
enum class AdFormat {
    BANNER, REWARDED, INTERSTITIAL, NATIVE,

    /** A switch over every kind. */
    ALL
}
