/*
 * Retrofit endpoints of the DimPyva server, with paths relative to the base URL that DimPyvaClient
 * sets; each Single emits one parsed reply or an error.
 */
package com.galmevio.shifu.data.net.dimpyva

import com.galmevio.shifu.data.net.dimpyva.entities.Client
import com.galmevio.shifu.data.net.dimpyva.entities.CreateOrderResponse
import com.galmevio.shifu.data.net.dimpyva.entities.Order
import com.galmevio.shifu.data.net.dimpyva.entities.ProductDimPyva
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * The restaurant's DimPyva server.
 */
interface IDimPyvaApi {
    @GET("products")
    fun getProducts(): Single<List<ProductDimPyva>>

    /** The clients with this phone: none or one. */
    @GET("clients")
    fun getClient(@Query("phone") phone: String): Single<List<Client>>

    @POST("clients")
    fun createClient(@Body client: Client): Single<Client>

    /**
     * Same path and body as createClient; only the verb differs, PUT rather than POST.
     */
    @PUT("clients")
    fun updateClient(@Body client: Client): Single<Client>

    /**
     * The new order's id comes back in CreateOrderResponse.orderId.
     */
    @POST("orders")
    fun createOrder(@Body order: Order): Single<CreateOrderResponse>
}
