/*
 * Declares the sign-in operations as suspend calls over plain strings, one per AuthApi endpoint
 * and named alike, so request bodies and the source key never reach the caller. Most answers come
 * wrapped in NetworkApiResult. authenticate and updatePassword instead return the sealed
 * AuthResult and UpdateResult, whose Failure carries a reason text and whose Error carries a
 * caught Exception.
 */
package authentication

import authresult.AuthResult
import authresult.UpdateResult
import ru.unicorn.auth.data.entity.response.AvailableMethodsResponseApi
import ru.unicorn.auth.data.entity.response.CodeConfirmResponseApi
import ru.unicorn.auth.data.entity.response.CodeSendResponseApi
import ru.unicorn.auth.data.entity.response.SupportPhoneResponseApi
import ru.unicorn.network.entity.NetworkApiResult

interface AuthRepository {
    suspend fun confirmSmsCode(login: String, code: String): NetworkApiResult<CodeConfirmResponseApi>

    suspend fun confirmCallCode(login: String, code: String): NetworkApiResult<CodeConfirmResponseApi>

    suspend fun confirmEmailCode(login: String, code: String): NetworkApiResult<CodeConfirmResponseApi>

    suspend fun updatePassword(session: String, oldPassword: String, newPassword: String): UpdateResult

    suspend fun getSupportPhone(): NetworkApiResult<SupportPhoneResponseApi>

    suspend fun sendEmailCode(email: String): NetworkApiResult<CodeSendResponseApi>

    /**
     * Declares String although the endpoint's payload is untyped; restorePasswordConfirm does the
     * same.
     */
    suspend fun restorePasswordClaim(login: String): NetworkApiResult<String>

    suspend fun restorePasswordConfirm(code: String, password: String): NetworkApiResult<String>

    suspend fun sendSmsCode(phone: String): NetworkApiResult<CodeSendResponseApi>

    suspend fun sendCallCode(phone: String): NetworkApiResult<CodeSendResponseApi>

    suspend fun getAvailableMethods(): NetworkApiResult<AvailableMethodsResponseApi>

    suspend fun authenticate(login: String, password: String): AuthResult
}
