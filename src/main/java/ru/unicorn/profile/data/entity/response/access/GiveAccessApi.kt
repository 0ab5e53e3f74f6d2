package ru.unicorn.profile.data.entity.response.access

/** The text code that another user submits, with the id of the user who gives access. */
data class GiveAccessApi(val code: String, val userId: Long)
