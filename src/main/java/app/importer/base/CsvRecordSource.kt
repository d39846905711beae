package app.importer.base

/** One bill row of an imported file, as toBill and toBillItem read it. */
interface CsvRecordSource {
    val name: String
    fun revenue(): Boolean
    fun mileage(): Double
    fun date(): Long
    fun note(): String
    fun quantity(): Double
    fun price(): Double
    fun currencyIsoSymbol(): String
    fun currencyRate(): Double
    fun tags(): List<String>
}
