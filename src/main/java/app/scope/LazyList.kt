/*
 * LazyScope over a lazily computed item list; isEmpty is always false.
 */
package app.scope

import app.items.Item
import app.lock.LazyFactory

class LazyList(storageManager: LazyFactory, compute: () -> List<Item>?) :
    LazyScope(storageManager, compute) {
    override val isEmpty: Boolean get() = false
}
