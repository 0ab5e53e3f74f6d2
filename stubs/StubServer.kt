// A plain stand-in for the app's backend, which can't be had here. It is not that server: one HTTP
// server on this machine that answers every endpoint of the Api interfaces in their envelope,
// computing each answer from the request and from in-memory state loaded from a JSON seed. The
// one-time codes it makes up are printed on its console, not sent.
// Run: mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.StubServerKt -Dexec.args="stubs/seed.json 8080"
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlin.random.Random

class Profile(
    val id: Long, var firstName: String, var lastName: String, var middleName: String?,
    var phone: String, var email: String?, var birthDate: String?, var gender: String?
)

class Account(val login: String, var password: String, val token: String, val profile: Profile, val objectIds: MutableList<Long>)

class Room(val id: Long, var name: String, var place: Long)

class Device(val id: String, var name: String, var roomId: Long?, var groupId: String?, var place: Int, var firmwareHash: String)

class House(val id: String, val name: String, val rooms: MutableList<Room>, val devices: MutableList<Device>)

class Item(val id: Long, val name: String, val join: Boolean?)

class Complex(val id: Long, val cityId: Long, val name: String, val buildingIds: List<Long>)

class Center(val id: Long, val cityId: Long, val name: String)

class Obj(val id: Long, var title: String, val type: String, val buildingId: Long, val qrCode: String? = null)

class Vehicle(val objectId: Long, val number: String, val type: Long, val brand: String?, val model: String?, val color: String?)

class Manual(val url: String, val title: String, val text: String)

class Receipt(val date: Long, val amount: Double, val paid: Double)

class ReceiptAccount(val number: String, val ownerId: Long, val receipts: List<Receipt>)

class Seed(
    val supportPhone: String, val methods: List<String>, val accounts: MutableList<Account>,
    val houses: List<House>, val cities: List<Item>, val complexes: List<Complex>,
    val businessCenters: List<Center>, val buildings: List<Item>, val objects: MutableList<Obj>,
    val userStatuses: List<Item>, val joinTypes: List<Item>, val vehicles: List<Vehicle>,
    val feedback: Map<String, List<Item>>, val manuals: List<Manual>, val receiptAccounts: List<ReceiptAccount>
)

/** A refusal: the error code, its message and the data sent with it. */
class Fail(val code: Int, message: String, val data: Any? = null) : Exception(message)

/** A success whose answer is in the message. */
class Message(val text: String)

class Request(private val params: Map<String, String>, private val body: JsonObject?, val host: String) {
    fun opt(name: String): String? =
        params[name] ?: body?.get(name)?.takeUnless { it.isJsonNull }?.asString

    operator fun get(name: String) = opt(name) ?: throw Fail(2, "Missing $name")

    fun long(name: String) = get(name).toLongOrNull() ?: throw Fail(2, "Wrong $name")

    fun longs(name: String) = body?.getAsJsonArray(name)?.map { it.asLong } ?: throw Fail(2, "Missing $name")
}

class Stub(private val seed: Seed) {
    private val codes = mutableMapOf<String, Pair<String, Long>>()
    private val accessCodes = mutableMapOf<String, Long>()

    private fun Request.account() = seed.accounts.find { it.token == opt("token") ?: opt("session") }
        ?: throw Fail(3, "Unknown token")

    private fun house(id: String) = seed.houses.find { it.id == id } ?: throw Fail(1, "Unknown house")

    private fun House.room(id: String) = rooms.find { it.id == id.toLongOrNull() } ?: throw Fail(1, "Unknown room")

    private fun House.device(id: String) = devices.find { it.id == id } ?: throw Fail(1, "Unknown device")

    private fun device(id: String) = seed.houses.firstNotNullOfOrNull { h -> h.devices.find { it.id == id }?.let { h to it } }
        ?: throw Fail(1, "Unknown device")

    private fun House.sortedRooms() = rooms.sortedBy { it.place }

    private fun House.order(ids: List<Long>) = ids.forEachIndexed { place, id -> rooms.first { it.id == id }.place = place.toLong() }

    private fun Account.obj(id: Long) = seed.objects.find { it.id == id && it.id in objectIds } ?: throw Fail(1, "Unknown object")

