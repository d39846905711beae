/*
 * Reads a CSV file of fuel fills or of expenses and revenues in three passes that share one
 * ImportMapper. preProcess reads only the header row and returns the column names with their
 * zero-based positions. readStats walks the data rows and feeds sample fuel names, yes/no flags
 * and date strings from the mapped columns to the mapper, counting non-blank rows. importFile
 * turns the same rows into fills or bills for the given vehicle. In all three passes, the mapper's
 * importEntryType picks the branch, and its entryFieldToIndexMap and entryFieldToCustomValue
 * decide where each field's text comes from. The companion's word sets back lookupUnit and
 * parseYesNo.
 */
package app.data

import android.content.Context
import app.bill.mapper.toBill
import app.bill.mapper.toBillItem
import app.coroutines.RecordReader
import app.fuel.FuelCategories.FuelType
import app.importer.base.ImportMapper
import app.importer.base.ImportMapperBase
import app.importer.base.ImportResult
import app.importer.base.PrePreProcessResult
import app.importer.base.PreProcessResult
import app.importer.base.toFill
import org.apache.commons.csv.CSVFormat
import org.apache.commons.csv.CSVRecord
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import javax.inject.Inject

/**
 * Overrides the file passes and the lookups of ImportMapperBase. The helpers below call
 * cacheResult, cacheYesNo and prioritizeFormatter, which are not defined in this class.
 */
