/*
 * Holds the two Adjust event tokens one ad type uses: one for shows and one for revenue.
 */
package ads.revenue

class TokenPair(val showToken: String, val showEcpmToken: String)
