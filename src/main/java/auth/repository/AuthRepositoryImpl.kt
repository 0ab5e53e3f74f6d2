/*
 * Wraps each authentication endpoint of AuthApi in a suspend call that runs on the injected
 * coroutine context and turns the raw response into a result type for the caller. Every call first
 * invokes appData.prepareRequest(); the password-restore calls also invoke prepareRestore(). So
 * appData must be assigned before any method runs. Response codes are mapped with shared rules:
 * error 0 means success, and some error 1 replies still count as success when they carry a time or
 * a "not_found" reason. Exceptions, including those thrown by non-null assertions, are caught and
 * returned as error results rather than rethrown.
 */
package auth.repository

import qs.AppData
import authentication.AuthApi
import authentication.AuthRepository
import authresult.AuthResult
import authresult.UpdateResult
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import logging.ErrorLogger
import ru.unicorn.auth.data.entity.response.AuthCodeCallAuthBody
import ru.unicorn.auth.data.entity.response.AuthCodeCallSendBody
import ru.unicorn.auth.data.entity.response.AuthCodeEmailAuthBody
import ru.unicorn.auth.data.entity.response.AuthCodeEmailSendBody
import ru.unicorn.auth.data.entity.response.AuthCodeSmsAuthBody
import ru.unicorn.auth.data.entity.response.AuthCodeSmsSendBody
import ru.unicorn.auth.data.entity.response.AuthenticateBody
import ru.unicorn.auth.data.entity.response.AvailableMethodsResponseApi
import ru.unicorn.auth.data.entity.response.CodeConfirmResponseApi
import ru.unicorn.auth.data.entity.response.CodeSendResponseApi
import ru.unicorn.auth.data.entity.response.RestorePasswordClaimBody
import ru.unicorn.auth.data.entity.response.RestorePasswordConfirmBody
import ru.unicorn.auth.data.entity.response.SupportPhoneResponseApi
import ru.unicorn.auth.data.entity.response.UpdateBody
import ru.unicorn.network.entity.NetworkApiResult

/**
 * Holds no state of its own apart from appData, so concurrent calls share only that object and the
 * api client.
 */
