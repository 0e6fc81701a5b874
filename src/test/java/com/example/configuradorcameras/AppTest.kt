/*
 * Drives the real app through its screens under Robolectric and reads results from the Room file,
 * the activities the app started, the map view and a local HTTP server. Helpers find nodes by
 * visible text and wait for background work, and each test starts from a fresh activity.
 */
package com.example.configuradorcameras

import android.Manifest.permission.*
import android.app.Activity.*
import android.database.sqlite.SQLiteDatabase
import android.graphics.*
import android.location.*
import android.os.Environment
import android.provider.MediaStore
import android.view.*
import androidx.activity.compose.setContent
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.*
import org.junit.Assert.assertEquals
import org.junit.*
import org.junit.runner.RunWith
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress

@RunWith(AndroidJUnit4::class)
class AppTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val app get() = rule.activity

    private fun click(text: String) = rule.onNodeWithText(text).performClick()
    private fun shows(text: String) = rule.onNodeWithText(text, substring = true).assertExists()
    private fun gone(text: String) = rule.onNodeWithText(text).assertDoesNotExist()
    /**
     * Waits up to 5 s for an exact-text node, for results that arrive from background work.
     */
    private fun waitFor(text: String) = rule.waitUntil(5000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Opens its own Room instance on the same file and reads off the main thread, as Room
     * requires.
     */
    private fun stored() = AppDatabase.open(app).notificationDao().let { runBlocking(Dispatchers.IO) { it.getAll() } }
    /**
     * Takes the next activity the app started and returns its data URI.
     */
    private fun opened() = shadowOf(app).nextStartedActivity.dataString

    @Test fun homeOpensTheCameraConfigurator() {
        click("Conectar Camera")
        click("Continuar")
        assertEquals(BuildConfig.CAMERA_API_URL, opened())
        click("Voltar")
        shows("Gerenciar Projetos")
    }

    @Test fun updatePromptOnlyForNewerVersion() {
        var served = 0
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") {
            it.sendResponseHeaders(200, 0)
            // Echoes the query as versionCode, so each start chooses how far ahead of the app the
            // manifest is.
            it.responseBody.use { out -> out.write("""{"versionCode": ${it.requestURI.query}, "apkUrl": "a.apk"}""".toByteArray()) }
            served++
        }
        server.start()
        // setContent replaces the composition, so apkUrl starts null and the check runs again.
        fun start(newer: Int) = rule.runOnUiThread {
            app.setContent { UnifiedFratarApp("http://127.0.0.1:${server.address.port}/?${BuildConfig.VERSION_CODE + newer}") }
        }
        start(0)
        rule.waitUntil { served == 1 }
        // Gives a prompt time to appear, if one wrongly would, before checking that a version
        // equal to the app's shows none.
        Thread.sleep(99)
        gone("Depois")
        start(1)
        waitFor("Depois")
        click("Depois")
        gone("Depois")
        start(2)
        waitFor("Atualizar agora")
        click("Atualizar agora")
        assertEquals("a.apk", opened())
        gone("Atualizar agora")
    }

    private fun addPoint(name: String) {
        click("Adicionar Novo Ponto")
        rule.onNodeWithText("Nome do Ponto").performTextInput(name)
        click("Adicionar")
    }

    // Plays the camera app: writes the photo on OK.
    private fun camera(ok: Boolean) {
        val intent = shadowOf(app).nextStartedActivityForResult.intent
        // Takes the URI's last segment as the photo's file name under photos.
        val photo = intent.getParcelableExtra<android.net.Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment
        if (ok) File(app.filesDir, "photos/$photo").writeText("jpeg")
        shadowOf(app).receiveResult(intent, if (ok) RESULT_OK else RESULT_CANCELED, null)
        // Waits for the row count because the insert runs on IO.
        rule.waitUntil { stored().size == if (ok) 1 else 0 }
    }

    private fun map(view: View): MapView? = view as? MapView
        ?: (view as? ViewGroup)?.let { (0 until it.childCount).firstNotNullOfOrNull { i -> map(it.getChildAt(i)) } }

    @Test fun pointsActionsAndMap() {
        click("Pesquisa CCV")
        addPoint(" ")
        click("Cancelar")
        // A blank name adds nothing; after Cancelar no node with empty text is left, so the dialog
        // is gone.
        gone("")
        addPoint("P01")
        // Granted after P01 was added, so only P02 gets a position, from the -23.5 fix.
        shadowOf(app.application).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        fun at(latitude: Double) = shadowOf(app.getSystemService(LocationManager::class.java))
            .setLastKnownLocation("gps", Location("gps").also { it.latitude = latitude })
        at(-23.5)
        addPoint("P02")
        click("P01")
        click("Retirada")
        camera(ok = false)
        click("P01")
        click("Fechar")
        click("Mapa (1)")
        rule.waitForIdle()
        val map = map(app.window.decorView)!!
        val marker = map.overlays.filterIsInstance<Marker>().single()
        // Draws once so the projection matches the laid-out view before the marker's position is
        // turned into pixels.
        map.draw(Canvas(Bitmap.createBitmap(map.width, map.height, Bitmap.Config.ARGB_8888)))
        val tip = map.projection.toPixels(marker.position, null)
        // Taps 9 px above the anchor, inside the icon, since a marker hangs above its point by
        // default.
        marker.onSingleTapConfirmed(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, tip.x + 0f, tip.y - 9f, 0), map)
        click("Troca bateria")
        camera(ok = true)
        val event = stored().single()
        // The only row belongs to P02, the point with the marker, and its photo file exists.
        assertEquals(listOf("P02", "Troca bateria", true), listOf(event.pointCode, event.action, File(event.photoPath!!).exists()))
        at(-23.7)
        // Permission is already granted, so the launcher answers at once and recenters on the new
        // -23.7 fix.
        rule.onNodeWithContentDescription("Ir para minha localização").performClick()
        rule.waitForIdle()
        assertEquals(-23.7, map.mapCenter.latitude, 1e-3)
        rule.onNodeWithContentDescription("Fechar mapa").performClick()
        click("Mapa (1)")
        click("Principal")
        shows("Pesquisa CCV")
    }

    // Exports with upload on; OK closes the result.
    private fun export(message: String) {
        click("Gerenciar Projetos")
        rule.onNode(isToggleable()).performClick()
        click("Exportar fotos")
        waitFor("OK")
        shows(message)
        click("OK")
        gone("OK")
    }

    @Test fun exportCopiesAndUploadsEveryStoredPhoto() {
        val cloud = File(app.cacheDir, "cloud")
        // Set before any FirebaseStorage is created, since the storage reads this property to pick
        // its folder.
        System.setProperty("firebase.storage.dir", cloud.path)
        val dao = AppDatabase.open(app).notificationDao()
        for (name in listOf("a", "b")) File(app.filesDir, name).apply { writeText(name) }.let {
            runBlocking(Dispatchers.IO) { dao.insert(Notification(0, "P01", "Retirada", 1, it.path)) }
        }
        export("2 foto(s) exportada(s) para Pictures/Configurador Cameras, 2 enviada(s)")
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // Both the public copy and the uploaded set must hold exactly the two files.
        for (folder in listOf(File(pictures, "Configurador Cameras"), File(cloud, "photos"))) {
            assertEquals(listOf("a", "b"), folder.list()!!.sorted())
        }
        click("Concluído")
        shows("Pesquisa CCV")
    }

    // The database as version 3 left it: messages with a title and a time in seconds.
    private fun oldDatabase(version: Int) = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("pushover-database"), null).use {
        it.execSQL("CREATE TABLE notifications (id INTEGER PRIMARY KEY, title, message, timestamp)")
        it.execSQL("INSERT INTO notifications (title, message, timestamp) VALUES ('Retirada', 'ok', 1700000000)")
        // Sets user_version, which Room reads as the file's version.
        it.version = version
    }

    @Test fun version3MigratesWithItsRowsAndNoPhotos() {
        oldDatabase(3)
        export("Nenhuma foto para exportar.")
        // The title moved into action, and seconds became milliseconds: 1700000000 × 1000.
        assertEquals(listOf("Retirada" to 1700000000000L), stored().map { it.action to it.timestamp })
    }

    @Test fun versionWithoutMigrationPathShowsError() {
        oldDatabase(2)
        // No migration starts at 2, so Room can't open the file and the export reports an error.
        export("Erro: ")
    }
}
