package com.norravo.batterybenchmark

import android.graphics.Bitmap
import android.graphics.Canvas
import com.norravo.batterybenchmark.activities.MainActivityNew
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Example, not a test (README: run by name): starts the app from its launcher as the host does, prints the
 * screen that shows and its texts, and saves its picture as target/home.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun run() {
        App.battery(80)
        val home = App.until(MainActivityNew::class.java)
        App.idle(3)
        val root = home.window.decorView
        println("Showing: ${home.javaClass.name}")
        App.texts(root).forEach { println("  $it") }
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        File("target/home.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/home.png")
    }
}
