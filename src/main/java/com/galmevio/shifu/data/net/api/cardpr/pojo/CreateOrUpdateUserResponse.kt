/*
 * Reply to createOrUpdateUser; cardGPayURL stays null when absent.
 */
package com.galmevio.shifu.data.net.api.cardpr.pojo

class CreateOrUpdateUserResponse {
    var cardGPayURL: String? = null
}
