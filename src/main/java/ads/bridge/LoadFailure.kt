/*
 * Holds a load failure's numeric code and its message, which may be null.
 */
package ads.bridge

class LoadFailure constructor(private val code: Int, private val message: String?) {
    override fun toString(): String {
        return super.toString()
    }
}
