/*
 * Declares an empty marker interface whose instances LazyScope's lists hold.
 */
package app.items

interface Item
