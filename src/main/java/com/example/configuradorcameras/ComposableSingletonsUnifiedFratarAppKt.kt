/*
 * Holds one shared instance of each fixed piece of button, title, label and icon content that the
 * UnifiedFratarApp screens pass into composables as slot lambdas; each is built once, when the
 * object is first accessed. Each property wraps its block with composableLambdaInstance, which
 * returns the block unchanged. The result is then either cast straight to a no-receiver composable
 * type or passed through erased. Erased retypes a block that takes its scope as an ordinary
 * parameter into a RowScope or ColumnScope receiver lambda. The properties share no state; only
 * the map close button reads another property, and it does so when it runs.
 */
package com.example.configuradorcameras

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.CloudSync
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Stateless composable lambdas shared by the UnifiedFratarApp screens.
internal object `ComposableSingletons$UnifiedFratarAppKt` {
    /**
     * The Compose compiler gives each block its own key, so composableLambdaInstance (at the end of
     * this file) hands the block on: its first argument only names the entry.
     */
    internal val `lambda$1049494122`: @Composable RowScope.() -> Unit = composableLambdaInstance(1049494122, false, @Composable { _: RowScope ->
        Text(text = "Atualizar agora")
    }).erased()

    /**
     * Text only, so the RowScope parameter is ignored. Erased is what lets the block be stored
     * under the receiver type declared on the left.
     */
    internal val `lambda$-1798892308`: @Composable RowScope.() -> Unit = composableLambdaInstance(-1798892308, false, @Composable { _: RowScope ->
        Text(text = "Depois")
    }).erased()

    /**
     * This block has no receiver, so a plain cast to the declared type matches what the generic
     * helper already returns, and erased is not needed.
     */
    internal val `lambda$-1768370255`: @Composable () -> Unit = composableLambdaInstance(-1768370255, false, @Composable {
        // The typography is read from the current MaterialTheme at composition, so the title
        // follows whatever theme wraps the call site.
        Text(
            text = "Nova vers\u00e3o dispon\u00edvel",
            style = MaterialTheme.typography.titleMedium
        )
    }) as (@Composable () -> Unit)

