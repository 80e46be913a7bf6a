package parsing

/** Reads a mediation SDK's error code (TopOn sends it as a string); null when it is not a number. */
object ErrorCodeParser {
    /**
     * Surrounding spaces are dropped: " 42 " gives 42, while "" or "4x" gives null.
     */
    fun parseCode(code: String): Int? = code.trim().toIntOrNull()
}
