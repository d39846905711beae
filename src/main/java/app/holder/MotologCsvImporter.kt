/*
 * Reads a CSV export that holds a refuelling section and an expense section, each opened by a line
 * starting with "##", and turns it into fuel fills and bills for one vehicle. readSections splits
 * the file into two line lists. importFile and readStats each drop the first line of every
 * section, parse the rest as comma-separated records with backslash escapes, and skip rows whose
 * fields are all empty. readStats is a pre-pass that hands chosen columns of each refuel row to
 * base class hooks and counts rows, while importFile turns rows into fills and groups expense rows
 * by date into bills. lookupUnit and parseYesNo match exact, case-sensitive text against the fixed
 * word sets in the companion.
 */
package app.holder

import android.content.Context
import app.fuel.FuelCategories
import app.importer.base.ImportMapper
import app.importer.base.ImportMapperBase
import app.importer.base.ImportResult
import app.importer.base.PreProcessResult
import app.importer.base.toFill
import app.bill.mapper.toBill
import app.bill.mapper.toBillItem
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.io.StringReader
import javax.inject.Inject
import org.apache.commons.csv.CSVFormat
import org.apache.commons.csv.CSVRecord
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * Fits into the import flow through the three overrides and the base class hooks. The word sets
 * and readSections sit in the companion, so they are built once and shared by every instance
 * rather than rebuilt per import.
 */
class MotologCsvImporter @Inject constructor(context: Context) : ImportMapperBase() {

