/*
 * Runs the product-options screen. onCreateView inflates the layout, binds views with ButterKnife,
 * reads the product from saved state or arguments and hands itself and the product to the
 * Kodein-injected presenter through bindView. From then on the presenter fills the screen through
 * the contract methods here: the variant radio group, the container rows, the modifiers and the
 * group modifiers. Each tap is reported back to the presenter. The three list builders run RxJava
 * chains, each kept in its own Disposable, so a rebuild cancels the previous run and onDestroyView
 * cancels all three.
 */
package com.galmevio.shifu.view.fragment.impl

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import butterknife.BindString
import butterknife.BindView
import butterknife.ButterKnife

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier
import com.galmevio.shifu.domain.model.shifu.ProductModifier
import com.galmevio.shifu.presenter.base.IProductModifierPresenter
import com.galmevio.shifu.presenter.contracts.ProductModifierContract
import com.galmevio.shifu.view.customView.BuyButtonView
import com.galmevio.shifu.view.utils.TextHelper
import com.galmevio.shifu.view.utils.constants.Constants

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The class is open and settings and presenter are protected open, so a subclass can replace the
 * instances resolved from KodeinX.
 */
@SuppressLint("NonConstantResourceId")
open class ProductModifierFragment : Fragment(), ProductModifierContract {

    /**
     * Chain started by setModifiers. It is disposed before a new one starts and again in
     * onDestroyView.
     */
    private var modifiersDisposable: Disposable? = null
    /**
     * Chain started by setGroupModifiers, disposed on the same two occasions as
     * modifiersDisposable.
     */
    private var groupModifiersDisposable: Disposable? = null
    /**
     * Read only in setGroupModifiers, for its hiddenModifierGroups list.
     */
    protected open val settings: Constants = KodeinX.kodein.instance()
    /**
     * Receives every click from this screen. bindView is called on it once per onCreateView.
     */
    protected open val presenter: IProductModifierPresenter = KodeinX.kodein.instance()
    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar
    @BindView(R.id.name)
    lateinit var tvName: TextView
    /**
     * Appended right after each formatted price in row names, inside the parentheses.
     */
    @BindString(R.string.currency)
    lateinit var currency: String
    @BindView(R.id.rg_product_variants)
    lateinit var rgProductVariants: RadioGroup
    @BindView(R.id.lv_modifiers_container)
    lateinit var lvModifiersContainer: ViewGroup
    @BindView(R.id.lv_group_modifiers_container)
    lateinit var lvGroupModifiersContainer: ViewGroup
    @BindView(R.id.lv_containers_container)
    lateinit var lvContainersContainer: ViewGroup
    @BindView(R.id.tv_sum)
    lateinit var tvSum: TextView
    @BindView(R.id.btn_add_to_basket)
    lateinit var buyButton: BuyButtonView
    /**
     * Chain started by setContainers, disposed before each rebuild and in onDestroyView.
     */
    private var containersDisposable: Disposable? = null

