/*
 * Result types of repository calls, plus the two JSON envelopes that answers arrive in. One
 * envelope carries a numeric error and a message. The other carries an optional error object. A
 * Failure holds the server's message and, for a refused room name, the name the server suggests
 * instead.
 */
package ru.unicorn.network.entity

/**
 * What a repository call gives its caller: the data, the server's refusal, or a thrown exception.
 */
sealed class NetworkApiResult<out T> {
    data class Success<out T>(val data: T) : NetworkApiResult<T>()

    data class Failure(val message: String, val suggestedName: String? = null) : NetworkApiResult<Nothing>()

    /**
     * The auth tests get this when an answer has error 0 but lacks the data the call needs.
     */
    data class ExceptionError(val e: Exception) : NetworkApiResult<Nothing>()
}

/**
 * The envelope of every answer: error 0 means success, otherwise message tells why.
 */
data class ApiResponse<T>(val error: Int, val message: String, val data: T?)

/**
 * The envelope whose error is an object, absent on success.
 */
data class ApiErrorResponse<T>(val error: ApiError?, val data: T?)

data class ApiError(val message: String)
