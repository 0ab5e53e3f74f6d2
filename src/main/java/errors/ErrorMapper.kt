/*
 * Builds a Failure from the message of cause and falls back to the simple class name of error: a
 * cause with a null message and an IOException error yields "IOException".
 */
package errors

import ru.unicorn.network.entity.NetworkApiResult

/**
 * Turns an exception caught by a repository into its Failure result.
 */
object ErrorMapper {
    fun toFailure(error: Throwable, cause: Throwable): NetworkApiResult<Nothing> =
        NetworkApiResult.Failure(cause.message ?: error.javaClass.simpleName)

    fun mapError(error: Throwable, cause: Throwable) = toFailure(error, cause)
}
