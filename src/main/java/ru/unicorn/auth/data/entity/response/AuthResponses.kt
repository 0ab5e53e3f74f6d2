/*
 * Parsed answers of the sign-in endpoints. A sign-in or a confirmed code yields a user, while a
 * code send or confirmation may instead report a wait time or a reason, along with the server's
 * message.
 */
package ru.unicorn.auth.data.entity.response

/** The signed-in user; token is the session that the caller hands to AppData. */
data class AuthUserApi(val id: Long, val name: String, val token: String)

data class AuthenticateResponseApi(val user: AuthUserApi?)

/** time: seconds until a new code may be asked; a confirmed code signs the user in. */
data class CodeConfirmResponseApi(val user: AuthUserApi?, val time: Long?, val message: String?)

/** time: seconds until a new code may be asked; reason "not_found" for an unknown phone or e-mail. */
data class CodeSendResponseApi(val time: Long?, val reason: String?, val message: String?)

data class AvailableMethodsResponseApi(val methods: List<String>)

data class SupportPhoneResponseApi(val phone: String)
