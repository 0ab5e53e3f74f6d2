/*
 * Checks that the receipts part of DataLayer sends the expected GET requests and turns the
 * server's error/message/data envelope into results. Each test first queues canned answers on the
 * mock server, then calls the repository, then reads back the recorded request to check its path
 * and query. The tests pin three behaviours. Balance and list calls give error objects. The
 * payment link gives a plain string or null. Empty data is treated differently by balance and by
 * list.
 */
package receipts.remote

import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import ru.unicorn.receipts.data.entity.AccountReceiptsApi
import ru.unicorn.receipts.data.entity.AccountReceiptsFetchApiError
import ru.unicorn.receipts.data.entity.AccountReceiptsFetchApiSuccess
import ru.unicorn.receipts.data.entity.ReceiptApi
import ru.unicorn.receipts.data.entity.ReceiptsBalanceApi
import ru.unicorn.receipts.data.entity.ReceiptsBalanceFetchApiError
import ru.unicorn.receipts.data.entity.ReceiptsBalanceFetchApiSuccess
import support.ServerTest

class ReceiptsRepositoryTest : ServerTest() {
    /**
     * A getter rather than an initializer, because layer is lateinit and only set in start();
     * reading it while the class is built would throw.
     */
    private val repository get() = layer.receipts

    @Test
    fun `balance`() = runBlocking {
        ok("""[{"account":"1001","balance":250.5}]""")
        assertEquals(ReceiptsBalanceFetchApiSuccess(listOf(ReceiptsBalanceApi("1001", 250.5))), repository.fetchReceiptsBalance(1))
        // The numeric argument travels as the accountId query parameter, compared as the string
        // "1".
        request("GET", "receipts/balance").assertQuery("accountId" to 1)
    }

    @Test
    fun `receipts of a period`() = runBlocking {
        ok("""{"account":"1001","receipts":[{"date":100,"amount":250.5,"paid":0}],"total":250.5}""")
        val receipts = AccountReceiptsApi("1001", listOf(ReceiptApi(100, 250.5, 0.0)), 250.5)
        assertEquals(AccountReceiptsFetchApiSuccess(receipts), repository.fetchAccountReceipts("1001", 50, 150))
        request("GET", "receipts/list").assertQuery("account" to "1001", "start" to 50, "end" to 150)
    }

    @Test
    fun `payment link, null on any failure`() = runBlocking {
        ok("""{"paymentLink":"http://localhost/pay/1001"}""")
        // The Float 250.5f is expected in the query as "250.5", the same text the Double in
        // assertQuery turns into.
        assertEquals("http://localhost/pay/1001", repository.fetchPaymentLink("1001", 50, 150, 250.5f))
        request("GET", "receipts/payment-link").assertQuery("account" to "1001", "start" to 50, "end" to 150, "amount" to 250.5)
        // A refusal with error 1 and a plain HTTP 500 both give null here, with no message, unlike
        // the balance and list calls.
        refuse(1, "Unknown account")
        assertNull(repository.fetchPaymentLink("1002", 50, 150, 1f))
        serverError()
        assertNull(repository.fetchPaymentLink("1001", 50, 150, 1f))
    }

    @Test
    fun `a balance with no list is empty, receipts with no data are an error`() = runBlocking {
        // ok() sends data null. The balance call makes that an empty success, while the list call
        // reports an error that carries the envelope's message "done".
        ok()
        assertEquals(ReceiptsBalanceFetchApiSuccess(emptyList()), repository.fetchReceiptsBalance(1))
        ok()
        assertEquals(AccountReceiptsFetchApiError("done"), repository.fetchAccountReceipts("1001", 50, 150))
    }

    @Test
    fun `a non-zero error gives the server's message, an exception the fixed one`() = runBlocking {
        // A non-zero error code yields the server's message. A dropped connection or a 500 yields
        // a fixed text that is specific to each call.
        refuse(1, "Unknown account")
        assertEquals(ReceiptsBalanceFetchApiError("Unknown account"), repository.fetchReceiptsBalance(9))
        refuse(1, "Unknown account")
        assertEquals(AccountReceiptsFetchApiError("Unknown account"), repository.fetchAccountReceipts("9", 50, 150))
        disconnect()
        assertEquals(ReceiptsBalanceFetchApiError("Unable to load receipts balance"), repository.fetchReceiptsBalance(1))
        serverError()
        assertEquals(AccountReceiptsFetchApiError("Unable to load account receipts"), repository.fetchAccountReceipts("1001", 50, 150))
    }
}
