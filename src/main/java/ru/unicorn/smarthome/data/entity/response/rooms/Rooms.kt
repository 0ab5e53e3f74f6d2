/*
 * Rooms with their place in the order, the room list answer, and the outcome of creating a room.
 */
package ru.unicorn.smarthome.data.entity.response.rooms

data class TopRoomApi(val id: Long, val name: String, val place: Long)

data class RoomsData(val rooms: List<TopRoomApi>)

/** The created room, or on a refused name the name that the server suggests instead. */
data class CreateRoomData(val id: Long?, val name: String?, val suggestedName: String?)
