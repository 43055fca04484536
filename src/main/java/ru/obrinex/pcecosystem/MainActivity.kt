/*
 * Runs every screen inside one activity by replacing the whole layout with setContentView instead
 * of starting new activities. The screens are a main screen with three buttons, a WebView screen
 * and a documents screen made of HTML links. Each switch inflates a new layout and binds its
 * listeners with findViewById, so lookups must come after the matching setContentView. Every way
 * back to the main screen goes through setupMainScreen.
 */
package ru.obrinex.pcecosystem

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setupMainScreen()
    }

    /**
     * Serves as both the start screen and the return target from the other screens, so it inflates
     * activity_main itself rather than relying on the current layout.
     */
    private fun setupMainScreen() {
        setContentView(R.layout.activity_main)

        val documentsButton = findViewById<Button>(R.id.documentsButton)
        val contactsButton = findViewById<Button>(R.id.contactsButton)
        val accountButton = findViewById<Button>(R.id.accountButton)
        val contactsText = findViewById<TextView>(R.id.contactsText)

        documentsButton.setOnClickListener {
            Toast.makeText(this, "Открываем документы...", Toast.LENGTH_SHORT).show()
            openWebView("https://cooperative.example/dokumenty")
        }

        // Contacts change the text in place, while the other two buttons leave this screen.
        contactsButton.setOnClickListener { toggleContactsText(contactsText) }

        accountButton.setOnClickListener {
            Toast.makeText(this, "Открываем личный кабинет...", Toast.LENGTH_SHORT).show()
            openWebView("https://cooperative.example/user")
        }
    }

    /**
     * Any visibility other than GONE, including INVISIBLE, takes the else branch and becomes GONE,
     * so an INVISIBLE view needs two taps to appear.
     */
    private fun toggleContactsText(contactsText: TextView) {
        if (contactsText.visibility == TextView.GONE) {
            contactsText.visibility = TextView.VISIBLE
        } else {
            contactsText.visibility = TextView.GONE
        }
    }

    /**
     * Builds the document list as HTML links in one TextView, with a back button that rebuilds the
     * main screen.
     */
    private fun showDocuments() {
        setContentView(R.layout.documents_layout)

        val documentLinks = findViewById<TextView>(R.id.document_links)
        // In legacy mode, <br/> becomes a line break and each <a> becomes a URL span, after
        // trimIndent removes the shared leading indent.
        documentLinks.text = Html.fromHtml(
            """
            Учредительные документы:<br/><br/>
            <a href="https://cooperative.example/sites/default/files/2024-06/%D0%A3%D1%81%D1%82%D0%B0%D0%B2%20_pdf.pdf">Устав</a><br/>
            <a href="https://cooperative.example/sites/default/files/2024-06/%D0%A1%D0%B2%D0%B8%D0%B4%D0%B5%D1%82%D0%B5%D0%BB%D1%8C%D1%81%D1%82%D0%B2%D0%BE%20%D0%BE%20%D0%BF%D0%BE%D1%81%D1%82%D0%B0%D0%BD%D0%BE%D0%B2%D0%BA%D0%B5%20%D0%BD%D0%B0%20%D1%83%D1%87%D1%91%D1%82%20%D0%B2%20%D0%BD%D0%B0%D0%BB%D0%BE%D0%B3%D0%BE%D0%B2%D0%BE%D0%BC%20%D0%BE%D1%80%D0%B3%D0%B0%D0%BD%D0%B5%20_pdf.pdf">Свидетельство о регистрации</a><br/>
            <a href="https://cooperative.example/sites/default/files/2024-06/%D0%91%D0%B0%D0%BD%D0%BA%D0%BE%D0%B2%D1%81%D0%BA%D0%B8%D0%B5%20%D1%80%D0%B5%D0%BA%D0%B2%D0%B8%D0%B7%D0%B8%D1%82%D1%8B_pdf.pdf">Банковские реквизиты</a><br/><br/>
            Документы для скачивания:<br/><br/>
            <a href="https://cooperative.example/sites/default/files/2024-06/%D0%97%D0%B0%D1%8F%D0%B2%D0%BB%D0%B5%D0%BD%D0%B8%D0%B5%20%D0%BE%20%D0%B2%D1%81%D1%82%D1%83%D0%BF%D0%BB%D0%B5%D0%BD%D0%B8%D0%B8%20%D0%B2%20%D0%9F%D0%9A%20%D0%9F%D1%80%D0%B8%D0%BC%D0%B5%D1%80.docx">Заявление о вступлении в члены ПК «Пример»</a><br/>
            <a href="https://cooperative.example/sites/default/files/2024-06/%D0%94%D0%BE%D0%B3%D0%BE%D0%B2%D0%BE%D1%80%20%D0%BE%20%D1%81%D0%BE%D0%B2%D0%BC%D0%B5%D1%81%D1%82%D0%BD%D0%BE%D0%B9%20%D1%85%D0%BE%D0%B7%D1%8F%D0%B9%D1%81%D1%82%D0%B2%D0%B5%D0%BD%D0%BD%D0%BE%D0%B9%20%D0%B4%D0%B5%D1%8F%D1%82%D0%B5%D0%BB%D1%8C%D0%BD%D0%BE%D1%81%D1%82%D0%B8%20.docx">Договор о совместной хозяйственной деятельности</a>
        """.trimIndent(),
            Html.FROM_HTML_MODE_LEGACY
        )
        // Without this movement method the link spans are drawn but do nothing when tapped.
        documentLinks.movementMethod = LinkMovementMethod.getInstance()

        val backButton = findViewById<Button>(R.id.backButton)
        backButton.setOnClickListener { setupMainScreen() }
    }

    /**
     * Swaps the WebView layout in and loads url into it, with the logo as the way back to the main
     * screen.
     */
    private fun openWebView(url: String) {
        setContentView(R.layout.webview_layout)

        val logo = findViewById<ImageView>(R.id.logo)
        logo.setOnClickListener { setupMainScreen() }

        val webView = findViewById<WebView>(R.id.webView)
        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = WebViewClient()
        // JavaScript runs for the loaded pages, and pinch zoom stays on while the on-screen zoom
        // buttons are hidden.
        webView.settings.apply {
            javaScriptEnabled = true
            builtInZoomControls = true
            displayZoomControls = false
        }

        // PDF and DOCX links are opened through the Google Docs viewer
        webView.webViewClient = object : WebViewClient() {
            // Returning true means the tap has been handled by loading the viewer URL, and false
            // lets the WebView open requestUrl itself. The test is a plain suffix match, so
            // "a.pdf" is redirected but "a.pdf?x=1" is not.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val requestUrl = request.url.toString()
                return if (requestUrl.endsWith(".pdf") || requestUrl.endsWith(".docx")) {
                    view.loadUrl("https://docs.google.com/viewer?url=$requestUrl")
                    true
                } else {
                    false
                }
            }
        }

        webView.loadUrl(url)
    }
}
