/*
 * A help page, fetched by its url, with its title and text.
 */
package ru.unicorn.profile.data.entity.response.about

data class ManualApi(val url: String, val title: String, val text: String)
