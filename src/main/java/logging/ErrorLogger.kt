/*
 * Prints the stack trace of a caught exception; logError only forwards to log.
 */
package logging

/**
 * Reports an exception that a repository caught.
 */
object ErrorLogger {
    fun log(e: Throwable) = e.printStackTrace()

    fun logError(e: Throwable) = log(e)
}
