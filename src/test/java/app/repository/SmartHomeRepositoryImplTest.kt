/*
 * Tests the smart-home repository against a test server. Answers are queued in advance and
 * consumed one per call, in order. ok() queues an answer with error 0 and optional data, refuse()
 * queues a non-zero error with a message and optional data, and answer() queues a raw body.
 * request() takes the next recorded request, checks its method and path, and lets the test assert
 * its query or body. signIn() leaves t1 in AppData, and the repository requires that token before
 * it sends anything. Transport failures here end as Failure rather than ExceptionError.
 */
package app.repository

import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import ru.unicorn.network.entity.NetworkApiResult.Failure
import ru.unicorn.network.entity.NetworkApiResult.Success
import ru.unicorn.smarthome.data.entity.request.rooms.ShuffleRoomsData
import ru.unicorn.smarthome.data.entity.response.rooms.CreateRoomData
import ru.unicorn.smarthome.data.entity.response.rooms.RoomsData
import ru.unicorn.smarthome.data.entity.response.rooms.TopRoomApi
import support.ServerTest

class SmartHomeRepositoryImplTest : ServerTest() {
    private val repository get() = layer.smartHome
    /**
     * Room and device JSON reused across the tests. The device sits in room 1 at place 0 and runs
     * firmware fw-1.
     */
    private val kitchen = """{"id":1,"name":"Kitchen","place":0}"""
    private val thermostat = """{"id":"101","name":"Thermostat","roomId":1,"place":0,"firmwareHash":"fw-1"}"""

    @Test
    fun `house overview`() = runBlocking {
        signIn()
        // The overview answer carries the house's rooms and devices together.
        ok("""{"id":"h1","name":"Home","rooms":[$kitchen],"devices":[$thermostat]}""")
        val main = (repository.getMainData("h1") as Success).data
        assertEquals(listOf("Kitchen"), main.rooms.map { it.name })
        assertEquals(listOf("Thermostat"), main.devices.map { it.name })
        // Besides the token and house id, the overview request sets full to 1.
        request("GET", "smarthome/house/main").assertQuery("token" to "t1", "houseId" to "h1", "full" to 1)
    }

    @Test
    fun `rooms and top rooms`() = runBlocking {
        signIn()
        ok("""{"rooms":[$kitchen]}""")
        assertEquals(Success(RoomsData(listOf(TopRoomApi(1, "Kitchen", 0)))), repository.getRooms("h1"))
        // The room list expects platform to be null, while the top rooms below send android. Both
        // send the house as globalHouseId.
        request("GET", "smarthome/room/list").assertQuery("token" to "t1", "globalHouseId" to "h1", "platform" to null)
        // Top rooms come back as a bare array, not wrapped under rooms.
        ok("[$kitchen]")
        assertEquals(Success(listOf(TopRoomApi(1, "Kitchen", 0))), repository.getTopRooms("h1"))
        request("GET", "smarthome/room/top").assertQuery("token" to "t1", "globalHouseId" to "h1", "platform" to "android")
    }

    @Test
    fun `create a room, and a refused name with the suggested one`() = runBlocking {
        signIn()
        ok("""{"id":4,"name":"Study"}""")
        // A successful create has no suggested name. The null parent room argument is expected as
        // a null globalRoomId.
        assertEquals(Success(CreateRoomData(4, "Study", null)), repository.createRoom("h1", "Study", null))
        request("POST", "smarthome/room/create").assertQuery("houseId" to "h1", "name" to "Study", "globalRoomId" to null)
        // The refusal has error 1, and its data's suggestedName ends up in the Failure next to the
        // message.
        refuse(1, "Name taken", """{"suggestedName":"Study 2"}""")
        assertEquals(Failure("Name taken", "Study 2"), repository.createRoom("h1", "Study", 9))
        request("POST", "smarthome/room/create").assertQuery("globalRoomId" to 9)
    }

    @Test
    fun `arrange rooms`() = runBlocking {
        signIn()
        // Four bare successes, one for each of the four calls below, in this order. None of these
        // calls needs data back.
        repeat(4) { ok() }
        assertTrue(repository.renameRoom("h1", "2", "Office") is Success)
        // The room id passed as the string 2 goes out as globalRoomId.
        request("POST", "smarthome/room/rename").assertQuery("houseId" to "h1", "globalRoomId" to 2, "name" to "Office")
        assertTrue(repository.updateRoomOrder("h1", "2", 0) is Success)
        request("POST", "smarthome/room/order").assertQuery("globalRoomId" to 2, "place" to 0)
        assertTrue(repository.shuffleRooms("h1", ShuffleRoomsData(listOf(3, 1, 2))) is Success)
        // The new order is sent as a JSON body rather than in the query, keeping the list order 3,
        // 1, 2.
        assertEquals("""{"roomIds":[3,1,2]}""", request("POST", "smarthome/room/shuffle").body.readUtf8())
        assertTrue(repository.removeRoom("h1", 2) is Success)
        // Removal takes the room id as a number and adds platform android.
        request("POST", "smarthome/room/remove").assertQuery("houseId" to "h1", "roomId" to 2, "platform" to "android")
    }