    /**
     * Set in onCreateView and written back in onSaveInstanceState. It is null until onCreateView
     * runs.
     */
    private var product: Product? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_product_modifiers, container, false)
        ButterKnife.bind(this, view)
        // Saved state wins over arguments, so a recreated fragment uses the product stored by
        // onSaveInstanceState.
        product = if (savedInstanceState != null) {
            savedInstanceState.getParcelable(ARG_PRODUCT)
        } else if (arguments != null) {
            arguments!!.getParcelable(ARG_PRODUCT)
        } else {
            // With neither a saved state nor arguments there is nowhere to read the product from.
            throw IllegalArgumentException()
        }
        // getParcelable returns null when the key is absent, e.g. arguments built without
        // newInstance.
        if (product == null) {
            throw IllegalArgumentException("Required value was null.")
        } else {
            buyButton.setButtonType(true)
            buyButton.setBigStyle()
            buyButton.setProduct(product)
            // rootView is the top of the hierarchy the button sits in, here the freshly inflated
            // layout. The buyPlus and butMinus ids are looked up there, and their clicks are
            // routed to the presenter.
            val buyPlus = buyButton.rootView.findViewById<View>(R.id.buyPlus)
            val butMinus = buyButton.rootView.findViewById<View>(R.id.butMinus)
            buyPlus.setOnClickListener { presenter.onBtnPlusClick() }
            butMinus.setOnClickListener { presenter.onBtnMinusClick() }

            toolbar.setNavigationIcon(R.drawable.arrow_back)
            // Finishes the host activity; does nothing when the fragment is detached.
            toolbar.setNavigationOnClickListener { if (activity != null) activity!!.finish() }
            toolbar.inflateMenu(R.menu.fragment_product_modifiers_menu)
            // Only menu_item_done is consumed. Returning false for other items leaves them to the
            // default menu handling.
            toolbar.setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.menu_item_done) {
                    presenter.onBtnAddClick()
                    return@setOnMenuItemClickListener true
                } else {
                    return@setOnMenuItemClickListener false
                }
            }
            // Called after every view is bound and every listener is set, so any contract call the
            // presenter makes from here finds the views ready.
            presenter.bindView(this, product!!)
        }

        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored under the same key that onCreateView reads, so a recreated fragment gets the same
        // product.
        outState.putParcelable(ARG_PRODUCT, product)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing stops pending emissions, so no row is added to a layout whose view has been
        // destroyed.
        modifiersDisposable?.dispose()
        groupModifiersDisposable?.dispose()
        containersDisposable?.dispose()
    }

    override fun setProductName(name: String) {
        tvName.text = name
    }

    /**
     * Adds one RadioButton per variant, preselects the first and reports it. An empty list adds
     * nothing and selects nothing. Buttons are appended to whatever rgProductVariants already
     * holds.
     */
    override fun setProductVariants(productVariants: List<Product>) {
        val padding = resources.getDimension(R.dimen.padding_item_group_modifier).toInt()
        for (i in productVariants.indices) {
            val productVariant = productVariants[i]
            val variant = RadioButton(context)
            variant.text = TextHelper.getInstance().createFullNameForProductVariant(context, productVariant)
            variant.setPadding(padding, padding, padding, padding)
            // Each listener captures its own variant, so a tap reports exactly that product.
            variant.setOnClickListener { presenter.onProductSelected(productVariant) }
            val layoutParams = RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            rgProductVariants.addView(variant, layoutParams)

            // With exactly one variant there is no choice to make. The radio circle and padding
            // are removed and the whole group is hidden, but the variant is still selected below.
            if (productVariants.size == 1) {
                variant.buttonDrawable = null
                variant.setPadding(0, 0, 0, 0)
                rgProductVariants.visibility = View.GONE
            }

            // onProductSelected is called directly because setting isChecked does not fire the
            // OnClickListener.
            if (i == 0) {
                variant.isChecked = true
                presenter.onProductSelected(productVariant)
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun setContainers(containers: List<Product>) {
        // childCount is captured before any removal and decides the mode. Equal sizes reuse the
        // existing rows; e.g. 3 containers over 3 rows rebinds them and adds nothing. A different
        // size clears the layout and inflates fresh rows; e.g. 3 containers over 2 rows removes
        // both and adds 3.
        val inflater = LayoutInflater.from(context)
        var viewIndex = 0
        val childCount = lvContainersContainer.childCount
        // Cancels a previous run so two chains never bind the same rows.
        containersDisposable?.dispose()
        if (containers.size != childCount) lvContainersContainer.removeAllViews()
        // When the item count is unchanged, the existing child views are reused instead of inflating new ones
        containersDisposable = Observable.fromIterable(containers)
            .subscribeOn(if (containers.size == childCount) AndroidSchedulers.mainThread() else Schedulers.io())
            .flatMap { container ->
                val v: View
                if (containers.size == childCount) {
                    // Reuse assumes the existing children are in the same order as the containers.
                    // viewIndex advances once per item.
                    v = lvContainersContainer.getChildAt(viewIndex++)
                } else {
                    v = inflater.inflate(R.layout.item_product_modifier, null, false)
                }
                val tvName = v.findViewById<TextView>(R.id.tv_name)
                val checkbox = v.findViewById<CheckBox>(R.id.checkbox)
                val tvAmount = v.findViewById<TextView>(R.id.tv_amount)
                val btnMinus = v.findViewById<ImageView>(R.id.btn_minus)
                val btnPlus = v.findViewById<ImageView>(R.id.btn_plus)
                // The price suffix is added only when price > 0, giving "name (formatted price +
                // currency)". A free container shows its bare name.
                var name = container.name
                if (container.price > 0) {
                    val priceStr = TextHelper.getInstance().formatDoubleToPriceString(
                        container.price
                    )
                    name = name + " (" + priceStr + currency + ")"
                }
                tvName.text = name

                // A row tap toggles between amount 0 and 1 regardless of the current count; e.g. a
                // checked row with amount 3 drops straight to 0.
                v.setOnClickListener {
                    if (checkbox.isChecked) {
                        checkbox.isChecked = false
                        container.amount = 0
                        presenter.onContainerAmountChanged(container)
                    } else {
                        checkbox.isChecked = true
                        container.amount = 1
                        presenter.onContainerAmountChanged(container)
                    }
                    tvAmount.text = container.amount.toString()
                }

                // By the time this listener runs, the framework has already flipped the checkbox.
                // The amount therefore follows the new state: checked gives 1, unchecked gives 0.
                checkbox.setOnClickListener {
                    if (checkbox.isChecked) {
                        container.amount = 1
                        presenter.onContainerAmountChanged(container)
                    } else {
                        container.amount = 0
                        presenter.onContainerAmountChanged(container)
                    }
                    tvAmount.text = container.amount.toString()
                }

                // Minus never goes below 0. Reaching 0 unchecks the box before the presenter is
                // told.
                btnMinus.setOnClickListener {
                    if (container.amount > 0) {
                        container.amount -= 1
                        if (container.amount == 0) checkbox.isChecked = false
                        tvAmount.text = container.amount.toString()
                        presenter.onContainerAmountChanged(container)
                    }
                }

                // Plus has no upper bound here and always leaves the box checked.
                btnPlus.setOnClickListener {
                    container.amount += 1
                    if (!checkbox.isChecked) checkbox.isChecked = true
                    tvAmount.text = container.amount.toString()
                    presenter.onContainerAmountChanged(container)
                }
                tvAmount.text = container.amount.toString()

                // The checkbox state is set on the main thread even when the row was inflated on
                // an io thread. The chain then maps back to the row view for the subscriber.
                Observable.just(checkbox)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { it.isChecked = container.amount > 0 }
                    .map { v }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { view ->
                if (containers.size != childCount) {
                    // addView throws IllegalStateException for a view that already has a parent,
                    // so any old parent is emptied first. Freshly inflated rows have no parent and
                    // skip this.
                    view?.parent?.let { (it as ViewGroup).removeAllViews() }
                    lvContainersContainer.addView(view)
                }
            }
    }

    override fun setSum(sum: Double) {
        // Only the formatted number is shown; unlike the row names, no currency is appended here.
        tvSum.text = TextHelper.getInstance().formatDoubleToPriceString(sum)
    }

    override fun setQuantity(quantity: Int) {
        buyButton.setQuantity(quantity)
    }

    override fun showProductAddedMessage(product: Product) {
    }

    override fun showMinAmountForGroupMsg(categoryName: String, minAmount: Int) {
        // The message is built from the category name and the minimum amount the presenter passes
        // in.
        AlertDialog.Builder(context)
            .setMessage(getString(R.string.dialog_product_modifiers_min_amount_for_group, categoryName, minAmount))
            .setPositiveButton(android.R.string.ok, null)
            .create()
            .show()
    }

    override fun showOutOfStockMsg() {
        AlertDialog.Builder(context)
            .setMessage(getString(R.string.out_of_stock))
            .setPositiveButton(android.R.string.ok, null)
            .create()
            .show()
    }

    /**
     * Sets RESULT_OK before finishing, so the caller receives the result. Both steps are skipped
     * when detached.
     */
    override fun close() {
        if (activity != null)
            activity!!.setResult(Activity.RESULT_OK)
        if (activity != null)
            activity!!.finish()
    }

    @SuppressLint("InflateParams")
    override fun showNeedMoreContainersMessage(volume: Double) {
        // Shows nothing when the fragment has no context.
        context?.let { ctx ->
            AlertDialog.Builder(ctx)
                .setMessage(getString(R.string.dialog_product_modifiers_need_more_containers, volume))
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    override fun showNeedLessContainersMessage(volume: Double) {
        context?.let { ctx ->
            AlertDialog.Builder(ctx)
                .setMessage(getString(R.string.dialog_product_modifiers_need_less_containers, volume))
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    /**
     * Does the same two steps as close: RESULT_OK, then finish.
     */
    override fun closeWithResult() {
        if (activity != null)
            activity!!.setResult(Activity.RESULT_OK)
        if (activity != null)
            activity!!.finish()
    }

    @SuppressLint("InflateParams")
    override fun setModifiers(productModifiers: List<ProductModifier>) {
        val inflater = LayoutInflater.from(context)
        lvModifiersContainer.removeAllViews()
        modifiersDisposable?.dispose()
        modifiersDisposable = Observable.fromIterable(productModifiers)
            .subscribeOn(Schedulers.io())
            .flatMap(ModifiersFlatMap(this, inflater))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { view ->
                view?.parent?.let { (it as ViewGroup).removeAllViews() }
                lvModifiersContainer.addView(view)
            }
    }

    @SuppressLint("InflateParams")
    override fun setGroupModifiers(productGroupModifiers: List<ProductGroupModifier>) {
        // Padding and layout params are computed once, on the calling thread, before the chain
        // starts, and handed to GroupModifiersFlatMap. Without a context this throws
        // NullPointerException.
        val inflater = LayoutInflater.from(context)
        lvGroupModifiersContainer.removeAllViews()
        groupModifiersDisposable?.dispose()
        val layoutParams: ViewGroup.LayoutParams
        val padding: Int
        if (context != null) {
            padding = context!!.resources.getDimension(R.dimen.padding_item_group_modifier).toInt()
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            throw NullPointerException()
        }
        groupModifiersDisposable = Observable.fromIterable(productGroupModifiers)
            .subscribeOn(Schedulers.io())
            .filter { groupModifier ->
                val hiddenModifierGroups = settings.hiddenModifierGroups
                // A null hiddenModifierGroups hides nothing. Otherwise any group whose modifierId
                // is in the list is dropped before mapping.
                hiddenModifierGroups == null || !hiddenModifierGroups.contains(groupModifier.modifierId)
            }
            .flatMap(GroupModifiersFlatMap(this, inflater, padding, layoutParams))
            .subscribe()
    }

    @SuppressLint("InflateParams")
    internal fun createGroupModifierChildItem(modifier: ProductModifier,
                                              groupModifier: ProductGroupModifier,
                                              layoutInflater: LayoutInflater): View {
        val v = layoutInflater.inflate(R.layout.item_product_modifier, null, false)
                ?: throw NullPointerException()
        val tvName = v.findViewById<TextView>(R.id.tv_name)
        val checkbox = v.findViewById<CheckBox>(R.id.checkbox)
        val tvAmount = v.findViewById<TextView>(R.id.tv_amount)
        val btnMinus = v.findViewById<ImageView>(R.id.btn_minus)
        val btnPlus = v.findViewById<ImageView>(R.id.btn_plus)
        val amountContainer = v.findViewById<View>(R.id.amount_container)
        var name = modifier.name
        if (modifier.price > 0) {
            name = name + " (" + TextHelper.getInstance().formatDoubleToPriceString(modifier.price) + currency + ")"
        }
        tvName.text = name

        // Disabling only the checkbox leaves the row tap and the plus and minus buttons still
        // reporting to the presenter.
        if (modifier.required)
            checkbox.isEnabled = false

        // ChildItemUpdate is built from the modifier, the minus button, the amount container and
        // the amount text. It is invoked directly as callback() and is also wrapped, together with
        // the checkbox, into ChildItemUpdateItem, used here as a () -> Unit.
        val callback = ChildItemUpdate(modifier, btnMinus,
                amountContainer, tvAmount)

        val update: () -> Unit = ChildItemUpdateItem(callback, checkbox, modifier)

        // The presenter is called before update, so the refresh reads the modifier after any
        // change the presenter made.
        v.setOnClickListener {
            presenter.onGroupModifierItemClick(groupModifier, modifier)
            update()
        }

        checkbox.setOnClickListener {
            presenter.onGroupModifierItemClick(groupModifier, modifier)
            update()
        }

        btnMinus.setOnClickListener {
            presenter.onGroupModifierBtnMinusClick(groupModifier, modifier)
            update()
        }

        btnPlus.setOnClickListener {
            presenter.onGroupModifierBtnPlusClick(groupModifier, modifier)
            update()
        }

        callback()

        return v
    }

    /**
     * Builds a radio option for a group modifier, with the same price suffix rule as the checkbox
     * rows.
     */
    internal fun createGroupModifierChildRadioItem(modifier: ProductModifier,
                                                   groupModifier: ProductGroupModifier): RadioButton {
        val v = RadioButton(context)
        var name = modifier.name
        if (modifier.price > 0) {
            name = name + " (" + TextHelper.getInstance().formatDoubleToPriceString(modifier.price) + currency + ")"
        }
        v.text = name

        v.setOnClickListener {
            presenter.onChildModifierSelected(groupModifier, modifier)
            // If the modifier's amount is 0 after the presenter call while the button shows
            // checked, the whole group is cleared so the view matches amount 0. The cast assumes
            // the button has been added to a RadioGroup.
            if (modifier.amount == 0 && v.isChecked)
                (v.parent as RadioGroup).clearCheck()
        }
        return v
    }

    companion object {
        private const val ARG_PRODUCT = "product"

        /**
         * Puts the product under ARG_PRODUCT, the key onCreateView requires. A fragment created
         * without these arguments and without saved state throws in onCreateView.
         */
        fun newInstance(product: Product): ProductModifierFragment {
            val args = Bundle()
            args.putParcelable(ARG_PRODUCT, product)
            val fragment = ProductModifierFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
