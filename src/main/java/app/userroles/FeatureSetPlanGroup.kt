package app.userroles

/**
 * The location look-ups a vehicle used this month ([current]) against the most its plans allow
 * ([max]); once current reaches max no more are made.
 */
data class FeatureSetPlanGroup(val current: Long, val max: Long)
