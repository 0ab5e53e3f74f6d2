/*
 * Wraps each remote profile call so that callers get a NetworkApiResult instead of a raw response
 * or a thrown exception. Every public method runs on the injected coroutine context. Most of them
 * first call prepareAppSource, which runs appData.prepare(), and pass the returned source tag and
 * a token to the matching ProfileApi method. The method then checks the response envelope: most
 * treat error == 0 with non-null data as success and wrap response.message otherwise, while
 * deactivateAccount and getObjectsList expect a null error object. Any Exception raised inside a
 * method's try block goes to ErrorMapper.mapError, and the three lateinit dependencies must be
 * assigned before the first call.
 */
package profile.data

import errors.ErrorMapper
import ht.ProfileApi
import ht.ProfileRepository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import qs.AppData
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

/**
 * Has no constructor parameters, so all collaborators arrive through the three public lateinit
 * properties after construction. The instance keeps no other state, and each method call is
 * independent of earlier ones.
 */
class ProfileRepositoryImpl : ProfileRepository {
    /**
     * Read only inside each method's try block. If it is unset, the resulting
     * UninitializedPropertyAccessException is an Exception, so it is caught and turned into a
     * mapped result instead of escaping.
     */
    lateinit var profileApi: ProfileApi
    /**
     * Passed to withContext outside the try block. Reading it while unset throws straight to the
     * caller instead of producing a NetworkApiResult.
     */
    lateinit var coroutinesContext: CoroutineContext
    /**
     * Supplies the prepare step, the stored token for getFeedbackOptions and getVehicle, and the
     * validate step for getProfileData. Methods that never touch it still work when it is unset.
     */
    lateinit var appData: AppData

    /**
     * Runs appData.prepare() for its side effect and then returns the same constant source string
     * on every call. Because callers assign the source before building the request, prepare always
     * runs before the API method is invoked.
     */
    private fun prepareAppSource(): String {
        appData.prepare()
        return "thermohome"
    }

    /**
     * Forwards cityId and name unchanged together with the source tag and the caller's token.
     */
    override suspend fun searchBuildingsComplexes(
        token: String, cityId: Long, name: String
    ): NetworkApiResult<ProfileBuildingsComplexesSimpleSearchApi?> {
        return withContext(coroutinesContext) {
            try {
                val source = prepareAppSource()
                val response = profileApi.searchBuildingsComplexes(source, token, cityId, name)
                // Both conditions are needed. For example, error 0 with data null yields
                // Failure(response.message), not Success(null), even though the declared result
                // type would allow a null payload.
                if (response.error == 0 && response.data != null) {
                    NetworkApiResult.Success(response.data)
                } else {
                    NetworkApiResult.Failure(response.message)
                }
            } catch (throwable: Exception) {
                // Catches anything thrown by prepare, by the API call or while reading the
                // response. A failing request therefore always ends as whatever ErrorMapper
                // returns, never as an exception.
                ErrorMapper.mapError(throwable, throwable)
            }
        }
    }

    /**
     * Same envelope rules as the search methods: error 0 plus a non-null apartment info object is
     * the only success path.
     */
    override suspend fun getApartmentInfo(token: String, apartmentId: Long): NetworkApiResult<ProfileApartmentInfoApi?> {
        return withContext(coroutinesContext) {
            try {
                val source = prepareAppSource()
                val response = profileApi.getApartmentInfo(source, token, apartmentId)
                if (response.error == 0 && response.data != null) {
                    NetworkApiResult.Success(response.data)
                } else {
                    NetworkApiResult.Failure(response.message)
                }
            } catch (throwable: Exception) {
                ErrorMapper.mapError(throwable, throwable)
            }
        }
    }

    /**
     * Calls the API with only the building id, so it sends no source tag or token and never runs
     * appData.prepare().
     */
    override suspend fun getAllObjectsInBuilding(buildingId: Long): NetworkApiResult<ProfileAllObjectsInBuildingApi?> {
        return withContext(coroutinesContext) {
            try {
                val response = profileApi.getAllObjectsInBuilding(buildingId)
                if (response.error == 0 && response.data != null) {
                    NetworkApiResult.Success(response.data)
                } else {
                    NetworkApiResult.Failure(response.message)
                }
            } catch (throwable: Exception) {
                ErrorMapper.mapError(throwable, throwable)
            }
        }
    }