    private fun building(id: Long) = seed.buildings.find { it.id == id } ?: throw Fail(1, "Unknown building")

    private fun addObject(account: Account, title: String, type: String, buildingId: Long): Obj {
        val obj = Obj((seed.objects.maxOfOrNull { it.id } ?: 0) + 1, title, type, buildingId)
        seed.objects += obj
        account.objectIds += obj.id
        return obj
    }

    private fun join(account: Account, obj: Obj?): Obj {
        if (obj == null) throw Fail(1, "Unknown object")
        if (obj.id !in account.objectIds) account.objectIds += obj.id
        return obj
    }

    private fun user(account: Account) = mapOf("id" to account.profile.id, "name" to "${account.profile.firstName} ${account.profile.lastName}", "token" to account.token)

    /** Makes a one-time code for key and prints it; a new one is refused for a minute. */
    private fun sendCode(key: String, account: Account?): Any {
        if (account == null) throw Fail(1, "Not found", mapOf("reason" to "not_found"))
        val now = System.currentTimeMillis() / 1000
        val left = (codes[key]?.second ?: 0) + 60 - now
        if (left > 0) throw Fail(1, "A new code can be asked in $left s", mapOf("time" to left))
        val code = Random.nextInt(1000, 10000).toString()
        codes[key] = code to now
        println("One-time code for $key: $code")
        return mapOf("time" to 60)
    }

    private fun confirmCode(key: String, code: String, account: Account?): Any {
        if (account == null || codes[key]?.first != code) throw Fail(2, "Wrong code")
        codes.remove(key)
        return mapOf("user" to user(account))
    }

    private fun byPhone(phone: String) = seed.accounts.find { it.profile.phone == phone }

    private fun byEmail(email: String) = seed.accounts.find { it.profile.email == email }

    private fun byLogin(login: String) = seed.accounts.find { login == it.login || login == it.profile.phone || login == it.profile.email }

    private fun cities(ids: Collection<Long>) = seed.cities.filter { it.id in ids }

    private fun receiptAccount(number: String) = seed.receiptAccounts.find { it.number == number } ?: throw Fail(1, "Unknown account")

