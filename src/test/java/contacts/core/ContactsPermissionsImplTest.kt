/*
 * Checks that `ContactsPermissionsImpl.loadBlocking` turns the app's inter resource font into a
 * typeface, both plain and with a bold weight variation. A repeated plain load returns the same
 * object, and a bold variation still loads after the device's font weight adjustment changes.
 */
package contacts.core

import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.ResourceFont
import androidx.test.core.app.ApplicationProvider
import com.sylera.ari.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactsPermissionsImplTest {
    @Test
    fun theResourceFontIsTheAppFontAndItsVariationsDeriveATypeface() {
        val loader = ContactsPermissionsImpl(ApplicationProvider.getApplicationContext(), 1)
        val plain = loader.loadBlocking(ResourceFont(R.font.inter, FontWeight.Normal))
        assertNotNull(plain)
        val bold = loader.loadBlocking(ResourceFont(R.font.inter, FontWeight.Bold, variationSettings = FontVariation.Settings(FontVariation.weight(700))))
        assertNotNull(bold)
        // Loading the same plain font again returns the identical object, so loaded typefaces are
        // reused.
        assertSame(plain, loader.loadBlocking(ResourceFont(R.font.inter, FontWeight.Normal)))
        // with bold text set on the device the weight adjustment is added to the variations
        val resources = loader.applicationContext.resources
        resources.configuration.fontWeightAdjustment = 300
        // updateConfiguration applies the changed adjustment to the resources the loader reads its
        // context from.
        resources.updateConfiguration(resources.configuration, resources.displayMetrics)
        assertNotNull(loader.loadBlocking(ResourceFont(R.font.inter, FontWeight.Bold, variationSettings = FontVariation.Settings(FontVariation.weight(700)))))
    }
}
