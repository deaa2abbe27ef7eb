package com.galmevio.shifu.data.utils

import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.view.utils.constants.Constants

class AwardsUtil {
    companion object {
        /**
         * Whether the user's awards cover one more unit of product on top of what the basket
         * already needs.
         */
        fun canBuyTheProduct(product: Product, constants: Constants, basketUseCase: BasketUseCase): Boolean {
            val neededByBasket = basketUseCase.productList.sumBy { it.getNeedAwardsCountForQuantity() }
            return constants.awardsCount >= neededByBasket + product.needAwardsCount
        }
    }
}
