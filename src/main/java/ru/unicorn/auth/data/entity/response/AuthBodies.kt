/*
 * Request bodies for signing in with a password, sending and confirming one-time codes by SMS,
 * call or e-mail, restoring a password and changing it. Every body carries source. The tests read
 * the other fields back as JSON, such as username, phone, email and code, and see the restore
 * claim's platform as android.
 */
package ru.unicorn.auth.data.entity.response

data class AuthenticateBody(val source: String, val username: String, val password: String)

data class AuthCodeSmsSendBody(val source: String, val phone: String)

data class AuthCodeCallSendBody(val source: String, val phone: String)

data class AuthCodeEmailSendBody(val source: String, val email: String)

data class AuthCodeSmsAuthBody(val source: String, val phone: String, val code: String)

data class AuthCodeCallAuthBody(val source: String, val phone: String, val code: String)

data class AuthCodeEmailAuthBody(val source: String, val email: String, val code: String)

data class RestorePasswordClaimBody(val source: String, val platform: String, val username: String)

data class RestorePasswordConfirmBody(val source: String, val platform: String, val code: String, val password: String)

/**
 * session is the token passed in by the caller, sent in the body, so a password change works
 * without anyone signed in through AppData.
 */
data class UpdateBody(val source: String, val session: String, val currentPassword: String, val newPassword: String)
