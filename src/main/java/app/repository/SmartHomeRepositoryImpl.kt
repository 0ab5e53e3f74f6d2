/*
 * Implements SmartHomeRepository as a set of suspend calls that all follow one pattern: switch to
 * coroutinesContext, run appData.checkAuth, usually read a token from appData, call one endpoint
 * of devicesApi or mainApi, and turn the response into a NetworkApiResult. Each response is judged
 * by its error field. Zero means success, and any other value gives a Failure carrying the
 * response message. Some methods also need a non-null data payload and return it, while others
 * return Unit and ignore the payload. Any Exception raised inside a method's try block goes to
 * ErrorMapper.toFailure, so callers get a result instead of a thrown exception.
 */
package app.repository

import api.DevicesApi
import api.MainApi
import domain.SmartHomeRepository
import errors.ErrorMapper
import kotlinx.coroutines.withContext
import ru.unicorn.network.entity.NetworkApiResult
import ru.unicorn.smarthome.data.entity.request.rooms.ShuffleRoomsData
import ru.unicorn.smarthome.data.entity.response.deviceInfo.SmartHomeDeviceInfoData
import ru.unicorn.smarthome.data.entity.response.main.SmartHomeMainData
import ru.unicorn.smarthome.data.entity.response.rooms.CreateRoomData
import ru.unicorn.smarthome.data.entity.response.rooms.RoomsData
import ru.unicorn.smarthome.data.entity.response.rooms.TopRoomApi
import ru.unicorn.smarthome.data.entity.webSocket.DevicesWssResponseApi
import qs.AppData
import kotlin.coroutines.CoroutineContext

class SmartHomeRepositoryImpl : SmartHomeRepository {

    /**
     * Reading this lateinit before it is assigned throws UninitializedPropertyAccessException.
     * Because that happens inside a method's try block, the catch sends it to ErrorMapper like any
     * other failure.
     */
    lateinit var devicesApi: DevicesApi

    lateinit var mainApi: MainApi

    lateinit var appData: AppData

    /**
     * withContext reads this before any try block starts. If it is still unassigned, the exception
     * reaches the caller instead of becoming a Failure.
     */
    lateinit var coroutinesContext: CoroutineContext

    /**
     * Asks devicesApi to update a device's firmware. The device id is sent twice, once as given
     * and once through toLongOrNull, so "42" also goes as 42L, while a non-numeric id such as
     * "abc" sends null in that second slot.
     */
    override suspend fun updateDevice(
        houseId: String,
        deviceId: String,
        firmwareHash: String,
        firmwareUrl: String
    ): NetworkApiResult<Unit> = withContext(coroutinesContext) {
        // checkAuth runs first, so if it throws, no token is read and no request is sent. The
        // catch below turns that throw into a Failure.
        try {
            appData.checkAuth()
            val token = appData.getToken()
            val response = devicesApi.updateDevice(
                "thermohome", token,
                houseId, deviceId, firmwareHash, firmwareUrl,
                deviceId.toLongOrNull()
            )
            // Success depends only on error == 0. The response payload is never inspected here.
            if (response.error == 0) NetworkApiResult.Success(Unit)
            else NetworkApiResult.Failure(response.message)
        } catch (e: Exception) {
            ErrorMapper.toFailure(e, e)
        }
    }

    /**
     * Like shuffleRooms, getTopRooms and createRoom, this method calls appData.prepareRequest
     * after reading the token and passes the extra "android" literal to mainApi. The other methods
     * skip both.
     */
    override suspend fun removeRoom(houseId: String, roomId: Long): NetworkApiResult<Any> = withContext(coroutinesContext) {
        try {
            appData.checkAuth()
            val token = appData.getToken()
            appData.prepareRequest()
            val response = mainApi.removeRoom(
                "thermohome",
                token,
                "android",
                houseId,
                roomId
            )
            if (response.error == 0) NetworkApiResult.Success(Unit)
            else NetworkApiResult.Failure(response.message)
        } catch (e: Exception) {
            ErrorMapper.toFailure(e, e)
        }
    }

