/*
 * An empty abstract base over AdSource; subclasses such as AdManager's consent switch supply its
 * members.
 */
package ads.bridge

abstract class BaseAdSource : AdSource {
}
