/*
 * Tests the sign-in repository with answers queued on a test server, one per call in order,
 * checking each result and the JSON body of the recorded request. None of these calls needs a
 * token in AppData. The first test shows the caller storing the returned token so that later
 * smart-home queries carry it. Code sends and confirmations accept some non-zero errors as
 * success. An answer that lacks needed data becomes ExceptionError, except for sign-in and
 * password change, which map to their own result types.
 */
package auth.repository

import authresult.AuthResult
import authresult.UpdateResult
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import ru.unicorn.auth.data.entity.response.AuthUserApi
import ru.unicorn.auth.data.entity.response.CodeConfirmResponseApi
import ru.unicorn.auth.data.entity.response.CodeSendResponseApi
import ru.unicorn.network.entity.NetworkApiResult.ExceptionError
import ru.unicorn.network.entity.NetworkApiResult.Failure
import ru.unicorn.network.entity.NetworkApiResult.Success
import support.ServerTest

class AuthRepositoryImplTest : ServerTest() {
    private val repository get() = layer.auth
    /**
     * The expected user, together with the same user as server JSON, used by the sign-in and code
     * confirmation tests.
     */
    private val anna = AuthUserApi(1, "Anna", "t-anna")
    private val annaJson = """{"id":1,"name":"Anna","token":"t-anna"}"""

    @Test
    fun `sign in, hand the token to AppData, and a wrong password`() = runBlocking {
        ok("""{"user":$annaJson}""")
        // Sign-in answers with an AuthResult, not a NetworkApiResult.
        val signIn = repository.authenticate("anna", "secret")
        assertEquals(AuthResult.Success(anna), signIn)
        request("POST", "auth/login").assertBody("username" to "anna", "password" to "secret")
        // The test hands the token to AppData itself, and the next smart-home query carries
        // t-anna.
        layer.appData.setToken((signIn as AuthResult.Success).user.token)
        ok("""{"rooms":[]}""")
        layer.smartHome.getRooms("h1")
        request("GET", "smarthome/room/list").assertQuery("token" to "t-anna")
        // A refusal becomes AuthResult.Failure with the server's message.
        refuse(1, "Wrong login or password")
        assertEquals(AuthResult.Failure("Wrong login or password"), repository.authenticate("anna", "wrong"))
    }

    @Test
    fun `methods and support phone before sign-in`() = runBlocking<Unit> {
        // No signIn here: the methods and the support phone are requested while no one is signed
        // in.
        ok("""{"methods":["password","sms"]}""")
        assertEquals(listOf("password", "sms"), (repository.getAvailableMethods() as Success).data.methods)
        request("GET", "auth/methods")
        ok("""{"phone":"+7 800"}""")
        assertEquals("+7 800", (repository.getSupportPhone() as Success).data.phone)
        request("GET", "auth/support-phone")
    }

    @Test
    fun `one-time code by SMS`() = runBlocking {
        ok("""{"time":60}""")
        // On error 0, the send data comes back as parsed: a 60 second wait, no reason, and a null
        // message.
        assertEquals(Success(CodeSendResponseApi(60, null, null)), repository.sendSmsCode("+7999"))
        request("POST", "auth/sms/send").assertBody("phone" to "+7999")
        ok("""{"user":$annaJson}""")
        // A confirmed code returns the user inside NetworkApiResult data rather than as an
        // AuthResult.
        assertEquals(anna, (repository.confirmSmsCode("+7999", "1234") as Success).data.user)
        request("POST", "auth/sms/confirm").assertBody("phone" to "+7999", "code" to "1234")
    }

    @Test
    fun `one-time code by call`() = runBlocking {
        // The same send and confirm flow as SMS, on the call endpoints.
        ok("""{"time":60}""")
        assertTrue(repository.sendCallCode("+7999") is Success)
        request("POST", "auth/call/send").assertBody("phone" to "+7999")
        ok("""{"user":$annaJson}""")
        assertEquals(anna, (repository.confirmCallCode("+7999", "1234") as Success).data.user)
        request("POST", "auth/call/confirm").assertBody("phone" to "+7999", "code" to "1234")
    }

