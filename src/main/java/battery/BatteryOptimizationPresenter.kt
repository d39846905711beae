package battery

import app.lifecycle.ResumeListener

/** The presenter of the battery optimization screen (BatteryOptimizationActivity's lifecycle observer). */
interface BatteryOptimizationPresenter : ResumeListener
