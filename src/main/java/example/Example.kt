/*
 * Reads its arguments by position, so with fewer than four arguments it stops with an index
 * exception at the first missing one, after any earlier calls have printed.
 */
package example

import app.DataLayer
import authresult.AuthResult
import kotlinx.coroutines.runBlocking
import kotlin.system.exitProcess

/**
 * The README's example, playing the app: signs in, hands the token to AppData, then calls one job
 * of each repository. Arguments: login, password, house id, receipts account id. The server's
 * address is the setting API_URL, this machine by default.
 */
fun main(args: Array<String>): Unit = runBlocking {
    val layer = DataLayer(System.getenv("API_URL") ?: "http://localhost:8080/")
    val signIn = layer.auth.authenticate(args[0], args[1])
    println("Sign-in: $signIn")
    // Any result other than Success, meaning a Failure or an Error, ends the run with status 1
    // before the token is used.
    if (signIn !is AuthResult.Success) exitProcess(1)
    layer.appData.setToken(signIn.user.token)
    println("House: ${layer.smartHome.getMainData(args[2])}")
    println("Profile: ${layer.profile.getProfileData(signIn.user.token)}")
    println("Balance: ${layer.receipts.fetchReceiptsBalance(args[3].toLong())}")
    // OkHttp's idle threads would keep the program up for another minute.
    exitProcess(0)
}
