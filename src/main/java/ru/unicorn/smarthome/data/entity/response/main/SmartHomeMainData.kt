/*
 * A house overview that bundles the house's rooms and devices into one answer, which getMainData
 * returns.
 */
package ru.unicorn.smarthome.data.entity.response.main

import ru.unicorn.smarthome.data.entity.response.deviceInfo.SmartHomeDeviceInfoData
import ru.unicorn.smarthome.data.entity.response.rooms.TopRoomApi

data class SmartHomeMainData(
    val id: String,
    val name: String,
    val rooms: List<TopRoomApi>,
    val devices: List<SmartHomeDeviceInfoData>
)
