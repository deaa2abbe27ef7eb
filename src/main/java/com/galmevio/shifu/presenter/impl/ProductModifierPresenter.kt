/*
 * Drives a product customization screen: it takes a product, lets the user pick a variant, change
 * quantity, modifiers, group modifiers and containers, then puts the result into the basket.
 * bindView must run first because it sets the contract that every handler uses. The handlers
 * change currentProduct or the modifier objects directly and then call updateData, which sends the
 * sum and quantity to the view. onBtnAddClick checks containers and group minimums, then either
 * merges into a matching basket item or adds a new one, and closes the screen.
 */
package com.galmevio.shifu.presenter.impl

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier
import com.galmevio.shifu.domain.model.shifu.ProductModifier
import com.galmevio.shifu.presenter.base.IProductModifierPresenter
import com.galmevio.shifu.presenter.contracts.ProductModifierContract
import com.galmevio.shifu.view.event_manager.EventManager
import com.galmevio.shifu.view.utils.ContainersUtil
import com.galmevio.shifu.view.utils.constants.Constants

open class ProductModifierPresenter : IProductModifierPresenter {
    /**
     * The variant being edited. It stays null until a variant is chosen, and handlers that need it
     * return early while it is null.
     */
    protected var currentProduct : Product? = null
    protected lateinit var contract: ProductModifierContract
    protected val constants : Constants = KodeinX.kodein.instance()
    protected val eventManager : EventManager = KodeinX.kodein.instance()
    protected val basketUseCase : BasketUseCase = KodeinX.kodein.instance()

    override fun bindView(contract: ProductModifierContract, product: Product) {
        val cloneProduct = Product(product)
        this.contract = contract
        // Cleared so that a product from an earlier binding cannot stay selected.
        currentProduct = null
        // A product without variants is offered as its only variant. It becomes current right away
        // only when its amount is above zero; otherwise it waits for onProductSelected.
        if (cloneProduct.productVariants.isEmpty()) {
            if(cloneProduct.amount > 0) {
                currentProduct = cloneProduct
            }
            contract.setProductName(cloneProduct.name)
            contract.setProductVariants(listOf(cloneProduct))
        } else {
            contract.setProductName(cloneProduct.name)
            contract.setProductVariants(cloneProduct.productVariants)
        }
        updateData()
    }

    override fun unbindView() {

    }

    override fun onBtnPlusClick() {

        val product = currentProduct ?: return
        // Units of the same id already in the basket count toward stock. Example: with 10
        // leftovers, 6 in the basket, a current amount of 3 and a step of 2, the total is 6 + 3 +
        // 2 = 11, which is over 10, so the out-of-stock message is shown.
        val sameProductsInBasket = basketUseCase.productList.filter { it.id == product.id }
        val currentAmountOfProduct = sameProductsInBasket
            .map { it.amount }
            .sum()
        if(product.hasStorageLeftovers() && (currentAmountOfProduct + product.amount + product.quantityStep) > product.storageLeftovers){
            contract.showOutOfStockMsg()
        }
        else {
            product.increaseQuantity()
            if (product.needContainer) {
                // Container amounts are recalculated from amount / 1000.0 and sent to the view
                // again.
                ContainersUtil.calculateContainers(product.amount / 1000.0, product.containers)
                contract.setContainers(product.containers)
            }
        }
        updateData()
    }

    override fun onBtnMinusClick() {
        val product = currentProduct ?: return
        product.decreaseQuantity()
        // If the decrease takes the amount below minQuantity, it is undone with one increase, so
        // this button cannot leave the amount under the minimum.
        if (product.amount < product.minQuantity) {
            product.increaseQuantity()
        }
        if (product.needContainer) {
            ContainersUtil.calculateContainers(product.amount / 1000.0, product.containers)
            contract.setContainers(product.containers)
        }
        updateData()
    }

    override fun onBtnAddClick() {
        val product = currentProduct ?: return
        // Container volume must match the product volume exactly. Example: a volume of 1.0 against
        // one 0.5 container reports 0.5 more needed.
        if (product.needContainer) {
            val productVolume = product.volume
            val containersVolume = product.containers.map { it.volume * it.amount }.sum()
            if (productVolume > containersVolume) {
                contract.showNeedMoreContainersMessage(productVolume - containersVolume)
                return
            } else if (productVolume < containersVolume) {
                contract.showNeedLessContainersMessage(containersVolume - productVolume)
                return
            }
        }
        // Every group must reach its minAmount in total across its modifiers. The first group that
        // falls short is reported and the add is cancelled.
        for (groupModifier in product.groupModifiers) {
            if (groupModifier.minAmount > groupModifier.modifiers.map { it.amount }.sum()) {
                contract.showMinAmountForGroupMsg(
                    groupModifier.name,
                    groupModifier.minAmount
                )
                return
            }
        }
        val sameProductInBasket = basketUseCase.findSameProduct(product)

        if (sameProductInBasket != null) {
            sameProductInBasket.amount += product.amount
            if(product.needContainer) {
                // Only containers with a positive amount are added into the basket item's
                // container that has the same idProduct. A container with no match is not carried
                // over.
                product.containers
                    .filter { it.amount > 0 }
                    .forEach { oldContainer ->
                        sameProductInBasket.containers.firstOrNull { it.idProduct ==  oldContainer.idProduct}
                            ?.let {
                                it.amount += oldContainer.amount
                            }
                    }
            }
            basketUseCase.updateProductDB(sameProductInBasket)
            contract.showProductAddedMessage(sameProductInBasket)
            eventManager.notifyTotalSumHasChanged()
        } else {
            product.amount -= 1
            basketUseCase.addProduct(product, true)
            contract.showProductAddedMessage(product)
        }

        // Both branches send the added event and close the screen with a result.
        eventManager.notifyThatProductAdded()
        contract.closeWithResult()
    }
    override fun onBtnCloseClick() {
        contract.close()
    }

