/*
 * Reads CSV files whose header line has seven comma-separated fields and turns their rows into
 * fuel fill entries for one vehicle, mapping localized text to fuel types and yes/no flags.
 * importFile and readStats run the same steps first: read the header line on its own stream, open
 * the file again for the commons-csv parser, take the first row as the header and drop rows whose
 * fields are all empty. readStats then passes the values in columns 0, 5 and 6 to inherited
 * helpers on the mapper and counts the rows. importFile wraps each row in CsvFuelEntryRecord with
 * the vehicle and mapper and converts it with toFill. lookupUnit and parseYesNo do their lookups
 * in fixed word sets held in the companion object.
 */
package app.jalvotra

import android.content.Context
import app.fuel.FuelCategories.FuelType
import app.importer.base.ImportMapper
import app.importer.base.ImportMapperBase
import app.importer.base.ImportResult
import app.importer.base.PreProcessResult
import app.importer.base.toFill
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileReader
import java.io.InputStreamReader
import javax.inject.Inject
import org.apache.commons.csv.CSVFormat
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * The injected Context is only taken as a constructor parameter and is not stored in a field, so
 * no method here can use it.
 */
class CsvImporter @Inject constructor(
    context: Context,
) : ImportMapperBase() {

    /**
     * Builds one fill per non-blank data row, in file order. A file whose header test fails,
     * including an empty file, gives a default ImportResult with no fills rather than an
     * exception.
     */
    override fun importFile(filePath: String, importMapper: ImportMapper, vehicle: Vehicle): ImportResult {
        var result: ImportResult
        // The first line is read on its own stream only to test the header. The file is then
        // opened again on the next line, so the CSV parser still starts at the header row. For an
        // empty file readLine returns null, and the check below then gives an empty result.
        val firstLine = BufferedReader(InputStreamReader(FileInputStream(File(filePath)))).use { it.readLine() }
        // The reader is opened before the header check, so both branches must close it. The if
        // branch closes it through parser.use, because closing a CSVParser closes the reader under
        // it. The else branch closes it by hand.
        val reader = FileReader(File(filePath))
        // check header
        if (firstLine?.split(',')?.size == 7) {
            // CSVFormat.DEFAULT reads comma-separated fields with double-quote quoting.
            // withFirstRecordAsHeader uses the first row as column names, so the records start at
            // the second line, the one after the header tested above.
            val parser = CSVFormat.DEFAULT
                .withFirstRecordAsHeader()
                .parse(reader)
            // The filter and map both run inside use, so every row is parsed and converted before
            // the parser and reader close. A row such as ",,,,,," has seven empty fields, fails
            // the any check and yields no fill.
            val fills = parser.use { csv ->
                csv
                    .filter { it.any { rec -> !rec.isNullOrEmpty() } }
                    .map { toFill(CsvFuelEntryRecord(it, vehicle, importMapper)) }
            }
            // The order of fills follows the order of rows in the file.
            result = ImportResult(fills = fills)
        } else {
            reader.close()
            result = ImportResult()
        }
        return result
    }

    /**
     * Reads the same file as importFile and reports, through the mapper, which cell values appear
     * in it, together with a row count. It uses the same header test and blank-row filter, so both
     * methods see the same set of rows. A failing header returns a default PreProcessResult.
     */
    override fun readStats(filePath: String, importMapper: ImportMapper): PreProcessResult {
        var result: PreProcessResult
        val firstLine = BufferedReader(InputStreamReader(FileInputStream(File(filePath)))).use { it.readLine() }
        val reader = FileReader(File(filePath))
        // check header
        if (firstLine?.split(',')?.size == 7) {
            // Row counts keyed by a car-name string. The loop below fills in one fixed key only.
            val fillRecordCountersByCarName = mutableMapOf<String, Int>()
            val parser = CSVFormat.DEFAULT
                .withFirstRecordAsHeader()
                .parse(reader)

            // The records are gathered into a list inside use. The loop below therefore runs after
            // the parser and reader are closed, and reads only values already held in each record.
            val records = parser.use { csv ->
                csv.filter { it.any { rec -> !rec.isNullOrEmpty() } }
            }

            // Called once per file with a fixed string and the mapper, before any row is read.
            cacheResult("UNKNOWN", importMapper)
            // Each remaining row goes through the same three mapper calls and adds one to the
            // count.
            records.forEach {
                // get(5) and get(6) read fields by position, so each row needs at least seven
                // fields. ifEmpty { null } turns an empty cell into null, so blank cells never
                // reach cacheYesNo. Only non-empty text is passed on.
                it.get(5)?.ifEmpty { null }?.let { fullfill -> cacheYesNo(fullfill, importMapper) }
                it.get(6)?.ifEmpty { null }?.let { notMissed -> cacheYesNo(notMissed, importMapper) }
                // Column 0 is passed to prioritizeFormatter for every row as it stands, even when
                // it is empty.
                val fuelType = it.get(0)
                prioritizeFormatter(fuelType, importMapper)
                // All rows are counted under the same empty-string key. For example, a file with
                // three non-blank data rows ends with a map of one entry whose value is 3.
                // putIfAbsent makes sure the key exists, so the !! on the next line cannot fail.
                fillRecordCountersByCarName.putIfAbsent("", 0)
                fillRecordCountersByCarName[""] = fillRecordCountersByCarName[""]!!.inc()
            }
            // The same mapper instance that the loop passed to each helper goes into the result,
            // together with the counts.
            result = PreProcessResult(importMapper = importMapper, fillRecordCountersByCarName = fillRecordCountersByCarName)
        } else {
            reader.close()
            result = PreProcessResult()
        }
        return result
    }

    /**
     * The match is exact and case-sensitive, with no trimming, and the first matching set wins.
     * "Nafta" is in both gasolineNames and dieselNames, so it returns PB. "অকটেন" is in both
     * ethanolNames and premiumNames, so it returns ETHANOL. Midgrade and premium names also map to
     * PB, so the checks lump those grades with gasoline. Text found in no set gives null.
     */
    override fun lookupUnit(value: String): FuelType? = when {
        gasolineNames.contains(value) -> FuelType.PB
        ethanolNames.contains(value) -> FuelType.ETHANOL
        dieselNames.contains(value) -> FuelType.ON
        lpgNames.contains(value) -> FuelType.LPG
        cngNames.contains(value) -> FuelType.CNG
        electricNames.contains(value) -> FuelType.ELECTRIC
        midgradeNames.contains(value) -> FuelType.PB
        premiumNames.contains(value) -> FuelType.PB
        else -> null
    }

    /**
     * The check is exact and case-sensitive, and yes is tested before no. For example, "Oui" gives
     * true, "Non" gives false, and "oui" or " Yes" gives null because neither set holds it.
     */
    override fun parseYesNo(value: String) = when {
        yesAnswers.contains(value) -> true
        noAnswers.contains(value) -> false
        else -> null
    }

    /**
     * The word sets live in the companion object, so all instances share one copy. setOf keeps one
     * of each repeated literal, such as the several "Ja" or "Gas Midgrade" entries, so the repeats
     * do not change any lookup.
     */
    companion object {
        /**
         * Words that parseYesNo maps to true.
         */
        private val yesAnswers = setOf(
            "Yes",
            "Sí",
            "Ja",
            "بله",
            "Is ea",
            "はい",
            "დიახ",
            "ஆமாம்",
            "Ja",
            "Так",
            "Ja",
            "हो",
            "అవును",
            "Ja",
            "Да",
            "ใช่",
            "Kyllä",
            "हाँ",
            "ඔව්",
            "Vâng",
            "Да",
            "Áno",
            "Так",
            "Ναί",
            "Si",
            "അതെ",
            "Ja",
            "Tak",
            "Da",
            "បាទ",
            "হাঁ",
            "Ya",
            "Тийм",
            "예",
            "Yes",
            "Da",
            "Po",
            "نعم",
            "Oui",
            "Da",
            "होय",
            "Да",
            "Evet",
            "جی ہاں",
            "Da",
            "Ano",
            "Si",
            "Já",
            "Ya",
            "Jah",
            "Sì",
            "Taip",
            "Bai",
            "હા",
            "Igen",
            "Да",
            "Yebo",
            "Jā",
            "Ja",
            "כן",
            "Ndiyo",
            "Այո",
            "ဟုတ်ကဲ့",
            "bəli",
            "نعم",
            "نعم",
            "是",
            "是",
            "Si",
            "Sim",
            "Si",
            "Sí",
            "Sim",
            "是",
            "Si",
        )
        /**
         * Words that parseYesNo maps to false. No entry here is also in yesAnswers, so the order
         * of the two checks never changes a result.
         */
        private val noAnswers = setOf(
            "No",
            "No",
            "Nej",
            "خیر",
            "Uimh",
            "いいえ",
            "არარის",
            "இல்லை",
            "Nei",
            "Не",
            "Nein",
            "कुनै",
            "తోబుట్టువుల",
            "Geen",
            "Не",
            "ไม่",
            "Ei",
            "नहीं",
            "නැත",
            "Không",
            "Не",
            "Nie",
            "Ні",
            "Όχι",
            "Non",
            "ഇല്ല",
            "Nee",
            "Nie",
            "No",
            "គ្មាន",
            "না",
            "Tidak",
            "ямар ч",
            "아니오",
            "ບໍ່ມີ",
            "Nu",
            "Jo",
            "لا",
            "Non",
            "Ne",
            "नाही",
            "Не",
            "Hayır",
            "نہیں",
            "Ne",
            "Ne",
            "No",
            "Nei",
            "Tiada",
            "Ei",
            "No",
            "Ne",
            "Ez",
            "કોઈ",
            "Nem",
            "Нет",
            "Azikho",
            "Nē",
            "Nej",
            "לא",
            "hakuna",
            "Ոչ",
            "အဘယ်သူမျှမ",
            "Yox",
            "لا",
            "لا",
            "否",
            "否",
            "No",
            "Não",
            "No",
            "No",
            "Não",
            "否",
            "No",
        )
        /**
         * Fuel names that lookupUnit maps to FuelType.PB. This set is checked first, so a name it
         * shares with a later set, such as "Nafta", resolves here.
         */
        private val gasolineNames = setOf(
            "Gasoline",
            "Benzina",
            "Benzin",
            "گازوئیل",
            "Gásailín",
            "レギュラーガソリン",
            "ბენზინი",
            "பெட்ரோல்",
            "Bensin",
            "Бензін",
            "Benzin",
            "पेट्रोल",
            "గాసోలిన్",
            "Petrol",
            "Бензин",
            "น้ำมันเบนซิน",
            "Bensiini",
            "गैस",
            "ඉන්ධන",
            "Xăng",
            "Бензин",
            "Benzín",
            "Бензин",
            "Βενζίνη",
            "Gasolina",
            "ഗ്യാസോലിൻ",
            "Benzine",
            "Benzyna",
            "Bencin",
            "ប្រេងសាំង",
            "কেরসিন",
            "Bensin",
            "Бензин",
            "휘발유",
            "ນ້ໍາມັນ",
            "Benzină",
            "Benzinë",
            "الغازولين",
            "Essence",
            "Benzin",
            "पेट्रोल",
            "Бензин",
            "Benzin",
            "پٹرول",
            "Benzin",
            "Benzín",
            "Gasolina",
            "Bensín",
            "Petrol",
            "Bensiin",
            "Benzina",
            "Benzinas",
            "gasolina",
            "ગેસોલીન",
            "Benzin",
            "Бензин",
            "Gasoline",
            "Benzīns",
            "Bensin",
            "בֶּנזִין",
            "petroli",
            "բենզին",
            "ဓါတ်ဆီ",
            "Benzin",
            "الغازولين",
            "الغازولين",
            "汽油",
            "汽油",
            "Nafta",
            "Gas. Comum",
            "Gasolina",
            "Gasolina",
            "Gas. normal",
            "汽油",
            "Gasolina",
        )
        /**
         * Fuel names that lookupUnit maps to FuelType.ETHANOL. This set is checked before
         * premiumNames, so the entry it shares with that set resolves to ETHANOL.
         */
        private val ethanolNames = setOf(
            "Ethanol",
            "Etanol",
            "Ethanol",
            "الکل اتیلیک",
            "Eatánól",
            "エタノール",
            "ეთანოლი",
            "எத்தனால்",
            "Etanol",
            "Этанол",
            "Ethanol",
            "इथानोल",
            "ఇథనాల్",
            "Ethanol",
            "Етанол",
            "เอทานอล",
            "Etanoli",
            "इथेनॉल",
            "එතනෝල්",
            "Ethanol",
            "Етанол",
            "Etanol",
            "Етанол",
            "Αιθανόλη",
            "Etanol",
            "എത്തനോൾ",
            "Ethanol",
            "Etanol",
            "Etanol",
            "អេតាណុល",
            "অকটেন",
            "Etanol",
            "этанол",
            "에탄올",
            "ເອທານອນ",
            "Etanol",
            "Etanol",
            "الإيثانول",
            "Ethanol",
            "Etanol",
            "इथेनॉल",
            "Етанол",
            "Etanol",
            "ایتھنول",
            "Etanol",
            "Ethanol",
            "Etanol",
            "Etanól",
            "Etanol",
            "Etanool",
            "Etanolo",
            "Etanolis",
            "Etanola",
            "ઇથેનોલ",
            "Etanol",
            "Этанол",
            "ethanol",
            "Etanols",
            "Etanol",
            "אתנול",
            "ethanol",
            "Էթանոլ",
            "အီသနော",
            "Etanol",
            "الإيثانول",
            "الإيثانول",
            "乙醇",
            "乙醇",
            "Etanol",
            "Etanol",
            "Etanol",
            "Etanol",
            "Etanol",
            "乙醇",
            "Etanol",
        )
        /**
         * Fuel names that lookupUnit maps to FuelType.ON. It is checked after gasolineNames and
         * ethanolNames, so entries shared with those sets never reach it.
         */
        private val dieselNames = setOf(
            "Diesel",
            "Diesel",
            "Diesel",
            "دیزل",
            "Díosal",
            "軽油",
            "Diesel",
            "டீசல்",
            "Diesel",
            "Дызель",
            "Diesel",
            "डिजेल",
            "డీజిల్",
            "Diesel",
            "Дизел",
            "ดีเซล",
            "Diesel",
            "डीज़ल",
            "ඩීසල්",
            "Dầu diesel",
            "Дизел",
            "Nafta",
            "Дизель",
            "Ντίζελ",
            "Diesel",
            "ഡീസൽ",
            "Diesel",
            "Diesel",
            "Dizel",
            "ម៉ាស៊ូត",
            "ডিজেল",
            "Disel",
            "Дизель",
            "경유",
            "Diesel",
            "Diesel",
            "Naftë",
            "ديزل",
            "Diesel",
            "Dizel",
            "डिझेल",
            "Дизел",
            "Dizel",
            "ڈیزل",
            "Dizel",
            "Motorová nafta",
            "Diesel",
            "Dísel",
            "Diesel",
            "Diisel",
            "Diesel",
            "Dyzelinas",
            "Diesel",
            "ડીઝલ",
            "Dízel",
            "Дизельное топливо",
            "diesel",
            "Dīzelis",
            "Diesel",
            "דִיזֶל",
            "dizeli",
            "դիզել",
            "ဒီဇယ်",
            "Dizel",
            "ديزل",
            "ديزل",
            "柴油",
            "柴油",
            "Diesel",
            "Diesel",
            "Diésel",
            "Diesel",
            "Diesel",
            "柴油",
            "Diesel",
        )
        /**
         * Fuel names that lookupUnit maps to FuelType.LPG. It holds short codes such as "LPG",
         * "GLP" and "GPL" as well as spelled-out names.
         */
        private val lpgNames = setOf(
            "LPG",
            "GLP",
            "LPG",
            "LPG",
            "GPL",
            "LPガス",
            "LPG",
            "எல்பிஜி",
            "LPG",
            "Газ",
            "LPG",
            "एलपीजी",
            "ఎల్పిజి",
            "LPG",
            "LPG",
            "ก๊าซหุงต้ม",
            "LPG",
            "रसोई गैस",
            "LP ගෑස්",
            "Khí hóa lỏng",
            "ТНГ",
            "LPG",
            "LPG",
            "υγραέριο",
            "LPG",
            "ദ്രവീകൃത ഇന്ധനം",
            "LPG",
            "LPG",
            "LPG",
            "ឧស្ម័ន LPG",
            "এলপিজি",
            "LPG",
            "LPG",
            "LPG",
            "LPG",
            "GPL",
            "LPG",
            "غاز البترول المسال",
            "GPL",
            "LPG",
            "गॅस",
            "ТНГ",
            "LPG",
            "ایل پی جی",
            "LPG",
            "LPG",
            "GLP",
            "LPG",
            "LPG",
            "LPG",
            "GPL",
            "SND",
            "LPG",
            "એલપીજી",
            "LPG",
            "LPG",
            "LPG",
            "LPG",
            "LPG",
            "גפ\"מ",
            "LPG",
            "հեղուկ գազ",
            "LPG",
            "LPG",
            "غاز البترول المسال",
            "غاز البترول المسال",
            "液化石油氣",
            "液化石油气",
            "GLP",
            "LPG",
            "GLP",
            "GLP",
            "GPL",
            "液化石油氣",
            "GLP",
        )
        /**
         * Fuel names that lookupUnit maps to FuelType.CNG. It holds short codes such as "CNG",
         * "GNC" and "GNV" as well as spelled-out names.
         */
        private val cngNames = setOf(
            "CNG",
            "GNC",
            "CNG",
            "CNG",
            "GNC",
            "CNG",
            "CNG",
            "சிஎன்ஜி",
            "CNG",
            "CNG",
            "CNG",
            "सीएनजी",
            "సిఎన్జి",
            "CNG",
            "CNG/Метан",
            "ก๊าซธรรมชาติ CNG",
            "CNG",
            "सीएनजी",
            "පෙට්රල්",
            "CNG",
            "ЦНГ",
            "CNG",
            "Метан",
            "Συμπιεσμένο Φυσικό Αέριο",
            "CNG",
            "സിഎൻജി",
            "CNG",
            "CNG",
            "CNG",
            "ឧស្ម័ន CNG",
            "সিএনজি",
            "CNG",
            "CNG",
            "CNG",
            "CNG",
            "GNC",
            "CNG",
            "غاز طبيعي مضغوط.",
            "CNG",
            "CNG",
            "सीएनजी",
            "CNG",
            "CNG",
            "سی این جی",
            "CNG",
            "CNG",
            "GNC",
            "CNG",
            "CNG",
            "CNG",
            "Metano",
            "SGD",
            "GNC",
            "સીએનજી",
            "CNG",
            "CNG",
            "CNG",
            "CNG",
            "CNG",
            "גז טבעי דחוס",
            "CNG",
            "Բնական գազ",
            "CNG",
            "CNG",
            "غاز طبيعي مضغوط.",
            "غاز طبيعي مضغوط.",
            "壓縮天然氣",
            "压缩天然气",
            "GNC",
            "GNV",
            "GNC",
            "GNC",
            "GNC",
            "壓縮天然氣",
            "GNC",
        )
        /**
         * Fuel names that lookupUnit maps to FuelType.ELECTRIC.
         */
        private val electricNames = setOf(
            "Electric",
            "Elèctric",
            "Elektrisk",
            "برقی",
            "Leictreach",
            "電動",
            "ელექტრო",
            "எலக்ட்ரிக்",
            "Elektrisk",
            "Электрычны",
            "Elektrisch",
            "बिजुली",
            "ఎలక్ట్రిక్",
            "Elektries",
            "електрически",
            "ไฟฟ้า",
            "Sähköinen",
            "विद्युत",
            "විද්යුත්",
            "Điện",
            "Електричен",
            "Elektrický",
            "електричний",
            "Ηλεκτρικό",
            "Eléctrico",
            "ഇലക്ട്രിക്",
            "Elektrisch",
            "Elektryczny",
            "Električni",
            "អគ្គិសនី",
            "বৈদ্যুতিক",
            "Listrik",
            "Цахилгаан",
            "전기",
            "ລະບົບໄຟຟ້າ",
            "Electric",
            "Elektrik",
            "كهربائي",
            "Électrique",
            "Električni",
            "विद्युत",
            "Električni",
            "Elektrik",
            "بجلی",
            "Električni",
            "Elektrický",
            "Eléctrico",
            "Rafmagns",
            "Elektrik",
            "Elekter",
            "Elettrico",
            "Elektra",
            "Elektrikoa",
            "ઇલેક્ટ્રીક",
            "Elektromos",
            "электрический",
            "Electric",
            "Elektrība",
            "Elektrisk",
            "חשמלי",
            "Electric",
            "էլեկտրական",
            "လျှပ်စစ်စွမ်းအား",
            "Elektrik",
            "كهربائي",
            "كهربائي",
            "電動",
            "电动",
            "Eléctrico",
            "Elétrico",
            "Eléctrico",
            "Eléctrico",
            "Elétrico",
            "電動",
            "Eléctrico",
        )
        /**
         * Names that lookupUnit maps to FuelType.PB. It is checked last, so any of its entries
         * also found in an earlier set take that set's type.
         */
        private val premiumNames = setOf(
            "Gas Premium",
            "Benzina Premium",
            "Premium Benzin",
            "گاز حق بیمه",
            "Gáis. Préimh",
            "ハイオクガソリン",
            "გაზის Premium",
            "எரிவாயு பிரீமியம்",
            "Bensin Premium",
            "Прэміум бензін",
            "Super Plus",
            "ग्याँस प्रिमियम",
            "గ్యాస్ ప్రీమియం",
            "Premium Petrol",
            "Gas Premium",
            "น้ำมันเกรดสูง",
            "Premium Bensiini",
            "प्रीमियम गैस",
            "ගෑස් (සුපර්)",
            "Xăng cao cấp",
            "гас Премиум",
            "Plyn premium",
            "Паливо преміум",
            "Βενζίνη 100αρα",
            "Gasolina premium",
            "പ്രീമിയം പെട്രോൾ",
            "Premium Benzine",
            "Paliwo premium",
            "Bencin Premium",
            "ឧស្ម័នពិសេស",
            "অকটেন",
            "Gas. Premi",
            "хийн Дээд зэрэглэлийн",
            "고급휘발유",
            "ອາຍແກັສ Premium",
            "Gaz Premium",
            "Gas. Prim",
            "البنزين الممتاز",
            "Essence premium",
            "Plin",
            "गॅस प्रीमियम",
            "Гас. Премија",
            "Gaz Premium",
            "گیس پریمیم",
            "Premium gorivo",
            "Palivo Premium",
            "Gasolina Premium",
            "gas Premium",
            "Gas. Premium",
            "Preemium bensiin",
            "Benzina Premium",
            "Dujos. Aukščiausios kokybės",
            "Gas Premium",
            "ગેસ પ્રીમિયમ",
            "Prémium benzin",
            "Бензин премиум",
            "Gas Premium",
            "Benzīns īpašais",
            "Bensin Premium",
            "דלק פרימיום",
            "gesi Premium",
            "Պրեմիում բենզին",
            "ဓာတ်ငွေ့ပရီမီယံ",
            "Gas Premium",
            "البنزين الممتاز",
            "البنزين الممتاز",
            "特級汽油",
            "高级汽油",
            "Nafta Premium",
            "Gas. Premium",
            "Gasolina Premium",
            "Gasolina Premium",
            "Gas. premium",
            "高級汽油",
            "Gasolina Premium",
        )
        /**
         * Names that lookupUnit maps to FuelType.PB. It is checked before premiumNames, but both
         * give PB, so the order of these two sets does not change the result.
         */
        private val midgradeNames = setOf(
            "Gas Midgrade",
            "Gasolina \"low cost\"",
            "Benzin. 92 blyfri",
            "بنزین معمولی",
            "Gas Midgrade",
            "ミッドグレードガソリン",
            "Gas Midgrade",
            "Gas Midgrade",
            "Gas Midgrade",
            "Бензін сярэдні",
            "Super",
            "Gas Midgrade",
            "Gas Midgrade",
            "Middel graad Gas",
            "Гориво среден клас",
            "น้ำมันทั่วไป",
            "Bensiini keskilaatu",
            "सामान्य गैस",
            "Gas Midgrade",
            "Xăng trung cấp",
            "Gas Midgrade",
            "Gas Midgrade",
            "Gas Midgrade",
            "Βενζίνη 98αρα",
            "Gas Midgrade",
            "Gas Midgrade",
            "Midgrade Benzine",
            "Benzyna średniooktanowa",
            "Gas Midgrade",
            "Gas Midgrade",
            "পেট্রল",
            "Gas Midgrade",
            "Gas Midgrade",
            "일반휘발유",
            "Gas Midgrade",
            "Gas Midgrade",
            "Gas Midgrade",
            "Gas Midgrade",
            "Gas Midgrade",
            "Plin srednje kvalitete",
            "Gas Midgrade",
            "Benzin srednje klase",
            "Normal Benzin",
            "گیس مڈ گریڈ",
            "Gas Midgrade",
            "Palivo střední kategorie",
            "Gasolina regular",
            "Gas Midgrade",
            "Gas Midgrade",
            "Bensiin tavaline",
            "Benzina di qualità intermedia",
            "Dujos. Vidutinės kokybės.",
            "Gas Midgrade",
            "ગેસ મીડ ગ્રેડ",
            "Közepes üzemanyag",
            "Бензин АИ92",
            "Gas Midgrade",
            "Gas Midgrade",
            "Bensin Medium",
            "Gas Midgrade",
            "Gas Midgrade",
            "Ռեգուլար բենզին",
            "Gas Midgrade",
            "Gas Midgrade",
            "بنزين متوسط الجودة",
            "بنزين متوسط الجودة",
            "中級汽油",
            "中级汽油",
            "Nafta Super",
            "Gas. Aditivada",
            "Gas Midgrade",
            "Gasolina regular",
            "Gas. média",
            "中級汽油",
            "Gas Midgrade",
        )
    }
}
