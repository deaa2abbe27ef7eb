/*
 * Loads the semi-bold typeface from the app's assets on the first request and returns the same
 * kept Typeface on later calls.
 */
package com.galmevio.shifu.view.utils

import android.content.Context
import android.graphics.Typeface

object FontManager {
    private var semiBold: Typeface? = null

    fun getSemiBold(context: Context): Typeface =
        semiBold ?: Typeface.createFromAsset(context.assets, "fonts/semibold.ttf").also { semiBold = it }
}