    /**
     * Sends the whole ShuffleRoomsData object as one argument and reports only success or failure,
     * returning Unit on success.
     */
    override suspend fun shuffleRooms(
        houseId: String,
        shuffleRoomsData: ShuffleRoomsData
    ): NetworkApiResult<Any> = withContext(coroutinesContext) {
        try {
            appData.checkAuth()
            val token = appData.getToken()
            appData.prepareRequest()
            val response = mainApi.shuffleRooms(
                "thermohome",
                token,
                "android",
                houseId,
                shuffleRoomsData
            )
            if (response.error == 0) NetworkApiResult.Success(Unit)
            else NetworkApiResult.Failure(response.message)
        } catch (e: Exception) {
            ErrorMapper.toFailure(e, e)
        }
    }

    /**
     * The name suggests a getter, but this returns Success(Unit) when error == 0 and discards
     * whatever payload the response held.
     */
    override suspend fun getDeviceState(
        globalHouseId: String,
        globalDeviceId: String,
        deviceId: String,
        firmwareHash: String
    ): NetworkApiResult<Any> = withContext(coroutinesContext) {
        try {
            appData.checkAuth()
            val token = appData.getToken()
            val response = mainApi.getDeviceState(
                "thermohome",
                token,
                globalHouseId,
                globalDeviceId,
                deviceId,
                firmwareHash
            )
            if (response.error == 0) NetworkApiResult.Success(Unit)
            else NetworkApiResult.Failure(response.message)
        } catch (e: Exception) {
            ErrorMapper.toFailure(e, e)
        }
    }

    /**
     * Unlike getDeviceState, this method returns the response payload. It needs error == 0 and
     * non-null data together.
     */
    override suspend fun getDeviceInfo(
        globalHouseId: String,
        globalDeviceId: String,
        deviceId: String
    ): NetworkApiResult<SmartHomeDeviceInfoData> = withContext(coroutinesContext) {
        try {
            appData.checkAuth()
            val token = appData.getToken()
            val response = mainApi.getDeviceInfo(
                "thermohome",
                token,
                globalHouseId,
                globalDeviceId,
                deviceId
            )
            // Copying data into a local val lets the null check smart-cast it, so Success gets a
            // non-null SmartHomeDeviceInfoData.
            val data = response.data
            if (response.error == 0 && data != null) NetworkApiResult.Success(data)
            else NetworkApiResult.Failure(response.message)
        } catch (e: Exception) {
            ErrorMapper.toFailure(e, e)
        }
    }

    /**
     * The device name comes from response.message, the same field that carries the error text on
     * failure. Success and Failure therefore read one field and differ only in how error is set.
     */
    override suspend fun getDeviceName(globalDeviceId: String): NetworkApiResult<String> = withContext(coroutinesContext) {
        try {
            appData.checkAuth()
            val token = appData.getToken()
            val response = devicesApi.getDeviceName(
                globalDeviceId,
                "thermohome",
                token
            )
            if (response.error == 0) NetworkApiResult.Success(response.message)
            else NetworkApiResult.Failure(response.message)
        } catch (e: Exception) {
            ErrorMapper.toFailure(e, e)
        }
    }

    /**
     * The only getter besides getDeviceName that calls devicesApi instead of mainApi. Like
     * getDeviceInfo, it needs a non-null payload to succeed.
     */
    override suspend fun getMainData(houseId: String): NetworkApiResult<SmartHomeMainData> =
        withContext(coroutinesContext) {
            try {
                appData.checkAuth()
                val token = appData.getToken()
                // The trailing 1 is a fixed argument sent the same way on every call.
                val response = devicesApi.getMainData("thermohome", token, houseId, 1)
                val data = response.data
                if (response.error == 0 && data != null) NetworkApiResult.Success(data)
                else NetworkApiResult.Failure(response.message)
            } catch (e: Exception) {
                ErrorMapper.toFailure(e, e)
            }
        }

