/*
 * Declares the profile operations as suspend calls, one per ProfileApi endpoint and named alike,
 * except joinTypes, which becomes getJoinTypes. Source never appears in a signature, and neither
 * do the platform and version of getProfileData, so an implementation must supply them. The token,
 * by contrast, is an explicit argument for most calls, which is how Example passes the signed-in
 * user's token to getProfileData. Every payload type is nullable inside NetworkApiResult, so a
 * successful result may still carry null, and endpoints with untyped answers surface as Unit?.
 */
package ht

import ru.unicorn.network.entity.NetworkApiResult
import ru.unicorn.profile.data.entity.response.about.ManualApi
import ru.unicorn.profile.data.entity.response.access.GiveAccessApi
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

interface ProfileRepository {
    suspend fun searchBuildingsComplexes(token: String, cityId: Long, name: String): NetworkApiResult<ProfileBuildingsComplexesSimpleSearchApi?>

    suspend fun getApartmentInfo(token: String, apartmentId: Long): NetworkApiResult<ProfileApartmentInfoApi?>

    /**
     * Takes no token, matching its endpoint, as do getObjectTypesForBuilding, getJoinTypes and
     * getUserById.
     */
    suspend fun getAllObjectsInBuilding(buildingId: Long): NetworkApiResult<ProfileAllObjectsInBuildingApi?>

    suspend fun getObjectTypesForBuilding(buildingId: Long): NetworkApiResult<ProfileObjectTypesForBuildingApi?>

    suspend fun getJoinTypes(): NetworkApiResult<ProfileJoinTypesApi?>

    /**
     * Takes only module, although the endpoint also sends a token.
     */
    suspend fun getFeedbackOptions(module: String): NetworkApiResult<List<FeedbackOptionApi>?>

    suspend fun getUserStatusesList(token: String): NetworkApiResult<ProfileUserStatusesListApi?>

    /**
     * Has no token parameter although its endpoint sends one, so that key comes from outside this
     * signature.
     */
    suspend fun getVehicle(vehicleNumber: String, vehicleType: Long, brand: String?, model: String?, color: String?): NetworkApiResult<ProfileVehiclesSingleApi?>

    suspend fun performSimpleRequest(token: String, id: Long): NetworkApiResult<Unit?>

    suspend fun getJoinUserStatuses(token: String): NetworkApiResult<ProfileJoinUserStatusesListApi?>

    /**
     * Both the token and the password are explicit, and the result is Unit? even though the
     * endpoint uses the ApiErrorResponse envelope.
     */
    suspend fun deactivateAccount(token: String, password: String): NetworkApiResult<Unit?>

    /**
     * Its endpoint also answers through ApiErrorResponse, but here the list arrives as a nullable
     * NetworkApiResult payload like every other call.
     */
    suspend fun getObjectsList(token: String): NetworkApiResult<List<ProfileObjectApi>?>

    suspend fun searchBusinessCenters(token: String, cityId: Long, name: String): NetworkApiResult<ProfileBusinessCentersSearchApi?>

    suspend fun getBuildingsCities(token: String): NetworkApiResult<ProfileBuildingsCitiesListApi?>

    suspend fun getBuildingsCitiesList(token: String): NetworkApiResult<ProfileBuildingsCitiesListApi?>

    suspend fun getProfileData(token: String): NetworkApiResult<ProfileDataResponse?>

    suspend fun deleteObject(token: String, objectId: Long, buildingId: Long, deleteMessage: String): NetworkApiResult<Unit?>

    suspend fun bindApartmentByQrCode(token: String, qrCode: String): NetworkApiResult<ProfileApartmentBindByQRCodeApi?>

    suspend fun giveAccess(token: String): NetworkApiResult<GiveAccessApi?>

    suspend fun joinBusinessCenter(token: String, buildingId: Long): NetworkApiResult<ProfileBusinessCenterJoinApi?>

    /**
     * A null page or limit is passed on as null, which the endpoint omits from the query.
     */
    suspend fun getVehiclesList(token: String, objectId: Long, page: Int?, limit: Int?): NetworkApiResult<ProfileVehiclesListApi?>

    suspend fun updateUser(
        token: String,
        firstName: String,
        lastName: String,
        middleName: String?,
        phone: String,
        email: String?,
        birthDate: String?,
        gender: String?
    ): NetworkApiResult<ProfileUpdatedUserApi?>

    suspend fun createApartment(token: String, name: String): NetworkApiResult<ProfileApartmentCreateApi?>

    suspend fun submitApartmentConfirmation(token: String, textCode: String, fromUserId: String): NetworkApiResult<Unit?>

    /**
     * roles is sent with one query key per element, in array order.
     */
    suspend fun joinApartment(
        token: String, objectId: Long, buildingId: Long, userEmail: String, roles: Array<Int>, setDefault: String?
    ): NetworkApiResult<ProfileApartmentJoinApi?>

    suspend fun getUserById(userId: Int): NetworkApiResult<ProfileUpdatedUserApi?>

    suspend fun updateObjectTitle(token: String, type: String?, objectId: Long, title: String): NetworkApiResult<ProfileUpdatedObjectTitleApi?>

    /**
     * Only the url is given here; the endpoint's source key is not a parameter.
     */
    suspend fun getManual(url: String): NetworkApiResult<ManualApi?>
}
