/*
 * Binds one product to a list row: buy controls with plus, minus and basket buttons, a wish-list
 * checkbox, rating, image, price and label icons. Dependencies come from the global Kodein
 * container when the holder is built, and ButterKnife fills the view fields in init, so bind can
 * run only after construction. Each call to bind attaches new click listeners that capture the
 * given Product, so a recycled row acts on the product it was last bound to. The handlers change
 * the Product in place, store the change through BasketUseCase or EventBus, and then tell
 * EventManager so totals and other screens refresh.
 */
package com.galmevio.shifu.view.adapter.viewHolder

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import butterknife.BindView
import butterknife.ButterKnife

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.utils.AwardsUtil
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.glide.GlideApp
import com.galmevio.shifu.view.activity.impl.ProductModifierActivity
import com.galmevio.shifu.view.customView.AnimateProduct
import com.galmevio.shifu.view.customView.BuyButtonView
import com.galmevio.shifu.view.dialog.ShowAlert
import com.galmevio.shifu.view.event_manager.EventManager
import com.galmevio.shifu.view.event_manager.callback.EventAddProductDB
import com.galmevio.shifu.view.event_manager.callback.EventRemoveProductDB
import com.galmevio.shifu.view.utils.FontManager
import com.galmevio.shifu.view.utils.TextHelper
import com.galmevio.shifu.view.utils.constants.Constants
import com.galmevio.shifu.view.utils.constants.Labels

import org.greenrobot.eventbus.EventBus

/**
 * Holds the views of one product row. The Product and the basket and preference objects are passed
 * to bind rather than kept in fields.
 */
class ProductListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Resolved from the shared Kodein container for each holder when it is created. constants is
     * read here, while several checks below read Constants.instance instead.
     */
    private val constants: Constants = KodeinX.kodein.instance()
    private val textHelper: TextHelper = KodeinX.kodein.instance()
    private val eventManager: EventManager = KodeinX.kodein.instance()
    private val appEventsLogger: AppEventsLogger = KodeinX.kodein.instance()

    /**
     * These lateinit view fields stay unset until ButterKnife.bind runs in init. Reading one
     * before that throws.
     */
    @BindView(R.id.buyNew)
    lateinit var buyButtonNew: BuyButtonView

    @BindView(R.id.rating_bar)
    lateinit var mVgRatingBar: ViewGroup

    @BindView(R.id.tv_rating)
    lateinit var tvRating: TextView

    @BindView(R.id.tv_reviews_count)
    lateinit var tvReviewsCount: TextView

    @BindView(R.id.btn_all_reviews)
    lateinit var btnAllReviews: View

    @BindView(R.id.productName)
    lateinit var name: TextView


    @BindView(R.id.product_image)
    lateinit var image: ImageView

    @BindView(R.id.productPrice)
    lateinit var productPrice: TextView

    @BindView(R.id.wish_add)
    lateinit var wishAddButton: AppCompatCheckBox

    @BindView(R.id.storageLeftovers)
    lateinit var storageLeftovers: TextView

    init {
        // Fills every @BindView field from itemView by its resource id. It must run before bind
        // touches any view.
        ButterKnife.bind(this, itemView)
    }

    /**
     * Sets every piece of row state from p, because a holder is reused for other products.
     * Listeners from an earlier bind are replaced, not added to, since setOnClickListener keeps
     * only one listener.
     */
    @SuppressLint("RestrictedApi", "SetTextI18n")
    fun bind(p: Product, preferencesManager: IPreferencesManager, mBasketUseCase: BasketUseCase, fragmentManager: FragmentManager) {
        itemView.setOnClickListener { eventManager.onItemClick(p) }


        if (!Constants.instance.isWishList) {
            wishAddButton.visibility = View.GONE
        }

        // isCheck is set true by the basket handler and cleared by the minus handler, and the
        // button's look follows it.
        buyButtonNew.setButtonType(p.isCheck)
        buyButtonNew.setQuantityForProduct(p)
        buyButtonNew.setProduct(p)
        buyButtonNew.setQuantity(p.amount)

        // Without a leftover figure the label is hidden. INVISIBLE rather than GONE
        // keeps the row layout the same height.
        if (p.hasStorageLeftovers()) {
            storageLeftovers.visibility = View.VISIBLE
            storageLeftovers.text = textHelper.createStorageLeftoversText(itemView.context, p)
        } else {
            storageLeftovers.visibility = View.INVISIBLE
        }
        // Restored from the product so that a recycled row does not keep the checkbox state of the
        // product it showed before.
        wishAddButton.isChecked = p.isWishCheck

        // The inner buttons of BuyButtonView are looked up by id so this holder can attach its own
        // click handlers to them.
        val buyButtonPlus = buyButtonNew.findViewById<View>(R.id.buyPlus)
        val buyButtonMinus = buyButtonNew.findViewById<View>(R.id.butMinus)
        val buyButtonBasket = buyButtonNew.findViewById<View>(R.id.toBasket)

        buyButtonPlus.setOnClickListener {
            if (p.hasStorageLeftovers()) {
                // Blocks a step that would go past stock. For example, with leftovers 5, amount 4
                // and step 2, 5 < 6 shows the alert and leaves the amount unchanged.
                if (p.storageLeftovers < p.amount + p.quantityStep) {
                    val alert = ShowAlert(object : ShowAlert.AlertCallback {
                        override fun onOk() {}
                    })
                    alert.showAlertOk(itemView.context, "\u0421\u043e\u0436\u0430\u043b\u0435\u0435\u043c, \u044d\u0442\u043e\u0442 \u0442\u043e\u0432\u0430\u0440 \u0437\u0430\u043a\u043e\u043d\u0447\u0438\u043b\u0441\u044f :(")
                    return@setOnClickListener
                }
            }

            // Award-priced products need enough awards, checked by AwardsUtil against the basket.
            // Without them the click only shows a dialog.
            if (p.needAwards && !AwardsUtil.canBuyTheProduct(p, constants, mBasketUseCase)) {

                AlertDialog.Builder(itemView.context)
                        .setMessage(R.string.item_award_not_enough_awards_msg)
                        .setPositiveButton(android.R.string.ok, null)
                        .show()

                return@setOnClickListener
            }

            // Order matters: the quantity changes first, the button shows the new figure, and then
            // the product is stored before listeners are told the total changed.
            p.increaseQuantity()
            buyButtonNew.setQuantityForProduct(p)
            mBasketUseCase.updateProductDB(p)

            EventManager.instance.notifyTotalSumHasChanged()
            EventManager.instance.notifyThatProductAdded()
        }

        buyButtonMinus.setOnClickListener {
            // The quantity is lowered first, and the branches below act on the new amount.
            p.decreaseQuantity()
            buyButtonNew.setQuantityForProduct(p)
            if (p.amount == 0) {
                // At zero, products outside the default-zero list are removed from the basket, and
                // the button goes back to its unchecked look. Products in that list stay stored
                // with amount zero.
                if (!constants.getDefaultProductsZero().contains(p.id)) {
                    p.isCheck = false
                    mBasketUseCase.removeOnceProduct(p)
                    AnimateProduct.getInstance().animate(p, itemView.context.getString(R.string.deleted), false, itemView.context)
                    buyButtonNew.setButtonType(false)
                    EventManager.instance.notifyThatProductAdded()
                } else {
                    mBasketUseCase.updateProductDB(p)
                    EventManager.instance.notifyTotalSumHasChanged()
                }
            } else {
                // A default product left at amount 1 loses its checked look but is still stored
                // with that amount.
                if (constants.getDefaultProducts().contains(p.id) && p.amount == 1) {
                    p.isCheck = false
                    buyButtonNew.setButtonType(false)
                }

                mBasketUseCase.updateProductDB(p)
                EventManager.instance.notifyTotalSumHasChanged()
                EventManager.instance.notifyThatProductAdded()
            }
        }

        // With modifiers blocked, or none present, the button offers a direct add. Otherwise it
        // offers a choice, which matches the basket handler opening the modifier screen.
        if (constants.blockModifiers || (!p.hasModifications())) {
            buyButtonNew.setWantBtnText()
        } else {
            buyButtonNew.setChooseBtnText()
        }

        mVgRatingBar.isVisible = constants.loadRating
        // Uses the default locale, so the decimal separator can differ by device. For example,
        // 4.26 shows as "4.3".
        tvRating.text = "%.1f".format(p.averageReviews.rating)
        tvReviewsCount.text = "(${p.averageReviews.reviewsCount})"
        btnAllReviews.setOnClickListener { eventManager.onBtnAllReviewsClick(p) }

        buyButtonBasket.setOnClickListener {
            // Sums amounts across all basket entries with the same id. For example, entries of 2
            // and 1 give 3, and with leftovers of 3 the add is refused.
            val productQuantity: Int = mBasketUseCase.productList.filter { it.id == p.id }.map { it.amount }.sum()

            if (p.hasStorageLeftovers()) {
                if (productQuantity >= p.storageLeftovers) {
                    val alert = ShowAlert(object : ShowAlert.AlertCallback {
                        override fun onOk() {}
                    })
                    alert.showAlertOk(itemView.context, itemView.context.getString(R.string.out_of_stock))
                    return@setOnClickListener
                }
            }

            // Each backend flag has its own signed-in test: the iiko user id, a stored phone
            // number, or a non-zero numeric user id. Any failure shows the sign-in alert with
            // false, meaning it came from the basket and not the wish list.
            if (Constants.instance.isIiko) {
                if (preferencesManager.userIdIiko.isEmpty()) {
                    EventManager.instance.showAlert(false)
                    return@setOnClickListener
                }
            } else if (Constants.instance.isFirebase) {
                if (preferencesManager.userNumber.isEmpty()) {
                    EventManager.instance.showAlert(false)
                    return@setOnClickListener
                }
            } else if (Constants.instance.isFrontPad) {
                if (preferencesManager.userNumber.isEmpty()) {
                    EventManager.instance.showAlert(false)
                    return@setOnClickListener
                }
            } else if (preferencesManager.getUserId() == 0) {
                EventManager.instance.showAlert(false)
                return@setOnClickListener
            }

            if (p.needAwards && !AwardsUtil.canBuyTheProduct(p, constants, mBasketUseCase)) {
                AlertDialog.Builder(itemView.context)
                        .setMessage(R.string.item_award_not_enough_awards_msg)
                        .setPositiveButton(android.R.string.ok, null)
                        .show()

                return@setOnClickListener
            }
            // A product with modifiers is not added here. Instead the modifier screen opens with
            // the product, and that screen handles the add.
            if (!constants.blockModifiers && p.hasModifications()) {
                name.context.startActivity(ProductModifierActivity.newIntent(name.context,p ))
                return@setOnClickListener
            }
            // increaseQuantity raises the amount, and then one is taken off before the product is
            // given to addProduct with true.
            p.isCheck = true
            p.increaseQuantity()
            p.amount = p.amount - 1
            mBasketUseCase.addProduct(p, true)
            buyButtonNew.setButtonType(true)

            // The false flag picks the basket animation; the wish handler passes true.
            AnimateProduct.getInstance().animate(p, itemView.context.getString(R.string.added), false, itemView.context)
            buyButtonNew.setQuantityForProduct(p)

            EventManager.instance.notifyThatProductAdded()
        }

        // The click has already toggled the checkbox, so a user who is not signed in has it reset
        // to unchecked before the alert, shown with true for the wish-list case.
        wishAddButton.setOnClickListener {
            if (Constants.instance.isIiko) {
                if (preferencesManager.userIdIiko.isEmpty()) {
                    wishAddButton.isChecked = false
                    EventManager.instance.showAlert(true)
                    return@setOnClickListener
                }
            } else if (Constants.instance.isFirebase) {
                if (preferencesManager.userNumber.isEmpty()) {
                    wishAddButton.isChecked = false
                    EventManager.instance.showAlert(true)
                    return@setOnClickListener
                }
            } else if (Constants.instance.isFrontPad) {
                if (preferencesManager.userNumber.isEmpty()) {
                    wishAddButton.isChecked = false
                    EventManager.instance.showAlert(true)
                    return@setOnClickListener
                }
            } else if (preferencesManager.getUserId() == 0) {
                wishAddButton.isChecked = false
                EventManager.instance.showAlert(true)
                return@setOnClickListener
            }

            // isChecked already holds the new state. Checking logs the standard Facebook
            // added-to-wishlist event with the product price, then posts EventAddProductDB so that
            // EventBus subscribers store the product.
            if (wishAddButton.isChecked) {
                val bundle = Bundle()
                bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, p.idProduct)
                bundle.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, p.name)
                bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, p.categoryName)
                bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, name.context.getString(R.string.currency_code))
                appEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST, p.price, bundle)
                p.isWishCheck = true
                EventBus.getDefault().post(EventAddProductDB(p))
                AnimateProduct.getInstance().animate(p, itemView.context.getString(R.string.added), true, itemView.context)
            } else {
                p.isWishCheck = false
                // Unchecking posts the remove event, and subscribers delete the stored wish entry.
                EventBus.getDefault().post(EventRemoveProductDB(p))
                AnimateProduct.getInstance().animate(p, itemView.context.getString(R.string.deleted), true, itemView.context)
            }
            EventManager.instance.notifyThatProductAdded()
        }

        name.typeface = FontManager.getSemiBold(itemView.context)
        name.text = TextHelper.getInstance().createNameForProduct(itemView.context, p)

        // A spinning progress drawable is the placeholder while Glide loads. The stroke and radius
        // are in pixels.
        val circularProgressDrawable = CircularProgressDrawable(itemView.context)
        circularProgressDrawable.strokeWidth = 5f
        circularProgressDrawable.centerRadius = 30f
        circularProgressDrawable.start()

        // A failed load shows no_image. thumbnail(0.2f) first shows a copy at a fifth of the size,
        // and RoundedCorners(25) rounds the corners by 25 pixels.
        GlideApp
                .with(itemView.context)
                .load(p.photo)
                .error(R.drawable.no_image)
                .placeholder(circularProgressDrawable)
                .transform(RoundedCorners(25))
                .thumbnail(0.2f)
                .into(image)

        // Discounted products get a red price, and others get the accent color.
        if (p.isDiscount()) {
            productPrice.setTextColor(ContextCompat.getColor(itemView.context, R.color.red))
        } else {
            productPrice.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorAccent))
        }

        val currency = if (p.needAwards) {
            itemView.resources.getString(R.string.item_award_awards)
        } else {
            itemView.resources.getString(R.string.currency)
        }
        val price = if (p.needAwards) {
            p.needAwardsCount.toString()
        } else {
            TextHelper.getInstance().formatDoubleToPriceString(p.price)
        }

        productPrice.text = "$price $currency"
        // The final price text comes from TextHelper, built from the context and the whole
        // product.
        productPrice.text = TextHelper.createPriceForProductString(itemView.context, p)

        // Shows a label icon only when the product carries that label
        val setVisibilityIfContains = { view: View, label: String ->
            view.isVisible = p.labels?.contains(label) == true
        }

        // When labels is null the comparison is false, so every label icon is hidden.
        setVisibilityIfContains(
                itemView.findViewById(R.id.label_chili),
                Labels.CHILI
        )
        setVisibilityIfContains(
                itemView.findViewById(R.id.label_top),
                Labels.TOP
        )
        setVisibilityIfContains(
                itemView.findViewById(R.id.label_discount),
                Labels.DISCOUNT
        )
        setVisibilityIfContains(
                itemView.findViewById(R.id.label_vegan),
                Labels.VEGAN
        )
        setVisibilityIfContains(
                itemView.findViewById(R.id.label_new),
                Labels.NEW
        )
    }
}
