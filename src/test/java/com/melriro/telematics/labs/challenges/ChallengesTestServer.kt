package com.melriro.telematics.labs.challenges

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import stubserver.StubServer

/**
 * The stand-in portal with the seed data plus trips of the seed driver (user 1001, vehicle 3001):
 * each trip starts at the given time, and those flagged with braking carry one harsh braking event.
 */
internal fun startPortalWithTrips(dataDir: Path, trips: List<Pair<Long, Boolean>>): StubServer {
    val state = JsonParser.parseString(
        String(Files.readAllBytes(Paths.get("stubs/server/data/seed.json")))
    ).asJsonObject
    val list = JsonArray()
    trips.forEachIndexed { i, (start, braking) ->
        list.add(JsonObject().apply {
            addProperty("tripId", "trip-$i")
            addProperty("userId", "1001")
            addProperty("vehicleId", "3001")
            addProperty("start", start)
            addProperty("end", start + 600_000)
            addProperty("tzOffsetMillis", 0)
            addProperty("km", 7.5)
            addProperty("transportMode", "DRIVER")
            add("events", JsonArray().apply {
                if (braking) add(JsonObject().apply {
                    addProperty("kind", "MultiLevelBrakingViolation")
                    addProperty("t", start + 60_000)
                    addProperty("level", 2)
                })
            })
        })
    }
    state.add("trips", list)
    Files.write(dataDir.resolve("state.json"), state.toString().toByteArray())
    return StubServer.start(0, dataDir)
}
