/*
 * Runs the whole interface as one composable that switches between five screens held in one state
 * value, with the point list and selected code shared by the list and map screens. Both screens
 * start a point action through one callback that keeps a pending row and launches the camera; the
 * row is written only when the camera reports a saved photo. On start it also reads the update
 * manifest off the main thread and offers to open a newer APK.
 */
package com.example.configuradorcameras

import android.Manifest.permission.*
import android.content.*
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.*
import com.example.configuradorcameras.`ComposableSingletons$UnifiedFratarAppKt` as L
import kotlinx.coroutines.*
import org.json.JSONObject
import org.osmdroid.config.Configuration
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import java.io.File
import java.net.URL

// Fixed content comes from L: a lambda here that captures nothing would take L's class name.

private enum class Screen { HOME, CAMERA, POINTS, MAP, PROJECTS }

/**
 * Stored as the action text and paired by position with each screen's label list, so order and
 * count must match those lists.
 */
private val ACTIONS = listOf("Troca bateria", "Retirada", "Registrar ocorr\u00eancia")
private val LOCATION = arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)

@Composable
fun UnifiedFratarApp(manifestUrl: String = BuildConfig.APK_MANIFEST_URL) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var screen by remember { mutableStateOf(Screen.HOME) }
    // One list shared by the list and map screens; a point added here changes the map's count and
    // markers.
    val points = remember { mutableStateListOf<CcvPointUi>() }
    val selected = remember { mutableStateOf("") }
    var apkUrl by remember { mutableStateOf<String?>(null) }
    // Reruns only when manifestUrl changes; the network read runs on IO, and any failure leaves
    // apkUrl null, so no prompt appears.
    LaunchedEffect(manifestUrl) { apkUrl = withContext(Dispatchers.IO) { newerApkUrl(manifestUrl) } }

    // A point action is stored once the camera has taken its photo.
    val dao = remember { AppDatabase.open(context).notificationDao() }
    // The action waiting for its photo; there is only one slot, so starting another action
    // replaces an unfinished one.
    var pending by remember { mutableStateOf<Notification?>(null) }
    // taken is true only when the camera saved the image; on cancel the row is discarded, though
    // the photos folder made for it stays.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        pending?.takeIf { taken }?.let { scope.launch(Dispatchers.IO) { dao.insert(it) } }
        pending = null
    }
    // Names the photo by the current millisecond, e.g. photos/1700000000000.jpg in private files,
    // and gives the camera a content URI because it can't write to that path itself; the authority
    // must match a declared FileProvider or getUriForFile throws.
    val takeAction = { point: CcvPointUi, action: String ->
        val now = System.currentTimeMillis()
        val photo = File(context.filesDir, "photos/$now.jpg").apply { parentFile?.mkdirs() }
        pending = Notification(pointCode = point.code, action = action, timestamp = now, photoPath = photo.path)
        camera.launch(FileProvider.getUriForFile(context, context.packageName + ".fileprovider", photo))
    }
    val go = { to: Screen -> screen = to }

    when (screen) {
        Screen.HOME -> HomeScreen(go)
        Screen.CAMERA -> CameraScreen(go)
        Screen.POINTS -> PointsScreen(points, selected, go, takeAction)
        Screen.MAP -> MapScreen(points, selected, go, takeAction)
        Screen.PROJECTS -> ProjectsScreen(go)
    }
    // Both buttons clear apkUrl, so the prompt doesn't come back until the composition is
    // recreated and the check runs again.
    apkUrl?.let { url ->
        AlertDialog(
            onDismissRequest = { apkUrl = null },
            title = L.`lambda$-1768370255`,
            confirmButton = { TextButton(onClick = { apkUrl = null; open(context, url) }, content = L.`lambda$1049494122`) },
            dismissButton = { TextButton(onClick = { apkUrl = null }, content = L.`lambda$-1798892308`) }
        )
    }
}

// The update manifest's APK address if it names a newer version; null if not, or if it can't be read.
private fun newerApkUrl(manifestUrl: String): String? = runCatching {
    // Blocking network read; expects an object with an integer versionCode and a string apkUrl.
    val manifest = JSONObject(URL(manifestUrl).readText())
    // With VERSION_CODE 11, versionCode 12 gives apkUrl and 11 gives null; a missing key throws,
    // which also ends as null.
    manifest.getString("apkUrl").takeIf { manifest.getInt("versionCode") > BuildConfig.VERSION_CODE }
}.getOrNull()