class CsvFuelImporter @Inject constructor(
    context: Context
) : ImportMapperBase() {

    /**
     * Returns header names mapped to column positions, and always sets isRecordMappingRequired to
     * true; no data row is read here.
     */
    override fun preProcess(filePath: String): PrePreProcessResult {
        val inputStream = FileInputStream(File(filePath))
        val inputStreamReader = InputStreamReader(inputStream)
        val bufferedReader = BufferedReader(inputStreamReader)

        // With withFirstRecordAsHeader the parser consumes the first record as the header, so a
        // header "date,liters,price" yields the map {date=0, liters=1, price=2}.
        val format = CSVFormat.DEFAULT.withFirstRecordAsHeader()
        val csvRecord = format.parse(bufferedReader)
        // use closes the parser, and with it the reader chain opened above, as soon as headerMap
        // has been read.
        val map: Map<String, Int> = csvRecord.use { it.headerMap }

        return PrePreProcessResult(map, isRecordMappingRequired = true)
    }

    /**
     * Scans every data row once so the mapper can gather values from the mapped columns before the
     * real import runs, and returns per-group row counts.
     */
    override fun readStats(filePath: String, importMapper: ImportMapper): PreProcessResult {

        val inputStream = FileInputStream(File(filePath))
        val inputStreamReader = InputStreamReader(inputStream)
        val bufferedReader = BufferedReader(inputStreamReader)

        // use closes the reader chain when the when-expression returns or throws, so each branch
        // must finish all parsing inside this block.
        return bufferedReader.use {
        // Skip the header line
        bufferedReader.readLine()

        // The header was already consumed by readLine, so the parser runs without header handling
        // and fields are addressed only by the integer positions in entryFieldToIndexMap.
        when (importMapper.importEntryType) {
            EntryGroup.FILL -> {
                val map = LinkedHashMap<String, Int>()
                // withEscape makes a backslash escape the next character inside a field. The
                // filter drops rows in which every field is null or empty, such as ",,,", so they
                // are neither sampled nor counted.
                CSVFormat.DEFAULT.withEscape('\\')
                    .parse(bufferedReader)
                    .filter { record -> record.any { !it.isNullOrEmpty() } }
                    .forEach {
                        // Up to three fuel-name columns are read per row. A field with neither a
                        // mapped column nor a custom value contributes nothing. A field with only
                        // a custom value passes that same value once for every row.
                        applyFuelName(it, ImportColumn.FUEL_NAME, importMapper)
                        applyFuelName(it, ImportColumn.FUEL_NAME_2, importMapper)
                        applyFuelName(it, ImportColumn.FUEL_NAME_3, importMapper)

                        // FULL and MISSED each have three variants, and each variant is resolved
                        // independently with the same column-then-custom-value rule.
                        applyFlag(it, ImportColumn.FULL, importMapper)
                        applyFlag(it, ImportColumn.FULL_2, importMapper)
                        applyFlag(it, ImportColumn.FULL_3, importMapper)

                        applyFlag(it, ImportColumn.MISSED, importMapper)
                        applyFlag(it, ImportColumn.MISSED_2, importMapper)
                        applyFlag(it, ImportColumn.MISSED_3, importMapper)

                        // Only one date column is sampled, and empty dates are skipped inside
                        // applyDate.
                        applyDate(it, ImportColumn.DATE, importMapper)

                        // Every row is counted under the same constant key, so 10 non-blank rows
                        // leave one entry holding 10, and a file with no data rows leaves the map
                        // empty.
                        val key = ""
                        map[key] = map.getOrPut(key) { 0 } + 1
                    }
                PreProcessResult(importMapper, fillRecordCountersByCarName = map)
            }

            // For expense and revenue rows, only the IS_REVENUE flag and the date are sampled;
            // fuel names and fill flags are ignored.
            EntryGroup.EXPENSE_REVENUE -> {
                val map = LinkedHashMap<String, Int>()
                CSVFormat.DEFAULT.withEscape('\\')
                    .parse(bufferedReader)
                    .filter { record -> record.any { !it.isNullOrEmpty() } }
                    .forEach {

                        applyFlag(it, ExpenseRevenueColumn.IS_REVENUE, importMapper)
                        applyDate(it, ExpenseRevenueColumn.DATE, importMapper)

                        val key = ""
                        map[key] = map.getOrPut(key) { 0 } + 1
                    }
                PreProcessResult(importMapper, expenseRecordCountersByCarName = map)
            }

            // With no entry type, no row is parsed and the mapper is returned with empty counters.
            null -> PreProcessResult(importMapper)
        }
        }
    }

    /**
     * The text comes from the row's mapped column when the field has an index, and otherwise from
     * the mapper's custom value for that field. For example, FUEL_NAME mapped to column 3 with the
     * cell "Diesel" passes "Diesel", while an unmapped field with the custom value "LPG" passes
     * "LPG".
     */
    fun applyFuelName(csvRecord: CSVRecord, importField: ImportField, mapper: ImportMapper) {
        val value: String? =
            mapper.entryFieldToIndexMap[importField]?.let { csvRecord.get(it) }
                ?: mapper.entryFieldToCustomValue[importField]
        // Only null is skipped, so an empty cell is still passed to cacheResult.
        if (value != null) {
            cacheResult(value, mapper)
        }
    }

    /**
     * Uses the same column-then-custom-value lookup as applyFuelName, but sends the text to
     * cacheYesNo. An empty cell is likewise passed through.
     */
    fun applyFlag(csvRecord: CSVRecord, importField: ImportField, mapper: ImportMapper) {
        val value: String? =
            mapper.entryFieldToIndexMap[importField]?.let { csvRecord.get(it) }
                ?: mapper.entryFieldToCustomValue[importField]
        if (value != null) {
            cacheYesNo(value, mapper)
        }
    }

    /**
     * Uses the same lookup again, but for date columns. It sends the text to prioritizeFormatter.
     */
    fun applyDate(csvRecord: CSVRecord, importField: ImportField, mapper: ImportMapper) {
        val value: String? =
            mapper.entryFieldToIndexMap[importField]?.let { csvRecord.get(it) }
                ?: mapper.entryFieldToCustomValue[importField]
        // Unlike the other two helpers, this one skips empty text as well as null, so a row with a
        // blank date cell makes no call.
        if (!value.isNullOrEmpty()) {
            prioritizeFormatter(value, mapper)
        }
    }

    /**
     * Re-reads the file from the start with the same header skip and blank-row filter as
     * readStats, and builds domain objects instead of samples.
     */
    override fun importFile(filePath: String, importMapper: ImportMapper, selectedVehicle: Vehicle): ImportResult {
        val inputStream = FileInputStream(File(filePath))
        val inputStreamReader = InputStreamReader(inputStream)
        val bufferedReader = BufferedReader(inputStreamReader)

        return bufferedReader.use {
        // Skip the header line
        bufferedReader.readLine()

        when (importMapper.importEntryType) {
            EntryGroup.FILL -> {
                val fillRecords =
                    CSVFormat.DEFAULT.withEscape('\\')
                        .parse(bufferedReader)
                        .filter { record -> record.any { !it.isNullOrEmpty() } }
                        .map {
                            // Each non-blank row becomes exactly one fill, in file order, using
                            // the vehicle and mapper passed in.
                            val parsedRecord = CsvFuelRecord(it, selectedVehicle, importMapper)
                            toFill(parsedRecord)
                        }
                ImportResult(fills = fillRecords)
            }

            EntryGroup.EXPENSE_REVENUE -> {
                // Rows with an empty date or the same date as the previous bill are added to it as items
                val billRecords =
                    CSVFormat.DEFAULT.withEscape('\\')
                        .parse(bufferedReader)
                        .filter { record -> record.any { !it.isNullOrEmpty() } }
                        .fold(mutableListOf<Pair<Bill, String?>>()) { acc, record ->
                            val lastPair = acc.lastOrNull()
                            // A fresh RecordReader wraps each row, and all field reads for that
                            // row go through it.
                            val recordReader = RecordReader(record, selectedVehicle, importMapper)
                            // The first row always opens a bill, even when its date is null or
                            // empty.
                            if (lastPair == null) {
                                val bill = toBill(recordReader)
                                if (recordReader.hasBillItem()) {
                                    bill.billItems.add(toBillItem(recordReader))
                                }
                                // The pair keeps the date string of the row that opened the bill,
                                // and later rows are compared against it.
                                acc.add(bill to recordReader.readString(ExpenseRevenueColumn.DATE))
                            } else {
                                val csvDate = recordReader.readString(ExpenseRevenueColumn.DATE)
                                // A row joins the previous bill when its date is empty or equals
                                // that bill's stored date string. Dates "2020-01-01", "",
                                // "2020-01-01", "2020-01-02" give two bills, the first holding
                                // items from three rows. The comparison is exact text, so
                                // "2020-1-1" and "2020-01-01" open separate bills. A date that
                                // recurs after a different date also opens a new bill, because
                                // only the last bill is checked.
                                if (csvDate.isNullOrEmpty() || recordReader.readString(ExpenseRevenueColumn.DATE) == lastPair.second) {
                                    // Rows merged into an existing bill add an item without the
                                    // hasBillItem check that applies to rows opening a bill.
                                    lastPair.first.billItems.add(toBillItem(recordReader))
                                } else {
                                    // A row with a new date opens its own bill and stores its own
                                    // date. Merged rows never replace a stored date.
                                    val bill = toBill(recordReader)
                                    if (recordReader.hasBillItem()) {
                                        bill.billItems.add(toBillItem(recordReader))
                                    }

                                    acc.add(bill to recordReader.readString(ExpenseRevenueColumn.DATE))
                                }
                            }
                            // fold threads the same mutable list through every step, so returning
                            // it passes the additions on to the next row.
                            acc
                        }
                // The stored dates were needed only for grouping and are dropped, leaving the
                // bills in file order.
                ImportResult(bills = billRecords.map(Pair<Bill, String?>::first))
            }

            // With no entry type, the file is opened but no rows are parsed, and an empty result
            // is returned.
            null -> ImportResult()
        }
        }

    }

    /**
     * Matches the whole name exactly and case-sensitively against each set, in the order written,
     * and returns the first hit. "Nafta" is in both petrolNames and dieselNames, so it yields PB.
     * "GASOLINE" matches no set and yields null.
     */
    override fun lookupUnit(unitName: String): FuelType? {
        return when (unitName) {
            in petrolNames -> FuelType.PB
            in ethanolNames -> FuelType.ETHANOL
            in dieselNames -> FuelType.ON
            in lpgNames -> FuelType.LPG
            in cngNames -> FuelType.CNG
            in electricNames -> FuelType.ELECTRIC

            in premiumNames -> FuelType.PB
            in midgradeNames -> FuelType.PB
            else -> null
        }
    }

    /**
     * Matching is exact and case-sensitive, so "true" gives true, "TRUE" gives null, and any text
     * found in neither set gives null.
     */
    override fun parseYesNo(value: String): Boolean? {
        return when (value) {
            in trueValues -> true
            in falseValues -> false
            else -> null
        }
    }

    /**
     * Lookup tables used by lookupUnit and parseYesNo. Each is a Set, so literals repeated in a
     * list are stored once, and membership tests compare whole strings with equals.
     */
    companion object {
        val trueValues = setOf("True", "true", "Yes", "yes", "Sí", "Ja", "بله", "Is ea", "はい", "დიახ", "ஆமாம்", "Ja", "Tak", "Ja", "Да", "Ja", "हो", "అవును", "Ja", "Да", "ใช่", "Kyllä", "हाँ", "ඔව්", "Vâng", "Да", "Áno", "Так", "Ναί", "Si", "അതെ", "Ja", "Tak", "Da", "បាទ", "\u09b9\u09be\u0981", "Ya", "Тийм", "예", "Yes", "Da", "Po", "نعم", "Oui", "Da", "होय", "Да", "Evet", "جی ہاں", "Da", "Ano", "Si",  "Já", "Ya", "Jah", "Sì", "Taip", "Bai", "Yes", 
                                                 "હા",  "Igen",  "Да",  "Yebo",  "Jā",  "Ja",  "כן",  "Ndiyo",  "Այո",  "\u101f\u102f\u1010\u103a\u1000\u1032\u1037", "bəli",  "نعم",  "نعم",   "是",   "是",  "Si", "Sim", "Si", "Sí", "Sim", "是", "Si")

        val falseValues = setOf("False", "false", "No", "no", "No", "Nej", "خیر", "Uimh", "いいえ", "არარის", "இல்லை", "Nei", "Не", "Nein", "कुनै", "తోబుట్టువుల", "Geen", "Не", "ไม่", "Ei", "नहीं", "\u0db1\u0dd0\u0dad", "Không", "Не", "Nie",   "Ні", "Όχι", "Non", "ഇല്ല", "Nee", "Nie", "No", "គ្មាន", "না", "Tidak", "ямар ч", "아니오", "ບໍ່ມີ", "Nu", "Jo", "لا", "Non", "Ne", "नाही", "Не", "Hayır", "نہیں", "Ne", "Ne", "No", "Nei", "Tiada", "Ei", "No", "Ne", "Ez", "\u0a95\u0acb\u0a88", "Nem", "Нет", "Azikho", "Nē", "Nej", "לא", "hakuna", "Ոչ", "\u1021\u1018\u101a\u103a\u101e\u1030\u1019\u103b\u103e\u1019", "Yox", "لا", "لا", "否", "否", "No", "Não", "No", "No", "Não", "否", "No")

        /**
         * Checked first in lookupUnit, so a name that also appears in a later set resolves to PB.
         */
        val petrolNames = setOf("Gasoline", "Benzina", "Benzin", "گازوئیل", "Gásailín", "レギュラーガソリン", "ბენზინი", "\u0baa\u0bc6\u0b9f\u0bcd\u0bb0\u0bc7\u0bbe\u0bb2\u0bcd", "Bensin", "Бензін", "Benzin", "पेट्रोल", "గాసోలిన్", "Petrol", "Бензин", "น้ำมันเบนซิน", "Bensiini", "गैस", "ඉන්ධන", "Xăng", "Бензин", "Benzín", "Бензин", "Βενζίνη", "Gasolina", "\u0d17\u0d4d\u0d2f\u0d3e\u0d38\u0d47\u0d3e\u0d32\u0d3f\u0d7b", "Benzine", "Benzyna", "Bencin", "ប្រេងសាំង", "কেরসিন", "Bensin", "Бензин", "휘발유", "\u0e99\u0ec9\u0ecd\u0eb2\u0ea1\u0eb1\u0e99", "Benzină", "Benzinë", "الغازولين", "Essence", "Benzin", "पेट्रोल", "Бензин", "Benzin", "پٹرول", "Benzin", "Benzín", "Gasolina", "Bensín", "Petrol", "Bensiin", "Benzina", "Benzinas", "gasolina", "ગેસોલીન", "Benzin", "Бензин", "Gasoline", "Benzīns", "Bensin", "\u05d1\u05bc\u05b6\u05e0\u05d6\u05b4\u05d9\u05df", "petroli", "Բենզին", "ဓါတ်ဆီ", "Benzin", "الغازولين", "الغازولين", "汽油", "汽油", "Nafta", "Gas. Comum", "Gasolina", "Gasolina", "Gas. normal", "汽油", "Gasolina")

        val ethanolNames = setOf("Ethanol", "Etanol", "Ethanol", "الکل اتیلیک", "Eatánól", "エタノール", "ეთანოლი", "எத்தனால்", "Etanol", "Этанол", "Ethanol", "इथानोल", "ఇథనాల్", "Ethanol", "Етанол", "เอทานอล", "Etanoli", "इथेनॉल", "එතනෝල්", "Ethanol", "Етанол", "Etanol", "Етанол", "Αιθανόλη", "Etanol", "\u0d0e\u0d24\u0d4d\u0d24\u0d28\u0d47\u0d3e\u0d7e", "Ethanol", "Etanol", "Etanol", "អេតាណុល", "অকটেন", "Etanol", "этанол", "에탄올", "\u0ec0\u0ead\u0e97\u0eb2\u0e99\u0ead\u0e99", "Etanol", "Etanol", "الإيثانول", "Ethanol", "Etanol", "इथेनॉल", "Етанол", "Etanol", "ایتھنول", "Etanol", "Ethanol", "Etanol", "Etanól", "Etanol", "Etanool", "Etanolo", "Etanolis", "Etanola", "ઇથેનોલ", "Etanol", "Этанол", "ethanol", "Etanols", "Etanol", "אתנול", "ethanol", "Էթանոլ", "\u1021\u102e\u101e\u1014\u1031\u102c", "Etanol", "الإيثانول", "الإيثانول", "乙醇", "乙醇", "Etanol", "Etanol", "Etanol", "Etanol", "Etanol", "乙醇", "Etanol")

        val dieselNames = setOf("Diesel", "Diesel", "Diesel", "دیزل", "Díosal", "軽油", "Diesel", "டீசல்", "Diesel", "Дызель", "Diesel", "डिजेल", "డీజిల్", "Diesel", "Дизел", "ดีเซล", "Diesel", "\u0921\u0940\u091c\u093c\u0932", "ඩීසල්", "Dầu diesel", "Дизел", "Nafta", "Дизель", "Ντίζελ", "Diesel", "ഡീസൽ", "Diesel", "Diesel", "Dizel", "ម៉ាស៊ូត", "ডিজেল", "Disel", "Дизель", "경유", "Diesel", "Diesel", "Naftë", "ديزل", "Diesel", "Dizel", "डिझेल", "Дизел", "Dizel", "ڈیزل", "Dizel", "Motorová nafta", "Diesel", "Dísel", "Diesel", "Diisel", "Diesel", "Dyzelinas", "Diesel", "ડીઝલ", "Dízel", "Дизельное топливо", "diesel", "Dīzelis", "Diesel", "דִיזֶל", "dizeli", "դիզել", "ဒီဇယ်", "Dizel", "ديزل", "ديزل", "柴油", "柴油", "Diesel", "Diesel", "Diésel", "Diesel", "Diesel", "柴油", "Diesel")

        val lpgNames = setOf("LPG", "GLP", "LPG", "LPG", "GPL", "LPガス", "LPG", "எல்பிஜி", "LPG", "Газ", "LPG", "एलपीजी", "ఎల్పిజి", "LPG", "LPG", "ก๊าซหุงต้ม", "LPG", "रसोई गैस", "LP ගෑස්", "Khí hóa lỏng", "ТНГ", "LPG", "LPG", "υγραέριο", "LPG", "ദ്രവീകൃത ഇന്ധനം", "LPG", "LPG", "LPG", "\u17a7\u179f\u17d2\u1798\u17d0\u1793 LPG", "এলপিজি", "LPG", "LPG", "LPG", "LPG", "GPL", "LPG", "غاز البترول المسال", "GPL", "LPG", "गॅस", "ТНГ", "LPG", "ایل پی جی", "LPG", "LPG", "GLP", "LPG", "LPG", "LPG", "GPL", "SND", "LPG", "એલપીજી", "LPG", "LPG", "LPG", "LPG", "LPG", "גפ\"מ", "LPG", "հեղուկ գազ", "LPG", "LPG", "غاز البترول المسال", "غاز البترول المسال", "液化石油氣", "液化石油气", "GLP", "LPG", "GLP", "GLP", "GPL", "液化石油氣", "GLP")

        val cngNames = setOf("CNG", "GNC", "CNG", "CNG", "GNC", "CNG", "CNG", "சிஎன்ஜி", "CNG", "CNG", "CNG", "सीएनजी", "సిఎన్జి", "CNG", "CNG/Метан", "ก๊าซธรรมชาติ CNG", "CNG", "सीएनजी", "පෙට්රල්", "CNG", "ЦНГ", "CNG", "Метан", "Συμπιεσμένο Φυσικό Αέριο", "CNG", "സിഎൻജി", "CNG", "CNG", "CNG", "\u17a7\u179f\u17d2\u1798\u17d0\u1793 CNG", "সিএনজি", "CNG", "CNG", "CNG", "CNG", "GNC", "CNG", "غاز طبيعي مضغوط.", "CNG", "CNG", "सीएनजी", "CNG", "CNG", "سی ائین جی", "CNG", "CNG", "GNC", "CNG", "CNG", "CNG", "Metano", "SGD", "GNC", "સીએનજી", "CNG", "CNG", "CNG", "CNG", "CNG", "גז טבעי דחוס", "CNG", "Բնական գազ", "CNG", "CNG", "غاز طبيعي مضغوط.", "غاز طبيعي مضغوط.", "壓縮天然氣", "压缩天然气", "GNC", "GNV", "GNC", "GNC", "GNC", "壓縮天然氣", "GNC")

        val electricNames = setOf("Electric", "Elèctric", "Elektrisk", "برقی", "Leictreach", "電動", "ელექტრო", "எலக்ட்ரிக்", "Elektrisk", "Электрычны", "Elektrisch", "बिजुली", "ఎలక్ట్రిక్", "Elektries", "електрически", "ไฟฟ้า", "Sähköinen", "विद्युत", "\u0dc0\u0dd2\u0daf\u0dca\u0dba\u0dd4\u0dad\u0dca", "Điện", "Електричен", "Elektrický", "електричний", "Ηλεκτρικό", "Eléctrico", "ഇലക്ട്രിക്", "Elektrisch", "Elektryczny", "Električni", "អគ្គិសនី", "বৈদ্যুতিক", "Listrik", "Цахилгаан", "전기", "ລະບົບໄຟຟ້າ", "Electric", "Elektrik", "كهربائي", "Électrique", "Električni", "विद्युत", "Električni", "Elektrik", "بجلی", "Električni", "Elektrický", "Eléctrico", "Rafmagns", "Elektrik", "Elekter", "Elettrico", "Elektra", "Elektrikoa", "ઇલેક્ટ્રીક", "Elektromos", "электрический", "Electric", "Elektrība", "Elektrisk", "חשמלי", "Electric", "էլեկտրական", "\u101c\u103b\u103e\u1015\u103a\u1005\u1005\u103a\u1005\u103d\u1019\u103a\u1038\u1021\u102c\u1038", "Elektrik", "كهربائي", "كهربائي", "電動", "电动", "Eléctrico", "Elétrico", "Eléctrico", "Eléctrico", "Elétrico", "電動", "Eléctrico")

        /**
         * Both premiumNames and midgradeNames resolve to FuelType.PB, the same result as
         * petrolNames, so these grades are not told apart after the lookup.
         */
        val premiumNames = setOf("Gas Premium", "Benzina Premium", "Premium Benzin", "گاز حق بیمه", "Gáis. Préimh", "ハイオクガソリン", "გაზის Premium", "எரிவாயு ப்ரீமியம்", "Bensin Premium", "Прэміум бензін", "Super Plus", "\u0917\u094d\u092f\u093e\u0901\u0938 \u092a\u094d\u0930\u093f\u092e\u093f\u092f\u092e", "గ్యాస్ ప్రీమియం", "Premium Petrol", "Gas Premium", "น้ำมันเกรดสูง", "Premium Bensiini", "प्रीमियम गैस", "ගෑස් (සුපර්)", "Xăng cao cấp", "гас Премиум", "Plyn premium", "Паливо преміум", "Βενζίνη 100αρα", "Gasolina premium", "പ്രീമിയം പെട്രോൾ", "Premium Benzine", "Paliwo premium", "Bencin Premium", "\u17a7\u179f\u17d2\u1798\u17d0\u1793\u1796\u17b7\u179f\u17c1\u179f", "অকটেন", "Gas. Premi", "хийн Дээд зэрэглэлийн", "고급휘발유", "\u0ead\u0eb2\u0e8d\u0ec1\u0e81\u0eb1\u0eaa Premium", "Gaz Premium", "Gas. Prim", "البنزين الممتاز", "Essence premium", "Plin", "गॅस प्रीमियम", "Гас. Премија", "Gaz Premium", "گیس پریمیم", "Premium gorivo", "Palivo Premium", "Gasolina Premium", "gas Premium", "Gas. Premium", "Preemium bensiin", "Benzina Premium", "Dujos. Aukščiausios kokybės", "Gas Premium", "ગેસ પ્રીમિયમ", "Prémium benzin", "Бензин премиум", "Gas Premium", "Benzīns īpašais", "Bensin Premium", "דלק פרימיום", "gesi Premium", "Պրեմիում բենզին", "\u1013\u102c\u1010\u103a\u1004\u103d\u1031\u1037\u1015\u101b\u102e\u1019\u102e\u101a\u1036", "Gas Premium", "البنزين الممتاز", "البنزين الممتاز", "特級汽油", "高级汽油", "Nafta Premium", "Gas. Premium", "Gasolina Premium", "Gasolina Premium", "Gas. premium", "高級汽油", "Gasolina Premium")

        val midgradeNames = setOf("Gas Midgrade", "Gasolina \"low cost\"", "Benzin. 92 blyfri", "بنزین معمولی", "Gas Midgrade", "ミッドグレードガソリン", "Gas Midgrade", "Gas Midgrade", "Gas Midgrade", "Бензін сярэдні", "Super", "Gas Midgrade", "Gas Midgrade", "Middel graad Gas", "Гориво среден клас", "น้ำมันทั่วไป", "Bensiini keskilaatu", "सामान्य गैस", "Gas Midgrade", "Xăng trung cấp", "Gas Midgrade", "Gas Midgrade", "Gas Midgrade", "Βενζίνη 98αρα", "Gas Midgrade", "Gas Midgrade", "Midgrade Benzine", "Benzyna średniooktanowa", "Gas Midgrade", "Gas Midgrade", "পেট্রল", "Gas Midgrade", "Gas Midgrade", "일반휘발유", "Gas Midgrade", "Gas Midgrade", "Gas Midgrade", "Gas Midgrade", "Gas Midgrade", "Plin srednje kvalitete", "Gas Midgrade", "Benzin srednje klase", "Normal Benzin", "گیس مڈ گریڈ", "Gas Midgrade", "Palivo střední kategorie", "Gasolina regular", "Gas Midgrade", "Gas Midgrade", "Bensiin tavaline", "Benzina di qualità intermedia", "Dujos. Vidutinės kokybės.", "Gas Midgrade", "ગેસ મીડ ગ્રેડ", "Közepes üzemanyag", "Бензин АИ92", "Gas Midgrade", "Gas Midgrade", "Bensin Medium", "Gas Midgrade", "Gas Midgrade", "Ռեգուլար բենզին", "Gas Midgrade", "Gas Midgrade", "بنزين متوسط الجودة", "بنزين متوسط الجودة", "中級汽油", "中级汽油", "Nafta Super", "Gas. Aditivada", "Gas Midgrade", "Gasolina regular", "Gas. média", "中級汽油", "Gas Midgrade")
    }

}
