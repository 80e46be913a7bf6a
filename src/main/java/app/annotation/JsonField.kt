package app.annotation

/** The name of a request parameter's field in the server's JSON. */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonField(val value: String)
