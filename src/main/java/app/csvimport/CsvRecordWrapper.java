/*
 * Holds one parsed Apache Commons CSV record in a public final field, and loading the class
 * constructs a RecordUtils.
 */
package app.csvimport;

import org.apache.commons.csv.CSVRecord;

public final class CsvRecordWrapper {

    public final CSVRecord record;

    static {
        new RecordUtils(0);
    }

    public CsvRecordWrapper(CSVRecord cSVRecord) {
        this.record = cSVRecord;
    }
}
