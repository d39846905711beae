package app.sync.debug

/** Sends the debug report (device, trip settings, sync state); bound to DebugInfoUploader / DebugInfoReporterImpl. */
interface DebugInfoReporter
