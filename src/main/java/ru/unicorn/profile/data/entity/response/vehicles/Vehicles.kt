/*
 * A vehicle tied to an object through objectId, with a numeric type and an optional brand, model
 * and colour.
 */
package ru.unicorn.profile.data.entity.response.vehicles

data class ProfileVehiclesSingleApi(
    val objectId: Long,
    val number: String,
    val type: Long,
    val brand: String?,
    val model: String?,
    val color: String?
)

/** One page of an object's vehicles; total counts them all. */
data class ProfileVehiclesListApi(val vehicles: List<ProfileVehiclesSingleApi>, val total: Int)
