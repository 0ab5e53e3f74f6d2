/*
 * A user's object as it is listed and joined, a fuller apartment view with its building name and
 * resident count, and an object's renamed title.
 */
package ru.unicorn.profile.data.entity.response.objects

data class ProfileObjectApi(val id: Long, val title: String, val type: String, val buildingId: Long)

data class ProfileApartmentInfoApi(val id: Long, val title: String, val type: String, val building: String, val residents: Int)

data class ProfileUpdatedObjectTitleApi(val id: Long, val title: String)
