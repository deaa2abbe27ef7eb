package com.galmevio.shifu

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.internal.FacebookInitProvider
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.utils.constants.Constants
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Single
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.net.URL
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The stub server of stubs/, started once for the test run on a free port of 127.0.0.1. */
object StubServer {
    val url: String by lazy {
        val port = ServerSocket(0).use { it.localPort }
        val process = ProcessBuilder("python3", File("../stubs/server.py").absolutePath, port.toString())
            .redirectErrorStream(true)
            .redirectOutput(File("target/stub-server.log"))
            .start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val deadline = System.currentTimeMillis() + 10_000
        while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) {
            check(System.currentTimeMillis() < deadline) { "stub server did not start" }
            Thread.sleep(50)
        }
        "http://127.0.0.1:$port"
    }

    /** What the stub server has kept. */
    fun state(): JsonObject = Gson().fromJson(URL("$url/state").readText(), JsonObject::class.java)
}

/** Points every server setting of the container's Constants at the stub server. */
fun useStubServer(): Constants = KodeinX.kodein.instance<Constants>().apply {
    dimPyvaBaseUrl = "${StubServer.url}/dimpyva/"
    firebaseBaseUrl = "${StubServer.url}/firebase/"
    telegramBaseUrl = "${StubServer.url}/telegram/"
    cardPrBaseUrl = "${StubServer.url}/cardpr/"
}

/** Starts what Android starts from the manifest before the app runs and Robolectric does not. */
fun startManifestProviders() {
    Robolectric.setupContentProvider(FacebookInitProvider::class.java)
}

/** Runs the main looper until condition holds, for work that other threads hand back to it. */
fun idleUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
}

/** Waits for a Single that answers on the main thread, running the main looper meanwhile. */
fun <T> Single<T>.await(): T {
    val observer = test()
    idleUntil { observer.isTerminated }
    observer.assertNoErrors()
    return observer.values().single()
}

/** The first view under this one whose text starts with text. */
fun View.withText(text: String): View {
    if (this is TextView && this.text.startsWith(text)) return this
    if (this is ViewGroup) {
        for (i in 0 until childCount) {
            runCatching { return getChildAt(i).withText(text) }
        }
    }
    throw NoSuchElementException(text)
}

/** The message of the dialog shown last. */
fun latestDialogMessage(): String? =
    (ShadowAlertDialog.getLatestDialog() as? AlertDialog)?.let { shadowOf(it).message?.toString() }

/** The launcher, once the catalogue's first rows are laid out. */
fun openCatalogue(): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    idleUntil { activity.findViewById<RecyclerView>(R.id.recycler).childCount > 0 }
    return activity
}

/** The catalogue or wish-list row that shows the product called name. */
fun Activity.row(name: String): View {
    val recycler = findViewById<RecyclerView>(R.id.recycler)
    return (0 until recycler.childCount).map { recycler.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.productName).text == name }
}

/** The amount that a row's buy button shows. */
fun View.amount() = findViewById<TextView>(R.id.amount).text.toString()
