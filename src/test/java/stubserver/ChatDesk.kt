package stubserver

import java.time.ZoneId
import java.time.ZonedDateTime

/** Test helper: today's hours of the stand-in's chat desk (data/services.json), open all day or closed. */
fun StubServer.chatDeskOpenToday(open: Boolean) {
    val chat = store().services.getAsJsonObject("chat")
    val today = ZonedDateTime.now(ZoneId.of(chat["zone"].asString)).dayOfWeek.name
    val hours = chat.getAsJsonObject("hours")
    if (open) hours.addProperty(today, "00:00-23:59:59") else hours.remove(today)
    chat.getAsJsonArray("holidays").removeAll { true }
}