    private val routes: Map<String, Request.() -> Any?> = mapOf(
        // Smart home
        "POST smarthome/device/update" to {
            account(); house(this["houseId"]).device(this["deviceId"]).firmwareHash = this["firmwareHash"]
            println("Device ${this["deviceId"]} updates from ${this["firmwareUrl"]}")
        },
        "GET smarthome/device/name" to { account(); Message(device(this["globalDeviceId"]).second.name) },
        "GET smarthome/house/main" to {
            account(); val house = house(this["houseId"])
            mapOf("id" to house.id, "name" to house.name, "rooms" to house.sortedRooms(), "devices" to house.devices)
        },
        "GET smarthome/house/wss-devices" to {
            val house = house(this["globalHouseId"])
            mapOf("houseId" to house.id, "deviceIds" to house.devices.map { it.id })
        },
        "POST smarthome/device/name" to { account(); device(this["globalDeviceId"]).second.name = this["name"] },
        "POST smarthome/device/room" to {
            account(); val (house, device) = device(this["globalDeviceId"])
            device.roomId = house.room(this["globalRoomId"]).id
        },
        "POST smarthome/device/group" to {
            account(); val (house, device) = device(this["globalDeviceId"])
            device.roomId = house.room(this["globalRoomId"]).id
            device.groupId = this["groupId"]
        },
        "POST smarthome/device/remove" to {
            account(); val house = house(this["houseId"])
            house.devices.remove(house.device(this["deviceId"]))
        },
        "POST smarthome/room/remove" to {
            account(); val house = house(this["houseId"])
            val room = house.room(this["roomId"])
            house.rooms.remove(room)
            house.devices.filter { it.roomId == room.id }.forEach { it.roomId = null }
            house.order(house.sortedRooms().map { it.id })
        },
        "POST smarthome/room/shuffle" to {
            account(); val house = house(this["houseId"])
            val ids = longs("roomIds")
            if (ids.sorted() != house.rooms.map { it.id }.sorted()) throw Fail(1, "The order must name every room once")
            house.order(ids)
        },
        "GET smarthome/device/state" to {
            account(); val device = house(this["globalHouseId"]).device(this["globalDeviceId"])
            if (device.firmwareHash != this["firmwareHash"]) throw Fail(1, "The device runs firmware ${device.firmwareHash}")
        },
        "GET smarthome/device/info" to { account(); house(this["globalHouseId"]).device(this["globalDeviceId"]) },
        "POST smarthome/device/move" to {
            account(); val (house, device) = device(this["globalDeviceId"])
            device.roomId = house.room(this["globalRoomId"]).id
            device.place = long("placeId").toInt()
            device
        },
        "GET smarthome/room/top" to {
            account(); val house = house(this["globalHouseId"])
            house.sortedRooms().filter { room -> house.devices.any { it.roomId == room.id } }
        },
        "GET smarthome/room/list" to { account(); mapOf("rooms" to house(this["globalHouseId"]).sortedRooms()) },
        "POST smarthome/room/rename" to { account(); house(this["houseId"]).room(this["globalRoomId"]).name = this["name"] },
        "POST smarthome/room/create" to {
            account(); val house = house(this["houseId"])
            val name = this["name"]
            fun taken(n: String) = house.rooms.any { it.name.equals(n, ignoreCase = true) }
            if (taken(name)) {
                val suggested = generateSequence(2) { it + 1 }.map { "$name $it" }.first { !taken(it) }
                throw Fail(1, "A room named $name exists", mapOf("suggestedName" to suggested))
            }
            val room = Room(opt("globalRoomId")?.toLong() ?: ((house.rooms.maxOfOrNull { it.id } ?: 0) + 1), name, house.rooms.size.toLong())
            house.rooms += room
            mapOf("id" to room.id, "name" to room.name)
        },
        "POST smarthome/room/order" to {
            account(); val house = house(this["houseId"])
            val ids = house.sortedRooms().map { it.id }.toMutableList()
            val id = house.room(this["globalRoomId"]).id
            ids.remove(id)
            ids.add(long("place").toInt().coerceIn(0, ids.size), id)
            house.order(ids)
        },
        // Sign-in
        "POST auth/login" to {
            val account = byLogin(this["username"])
            if (account == null || account.password != this["password"]) throw Fail(1, "Wrong login or password")
            mapOf("user" to user(account))
        },
        "GET auth/methods" to { mapOf("methods" to seed.methods) },
        "GET auth/support-phone" to { mapOf("phone" to seed.supportPhone) },
        "POST auth/sms/send" to { sendCode("sms ${this["phone"]}", byPhone(this["phone"])) },
        "POST auth/call/send" to { sendCode("call ${this["phone"]}", byPhone(this["phone"])) },
        "POST auth/email/send" to { sendCode("email ${this["email"]}", byEmail(this["email"])) },
        "POST auth/sms/confirm" to { confirmCode("sms ${this["phone"]}", this["code"], byPhone(this["phone"])) },
        "POST auth/call/confirm" to { confirmCode("call ${this["phone"]}", this["code"], byPhone(this["phone"])) },
        "POST auth/email/confirm" to { confirmCode("email ${this["email"]}", this["code"], byEmail(this["email"])) },
        "POST auth/restore/claim" to {
            val account = byLogin(this["username"]) ?: throw Fail(1, "Unknown login")
            sendCode("restore ${account.login}", account)
        },
        "POST auth/restore/confirm" to {
            val key = codes.entries.find { it.key.startsWith("restore ") && it.value.first == this["code"] }?.key
                ?: throw Fail(1, "Wrong code")
            codes.remove(key)
            byLogin(key.removePrefix("restore "))!!.password = this["password"]
        },
        "POST auth/password/update" to {
            val account = account()
            if (account.password != this["currentPassword"]) throw Fail(1, "Wrong password")
            account.password = this["newPassword"]
            mapOf("success" to true)
        },
        // Profile
        "GET profile/user" to { mapOf("user" to account().profile) },
        "GET profile/user/by-id" to { seed.accounts.find { it.profile.id == long("userId") }?.profile ?: throw Fail(1, "Unknown user") },
        "GET profile/user/statuses" to { account(); mapOf("statuses" to seed.userStatuses) },
        "POST profile/user/update" to {
            val profile = account().profile
            profile.firstName = this["firstName"]; profile.lastName = this["lastName"]; profile.middleName = opt("middleName")
            profile.phone = this["phone"]; profile.email = opt("email"); profile.birthDate = opt("birthDate"); profile.gender = opt("gender")
            profile
        },
        "GET profile/objects" to { val account = account(); seed.objects.filter { it.id in account.objectIds } },
        "GET profile/objects/apartment" to {
            val obj = account().obj(long("apartmentId"))
            val residents = seed.accounts.count { obj.id in it.objectIds }
            mapOf("id" to obj.id, "title" to obj.title, "type" to obj.type, "building" to (seed.buildings.find { it.id == obj.buildingId }?.name ?: ""), "residents" to residents)
        },
        "POST profile/objects/title" to {
            val obj = account().obj(long("objectId"))
            obj.title = this["title"]
            mapOf("id" to obj.id, "title" to obj.title)
        },
        "POST profile/objects/delete" to {
            val account = account()
            val obj = account.obj(long("objectId"))
            if (obj.buildingId != long("buildingId")) throw Fail(1, "The object is not in that building")
            account.objectIds.remove(obj.id)
            mapOf("success" to true)
        },
        "POST profile/join/apartment/create" to { mapOf("apartment" to addObject(account(), this["name"], "apartment", 0)) },
        "GET profile/join/types" to { mapOf("types" to seed.joinTypes) },
        "GET profile/join/cities" to {
            account(); cities(seed.complexes.map { it.cityId } + seed.businessCenters.map { it.cityId })
                .let { mapOf("cities" to it) }
        },
        "GET profile/join/cities/all" to { account(); mapOf("cities" to seed.cities) },
        "GET profile/join/complexes" to {
            account()
            val found = seed.complexes.filter { it.cityId == long("cityId") && it.name.contains(this["name"], ignoreCase = true) }
            mapOf("complexes" to found.map { c -> mapOf("id" to c.id, "name" to c.name, "buildings" to seed.buildings.filter { it.id in c.buildingIds }) })
        },
        "GET profile/join/business-centers" to {
            account()
            mapOf("centers" to seed.businessCenters.filter { it.cityId == long("cityId") && it.name.contains(this["name"], ignoreCase = true) })
        },
        "GET profile/join/building/objects" to { building(long("buildingId")); mapOf("objects" to seed.objects.filter { it.buildingId == long("buildingId") }) },
        "GET profile/join/building/object-types" to {
            building(long("buildingId")); mapOf("types" to seed.objects.filter { it.buildingId == long("buildingId") }.map { it.type }.distinct())
        },
        "GET profile/join/user-statuses" to { account(); mapOf("statuses" to seed.userStatuses.filter { it.join == true }) },
        "POST profile/join/apartment" to {
            val account = account()
            mapOf("apartment" to join(account, seed.objects.find { it.id == long("objectId") && it.buildingId == long("buildingId") }))
        },
        "POST profile/join/business-center" to {
            val account = account()
            val center = seed.businessCenters.find { it.id == long("buildingId") } ?: throw Fail(1, "Unknown business centre")
            mapOf("center" to addObject(account, center.name, "business_center", center.id))
        },
        "POST profile/join/qr" to { val account = account(); mapOf("apartment" to join(account, seed.objects.find { it.qrCode == this["qrCode"] })) },
        "POST profile/access/give" to {
            val account = account()
            val code = Random.nextInt(100000, 1000000).toString()
            accessCodes[code] = account.profile.id
            mapOf("code" to code, "userId" to account.profile.id)
        },
        "POST profile/access/confirm" to {
            val account = account()
            val from = seed.accounts.find { it.profile.id == accessCodes[this["textCode"]] && it.profile.id.toString() == this["fromUserId"] }
                ?: throw Fail(1, "Wrong code")
            accessCodes.remove(this["textCode"])
            from.objectIds.filter { it !in account.objectIds }.forEach { account.objectIds += it }
        },
        "POST profile/access/request" to {
            account(); val obj = seed.objects.find { it.id == long("id") } ?: throw Fail(1, "Unknown object")
            println("Access to ${obj.title} requested")
        },
        "GET profile/vehicles" to {
            val objectId = account().obj(long("objectId")).id
            val all = seed.vehicles.filter { it.objectId == objectId }
            val limit = opt("limit")?.toInt() ?: 10
            val page = opt("page")?.toInt() ?: 1
            mapOf("vehicles" to all.drop((page - 1) * limit).take(limit), "total" to all.size)
        },
        "GET profile/vehicles/single" to {
            val account = account()
            fun same(given: String?, value: String?) = given == null || given.equals(value, ignoreCase = true)
            seed.vehicles.find {
                it.objectId in account.objectIds && same(this["vehicleNumber"], it.number) && it.type == long("vehicleType") &&
                    same(opt("brand"), it.brand) && same(opt("model"), it.model) && same(opt("color"), it.color)
            } ?: throw Fail(1, "Unknown vehicle")
        },
        "GET profile/feedback/options" to { account(); seed.feedback[this["module"]] ?: throw Fail(1, "Unknown module") },
        "GET profile/manual" to { seed.manuals.find { it.url == this["url"] } ?: throw Fail(1, "Unknown manual") },
        "POST profile/user/deactivate" to {
            val account = account()
            if (account.password != this["password"]) throw Fail(1, "Wrong password")
            seed.accounts.remove(account)
            mapOf("success" to true)
        },
        // Receipts
        "GET receipts/balance" to {
            seed.receiptAccounts.filter { it.ownerId == long("accountId") }
                .map { a -> mapOf("account" to a.number, "balance" to a.receipts.sumOf { it.amount - it.paid }) }
        },
        "GET receipts/list" to {
            val account = receiptAccount(this["account"])
            val receipts = account.receipts.filter { it.date in long("start")..long("end") }
            mapOf("account" to account.number, "receipts" to receipts, "total" to receipts.sumOf { it.amount })
        },
        "GET receipts/payment-link" to {
            val account = receiptAccount(this["account"])
            if (this["amount"].toDouble() <= 0) throw Fail(1, "Wrong amount")
            mapOf("paymentLink" to "http://$host/pay?account=${account.number}&start=${this["start"]}&end=${this["end"]}&amount=${this["amount"]}")
        },
    )

