/*
 * Sealed outcomes for sign-in and password update, so a when over them is exhaustive: a Failure
 * holds a reason and an Error holds an exception.
 */
package authresult

import ru.unicorn.auth.data.entity.response.AuthUserApi

sealed class AuthResult {
    data class Success(val user: AuthUserApi) : AuthResult()

    data class Failure(val reason: String) : AuthResult()

    data class Error(val e: Exception) : AuthResult()
}

sealed class UpdateResult {
    object Success : UpdateResult()

    data class Failure(val reason: String) : UpdateResult()

    data class Error(val e: Exception) : UpdateResult()
}
