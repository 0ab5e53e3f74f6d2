/*
 * Tests the profile repository with answers queued on a test server, consumed one per call in
 * order, checking each result and the recorded request's query. Most calls take the token as an
 * argument and work without signIn. getProfileData still refuses before sign-in, and getVehicle
 * and getFeedbackOptions send the t1 that signIn puts in AppData. Successful data is nullable
 * here, hence the !!. ok() and refuse() queue the numeric-error envelope, while answer() queues
 * the error-object envelope used by the object list and by deactivation.
 */
package profile.data

import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import ru.unicorn.network.entity.NetworkApiResult.Failure
import ru.unicorn.network.entity.NetworkApiResult.Success
import ru.unicorn.profile.data.entity.response.common.ProfileItemApi
import ru.unicorn.profile.data.entity.response.objects.ProfileObjectApi
import support.ServerTest

class ProfileRepositoryImplTest : ServerTest() {
    private val repository get() = layer.profile
    /**
     * A user with only its required fields, and an apartment object whose parsed form is flatApi.
     * Both are reused across the tests.
     */
    private val user = """{"id":1,"firstName":"Anna","lastName":"Orlova","phone":"+7999"}"""
    private val flat = """{"id":5,"title":"Flat 12","type":"apartment","buildingId":10}"""
    private val flatApi = ProfileObjectApi(5, "Flat 12", "apartment", 10)

    @Test
    fun `the user`() = runBlocking {
        signIn()
        ok("""{"user":$user}""")
        // getProfileData needs signIn even though the token is passed in. Its query adds platform
        // android and version 2.
        assertEquals("Anna", (repository.getProfileData("t1") as Success).data!!.user.firstName)
        request("GET", "profile/user").assertQuery("token" to "t1", "platform" to "android", "version" to 2)
        ok(user)
        assertEquals("Orlova", (repository.getUserById(1) as Success).data!!.lastName)
        // getUserById sends only the user id, and token is expected to be null.
        request("GET", "profile/user/by-id").assertQuery("userId" to 1, "token" to null)
        ok("""{"statuses":[{"id":1,"name":"Owner"}]}""")
        assertEquals(listOf(ProfileItemApi(1, "Owner")), (repository.getUserStatusesList("t1") as Success).data!!.statuses)
        request("GET", "profile/user/statuses").assertQuery("token" to "t1")
    }

    @Test
    fun `edit the profile`() = runBlocking {
        ok(user)
        // No signIn here. The fields are sent as given, and the unset middle name and birth date
        // are expected as nulls.
        assertEquals(1L, (repository.updateUser("t1", "Anna", "Orlova", null, "+7999", "a@example.org", null, "female") as Success).data!!.id)
        request("POST", "profile/user/update").assertQuery(
            "token" to "t1", "firstName" to "Anna", "lastName" to "Orlova", "middleName" to null, "phone" to "+7999",
            "email" to "a@example.org", "birthDate" to null, "gender" to "female"
        )
    }

    @Test
    fun `my objects`() = runBlocking {
        // The object list comes in the error-object envelope with a bare array as data, so
        // answer() queues it raw.
        answer("""{"data":[$flat]}""")
        assertEquals(Success(listOf(flatApi)), repository.getObjectsList("t1"))
        request("GET", "profile/objects").assertQuery("token" to "t1")
        ok("""{"id":5,"title":"Flat 12","type":"apartment","building":"Green Park, 1","residents":2}""")
        // Apartment info gives the building as text, along with a resident count of 2.
        assertEquals(2, (repository.getApartmentInfo("t1", 5) as Success).data!!.residents)
        request("GET", "profile/objects/apartment").assertQuery("apartmentId" to 5)
        ok("""{"id":5,"title":"Home"}""")
        assertEquals("Home", (repository.updateObjectTitle("t1", null, 5, "Home") as Success).data!!.title)
        // The null type argument is expected as a null type in the query.
        request("POST", "profile/objects/title").assertQuery("objectId" to 5, "title" to "Home", "type" to null)
        ok("""{"success":true}""")
        // Deletion gives Success(Unit) when success is true, and the reason goes out as
        // deleteMessage.
        assertEquals(Success(Unit), repository.deleteObject("t1", 5, 10, "sold"))
        request("POST", "profile/objects/delete").assertQuery("objectId" to 5, "buildingId" to 10, "deleteMessage" to "sold")
    }

