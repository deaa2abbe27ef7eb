/*
 * Declares an open, empty subclass of Constants that other classes can extend.
 */
package com.galmevio.shifu.view.utils.constants

open class FlavorConstants : Constants()
