/*
 * Declares the Retrofit endpoints for the user's profile: account data and update, deactivation,
 * owned objects and apartments, joining buildings and business centers, granting access, vehicles,
 * feedback options and the manual. Most calls send source and token as query keys, but several
 * take neither or only one, so each endpoint must be called with exactly the keys it declares. Two
 * calls, deactivateAccount and getObjectsList, answer with ApiErrorResponse rather than
 * ApiResponse, so their results are read through that other envelope. Every nullable parameter is
 * dropped from the URL when null instead of being sent as an empty value.
 */
package ht

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import ru.unicorn.network.entity.ApiErrorResponse
import ru.unicorn.network.entity.ApiResponse
import ru.unicorn.profile.data.entity.response.about.ManualApi
import ru.unicorn.profile.data.entity.response.access.GiveAccessApi
import ru.unicorn.profile.data.entity.response.common.ProfileSuccessApi
import ru.unicorn.profile.data.entity.response.common.ProfileUserStatusesListApi
import ru.unicorn.profile.data.entity.response.data.ProfileDataResponse
import ru.unicorn.profile.data.entity.response.feedback.FeedbackOptionApi
import ru.unicorn.profile.data.entity.response.join.ProfileAllObjectsInBuildingApi
import ru.unicorn.profile.data.entity.response.join.ProfileApartmentBindByQRCodeApi
import ru.unicorn.profile.data.entity.response.join.ProfileApartmentCreateApi
import ru.unicorn.profile.data.entity.response.join.ProfileApartmentJoinApi
import ru.unicorn.profile.data.entity.response.join.ProfileBuildingsCitiesListApi
import ru.unicorn.profile.data.entity.response.join.ProfileBuildingsComplexesSimpleSearchApi
import ru.unicorn.profile.data.entity.response.join.ProfileBusinessCenterJoinApi
import ru.unicorn.profile.data.entity.response.join.ProfileBusinessCentersSearchApi
import ru.unicorn.profile.data.entity.response.join.ProfileJoinTypesApi
import ru.unicorn.profile.data.entity.response.join.ProfileJoinUserStatusesListApi
import ru.unicorn.profile.data.entity.response.join.ProfileObjectTypesForBuildingApi
import ru.unicorn.profile.data.entity.response.objects.ProfileApartmentInfoApi
import ru.unicorn.profile.data.entity.response.objects.ProfileObjectApi
import ru.unicorn.profile.data.entity.response.objects.ProfileUpdatedObjectTitleApi
import ru.unicorn.profile.data.entity.response.update.ProfileUpdatedUserApi
import ru.unicorn.profile.data.entity.response.vehicles.ProfileVehiclesListApi
import ru.unicorn.profile.data.entity.response.vehicles.ProfileVehiclesSingleApi

interface ProfileApi {
    @GET("profile/join/complexes")
    suspend fun searchBuildingsComplexes(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("cityId") cityId: Long,
        @Query("name") name: String
    ): ApiResponse<ProfileBuildingsComplexesSimpleSearchApi>

    @GET("profile/objects/apartment")
    suspend fun getApartmentInfo(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("apartmentId") apartmentId: Long
    ): ApiResponse<ProfileApartmentInfoApi>

    /**
     * Takes neither source nor token and sends only the building id, as getObjectTypesForBuilding
     * below does.
     */
    @GET("profile/join/building/objects")
    suspend fun getAllObjectsInBuilding(@Query("buildingId") buildingId: Long): ApiResponse<ProfileAllObjectsInBuildingApi>

    @GET("profile/join/building/object-types")
    suspend fun getObjectTypesForBuilding(@Query("buildingId") buildingId: Long): ApiResponse<ProfileObjectTypesForBuildingApi>

    /**
     * Sends only source, with no token.
     */
    @GET("profile/join/types")
    suspend fun joinTypes(@Query("source") source: String): ApiResponse<ProfileJoinTypesApi>

    /**
     * Sends a module key in place of source, alongside the token.
     */
    @GET("profile/feedback/options")
    suspend fun getFeedbackOptions(
        @Query("module") module: String,
        @Query("token") token: String
    ): ApiResponse<List<FeedbackOptionApi>>

    @GET("profile/user/statuses")
    suspend fun getUserStatusesList(
        @Query("source") source: String,
        @Query("token") token: String
    ): ApiResponse<ProfileUserStatusesListApi>

    /**
     * vehicleNumber and vehicleType are always sent, but each null among brand, model and color is
     * omitted, so a call with all three null carries only the first four keys.
     */
    @GET("profile/vehicles/single")
    suspend fun getVehicle(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("vehicleNumber") vehicleNumber: String,
        @Query("vehicleType") vehicleType: Long,
        @Query("brand") brand: String?,
        @Query("model") model: String?,
        @Query("color") color: String?
    ): ApiResponse<ProfileVehiclesSingleApi>

    /**
     * A POST with only an id besides source and token, and its answer is untyped.
     */
    @POST("profile/access/request")
    suspend fun performSimpleRequest(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("id") id: Long
    ): ApiResponse<Any>

    @GET("profile/join/user-statuses")
    suspend fun getJoinUserStatuses(
        @Query("source") source: String,
        @Query("token") token: String
    ): ApiResponse<ProfileJoinUserStatusesListApi>

