package app.export

import app.lifecycle.ResumeListener

/**
 * The CSV export screen's presenter ([CsvExporter]); the screen observes it through its lifecycle.
 */
interface ExportPresenter : ResumeListener
