package app.importer.base

/** Reads the header row, for formats whose columns the user maps to fields. */
interface ImportPreProcessor : ImportProcessor {
    fun preProcess(filePath: String): PrePreProcessResult
}
