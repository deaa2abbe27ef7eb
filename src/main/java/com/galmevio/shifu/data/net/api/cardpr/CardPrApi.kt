package com.galmevio.shifu.data.net.api.cardpr

import com.galmevio.shifu.data.net.api.cardpr.pojo.CreateOrUpdateUserRequest
import com.galmevio.shifu.data.net.api.cardpr.pojo.CreateOrUpdateUserResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * CardPr: makes the user's wallet card and answers the link that adds it to the wallet.
 */
interface CardPrApi {
    @POST("createOrUpdateUser")
    fun createOrUpdateUser(@Body request: CreateOrUpdateUserRequest): Single<CreateOrUpdateUserResponse>
}
