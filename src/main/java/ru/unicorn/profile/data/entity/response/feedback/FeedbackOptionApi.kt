/*
 * One feedback choice that the server offers for a module.
 */
package ru.unicorn.profile.data.entity.response.feedback

data class FeedbackOptionApi(val id: Long, val name: String)
