/*
 * Shows three help cards in a list and moves on to the home screen when the start button is
 * tapped. onCreate builds the cards from string resources, hands them to TutorialAdapter in a
 * vertical list and wires up the button.
 */
package learn.language.japanese.jlpt.listening.view

import android.content.Intent
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import learn.language.japanese.jlpt.listening.R
import learn.language.japanese.jlpt.listening.adapter.TutorialAdapter
import learn.language.japanese.jlpt.listening.model.HelpMode

/**
 * First-run help guide (learn, practice, mic); its button opens home.
 */
class TutorialActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)

        // The cards share the app logo and differ only in their title and description strings;
        // list order is display order.
        val helpGuide = arrayListOf(
            HelpMode(getString(R.string.learn_title), R.drawable.logo_app, getString(R.string.learn_des)),
            HelpMode(getString(R.string.practice_title), R.drawable.logo_app, getString(R.string.practice_des)),
            HelpMode(getString(R.string.mic_title), R.drawable.logo_app, getString(R.string.mic_des))
        )
        val rcvTutorial = findViewById<RecyclerView>(R.id.rcv_tutorial)
        rcvTutorial.layoutManager = LinearLayoutManager(this)
        rcvTutorial.adapter = TutorialAdapter(helpGuide)

        findViewById<Button>(R.id.btn_start).setOnClickListener {
            startActivity(Intent(this, HomeActivity::class.java))
            // Finishing removes the tutorial from the back stack, so pressing back from home does
            // not return here.
            finish()
        }
    }
}
