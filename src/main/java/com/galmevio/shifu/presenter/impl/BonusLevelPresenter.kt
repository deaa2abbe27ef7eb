/*
 * Loads the signed-in user by the stored phone number and fills the bonus screen with bonuses, a
 * QR code and the matching loyalty level. When enabled, it also registers the user with CardPr and
 * offers a wallet-pass button. bindView must run first, since it stores the contract every other
 * method calls. The url field is written by checkCardPr's success handler and read by
 * onBtnCardPrClick. Every subscription goes into disposables, which unbindView disposes.
 */
package com.galmevio.shifu.presenter.impl

import android.annotation.SuppressLint
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.entities.BonusLevel
import com.galmevio.shifu.data.net.api.cardpr.CardPrApi
import com.galmevio.shifu.data.net.api.cardpr.pojo.CreateOrUpdateUserRequest
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.presenter.base.IBonusLevelPresenter
import com.galmevio.shifu.presenter.contracts.BonusLevelContract
import com.galmevio.shifu.view.utils.TextHelper
import com.galmevio.shifu.view.utils.constants.Constants
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar

class BonusLevelPresenter : IBonusLevelPresenter {

    private lateinit var contract: BonusLevelContract
    private val constants: Constants = KodeinX.kodein.instance()
    private val cardPrApi: CardPrApi = KodeinX.kodein.instance()
    internal val dataRepository: IDataRepository = KodeinX.kodein.instance()
    internal val preferencesManager: IPreferencesManager = KodeinX.kodein.instance()
    private val disposables = RxCompositeDisposable()
    private var url : String? = null

    @SuppressLint("SimpleDateFormat")
    override fun bindView(contract: BonusLevelContract) {
        this.contract = contract
        val phone = preferencesManager.userNumber
        // With no saved phone nothing is loaded and no progress is shown.
        if (phone.isNotEmpty()) {
            contract.showProgress()
            // When levels are off, an empty list keeps the zip below working the same way.
            val getUserLevels = if(constants.app.bonusesLevelsEnable)
                dataRepository.getLoyaltyLevelsForUser(phone)
            else Single.just(emptyList())
            // The card number is always replaced with the id, a bar and the current minute, so a
            // user with id 42 gets 42| followed by twelve digits in yyyyMMddHHmm form.
            disposables.add(dataRepository
                .getUser(phone)
                .doOnSuccess { user ->
                    user.cardNumber = user.id + "|" + SimpleDateFormat("yyyyMMddHHmm").format(
                        Calendar.getInstance().time
                    )
                }
                .flatMap { user ->
                    if (user.cardNumber.isNullOrEmpty()) {
                        user.cardNumber = System.currentTimeMillis().toString()
                        dataRepository
                            .updateUser(user, preferencesManager.userCityName)
                            .flatMap { dataRepository.getUser(phone) }
                    } else {
                        Single.just(user)
                    }
                }
                .zipWith(getUserLevels, BiFunction{ user : User, levels : List<BonusLevel> ->
                    contract.hideProgress()
                    // Caches the user and discount in preferences for other screens.
                    preferencesManager.user = user
                    preferencesManager.discountPercent = user.discountPercent
                    // Bonuses are shown only when discounts are off and bonuses are on.
                    if(!constants.isDiscounts && constants.isBonuses)
                        contract.showBonuses(user.bonus.toDoubleOrNull() ?: 0.0)
                    if(constants.app.useCardPr)
                        checkCardPr(user)
                    contract.showQrCode(user.cardNumber)
                    if(!constants.app.bonusesLevelsEnable)
                        // Leaving here still shows the QR code but skips the level lookup.
                        return@BiFunction
                    val discountPercent = user.discountPercent
                    // Picks the first level whose percent equals the user's discount; with no
                    // match, no level is shown.
                    val userLevel = levels.firstOrNull { it.percent == discountPercent }
                    if(userLevel != null)
                        contract.showBonusLevel(userLevel)
                }).subscribe({}, {
                    AppLogger.e(it)
                    contract.hideProgress()
                }))
        }
    }

    override fun unbindView() {
        // Cancels pending requests so no callback reaches a released view.
        disposables.dispose()
    }

    override fun onBtnCloseClick() {
        contract.close()
    }

    override fun onBtnBonusLevelsClick() {
        contract.showBonusLevels()
    }

    override fun onBtnCardPrClick() {
        // url is only set by checkCardPr's success handler, which is also the only place that
        // shows this button.
        contract.showUrl(url!!)
    }

    @SuppressLint("SimpleDateFormat")
    private fun checkCardPr(user: User) {
        // Birth date in yyyy-MM-dd form becomes dd.MM.yyyy, so 1990-03-15 gives 15.03.1990. Bad
        // input gives null and is sent as such.
        contract.showProgressCardPr()
        // Birth date converted from yyyy-MM-dd to dd.MM.yyyy, null when it can't be parsed
        val dbo = user.dbo?.let {
            try {
                val inputFormat = SimpleDateFormat("yyyy-MM-dd")
                val date = inputFormat.parse(it)
                val outputFormat = SimpleDateFormat("dd.MM.yyyy")
                outputFormat.format(date!!)
            }catch (ex: Exception){
                null
            }
        }
        // The phone gets a leading plus, the card number sent is the user id, and both
        // dateActivate and activeTo carry the discount percent as text.
        disposables.add(cardPrApi.createOrUpdateUser(CreateOrUpdateUserRequest(token = "YOUR_CARDPR_TOKEN",
            phone = "+${TextHelper.formatPhoneNumber(user.phone)}",
            firstname = user.firstName,
            cardnumber = user.id,
            dob = dbo,
            dateActivate = "${user.discountPercent}",
            activeTo = "${user.discountPercent}",
            sum = user.bonus,
            formUrl = "https://form.cardpr.com/YOUR_FORM_ID")
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Keeps the pass URL for the button before showing it.
                url = it.cardGPayURL
                contract.showBtnCardPr()
                contract.hideProgressCardPr()
            }, {
                AppLogger.e(it)
                AppLogger.toCrashlytics(it)
                // On failure the button is hidden, so a stale URL can't be opened from it.
                contract.hideBtnCardPr()
                contract.hideProgressCardPr()
            }))
    }
}