    /**
     * Like getAllObjectsInBuilding, it sends just the building id and skips the prepare step
     * entirely.
     */
    override suspend fun getObjectTypesForBuilding(buildingId: Long): NetworkApiResult<ProfileObjectTypesForBuildingApi?> {
        return withContext(coroutinesContext) {
            try {
                val response = profileApi.getObjectTypesForBuilding(buildingId)
                if (response.error == 0 && response.data != null) {
                    NetworkApiResult.Success(response.data)
                } else {
                    NetworkApiResult.Failure(response.message)
                }
            } catch (throwable: Exception) {
                ErrorMapper.mapError(throwable, throwable)
            }
        }
    }

    /**
     * Takes no token: the request carries only the source tag, although prepare still runs first.
     */
    override suspend fun getJoinTypes(): NetworkApiResult<ProfileJoinTypesApi?> {
        return withContext(coroutinesContext) {
            try {
                val source = prepareAppSource()
                val response = profileApi.joinTypes(source)
                if (response.error == 0 && response.data != null) {
                    NetworkApiResult.Success(response.data)
                } else {
                    NetworkApiResult.Failure(response.message)
                }
            } catch (throwable: Exception) {
                ErrorMapper.mapError(throwable, throwable)
            }
        }
    }

    /**
     * Reads the token from appData.getToken() instead of taking it as a parameter, and sends no
     * source tag. The module value goes first, unchanged.
     */
    override suspend fun getFeedbackOptions(module: String): NetworkApiResult<List<FeedbackOptionApi>?> {
        return withContext(coroutinesContext) {
            try {
                val response = profileApi.getFeedbackOptions(module, appData.getToken())
                if (response.error == 0 && response.data != null) {
                    NetworkApiResult.Success(response.data)
                } else {
                    NetworkApiResult.Failure(response.message)
                }
            } catch (throwable: Exception) {
                ErrorMapper.mapError(throwable, throwable)
            }
        }
    }

    /**
     * Sends source and token only. A non-zero error code or a missing data block both produce
     * Failure with the server message.
     */
    override suspend fun getUserStatusesList(token: String): NetworkApiResult<ProfileUserStatusesListApi?> {
        return withContext(coroutinesContext) {
            try {
                val source = prepareAppSource()
                val response = profileApi.getUserStatusesList(source, token)
                if (response.error == 0 && response.data != null) {
                    NetworkApiResult.Success(response.data)
                } else {
                    NetworkApiResult.Failure(response.message)
                }
            } catch (throwable: Exception) {
                ErrorMapper.mapError(throwable, throwable)
            }
        }
    }

    /**
     * Unlike most methods, this one takes the token from appData.getToken() and not from a
     * parameter. That read happens after prepareAppSource has run. The nullable brand, model and
     * color are forwarded as they are, null included.
     */
    override suspend fun getVehicle(
        vehicleNumber: String, vehicleType: Long, brand: String?, model: String?, color: String?
    ): NetworkApiResult<ProfileVehiclesSingleApi?> {
        return withContext(coroutinesContext) {
            try {
                val source = prepareAppSource()
                val response = profileApi.getVehicle(
                    source, appData.getToken(), vehicleNumber, vehicleType, brand, model, color
                )
                if (response.error == 0 && response.data != null) {
                    NetworkApiResult.Success(response.data)
                } else {
                    NetworkApiResult.Failure(response.message)
                }
            } catch (throwable: Exception) {
                ErrorMapper.mapError(throwable, throwable)
            }
        }
    }

    /**
     * Success depends only on error == 0, and any returned data is ignored. For example, error 0
     * with no data still gives Success(Unit), while error 3 gives Failure(response.message).
     */
    override suspend fun performSimpleRequest(token: String, id: Long): NetworkApiResult<Unit?> {
        return withContext(coroutinesContext) {
            try {
                val source = prepareAppSource()
                val response = profileApi.performSimpleRequest(source, token, id)
                if (response.error == 0) {
                    NetworkApiResult.Success(Unit)
                } else {
                    NetworkApiResult.Failure(response.message)
                }
            } catch (throwable: Exception) {
                ErrorMapper.mapError(throwable, throwable)
            }
        }
    }

    /**
     * Standard envelope handling: the status list is returned only when error is 0 and data is
     * present.
     */
    override suspend fun getJoinUserStatuses(token: String): NetworkApiResult<ProfileJoinUserStatusesListApi?> {
        return withContext(coroutinesContext) {
            try {
                val source = prepareAppSource()
                val response = profileApi.getJoinUserStatuses(source, token)
                if (response.error == 0 && response.data != null) {
                    NetworkApiResult.Success(response.data)
                } else {
                    NetworkApiResult.Failure(response.message)
                }
            } catch (throwable: Exception) {
                ErrorMapper.mapError(throwable, throwable)
            }
        }
    }