    @Test
    fun `create an apartment`() = runBlocking {
        ok("""{"apartment":$flat}""")
        assertEquals(flatApi, (repository.createApartment("t1", "Flat 12") as Success).data!!.apartment)
        // The apartment name goes in the query along with the token.
        request("POST", "profile/join/apartment/create").assertQuery("token" to "t1", "name" to "Flat 12")
    }

    @Test
    fun `find where to join`() = runBlocking {
        val items = """[{"id":1,"name":"Kazan"}]"""
        // Eight answers are queued up front, so the calls below must run in this exact order to
        // receive them.
        ok("""{"types":$items}"""); ok("""{"cities":$items}"""); ok("""{"cities":$items}""")
        ok("""{"complexes":[{"id":1,"name":"Green Park","buildings":[{"id":10,"name":"Green Park, 1"}]}]}""")
        ok("""{"centers":[{"id":20,"name":"North Tower"}]}"""); ok("""{"objects":[$flat]}""")
        ok("""{"types":["apartment"]}"""); ok("""{"statuses":$items}""")
        assertTrue(repository.getJoinTypes() is Success)
        request("GET", "profile/join/types")
        // getBuildingsCities and getBuildingsCitiesList use different paths but both read cities.
        assertTrue(repository.getBuildingsCities("t1") is Success)
        request("GET", "profile/join/cities").assertQuery("token" to "t1")
        assertEquals(listOf(ProfileItemApi(1, "Kazan")), (repository.getBuildingsCitiesList("t1") as Success).data!!.cities)
        request("GET", "profile/join/cities/all").assertQuery("token" to "t1")
        // Complexes are found by city id and a name fragment. The first complex's buildings give
        // the id 10.
        assertEquals(listOf(10L), (repository.searchBuildingsComplexes("t1", 1, "green") as Success).data!!.complexes[0].buildings.map { it.id })
        request("GET", "profile/join/complexes").assertQuery("cityId" to 1, "name" to "green")
        // A business centre's id is its building id, 20 here.
        assertEquals(20L, (repository.searchBusinessCenters("t1", 1, "tower") as Success).data!!.centers[0].id)
        request("GET", "profile/join/business-centers").assertQuery("cityId" to 1, "name" to "tower")
        assertEquals(listOf(flatApi), (repository.getAllObjectsInBuilding(10) as Success).data!!.objects)
        request("GET", "profile/join/building/objects").assertQuery("buildingId" to 10)
        assertEquals(listOf("apartment"), (repository.getObjectTypesForBuilding(10) as Success).data!!.types)
        request("GET", "profile/join/building/object-types").assertQuery("buildingId" to 10)
        assertTrue(repository.getJoinUserStatuses("t1") is Success)
        request("GET", "profile/join/user-statuses").assertQuery("token" to "t1")
    }

    @Test
    fun `join`() = runBlocking {
        ok("""{"apartment":$flat}"""); ok("""{"center":$flat}"""); ok("""{"apartment":$flat}""")
        // The roles array goes out as repeated roles parameters, 1 and 2, and the null setDefault
        // is expected as null.
        assertEquals(flatApi, (repository.joinApartment("t1", 5, 10, "a@example.org", arrayOf(1, 2), null) as Success).data!!.apartment)
        val join = request("POST", "profile/join/apartment")
        join.assertQuery("objectId" to 5, "buildingId" to 10, "userEmail" to "a@example.org", "setDefault" to null)
        assertEquals(listOf("1", "2"), join.requestUrl!!.queryParameterValues("roles"))
        // The centre is joined by its id, which is sent as buildingId.
        assertEquals(flatApi, (repository.joinBusinessCenter("t1", 20) as Success).data!!.center)
        request("POST", "profile/join/business-center").assertQuery("buildingId" to 20)
        assertEquals(flatApi, (repository.bindApartmentByQrCode("t1", "QR-1") as Success).data!!.apartment)
        // Binding takes the scanned code as qrCode.
        request("POST", "profile/join/qr").assertQuery("qrCode" to "QR-1")
    }

    @Test
    fun `share access`() = runBlocking {
        // giveAccess needs data, while the next two calls accept a bare ok.
        ok("""{"code":"123456","userId":1}"""); ok(); ok()
        assertEquals("123456", (repository.giveAccess("t1") as Success).data!!.code)
        request("POST", "profile/access/give").assertQuery("token" to "t1")
        // A second token, t2, submits the code together with the giving user's id 1, and the call
        // gives Success(Unit).
        assertEquals(Success(Unit), repository.submitApartmentConfirmation("t2", "123456", "1"))
        request("POST", "profile/access/confirm").assertQuery("token" to "t2", "textCode" to "123456", "fromUserId" to 1)
        // performSimpleRequest sends the object id as id.
        assertEquals(Success(Unit), repository.performSimpleRequest("t2", 5))
        request("POST", "profile/access/request").assertQuery("token" to "t2", "id" to 5)
    }

