package com.example.configuradorcameras

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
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
    private fun waitFor(text: String) = rule.waitUntil(5000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    private fun stored() = AppDatabase.open(app).notificationDao().let { runBlocking(Dispatchers.IO) { it.getAll() } }
    private fun opened() = shadowOf(app).nextStartedActivity.dataString

    @Test fun homeOpensTheCameraConfigurator() {
        shows("Gerenciar Projetos")
        click("Conectar Camera")
        click("Continuar")
        assertEquals(BuildConfig.CAMERA_API_URL, opened())
        click("Voltar")
        shows("Pesquisa CCV")
    }

    @Test fun updatePromptOnlyForNewerVersion() {
        var version = BuildConfig.VERSION_CODE
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") {
            it.sendResponseHeaders(200, 0)
            it.responseBody.use { body -> body.write("""{"versionCode": $version, "apkUrl": "http://a/b.apk"}""".toByteArray()) }
            version++
        }
        server.start()
        fun start(query: String) = rule.runOnUiThread { app.setContent { UnifiedFratarApp("http://127.0.0.1:${server.address.port}/$query") } }
        start("")
        rule.waitUntil { version > BuildConfig.VERSION_CODE }
        Thread.sleep(99)
        gone("Depois")
        start("?2")
        waitFor("Depois")
        click("Depois")
        gone("Depois")
        start("?3")
        waitFor("Atualizar agora")
        click("Atualizar agora")
        assertEquals("http://a/b.apk", opened())
        gone("Atualizar agora")
    }

    private fun addPoint(name: String) {
        click("Adicionar Novo Ponto")
        rule.onNodeWithText("Nome do Ponto").performTextInput(name)
        click("Adicionar")
    }

    // Plays the camera app: writes the photo when it answers OK.
    private fun camera(ok: Boolean) {
        val started = shadowOf(app).nextStartedActivityForResult
        val uri = started.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        if (ok) File(app.filesDir, "photos/" + uri.lastPathSegment).writeText("jpeg")
        shadowOf(app).receiveResult(started.intent, if (ok) RESULT_OK else RESULT_CANCELED, null)
        rule.waitUntil { stored().size == if (ok) 1 else 0 }
    }

    private fun map(view: View): MapView? = view as? MapView
        ?: (view as? ViewGroup)?.let { (0 until it.childCount).firstNotNullOfOrNull { i -> map(it.getChildAt(i)) } }

    @Test fun pointsActionsAndMap() {
        click("Pesquisa CCV")
        addPoint(" ")
        click("Cancelar")
        gone("")
        addPoint("P01")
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
        map.draw(Canvas(Bitmap.createBitmap(map.width, map.height, Bitmap.Config.ARGB_8888)))
        val tip = map.projection.toPixels(marker.position, null)
        marker.onSingleTapConfirmed(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, tip.x + 0f, tip.y - 9f, 0), map)
        click("Troca bateria")
        camera(ok = true)
        val event = stored().single()
        assertEquals(listOf("P02", "Troca bateria", true), listOf(event.pointCode, event.action, File(event.photoPath!!).exists()))
        at(-23.7)
        rule.onNodeWithContentDescription("Ir para minha localiza\u00e7\u00e3o").performClick()
        rule.waitForIdle()
        assertEquals(-23.7, map.mapCenter.latitude, 1e-3)
        rule.onNodeWithContentDescription("Fechar mapa").performClick()
        click("Mapa (1)")
        click("Principal")
        shows("Pesquisa CCV")
    }

    // Exports with upload on; the result dialog shows the message and closes with OK.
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
        System.setProperty("firebase.storage.dir", cloud.path)
        val dao = AppDatabase.open(app).notificationDao()
        for (name in listOf("a", "b")) File(app.filesDir, name).apply { writeText(name) }.let {
            runBlocking(Dispatchers.IO) { dao.insert(Notification(0, "P01", "Retirada", 1, it.path)) }
        }
        export("2 foto(s) exportada(s) para Pictures/Configurador Cameras, 2 enviada(s)")
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        assertEquals(listOf("a", "b"), File(pictures, "Configurador Cameras").list()!!.sorted())
        assertEquals(listOf("a", "b"), File(cloud, "photos").list()!!.sorted())
        click("Conclu\u00eddo")
        shows("Pesquisa CCV")
    }

    @Test fun exportWithNothingStored() = export("Nenhuma foto para exportar.")

    // The database as version 3 left it: messages with a title and a time in seconds.
    private fun oldDatabase(version: Int) = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("pushover-database"), null).use {
        it.execSQL("CREATE TABLE notifications (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, message TEXT, timestamp INTEGER)")
        it.execSQL("INSERT INTO notifications (title, message, timestamp) VALUES ('Retirada', 'ok', 1700000000)")
        it.version = version
    }

    @Test fun version3MigratesWithItsRows() {
        oldDatabase(3)
        val event = stored().single()
        assertEquals(listOf("Retirada", 1700000000000L, null), listOf(event.action, event.timestamp, event.photoPath))
    }

    @Test fun versionWithoutMigrationPathShowsError() {
        oldDatabase(2)
        export("Erro: ")
    }
}
