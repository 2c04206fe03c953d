package com.norravo.batterybenchmark.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norravo.batterybenchmark.databinding.AddmodelBinding
import com.norravo.batterybenchmark.utils.Utils
import java.util.Locale

/**
 * Debug tool: stores a model name for a device under leader/<device>/model, where result and the
 * leaderboards read it. The device is typed as manufacturer and model and reduced to the same key
 * result uses, e.g. "Acme X-1.2" gives "acmex12".
 */
class add_Model_Activity : AppCompatActivity() {

    lateinit var binding: AddmodelBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AddmodelBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.addModelBtn.setOnClickListener {
            val number = binding.modelNumber.text.toString().replace(" ", "").replace("-", "")
                .lowercase(Locale.getDefault()).replace(".", "")
            val name = binding.modelName.text.toString().trim()
            if (number == "" || name == "") {
                Utils.toast(this, "Please Enter All the details")
                return@setOnClickListener
            }
            // The leaderboards read the node without ".debug", and this screen only exists in
            // debug builds.
            Utils.getPackageFbase(packageName.replace(".debug", ""))
                .child("leader").child(number).child("model").setValue(name)
            Utils.toast(this, "Model Saved")
        }
    }
}