    @Test
    fun `one-time code by e-mail`() = runBlocking {
        // The same flow again, keyed by email instead of phone.
        ok("""{"time":60}""")
        assertTrue(repository.sendEmailCode("a@example.org") is Success)
        request("POST", "auth/email/send").assertBody("email" to "a@example.org")
        ok("""{"user":$annaJson}""")
        assertEquals(anna, (repository.confirmEmailCode("a@example.org", "1234") as Success).data.user)
        request("POST", "auth/email/confirm").assertBody("email" to "a@example.org", "code" to "1234")
    }

    @Test
    fun `restore a password`() = runBlocking {
        ok()
        // A claim answered by a bare ok gives Success holding an empty string.
        assertEquals(Success(""), repository.restorePasswordClaim("anna"))
        // The claim body adds platform android to the username.
        request("POST", "auth/restore/claim").assertBody("username" to "anna", "platform" to "android")
        refuse(1, "Wrong code")
        // The confirmation sends only the code and the new password, and a refusal passes its
        // message through.
        assertEquals(Failure("Wrong code"), repository.restorePasswordConfirm("0000", "new"))
        request("POST", "auth/restore/confirm").assertBody("code" to "0000", "password" to "new")
    }

    @Test
    fun `change the password`() = runBlocking {
        ok("""{"success":true}""")
        // UpdateResult.Success carries no data. The session goes in the body, so no signIn is
        // needed.
        assertEquals(UpdateResult.Success, repository.updatePassword("t-anna", "old", "new"))
        request("POST", "auth/password/update").assertBody("session" to "t-anna", "currentPassword" to "old", "newPassword" to "new")
        refuse(1, "Wrong password")
        assertEquals(UpdateResult.Failure("Wrong password"), repository.updatePassword("t-anna", "bad", "new"))
    }

    @Test
    fun `a code confirmation is accepted on error 0 or on error 1 with a time`() = runBlocking {
        // Error 1 with a time counts as success: the 30 second wait comes back with the envelope's
        // message Wait copied in.
        refuse(1, "Wait", """{"time":30}""")
        assertEquals(Success(CodeConfirmResponseApi(null, 30, "Wait")), repository.confirmSmsCode("+7999", "1"))
        // Error 1 with empty data, and so no time, is a plain Failure.
        refuse(1, "Wrong code", "{}")
        assertEquals(Failure("Wrong code"), repository.confirmSmsCode("+7999", "1"))
        // Error 0 with no data gives ExceptionError rather than Failure.
        ok()
        assertTrue(repository.confirmSmsCode("+7999", "1") is ExceptionError)
    }

    @Test
    fun `a send is accepted on error 1 with a time or reason not_found, refused otherwise`() = runBlocking {
        // A send accepts error 1 with a time in the same way, copying in the message.
        refuse(1, "Wait", """{"time":30}""")
        assertEquals(Success(CodeSendResponseApi(30, null, "Wait")), repository.sendSmsCode("+7999"))
        // The reason not_found is also accepted as success, with no time.
        refuse(1, "Not found", """{"reason":"not_found"}""")
        assertEquals(Success(CodeSendResponseApi(null, "not_found", "Not found")), repository.sendSmsCode("+7000"))
        // Any other reason, such as blocked, fails with the server's message.
        refuse(1, "Blocked", """{"reason":"blocked"}""")
        assertEquals(Failure("Blocked"), repository.sendSmsCode("+7000"))
        // With a bare ok, both the send and the support phone lack their data and give
        // ExceptionError.
        ok()
        assertTrue(repository.sendSmsCode("+7999") is ExceptionError)
        ok()
        assertTrue(repository.getSupportPhone() is ExceptionError)
    }

    @Test
    fun `sign-in and password change fail without data and give Error on an exception`() = runBlocking {
        // Data without a user fails sign-in with the envelope's message done.
        ok("{}")
        assertEquals(AuthResult.Failure("done"), repository.authenticate("anna", "secret"))
        // A password change with no data fails the same way.
        ok()
        assertEquals(UpdateResult.Failure("done"), repository.updatePassword("t", "old", "new"))
        // A server error and a dropped connection give the Error cases of AuthResult and
        // UpdateResult.
        serverError()
        assertTrue(repository.authenticate("anna", "secret") is AuthResult.Error)
        disconnect()
        assertTrue(repository.updatePassword("t", "old", "new") is UpdateResult.Error)
    }
}
