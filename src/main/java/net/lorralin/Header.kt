package net.lorralin

/** One HTTP/2 header field, a name and its value. */
data class Header(
    @JvmField val name: String,
    @JvmField val value: String,
)
