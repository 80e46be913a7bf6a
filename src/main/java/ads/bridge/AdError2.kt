package ads.bridge

class AdError2 constructor(private val code: Int, private val message: String?) {
    override fun toString(): String {
        return super.toString()
    }
}
