/*
 * Declares the smart-home operations that callers use, one per endpoint of DevicesApi and MainApi
 * together, as suspend functions returning NetworkApiResult. No signature takes source, token or
 * platform, so whatever implements this interface must supply those keys itself. This is why
 * Example stores the token in AppData before it calls getMainData.
 */
package domain

import ru.unicorn.network.entity.NetworkApiResult
import ru.unicorn.smarthome.data.entity.request.rooms.ShuffleRoomsData
import ru.unicorn.smarthome.data.entity.response.deviceInfo.SmartHomeDeviceInfoData
import ru.unicorn.smarthome.data.entity.response.main.SmartHomeMainData
import ru.unicorn.smarthome.data.entity.response.rooms.CreateRoomData
import ru.unicorn.smarthome.data.entity.response.rooms.RoomsData
import ru.unicorn.smarthome.data.entity.response.rooms.TopRoomApi
import ru.unicorn.smarthome.data.entity.webSocket.DevicesWssResponseApi

interface SmartHomeRepository {
    /**
     * Drops the endpoint's optional deviceNumber, and declares Unit where the endpoint answers
     * with an untyped payload.
     */
    suspend fun updateDevice(houseId: String, deviceId: String, firmwareHash: String, firmwareUrl: String): NetworkApiResult<Unit>

    /**
     * roomId stays a Long here to match the endpoint, whereas renameRoom and updateRoomOrder take
     * the room as a String globalRoomId.
     */
    suspend fun removeRoom(houseId: String, roomId: Long): NetworkApiResult<Any>

    suspend fun shuffleRooms(houseId: String, shuffleRoomsData: ShuffleRoomsData): NetworkApiResult<Any>

    suspend fun getDeviceState(globalHouseId: String, globalDeviceId: String, deviceId: String, firmwareHash: String): NetworkApiResult<Any>

    suspend fun getDeviceInfo(globalHouseId: String, globalDeviceId: String, deviceId: String): NetworkApiResult<SmartHomeDeviceInfoData>

    /**
     * Narrows the endpoint's untyped name payload to a String.
     */
    suspend fun getDeviceName(globalDeviceId: String): NetworkApiResult<String>

    suspend fun getMainData(houseId: String): NetworkApiResult<SmartHomeMainData>

    suspend fun moveDevice(globalDeviceId: String, globalRoomId: String, placeId: Int): NetworkApiResult<Unit>

    suspend fun getWebSocketDevices(globalHouseId: String): NetworkApiResult<DevicesWssResponseApi>

    suspend fun getTopRooms(globalHouseId: String): NetworkApiResult<List<TopRoomApi>>

    suspend fun getRooms(globalHouseId: String): NetworkApiResult<RoomsData>

    suspend fun setDeviceName(globalDeviceId: String, name: String): NetworkApiResult<Any>

    suspend fun setDeviceRoom(globalDeviceId: String, globalRoomId: String): NetworkApiResult<Any>

    suspend fun renameRoom(houseId: String, globalRoomId: String, name: String): NetworkApiResult<Any>

    /**
     * A null globalRoomId reaches the endpoint as an omitted query key.
     */
    suspend fun createRoom(houseId: String, name: String, globalRoomId: Long?): NetworkApiResult<CreateRoomData>

    suspend fun setDeviceGroup(globalDeviceId: String, globalRoomId: String, groupId: String): NetworkApiResult<Any>

    suspend fun updateRoomOrder(houseId: String, globalRoomId: String, place: Long): NetworkApiResult<Any>

    suspend fun removeDevice(houseId: String, deviceId: String): NetworkApiResult<Any>
}