    /**
     * The content description is null because the text beside the icon already names the action,
     * and accessibility services read that text instead.
     */
    internal val `lambda$896796994`: @Composable RowScope.() -> Unit = composableLambdaInstance(896796994, false, @Composable { _: RowScope ->
        Icon(
            imageVector = Icons.Filled.CloudSync,
            contentDescription = null
        )
        // The 8.dp gap here is twice the 4.dp used in the back-button rows.
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = "Gerenciar Projetos")
    }).erased()

    /**
     * Ignores the ColumnScope it receives and lays out its own Column, which fills the space it is
     * given, is inset 16.dp on every side and centres both texts both ways.
     */
    internal val `lambda$-1303967603`: @Composable ColumnScope.() -> Unit = composableLambdaInstance(-1303967603, false, @Composable { _: ColumnScope ->
        Column(
            modifier = Modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = "Conectar Camera", style = MaterialTheme.typography.titleLarge)
            // Puts 8.dp between the title and the subtitle.
            Spacer(modifier = Modifier.height(8.dp))
            // The subtitle takes onSurfaceVariant, while the title keeps the default content
            // colour, so the two lines differ in colour as well as in style.
            Text(
                text = "Acesso direto ao configurador",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }).erased()

    /**
     * Same layout as the camera card above, with the same 16.dp padding and 8.dp gap. A spacing
     * change made to one card leaves the other unchanged.
     */
    internal val `lambda$950324588`: @Composable ColumnScope.() -> Unit = composableLambdaInstance(950324588, false, @Composable { _: ColumnScope ->
        Column(
            modifier = Modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = "Pesquisa CCV", style = MaterialTheme.typography.titleLarge)
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "Gerenciar pontos de pesquisa",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }).erased()

    /**
     * Icon, 4.dp spacer and label, in that order. The AutoMirrored arrow flips in right-to-left
     * layouts.
     */
    internal val `lambda$465780941`: @Composable RowScope.() -> Unit = composableLambdaInstance(465780941, false, @Composable { _: RowScope ->
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null
        )
        // Only 4.dp here, against 8.dp in the projects button.
        Spacer(modifier = Modifier.width(4.dp))
        Text(text = "Voltar")
    }).erased()

    internal val `lambda$346179678`: @Composable RowScope.() -> Unit = composableLambdaInstance(346179678, false, @Composable { _: RowScope ->
        Text(text = "Continuar")
    }).erased()

    /**
     * Same content as the other two back-button rows. Each keeps a separate key, so the call
     * sites stay separate groups.
     */
    internal val `lambda$-881982566`: @Composable RowScope.() -> Unit = composableLambdaInstance(-881982566, false, @Composable { _: RowScope ->
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(text = "Voltar")
    }).erased()

    /**
     * The gap comes from end padding on the icon rather than a Spacer, but it is still 4.dp, as in
     * the back rows.
     */
    internal val `lambda$1118489259`: @Composable RowScope.() -> Unit = composableLambdaInstance(1118489259, false, @Composable { _: RowScope ->
        Icon(
            imageVector = Icons.Filled.Add,
            contentDescription = null,
            modifier = Modifier.padding(end = 4.dp)
        )
        Text(text = "Adicionar Novo Ponto")
    }).erased()

    /**
     * Plain label with no line limit; it wraps if the button is narrow.
     */
    internal val `lambda$667867563`: @Composable RowScope.() -> Unit = composableLambdaInstance(667867563, false, @Composable { _: RowScope ->
        Text(text = "Troca bateria")
    }).erased()

    internal val `lambda$-1124761630`: @Composable RowScope.() -> Unit = composableLambdaInstance(-1124761630, false, @Composable { _: RowScope ->
        Text(text = "Retirada")
    }).erased()

    internal val `lambda$-40275568`: @Composable RowScope.() -> Unit = composableLambdaInstance(-40275568, false, @Composable { _: RowScope ->
        Text(text = "Registrar ocorr\u00eancia")
    }).erased()

    internal val `lambda$-81246250`: @Composable RowScope.() -> Unit = composableLambdaInstance(-81246250, false, @Composable { _: RowScope ->
        Text(text = "Fechar")
    }).erased()

    /**
     * A single Text with no receiver, stored under the no-receiver type like the update title.
     */
    internal val `lambda$-1173131555`: @Composable () -> Unit = composableLambdaInstance(-1173131555, false, @Composable {
        Text(text = "Nome do Ponto")
    }) as (@Composable () -> Unit)

    internal val `lambda$2126664724`: @Composable () -> Unit = composableLambdaInstance(2126664724, false, @Composable {
        Text(text = "Local")
    }) as (@Composable () -> Unit)

    internal val `lambda$-230382556`: @Composable RowScope.() -> Unit = composableLambdaInstance(-230382556, false, @Composable { _: RowScope ->
        Text(text = "Cancelar")
    }).erased()

    internal val `lambda$-1948335337`: @Composable RowScope.() -> Unit = composableLambdaInstance(-1948335337, false, @Composable { _: RowScope ->
        Text(text = "Adicionar")
    }).erased()

    /**
     * Carries a content description because no text accompanies it. The 8.dp padding sits inside
     * the Surface of the next property.
     */
    internal val `lambda$-226613423`: @Composable () -> Unit = composableLambdaInstance(-226613423, false, @Composable {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = "Fechar mapa",
            modifier = Modifier.padding(8.dp)
        )
    }) as (@Composable () -> Unit)

    /**
     * The close icon property is read when this block runs, not when the object is built, so its
     * place in the declaration order does not matter here. Small shape, surface colour and 2.dp
     * tonal elevation.
     */
    internal val `lambda$-1345951476`: @Composable () -> Unit = composableLambdaInstance(-1345951476, false, @Composable {
        Surface(
            shape = MaterialTheme.shapes.small,
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 2.dp,
            content = `lambda$-226613423`
        )
    }) as (@Composable () -> Unit)

    /**
     * maxLines = 1 keeps this label on a single line. The dialog's entry has the same text with no
     * line limit, so the two are not interchangeable.
     */
    internal val `lambda$-1556829753`: @Composable RowScope.() -> Unit = composableLambdaInstance(-1556829753, false, @Composable { _: RowScope ->
        Text(text = "Troca bateria", maxLines = 1)
    }).erased()

    /**
     * Also limited to one line, like the battery label just above. The Retirada entry without a
     * limit is a separate property.
     */
    internal val `lambda$1808263088`: @Composable RowScope.() -> Unit = composableLambdaInstance(1808263088, false, @Composable { _: RowScope ->
        Text(text = "Retirada", maxLines = 1)
    }).erased()

    /**
     * No line limit here, unlike the two labels just above.
     */
    internal val `lambda$-1040750037`: @Composable RowScope.() -> Unit = composableLambdaInstance(-1040750037, false, @Composable { _: RowScope ->
        Text(text = "Registrar ocorr\u00eancia")
    }).erased()

    internal val `lambda$241867584`: @Composable RowScope.() -> Unit = composableLambdaInstance(241867584, false, @Composable { _: RowScope ->
        Text(text = "Fechar")
    }).erased()

    /**
     * Same text as the next property, but stored under its own key.
     */
    internal val `lambda$401904933`: @Composable RowScope.() -> Unit = composableLambdaInstance(401904933, false, @Composable { _: RowScope ->
        Text(text = "Principal")
    }).erased()

    internal val `lambda$-373884880`: @Composable RowScope.() -> Unit = composableLambdaInstance(-373884880, false, @Composable { _: RowScope ->
        Text(text = "Principal")
    }).erased()

    /**
     * Icon-only content, so it needs a content description for screen readers.
     */
    internal val `lambda$-1746770675`: @Composable () -> Unit = composableLambdaInstance(-1746770675, false, @Composable {
        Icon(
            imageVector = Icons.Filled.MyLocation,
            contentDescription = "Ir para minha localiza\u00e7\u00e3o"
        )
    }) as (@Composable () -> Unit)

    /**
     * The third back row, with the same 4.dp gap and unmirrored label as the other two.
     */
    internal val `lambda$1897714142`: @Composable RowScope.() -> Unit = composableLambdaInstance(1897714142, false, @Composable { _: RowScope ->
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(text = "Voltar")
    }).erased()

    /**
     * The text is written with a Unicode escape, which keeps the accented character independent of
     * the source file encoding.
     */
    internal val `lambda$-1885032055`: @Composable RowScope.() -> Unit = composableLambdaInstance(-1885032055, false, @Composable { _: RowScope ->
        Text(text = "Conclu\u00eddo")
    }).erased()

    internal val `lambda$-899884763`: @Composable RowScope.() -> Unit = composableLambdaInstance(-899884763, false, @Composable { _: RowScope ->
        Text(text = "OK")
    }).erased()

    /**
     * A no-receiver title, cast to its declared type like the other titles.
     */
    internal val `lambda$83844780`: @Composable () -> Unit = composableLambdaInstance(83844780, false, @Composable {
        Text(text = "Resultado da Exporta\u00e7\u00e3o")
    }) as (@Composable () -> Unit)
}

/**
 * Returns block unchanged, so neither key nor tracked ever changes the result. Every property
 * above passes false for tracked. T is inferred from the block, so the call itself adds no type
 * conversion.
 */
@Suppress("UNUSED_PARAMETER")
private fun <T> composableLambdaInstance(key: Int, tracked: Boolean, block: T): T = block

// A cast that skips Kotlin's arity check, which a composable lambda with a receiver fails.
@Suppress("UNCHECKED_CAST")
private fun <T> Any.erased(): T = this as T
