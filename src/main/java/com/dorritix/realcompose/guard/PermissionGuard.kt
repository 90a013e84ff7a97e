/*
 * Shows a piece of UI only after its runtime permissions are granted. A remembered flag starts
 * from a check of every permission and is checked again when the permission launcher returns.
 * While the flag is false, a centred column shows the optional title and description and a button.
 * An effect focuses that button and starts the request on first showing. Once every permission is
 * granted, only content is composed.
 */
package com.dorritix.realcompose.guard

import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.dorritix.realcompose.NavigableButton

/**
 * Shows [content] once every one of [permissions] is granted. Until then it asks for them, and
 * offers a button, focused for the glasses' navigation, to ask again; [onDenied] runs when the user refuses.
 */
@Composable
fun PermissionsGuard(
    permissions: List<String>,
    title: String? = null,
    description: String? = null,
    onDenied: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    // all() is true for an empty list, so with no permissions the content shows at once.
    fun allGranted() = permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }
    // remember keeps this first result, so a grant made somewhere else is seen only after the
    // launcher returns.
    var granted by remember { mutableStateOf(allGranted()) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        // Checks the system again instead of reading the result map, so content shows only when
        // every permission is held.
        granted = allGranted()
        if (!granted) onDenied?.invoke()
    }
    if (granted) {
        content()
        return
    }
    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, so the request starts once when this branch first shows, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
        launcher.launch(permissions.toTypedArray())
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        title?.let { Text(it, fontSize = 32.sp) }
        description?.let { Text(it, fontSize = 24.sp) }
        // Starts the same request again, so the user can accept after a refusal.
        NavigableButton(onClick = { launcher.launch(permissions.toTypedArray()) }, focusRequester = focusRequester)
    }
}