    /**
     * Sends placeId unchanged along with the device and room ids.
     */
    override suspend fun moveDevice(
        globalDeviceId: String,
        globalRoomId: String,
        placeId: Int
    ): NetworkApiResult<Unit> = withContext(coroutinesContext) {
        try {
            appData.checkAuth()
            val token = appData.getToken()
            val response = mainApi.moveDevice(
                "thermohome",
                token,
                globalDeviceId,
                globalRoomId,
                placeId
            )
            // Success needs a non-null data payload even though the payload is then thrown away. A
            // response with error == 0 and null data still gives a Failure with the message.
            if (response.error == 0 && response.data != null) NetworkApiResult.Success(Unit)
            else NetworkApiResult.Failure(response.message)
        } catch (e: Exception) {
            ErrorMapper.toFailure(e, e)
        }
    }

    /**
     * The only method that reads no token. It relies on checkAuth alone before calling devicesApi
     * with the fixed literal and the house id.
     */
    override suspend fun getWebSocketDevices(
        globalHouseId: String
    ): NetworkApiResult<DevicesWssResponseApi> = withContext(coroutinesContext) {
        try {
            appData.checkAuth()
            val response = devicesApi.getWebSocketDevices(
                "thermohome",
                globalHouseId
            )
            val data = response.data
            if (response.error == 0 && data != null) NetworkApiResult.Success(data)
            else NetworkApiResult.Failure(response.message)
        } catch (e: Exception) {
            ErrorMapper.toFailure(e, e)
        }
    }

    /**
     * Returns the list from the response's data field as is. An empty list still counts as
     * success, because only null data fails.
     */
    override suspend fun getTopRooms(
        globalHouseId: String
    ): NetworkApiResult<List<TopRoomApi>> = withContext(coroutinesContext) {
        try {
            appData.checkAuth()
            val token = appData.getToken()
            appData.prepareRequest()
            val response = mainApi.getTopRooms(
                "thermohome",
                token,
                "android",
                globalHouseId
            )
            val data = response.data
            if (response.error == 0 && data != null) NetworkApiResult.Success(data)
            else NetworkApiResult.Failure(response.message)
        } catch (e: Exception) {
            ErrorMapper.toFailure(e, e)
        }
    }

    /**
     * Unlike getTopRooms, this method skips prepareRequest and the platform literal, and passes
     * only the token and house id.
     */
    override suspend fun getRooms(globalHouseId: String): NetworkApiResult<RoomsData> = withContext(coroutinesContext) {
        try {
            appData.checkAuth()
            val token = appData.getToken()
            val response = mainApi.getRooms(
                "thermohome",
                token,
                globalHouseId
            )
            val data = response.data
            if (response.error == 0 && data != null) NetworkApiResult.Success(data)
            else NetworkApiResult.Failure(response.message)
        } catch (e: Exception) {
            ErrorMapper.toFailure(e, e)
        }
    }

    /**
     * Only the error code decides the result. The name is passed through unchanged, and the
     * server's reply body is ignored.
     */
    override suspend fun setDeviceName(
        globalDeviceId: String,
        name: String
    ): NetworkApiResult<Any> = withContext(coroutinesContext) {
        try {
            appData.checkAuth()
            val token = appData.getToken()
            val response = devicesApi.setDeviceName(
                "thermohome",
                token,
                globalDeviceId,
                name
            )
            if (response.error == 0) NetworkApiResult.Success(Unit)
            else NetworkApiResult.Failure(response.message)
        } catch (e: Exception) {
            ErrorMapper.toFailure(e, e)
        }
    }

    /**
     * Parallels setDeviceGroup without a group id. Both go through devicesApi and return Unit on
     * error == 0.
     */
    override suspend fun setDeviceRoom(
        globalDeviceId: String,
        globalRoomId: String
    ): NetworkApiResult<Any> = withContext(coroutinesContext) {
        try {
            appData.checkAuth()
            val token = appData.getToken()
            val response = devicesApi.setDeviceRoom(
                "thermohome",
                token,
                globalDeviceId,
                globalRoomId
            )
            if (response.error == 0) NetworkApiResult.Success(Unit)
            else NetworkApiResult.Failure(response.message)
        } catch (e: Exception) {
            ErrorMapper.toFailure(e, e)
        }
    }

