package app.consumers

/** A station's location with its distance, under the name the fill form's station list (FillFormatter) uses. */
typealias LocationDistance = LocationWithDistance
