/*
 * Holds the amount owed on each personal account, one account's receipts with their total, and a
 * payment link. The sealed Fetch entities give callers either the parsed data or an error message.
 * One pair covers the balance list and the other covers a single account's receipts.
 */
package ru.unicorn.receipts.data.entity

/** What one personal account of the user owes: the sum of its receipts less what was paid. */
data class ReceiptsBalanceApi(val account: String, val balance: Double)

/** date is in seconds since the epoch, like a period's start and end. */
data class ReceiptApi(val date: Long, val amount: Double, val paid: Double)

data class AccountReceiptsApi(val account: String, val receipts: List<ReceiptApi>, val total: Double)

data class PaymentLinkApi(val paymentLink: String)

sealed class ReceiptsBalanceFetchApiEntity

data class ReceiptsBalanceFetchApiSuccess(val list: List<ReceiptsBalanceApi>) : ReceiptsBalanceFetchApiEntity()

data class ReceiptsBalanceFetchApiError(val message: String) : ReceiptsBalanceFetchApiEntity()

sealed class AccountReceiptsFetchApiEntity

data class AccountReceiptsFetchApiSuccess(val data: AccountReceiptsApi) : AccountReceiptsFetchApiEntity()

data class AccountReceiptsFetchApiError(val message: String) : AccountReceiptsFetchApiEntity()
