package ru.unicorn.smarthome.data.entity.webSocket

/** The ids of the house's devices whose state the app follows. */
data class DevicesWssResponseApi(val houseId: String, val deviceIds: List<String>)