    override fun onProductSelected(product: Product) {
        // Picking a different variant resets its amount to minQuantity. Picking the current one
        // again keeps its amount.
        if(product != currentProduct) {
            product.amount = product.minQuantity
        }

        // When showHiddenGroupModifiers is on, every group is shown. Otherwise only groups that
        // are not hidden are shown, and nothing is set when all groups are hidden.
        if (constants.showHiddenGroupModifiers && product.groupModifiers.isNotEmpty()){
            contract.setGroupModifiers(product.groupModifiers)
        } else if (product.groupModifiers.any { !it.hidden }) {
            contract.setGroupModifiers(product.groupModifiers.filter { !it.hidden })
        }
        if (product.modifiers.isNotEmpty()) {
            contract.setModifiers(product.modifiers)
        }
        if (product.needContainer) {
            val productVolume = product.volume
            val containersVolume = product.containers.map { it.volume * it.amount }.sum()
            // Containers are recalculated only when their volumes do not already match, so a
            // distribution that matches is kept.
            if (productVolume != containersVolume) {
                ContainersUtil.calculateContainers(product.amount / 1000.0, product.containers)
            }
            contract.setContainers(product.containers)
        }
        // Assigned after the comparison above, so that comparison still sees the previous
        // selection.
        currentProduct = product
        updateData()
    }

    override fun onModifierItemClick(modifier: ProductModifier) {
        // Required modifiers cannot be toggled. Others switch between 0 and 1.
        if(!modifier.required){
            if (modifier.amount > 0) {
                modifier.amount = 0
            } else {
                modifier.amount = 1
            }
        }
        updateData()
    }

    override fun onModifierBtnPlusClick(modifier: ProductModifier) {
        // A maxAmount of 0 means no upper limit.
        if(modifier.amount < modifier.maxAmount || modifier.maxAmount == 0) {
            modifier.amount += 1
        }
        updateData()
    }

    /**
     * The view has already changed the container, so only the totals are refreshed.
     */
    override fun onContainerAmountChanged(container: Product) {
        updateData()
    }

    override fun onModifierBtnMinusClick(modifier: ProductModifier) {
        if(modifier.amount > modifier.minAmount) {
            modifier.amount -= 1
        }
        updateData()
    }

    override fun onGroupModifierItemClick(
        groupModifier: ProductGroupModifier,
        modifier: ProductModifier
    ) {
        val countSelectedModifiers = groupModifier.modifiers.map { it.amount }.sum()
        // A toggle is allowed when switching on while the group total is below maxAmount, when
        // switching off while the total is at most maxAmount, or when the group has no limit (0).
        // Example: with max 2 and a total of 2, a modifier at 0 cannot switch on, but a modifier
        // at 1 can switch off.
        if (!modifier.required
            && (countSelectedModifiers < groupModifier.maxAmount && modifier.amount == 0
                || countSelectedModifiers <= groupModifier.maxAmount && modifier.amount > 0
                || groupModifier.maxAmount == 0)
        ) {
            if (modifier.amount > 0) {
                modifier.amount = 0
            } else {
                modifier.amount = 1
            }
        }
        updateData()
    }

    override fun onGroupModifierBtnPlusClick(
        groupModifier: ProductGroupModifier,
        modifier: ProductModifier
    ) {
        val countSelectedModifiers = groupModifier.modifiers.map { it.amount }.sum()
        // Both the modifier's own limit and the group total must have room, and 0 means no limit
        // for either.
        if ((modifier.maxAmount == 0 || modifier.amount < modifier.maxAmount)
            && (countSelectedModifiers < groupModifier.maxAmount || groupModifier.maxAmount == 0)
        ) {
            modifier.amount += 1
        }
        updateData()
    }

    override fun onGroupModifierBtnMinusClick(
        groupModifier: ProductGroupModifier,
        modifier: ProductModifier
    ) {
        if (modifier.amount > modifier.minAmount) {
            modifier.amount -= 1
        }
        updateData()
    }

    override fun onChildModifierSelected(
        groupModifier: ProductGroupModifier,
        modifier: ProductModifier
    ) {
        // A group with maxAmount 1 works like a radio choice: all are cleared and the chosen one
        // is set. Clicking the modifier already chosen clears it only when the group's minAmount
        // is 0.
        if (groupModifier.maxAmount == 1) {
            val prevAmount = modifier.amount
            groupModifier.modifiers.forEach { it.amount = 0 }
            modifier.amount = 1
            if (prevAmount == 1 && groupModifier.minAmount == 0) {
                modifier.amount = 0
            }
        }
        updateData()
    }

    /**
     * With no current product, the sum is 0.0 and the quantity is 0.
     */
    private fun updateData() {
        val product = currentProduct
        if(product != null){
            contract.setSum(product.getPriceForQuantity())
        }else {
            contract.setSum(0.0)
        }

        contract.setQuantity(currentProduct?.amount ?: 0)
    }
}