    /**
     * The house id and room id both go to mainApi alongside the new name, and the call returns
     * Unit on success.
     */
    override suspend fun renameRoom(
        houseId: String,
        globalRoomId: String,
        name: String
    ): NetworkApiResult<Any> = withContext(coroutinesContext) {
        try {
            appData.checkAuth()
            val token = appData.getToken()
            val response = mainApi.renameRoom(
                "thermohome",
                token,
                houseId,
                globalRoomId,
                name
            )
            if (response.error == 0) NetworkApiResult.Success(Unit)
            else NetworkApiResult.Failure(response.message)
        } catch (e: Exception) {
            ErrorMapper.toFailure(e, e)
        }
    }

    /**
     * globalRoomId is nullable and passed to mainApi as received, null included.
     */
    override suspend fun createRoom(
        houseId: String,
        name: String,
        globalRoomId: Long?
    ): NetworkApiResult<CreateRoomData> = withContext(coroutinesContext) {
        try {
            appData.checkAuth()
            val token = appData.getToken()
            appData.prepareRequest()
            val response = mainApi.createRoom(
                "thermohome",
                token,
                "android",
                houseId,
                name,
                globalRoomId
            )
            val data = response.data
            // On failure, the second Failure argument is response.data?.suggestedName. So an error
            // response that still carries data, for example error 1 with a payload holding a
            // suggested name, passes that name along, while null data gives null.
            if (response.error == 0 && data != null) NetworkApiResult.Success(data)
            else NetworkApiResult.Failure(response.message, response.data?.suggestedName)
        } catch (e: Exception) {
            ErrorMapper.toFailure(e, e)
        }
    }

    /**
     * The room id and group id travel together in one devicesApi call, and the reply only signals
     * success or failure.
     */
    override suspend fun setDeviceGroup(
        globalDeviceId: String,
        globalRoomId: String,
        groupId: String
    ): NetworkApiResult<Any> = withContext(coroutinesContext) {
        try {
            appData.checkAuth()
            val token = appData.getToken()
            val response = devicesApi.setDeviceGroup(
                "thermohome",
                token,
                globalDeviceId,
                globalRoomId,
                groupId
            )
            if (response.error == 0) NetworkApiResult.Success(Unit)
            else NetworkApiResult.Failure(response.message)
        } catch (e: Exception) {
            ErrorMapper.toFailure(e, e)
        }
    }

    /**
     * place is a Long sent as given, with no range check on this side.
     */
    override suspend fun updateRoomOrder(
        houseId: String,
        globalRoomId: String,
        place: Long
    ): NetworkApiResult<Any> = withContext(coroutinesContext) {
        try {
            appData.checkAuth()
            val token = appData.getToken()
            val response = mainApi.updateRoomOrder(
                "thermohome",
                token,
                houseId,
                globalRoomId,
                place
            )
            if (response.error == 0) NetworkApiResult.Success(Unit)
            else NetworkApiResult.Failure(response.message)
        } catch (e: Exception) {
            ErrorMapper.toFailure(e, e)
        }
    }

    /**
     * Success returns Unit. A non-zero error code gives a Failure with the server message, and a
     * thrown exception gives whatever ErrorMapper builds from it.
     */
    override suspend fun removeDevice(
        houseId: String,
        deviceId: String
    ): NetworkApiResult<Any> = withContext(coroutinesContext) {
        try {
            appData.checkAuth()
            val token = appData.getToken()
            val response = devicesApi.removeDevice(
                "thermohome",
                token,
                houseId,
                deviceId
            )
            if (response.error == 0) NetworkApiResult.Success(Unit)
            else NetworkApiResult.Failure(response.message)
        } catch (e: Exception) {
            ErrorMapper.toFailure(e, e)
        }
    }
}
