package com.galmevio.shifu.notification.pushToTopic

import android.content.Context
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.google.firebase.messaging.FirebaseMessaging
import java.net.URLEncoder

/**
 * The push topic of the user's stored city.
 */
class TopicsForCity(context: Context) {

    private val preferencesManager: IPreferencesManager = KodeinX.kodein.instance()

    /** Unsubscribes this install from its city's topic; with no stored city there is none. */
    fun setUnsubscribe() {
        val city = preferencesManager.userCityName
        if (city.isNotEmpty()) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topicFor(city))
        }
    }

    companion object {
        /** Topic names allow [a-zA-Z0-9-_.~%]: the city is percent-encoded. */
        fun topicFor(city: String): String =
            "city_" + URLEncoder.encode(city, "UTF-8").replace("+", "%20").replace("*", "%2A")
    }
}
