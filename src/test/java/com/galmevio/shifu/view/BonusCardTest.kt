/*
 * Robolectric tests of BonusCardActivity, run against useStubServer with the card feature switched
 * on in setUp. Each test stores a phone number or none in preferences, opens the activity, and
 * waits with idleUntil for loading to settle. The QR code is checked by decoding the ImageView's
 * bitmap with ZXing, and the wallet button through the Intent its click starts.
 */
package com.galmevio.shifu.view

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.idleUntil
import com.galmevio.shifu.useStubServer
import com.galmevio.shifu.view.activity.impl.BonusCardActivity
import com.galmevio.shifu.view.utils.constants.Constants
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class BonusCardTest {
    private lateinit var constants: Constants
    /**
     * A getter, so Kodein is asked on each access, which is always after setUp has run.
     */
    private val prefs: IPreferencesManager get() = KodeinX.kodein.instance()

    @Before
    fun setUp() {
        constants = useStubServer()
        constants.settings.appSettings.useCardPr = true
    }

    /**
     * setup() drives create, start and resume, but replies that arrive later still need idleUntil.
     */
    private fun open(): BonusCardActivity = Robolectric.buildActivity(BonusCardActivity::class.java).setup().get()

    private fun BonusCardActivity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    private fun BonusCardActivity.qrCode(): String {
        // Throws if no bitmap has been set yet, so callers wait for loading first.
        val bitmap = (findViewById<ImageView>(R.id.iv_qr_code).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    @Test
    fun signedInClientSeesTheCardBalanceAndWalletLink() {
        prefs.userNumber = "0501234567"
        // Minute-resolution timestamps are taken on both sides of opening, so a run from 12:59 to
        // 13:00 accepts either string.
        val before = SimpleDateFormat("yyyyMMddHHmm").format(Date())
        val activity = open()
        idleUntil { activity.visible(R.id.btn_card_pr) }
        val after = SimpleDateFormat("yyyyMMddHHmm").format(Date())
        // The decoded text is the user id, a bar, then the timestamp.
        assertTrue(activity.qrCode() in setOf("1|$before", "1|$after"))
        assertEquals("Бонусов: 120", activity.findViewById<TextView>(R.id.tv_bonuses).text.toString())
        assertTrue(!activity.visible(R.id.progress) && !activity.visible(R.id.progress_card_pr))
        assertEquals("1", prefs.user!!.id)
        assertEquals(5, prefs.discountPercent)

        activity.findViewById<View>(R.id.btn_card_pr).performClick()
        // Pops the Intent that Robolectric recorded when the click started an activity.
        val link: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertTrue(link.dataString!!.endsWith("/cardpr/card/1"))
    }

    @Test
    fun balanceHidesWithDiscountsAndTheWalletButtonWhenCardPrFails() {
        prefs.userNumber = "0501234567"
        constants.isDiscounts = true
        // Nothing listens on port 1 of localhost in a normal setup, so the card request fails.
        constants.cardPrBaseUrl = "http://127.0.0.1:1/"
        val activity = open()
        // Both requests have settled once the QR code is drawn and the card progress is hidden.
        idleUntil { activity.findViewById<ImageView>(R.id.iv_qr_code).drawable != null && !activity.visible(R.id.progress_card_pr) }
        assertTrue(!activity.visible(R.id.btn_card_pr) && !activity.visible(R.id.tv_bonuses))
    }

    @Test
    fun withNoStoredPhoneNothingLoadsAndCloseFinishes() {
        // No userNumber is stored, so no QR drawable appears and no progress shows.
        val activity = open()
        assertTrue(!activity.visible(R.id.progress) && activity.findViewById<ImageView>(R.id.iv_qr_code).drawable == null)
        activity.findViewById<View>(R.id.btn_close).performClick()
        assertTrue(activity.isFinishing)
    }
}
