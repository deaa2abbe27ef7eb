/*
 * Client record of the DimPyva clients endpoints; Gson maps JSON fields to these names.
 */
package com.galmevio.shifu.data.net.dimpyva.entities

class Client {
    var id: Int = 0
    var name: String = ""
    var birthday: String? = null
    var phone: String = ""
    var city: String? = null
    var bonus: Double = 0.0
    var bonusPercent: Int = 0
}