    /**
     * Uses a different envelope: error is an object that must be null, and data.success must be
     * true. The API arguments are in the order token, password, source, unlike the source-first
     * order used elsewhere.
     */
    override suspend fun deactivateAccount(token: String, password: String): NetworkApiResult<Unit?> {
        return withContext(coroutinesContext) {
            try {
                val source = prepareAppSource()
                val response = profileApi.deactivateAccount(token, password, source)
                val deactivateData = response.data
                // Traced case: error null but data.success false goes to the else branch and
                // produces Failure with an empty message, because there is no error object to
                // read.
                if (response.error == null && deactivateData != null && deactivateData.success) {
                    NetworkApiResult.Success(Unit)
                } else {
                    // The elvis fallback covers the case where the error object is absent but data
                    // is missing or unsuccessful.
                    NetworkApiResult.Failure(response.error?.message ?: "")
                }
            } catch (throwable: Exception) {
                ErrorMapper.mapError(throwable, throwable)
            }
        }
    }

    /**
     * Shares deactivateAccount's null-error convention. An empty but non-null list with a null
     * error counts as Success, and only a missing list or a present error gives Failure.
     */
    override suspend fun getObjectsList(token: String): NetworkApiResult<List<ProfileObjectApi>?> {
        return withContext(coroutinesContext) {
            try {
                val source = prepareAppSource()
                val response = profileApi.getObjectsList(source, token)
                if (response.error == null && response.data != null) {
                    NetworkApiResult.Success(response.data)
                } else {
                    NetworkApiResult.Failure(response.error?.message ?: "")
                }
            } catch (throwable: Exception) {
                ErrorMapper.mapError(throwable, throwable)
            }
        }
    }

    /**
     * Same shape as searchBuildingsComplexes: cityId and name pass through unchanged, and the
     * envelope check requires error 0 with data.
     */
    override suspend fun searchBusinessCenters(
        token: String, cityId: Long, name: String
    ): NetworkApiResult<ProfileBusinessCentersSearchApi?> {
        return withContext(coroutinesContext) {
            try {
                val source = prepareAppSource()
                val response = profileApi.searchBusinessCenters(source, token, cityId, name)
                if (response.error == 0 && response.data != null) {
                    NetworkApiResult.Success(response.data)
                } else {
                    NetworkApiResult.Failure(response.message)
                }
            } catch (throwable: Exception) {
                ErrorMapper.mapError(throwable, throwable)
            }
        }
    }

    /**
     * Returns the same result type as getBuildingsCitiesList but calls a different ProfileApi
     * method. Each result depends only on its own request.
     */
    override suspend fun getBuildingsCities(token: String): NetworkApiResult<ProfileBuildingsCitiesListApi?> {
        return withContext(coroutinesContext) {
            try {
                val source = prepareAppSource()
                val response = profileApi.getBuildingsCities(source, token)
                if (response.error == 0 && response.data != null) {
                    NetworkApiResult.Success(response.data)
                } else {
                    NetworkApiResult.Failure(response.message)
                }
            } catch (throwable: Exception) {
                ErrorMapper.mapError(throwable, throwable)
            }
        }
    }

    /**
     * Envelope handling is identical to getBuildingsCities, and only the underlying API call
     * differs.
     */
    override suspend fun getBuildingsCitiesList(token: String): NetworkApiResult<ProfileBuildingsCitiesListApi?> {
        return withContext(coroutinesContext) {
            try {
                val source = prepareAppSource()
                val response = profileApi.getBuildingsCitiesList(source, token)
                if (response.error == 0 && response.data != null) {
                    NetworkApiResult.Success(response.data)
                } else {
                    NetworkApiResult.Failure(response.message)
                }
            } catch (throwable: Exception) {
                ErrorMapper.mapError(throwable, throwable)
            }
        }
    }

    /**
     * Calls appData.validate() after prepare and before the request. If validate throws, the
     * request is never sent and the exception is mapped by the catch block.
     */
    override suspend fun getProfileData(token: String): NetworkApiResult<ProfileDataResponse?> {
        return withContext(coroutinesContext) {
            try {
                val source = prepareAppSource()
                appData.validate()
                // The platform string and the numeric argument are fixed here, and callers cannot
                // change them.
                val response = profileApi.getProfileData(source, token, "android", 2)
                if (response.error == 0 && response.data != null) {
                    NetworkApiResult.Success(response.data)
                } else {
                    NetworkApiResult.Failure(response.message)
                }
            } catch (throwable: Exception) {
                ErrorMapper.mapError(throwable, throwable)
            }
        }
    }

