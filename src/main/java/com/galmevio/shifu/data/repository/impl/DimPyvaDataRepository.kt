/*
 * Adapts the DimPyva API to the app's repository contract by turning API products and clients into
 * domain Product and User objects and a PostOrderData into an API Order. Product listing and order
 * posting read one value from the shared constants stream, which supplies the spot id for prices
 * and the delivery fee and free-delivery limit. createOrder needs those constants before it can
 * build the order. Most API calls are subscribed on the IO scheduler, and the user calls deliver
 * their results on the Android main thread.
 */
package com.galmevio.shifu.data.repository.impl

import com.galmevio.shifu.data.entities.BonusLevel
import com.galmevio.shifu.data.entities.Table
import com.galmevio.shifu.data.net.dimpyva.IDimPyvaApi
import com.galmevio.shifu.data.net.dimpyva.entities.Client
import com.galmevio.shifu.data.net.dimpyva.entities.CreateOrderResponse
import com.galmevio.shifu.data.net.dimpyva.entities.Order
import com.galmevio.shifu.data.net.dimpyva.entities.OrderProduct
import com.galmevio.shifu.data.net.dimpyva.entities.ProductDimPyva
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.Address
import com.galmevio.shifu.domain.model.shifu.MeasureUnit
import com.galmevio.shifu.domain.model.shifu.PostOrderData
import com.galmevio.shifu.domain.model.shifu.PostOrderResponse
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.view.adapter.expandablesMyOrders.models.MyOrdersParentModel
import com.galmevio.shifu.view.utils.TextHelper
import com.galmevio.shifu.view.utils.constants.Constants
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.math.roundToInt

/**
 * constants is a stream, and each call takes the first value it emits to that call's subscription,
 * so nothing is cached between calls.
 */
