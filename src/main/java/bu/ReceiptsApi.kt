/*
 * Declares the Retrofit endpoints for receipts: a payment link, balances and the receipt list,
 * each keyed by appKey instead of source and token.
 */
package bu

import retrofit2.http.GET
import retrofit2.http.Query
import ru.unicorn.network.entity.ApiResponse
import ru.unicorn.receipts.data.entity.AccountReceiptsApi
import ru.unicorn.receipts.data.entity.PaymentLinkApi
import ru.unicorn.receipts.data.entity.ReceiptsBalanceApi

interface ReceiptsApi {
    @GET("receipts/payment-link")
    suspend fun paymentLink(
        @Query("appKey") appKey: String,
        @Query("account") account: String,
        @Query("start") start: Long,
        @Query("end") end: Long,
        @Query("amount") amount: Float
    ): ApiResponse<PaymentLinkApi>

    /**
     * Takes the account as a Long accountId, while the other two endpoints send a String account
     * together with the start and end bounds.
     */
    @GET("receipts/balance")
    suspend fun receiptsBalance(
        @Query("appKey") appKey: String,
        @Query("accountId") accountId: Long
    ): ApiResponse<List<ReceiptsBalanceApi>>

    @GET("receipts/list")
    suspend fun accountReceipts(
        @Query("appKey") appKey: String,
        @Query("account") account: String,
        @Query("start") start: Long,
        @Query("end") end: Long
    ): ApiResponse<AccountReceiptsApi>
}