    @Test
    fun `device details`() = runBlocking {
        signIn()
        ok(thermostat)
        // Both device id arguments go out, as globalDeviceId and deviceId.
        assertEquals("fw-1", (repository.getDeviceInfo("h1", "101", "101") as Success).data.firmwareHash)
        request("GET", "smarthome/device/info").assertQuery("globalHouseId" to "h1", "globalDeviceId" to 101, "deviceId" to 101)
        // The device name arrives as the envelope's message with no data, so answer() queues the
        // raw body.
        answer("""{"error":0,"message":"Thermostat"}""")
        assertEquals(Success("Thermostat"), repository.getDeviceName("101"))
        request("GET", "smarthome/device/name").assertQuery("globalDeviceId" to 101, "token" to "t1")
        ok("""{"houseId":"h1","deviceIds":["101"]}""")
        assertEquals(listOf("101"), (repository.getWebSocketDevices("h1") as Success).data.deviceIds)
        // The web-socket device list is requested with globalHouseId only, and token is expected
        // to be null.
        request("GET", "smarthome/house/wss-devices").assertQuery("globalHouseId" to "h1", "token" to null)
    }

    @Test
    fun `organise a device`() = runBlocking {
        signIn()
        // Three bare successes cover the name, room and group changes. A device body is queued for
        // moveDevice, which needs data present.
        repeat(3) { ok() }
        ok(thermostat)
        assertTrue(repository.setDeviceName("101", "Heater") is Success)
        request("POST", "smarthome/device/name").assertQuery("globalDeviceId" to 101, "name" to "Heater")
        assertTrue(repository.setDeviceRoom("101", "2") is Success)
        request("POST", "smarthome/device/room").assertQuery("globalDeviceId" to 101, "globalRoomId" to 2)
        assertTrue(repository.setDeviceGroup("101", "2", "heating") is Success)
        request("POST", "smarthome/device/group").assertQuery("globalRoomId" to 2, "groupId" to "heating")
        // moveDevice drops the returned device and gives Success(Unit).
        assertEquals(Success(Unit), repository.moveDevice("101", "2", 3))
        request("POST", "smarthome/device/move").assertQuery("globalDeviceId" to 101, "globalRoomId" to 2, "placeId" to 3)
    }

    @Test
    fun `remove a device`() = runBlocking {
        signIn()
        ok()
        assertTrue(repository.removeDevice("h1", "101") is Success)
        // Removal sends the token, the house and the device id in the query.
        request("POST", "smarthome/device/remove").assertQuery("token" to "t1", "houseId" to "h1", "deviceId" to 101)
    }

    @Test
    fun `firmware update, then the device state`() = runBlocking {
        signIn()
        ok()
        // The update gives Success(Unit) on a bare ok. The device id goes out twice, as deviceId
        // and as deviceNumber.
        assertEquals(Success(Unit), repository.updateDevice("h1", "101", "fw-2", "http://localhost/fw-2"))
        request("POST", "smarthome/device/update").assertQuery(
            "houseId" to "h1", "deviceId" to 101, "firmwareHash" to "fw-2", "firmwareUrl" to "http://localhost/fw-2", "deviceNumber" to 101
        )
        ok()
        // The state check sends the expected firmware hash. A bare ok counts as success.
        assertTrue(repository.getDeviceState("h1", "101", "101", "fw-2") is Success)
        request("GET", "smarthome/device/state").assertQuery("globalDeviceId" to 101, "firmwareHash" to "fw-2")
        // A refusal passes its message through as a Failure.
        refuse(1, "Runs fw-1")
        assertEquals(Failure("Runs fw-1"), repository.getDeviceState("h1", "101", "101", "fw-2"))
    }

    @Test
    fun `a call before sign-in fails and sends no request`() = runBlocking {
        // Without a token in AppData, both calls fail without reaching the server, even though the
        // web-socket query carries no token.
        assertTrue(repository.getRooms("h1") is Failure)
        assertTrue(repository.getWebSocketDevices("h1") is Failure)
        // A request count of zero shows that neither call sent anything.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun `error 0 without data fails where data is needed, and a non-zero error carries the message`() = runBlocking {
        signIn()
        ok()
        // A bare ok has error 0 and message done but no data. getRooms needs data, so it fails
        // with that message.
        assertEquals(Failure("done"), repository.getRooms("h1"))
        ok()
        // moveDevice fails the same way, even though it returns Unit on success.
        assertEquals(Failure("done"), repository.moveDevice("101", "2", 3))
        refuse(3, "Unknown token")
        // setDeviceName needs no data, but a non-zero error still fails with the server's message.
        assertEquals(Failure("Unknown token"), repository.setDeviceName("101", "Heater"))
    }

    @Test
    fun `a server failure or a broken connection becomes a Failure`() = runBlocking {
        signIn()
        // A server error and a dropped connection both end as Failure.
        serverError()
        assertTrue(repository.getMainData("h1") is Failure)
        disconnect()
        assertTrue(repository.removeDevice("h1", "101") is Failure)
    }
}
