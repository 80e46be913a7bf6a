/*
 * Builds a qf1 lambda that groups a creative's asset items by the key each returns from a(). Each
 * group is then turned into the list of values its items return from c(). LinkedHashMap keeps keys
 * in first-seen order and items in their original order.
 */
package com.yandex.mobile.ads.impl

class ll {
    private val a = kl()
    fun a(creative: fl): qf1 {

            return qf1 {


                val creativeAssets: il? =
                    kl.a(creative)

                // A null result from kl.a leads to an empty list and therefore an empty map.
                val assetItems = creativeAssets?.c() ?: emptyList()
                val groupMap: LinkedHashMap<String, MutableList<j71>> = LinkedHashMap()

                for (assetItem in assetItems) {
                    var list = groupMap[assetItem.a()]
                    if (list == null) {
                        list = ArrayList()
                        groupMap.put(assetItem.a(), list)
                    }
                    list.add(assetItem)
                }

                // For example, items with keys x, y, x yield {x=[c of first, c of third], y=[c of
                // second]}.
                var grouped = LinkedHashMap<String, List<Any>>(groupMap.size)

                for ((key, list2) in groupMap) {

                    val values = ArrayList<Any>(list2.size)
                    for (assetItem in list2) {
                        values.add(assetItem.c())
                    }

                    grouped.put(key, values)
                }

                grouped

            }
    }


}
