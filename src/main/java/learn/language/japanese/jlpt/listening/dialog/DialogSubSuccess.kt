/*
 * Dialog that shows the dialog_sub_success layout, plays the pay_sub drawable as a GIF through
 * Glide, and calls onSuccess when the okay text is tapped. The canAble flag decides whether back
 * presses and outside touches can dismiss it.
 */
package learn.language.japanese.jlpt.listening.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import learn.language.japanese.jlpt.listening.R

class DialogSubSuccess(
    var activity: Activity,
    var canAble: Boolean,
    var onSuccess: () -> Unit
) : Dialog(activity, R.style.BaseDialog) {
    private var ivSuccess: ImageView? = null

    private var btnOkay: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_sub_success)
        setCancelable(canAble)
        initUi()
    }

    private fun initUi() {
        ivSuccess = findViewById(R.id.iv_success)
        btnOkay = findViewById(R.id.tv_okay)
        // The click only invokes the callback and does not dismiss the dialog, so closing it is
        // left to onSuccess.
        btnOkay?.setOnClickListener {
            onSuccess.invoke()
        }

        // Glide is skipped when the layout has no iv_success view.
        if (ivSuccess != null) {
            Glide.with(activity)
                .asGif()
                .load(R.drawable.pay_sub)
                .into(ivSuccess!!)
        }
    }

}
