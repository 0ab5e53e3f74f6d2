/*
 * Gives each test a fresh MockWebServer and a DataLayer pointed at it, along with helpers that
 * queue answers in the server's envelope shape and inspect what was sent. Answers are served in
 * the order they were queued, one per request. request() takes recorded requests in that same
 * order, so checks must follow the order of the calls.
 */
package support

import app.DataLayer
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeEach
import java.util.concurrent.TimeUnit

/** Runs the start class against okhttp's MockWebServer. */
abstract class ServerTest {
    protected val server = MockWebServer()
    protected lateinit var layer: DataLayer

    @BeforeEach
    fun start() {
        server.start()
        // The base URL ends in a slash, so the layer's relative paths such as receipts/balance are
        // recorded as /receipts/balance.
        layer = DataLayer(server.url("/").toString())
    }

    @AfterEach
    fun stop() = server.shutdown()

    protected fun answer(json: String) = server.enqueue(MockResponse().setBody(json))

    /**
     * With the default data, the envelope's data is JSON null; error 0 with message "done" is what
     * later assertions can see.
     */
    protected fun ok(data: String = "null") = answer("""{"error":0,"message":"done","data":$data}""")

    protected fun refuse(error: Int, message: String, data: String = "null") =
        answer("""{"error":$error,"message":"$message","data":$data}""")

    protected fun serverError() = server.enqueue(MockResponse().setResponseCode(500))

    /**
     * The socket closes before any response, so the client gets an I/O failure rather than an HTTP
     * status.
     */
    protected fun disconnect() = server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))

    protected fun signIn() = layer.appData.setToken("t1")

    /** The next request, checked for its verb and path; its query or body is then read from it. */
    protected fun request(verb: String, path: String): RecordedRequest {
        // takeRequest returns null after one second with no request, and the !! then fails the
        // test.
        val request = server.takeRequest(1, TimeUnit.SECONDS)!!
        assertEquals("$verb /$path", "${request.method} ${request.requestUrl!!.encodedPath}")
        return request
    }

    protected fun RecordedRequest.query(name: String) = requestUrl!!.queryParameter(name)

    /**
     * Values are compared through toString, so 1 matches "1". A null value expects the parameter
     * to be absent, since queryParameter then returns null.
     */
    protected fun RecordedRequest.assertQuery(vararg pairs: Pair<String, Any?>) =
        pairs.forEach { (name, value) -> assertEquals(value?.toString(), query(name), name) }

    protected fun RecordedRequest.assertBody(vararg pairs: Pair<String, String>) {
        // readUtf8 drains the recorded body, so this can run only once per request.
        val body = JsonParser.parseString(body.readUtf8()).asJsonObject
        pairs.forEach { (name, value) -> assertEquals(value, body[name]?.asString, name) }
    }
}
