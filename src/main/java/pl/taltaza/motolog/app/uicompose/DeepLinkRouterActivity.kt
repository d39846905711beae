/*
 * Forwards the launching intent's data URI to MotoMainComposeActivity in a new task, then finishes
 * itself at once with no visible transition.
 */
package pl.taltaza.motolog.app.uicompose

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeepLinkRouterActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs on the main thread, so Main.immediate runs this block before launch
        // returns and startActivity happens before finish.
        CoroutineScope(Dispatchers.Main.immediate).launch {
            startActivity(
                Intent(this@DeepLinkRouterActivity, MotoMainComposeActivity::class.java)
                    .setData(intent.data)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
        finish()
        // Zero animations for both enter and exit keep this activity from showing while it closes.
        overridePendingTransition(0, 0)
    }
}
