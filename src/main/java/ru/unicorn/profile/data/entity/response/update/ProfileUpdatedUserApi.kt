/*
 * The user's profile. The middle name, e-mail, birth date and gender may be missing from the
 * answer.
 */
package ru.unicorn.profile.data.entity.response.update

data class ProfileUpdatedUserApi(
    val id: Long,
    val firstName: String,
    val lastName: String,
    val middleName: String?,
    val phone: String,
    val email: String?,
    val birthDate: String?,
    val gender: String?
)
