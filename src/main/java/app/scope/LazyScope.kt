/*
 * Answers lazily, through the factory's lazyValue, whether compute's list is empty. A null list
 * counts as empty.
 */
package app.scope

import app.items.Item
import app.lock.LazyFactory
import app.lock.getValue

open class LazyScope(storageManager: LazyFactory, compute: () -> List<Item>?) {
    open val isEmpty: Boolean by storageManager.lazyValue { compute().isNullOrEmpty() }
}
