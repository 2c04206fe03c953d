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

    lateinit var binding: AddRefLinkLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AddRefLinkLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val ref = Uri.parse(intent.getStringExtra("ref") ?: "")
        val path = ref.path?.trim('/')
        binding.nameTv.text = ref.lastPathSegment

        binding.saveUrl.setOnClickListener {
            val url = binding.urlEt.text.toString().trim()
            if (path.isNullOrEmpty() || url == "") {
                Utils.toast(this, "Please Enter All the details")
                return@setOnClickListener
            }
            FirebaseDatabase.getInstance().getReference(path).child("shopUrl").setValue(url)
            binding.urlTv.text = url
            Utils.toast(this, "Link Saved")
        }
    }
}
