/*
 * Fetches payment links, receipt balances and account receipts from a remote API on an injected
 * coroutine context, turning each response into a value the caller can use without catching
 * exceptions. Each call marks a request start on the shared app data, sends a fixed app key, and
 * treats error code 0 as success. Any other code, or a caught exception (logged first), yields
 * null or an error entity. An unset context throws out of the call, while an unset api or app data
 * is caught like any other failure.
 */
package receipts.remote

import bu.ReceiptsApi
import bu.ReceiptsRemoteSource
import kotlinx.coroutines.withContext
import qs.AppData
import logging.ErrorLogger
import ru.unicorn.receipts.data.entity.AccountReceiptsFetchApiEntity
import ru.unicorn.receipts.data.entity.AccountReceiptsFetchApiError
import ru.unicorn.receipts.data.entity.AccountReceiptsFetchApiSuccess
import ru.unicorn.receipts.data.entity.ReceiptsBalanceFetchApiEntity
import ru.unicorn.receipts.data.entity.ReceiptsBalanceFetchApiError
import ru.unicorn.receipts.data.entity.ReceiptsBalanceFetchApiSuccess
import kotlin.coroutines.CoroutineContext

class ReceiptsRepository : ReceiptsRemoteSource {
    lateinit var receiptsApi: ReceiptsApi
    lateinit var coroutinesContext: CoroutineContext
    lateinit var appData: AppData

    override suspend fun fetchPaymentLink(account: String, start: Long, end: Long, amount: Float): String? =
        withContext(coroutinesContext) {
            try {
                appData.startRequest()
                val response = receiptsApi.paymentLink(appKey = "thermohome", account = account, start = start, end = end, amount = amount)
                return@withContext when (response.error) {
                    0 -> {
                        // A success response with no data also yields null, so the caller sees the
                        // same result as for a failed request.
                        response.data?.paymentLink
                    }
                    else -> {
                        null
                    }
                }
            } catch (ex: Exception) {
                // Reported as null, so callers cannot tell a thrown exception from a non-zero
                // error code.
                ErrorLogger.logError(ex)
                null
            }
        }

    override suspend fun fetchReceiptsBalance(accountId: Long): ReceiptsBalanceFetchApiEntity =
        withContext(coroutinesContext) {
            try {
                appData.startRequest()
                val response = receiptsApi.receiptsBalance(appKey = "thermohome", accountId = accountId)
                return@withContext when (response.error) {
                    // Missing data becomes an empty list, so a success always carries a list.
                    0 -> ReceiptsBalanceFetchApiSuccess(
                        response.data ?: emptyList()
                    )
                    else -> ReceiptsBalanceFetchApiError(
                        response.message
                    )
                }
            } catch (ex: Exception) {
                ErrorLogger.logError(ex)
                // A fixed message replaces the exception's details, which reach only the log.
                return@withContext ReceiptsBalanceFetchApiError(
                    "Unable to load receipts balance"
                )
            }
        }

    override suspend fun fetchAccountReceipts(account: String, start: Long, end: Long): AccountReceiptsFetchApiEntity =
        withContext(coroutinesContext) {
            try {
                appData.startRequest()
                val response = receiptsApi.accountReceipts(appKey = "thermohome", account = account, start = start, end = end)
                return@withContext when (response.error) {
                    // Unlike the balance call, a code 0 response without data counts as an error
                    // and carries the server message.
                    0 -> response.data?.let {
                        AccountReceiptsFetchApiSuccess(it)
                    } ?: AccountReceiptsFetchApiError(
                        response.message
                    )
                    else -> AccountReceiptsFetchApiError(
                        response.message
                    )
                }
            } catch (ex: Exception) {
                ErrorLogger.logError(ex)
                return@withContext AccountReceiptsFetchApiError(
                    "Unable to load account receipts"
                )
            }
        }
}
