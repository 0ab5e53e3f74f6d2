/*
 * Declares the suspend fetches for receipts data, mirroring the three ReceiptsApi endpoints
 * without the appKey; only the payment link may come back null.
 */
package bu

import ru.unicorn.receipts.data.entity.AccountReceiptsFetchApiEntity
import ru.unicorn.receipts.data.entity.ReceiptsBalanceFetchApiEntity

interface ReceiptsRemoteSource {
    suspend fun fetchPaymentLink(account: String, start: Long, end: Long, amount: Float): String?

    suspend fun fetchReceiptsBalance(accountId: Long): ReceiptsBalanceFetchApiEntity

    suspend fun fetchAccountReceipts(account: String, start: Long, end: Long): AccountReceiptsFetchApiEntity
}
