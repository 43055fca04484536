/*
 * Robolectric tests that start MainActivity through its launch intent and check the main screen
 * buttons, the contacts text toggle, the logo reset, how the WebView handles document links, and
 * the theme's colour scheme and status bar. Each test launches a fresh activity, clicks views with
 * performClick, and reads the result from view visibility, the latest toast or the shadow
 * WebView's last loaded URL. The theme test replaces the activity content with a ComposeView and
 * idles the main looper so that composition has run before colours are read.
 */
package ru.obrinex.pcecosystem

import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.obrinex.pcecosystem.ui.theme.PCEcosystemTheme
import ru.obrinex.pcecosystem.ui.theme.Purple40
import ru.obrinex.pcecosystem.ui.theme.Purple80

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /** Starts the app as the launcher does: through the launch intent that the manifest declares. */
    private fun launch(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // asSubclass throws ClassCastException if the manifest's launcher activity is not a
        // MainActivity, so a wrongly declared launcher fails every test here.
        val activityClass = Class.forName(intent.component!!.className).asSubclass(MainActivity::class.java)
        // setup() takes the activity through create, start and resume and makes it visible, so
        // isShown can be true for its views.
        return Robolectric.buildActivity(activityClass, intent).setup().get()
    }

    private fun MainActivity.contactsText() = findViewById<TextView>(R.id.contactsText)

    private fun MainActivity.webView() = findViewById<WebView>(R.id.webView)

    @Test
    fun startsOnMainScreen() {
        val activity = launch()
        for (button in listOf(R.id.documentsButton, R.id.contactsButton, R.id.accountButton)) {
            assertTrue(activity.findViewById<View>(button).isShown)
        }
        assertEquals(View.GONE, activity.contactsText().visibility)
    }

    @Test
    fun documentsAndAccountButtonsOpenTheSite() {
        // Each case launches its own activity, so the toast and lastLoadedUrl left by the first
        // button cannot satisfy the second case.
        for ((button, toast, url) in listOf(
            Triple(R.id.documentsButton, "Открываем документы...", "https://cooperative.example/dokumenty"),
            Triple(R.id.accountButton, "Открываем личный кабинет...", "https://cooperative.example/user"),
        )) {
            val activity = launch()
            activity.findViewById<View>(button).performClick()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            assertEquals(url, shadowOf(activity.webView()).lastLoadedUrl)
        }
    }

    @Test
    fun contactsButtonTogglesTheContactsText() {
        val activity = launch()
        val contactsButton = activity.findViewById<View>(R.id.contactsButton)
        contactsButton.performClick()
        assertEquals(View.VISIBLE, activity.contactsText().visibility)
        contactsButton.performClick()
        assertEquals(View.GONE, activity.contactsText().visibility)
        // From INVISIBLE, a click gives GONE and not VISIBLE, so the toggle treats every state
        // other than GONE as shown.
        activity.contactsText().visibility = View.INVISIBLE
        contactsButton.performClick()
        assertEquals(View.GONE, activity.contactsText().visibility)
    }

    @Test
    fun logoRebuildsTheMainScreen() {
        val activity = launch()
        activity.findViewById<View>(R.id.contactsButton).performClick()
        activity.findViewById<View>(R.id.documentsButton).performClick()
        // After contacts was opened and a document page was loaded, the logo brings back the
        // initial screen: contacts is hidden, and the next click on it shows it again.
        activity.findViewById<View>(R.id.logo).performClick()
        assertEquals(View.GONE, activity.contactsText().visibility)
        activity.findViewById<View>(R.id.contactsButton).performClick()
        assertEquals(View.VISIBLE, activity.contactsText().visibility)
    }

    @Test
    fun webViewSendsPdfAndDocxLinksToTheViewer() {
        val activity = launch()
        activity.findViewById<View>(R.id.documentsButton).performClick()
        val webView = activity.webView()
        val shadow = shadowOf(webView)
        assertTrue(webView.settings.javaScriptEnabled)
        assertTrue(webView.settings.builtInZoomControls)
        assertFalse(webView.settings.displayZoomControls)

        // Only URLs ending in lowercase .pdf or .docx are overridden: the raw link is appended to
        // the viewer URL without encoding, and the call returns true.
        for (link in listOf("https://cooperative.example/a.pdf", "https://cooperative.example/b.docx")) {
            assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, request(link)))
            assertEquals("https://docs.google.com/viewer?url=$link", shadow.lastLoadedUrl)
        }
        // Uppercase extensions, query strings and paths without an extension return false. The
        // final check proves they load nothing, because lastLoadedUrl is still the viewer URL for
        // b.docx.
        for (link in listOf("https://cooperative.example/c.PDF", "https://cooperative.example/d.pdf?x=1", "https://cooperative.example/e")) {
            assertFalse(shadow.webViewClient.shouldOverrideUrlLoading(webView, request(link)))
        }
        assertEquals("https://docs.google.com/viewer?url=https://cooperative.example/b.docx", shadow.lastLoadedUrl)
    }

    /**
     * Describes a main-frame GET with a gesture and no headers, so the URL is the only thing that
     * differs between cases.
     */
    private fun request(link: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(link)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun themePicksItsSchemeAndPaintsTheStatusBar() {
        val activity = launch()
        // Captures colorScheme.primary from inside the composition. Without idling the looper,
        // composition would not have run and Color.Unspecified would come back.
        fun primary(darkTheme: Boolean, dynamicColor: Boolean): Color {
            var primary = Color.Unspecified
            val view = ComposeView(activity)
            view.setContent { PCEcosystemTheme(darkTheme, dynamicColor) { primary = MaterialTheme.colorScheme.primary } }
            activity.setContentView(view)
            shadowOf(Looper.getMainLooper()).idle()
            return primary
        }
        // A lambda, so the insets controller is fetched again after each content swap.
        val insets = { WindowCompat.getInsetsController(activity.window, activity.window.decorView) }

        assertEquals(Purple40, primary(darkTheme = false, dynamicColor = false))
        assertEquals(Purple40.toArgb(), activity.window.statusBarColor)
        // In the light scheme, the status bar gets Purple40 and isAppearanceLightStatusBars stays
        // false. In the dark scheme below, it gets Purple80 and the flag becomes true.
        assertFalse(insets().isAppearanceLightStatusBars)

        assertEquals(Purple80, primary(darkTheme = true, dynamicColor = false))
        assertEquals(Purple80.toArgb(), activity.window.statusBarColor)
        assertTrue(insets().isAppearanceLightStatusBars)

        assertEquals(dynamicLightColorScheme(activity).primary, primary(darkTheme = false, dynamicColor = true))
    }
}