    /**
     * Declares token, password and source in that order. The query keys make the URL independent
     * of this order, but positional Kotlin calls must follow it, as they must for giveAccess.
     */
    @POST("profile/user/deactivate")
    suspend fun deactivateAccount(
        @Query("token") token: String,
        @Query("password") password: String,
        @Query("source") source: String
    ): ApiErrorResponse<ProfileSuccessApi>

    /**
     * Answers through ApiErrorResponse with a list payload, unlike the ApiResponse envelope of the
     * calls around it.
     */
    @GET("profile/objects")
    suspend fun getObjectsList(
        @Query("source") source: String,
        @Query("token") token: String
    ): ApiErrorResponse<List<ProfileObjectApi>>

    @GET("profile/join/business-centers")
    suspend fun searchBusinessCenters(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("cityId") cityId: Long,
        @Query("name") name: String
    ): ApiResponse<ProfileBusinessCentersSearchApi>

    /**
     * Has the same reply type and keys as getBuildingsCitiesList; only the path differs, with or
     * without /all.
     */
    @GET("profile/join/cities")
    suspend fun getBuildingsCities(
        @Query("source") source: String,
        @Query("token") token: String
    ): ApiResponse<ProfileBuildingsCitiesListApi>

    @GET("profile/join/cities/all")
    suspend fun getBuildingsCitiesList(
        @Query("source") source: String,
        @Query("token") token: String
    ): ApiResponse<ProfileBuildingsCitiesListApi>

    /**
     * Also sends platform and an Int version, and it is the only call here with those two keys.
     */
    @GET("profile/user")
    suspend fun getProfileData(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("platform") platform: String,
        @Query("version") version: Int
    ): ApiResponse<ProfileDataResponse>

    /**
     * Needs both objectId and buildingId plus a deleteMessage string, and none of them may be
     * null.
     */
    @POST("profile/objects/delete")
    suspend fun deleteObject(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("objectId") objectId: Long,
        @Query("buildingId") buildingId: Long,
        @Query("deleteMessage") deleteMessage: String
    ): ApiResponse<ProfileSuccessApi>

    @POST("profile/join/qr")
    suspend fun bindApartmentByQrCode(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("qrCode") qrCode: String
    ): ApiResponse<ProfileApartmentBindByQRCodeApi>

    /**
     * Declares token before source, the reverse of most calls here.
     */
    @POST("profile/access/give")
    suspend fun giveAccess(
        @Query("token") token: String,
        @Query("source") source: String
    ): ApiResponse<GiveAccessApi>

    @POST("profile/join/business-center")
    suspend fun joinBusinessCenter(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("buildingId") buildingId: Long
    ): ApiResponse<ProfileBusinessCenterJoinApi>

    /**
     * page and limit are optional, and when either is null its key is left out.
     */
    @GET("profile/vehicles")
    suspend fun getVehiclesList(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("objectId") objectId: Long,
        @Query("page") page: Int?,
        @Query("limit") limit: Int?
    ): ApiResponse<ProfileVehiclesListApi>

    /**
     * firstName, lastName and phone are required, while a null middleName, email, birthDate or
     * gender leaves that key out of the request.
     */
    @POST("profile/user/update")
    suspend fun updateUser(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("firstName") firstName: String,
        @Query("lastName") lastName: String,
        @Query("middleName") middleName: String?,
        @Query("phone") phone: String,
        @Query("email") email: String?,
        @Query("birthDate") birthDate: String?,
        @Query("gender") gender: String?
    ): ApiResponse<ProfileUpdatedUserApi>

    @POST("profile/join/apartment/create")
    suspend fun createApartment(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("name") name: String
    ): ApiResponse<ProfileApartmentCreateApi>

    /**
     * fromUserId is a String here, while getUserById takes the user id as an Int.
     */
    @POST("profile/access/confirm")
    suspend fun submitApartmentConfirmation(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("textCode") textCode: String,
        @Query("fromUserId") fromUserId: String
    ): ApiResponse<Any>

    /**
     * Retrofit repeats the roles key once per element, so roles of 1 and 3 become roles=1&roles=3,
     * and an empty array adds no roles key at all. setDefault is a nullable String that is omitted
     * when null.
     */
    @POST("profile/join/apartment")
    suspend fun joinApartment(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("objectId") objectId: Long,
        @Query("buildingId") buildingId: Long,
        @Query("userEmail") userEmail: String,
        @Query("roles") roles: Array<Int>,
        @Query("setDefault") setDefault: String?
    ): ApiResponse<ProfileApartmentJoinApi>

    /**
     * Sends only userId, with no source or token.
     */
    @GET("profile/user/by-id")
    suspend fun getUserById(@Query("userId") userId: Int): ApiResponse<ProfileUpdatedUserApi>

    /**
     * type is optional and is omitted when null, while objectId and title are always sent.
     */
    @POST("profile/objects/title")
    suspend fun updateObjectTitle(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("type") type: String?,
        @Query("objectId") objectId: Long,
        @Query("title") title: String
    ): ApiResponse<ProfileUpdatedObjectTitleApi>

    /**
     * Sends source and a url key but no token.
     */
    @GET("profile/manual")
    suspend fun getManual(
        @Query("source") source: String,
        @Query("url") url: String
    ): ApiResponse<ManualApi>
}
