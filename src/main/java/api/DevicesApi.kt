/*
 * Declares the Retrofit endpoints for work on single devices in a house: firmware update, reading
 * and changing the name, room and group assignment, and removal, plus the house's main data and
 * its web-socket device list. Retrofit builds the implementation from the annotations, so each
 * @Query string, not the Kotlin parameter name, is the key sent in the URL. Every call is a
 * suspend function that returns the ApiResponse envelope.
 */
package api

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import ru.unicorn.network.entity.ApiResponse
import ru.unicorn.smarthome.data.entity.response.main.SmartHomeMainData
import ru.unicorn.smarthome.data.entity.webSocket.DevicesWssResponseApi

interface DevicesApi {
    /**
     * deviceNumber is nullable, and Retrofit leaves a null query value out of the URL, so the
     * request then carries only the other six keys.
     */
    @POST("smarthome/device/update")
    suspend fun updateDevice(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("houseId") houseId: String,
        @Query("deviceId") deviceId: String,
        @Query("firmwareHash") firmwareHash: String,
        @Query("firmwareUrl") firmwareUrl: String,
        @Query("deviceNumber") deviceNumber: Long?
    ): ApiResponse<Any>

    /**
     * Shares its path with setDeviceName, and only the HTTP method (GET here, POST there) tells
     * the two apart; the name comes back untyped as Any.
     */
    @GET("smarthome/device/name")
    suspend fun getDeviceName(
        @Query("globalDeviceId") globalDeviceId: String,
        @Query("source") source: String,
        @Query("token") token: String
    ): ApiResponse<Any>

    @GET("smarthome/house/main")
    suspend fun getMainData(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("houseId") houseId: String,
        @Query("full") full: Int
    ): ApiResponse<SmartHomeMainData>

    /**
     * Unlike the other calls in this interface, this one sends no token, and it names the house by
     * globalHouseId rather than houseId.
     */
    @GET("smarthome/house/wss-devices")
    suspend fun getWebSocketDevices(
        @Query("source") source: String,
        @Query("globalHouseId") globalHouseId: String
    ): ApiResponse<DevicesWssResponseApi>

    @POST("smarthome/device/name")
    suspend fun setDeviceName(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("globalDeviceId") globalDeviceId: String,
        @Query("name") name: String
    ): ApiResponse<Any>

    @POST("smarthome/device/room")
    suspend fun setDeviceRoom(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("globalDeviceId") globalDeviceId: String,
        @Query("globalRoomId") globalRoomId: String
    ): ApiResponse<Any>

    @POST("smarthome/device/group")
    suspend fun setDeviceGroup(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("globalDeviceId") globalDeviceId: String,
        @Query("globalRoomId") globalRoomId: String,
        @Query("groupId") groupId: String
    ): ApiResponse<Any>

    @POST("smarthome/device/remove")
    suspend fun removeDevice(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("houseId") houseId: String,
        @Query("deviceId") deviceId: String
    ): ApiResponse<Any>
}
