/*
 * Lists the units a quantity can be measured in.
 */
package com.galmevio.shifu.domain.model.shifu

enum class MeasureUnit {
    SERVING,
    GRAM,
    MILLILITER
}