    /**
     * The sets are built with setOf, so repeated entries such as "Ja", "Da" or "Diesel" collapse
     * into one element. Membership tests compare whole strings exactly, with case, accents and
     * spacing kept, so "YES" or " Yes" with a leading space match nothing.
     */
    companion object {

        /**
         * Words that parseYesNo reads as true, for example "Yes", "Oui", "Evet", "Sim" or "Igen".
         * This set is checked before negativeWords, so a word placed in both sets would be read as
         * true.
         */
        val affirmativeWords = setOf("Yes", "S\u00ed", "Ja", "\u0628\u0644\u0647", "Is ea", "\u306f\u3044",
                "\u10d3\u10d8\u10d0\u10ee", "\u0b86\u0bae\u0bbe\u0bae\u0bcd", "Ja", "\u0422\u0430\u043a", "Ja",
                "\u0939\u094b", "\u0c05\u0c35\u0c41\u0c28\u0c41", "Ja", "\u0414\u0430", "\u0e43\u0e0a\u0e48",
                "Kyll\u00e4", "\u0939\u093e\u0901", "\u0d94\u0dc0\u0dca", "V\u00e2ng", "\u0414\u0430", "\u00c1no",
                "\u0422\u0430\u043a", "\u039d\u03b1\u03af", "Si", "\u0d05\u0d24\u0d46", "Ja", "Tak", "Da",
                "\u1794\u17b6\u1791", "\u09b9\u09be\u0981", "Ya", "\u0422\u0438\u0439\u043c", "\uc608", "Yes", "Da",
                "Po", "\u0646\u0639\u0645", "Oui", "Da", "\u0939\u094b\u092f", "\u0414\u0430", "Evet",
                "\u062c\u06cc \u06c1\u0627\u06ba", "Da", "Ano", "Si", "J\u00e1", "Ya", "Jah", "S\u00ec", "Taip", "Bai",
                "\u0ab9\u0abe", "Igen", "\u0414\u0430", "Yebo", "J\u0101", "Ja", "\u05db\u05df", "Ndiyo",
                "\u0531\u0575\u0578", "\u101f\u102f\u1010\u103a\u1000\u1032\u1037", "b\u0259li", "\u0646\u0639\u0645",
                "\u0646\u0639\u0645", "\u662f", "\u662f", "Si", "Sim", "Si", "S\u00ed", "Sim", "\u662f", "Si")

        /**
         * Words that parseYesNo reads as false, for example "No", "Nein", "Nej" or "Nie". They
         * only count when the same text is not also in affirmativeWords.
         */
        val negativeWords = setOf("No", "No", "Nej", "\u062e\u06cc\u0631", "Uimh", "\u3044\u3044\u3048",
                "\u10d0\u10e0\u10d0\u10e0\u10d8\u10e1", "\u0b87\u0bb2\u0bcd\u0bb2\u0bc8", "Nei", "\u041d\u0435", "Nein",
                "\u0915\u0941\u0928\u0948", "\u0c24\u0c4b\u0c2c\u0c41\u0c1f\u0c4d\u0c1f\u0c41\u0c35\u0c41\u0c32",
                "Geen", "\u041d\u0435", "\u0e44\u0e21\u0e48", "Ei", "\u0928\u0939\u0940\u0902", "\u0db1\u0dd0\u0dad",
                "Kh\u00f4ng", "\u041d\u0435", "Nie", "\u041d\u0456", "\u038c\u03c7\u03b9", "Non",
                "\u0d07\u0d32\u0d4d\u0d32", "Nee", "Nie", "No", "\u1782\u17d2\u1798\u17b6\u1793", "\u09a8\u09be",
                "Tidak", "\u044f\u043c\u0430\u0440 \u0447", "\uc544\ub2c8\uc624", "\u0e9a\u0ecd\u0ec8\u0ea1\u0eb5",
                "Nu", "Jo", "\u0644\u0627", "Non", "Ne", "\u0928\u093e\u0939\u0940", "\u041d\u0435", "Hay\u0131r",
                "\u0646\u06c1\u06cc\u06ba", "Ne", "Ne", "No", "Nei", "Tiada", "Ei", "No", "Ne", "Ez",
                "\u0a95\u0acb\u0a88", "Nem", "\u041d\u0435\u0442", "Azikho", "N\u0113", "Nej", "\u05dc\u05d0", "hakuna",
                "\u0548\u0579", "\u1021\u1018\u101a\u103a\u101e\u1030\u1019\u103b\u103e\u1019", "Yox", "\u0644\u0627",
                "\u0644\u0627", "\u5426", "\u5426", "No", "N\u00e3o", "No", "No", "N\u00e3o", "\u5426", "No")

        /**
         * Labels that lookupUnit maps to FuelType.PB. This set is tested first, so a label that
         * also sits in a later set wins here: "Nafta" is in both this set and dieselNames and
         * resolves to PB.
         */
        val gasolineNames = setOf("Gasoline", "Benzina", "Benzin", "\u06af\u0627\u0632\u0648\u0626\u06cc\u0644",
                "G\u00e1sail\u00edn", "\u30ec\u30ae\u30e5\u30e9\u30fc\u30ac\u30bd\u30ea\u30f3",
                "\u10d1\u10d4\u10dc\u10d6\u10d8\u10dc\u10d8", "\u0baa\u0bc6\u0b9f\u0bcd\u0bb0\u0bc7\u0bbe\u0bb2\u0bcd",
                "Bensin", "\u0411\u0435\u043d\u0437\u0456\u043d", "Benzin",
                "\u092a\u0947\u091f\u094d\u0930\u094b\u0932", "\u0c17\u0c3e\u0c38\u0c4b\u0c32\u0c3f\u0c28\u0c4d",
                "Petrol", "\u0411\u0435\u043d\u0437\u0438\u043d",
                "\u0e19\u0e49\u0e33\u0e21\u0e31\u0e19\u0e40\u0e1a\u0e19\u0e0b\u0e34\u0e19", "Bensiini",
                "\u0917\u0948\u0938", "\u0d89\u0db1\u0dca\u0db0\u0db1", "X\u0103ng",
                "\u0411\u0435\u043d\u0437\u0438\u043d", "Benz\u00edn", "\u0411\u0435\u043d\u0437\u0438\u043d",
                "\u0392\u03b5\u03bd\u03b6\u03af\u03bd\u03b7", "Gasolina",
                "\u0d17\u0d4d\u0d2f\u0d3e\u0d38\u0d47\u0d3e\u0d32\u0d3f\u0d7b", "Benzine", "Benzyna", "Bencin",
                "\u1794\u17d2\u179a\u17c1\u1784\u179f\u17b6\u17c6\u1784", "\u0995\u09c7\u09b0\u09b8\u09bf\u09a8",
                "Bensin", "\u0411\u0435\u043d\u0437\u0438\u043d", "\ud718\ubc1c\uc720",
                "\u0e99\u0ec9\u0ecd\u0eb2\u0ea1\u0eb1\u0e99", "Benzin\u0103", "Benzin\u00eb",
                "\u0627\u0644\u063a\u0627\u0632\u0648\u0644\u064a\u0646", "Essence", "Benzin",
                "\u092a\u0947\u091f\u094d\u0930\u094b\u0932", "\u0411\u0435\u043d\u0437\u0438\u043d", "Benzin",
                "\u067e\u0679\u0631\u0648\u0644", "Benzin", "Benz\u00edn", "Gasolina", "Bens\u00edn", "Petrol",
                "Bensiin", "Benzina", "Benzinas", "gasolina", "\u0a97\u0ac7\u0ab8\u0acb\u0ab2\u0ac0\u0aa8", "Benzin",
                "\u0411\u0435\u043d\u0437\u0438\u043d", "Gasoline", "Benz\u012bns", "Bensin",
                "\u05d1\u05bc\u05b6\u05e0\u05d6\u05b4\u05d9\u05df", "petroli", "\u0562\u0565\u0576\u0566\u056b\u0576",
                "\u1013\u102b\u1010\u103a\u1006\u102e", "Benzin",
                "\u0627\u0644\u063a\u0627\u0632\u0648\u0644\u064a\u0646",
                "\u0627\u0644\u063a\u0627\u0632\u0648\u0644\u064a\u0646", "\u6c7d\u6cb9", "\u6c7d\u6cb9", "Nafta",
                "Gas. Comum", "Gasolina", "Gasolina", "Gas. normal", "\u6c7d\u6cb9", "Gasolina")

        /**
         * Labels that lookupUnit maps to FuelType.ETHANOL, such as "Ethanol", "Etanol" and
         * "Etanolo". This set is tested second, right after gasolineNames.
         */
        val ethanolNames = setOf("Ethanol", "Etanol", "Ethanol",
                "\u0627\u0644\u06a9\u0644 \u0627\u062a\u06cc\u0644\u06cc\u06a9", "Eat\u00e1n\u00f3l",
                "\u30a8\u30bf\u30ce\u30fc\u30eb", "\u10d4\u10d7\u10d0\u10dc\u10dd\u10da\u10d8",
                "\u0b8e\u0ba4\u0bcd\u0ba4\u0ba9\u0bbe\u0bb2\u0bcd", "Etanol", "\u042d\u0442\u0430\u043d\u043e\u043b",
                "Ethanol", "\u0907\u0925\u093e\u0928\u094b\u0932", "\u0c07\u0c25\u0c28\u0c3e\u0c32\u0c4d", "Ethanol",
                "\u0415\u0442\u0430\u043d\u043e\u043b", "\u0e40\u0e2d\u0e17\u0e32\u0e19\u0e2d\u0e25", "Etanoli",
                "\u0907\u0925\u0947\u0928\u0949\u0932", "\u0d91\u0dad\u0db1\u0ddd\u0dbd\u0dca", "Ethanol",
                "\u0415\u0442\u0430\u043d\u043e\u043b", "Etanol", "\u0415\u0442\u0430\u043d\u043e\u043b",
                "\u0391\u03b9\u03b8\u03b1\u03bd\u03cc\u03bb\u03b7", "Etanol",
                "\u0d0e\u0d24\u0d4d\u0d24\u0d28\u0d47\u0d3e\u0d7e", "Ethanol", "Etanol", "Etanol",
                "\u17a2\u17c1\u178f\u17b6\u178e\u17bb\u179b", "\u0985\u0995\u099f\u09c7\u09a8", "Etanol",
                "\u044d\u0442\u0430\u043d\u043e\u043b", "\uc5d0\ud0c4\uc62c",
                "\u0ec0\u0ead\u0e97\u0eb2\u0e99\u0ead\u0e99", "Etanol", "Etanol",
                "\u0627\u0644\u0625\u064a\u062b\u0627\u0646\u0648\u0644", "Ethanol", "Etanol",
                "\u0907\u0925\u0947\u0928\u0949\u0932", "\u0415\u0442\u0430\u043d\u043e\u043b", "Etanol",
                "\u0627\u06cc\u062a\u06be\u0646\u0648\u0644", "Etanol", "Ethanol", "Etanol", "Etan\u00f3l", "Etanol",
                "Etanool", "Etanolo", "Etanolis", "Etanola", "\u0a87\u0aa5\u0ac7\u0aa8\u0acb\u0ab2", "Etanol",
                "\u042d\u0442\u0430\u043d\u043e\u043b", "ethanol", "Etanols", "Etanol",
                "\u05d0\u05ea\u05e0\u05d5\u05dc", "ethanol", "\u0537\u0569\u0561\u0576\u0578\u056c",
                "\u1021\u102e\u101e\u1014\u1031\u102c", "Etanol",
                "\u0627\u0644\u0625\u064a\u062b\u0627\u0646\u0648\u0644",
                "\u0627\u0644\u0625\u064a\u062b\u0627\u0646\u0648\u0644", "\u4e59\u9187", "\u4e59\u9187", "Etanol",
                "Etanol", "Etanol", "Etanol", "Etanol", "\u4e59\u9187", "Etanol")

        /**
         * Labels that lookupUnit maps to FuelType.ON, such as "Diesel", "Dizel" and "Disel". Any
         * entry shared with gasolineNames or ethanolNames never reaches this set, because those
         * are tested earlier.
         */
        val dieselNames = setOf("Diesel", "Diesel", "Diesel", "\u062f\u06cc\u0632\u0644", "D\u00edosal", "\u8efd\u6cb9",
                "Diesel", "\u0b9f\u0bc0\u0b9a\u0bb2\u0bcd", "Diesel", "\u0414\u044b\u0437\u0435\u043b\u044c", "Diesel",
                "\u0921\u093f\u091c\u0947\u0932", "\u0c21\u0c40\u0c1c\u0c3f\u0c32\u0c4d", "Diesel",
                "\u0414\u0438\u0437\u0435\u043b", "\u0e14\u0e35\u0e40\u0e0b\u0e25", "Diesel",
                "\u0921\u0940\u091c\u093c\u0932", "\u0da9\u0dd3\u0dc3\u0dbd\u0dca", "D\u1ea7u diesel",
                "\u0414\u0438\u0437\u0435\u043b", "Nafta", "\u0414\u0438\u0437\u0435\u043b\u044c",
                "\u039d\u03c4\u03af\u03b6\u03b5\u03bb", "Diesel", "\u0d21\u0d40\u0d38\u0d7d", "Diesel", "Diesel",
                "Dizel", "\u1798\u17c9\u17b6\u179f\u17ca\u17bc\u178f", "\u09a1\u09bf\u099c\u09c7\u09b2", "Disel",
                "\u0414\u0438\u0437\u0435\u043b\u044c", "\uacbd\uc720", "Diesel", "Diesel", "Naft\u00eb",
                "\u062f\u064a\u0632\u0644", "Diesel", "Dizel", "\u0921\u093f\u091d\u0947\u0932",
                "\u0414\u0438\u0437\u0435\u043b", "Dizel", "\u0688\u06cc\u0632\u0644", "Dizel", "Motorov\u00e1 nafta",
                "Diesel", "D\u00edsel", "Diesel", "Diisel", "Diesel", "Dyzelinas", "Diesel", "\u0aa1\u0ac0\u0a9d\u0ab2",
                "D\u00edzel",
                "\u0414\u0438\u0437\u0435\u043b\u044c\u043d\u043e\u0435 \u0442\u043e\u043f\u043b\u0438\u0432\u043e",
                "diesel", "D\u012bzelis", "Diesel", "\u05d3\u05b4\u05d9\u05d6\u05b6\u05dc", "dizeli",
                "\u0564\u056b\u0566\u0565\u056c", "\u1012\u102e\u1007\u101a\u103a", "Dizel", "\u062f\u064a\u0632\u0644",
                "\u062f\u064a\u0632\u0644", "\u67f4\u6cb9", "\u67f4\u6cb9", "Diesel", "Diesel", "Di\u00e9sel", "Diesel",
                "Diesel", "\u67f4\u6cb9", "Diesel")

        /**
         * Labels that lookupUnit maps to FuelType.LPG, such as "LPG", "GPL", "GLP" and "SND". It
         * is tested after the diesel set and before the CNG set.
         */
        val lpgNames = setOf("LPG", "GLP", "LPG", "LPG", "GPL", "LP\u30ac\u30b9", "LPG",
                "\u0b8e\u0bb2\u0bcd\u0baa\u0bbf\u0b9c\u0bbf", "LPG", "\u0413\u0430\u0437", "LPG",
                "\u090f\u0932\u092a\u0940\u091c\u0940", "\u0c0e\u0c32\u0c4d\u0c2a\u0c3f\u0c1c\u0c3f", "LPG", "LPG",
                "\u0e01\u0e4a\u0e32\u0e0b\u0e2b\u0e38\u0e07\u0e15\u0e49\u0e21", "LPG",
                "\u0930\u0938\u094b\u0908 \u0917\u0948\u0938", "LP \u0d9c\u0dd1\u0dc3\u0dca",
                "Kh\u00ed h\u00f3a l\u1ecfng", "\u0422\u041d\u0413", "LPG", "LPG",
                "\u03c5\u03b3\u03c1\u03b1\u03ad\u03c1\u03b9\u03bf", "LPG",
                "\u0d26\u0d4d\u0d30\u0d35\u0d40\u0d15\u0d43\u0d24 \u0d07\u0d28\u0d4d\u0d27\u0d28\u0d02", "LPG", "LPG",
                "LPG", "\u17a7\u179f\u17d2\u1798\u17d0\u1793 LPG", "\u098f\u09b2\u09aa\u09bf\u099c\u09bf", "LPG", "LPG",
                "LPG", "LPG", "GPL", "LPG",
                "\u063a\u0627\u0632 \u0627\u0644\u0628\u062a\u0631\u0648\u0644 \u0627\u0644\u0645\u0633\u0627\u0644",
                "GPL", "LPG", "\u0917\u0945\u0938", "\u0422\u041d\u0413", "LPG",
                "\u0627\u06cc\u0644 \u067e\u06cc \u062c\u06cc", "LPG", "LPG", "GLP", "LPG", "LPG", "LPG", "GPL", "SND",
                "LPG", "\u0a8f\u0ab2\u0aaa\u0ac0\u0a9c\u0ac0", "LPG", "LPG", "LPG", "LPG", "LPG",
                "\u05d2\u05e4\"\u05de", "LPG", "\u0570\u0565\u0572\u0578\u0582\u056f \u0563\u0561\u0566", "LPG", "LPG",
                "\u063a\u0627\u0632 \u0627\u0644\u0628\u062a\u0631\u0648\u0644 \u0627\u0644\u0645\u0633\u0627\u0644",
                "\u063a\u0627\u0632 \u0627\u0644\u0628\u062a\u0631\u0648\u0644 \u0627\u0644\u0645\u0633\u0627\u0644",
                "\u6db2\u5316\u77f3\u6cb9\u6c23", "\u6db2\u5316\u77f3\u6cb9\u6c14", "GLP", "LPG", "GLP", "GLP", "GPL",
                "\u6db2\u5316\u77f3\u6cb9\u6c23", "GLP")

        /**
         * Labels that lookupUnit maps to FuelType.CNG, such as "CNG", "GNC", "GNV" and "Metano".
         * The match is on the full string, so "CNG " with a trailing space is not found.
         */
        val cngNames = setOf("CNG", "GNC", "CNG", "CNG", "GNC", "CNG", "CNG",
                "\u0b9a\u0bbf\u0b8e\u0ba9\u0bcd\u0b9c\u0bbf", "CNG", "CNG", "CNG",
                "\u0938\u0940\u090f\u0928\u091c\u0940", "\u0c38\u0c3f\u0c0e\u0c28\u0c4d\u0c1c\u0c3f", "CNG",
                "CNG/\u041c\u0435\u0442\u0430\u043d",
                "\u0e01\u0e4a\u0e32\u0e0b\u0e18\u0e23\u0e23\u0e21\u0e0a\u0e32\u0e15\u0e34 CNG", "CNG",
                "\u0938\u0940\u090f\u0928\u091c\u0940", "\u0db4\u0dd9\u0da7\u0dca\u0dbb\u0dbd\u0dca", "CNG",
                "\u0426\u041d\u0413", "CNG", "\u041c\u0435\u0442\u0430\u043d",
                "\u03a3\u03c5\u03bc\u03c0\u03b9\u03b5\u03c3\u03bc\u03ad\u03bd\u03bf \u03a6\u03c5\u03c3\u03b9\u03ba\u03cc \u0391\u03ad\u03c1\u03b9\u03bf",
                "CNG", "\u0d38\u0d3f\u0d0e\u0d7b\u0d1c\u0d3f", "CNG", "CNG", "CNG",
                "\u17a7\u179f\u17d2\u1798\u17d0\u1793 CNG", "\u09b8\u09bf\u098f\u09a8\u099c\u09bf", "CNG", "CNG", "CNG",
                "CNG", "GNC", "CNG",
                "\u063a\u0627\u0632 \u0637\u0628\u064a\u0639\u064a \u0645\u0636\u063a\u0648\u0637.", "CNG", "CNG",
                "\u0938\u0940\u090f\u0928\u091c\u0940", "CNG", "CNG", "\u0633\u06cc \u0627\u06cc\u0646 \u062c\u06cc",
                "CNG", "CNG", "GNC", "CNG", "CNG", "CNG", "Metano", "SGD", "GNC",
                "\u0ab8\u0ac0\u0a8f\u0aa8\u0a9c\u0ac0", "CNG", "CNG", "CNG", "CNG", "CNG",
                "\u05d2\u05d6 \u05d8\u05d1\u05e2\u05d9 \u05d3\u05d7\u05d5\u05e1", "CNG",
                "\u0532\u0576\u0561\u056f\u0561\u0576 \u0563\u0561\u0566", "CNG", "CNG",
                "\u063a\u0627\u0632 \u0637\u0628\u064a\u0639\u064a \u0645\u0636\u063a\u0648\u0637.",
                "\u063a\u0627\u0632 \u0637\u0628\u064a\u0639\u064a \u0645\u0636\u063a\u0648\u0637.",
                "\u58d3\u7e2e\u5929\u7136\u6c23", "\u538b\u7f29\u5929\u7136\u6c14", "GNC", "GNV", "GNC", "GNC", "GNC",
                "\u58d3\u7e2e\u5929\u7136\u6c23", "GNC")

        /**
         * Labels that lookupUnit maps to FuelType.ELECTRIC, such as "Electric", "Elektrisch" and
         * "Elektromos". This is the last set that yields a type other than PB.
         */
        val electricNames = setOf("Electric", "El\u00e8ctric", "Elektrisk", "\u0628\u0631\u0642\u06cc", "Leictreach",
                "\u96fb\u52d5", "\u10d4\u10da\u10d4\u10e5\u10e2\u10e0\u10dd",
                "\u0b8e\u0bb2\u0b95\u0bcd\u0b9f\u0bcd\u0bb0\u0bbf\u0b95\u0bcd", "Elektrisk",
                "\u042d\u043b\u0435\u043a\u0442\u0440\u044b\u0447\u043d\u044b", "Elektrisch",
                "\u092c\u093f\u091c\u0941\u0932\u0940", "\u0c0e\u0c32\u0c15\u0c4d\u0c1f\u0c4d\u0c30\u0c3f\u0c15\u0c4d",
                "Elektries", "\u0435\u043b\u0435\u043a\u0442\u0440\u0438\u0447\u0435\u0441\u043a\u0438",
                "\u0e44\u0e1f\u0e1f\u0e49\u0e32", "S\u00e4hk\u00f6inen", "\u0935\u093f\u0926\u094d\u092f\u0941\u0924",
                "\u0dc0\u0dd2\u0daf\u0dca\u0dba\u0dd4\u0dad\u0dca", "\u0110i\u1ec7n",
                "\u0415\u043b\u0435\u043a\u0442\u0440\u0438\u0447\u0435\u043d", "Elektrick\u00fd",
                "\u0435\u043b\u0435\u043a\u0442\u0440\u0438\u0447\u043d\u0438\u0439",
                "\u0397\u03bb\u03b5\u03ba\u03c4\u03c1\u03b9\u03ba\u03cc", "El\u00e9ctrico",
                "\u0d07\u0d32\u0d15\u0d4d\u0d1f\u0d4d\u0d30\u0d3f\u0d15\u0d4d", "Elektrisch", "Elektryczny",
                "Elektri\u010dni", "\u17a2\u1782\u17d2\u1782\u17b7\u179f\u1793\u17b8",
                "\u09ac\u09c8\u09a6\u09cd\u09af\u09c1\u09a4\u09bf\u0995", "Listrik",
                "\u0426\u0430\u0445\u0438\u043b\u0433\u0430\u0430\u043d", "\uc804\uae30",
                "\u0ea5\u0eb0\u0e9a\u0ebb\u0e9a\u0ec4\u0e9f\u0e9f\u0ec9\u0eb2", "Electric", "Elektrik",
                "\u0643\u0647\u0631\u0628\u0627\u0626\u064a", "\u00c9lectrique", "Elektri\u010dni",
                "\u0935\u093f\u0926\u094d\u092f\u0941\u0924", "Elektri\u010dni", "Elektrik", "\u0628\u062c\u0644\u06cc",
                "Elektri\u010dni", "Elektrick\u00fd", "El\u00e9ctrico", "Rafmagns", "Elektrik", "Elekter", "Elettrico",
                "Elektra", "Elektrikoa", "\u0a87\u0ab2\u0ac7\u0a95\u0acd\u0a9f\u0acd\u0ab0\u0ac0\u0a95", "Elektromos",
                "\u044d\u043b\u0435\u043a\u0442\u0440\u0438\u0447\u0435\u0441\u043a\u0438\u0439", "Electric",
                "Elektr\u012bba", "Elektrisk", "\u05d7\u05e9\u05de\u05dc\u05d9", "Electric",
                "\u0567\u056c\u0565\u056f\u057f\u0580\u0561\u056f\u0561\u0576",
                "\u101c\u103b\u103e\u1015\u103a\u1005\u1005\u103a\u1005\u103d\u1019\u103a\u1038\u1021\u102c\u1038",
                "Elektrik", "\u0643\u0647\u0631\u0628\u0627\u0626\u064a", "\u0643\u0647\u0631\u0628\u0627\u0626\u064a",
                "\u96fb\u52d5", "\u7535\u52a8", "El\u00e9ctrico", "El\u00e9trico", "El\u00e9ctrico", "El\u00e9ctrico",
                "El\u00e9trico", "\u96fb\u52d5", "El\u00e9ctrico")

        /**
         * Premium grade labels such as "Super Plus", "Premium Petrol" and "Gasolina Premium".
         * lookupUnit tests this set last and maps it to PB as well, so the grade is not carried
         * into the fuel type.
         */
        val premiumGasolineNames = setOf("Gas Premium", "Benzina Premium", "Premium Benzin",
                "\u06af\u0627\u0632 \u062d\u0642 \u0628\u06cc\u0645\u0647", "G\u00e1is. Pr\u00e9imh",
                "\u30cf\u30a4\u30aa\u30af\u30ac\u30bd\u30ea\u30f3", "\u10d2\u10d0\u10d6\u10d8\u10e1 Premium",
                "\u0b8e\u0bb0\u0bbf\u0bb5\u0bbe\u0baf\u0bc1 \u0baa\u0bbf\u0bb0\u0bc0\u0bae\u0bbf\u0baf\u0bae\u0bcd",
                "Bensin Premium", "\u041f\u0440\u044d\u043c\u0456\u0443\u043c \u0431\u0435\u043d\u0437\u0456\u043d",
                "Super Plus", "\u0917\u094d\u092f\u093e\u0901\u0938 \u092a\u094d\u0930\u093f\u092e\u093f\u092f\u092e",
                "\u0c17\u0c4d\u0c2f\u0c3e\u0c38\u0c4d \u0c2a\u0c4d\u0c30\u0c40\u0c2e\u0c3f\u0c2f\u0c02",
                "Premium Petrol", "Gas Premium",
                "\u0e19\u0e49\u0e33\u0e21\u0e31\u0e19\u0e40\u0e01\u0e23\u0e14\u0e2a\u0e39\u0e07", "Premium Bensiini",
                "\u092a\u094d\u0930\u0940\u092e\u093f\u092f\u092e \u0917\u0948\u0938",
                "\u0d9c\u0dd1\u0dc3\u0dca (\u0dc3\u0dd4\u0db4\u0dbb\u0dca)", "X\u0103ng cao c\u1ea5p",
                "\u0433\u0430\u0441 \u041f\u0440\u0435\u043c\u0438\u0443\u043c", "Plyn premium",
                "\u041f\u0430\u043b\u0438\u0432\u043e \u043f\u0440\u0435\u043c\u0456\u0443\u043c",
                "\u0392\u03b5\u03bd\u03b6\u03af\u03bd\u03b7 100\u03b1\u03c1\u03b1", "Gasolina premium",
                "\u0d2a\u0d4d\u0d30\u0d40\u0d2e\u0d3f\u0d2f\u0d02 \u0d2a\u0d46\u0d1f\u0d4d\u0d30\u0d4b\u0d7e",
                "Premium Benzine", "Paliwo premium", "Bencin Premium",
                "\u17a7\u179f\u17d2\u1798\u17d0\u1793\u1796\u17b7\u179f\u17c1\u179f", "\u0985\u0995\u099f\u09c7\u09a8",
                "Gas. Premi",
                "\u0445\u0438\u0439\u043d \u0414\u044d\u044d\u0434 \u0437\u044d\u0440\u044d\u0433\u043b\u044d\u043b\u0438\u0439\u043d",
                "\uace0\uae09\ud718\ubc1c\uc720", "\u0ead\u0eb2\u0e8d\u0ec1\u0e81\u0eb1\u0eaa Premium", "Gaz Premium",
                "Gas. Prim", "\u0627\u0644\u0628\u0646\u0632\u064a\u0646 \u0627\u0644\u0645\u0645\u062a\u0627\u0632",
                "Essence premium", "Plin", "\u0917\u0945\u0938 \u092a\u094d\u0930\u0940\u092e\u093f\u092f\u092e",
                "\u0413\u0430\u0441. \u041f\u0440\u0435\u043c\u0438\u0458\u0430", "Gaz Premium",
                "\u06af\u06cc\u0633 \u067e\u0631\u06cc\u0645\u06cc\u0645", "Premium gorivo", "Palivo Premium",
                "Gasolina Premium", "gas Premium", "Gas. Premium", "Preemium bensiin", "Benzina Premium",
                "Dujos. Auk\u0161\u010diausios kokyb\u0117s", "Gas Premium",
                "\u0a97\u0ac7\u0ab8 \u0aaa\u0acd\u0ab0\u0ac0\u0aae\u0abf\u0aaf\u0aae", "Pr\u00e9mium benzin",
                "\u0411\u0435\u043d\u0437\u0438\u043d \u043f\u0440\u0435\u043c\u0438\u0443\u043c", "Gas Premium",
                "Benz\u012bns \u012bpa\u0161ais", "Bensin Premium",
                "\u05d3\u05dc\u05e7 \u05e4\u05e8\u05d9\u05de\u05d9\u05d5\u05dd", "gesi Premium",
                "\u054a\u0580\u0565\u0574\u056b\u0578\u0582\u0574 \u0562\u0565\u0576\u0566\u056b\u0576",
                "\u1013\u102c\u1010\u103a\u1004\u103d\u1031\u1037\u1015\u101b\u102e\u1019\u102e\u101a\u1036",
                "Gas Premium", "\u0627\u0644\u0628\u0646\u0632\u064a\u0646 \u0627\u0644\u0645\u0645\u062a\u0627\u0632",
                "\u0627\u0644\u0628\u0646\u0632\u064a\u0646 \u0627\u0644\u0645\u0645\u062a\u0627\u0632",
                "\u7279\u7d1a\u6c7d\u6cb9", "\u9ad8\u7ea7\u6c7d\u6cb9", "Nafta Premium", "Gas. Premium",
                "Gasolina Premium", "Gasolina Premium", "Gas. premium", "\u9ad8\u7d1a\u6c7d\u6cb9", "Gasolina Premium")

        /**
         * Mid-grade labels such as "Super", "Normal Benzin", "Gas Midgrade" and "Gasolina
         * regular". lookupUnit tests this set before the premium set and also maps it to PB.
         */
        val midgradeGasolineNames = setOf("Gas Midgrade", "Gasolina \"low cost\"", "Benzin. 92 blyfri",
                "\u0628\u0646\u0632\u06cc\u0646 \u0645\u0639\u0645\u0648\u0644\u06cc", "Gas Midgrade",
                "\u30df\u30c3\u30c9\u30b0\u30ec\u30fc\u30c9\u30ac\u30bd\u30ea\u30f3", "Gas Midgrade", "Gas Midgrade",
                "Gas Midgrade", "\u0411\u0435\u043d\u0437\u0456\u043d \u0441\u044f\u0440\u044d\u0434\u043d\u0456",
                "Super", "Gas Midgrade", "Gas Midgrade", "Middel graad Gas",
                "\u0413\u043e\u0440\u0438\u0432\u043e \u0441\u0440\u0435\u0434\u0435\u043d \u043a\u043b\u0430\u0441",
                "\u0e19\u0e49\u0e33\u0e21\u0e31\u0e19\u0e17\u0e31\u0e48\u0e27\u0e44\u0e1b", "Bensiini keskilaatu",
                "\u0938\u093e\u092e\u093e\u0928\u094d\u092f \u0917\u0948\u0938", "Gas Midgrade",
                "X\u0103ng trung c\u1ea5p", "Gas Midgrade", "Gas Midgrade", "Gas Midgrade",
                "\u0392\u03b5\u03bd\u03b6\u03af\u03bd\u03b7 98\u03b1\u03c1\u03b1", "Gas Midgrade", "Gas Midgrade",
                "Midgrade Benzine", "Benzyna \u015bredniooktanowa", "Gas Midgrade", "Gas Midgrade",
                "\u09aa\u09c7\u099f\u09cd\u09b0\u09b2", "Gas Midgrade", "Gas Midgrade",
                "\uc77c\ubc18\ud718\ubc1c\uc720", "Gas Midgrade", "Gas Midgrade", "Gas Midgrade", "Gas Midgrade",
                "Gas Midgrade", "Plin srednje kvalitete", "Gas Midgrade", "Benzin srednje klase", "Normal Benzin",
                "\u06af\u06cc\u0633 \u0645\u0688 \u06af\u0631\u06cc\u0688", "Gas Midgrade",
                "Palivo st\u0159edn\u00ed kategorie", "Gasolina regular", "Gas Midgrade", "Gas Midgrade",
                "Bensiin tavaline", "Benzina di qualit\u00e0 intermedia", "Dujos. Vidutin\u0117s kokyb\u0117s.",
                "Gas Midgrade", "\u0a97\u0ac7\u0ab8 \u0aae\u0ac0\u0aa1 \u0a97\u0acd\u0ab0\u0ac7\u0aa1",
                "K\u00f6zepes \u00fczemanyag", "\u0411\u0435\u043d\u0437\u0438\u043d \u0410\u041892", "Gas Midgrade",
                "Gas Midgrade", "Bensin Medium", "Gas Midgrade", "Gas Midgrade",
                "\u054c\u0565\u0563\u0578\u0582\u056c\u0561\u0580 \u0562\u0565\u0576\u0566\u056b\u0576", "Gas Midgrade",
                "Gas Midgrade",
                "\u0628\u0646\u0632\u064a\u0646 \u0645\u062a\u0648\u0633\u0637 \u0627\u0644\u062c\u0648\u062f\u0629",
                "\u0628\u0646\u0632\u064a\u0646 \u0645\u062a\u0648\u0633\u0637 \u0627\u0644\u062c\u0648\u062f\u0629",
                "\u4e2d\u7d1a\u6c7d\u6cb9", "\u4e2d\u7ea7\u6c7d\u6cb9", "Nafta Super", "Gas. Aditivada", "Gas Midgrade",
                "Gasolina regular", "Gas. m\u00e9dia", "\u4e2d\u7d1a\u6c7d\u6cb9", "Gas Midgrade")

        /**
         * Labels for a second fuel, such as "Second fuel", "Zweiter Kraftstoff" and "Segundo
         * combustible". The set is private to the companion, and lookupUnit does not test it, so
         * such text gets null from lookupUnit.
         */
        private val secondGasolineNames = setOf("Second fuel", "Segon combustible", "Andet br\u00e6ndstof",
                "\u0633\u0648\u062e\u062a \u062f\u0648\u0645", "Dara Breosla", "\u7b2c\u4e8c\u306e\u71c3\u6599",
                "\u10db\u10d4\u10dd\u10e0\u10d4 \u10e1\u10d0\u10ec\u10d5\u10d0\u10d5\u10d8",
                "\u0b87\u0bb0\u0ba3\u0bcd\u0b9f\u0bbe\u0bb5\u0ba4\u0bc1 \u0b8e\u0bb0\u0bbf\u0baa\u0bc6\u0bbe\u0bb0\u0bc1\u0bb3\u0bcd",
                "Sekund\u00e6rt drivstoff",
                "\u0414\u0440\u0443\u0433i \u0442\u044b\u043f \u043f\u0430\u043b\u0456\u0432\u0430",
                "Zweiter Kraftstoff", "\u0926\u094b\u0938\u094d\u0930\u094b \u0907\u0928\u094d\u0927\u0928",
                "\u0c30\u0c46\u0c02\u0c21\u0c35 \u0c07\u0c02\u0c27\u0c28", "Tweede brandstof",
                "\u0412\u0442\u043e\u0440\u043e \u0433\u043e\u0440\u0438\u0432\u043e",
                "\u0e40\u0e0a\u0e37\u0e49\u0e2d\u0e40\u0e1e\u0e25\u0e34\u0e07\u0e17\u0e35\u0e48\u0e2a\u0e2d\u0e07",
                "Toinen Polttoaine", "\u0926\u0942\u0938\u0930\u093e \u0907\u0902\u0927\u0928",
                "\u0daf\u0dd9\u0dc0\u0db1 \u0d89\u0db1\u0dca\u0db0\u0db1", "Nhi\u00ean li\u1ec7u th\u1ee9 hai",
                "\u0412\u0442\u043e\u0440\u043e \u0433\u043e\u0440\u0438\u0432\u043e", "Druh\u00e9 palivo",
                "\u0414\u043e\u0434\u0430\u0442\u043a\u043e\u0432\u0435 \u043f\u0430\u043b\u0438\u0432\u043e",
                "\u03b4\u03b5\u03c5\u03c4\u03b5\u03c1\u03b5\u03cd\u03bf\u03bd \u03ba\u03b1\u03cd\u03c3\u03b9\u03bc\u03bf",
                "Segundo combustible",
                "\u0d30\u0d23\u0d4d\u0d1f\u0d3e\u0d2e\u0d24\u0d4d \u0d07\u0d28\u0d4d\u0d27\u0d28\u0d02",
                "Tweede brandstof", "Drugie paliwo", "Druga goriva",
                "\u1794\u17d2\u179a\u17c1\u1784\u17a5\u1793\u17d2\u1792\u1793\u17c8\u1787\u17b6\u179b\u17be\u1780\u1791\u17b8\u1796\u17b8\u179a",
                "\u09a6\u09cd\u09ac\u09bf\u09a4\u09c0\u09af\u09bc \u099c\u09cd\u09ac\u09be\u09b2\u09be\u09a8\u09c0",
                "Bahan bakar kedua",
                "\u0425\u043e\u0451\u0440 \u0434\u0430\u0445\u044c \u0428\u0430\u0442\u0430\u0445\u0443\u0443\u043d\u044b",
                "\ub450\ubc88\uc9f8 \uc5f0\ub8cc", "\u0e99\u0ec9\u0ecd\u0eb2\u0ea1\u0eb1\u0e99\u0eaa\u0ead\u0e87",
                "Al doilea fel de combustibil", "Karburant i dyt\u00eb",
                "\u062a\u0639\u0628\u0626\u0629 \u0627\u0644\u0648\u0642\u0648\u062f \u0627\u0644\u062b\u0627\u0646\u064a\u0629",
                "Deuxi\u00e8me carburant", "Dodatno gorivo (drugo)",
                "\u0926\u0941\u0938\u0930\u0947 \u0907\u0902\u0927\u0928",
                "\u0414\u0440\u0443\u0433\u043e \u0433\u043e\u0440\u0438\u0432\u043e", "\u0130kinci Yak\u0131t",
                "\u062f\u0648\u0633\u0631\u0627 \u0627\u06cc\u0646\u062f\u06be\u0646", "Drugo gorivo",
                "Druh\u00e9 palivo", "Segundo combustible", "Anna\u00f0 eldsneyti", "Bahan Api Kedua",
                "Teine k\u00fctus", "Secondo carburante", "Antras kuras", "Bigarren erregaia",
                "\u0aac\u0ac0\u0a9c\u0ac1\u0a82 \u0aac\u0ab3\u0aa4\u0aa3", "M\u00e1sodik \u00dczemanyag",
                "\u0412\u0442\u043e\u0440\u043e\u0435 \u0442\u043e\u043f\u043b\u0438\u0432\u043e", "Fuel Second",
                "Otr\u0101 Degviela", "Andra Br\u00e4nsle", "\u05d3\u05dc\u05e7 \u05e9\u05e0\u05d9", "Mafuta pili",
                "\u0535\u0580\u056f\u0580\u0578\u0580\u0564 \u054e\u0561\u057c\u0565\u056c\u056b\u0584\u056b",
                "\u1012\u102f\u1010\u102d\u101a \u101c\u1031\u102c\u1004\u103a\u1005\u102c", "\u0130kinci yanacaq",
                "\u062a\u0639\u0628\u0626\u0629 \u0627\u0644\u0648\u0642\u0648\u062f \u0627\u0644\u062b\u0627\u0646\u064a\u0629",
                "\u062a\u0639\u0628\u0626\u0629 \u0627\u0644\u0648\u0642\u0648\u062f \u0627\u0644\u062b\u0627\u0646\u064a\u0629",
                "\u7b2c\u4e8c\u71c3\u6599", "\u7b2c\u4e8c\u71c3\u6599", "Segundo combustible",
                "Segundo combust\u00edvel", "Segundo combustible", "Segundo combustible", "Segundo combust\u00edvel",
                "\u7b2c\u4e8c\u71c3\u6599", "Segundo combustible")

        /**
         * Labels for an expense type column, such as "Type of expense", "Art der Ausgabe" and
         * "Tipo de Gasto". The set is private to the companion, like secondGasolineNames.
         */
        private val expenseTypeNames = setOf("Type of expense", "Tipus de despesa", "Type omkostninger",
                "\u0646\u0648\u0639 \u0647\u0632\u06cc\u0646\u0647", "Cine\u00e1l Costais",
                "\u8cbb\u7528\u306e\u7a2e\u985e",
                "\u10d2\u10d0\u10ea\u10dc\u10dd\u10d1\u10d8\u10e1 \u10ee\u10d0\u10e0\u10ef\u10d4\u10d1\u10d8",
                "\u0b9a\u0bc6\u0bb2\u0bb5\u0bc1 \u0bb5\u0b95\u0bc8", "Utgiftstype",
                "\u0422\u044b\u043f \u0432\u044b\u0434\u0430\u0442\u043a\u0443", "Art der Ausgabe",
                "\u0935\u094d\u092f\u092f \u0915\u094b \u092a\u094d\u0930\u0915\u093e\u0930",
                "\u0c16\u0c30\u0c4d\u0c1a\u0c41\u0c32 \u0c30\u0c15\u0c02", "Soort uitgawe",
                "\u0412\u0438\u0434 \u0440\u0430\u0437\u0445\u043e\u0434",
                "\u0e0a\u0e19\u0e34\u0e14\u0e04\u0e48\u0e32\u0e43\u0e0a\u0e49\u0e08\u0e48\u0e32\u0e22", "Kulun tyyppi",
                "\u0916\u0930\u094d\u091a \u0915\u0947 \u092a\u094d\u0930\u0915\u093e\u0930",
                "\u0dc0\u0dd2\u0dba\u0daf\u0db8\u0dca \u0dc0\u0dbb\u0dca\u0d9c\u0dba", "Lo\u1ea1i chi ph\u00ed",
                "\u0422\u0438\u043f \u043d\u0430 \u0441\u043c\u0435\u0442\u043a\u0430", "Druh v\u00fddavku",
                "\u0422\u0438\u043f \u0432\u0438\u0442\u0440\u0430\u0442",
                "\u0395\u03af\u03b4\u03bf\u03c2 \u0394\u03b1\u03c0\u03ac\u03bd\u03b7\u03c2", "Tipo de Gasto",
                "\u0d1a\u0d46\u0d32\u0d35\u0d3f\u0d28\u0d4d\u0d31\u0d46 \u0d07\u0d28\u0d02", "Type uitgave",
                "Rodzaj wydatku", "Vrsta stro\u0161ka",
                "\u1794\u17d2\u179a\u1797\u17c1\u1791\u1793\u17c3\u1780\u17b6\u179a\u1785\u17c6\u178e\u17b6\u1799",
                "\u09ac\u09cd\u09af\u09be\u09af\u09bc\u09c7\u09b0 \u09aa\u09cd\u09b0\u0995\u09be\u09b0", "Jenis Beban",
                "\u0417\u0430\u0440\u0434\u043b\u044b\u043d \u0442\u04e9\u0440\u04e9\u043b",
                "\ube44\uc6a9\uc758 \uc885\ub958",
                "\u0e9b\u0eb0\u0ec0\u0e9e\u0e94\u0e82\u0ead\u0e87\u0e84\u0ec8\u0eb2\u0ec3\u0e8a\u0ec9\u0e88\u0ec8\u0eb2\u0e8d",
                "Tip de cheltuial\u0103", "Lloji i Shpenzime",
                "\u0646\u0648\u0639 \u0627\u0644\u0646\u0641\u0642\u0629", "Type de d\u00e9pense", "Vrsta tro\u0161ka",
                "\u0916\u0930\u094d\u091a \u092a\u094d\u0930\u0915\u093e\u0930",
                "\u0412\u0440\u0441\u0442\u0430 \u0442\u0440\u043e\u0448\u043a\u0430", "Gider T\u00fcr\u00fc",
                "\u0627\u062e\u0631\u0627\u062c\u0627\u062a \u06a9\u06cc \u0642\u0633\u0645", "Vrsta tro\u0161ka",
                "Druh v\u00fddaj\u016f", "Tipo de Gasto", "Tegund kostna\u00f0ar", "Jenis Perbelanjaan", "Kululiik",
                "Tipologia di spesa", "Tipas s\u0105skaita", "Gastu-mota",
                "\u0a96\u0ab0\u0acd\u0a9a \u0aaa\u0acd\u0ab0\u0a95\u0abe\u0ab0", "K\u00f6lts\u00e9g t\u00edpusa",
                "\u0412\u0438\u0434 \u0440\u0430\u0441\u0445\u043e\u0434\u0430", "Uhlobo Expense", "Izdevumu veids",
                "Typ av utgift", "\u05e1\u05d5\u05d2 \u05e9\u05dc \u05d4\u05d5\u05e6\u05d0\u05d4", "Aina ya Gharama",
                "\u054f\u0565\u057d\u0561\u056f\u0568 \u0563\u0578\u0572\u0561\u0576\u0578\u0582\u0574",
                "\u101e\u102f\u1036\u1038\u1005\u103d\u1032\u1019\u103e\u102f\u1021\u1019\u103b\u102d\u102f\u1038\u1021\u1005\u102c\u1038",
                "X\u0259rcl\u0259ri n\u00f6v\u00fc", "\u0646\u0648\u0639 \u0627\u0644\u0646\u0641\u0642\u0629",
                "\u0646\u0648\u0639 \u0627\u0644\u0646\u0641\u0642\u0629", "\u652f\u51fa\u985e\u578b",
                "\u5f00\u652f\u7c7b\u578b", "Tipo de Gasto", "Tipo de Despesa", "Tipo de Gasto", "Tipo de Gasto",
                "Tipo de despesa", "\u958b\u652f\u985e\u578b", "Tipo de Gasto")

        // Splits the file into the refuelling and expense sections; a section starts
        // with a "##" header line, and the line after the header is added as well.
        fun readSections(
                refuelLines: ArrayList<String>, expenseLines: ArrayList<String>,
                filePath: String
        ) {
            // Any failure while reading is printed and passed on, so callers never parse a missing
            // or partly read file as if it were whole.
            var br: BufferedReader? = null
            // InputStreamReader gets no charset here, so the platform default decodes the file. If
            // FileInputStream throws, for example on a missing file, br is still null and the
            // finally block has nothing to close.
            try {
                br = BufferedReader(
                        InputStreamReader(FileInputStream(File(filePath))))

                var line = br.readLine()
                // lines starts as a fresh list that no caller can see. Any text before the first
                // "##" header is collected there and then dropped, so a preamble never reaches
                // either section.
                var lines: ArrayList<String>? = ArrayList()
                while (line != null) {
                    // The header test is case-sensitive and needs "##" at the very start of the
                    // line. A line such as " ## Refuelling" with a leading space is kept as an
                    // ordinary data line of the current section.
                    if (line.startsWith("##", false)) {
                        // "Refuelling" is checked before "Expense", both case-sensitive, so a
                        // header that holds both words feeds refuelLines. A header with neither
                        // word sets lines to null, and its rows are skipped until the next header.
                        // Two headers with the same word append to the same list.
                        lines = when {
                            line.contains("Refuelling", false) -> refuelLines
                            line.contains("Expense", false) -> expenseLines
                            else -> null
                        }
                        // Replacing line here keeps the "##" header itself out of every list. The
                        // line that follows it is checked again, so another "##" header starts its
                        // own section.
                        line = br.readLine()
                        continue
                    }

                    // line cannot be null inside the loop, so the !! always holds. The safe call
                    // on lines is what drops rows while the current section is unknown.
                    lines?.add(line!!)
                    line = br.readLine()
                }


            } catch (e: Exception) {
                e.printStackTrace()
                throw e
            } finally {
                // Closing the BufferedReader also closes the InputStreamReader and FileInputStream
                // it wraps, on success and on failure alike.
                br?.close()
            }

        }



    }