class DimPyvaDataRepository(
    private val api: IDimPyvaApi,
    private val constants: Flowable<Constants>
) : IDataRepository {

    override fun getProducts(): Observable<Product> {
        // Emits one Product per API product. The full list is also passed to toProduct as the pool
        // that containers are chosen from, so container items come out both as their own products
        // and inside the products that need them.
        return constants
            .firstOrError()
            .flatMapObservable { constant ->
        api
            .getProducts()
            .subscribeOn(Schedulers.io())
            .flatMapObservable { products ->
                Observable
                    .fromIterable(products)
                    .map {
                        toProduct(it, constant, products)
                    }
            }
            }
    }

    /**
     * Any error from getUser becomes false rather than an error, including a failed request or an
     * empty client list.
     */
    override fun isUserExists(login: String): Single<Boolean> =
        getUser(login)
            .map { true }
            .onErrorReturn { false }

    /**
     * Only the first client returned for the formatted phone is used. An empty list makes the
     * index throw, so the Single fails.
     */
    override fun getUser(login: String): Single<User> =
        api
            .getClient(TextHelper.formatPhoneNumber(login))
            .subscribeOn(Schedulers.io())
            .map { clients -> clients[0] }
            .map { dim ->
                User().apply {
                    id = dim.id.toInt().toString()
                    firstName = dim.name
                    lastName = ""
                    dbo = dim.birthday
                    phone = dim.phone
                    bonus = dim.bonus.toDouble().toString()
                    discountPercent = dim.bonusPercent
                }
            }
            .observeOn(AndroidSchedulers.mainThread())

    override fun refillUserBalance(user: User, balance: Double): Single<Boolean> {
        TODO("Not yet implemented")
    }

    override fun getStreets(cityId: String): Single<List<String>> {
        return Single.just(mutableListOf())
    }

    /**
     * The phone is normalized with formatPhoneNumber, as getUser does with its login. Success maps
     * to true, and a failed request stays an error instead of becoming false.
     */
    override fun createUser(user: User, city: String): Single<Boolean> =
        api
            .createClient(
                Client().apply {
                    name = user.firstName
                    birthday = user.dbo
                    phone = TextHelper.formatPhoneNumber(user.phone)
                    this.city = city
                }
            )
            .subscribeOn(Schedulers.io())
            .map { true }
            .observeOn(AndroidSchedulers.mainThread())

    override fun updateUser(user: User, city: String): Single<Boolean> =

        api
            .updateClient(
                Client().apply {
                    // toInt throws on a non-numeric id, so the user is expected to hold an integer
                    // id string such as the one getUser writes.
                    id = user.id.toInt()
                    name = user.firstName
                    birthday = user.dbo
                    phone = TextHelper.formatPhoneNumber(user.phone)
                    this.city = city
                })
            .subscribeOn(Schedulers.io())
            .map { true }
            .observeOn(AndroidSchedulers.mainThread())


    /**
     * orderId comes from the API response, while sum repeats the money the caller sent rather than
     * the adjusted sum in the order. status is true whenever the request succeeds.
     */
    override fun postOrder(postOrderData: PostOrderData): Single<PostOrderResponse> {
        return constants
            .firstOrError()
            .flatMap { constants ->
                    createOrder(constants, postOrderData)
            }
            .map { response ->
                PostOrderResponse().apply {
                    orderId = response.orderId.toString()
                    sum = postOrderData.money
                    status = true
                }
            }
    }

    private fun createOrder(constants: Constants,postOrderData: PostOrderData): Single<CreateOrderResponse> {
        val dimOrder = Order()
        // Rounds to cents, for example 1049.999 becomes 104999.9 cents, which rounds to 105000,
        // giving 1050.0.
        val sumForPayment = (postOrderData.money * 100.0).roundToInt() / 100.0
        // Used only to decide whether the free-delivery limit is reached.
        val productsSum = postOrderData.products.fold(0.0) { acc: Double, domainProduct: Product -> acc + domainProduct.getPriceForQuantity()}
        // Example: delivery order, productsSum 800, deliveryFreeLimit 1000, delivery 50 and money
        // 1050 gives 1000. A pickup order, or productsSum at or above the limit, keeps 1050.
        val sumWithDelivery = if (postOrderData.isDelivery && productsSum < constants.deliveryFreeLimit) {
            sumForPayment - constants.delivery
        } else sumForPayment
        // Bonuses are added back, so with 30 bonuses the 1000 above becomes 1030, and bonusUsed
        // reports the 30 separately.
        val finalSum = sumWithDelivery + postOrderData.bonuses
        // Uses the delivery terminal if present, otherwise the city. It throws if both are null or
        // if the chosen value is not an integer string.
        dimOrder.spotId = (postOrderData.deliveryId?.terminalID ?: postOrderData.city!!).toInt()
        dimOrder.phone = postOrderData.user.phone
        dimOrder.name = postOrderData.user.firstName
        // Locales that format decimals with a comma would produce "1030,00", so the comma is
        // replaced to always send "1030.00".
        dimOrder.sum = String.format("%.2f", finalSum).replace(',', '.')
        dimOrder.bonusUsed = String.format("%.2f", postOrderData.bonuses).replace(',', '.')
        dimOrder.comment = postOrderData.comment
        dimOrder.products = postOrderData.products
            .map {
                OrderProduct().apply {
                    productId = it.id
                    // Count is in pricing units. For example, 1500 ml with quantityForPrice 1000
                    // gives 1.5.
                    count = it.amount.toDouble()/it.quantityForPrice
                }
            }
            .toMutableList()
            .apply {
                // Each container with a positive amount is appended as its own order line, and its
                // count is the raw amount.
                postOrderData.products.forEach { product ->
                    product.containers.filter { it.amount > 0 }.forEach { container ->
                        addAll(mutableListOf(OrderProduct().apply {
                            productId = container.id
                            count = container.amount.toDouble()
                        }))
                    }
                }
            }
        return api.createOrder(dimOrder)
    }

    override fun getMyOrders(login: String): Single<List<MyOrdersParentModel>> {
        return Single.just(emptyList())
    }

    override fun getAvailableTables(
        pointId: String,
        duration: Long,
        guestsCount: Int,
        reservationDate: Long
    ): Single<List<Table>> {
        TODO("Not yet implemented")
    }

    override fun createOrderForReserveServer(postOrderData: PostOrderData): Any {
        TODO("Not yet implemented")
    }

    override fun createReservation(
        pointId: String,
        tableId: String,
        duration: Long,
        guestsCount: Int,
        reservationDate: Long,
        user: User,
        comment: String
    ): Single<Boolean> {
        TODO("Not yet implemented")
    }

    override fun getLoyaltyLevelsForUser(login: String): Single<List<BonusLevel>> {
        TODO("Not yet implemented")
    }

    override fun isAddressAvailable(user: User, address: Address): Single<Boolean> {
        TODO("Not yet implemented")
    }

    /**
     * Builds a domain Product with the price for the configured spot. Depending on the source, it
     * also sets either container-based millilitre settings or gram settings.
     */
    private fun toProduct(source: ProductDimPyva, constants: Constants, containers: List<ProductDimPyva>): Product {
        // Price at the given spot, falling back to the base price
        fun ProductDimPyva.priceFor(spotId: Int) = spots.find { it.spotId == spotId }?.price ?: price
        // toInt throws if the configured spot id is not an integer string.
        val spotId = constants.spotId.toInt()
        return Product().apply {
            id = source.id
            name = source.name
            price = source.priceFor(spotId)
            weight = source.weight
            description = arrayListOf(source.description)
            categoryId = source.categoryId.toString()
            categoryName = source.categoryName
            photo = source.image
            volume = source.volume

            // Products flagged 1 are sold in millilitres, starting at 500, in steps of 500, and
            // priced per 1000. Their containers are the items from containerCategoryId with
            // positive volume, sorted from smallest to largest volume, each priced for the same
            // spot.
            if (source.needContainer == 1) {
                measureUnit = MeasureUnit.MILLILITER
                minQuantity = 500
                quantityStep = 500
                quantityForPrice = 1000
                needContainer = true
                this.containers =
                        containers
                            .filter { container -> container.categoryId == source.containerCategoryId }
                            .filter { container -> container.volume > 0 }
                            .sortedBy { container -> container.volume }
                            .map { container ->
                    Product().apply {
                        id = container.id
                        name = container.name
                        volume = container.volume
                        productPrice = container.priceFor(spotId)
                    }
                }.toCollection(ArrayList())
            } else {
                // For this measure, step is in kilograms, so a step of 0.25 gives 250 g as both
                // the minimum and the step, with the price per 1000 g. Any other measure keeps
                // Product's defaults.
                if (source.measure == "кг") {
                    measureUnit = MeasureUnit.GRAM
                    minQuantity = (source.step * 1000).toInt()
                    quantityStep = minQuantity
                    quantityForPrice = 1000
                }
            }
        }
    }
}
