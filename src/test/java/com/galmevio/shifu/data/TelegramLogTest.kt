/*
 * Sends messages through TelegramLogger to the stub server and checks what reached each chat. The
 * tests cover splitting a long message into parts, sending only while settings.sendTelegramLog is
 * true, copying to a second chat when telegramLogFromInstance equals this install's instanceId,
 * and a basket failure being logged. Each message carries a fresh UUID marker. chat() polls
 * StubServer.state() and keeps only texts from the first one holding that marker on, so messages
 * left in the same chat by other tests are skipped.
 */
package com.galmevio.shifu.data

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.StubServer
import com.galmevio.shifu.data.dbSQL.impl.BasketDataBase
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.utils.TelegramLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.useStubServer
import com.galmevio.shifu.view.utils.constants.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class TelegramLogTest {
    private lateinit var constants: Constants
    /**
     * A getter, so each read resolves the preferences from the container again.
     */
    private val prefs: IPreferencesManager get() = KodeinX.kodein.instance()

    @Before
    fun setUp() {
        constants = useStubServer()
    }

    /** The texts that reached a chat from the first one holding marker on, once count have arrived. */
    private fun chat(id: String, marker: String, count: Int): List<String> {
        // Waits up to 10 seconds, then returns whatever arrived, so the asserts that follow report
        // the real count.
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            // A chat that has no messages yet is missing from the state, and orEmpty turns that
            // into an empty list.
            val texts = StubServer.state().getAsJsonObject("messages").getAsJsonArray(id)
                ?.map { it.asString }.orEmpty().dropWhile { marker !in it }
            // With count 0 this returns on the first poll, which is how the tests check that a
            // message did not arrive.
            if (texts.size >= count || System.currentTimeMillis() > deadline) return texts
            Thread.sleep(50)
        }
    }

    private fun marker() = UUID.randomUUID().toString()

    @Test
    fun longMessageArrivesInPartsThatEachBeginWithTheIdentifier() {
        val marker = marker()
        // Exactly 9000 characters, beginning with the marker.
        val message = (marker + "x".repeat(9000)).take(9000)
        TelegramLogger().forceLog(message)
        // The header each part must begin with: the user number, a package string, the instance id
        // and a blank line.
        val identifier = "Android 2.2 " + prefs.userNumber + "\ncom.ithinkers.dompivasumy\n" + prefs.instanceId + "\n\n"
        val parts = chat(LOG_CHAT, marker, 3)
        assertEquals(3, parts.size)
        // Each part, header included, stays within 4000 characters, which forces 9000 characters
        // into 3 parts.
        assertTrue(parts.all { it.startsWith(identifier) && it.length <= 4000 })
        // Removing the headers and joining the parts in order gives back the exact message.
        assertEquals(message, parts.joinToString("") { it.removePrefix(identifier) })
    }

    @Test
    fun logSendsOnlyWhileSettingsSayAndReachesTheInstanceChatForItsInstance() {
        val logger = TelegramLogger()
        val off = marker()
        // Sent before sendTelegramLog is turned on, so it is expected never to arrive.
        logger.log(off)
        constants.settings.sendTelegramLog = true
        val on = marker()
        logger.log(on)
        assertTrue(on in chat(LOG_CHAT, on, 1).first())
        // off went first on the same subject, so it would have arrived before on.
        assertTrue(chat(LOG_CHAT, off, 0).isEmpty())

        // When this preference equals the install's own instanceId, logs also go to the instance
        // chat.
        prefs.telegramLogFromInstance = prefs.instanceId
        val mine = marker()
        TelegramLogger().log(mine)
        assertTrue(mine in chat(INSTANCE_CHAT, mine, 1).first())
        assertTrue(mine in chat(LOG_CHAT, mine, 1).first())
        // on was logged before the preference changed, so it must not be in the instance chat.
        assertTrue(chat(INSTANCE_CHAT, on, 0).isEmpty())
    }

    @Test
    fun basketErrorReachesTheLogChat() {
        // Without this, the basket's failure would not be sent and chat() would time out empty.
        constants.settings.sendTelegramLog = true
        // A product without an id can't be stored; the basket logs the failure.
        KodeinX.kodein.instance<BasketDataBase>().addProduct(Product())
        assertTrue("Error adding product to DB" in chat(LOG_CHAT, "Error adding product to DB", 1).first())
    }

    companion object {
        private const val LOG_CHAT = "-1001466790064"
        private const val INSTANCE_CHAT = "-468215453"
    }
}