private fun open(context: Context, url: String) = context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

// The device's last known position, or null without the location permission or a fix.
private fun lastLocation(context: Context): GeoPoint? {
    // Only the fine permission is checked, so a coarse-only grant gives null.
    if (ContextCompat.checkSelfPermission(context, LOCATION[0]) != PackageManager.PERMISSION_GRANTED) return null
    val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // Takes the first enabled provider with a cached fix; no new fix is requested, so a device
    // that never located itself gives null.
    return manager.getProviders(true).firstNotNullOfOrNull { manager.getLastKnownLocation(it) }
        ?.let { GeoPoint(it.latitude, it.longitude) }
}

@Composable
private fun Page(content: @Composable ColumnScope.() -> Unit) =
    Column(Modifier.fillMaxSize().padding(16.dp), Arrangement.spacedBy(16.dp), content = content)

@Composable
private fun HomeScreen(go: (Screen) -> Unit) {
    Page {
        Card(onClick = { go(Screen.CAMERA) }, Modifier.fillMaxWidth().weight(1f), content = L.`lambda$-1303967603`)
        Card(onClick = { go(Screen.POINTS) }, Modifier.fillMaxWidth().weight(1f), content = L.`lambda$950324588`)
        Button(onClick = { go(Screen.PROJECTS) }, Modifier.fillMaxWidth(), content = L.`lambda$896796994`)
    }
}

@Composable
private fun CameraScreen(go: (Screen) -> Unit) {
    val context = LocalContext.current
    Page {
        Text("Conecte-se ao Wi-Fi da c\u00e2mera e toque em Continuar.")
        Row {
            OutlinedButton(onClick = { go(Screen.HOME) }, content = L.`lambda$465780941`)
            Button(onClick = { open(context, BuildConfig.CAMERA_API_URL) }, content = L.`lambda$346179678`)
        }
    }
}

@Composable
private fun PointsScreen(
    points: MutableList<CcvPointUi>,
    selected: MutableState<String>,
    go: (Screen) -> Unit,
    takeAction: (CcvPointUi, String) -> Unit
) {
    val context = LocalContext.current
    var adding by remember { mutableStateOf(false) }
    var acting by remember { mutableStateOf<CcvPointUi?>(null) }
    Page {
        Row {
            OutlinedButton(onClick = { go(Screen.HOME) }, content = L.`lambda$-881982566`)
            // Counts only points with a position: P01 without a fix and P02 with one give Mapa
            // (1).
            OutlinedButton(onClick = { go(Screen.MAP) }) { Text("Mapa (${points.count { it.position != null }})") }
        }
        LazyColumn(Modifier.weight(1f)) {
            // A tap selects the row's code, which the map shares, and opens that point's action
            // menu.
            items(points.size) { index ->
                PointItem(points, index, selected.value) { selected.value = it.code; acting = it }
            }
        }
        Button(onClick = { adding = true }, content = L.`lambda$1118489259`)
    }
    if (adding) {
        // Remembered inside the if, so both fields start empty each time the dialog opens.
        var name by remember { mutableStateOf("") }
        var place by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { adding = false },
            text = {
                Column {
                    OutlinedTextField(name, { name = it }, label = L.`lambda$-1173131555`)
                    OutlinedTextField(place, { place = it }, label = L.`lambda$2126664724`)
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    if (name.isNotBlank()) {
                        // A blank name keeps the dialog open; codes are not checked for
                        // duplicates, and the position is whatever lastLocation gives at that
                        // moment, possibly null.
                        points += CcvPointUi(name.trim(), place.trim(), lastLocation(context))
                        adding = false
                    }
                }, content = L.`lambda$-1948335337`)
            },
            dismissButton = { TextButton(onClick = { adding = false }, content = L.`lambda$-230382556`) }
        )
    }
    acting?.let { point ->
        val labels = listOf(L.`lambda$667867563`, L.`lambda$-1124761630`, L.`lambda$-40275568`)
        AlertDialog(
            onDismissRequest = { acting = null },
            text = {
                Column {
                    // zip pairs by position and stops at the shorter list; the menu closes before
                    // the camera opens.
                    ACTIONS.zip(labels).forEach { (action, label) ->
                        TextButton(onClick = { acting = null; takeAction(point, action) }, content = label)
                    }
                }
            },
            confirmButton = { TextButton(onClick = { acting = null }, content = L.`lambda$-81246250`) }
        )
    }
}

