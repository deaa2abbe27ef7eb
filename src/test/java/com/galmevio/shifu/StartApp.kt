package com.galmevio.shifu

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.facebook.internal.FacebookInitProvider
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.activity.impl.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (see README), not a test: plain test runs skip it, as its name ends in no "Test".
 * Starts the stub server, creates App and the launcher MainActivity as Android does, waits for the
 * catalogue and saves the screen as target/screens/main.png. -Dphone=... stores that number as the
 * signed-in user.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private lateinit var server: Process

    @Before
    fun startStubServer() {
        server = ProcessBuilder("python3", File("../stubs/server.py").absolutePath).inheritIO().start()
        Thread.sleep(1000)
    }

    @After
    fun stopStubServer() {
        server.destroy()
    }

    @Test
    fun start() {
        // Robolectric starts no manifest provider; Android would have started Facebook's.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        System.getProperty("phone")?.let { KodeinX.kodein.instance<IPreferencesManager>().userNumber = it }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        val deadline = System.currentTimeMillis() + 20_000
        while (recycler.adapter!!.itemCount == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("../target/screens/main.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to " + file.canonicalPath + " (" + recycler.adapter!!.itemCount + " products)")
    }
}