    @Test
    fun `vehicles`() = runBlocking {
        signIn()
        val car = """{"objectId":5,"number":"A123BC","type":1,"brand":"Lada","color":"white"}"""
        ok("""{"vehicles":[$car],"total":2}"""); ok(car)
        // The page holds one vehicle while total says 2, for page 1 with limit 1.
        assertEquals(2, (repository.getVehiclesList("t1", 5, 1, 1) as Success).data!!.total)
        request("GET", "profile/vehicles").assertQuery("objectId" to 5, "page" to 1, "limit" to 1)
        // getVehicle takes no token argument yet sends t1 from AppData. Its null brand argument is
        // expected as null, and model is missing from the JSON.
        assertEquals("Lada", (repository.getVehicle("A123BC", 1, null, null, "white") as Success).data!!.brand)
        request("GET", "profile/vehicles/single").assertQuery(
            "token" to "t1", "vehicleNumber" to "A123BC", "vehicleType" to 1, "brand" to null, "color" to "white"
        )
    }

    @Test
    fun `feedback options with the token of AppData`() = runBlocking {
        signIn()
        ok("""[{"id":1,"name":"Wrong amount"}]""")
        // The options arrive as a bare array, for the module passed as the argument.
        assertEquals("Wrong amount", (repository.getFeedbackOptions("receipts") as Success).data!![0].name)
        request("GET", "profile/feedback/options").assertQuery("module" to "receipts", "token" to "t1")
    }

    @Test
    fun `manual`() = runBlocking {
        ok("""{"url":"manuals/start","title":"Start","text":"Sign in."}""")
        // The manual is fetched by its relative url without signIn.
        assertEquals("Start", (repository.getManual("manuals/start") as Success).data!!.title)
        request("GET", "profile/manual").assertQuery("url" to "manuals/start")
    }

    @Test
    fun `deactivate the account`() = runBlocking {
        // Deactivation reads the error-object form: success true in data with no error gives
        // Success(Unit).
        answer("""{"data":{"success":true}}""")
        assertEquals(Success(Unit), repository.deactivateAccount("t1", "secret"))
        request("POST", "profile/user/deactivate").assertQuery("token" to "t1", "password" to "secret")
        // The error object's message becomes the Failure message.
        answer("""{"error":{"message":"Wrong password"}}""")
        assertEquals(Failure("Wrong password"), repository.deactivateAccount("t1", "bad"))
    }

    @Test
    fun `error 0 without data fails with the message, except where only the code counts`() = runBlocking {
        // A bare ok lacks the apartment data, so the call fails with done.
        ok()
        assertEquals(Failure("done"), repository.getApartmentInfo("t1", 5))
        // submitApartmentConfirmation looks only at the error code. Error 1 fails with its
        // message, while error 0 without data succeeded in the access test.
        refuse(1, "Wrong code")
        assertEquals(Failure("Wrong code"), repository.submitApartmentConfirmation("t1", "1", "1"))
        // deleteObject with success false fails with the envelope's message done.
        ok("""{"success":false}""")
        assertEquals(Failure("done"), repository.deleteObject("t1", 5, 10, "sold"))
    }

    @Test
    fun `the error-object answers fail with an empty message when there is no error`() = runBlocking {
        // With neither an error nor data, the result is a Failure with an empty message.
        answer("{}")
        assertEquals(Failure(""), repository.getObjectsList("t1"))
        // success false without an error object also fails with an empty message.
        answer("""{"data":{"success":false}}""")
        assertEquals(Failure(""), repository.deactivateAccount("t1", "secret"))
        // An error object decides the result even when data is present.
        answer("""{"error":{"message":"Unknown token"},"data":[]}""")
        assertEquals(Failure("Unknown token"), repository.getObjectsList("t1"))
    }

    @Test
    fun `getProfileData sends nothing before sign-in, and an exception becomes a Failure`() = runBlocking {
        // The call fails before sign-in without sending anything.
        assertTrue(repository.getProfileData("t1") is Failure)
        assertEquals(0, server.requestCount)
        // A dropped connection becomes a Failure here, not an ExceptionError.
        disconnect()
        assertTrue(repository.getJoinTypes() is Failure)
    }
}
