/*
 * Builds and shows a feedback form dialog, collects a 1 to 5 star choice and two text fields, and
 * posts them with key, type and id through RetrofitClient. Star clicks store the count in
 * number_star and repaint the five star views through setIcon. The send button validates the
 * fields, dismisses the form, then enqueues the request asynchronously. On an HTTP 200 reply the
 * server's message appears in a second dialog and the keyboard is hidden. The star views and
 * drawables are lateinit, so setIcon works only after dialog has assigned them.
 */
package learn.language.japanese.jlpt.listening.utilt

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import learn.language.japanese.jlpt.listening.R
import learn.language.japanese.jlpt.listening.model.feedback.FeedBackResponse
import learn.language.japanese.jlpt.listening.network.RetrofitClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CustomDialogMessage {

    /**
     * The rating is sent as text and stays 0 if no star is clicked; dialog does not reset it, so a
     * reused instance keeps the last choice.
     */
    var number_star = 0

    /**
     * These are assigned in dialog before any click listener can fire; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var star_1: ImageView
    lateinit var star_2: ImageView
    lateinit var star_3: ImageView
    lateinit var star_4: ImageView
    lateinit var star_5: ImageView
    lateinit var drawable_star_select: Drawable
    lateinit var drawable_star_unselect: Drawable

    fun dialog(activity: Activity, key: String, type: String, id: String) {

        val layoutInflater = activity.layoutInflater
        val view = layoutInflater.inflate(R.layout.dialog_feedback, null)
        val builder = AlertDialog.Builder(activity)
        builder.setView(view)
        val dialog = builder.create()

        // tvTitle lives in the companion, so every instance shares it and it points at the most
        // recently built dialog's title view, which is then set to empty text.
        tvTitle = view.findViewById(R.id.tv_title)
        val edtName = view.findViewById<EditText>(R.id.edt_name)
        val ratingBar = view.findViewById<RatingBar>(R.id.rb_star)
        val edt_content = view.findViewById<EditText>(R.id.edt_content)
        val btn_send = view.findViewById<Button>(R.id.btn_send)
        drawable_star_select = activity.resources.getDrawable(R.drawable.ic_star_selected)
        drawable_star_unselect = activity.resources.getDrawable(R.drawable.ic_star_unselected)
        star_1 = view.findViewById(R.id.star_1)
        star_2 = view.findViewById(R.id.star_2)
        star_3 = view.findViewById(R.id.star_3)
        star_4 = view.findViewById(R.id.star_4)
        star_5 = view.findViewById(R.id.star_5)

        star_1.setOnClickListener {
            number_star = 1
            setIcon(true, false, false, false, false)
        }
        star_2.setOnClickListener {
            number_star = 2
            setIcon(false, true, false, false, false)
        }
        star_3.setOnClickListener {
            number_star = 3
            setIcon(false, false, true, false, false)
        }
        star_4.setOnClickListener {
            number_star = 4
            setIcon(false, false, false, true, false)
        }
        star_5.setOnClickListener {
            number_star = 5
            setIcon(false, false, false, false, true)
        }
        tvTitle.text = ""
        btn_send.setOnClickListener {
            Log.d("SendFeedback",key)
            Log.d("SendFeedback",type)
            Log.d("SendFeedback",id)
            Log.d("SendFeedback",number_star.toString())
            Log.d("SendFeedback",edt_content.text.toString())
            // Both fields must hold more than whitespace. Only then does the form close; otherwise
            // it stays open with the typed text.
            if (edt_content.text.toString().trim() != "" && edtName.text.toString().trim() != "") {
                // The form is dismissed before the request is sent, so the reply arrives after the
                // form is gone and is shown in its own dialog.
                dialog.dismiss()
                // Sends the untrimmed name and content, and the star count as a string, such as
                // "0" when no star was picked.
                val call = RetrofitClient.getInstance().myApi.GetResponseFeedback(key, type, id,edtName.text.toString(),edt_content.text.toString(),number_star.toString())
                call.enqueue(object : Callback<FeedBackResponse> {
                    override fun onResponse(
                        call: Call<FeedBackResponse>,
                        response: Response<FeedBackResponse>
                    ) {
                        // Only a 200 status shows the server's msg and hides the keyboard.
                        if (response.code() == 200) {
                            val msg = response.body()?.msg
                            showDialog(activity, msg!!)
                            hideVirtualKeyboard(activity)
                        }
                    }
                    override fun onFailure(call: Call<FeedBackResponse>, t: Throwable) {

                    }
                })
            }else{
                Toast.makeText(activity,R.string.missing_information,Toast.LENGTH_SHORT).show()
                hideVirtualKeyboard(activity)
            }
        }
        // requestWindowFeature must come before the dialog is shown, which is why the title and
        // background setup sits after the listeners but before dialog.show().
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
    }

    /**
     * Each flag's true branch selects its own star and every star below it, while each false
     * branch unselects only its own star. Because the branches run from star 1 upward, a later
     * true branch overrides earlier unselects. Example: clicking star 3 passes
     * (false,false,true,false,false), so stars 1 and 2 are first unselected, branch 3 then selects
     * stars 1 to 3, and stars 4 and 5 are unselected, leaving three filled.
     */
    private fun setIcon(boolean1: Boolean, boolean2: Boolean, boolean3: Boolean, boolean4: Boolean, boolean5: Boolean,) {
        if (boolean1) {
            star_1.setImageDrawable(drawable_star_select)
        } else {
            star_1.setImageDrawable(drawable_star_unselect)
        }
        if (boolean2) {
            star_1.setImageDrawable(drawable_star_select)
            star_2.setImageDrawable(drawable_star_select)
        } else {
            star_2.setImageDrawable(drawable_star_unselect)
        }
        if (boolean3) {
            star_1.setImageDrawable(drawable_star_select)
            star_2.setImageDrawable(drawable_star_select)
            star_3.setImageDrawable(drawable_star_select)
        } else {
            star_3.setImageDrawable(drawable_star_unselect)
        }
        if (boolean4) {
            star_1.setImageDrawable(drawable_star_select)
            star_2.setImageDrawable(drawable_star_select)
            star_3.setImageDrawable(drawable_star_select)
            star_4.setImageDrawable(drawable_star_select)
        } else {
            star_4.setImageDrawable(drawable_star_unselect)
        }
        if (boolean5) {
            star_1.setImageDrawable(drawable_star_select)
            star_2.setImageDrawable(drawable_star_select)
            star_3.setImageDrawable(drawable_star_select)
            star_4.setImageDrawable(drawable_star_select)
            star_5.setImageDrawable(drawable_star_select)
        } else {
            star_5.setImageDrawable(drawable_star_unselect)
        }
    }
    /**
     * Hides the keyboard from the activity's window; it never opens it.
     */
    private fun hideVirtualKeyboard(context: Context) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow((context as Activity).window.decorView.windowToken, 0)
    }
    /**
     * A plain message dialog with no buttons; it closes only by back press or an outside touch.
     */
    private fun showDialog(activity: Activity, message: String) {
       MaterialAlertDialogBuilder(activity)
            .setMessage(message)
            .show()
    }
    companion object {
        lateinit var tvTitle: TextView
    }
}
