/*
 * Answers of the flow for joining an object. They cover lists of join types, statuses and cities,
 * complexes found by city and name along with their buildings, business centres, a building's
 * objects and object types, and the object that was created, joined or bound by QR code. Each
 * answer wraps its payload under one key, such as types, cities or apartment, which the tests send
 * as JSON.
 */
package ru.unicorn.profile.data.entity.response.join

import ru.unicorn.profile.data.entity.response.common.ProfileItemApi
import ru.unicorn.profile.data.entity.response.objects.ProfileObjectApi

data class ProfileJoinTypesApi(val types: List<ProfileItemApi>)

data class ProfileJoinUserStatusesListApi(val statuses: List<ProfileItemApi>)

data class ProfileBuildingsCitiesListApi(val cities: List<ProfileItemApi>)

/** A residential complex with its buildings. */
data class ProfileComplexApi(val id: Long, val name: String, val buildings: List<ProfileItemApi>)

data class ProfileBuildingsComplexesSimpleSearchApi(val complexes: List<ProfileComplexApi>)

/** Each centre's id is its building's id. */
data class ProfileBusinessCentersSearchApi(val centers: List<ProfileItemApi>)

data class ProfileAllObjectsInBuildingApi(val objects: List<ProfileObjectApi>)

data class ProfileObjectTypesForBuildingApi(val types: List<String>)

data class ProfileApartmentCreateApi(val apartment: ProfileObjectApi)

data class ProfileApartmentJoinApi(val apartment: ProfileObjectApi)

data class ProfileApartmentBindByQRCodeApi(val apartment: ProfileObjectApi)

/**
 * A centre comes back as the same object type as an apartment, under the key center.
 */
data class ProfileBusinessCenterJoinApi(val center: ProfileObjectApi)
