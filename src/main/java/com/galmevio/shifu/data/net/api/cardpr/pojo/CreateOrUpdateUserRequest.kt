/*
 * Body of CardPrApi.createOrUpdateUser; Gson sends each property under its own name.
 */
package com.galmevio.shifu.data.net.api.cardpr.pojo

class CreateOrUpdateUserRequest(
    val token: String,
    val phone: String,
    val firstname: String,
    val cardnumber: String,
    val dob: String?,
    val dateActivate: String,
    val activeTo: String,
    val sum: String,
    val formUrl: String
)
