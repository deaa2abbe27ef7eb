/*
 * Extends the splash loading presenter by passing a new APIIikoObservers to the base constructor
 * along with the injected dependencies. It also changes how stored basket items become products:
 * after the base conversion, saved container choices are applied to the product's containers.
 */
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

class SplashLoadingPresenterFlavor(
    databaseUseCase: IDataBaseUseCase,
    basketUseCase: BasketUseCase,
    preferencesManager: IPreferencesManager,
    databaseDelivery: IDatabaseDelivery,
    firebasePanda: IFirebasePanda,
    wishListDataBase: WishListDataBase,
    basketDataBase: BasketDataBase,
    firebaseSettings: IFirebaseSettings
) : SplashLoadingPresenter(
    databaseUseCase,
    basketUseCase,
    APIIikoObservers(),
    preferencesManager,
    databaseDelivery,
    firebasePanda,
    wishListDataBase,
    basketDataBase,
    firebaseSettings
) {
    override fun convertItem(item: BasketDataBase.BasketItem, p: Product): Product {
        // The base conversion runs first, so container amounts set here override whatever it left
        // on the matching containers.
        val product = super.convertItem(item, p)
        // Container choices are stored as modifiers in the CONTAINER_GROUP_ID group. Each one
        // sets the amount of the container whose id equals its modifierId. Modifiers with no
        // matching container are ignored, and modifiers from other groups are left to
        // super.convertItem.
        if(item.modifiers.isNotEmpty()) {
            item.modifiers
                .filter {modifier -> modifier.groupId == BasketDataBase.BasketItem.CONTAINER_GROUP_ID }
                .forEach { modifier ->
                    product.containers.firstOrNull { it.id == modifier.modifierId }
                        ?.let { container ->
                            container.amount = modifier.amount
                        }
                }
        }
        // Returns the same instance that super.convertItem produced, with its containers changed
        // in place.
        return product
    }
}
