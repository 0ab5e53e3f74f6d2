/*
 * A device with its room, optional group, position and firmware hash.
 */
package ru.unicorn.smarthome.data.entity.response.deviceInfo

data class SmartHomeDeviceInfoData(
    val id: String,
    val name: String,
    val roomId: Long?,
    val groupId: String?,
    val place: Int,
    val firmwareHash: String
)
