package com.example.configuradorcameras

import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun PointItem(
    items: List<CcvPointUi>,
    index: Int,
    selectedPointCode: String,
    onPointSelected: (CcvPointUi) -> Unit) {

    // index must lie within items; an out-of-range index throws rather than rendering nothing.
    val item = items[index]
    val isSelected = item.code == selectedPointCode

    // Both branches share the 100 dp width and single-line label, so changing selection does not
    // shift the row.
    if (isSelected) {
        Button(
            onClick = { onPointSelected(item) },
            modifier = Modifier.width(100.dp)
        ) {
            Text(item.code, maxLines = 1)
        }
    } else {
        OutlinedButton(
            onClick = { onPointSelected(item) },
            modifier = Modifier.width(100.dp)
        ) {
            Text(item.code, maxLines = 1)
        }
    }
}
