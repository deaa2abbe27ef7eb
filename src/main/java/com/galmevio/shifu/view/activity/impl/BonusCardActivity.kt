/*
 * Shows the user's bonus card as the view side of the bonus presenter. onCreate finds the views
 * and wires the three buttons to the presenter, then binds it. From bindView onward, the presenter
 * can call the show and hide methods. onDestroy unbinds the presenter before the activity's own
 * teardown. The QR code is drawn pixel by pixel from a ZXing bit matrix, and the wallet-card link
 * opens in whichever app handles ACTION_VIEW.
 */
package com.galmevio.shifu.view.activity.impl

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.data.entities.BonusLevel
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.presenter.base.IBonusLevelPresenter
import com.galmevio.shifu.presenter.contracts.BonusLevelContract
import com.galmevio.shifu.view.activity.base.BaseActivity
import com.galmevio.shifu.view.utils.TextHelper
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

/**
 * The bonus card: the user's QR code, balance and level, and the wallet-card button.
 */
class BonusCardActivity : BaseActivity(), BonusLevelContract {

    /**
     * The presenter comes from the Kodein container and is resolved when the activity instance is
     * built, before onCreate.
     */
    private val presenter: IBonusLevelPresenter = KodeinX.kodein.instance()
    private lateinit var progress: View
    private lateinit var tvBonuses: TextView
    private lateinit var ivQrCode: ImageView
    private lateinit var tvLevel: TextView
    private lateinit var btnCardPr: View
    private lateinit var progressCardPr: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bonus_card)
        progress = findViewById(R.id.progress)
        tvBonuses = findViewById(R.id.tv_bonuses)
        ivQrCode = findViewById(R.id.iv_qr_code)
        tvLevel = findViewById(R.id.tv_level)
        btnCardPr = findViewById(R.id.btn_card_pr)
        progressCardPr = findViewById(R.id.progress_card_pr)
        btnCardPr.setOnClickListener { presenter.onBtnCardPrClick() }
        findViewById<View>(R.id.btn_bonus_levels).setOnClickListener { presenter.onBtnBonusLevelsClick() }
        findViewById<View>(R.id.btn_close).setOnClickListener { presenter.onBtnCloseClick() }
        // Binding comes last because the presenter may call any contract method at once, and every
        // lateinit view must be set by then.
        presenter.bindView(this)
    }

    override fun onDestroy() {
        presenter.unbindView()
        super.onDestroy()
    }

    override fun showProgress() {
        progress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progress.visibility = View.GONE
    }

    override fun showBonuses(bonuses: Double) {
        tvBonuses.text = getString(R.string.bonus_card_bonuses, TextHelper.getInstance().formatDoubleToPriceString(bonuses))
        tvBonuses.visibility = View.VISIBLE
    }

    override fun showQrCode(code: String?) {
        // encode returns a QR_SIZE by QR_SIZE bit matrix. Each true bit becomes a black pixel and
        // each false one a white pixel, so 400 × 400 = 160000 setPixel calls run on the main
        // thread.
        val matrix = QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE)
        val bitmap = Bitmap.createBitmap(QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888)
        for (x in 0 until QR_SIZE) {
            for (y in 0 until QR_SIZE) {
                bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
            }
        }
        ivQrCode.setImageBitmap(bitmap)
    }

    override fun showBonusLevel(level: BonusLevel) {
        tvLevel.text = getString(R.string.bonus_card_level, level.name, level.percent)
        tvLevel.visibility = View.VISIBLE
        // The levels button appears only once a level is known, since showBonusLevels reuses
        // tvLevel's text as its message.
        findViewById<View>(R.id.btn_bonus_levels).visibility = View.VISIBLE
    }

    override fun showBonusLevels() {
        AlertDialog.Builder(this)
            .setMessage(tvLevel.text)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    override fun showProgressCardPr() {
        progressCardPr.visibility = View.VISIBLE
    }

    override fun hideProgressCardPr() {
        progressCardPr.visibility = View.GONE
    }

    override fun showBtnCardPr() {
        btnCardPr.visibility = View.VISIBLE
    }

    override fun hideBtnCardPr() {
        btnCardPr.visibility = View.GONE
    }

    override fun showUrl(url: String) {
        // An ACTION_VIEW intent opens the link in an app that handles it. If no app handles it,
        // startActivity throws ActivityNotFoundException.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun close() {
        finish()
    }

    companion object {
        /**
         * Side length in pixels of the QR bitmap and of the matrix encoded into it.
         */
        private const val QR_SIZE = 400
    }
}