    /** The answers whose error is an object, absent on success. */
    private val errorObjects = setOf("GET profile/objects", "POST profile/user/deactivate")

    fun handle(exchange: HttpExchange) {
        val key = "${exchange.requestMethod} ${exchange.requestURI.path.trim('/')}"
        val params = exchange.requestURI.rawQuery?.split("&")?.map { it.split("=", limit = 2) }
            ?.associate { URLDecoder.decode(it[0], "UTF-8") to URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") }.orEmpty()
        val text = exchange.requestBody.reader().readText()
        val body = if (text.isBlank()) null else Gson().fromJson(text, JsonObject::class.java)
        val route = routes[key]
        val answer = synchronized(this) {
            try {
                val data = route?.invoke(Request(params, body, exchange.requestHeaders.getFirst("Host"))) ?: throw Fail(404, "No such endpoint")
                when {
                    key in errorObjects -> mapOf("data" to data)
                    data is Message -> mapOf("error" to 0, "message" to data.text)
                    else -> mapOf("error" to 0, "message" to "", "data" to data.takeUnless { it == Unit })
                }
            } catch (fail: Fail) {
                if (key in errorObjects) mapOf("error" to mapOf("message" to fail.message))
                else mapOf("error" to fail.code, "message" to fail.message, "data" to fail.data)
            }
        }
        val bytes = Gson().toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }
}

fun main(args: Array<String>) {
    val stub = Stub(Gson().fromJson(File(args.getOrElse(0) { "stubs/seed.json" }).readText(), Seed::class.java))
    val port = args.getOrNull(1)?.toInt() ?: 8080
    val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    server.createContext("/", stub::handle)
    server.start()
    println("Stand-in server listening on port $port")
}
