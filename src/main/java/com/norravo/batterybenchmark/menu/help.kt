package com.norravo.batterybenchmark.menu

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.norravo.batterybenchmark.databinding.HelpBinding
import com.norravo.batterybenchmark.utils.Utils

/**
 * Help pages in a WebView. It opens on the terms and conditions; the extra "where" = "video" opens
 * the how-to video instead.
 */
class help : AppCompatActivity() {

    lateinit var inflate: HelpBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflate = HelpBinding.inflate(layoutInflater)
        setContentView(inflate.root)
        Utils.setAB(supportActionBar, this)

        val webView = inflate.helpWv
        // Links and redirects stay inside the WebView rather than opening a browser.
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                inflate.urlLoadBar.progress = newProgress
                inflate.urlLoadBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }
        }

        inflate.tc.setOnClickListener { loadPage(TERMS_URL) }
        inflate.pp.setOnClickListener { loadPage(PRIVACY_URL) }
        inflate.carbon.setOnClickListener { loadPage(CARBON_URL) }
        inflate.htu.setOnClickListener { loadPage(HOW_TO_URL) }
        inflate.libraryBtn.setOnClickListener { loadPage(LIBRARIES_URL) }

        if (intent.getStringExtra("where") == "video") {
            inflate.htu.performClick()
        } else {
            inflate.tc.performClick()
        }
    }

    private fun loadPage(url: String) {
        inflate.urlLoadBar.visibility = View.VISIBLE
        inflate.helpWv.loadUrl(url)
    }

    companion object {
        const val TERMS_URL = "http://website.example/terms"
        const val PRIVACY_URL = "http://website.example/privacy"
        const val CARBON_URL = "http://website.example/carbon"
        const val HOW_TO_URL = "http://website.example/how-to-video"
        const val LIBRARIES_URL = "http://website.example/libraries"
    }
}
