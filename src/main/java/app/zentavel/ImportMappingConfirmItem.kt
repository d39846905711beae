package app.zentavel

/** The confirm row under the fuel and yes/no questions: the mapping form's confirm row (ImportEntryFieldConfirmItem). */
typealias ImportMappingConfirmItem = ImportEntryFieldConfirmItem
