// Stands in for an Android phone: Robolectric hosts the real MainActivity, pointed at stubs/backend's PosBackend,
// in a desktop window. Start (see the README): xvfb-run -a mvn -B test -Dtest=KermitsHost -Dsurefire.failIfNoSpecifiedTests=false
package com.belrira.kermits

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.MotionEvent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.awt.Dimension
import java.awt.Graphics
import java.awt.event.KeyAdapter
import java.awt.event.MouseAdapter
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import java.util.concurrent.ConcurrentLinkedQueue
import javax.swing.JFileChooser
import javax.swing.JFrame
import javax.swing.JOptionPane
import javax.swing.JPanel
import javax.swing.SwingUtilities
import javax.swing.WindowConstants
import java.awt.event.KeyEvent as AwtKey
import java.awt.event.MouseEvent as AwtMouse

/**
 * Not a test (the normal run skips it by name): shows the app until its window closes. Clicks and drags become
 * touches, the wheel scrolls, typed keys become key events; all Android work runs on this test thread, Swing only
 * queues it. Lines appended to target/cashier ("paid 3", "reject 3", "recaptcha on", "paymongo on")
 * are the cashier's word and settings to the backend (PayMongo's stand-in stays unpaid); "location 14.5995 120.9842"
 * gives the phone's GPS a fix there. As the phone would, an image request gets the desktop's file chooser and a
 * permission request an Allow/Deny dialog; other pages the app opens (a PayMongo checkout) are printed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
class KermitsHost {
    private val queue = ConcurrentLinkedQueue<() -> Unit>()
    private var here: Location? = null

    @Test
    fun run() = PosBackend().start().use { backend ->
        System.setProperty("kermits.apiBaseUrl", backend.baseUrl)
        println("KermitsHost: backend at ${backend.baseUrl}; mailed codes are printed as [pos-backend] lines")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofMillis(500))
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val pixels = IntArray(view.width * view.height)
        val cashier = File("target/cashier").apply { parentFile.mkdirs(); writeText("") }
        var done = 0
        System.setProperty("java.awt.headless", "false")
        val screen = Screen(activity)
        val frame = JFrame("Kermits").apply { defaultCloseOperation = WindowConstants.DISPOSE_ON_CLOSE }
        SwingUtilities.invokeAndWait {
            frame.contentPane.add(screen)
            frame.pack()
            frame.isVisible = true
            screen.requestFocusInWindow()
        }
        println("KermitsHost: window open on DISPLAY=${System.getenv("DISPLAY")} XAUTHORITY=${System.getenv("XAUTHORITY")}")
        println("KermitsHost: cashier: echo 'paid 1' >> ${cashier.absolutePath}")
        var last = System.nanoTime()
        while (frame.isDisplayable) {
            while (true) (queue.poll() ?: break).invoke()
            val now = System.nanoTime()
            looper.idleFor(Duration.ofNanos(now - last))
            last = now
            bitmap.eraseColor(0)
            view.draw(Canvas(bitmap))
            bitmap.getPixels(pixels, 0, view.width, 0, 0, view.width, view.height)
            screen.show(pixels)
            cashier.readLines().drop(done).forEach { done++; command(backend, it) }
            shadowOf(activity.application).nextStartedActivity?.let { answer(activity, frame, it) }
            here?.takeIf { SystemClock.elapsedRealtimeNanos() - it.elapsedRealtimeNanos >= 1_000_000_000 }?.let { fix ->
                // The GPS keeps reporting its fix, each second, timed now.
                fix.time = System.currentTimeMillis()
                fix.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                shadowOf(activity.getSystemService(LocationManager::class.java)).simulateLocation(Location(fix))
            }
            Thread.sleep(30)
        }
    }

    /** The cashier's word or a setting, one line from target/cashier. */
    private fun command(backend: PosBackend, line: String) {
        val (word, arg) = line.trim().split(Regex("\\s+"), 2).let { it[0] to it.getOrElse(1) { "" } }
        val result = runCatching {
            when (word) {
                "paid", "reject" -> backend.decide(arg.toInt(), word == "paid")
                "recaptcha" -> backend.recaptchaEnabled = arg == "on"
                "paymongo" -> backend.payMongoEnabled = arg == "on"
                "location" -> arg.split(Regex("\\s+")).map { it.toDouble() }.let { (lat, lon) ->
                    here = Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lon }
                }
                "" -> return
                else -> error("unknown command")
            }
        }
        println("KermitsHost: $line: " + (result.exceptionOrNull()?.message ?: "done"))
    }

    /**
     * Answers what the app opens, as the phone would: an image request with the desktop's file chooser (the chosen
     * file's Uri, or a cancel), a permission request with an Allow/Deny dialog (a grant or a refusal); other pages
     * are printed. Swing asks over [frame]; the answer is queued for this thread.
     */
    private fun answer(activity: Activity, frame: JFrame, intent: Intent) {
        val phone = shadowOf(activity)
        when (intent.action) {
            Intent.ACTION_GET_CONTENT -> SwingUtilities.invokeLater {
                val chooser = JFileChooser()
                if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
                    val picked = Intent().setData(Uri.fromFile(chooser.selectedFile))
                    queue += { phone.receiveResult(intent, Activity.RESULT_OK, picked) }
                } else {
                    queue += { phone.receiveResult(intent, Activity.RESULT_CANCELED, null) }
                }
            }
            PackageManager.ACTION_REQUEST_PERMISSIONS -> SwingUtilities.invokeLater {
                val names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES).orEmpty()
                val allow = JOptionPane.showOptionDialog(frame, "Allow Kermit's to use\n" + names.joinToString("\n"),
                    "Permission", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, arrayOf("Allow", "Deny"),
                    "Allow") == 0
                queue += {
                    val app = shadowOf(activity.application)
                    if (allow) app.grantPermissions(*names) else app.denyPermissions(*names)
                    val results = IntArray(names.size) { if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
                    phone.receiveResult(intent, Activity.RESULT_OK, Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results))
                }
            }
            else -> println("KermitsHost: the app opened ${intent.data ?: intent}")
        }
    }

    /** The window's picture of the activity; queues its mouse and key input for the test thread. */
    private inner class Screen(private val activity: Activity) : JPanel() {
        private val w = activity.window.decorView.width
        private val h = activity.window.decorView.height
        private val image = BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB)
        private var downTime = 0L

        init {
            preferredSize = Dimension(w, h)
            isFocusable = true
            val mouse = object : MouseAdapter() {
                override fun mousePressed(e: AwtMouse) = touch(MotionEvent.ACTION_DOWN, e).also { requestFocusInWindow() }
                override fun mouseDragged(e: AwtMouse) = touch(MotionEvent.ACTION_MOVE, e)
                override fun mouseReleased(e: AwtMouse) = touch(MotionEvent.ACTION_UP, e)
            }
            addMouseListener(mouse)
            addMouseMotionListener(mouse)
            addMouseWheelListener { e ->
                val axis = if (e.isShiftDown) MotionEvent.AXIS_HSCROLL else MotionEvent.AXIS_VSCROLL
                scroll(e.x.toFloat(), e.y.toFloat(), axis, -e.preciseWheelRotation.toFloat())
            }
            addKeyListener(object : KeyAdapter() {
                override fun keyPressed(e: AwtKey) {
                    val code = when (e.keyCode) {
                        AwtKey.VK_BACK_SPACE -> KeyEvent.KEYCODE_DEL
                        AwtKey.VK_DELETE -> KeyEvent.KEYCODE_FORWARD_DEL
                        AwtKey.VK_ENTER -> KeyEvent.KEYCODE_ENTER
                        AwtKey.VK_TAB -> KeyEvent.KEYCODE_TAB
                        AwtKey.VK_ESCAPE -> KeyEvent.KEYCODE_BACK
                        AwtKey.VK_LEFT -> KeyEvent.KEYCODE_DPAD_LEFT
                        AwtKey.VK_RIGHT -> KeyEvent.KEYCODE_DPAD_RIGHT
                        AwtKey.VK_UP -> KeyEvent.KEYCODE_DPAD_UP
                        AwtKey.VK_DOWN -> KeyEvent.KEYCODE_DPAD_DOWN
                        else -> return
                    }
                    queue += { press(KeyEvent(KeyEvent.ACTION_DOWN, code), KeyEvent(KeyEvent.ACTION_UP, code)) }
                }

                override fun keyTyped(e: AwtKey) {
                    val c = e.keyChar
                    if (c < ' ' || c == '\u007f') return
                    queue += { KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(charArrayOf(c))?.let { press(*it) } }
                }
            })
        }

        fun show(pixels: IntArray) = synchronized(image) { image.setRGB(0, 0, w, h, pixels, 0, w) }.also { repaint() }

        override fun paintComponent(g: Graphics) {
            synchronized(image) { g.drawImage(image, 0, 0, null) }
        }

        private fun touch(action: Int, e: AwtMouse) {
            if (!SwingUtilities.isLeftMouseButton(e)) return
            val x = e.x.toFloat()
            val y = e.y.toFloat()
            queue += {
                val now = SystemClock.uptimeMillis()
                if (action == MotionEvent.ACTION_DOWN) downTime = now
                val event = MotionEvent.obtain(downTime, now, action, x, y, 0)
                activity.window.decorView.dispatchTouchEvent(event)
                event.recycle()
            }
        }

        private fun scroll(x: Float, y: Float, axis: Int, amount: Float) = queue.add {
            val pointer = MotionEvent.PointerProperties().apply { toolType = MotionEvent.TOOL_TYPE_MOUSE }
            val coords = MotionEvent.PointerCoords().apply { this.x = x; this.y = y; setAxisValue(axis, amount) }
            val now = SystemClock.uptimeMillis()
            val event = MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 1, arrayOf(pointer), arrayOf(coords),
                0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_MOUSE, 0)
            activity.window.decorView.dispatchGenericMotionEvent(event)
            event.recycle()
        }

        private fun press(vararg events: KeyEvent) = events.forEach { activity.dispatchKeyEvent(it) }
    }
}
