/*
 * Wires the whole network layer in one constructor. Property initializers run in declaration
 * order, so retrofit exists before any create call below, and appData exists before the
 * repositories that receive it.
 */
package app

import api.DevicesApi
import api.MainApi
import app.repository.SmartHomeRepositoryImpl
import auth.repository.AuthRepositoryImpl
import authentication.AuthApi
import bu.ReceiptsApi
import ht.ProfileApi
import kotlinx.coroutines.Dispatchers
import profile.data.ProfileRepositoryImpl
import qs.AppData
import receipts.remote.ReceiptsRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The start: given the server's base URL, creates the Api interfaces with Retrofit, one AppData
 * and the four repositories that share it.
 */
class DataLayer(baseUrl: String) {
    /**
     * Retrofit rejects a base URL whose path does not end in a slash, which is why the default in
     * Example keeps its trailing slash; all interfaces share this one Gson converter.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    val appData = AppData()

    val smartHome = SmartHomeRepositoryImpl().also {
        it.devicesApi = retrofit.create(DevicesApi::class.java)
        it.mainApi = retrofit.create(MainApi::class.java)
        it.appData = appData
        it.coroutinesContext = Dispatchers.IO
    }

    /**
     * Unlike the other three repositories, this one receives its dispatcher and Api through the
     * constructor and gets only appData afterwards.
     */
    val auth = AuthRepositoryImpl(Dispatchers.IO, retrofit.create(AuthApi::class.java)).also {
        it.appData = appData
    }

    val profile = ProfileRepositoryImpl().also {
        it.profileApi = retrofit.create(ProfileApi::class.java)
        it.appData = appData
        it.coroutinesContext = Dispatchers.IO
    }

    val receipts = ReceiptsRepository().also {
        it.receiptsApi = retrofit.create(ReceiptsApi::class.java)
        it.appData = appData
        it.coroutinesContext = Dispatchers.IO
    }
}
