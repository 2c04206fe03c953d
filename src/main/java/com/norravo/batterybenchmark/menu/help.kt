/*
 * Five buttons load fixed pages into one WebView through loadPage, which shows the load bar; the
 * WebChromeClient's progress callbacks then advance and hide that bar. The first page is picked in
 * onCreate by clicking a button in code, so it goes through the same listener as a tap.
 */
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

    lateinit var binding: HelpBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HelpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Utils.setAB(supportActionBar, this)

        val webView = binding.helpWv
        // Links and redirects stay inside the WebView rather than opening a browser.
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                binding.urlLoadBar.progress = newProgress
                // The bar hides only once progress reaches 100, so a page that stops short leaves
                // it showing.
                binding.urlLoadBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }
        }

        binding.tc.setOnClickListener { loadPage(TERMS_URL) }
        binding.pp.setOnClickListener { loadPage(PRIVACY_URL) }
        binding.carbon.setOnClickListener { loadPage(CARBON_URL) }
        binding.htu.setOnClickListener { loadPage(HOW_TO_URL) }
        binding.libraryBtn.setOnClickListener { loadPage(LIBRARIES_URL) }

        // performClick runs the listeners set above, so they must be set first. A missing extra or
        // any value other than "video" gives the terms page.
        if (intent.getStringExtra("where") == "video") {
            binding.htu.performClick()
        } else {
            binding.tc.performClick()
        }
    }

    private fun loadPage(url: String) {
        // The bar is made visible before loading so it shows at once, ahead of the first progress
        // callback.
        binding.urlLoadBar.visibility = View.VISIBLE
        binding.helpWv.loadUrl(url)
    }

    companion object {
        const val TERMS_URL = "http://website.example/terms"
        const val PRIVACY_URL = "http://website.example/privacy"
        const val CARBON_URL = "http://website.example/carbon"
        const val HOW_TO_URL = "http://website.example/how-to-video"
        const val LIBRARIES_URL = "http://website.example/libraries"
    }
}
