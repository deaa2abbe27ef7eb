/*
 * Contract for the restaurant backend: catalogue, user account, delivery streets and addresses,
 * orders and order history, table reservations and loyalty levels. Most calls return a Single with
 * one result or an error. getProducts instead emits products one by one as an Observable, and
 * createOrderForReserveServer returns Any.
 */
package com.galmevio.shifu.data.repository.base

import com.galmevio.shifu.data.entities.BonusLevel
import com.galmevio.shifu.data.entities.Table
import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.Address
import com.galmevio.shifu.domain.model.shifu.PostOrderData
import com.galmevio.shifu.domain.model.shifu.PostOrderResponse
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.view.adapter.expandablesMyOrders.models.MyOrdersParentModel
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The restaurant's server as the app sees it; login is the user's phone number.
 */
interface IDataRepository {
    /**
     * Each product is its own emission, so a caller that wants the full catalogue must collect
     * until completion.
     */
    fun getProducts(): Observable<Product>
    fun isUserExists(login: String): Single<Boolean>
    fun getUser(login: String): Single<User>
    fun refillUserBalance(user: User, balance: Double): Single<Boolean>
    fun getStreets(cityId: String): Single<List<String>>
    /**
     * createUser and updateUser take the city apart from the User and report success as a Boolean.
     */
    fun createUser(user: User, city: String): Single<Boolean>
    fun updateUser(user: User, city: String): Single<Boolean>
    fun postOrder(postOrderData: PostOrderData): Single<PostOrderResponse>
    fun getMyOrders(login: String): Single<List<MyOrdersParentModel>>
    fun getAvailableTables(pointId: String, duration: Long, guestsCount: Int, reservationDate: Long): Single<List<Table>>
    fun createOrderForReserveServer(postOrderData: PostOrderData): Any
    fun createReservation(
        pointId: String,
        tableId: String,
        duration: Long,
        guestsCount: Int,
        reservationDate: Long,
        user: User,
        comment: String
    ): Single<Boolean>
    fun getLoyaltyLevelsForUser(login: String): Single<List<BonusLevel>>
    fun isAddressAvailable(user: User, address: Address): Single<Boolean>
}
