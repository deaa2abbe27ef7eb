package com.galmevio.shifu.presenter.impl

import com.galmevio.shifu.data.dbSQL.impl.BasketDataBase
import com.galmevio.shifu.data.dbSQL.impl.WishListDataBase
import com.galmevio.shifu.data.net.api.firebaseAPI.IFirebaseSettings
import com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.impl.APIIikoObservers
import com.galmevio.shifu.data.net.api.pandaAPI.interfaces.IFirebasePanda
import com.galmevio.shifu.data.net.api.posterAPI.deliveryDB.IDatabaseDelivery
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.interactor.IDataBaseUseCase
import com.galmevio.shifu.domain.model.shifu.Product

/**
 * Brings the stored basket back once the catalogue has loaded.
 */
open class SplashLoadingPresenter(
    private val databaseUseCase: IDataBaseUseCase,
    private val basketUseCase: BasketUseCase,
    private val apiIikoObservers: APIIikoObservers,
    private val preferencesManager: IPreferencesManager,
    private val databaseDelivery: IDatabaseDelivery,
    private val firebasePanda: IFirebasePanda,
    private val wishListDataBase: WishListDataBase,
    private val basketDataBase: BasketDataBase,
    private val firebaseSettings: IFirebaseSettings
) {

    /**
     * Each stored item whose product is in the catalogue goes into the basket as a converted copy;
     * items no longer sold are left out.
     */
    fun restoreBasket(catalogue: List<Product>) {
        basketDataBase.productList.forEach { item ->
            catalogue.firstOrNull { it.id == item.id }?.let { product ->
                basketUseCase.productList.add(convertItem(item, product))
            }
        }
    }

    /** A copy of the catalogue product p with the stored amount and modifier amounts. */
    open fun convertItem(item: BasketDataBase.BasketItem, p: Product): Product =
        Product.cloneModifiersCounts(Product(item), Product(p)).apply {
            amount = item.count
            isCheck = true
        }
}
