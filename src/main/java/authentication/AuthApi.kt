/*
 * Declares the Retrofit endpoints for signing in and recovering access: login, one-time codes sent
 * and confirmed by SMS, call or email, password restore and update, plus the support phone and the
 * list of available methods. Every POST carries its arguments as a single @Body object that the
 * Gson converter turns into JSON, while the two GETs take only the source query key, and no call
 * here takes a token. The send endpoints share the reply type CodeSendResponseApi and the confirm
 * endpoints share CodeConfirmResponseApi, so a caller can handle all three channels with one code
 * path per step.
 */
package authentication

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import ru.unicorn.auth.data.entity.response.AuthCodeCallAuthBody
import ru.unicorn.auth.data.entity.response.AuthCodeCallSendBody
import ru.unicorn.auth.data.entity.response.AuthCodeEmailAuthBody
import ru.unicorn.auth.data.entity.response.AuthCodeEmailSendBody
import ru.unicorn.auth.data.entity.response.AuthCodeSmsAuthBody
import ru.unicorn.auth.data.entity.response.AuthCodeSmsSendBody
import ru.unicorn.auth.data.entity.response.AuthenticateBody
import ru.unicorn.auth.data.entity.response.AuthenticateResponseApi
import ru.unicorn.auth.data.entity.response.AvailableMethodsResponseApi
import ru.unicorn.auth.data.entity.response.CodeConfirmResponseApi
import ru.unicorn.auth.data.entity.response.CodeSendResponseApi
import ru.unicorn.auth.data.entity.response.RestorePasswordClaimBody
import ru.unicorn.auth.data.entity.response.RestorePasswordConfirmBody
import ru.unicorn.auth.data.entity.response.SupportPhoneResponseApi
import ru.unicorn.auth.data.entity.response.UpdateBody
import ru.unicorn.network.entity.ApiResponse

interface AuthApi {
    @POST("auth/sms/confirm")
    suspend fun confirmSmsCode(@Body body: AuthCodeSmsAuthBody): ApiResponse<CodeConfirmResponseApi>

    @POST("auth/call/confirm")
    suspend fun confirmCallCode(@Body body: AuthCodeCallAuthBody): ApiResponse<CodeConfirmResponseApi>

    @POST("auth/email/confirm")
    suspend fun confirmEmailCode(@Body body: AuthCodeEmailAuthBody): ApiResponse<CodeConfirmResponseApi>

    /**
     * Answers with an untyped payload, while the AuthRepository counterpart declares UpdateResult
     * instead of a network result.
     */
    @POST("auth/password/update")
    suspend fun updatePassword(@Body body: UpdateBody): ApiResponse<Any>

    @GET("auth/support-phone")
    suspend fun getSupportPhone(@Query("source") source: String): ApiResponse<SupportPhoneResponseApi>

    @POST("auth/email/send")
    suspend fun sendEmailCode(@Body body: AuthCodeEmailSendBody): ApiResponse<CodeSendResponseApi>

    @POST("auth/restore/claim")
    suspend fun restorePasswordClaim(@Body body: RestorePasswordClaimBody): ApiResponse<Any>

    @POST("auth/restore/confirm")
    suspend fun restorePasswordConfirm(@Body body: RestorePasswordConfirmBody): ApiResponse<Any>

    @POST("auth/sms/send")
    suspend fun sendSmsCode(@Body body: AuthCodeSmsSendBody): ApiResponse<CodeSendResponseApi>

    @POST("auth/call/send")
    suspend fun sendCallCode(@Body body: AuthCodeCallSendBody): ApiResponse<CodeSendResponseApi>

    @GET("auth/methods")
    suspend fun getAvailableMethods(@Query("source") source: String): ApiResponse<AvailableMethodsResponseApi>

    /**
     * The reply type AuthenticateResponseApi differs from the AuthResult the repository declares,
     * whose Success holds an AuthUserApi.
     */
    @POST("auth/login")
    suspend fun authenticate(@Body body: AuthenticateBody): ApiResponse<AuthenticateResponseApi>
}
