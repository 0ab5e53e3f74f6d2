/*
 * Keeps the session token in memory for every repository. setToken stores it and null clears it,
 * while getToken, checkAuth and validate throw IllegalStateException until a token is set.
 */
package qs

/**
 * The app's signed-in session, shared by all repositories. The caller hands it the token of a
 * successful sign-in.
 */
class AppData {
    private var token: String? = null

    fun setToken(token: String?) {
        this.token = token
    }

    /** Throws when no one is signed in. */
    fun getToken(): String = checkNotNull(token) { "Not signed in" }

    fun checkAuth() {
        getToken()
    }

    fun validate() = checkAuth()

    /**
     * Does nothing; prepare, startRequest and prepareRestore only call it.
     */
    fun prepareRequest() = Unit

    fun prepare() = prepareRequest()

    fun startRequest() = prepareRequest()

    fun prepareRestore() = prepareRequest()
}