class AuthRepositoryImpl(
        private val coroutineContext: CoroutineContext,
        private val api: AuthApi,
) : AuthRepository {

    /**
     * The login is sent as the phone field, and the body is built with the fixed source
     * "thermohome".
     */
    override suspend fun confirmSmsCode(login: String, code: String): NetworkApiResult<CodeConfirmResponseApi> = withContext(coroutineContext) {
        return@withContext try {
            appData.prepareRequest()
            val response = api.confirmSmsCode(
                    AuthCodeSmsAuthBody(source = "thermohome", phone = login, code = code))
            // Error 0 succeeds outright. Error 1 also succeeds if data.time is present: error 1
            // with time 60 gives Success, while error 1 with null data, or error 2, gives Failure
            // carrying response.message.
            if (response.error == 0 || (response.error == 1 && response.data?.time != null)) {
                // The server's message is copied into the returned data so the caller can show it
                // even on the error 1 path. If error is 0 but data is null, the assertion throws
                // and the catch returns ExceptionError.
                NetworkApiResult.Success(response.data!!.copy(message = response.message))
            } else NetworkApiResult.Failure(response.message)
        } catch (e: Exception) {
            // Exceptions here, such as an unassigned appData or a network failure, are printed and
            // wrapped, never propagated.
            e.printStackTrace()
            NetworkApiResult.ExceptionError(e)
        }
    }

    /**
     * Same mapping as confirmSmsCode, but sent through the call-code endpoint with the login as
     * the phone.
     */
    override suspend fun confirmCallCode(login: String, code: String): NetworkApiResult<CodeConfirmResponseApi> = withContext(coroutineContext) {
        return@withContext try {
            appData.prepareRequest()
            val response = api.confirmCallCode(
                    AuthCodeCallAuthBody(source = "thermohome", phone = login, code = code))
            if (response.error == 0 || (response.error == 1 && response.data?.time != null)) {
                NetworkApiResult.Success(response.data!!.copy(message = response.message))
            } else NetworkApiResult.Failure(response.message)
        } catch (e: Exception) {
            e.printStackTrace()
            NetworkApiResult.ExceptionError(e)
        }
    }

    /**
     * Same mapping as confirmSmsCode, but the login goes into the email field.
     */
    override suspend fun confirmEmailCode(login: String, code: String): NetworkApiResult<CodeConfirmResponseApi> = withContext(coroutineContext) {
        return@withContext try {
            appData.prepareRequest()
            val response = api.confirmEmailCode(
                    AuthCodeEmailAuthBody(source = "thermohome", email = login, code = code))
            if (response.error == 0 || (response.error == 1 && response.data?.time != null)) {
                NetworkApiResult.Success(response.data!!.copy(message = response.message))
            } else NetworkApiResult.Failure(response.message)
        } catch (e: Exception) {
            e.printStackTrace()
            NetworkApiResult.ExceptionError(e)
        }
    }

    /**
     * Returns UpdateResult instead of NetworkApiResult, and the return@withContext labels make the
     * block's value explicit.
     */
    override suspend fun updatePassword(session: String, oldPassword: String, newPassword: String): UpdateResult {
        return withContext(coroutineContext) {
            try {
                appData.prepareRequest()

                val response = api.updatePassword(
                        body = UpdateBody(
                                source = "thermohome",
                                session = session,
                                currentPassword = oldPassword,
                                newPassword = newPassword
                        )
                )
                // Unlike the code calls, success here needs both error 0 and a non-null data.
                // Error 0 with null data gives Failure, not an exception.
                return@withContext if (response.error == 0 && response.data != null) {
                    UpdateResult.Success
                } else {
                    UpdateResult.Failure(reason = response.message)
                }
            } catch (e: Exception) {
                // This method and authenticate report exceptions through ErrorLogger, while the
                // NetworkApiResult methods only print the stack trace.
                ErrorLogger.log(e)
                return@withContext UpdateResult.Error(e)
            }
        }
    }

    /**
     * Only error 0 counts as success here; there is no error 1 exception.
     */
    override suspend fun getSupportPhone(): NetworkApiResult<SupportPhoneResponseApi> = withContext(coroutineContext) {
        return@withContext try {
            appData.prepareRequest()
            val response = api.getSupportPhone("thermohome")
            if (response.error == 0) {
                // A null data on error 0 makes this assertion throw, and that surfaces as
                // ExceptionError.
                NetworkApiResult.Success(response.data!!)
            } else {
                NetworkApiResult.Failure(response.message)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            NetworkApiResult.ExceptionError(e)
        }
    }

    /**
     * Shares its three-way mapping with sendSmsCode and sendCallCode.
     */
    override suspend fun sendEmailCode(email: String): NetworkApiResult<CodeSendResponseApi> = withContext(coroutineContext) {
        return@withContext try {
            appData.prepareRequest()
            val response = api.sendEmailCode(AuthCodeEmailSendBody(source = "thermohome", email = email))
            if (response.error == 0) {
                NetworkApiResult.Success(response.data!!)
            } else if (response.error == 1 && response.data?.time != null) {
                NetworkApiResult.Success(response.data.copy(message = response.message))
            } else if (response.error == 1 && response.data?.reason == "not_found") {
                NetworkApiResult.Success(response.data.copy(message = response.message))
            } else {
                NetworkApiResult.Failure(response.message)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            NetworkApiResult.ExceptionError(e)
        }
    }

    /**
     * The login is sent as username with the fixed platform "android".
     */
    override suspend fun restorePasswordClaim(login: String): NetworkApiResult<String> = withContext(coroutineContext) {
        return@withContext try {
            appData.prepareRequest()
            // Both preparation calls run before the request, in this order.
            appData.prepareRestore()
            val response = api.restorePasswordClaim(RestorePasswordClaimBody(source = "thermohome", platform = "android", username = login))
            if (response.error == 0) {
                // The result carries an empty string, so callers can rely only on the Success
                // type, not its value.
                NetworkApiResult.Success("")
            } else {
                NetworkApiResult.Failure(response.message)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            NetworkApiResult.ExceptionError(e)
        }
    }

    /**
     * Uses the same preparation sequence and error 0 rule as restorePasswordClaim. The code and
     * the new password travel in one body.
     */
    override suspend fun restorePasswordConfirm(code: String, password: String): NetworkApiResult<String> = withContext(coroutineContext) {
        return@withContext try {
            appData.prepareRequest()
            appData.prepareRestore()
            val response = api.restorePasswordConfirm(RestorePasswordConfirmBody(source = "thermohome", platform = "android", code = code, password = password))
            if (response.error == 0) {
                NetworkApiResult.Success("")
            } else {
                NetworkApiResult.Failure(response.message)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            NetworkApiResult.ExceptionError(e)
        }
    }

    /**
     * Identical branching to sendEmailCode, with the phone sent in the phone field.
     */
    override suspend fun sendSmsCode(phone: String): NetworkApiResult<CodeSendResponseApi> = withContext(coroutineContext) {
        return@withContext try {
            appData.prepareRequest()
            val response = api.sendSmsCode(AuthCodeSmsSendBody(source = "thermohome", phone = phone))
            if (response.error == 0) {
                NetworkApiResult.Success(response.data!!)
            } else if (response.error == 1 && response.data?.time != null) {
                NetworkApiResult.Success(response.data.copy(message = response.message))
            } else if (response.error == 1 && response.data?.reason == "not_found") {
                NetworkApiResult.Success(response.data.copy(message = response.message))
            } else {
                NetworkApiResult.Failure(response.message)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            NetworkApiResult.ExceptionError(e)
        }
    }

    /**
     * Same mapping as sendSmsCode, sent through the call endpoint.
     */
    override suspend fun sendCallCode(phone: String): NetworkApiResult<CodeSendResponseApi> = withContext(coroutineContext) {
        return@withContext try {
            appData.prepareRequest()
            val response = api.sendCallCode(AuthCodeCallSendBody(source = "thermohome", phone = phone))
            if (response.error == 0) {
                NetworkApiResult.Success(response.data!!)
            } else if (response.error == 1 && response.data?.time != null) {
                NetworkApiResult.Success(response.data.copy(message = response.message))
            } else if (response.error == 1 && response.data?.reason == "not_found") {
                NetworkApiResult.Success(response.data.copy(message = response.message))
            } else {
                NetworkApiResult.Failure(response.message)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            NetworkApiResult.ExceptionError(e)
        }
    }

    /**
     * The only input is the fixed source string. Any non-zero error becomes Failure with the
     * server message.
     */
    override suspend fun getAvailableMethods(): NetworkApiResult<AvailableMethodsResponseApi> = withContext(coroutineContext) {
        return@withContext try {
            appData.prepareRequest()
            val response = api.getAvailableMethods("thermohome")
            if (response.error == 0) {
                NetworkApiResult.Success(response.data!!)
            } else NetworkApiResult.Failure(response.message)
        } catch (e: Exception) {
            e.printStackTrace()
            NetworkApiResult.ExceptionError(e)
        }
    }

    /**
     * Success requires both error 0 and a user in the response data.
     */
    override suspend fun authenticate(login: String, password: String): AuthResult {
        return withContext(coroutineContext) {
            try {
                appData.prepareRequest()
                val response = api.authenticate(
                        body = AuthenticateBody(
                                source = "thermohome",
                                username = login,
                                password = password
                        )
                )
                // Reading user through safe calls means a missing data or user yields Failure
                // instead of a thrown exception.
                val user = response.data?.user
                if (response.error == 0 && user != null) AuthResult.Success(user = user)
                else AuthResult.Failure(reason = response.message)
            } catch (e: Exception) {
                ErrorLogger.log(e)
                return@withContext AuthResult.Error(e)
            }
        }
    }

    /**
     * This must be set from outside before any method is called. Otherwise the first access throws
     * UninitializedPropertyAccessException, which the surrounding catch turns into an error
     * result.
     */
    lateinit var appData: AppData
}