@Composable
private fun MapScreen(
    points: List<CcvPointUi>,
    selected: MutableState<String>,
    go: (Screen) -> Unit,
    takeAction: (CcvPointUi, String) -> Unit
) {
    val context = LocalContext.current
    var shown by remember { mutableStateOf<CcvPointUi?>(null) }
    // Built once per visit, so the center comes from the first positioned point at that moment;
    // osmdroid needs the user agent set before loading tiles.
    val map = remember {
        Configuration.getInstance().userAgentValue = context.packageName
        MapView(context).apply {
            controller.setZoom(15.0)
            points.firstNotNullOfOrNull { it.position }?.let(controller::setCenter)
        }
    }
    // Answers at once if already granted.
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        // Runs whatever was granted; if location is still denied, lastLocation gives null and the
        // map stays where it is.
        lastLocation(context)?.let(map.controller::setCenter)
    }
    Box(Modifier.fillMaxSize()) {
        AndroidView({ map }, Modifier.fillMaxSize()) { view ->
            view.overlays.clear()
            points.filter { it.position != null }.forEach { point ->
                view.overlays += Marker(view).apply {
                    position = point.position
                    title = point.code
                    // Returning true consumes the tap; the point becomes selected and its action
                    // row appears.
                    setOnMarkerClickListener { _, _ -> selected.value = point.code; shown = point; true }
                }
            }
            view.invalidate()
        }
        Row(Modifier.padding(8.dp)) {
            IconButton(onClick = { go(Screen.POINTS) }, content = L.`lambda$-1345951476`)
            Button(onClick = { go(Screen.HOME) }, content = L.`lambda$401904933`)
        }
        FloatingActionButton(
            onClick = { permission.launch(LOCATION) },
            Modifier.align(Alignment.BottomEnd).padding(16.dp),
            content = L.`lambda$-1746770675`
        )
        shown?.let { point ->
            val labels = listOf(L.`lambda$-1556829753`, L.`lambda$1808263088`, L.`lambda$-1040750037`)
            Row(Modifier.align(Alignment.BottomStart).padding(end = 80.dp)) {
                // Unlike the list's menu, this row stays after an action, so several actions can
                // be taken in turn.
                ACTIONS.zip(labels).forEach { (action, label) -> TextButton(onClick = { takeAction(point, action) }, content = label) }
                TextButton(onClick = { shown = null }, content = L.`lambda$241867584`)
                TextButton(onClick = { go(Screen.HOME) }, content = L.`lambda$-373884880`)
            }
        }
    }
}

@Composable
private fun ProjectsScreen(go: (Screen) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Kept as state holders, not values, because the export call on the IO coroutine is given the
    // holders themselves.
    val uploadToFirebase = remember { mutableStateOf(false) }
    val exportProgress = remember { mutableStateOf(Triple(0, 0, "")) }
    val isExporting = remember { mutableStateOf(false) }
    val exportResult = remember { mutableStateOf("") }
    val showResultDialog = remember { mutableStateOf(false) }
    Page {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Switch(uploadToFirebase.value, { uploadToFirebase.value = it })
            Text("Enviar fotos para a nuvem", Modifier.padding(start = 8.dp))
        }
        // isExporting is set before launching, so the button disables at once and a second tap
        // can't start another export.
        Button(onClick = {
            isExporting.value = true
            scope.launch(Dispatchers.IO) {
                exportPhotos(context, uploadToFirebase, exportProgress, isExporting, exportResult, showResultDialog)
            }
        }, enabled = !isExporting.value) { Text(if (isExporting.value) "Exportando..." else "Exportar fotos") }
        if (isExporting.value) exportProgress.value.let { (current, total, message) -> Text("$current/$total $message") }
        Row {
            OutlinedButton(onClick = { go(Screen.HOME) }, content = L.`lambda$1897714142`)
            Button(onClick = { go(Screen.HOME) }, content = L.`lambda$-1885032055`)
        }
    }
    if (showResultDialog.value) {
        AlertDialog(
            onDismissRequest = { showResultDialog.value = false },
            title = L.`lambda$83844780`,
            text = { Text(exportResult.value) },
            confirmButton = { TextButton(onClick = { showResultDialog.value = false }, content = L.`lambda$-899884763`) }
        )
    }
}
