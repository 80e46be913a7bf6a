package app.integrity

import app.core.ResultCallback

/**
 * 默认打印 [onError] 收到的异常堆栈，[onSuccess] 不做处理。
 */
open class ErrorLoggingCallback<T> : ResultCallback<T> {

    override fun onError(e: Exception) {
        e.printStackTrace()
    }

    override fun onSuccess(data: T) {
        // 子类按需覆写
    }
}