    /**
     * Needs three things for success: error 0, a data block and data.success true. Error 0 with
     * success false returns Failure(response.message), which may describe nothing if the server
     * left the message empty.
     */
    override suspend fun deleteObject(
        token: String, objectId: Long, buildingId: Long, deleteMessage: String
    ): NetworkApiResult<Unit?> {
        return withContext(coroutinesContext) {
            try {
                val source = prepareAppSource()
                val response = profileApi.deleteObject(source, token, objectId, buildingId, deleteMessage)
                val deleteData = response.data
                if (response.error == 0 && deleteData != null && deleteData.success) {
                    NetworkApiResult.Success(Unit)
                } else {
                    NetworkApiResult.Failure(response.message)
                }
            } catch (throwable: Exception) {
                ErrorMapper.mapError(throwable, throwable)
            }
        }
    }

    /**
     * The QR code text is forwarded as received. Parsing and checking it happen only on the server
     * side of this call.
     */
    override suspend fun bindApartmentByQrCode(token: String, qrCode: String): NetworkApiResult<ProfileApartmentBindByQRCodeApi?> {
        return withContext(coroutinesContext) {
            try {
                val source = prepareAppSource()
                val response = profileApi.bindApartmentByQrCode(source, token, qrCode)
                if (response.error == 0 && response.data != null) {
                    NetworkApiResult.Success(response.data)
                } else {
                    NetworkApiResult.Failure(response.message)
                }
            } catch (throwable: Exception) {
                ErrorMapper.mapError(throwable, throwable)
            }
        }
    }

    /**
     * The API takes token before source here, so the argument order must match that ProfileApi
     * method and not the usual source-first pattern.
     */
    override suspend fun giveAccess(token: String): NetworkApiResult<GiveAccessApi?> {
        return withContext(coroutinesContext) {
            try {
                val source = prepareAppSource()
                val response = profileApi.giveAccess(token, source)
                if (response.error == 0 && response.data != null) {
                    NetworkApiResult.Success(response.data)
                } else {
                    NetworkApiResult.Failure(response.message)
                }
            } catch (throwable: Exception) {
                ErrorMapper.mapError(throwable, throwable)
            }
        }
    }

    /**
     * Sends the building id together with the source tag and token, and returns the join payload
     * only when error is 0 and data exists.
     */
    override suspend fun joinBusinessCenter(token: String, buildingId: Long): NetworkApiResult<ProfileBusinessCenterJoinApi?> {
        return withContext(coroutinesContext) {
            try {
                val source = prepareAppSource()
                val response = profileApi.joinBusinessCenter(source, token, buildingId)
                if (response.error == 0 && response.data != null) {
                    NetworkApiResult.Success(response.data)
                } else {
                    NetworkApiResult.Failure(response.message)
                }
            } catch (throwable: Exception) {
                ErrorMapper.mapError(throwable, throwable)
            }
        }
    }

    /**
     * Nullable page and limit are passed through as they are, so leaving them null hands paging
     * defaults to whatever ProfileApi does with nulls.
     */
    override suspend fun getVehiclesList(
        token: String, objectId: Long, page: Int?, limit: Int?
    ): NetworkApiResult<ProfileVehiclesListApi?> {
        return withContext(coroutinesContext) {
            try {
                val source = prepareAppSource()
                val response = profileApi.getVehiclesList(source, token, objectId, page, limit)
                if (response.error == 0 && response.data != null) {
                    NetworkApiResult.Success(response.data)
                } else {
                    NetworkApiResult.Failure(response.message)
                }
            } catch (throwable: Exception) {
                ErrorMapper.mapError(throwable, throwable)
            }
        }
    }

    /**
     * Forwards all eight profile values in the same order as the parameters, after the source tag.
     * The nullable middleName, email, birthDate and gender go through without substitution.
     */
    override suspend fun updateUser(
        token: String,
        firstName: String,
        lastName: String,
        middleName: String?,
        phone: String,
        email: String?,
        birthDate: String?,
        gender: String?
    ): NetworkApiResult<ProfileUpdatedUserApi?> {
        return withContext(coroutinesContext) {
            try {
                val source = prepareAppSource()
                val response = profileApi.updateUser(
                    source, token, firstName, lastName, middleName, phone, email, birthDate, gender
                )
                // The updated user is returned only as the server sent it back, and no local copy
                // of the profile is changed here.
                if (response.error == 0 && response.data != null) {
                    NetworkApiResult.Success(response.data)
                } else {
                    NetworkApiResult.Failure(response.message)
                }
            } catch (throwable: Exception) {
                ErrorMapper.mapError(throwable, throwable)
            }
        }
    }

