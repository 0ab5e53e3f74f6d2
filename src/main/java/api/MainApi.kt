/*
 * Declares the Retrofit endpoints for rooms and for device state, info and placement. DataLayer
 * gives this interface and DevicesApi to the same smart-home repository, so house and device calls
 * are split across both. Each endpoint keys rooms with its own type: removeRoom takes a Long
 * roomId, renameRoom and updateRoomOrder take a String globalRoomId, and createRoom takes an
 * optional Long, so callers must keep each identifier in the form its endpoint declares. Only
 * removeRoom, shuffleRooms, getTopRooms and createRoom send the platform key.
 */
package api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import ru.unicorn.network.entity.ApiResponse
import ru.unicorn.smarthome.data.entity.request.rooms.ShuffleRoomsData
import ru.unicorn.smarthome.data.entity.response.deviceInfo.SmartHomeDeviceInfoData
import ru.unicorn.smarthome.data.entity.response.rooms.CreateRoomData
import ru.unicorn.smarthome.data.entity.response.rooms.RoomsData
import ru.unicorn.smarthome.data.entity.response.rooms.TopRoomApi

interface MainApi {
    @POST("smarthome/room/remove")
    suspend fun removeRoom(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("platform") platform: String,
        @Query("houseId") houseId: String,
        @Query("roomId") roomId: Long
    ): ApiResponse<Any>

    /**
     * This is the only request here with a body: the Gson converter that DataLayer installs
     * serializes shuffleRoomsData to JSON, while source, token, platform and houseId stay in the
     * query.
     */
    @POST("smarthome/room/shuffle")
    suspend fun shuffleRooms(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("platform") platform: String,
        @Query("houseId") houseId: String,
        @Body shuffleRoomsData: ShuffleRoomsData
    ): ApiResponse<Any>

    /**
     * The payload is typed Any, and SmartHomeRepository declares the same Any result, so no model
     * class describes the device state.
     */
    @GET("smarthome/device/state")
    suspend fun getDeviceState(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("globalHouseId") globalHouseId: String,
        @Query("globalDeviceId") globalDeviceId: String,
        @Query("deviceId") deviceId: String,
        @Query("firmwareHash") firmwareHash: String
    ): ApiResponse<Any>

    @GET("smarthome/device/info")
    suspend fun getDeviceInfo(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("globalHouseId") globalHouseId: String,
        @Query("globalDeviceId") globalDeviceId: String,
        @Query("deviceId") deviceId: String
    ): ApiResponse<SmartHomeDeviceInfoData>

    /**
     * Answers with SmartHomeDeviceInfoData, the same type getDeviceInfo returns, although
     * SmartHomeRepository.moveDevice declares only Unit.
     */
    @POST("smarthome/device/move")
    suspend fun moveDevice(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("globalDeviceId") globalDeviceId: String,
        @Query("globalRoomId") globalRoomId: String,
        @Query("placeId") placeId: Int
    ): ApiResponse<SmartHomeDeviceInfoData>

    @GET("smarthome/room/top")
    suspend fun getTopRooms(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("platform") platform: String,
        @Query("globalHouseId") globalHouseId: String
    ): ApiResponse<List<TopRoomApi>>

    @GET("smarthome/room/list")
    suspend fun getRooms(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("globalHouseId") globalHouseId: String
    ): ApiResponse<RoomsData>

    @POST("smarthome/room/rename")
    suspend fun renameRoom(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("houseId") houseId: String,
        @Query("globalRoomId") globalRoomId: String,
        @Query("name") name: String
    ): ApiResponse<Any>

    /**
     * A null globalRoomId is left out of the query entirely instead of being sent empty.
     */
    @POST("smarthome/room/create")
    suspend fun createRoom(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("platform") platform: String,
        @Query("houseId") houseId: String,
        @Query("name") name: String,
        @Query("globalRoomId") globalRoomId: Long?
    ): ApiResponse<CreateRoomData>

    @POST("smarthome/room/order")
    suspend fun updateRoomOrder(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("houseId") houseId: String,
        @Query("globalRoomId") globalRoomId: String,
        @Query("place") place: Long
    ): ApiResponse<Any>
}
