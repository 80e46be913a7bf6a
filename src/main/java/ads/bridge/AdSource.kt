/*
 * Reports an ad's format and whether it can be shown now.
 */
package ads.bridge

import adcommon.AdFormat

interface AdSource {

    fun getFormat(): AdFormat

    fun isReady(): Boolean

}