    /**
     * Reads the whole file into memory through readSections, so any read error is passed on to the
     * caller. If the file has no recognised header, both lists stay empty and the result holds no
     * fills and no bills.
     */
    override fun importFile(filePath: String, importMapper: ImportMapper, vehicle: Vehicle): ImportResult {

        var sb: String
        val refuelLines = ArrayList<String>()
        val expenseLines = ArrayList<String>()

        readSections(refuelLines, expenseLines, filePath)

        // drop(1) removes the first line after the "##" header, the column title row, so it is not
        // parsed as data. Joining with "\n" rebuilds one text for the parser. A section with only
        // that one line gives an empty string and no records.
        sb = refuelLines.drop(1).joinToString("\n")

        var records = ArrayList<CSVRecord>()
        // CSVFormat.DEFAULT splits on commas, takes double-quoted fields, and skips empty lines.
        // withEscape('\\') lets a backslash escape the next character, so \" inside a field is
        // kept as a literal quote instead of closing the field.
        val records2 = CSVFormat.DEFAULT.withEscape('\\').parse(StringReader(sb))
        for (record in records2) {
            // A line such as ",,," parses as four empty strings. It is dropped here, so each kept
            // record has at least one non-empty field.
            if (!record.all { it == null || it.isEmpty() })
                records.add(record)
        }
        // Each kept refuel record becomes one fill, in the same order as the file.
        val fuelRows = records.map { toFill(CsvFuelRow(it, vehicle, importMapper)) }

        // The same title-row drop and join as for the refuelling section, now on the expense
        // lines.
        sb = expenseLines.drop(1).joinToString("\n")

        // records points to a new list, so refuel records never mix into the expense rows.
        records = ArrayList()
        val records3 = CSVFormat.DEFAULT.withEscape('\\').parse(StringReader(sb))
        for (record in records3) {
            if (!record.all { it == null || it.isEmpty() })
                records.add(record)
        }
        // One CsvExpenseRow is built for every kept expense record.
        val eRows = records.map { CsvExpenseRow(it, vehicle, importMapper) }

        // groupBy keeps keys in first-seen order and keeps row order inside each group. For
        // example, rows dated A, B, A give two bills: A holding rows 1 and 3, then B holding row
        // 2.
        val billMap = eRows.groupBy { it.date() }
        val bills = ArrayList<Bill>(billMap.size)
        billMap.forEach { (_, itemRows) ->
            val bill = toBill(itemRows.first())
            val billItems = itemRows.map { toBillItem(it) }
            // The first row is mapped to an item as well, so a group of two rows yields one bill
            // with two items.
            bill.billItems = billItems.toMutableList()
            bills.add(bill)
        }

        return ImportResult(fuelRows, bills)
    }

