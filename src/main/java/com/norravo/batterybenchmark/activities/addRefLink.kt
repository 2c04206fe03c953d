package com.norravo.batterybenchmark.activities

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.database.FirebaseDatabase
import com.norravo.batterybenchmark.databinding.AddRefLinkLayoutBinding
import com.norravo.batterybenchmark.utils.Utils

/**
 * Admin tool: stores a shop link as shopUrl of one leaderboard entry. The "ref" extra is that
 * entry's database location as text; only its path is used.
 */
class addRefLink : AppCompatActivity() {

    lateinit var inflate: AddRefLinkLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflate = AddRefLinkLayoutBinding.inflate(layoutInflater)
        setContentView(inflate.root)

        val ref = Uri.parse(intent.getStringExtra("ref") ?: "")
        val path = ref.path?.trim('/')
        inflate.nameTv.text = ref.lastPathSegment

        inflate.saveUrl.setOnClickListener {
            val url = inflate.urlEt.text.toString().trim()
            if (path.isNullOrEmpty() || url == "") {
                Utils.toast(this, "Please Enter All the details")
                return@setOnClickListener
            }
            FirebaseDatabase.getInstance().getReference(path).child("shopUrl").setValue(url)
            inflate.urlTv.text = url
            Utils.toast(this, "Link Saved")
        }
    }
}
