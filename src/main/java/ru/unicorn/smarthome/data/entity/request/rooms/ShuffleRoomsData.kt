package ru.unicorn.smarthome.data.entity.request.rooms

/** The house's room ids in their new order. */
data class ShuffleRoomsData(val roomIds: List<Long>)
