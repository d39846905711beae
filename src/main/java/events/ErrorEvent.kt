package events

/** An error event of the trip screens' streams (ViewBindingFactory kind 5 makes one and keeps none). */
class ErrorEvent
