/*
 * Shared id and name items, a user status list and a success flag.
 */
package ru.unicorn.profile.data.entity.response.common

data class ProfileItemApi(val id: Long, val name: String)

data class ProfileUserStatusesListApi(val statuses: List<ProfileItemApi>)

data class ProfileSuccessApi(val success: Boolean)
