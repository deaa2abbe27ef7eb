package com.galmevio.shifu.domain.model.shifu

/**
 * A signed-in client. Users are identified by phone number; cardNumber is what the bonus card's QR
 * code shows.
 */
class User {
    var id: String = ""
    var firstName: String = ""
    var lastName: String = ""
    var dbo: String? = null
    var phone: String = ""
    var bonus: String = "0"
    var discountPercent: Int = 0
    var cardNumber: String? = null
}
