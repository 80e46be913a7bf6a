package ads2

import android.app.Activity
import ads.bridge.AdUnit
import ads.bridge.ImpressionListener

/**
 * 广告对象基础契约
 * 职责：广告展示与事件监听注册
 */
interface AdContract : AdUnit {
    /**
     * 执行广告展示
     * @param hostActivity 当前展示所在的 Activity
     */
    fun show(hostActivity: Activity)

    /**
     * 注册广告事件监听器
     * @param impressionListener 广告事件监听接口
     */
    fun setListener(impressionListener: ImpressionListener)
}
