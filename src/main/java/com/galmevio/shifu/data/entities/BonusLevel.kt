package com.galmevio.shifu.data.entities

/**
 * A loyalty level; a user is on the level whose percent equals the user's discount.
 */
class BonusLevel {
    var name: String = ""
    var percent: Int = 0
}