    /**
     * Passes the requested apartment name unchanged, and the created apartment data is returned
     * only when error is 0 and data is present.
     */
    override suspend fun createApartment(token: String, name: String): NetworkApiResult<ProfileApartmentCreateApi?> {
        return withContext(coroutinesContext) {
            try {
                val source = prepareAppSource()
                val response = profileApi.createApartment(source, token, name)
                if (response.error == 0 && response.data != null) {
                    NetworkApiResult.Success(response.data)
                } else {
                    NetworkApiResult.Failure(response.message)
                }
            } catch (throwable: Exception) {
                ErrorMapper.mapError(throwable, throwable)
            }
        }
    }

    /**
     * Like performSimpleRequest, this one checks only the error code and ignores any data, so
     * error 0 alone gives Success(Unit).
     */
    override suspend fun submitApartmentConfirmation(token: String, textCode: String, fromUserId: String): NetworkApiResult<Unit?> {
        return withContext(coroutinesContext) {
            try {
                val source = prepareAppSource()
                val response = profileApi.submitApartmentConfirmation(source, token, textCode, fromUserId)
                if (response.error == 0) {
                    NetworkApiResult.Success(Unit)
                } else {
                    NetworkApiResult.Failure(response.message)
                }
            } catch (throwable: Exception) {
                ErrorMapper.mapError(throwable, throwable)
            }
        }
    }

    /**
     * The roles array and the nullable setDefault are forwarded as they are, in the order source,
     * token, objectId, buildingId, userEmail, roles, setDefault.
     */
    override suspend fun joinApartment(
        token: String, objectId: Long, buildingId: Long, userEmail: String, roles: Array<Int>, setDefault: String?
    ): NetworkApiResult<ProfileApartmentJoinApi?> {
        return withContext(coroutinesContext) {
            try {
                val source = prepareAppSource()
                val response = profileApi.joinApartment(
                    source, token, objectId, buildingId, userEmail, roles, setDefault
                )
                if (response.error == 0 && response.data != null) {
                    NetworkApiResult.Success(response.data)
                } else {
                    NetworkApiResult.Failure(response.message)
                }
            } catch (throwable: Exception) {
                ErrorMapper.mapError(throwable, throwable)
            }
        }
    }

    /**
     * Sends only the numeric user id. The request carries no source tag or token and runs without
     * appData, and the id is an Int, while other ids in this class are Long.
     */
    override suspend fun getUserById(userId: Int): NetworkApiResult<ProfileUpdatedUserApi?> {
        return withContext(coroutinesContext) {
            try {
                val response = profileApi.getUserById(userId)
                if (response.error == 0 && response.data != null) {
                    NetworkApiResult.Success(response.data)
                } else {
                    NetworkApiResult.Failure(response.message)
                }
            } catch (throwable: Exception) {
                ErrorMapper.mapError(throwable, throwable)
            }
        }
    }

    /**
     * The nullable type is forwarded unchanged next to the object id and the new title. Success
     * requires the usual error 0 with data.
     */
    override suspend fun updateObjectTitle(
        token: String, type: String?, objectId: Long, title: String
    ): NetworkApiResult<ProfileUpdatedObjectTitleApi?> {
        return withContext(coroutinesContext) {
            try {
                val source = prepareAppSource()
                val response = profileApi.updateObjectTitle(source, token, type, objectId, title)
                if (response.error == 0 && response.data != null) {
                    NetworkApiResult.Success(response.data)
                } else {
                    NetworkApiResult.Failure(response.message)
                }
            } catch (throwable: Exception) {
                ErrorMapper.mapError(throwable, throwable)
            }
        }
    }

    /**
     * Runs the same two steps as prepareAppSource inline: prepare first, then the same constant
     * source string. It sends no token, only the source and the given url.
     */
    override suspend fun getManual(url: String): NetworkApiResult<ManualApi?> {
        return withContext(coroutinesContext) {
            try {
                appData.prepare()
                val source = "thermohome"
                val response = profileApi.getManual(source, url)
                if (response.error == 0 && response.data != null) {
                    NetworkApiResult.Success(response.data)
                } else {
                    NetworkApiResult.Failure(response.message)
                }
            } catch (throwable: Exception) {
                ErrorMapper.mapError(throwable, throwable)
            }
        }
    }
}
