/*
 * NotifyInfo uses the ordinal in request codes and the name as the intent extra.
 */
package notifier

/** Where a notification was tapped: its expanded or its collapsed view. */
enum class NotifyAction {
    EXPANDED_CLICK,
    COLLAPSED_CLICK
}