    /**
     * A lighter pre-pass over the same file that builds no fills or bills. Like importFile, it
     * drops the title row of each section and skips all-empty records, and any read error from
     * readSections is passed on.
     */
    public override fun readStats(filePath: String, importMapper: ImportMapper): PreProcessResult {
        var sb: String
        val refuelLines = ArrayList<String>()
        val expenseLines = ArrayList<String>()

        readSections(refuelLines, expenseLines, filePath)

        sb = refuelLines.drop(1).joinToString("\n")

        // LinkedHashMap keeps insertion order, but this method only ever writes the "" key.
        val fuelsPerCar = LinkedHashMap<String, Int>()
        val records = CSVFormat.DEFAULT.withEscape('\\').parse(StringReader(sb))
        val fuelRecords = ArrayList<CSVRecord>()
        for (record in records) {
            if (!record.all { it == null || it.isEmpty() })
                fuelRecords.add(record)
        }
        // Each kept refuel row is read up to index 16, so it needs at least 17 fields.
        // CSVRecord.get throws when the index is past the last field, and one short row makes the
        // whole readStats call fail.
        for (record in fuelRecords) {
            // Columns 2, 7 and 12 go to cacheResult, and columns 6, 11 and 16 go to cacheYesNo.
            // This happens row by row, in file order, before column 1 goes to prioritizeFormatter.
            cacheResult(record[2], importMapper)
            cacheResult(record[7], importMapper)
            cacheResult(record[12], importMapper)
            cacheYesNo(record[6], importMapper)
            cacheYesNo(record[11], importMapper)
            cacheYesNo(record[16], importMapper)

            prioritizeFormatter(record[1], importMapper)

            // All refuellings are counted under one empty key
            val v = fuelsPerCar[""]
            // With three kept refuel rows the map ends as {"": 3}. With none, the key is never
            // written and the map stays empty, unlike costsPerCar.
            fuelsPerCar[""] = if (v == null) 1 else v + 1

        }

        sb = expenseLines.drop(1).joinToString("\n")

        val costsPerCar = LinkedHashMap<String, Int>()
        val records2 = CSVFormat.DEFAULT.withEscape('\\').parse(StringReader(sb))
        val expenseRecords = ArrayList<CSVRecord>()
        for (record in records2) {
            if (!record.all { it == null || it.isEmpty() })
                expenseRecords.add(record)
        }
        // The map step calls prioritizeFormatter on column 1 of every kept expense row as a side
        // effect. The count then covers only the values that are not null, so it is at most the
        // number of kept rows. Each expense row needs at least two fields, or get(1) throws.
        val trueCount = expenseRecords.map { record ->
            prioritizeFormatter(record[1], importMapper)
            record[1]
        }.filterNotNull().count()

        // Set even when there are no expense rows, so an empty section still gives {"": 0}.
        costsPerCar[""] = trueCount

        // Returns the same importMapper that was passed in, together with the two count maps.
        return PreProcessResult(importMapper, fuelsPerCar, costsPerCar)
    }

