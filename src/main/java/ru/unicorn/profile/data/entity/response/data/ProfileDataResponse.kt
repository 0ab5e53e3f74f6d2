/*
 * Wraps the current user returned by the profile request.
 */
package ru.unicorn.profile.data.entity.response.data

import ru.unicorn.profile.data.entity.response.update.ProfileUpdatedUserApi

data class ProfileDataResponse(val user: ProfileUpdatedUserApi)