    /**
     * Checks the sets in the order written and returns the type of the first set that holds the
     * exact text. For example, "Diesel" gives ON, "Super" gives PB through the mid-grade set,
     * "diesel" gives ON because that lowercase entry is listed, and "DIESEL" gives null.
     */
    override fun lookupUnit(unit: String): FuelCategories.FuelType? {
        return when (unit) {
            in gasolineNames -> FuelCategories.FuelType.PB
            in ethanolNames -> FuelCategories.FuelType.ETHANOL
            in dieselNames -> FuelCategories.FuelType.ON
            in lpgNames -> FuelCategories.FuelType.LPG
            in cngNames -> FuelCategories.FuelType.CNG
            in electricNames -> FuelCategories.FuelType.ELECTRIC
            in midgradeGasolineNames -> FuelCategories.FuelType.PB
            in premiumGasolineNames -> FuelCategories.FuelType.PB
            else -> null
        }
    }

    /**
     * Exact, case-sensitive lookup. For example, "Ja" gives true, "Nein" gives false, and "yes"
     * gives null because only "Yes" is listed. Any text in neither set, including an empty string,
     * also returns null.
     */
    override fun parseYesNo(text: String): Boolean? {
        return when (text) {
            in affirmativeWords -> true
            in negativeWords -> false
            else -> null
        }
    }

}
