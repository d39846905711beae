/*
 * Holds what a pre-processing pass returns: a map keyed by column name and a flag for whether
 * records need mapping, defaulting to empty and false and compared by content.
 */
package app.importer.base

class PrePreProcessResult {
	val columnNamesToIndices: Map<String, Any>
	val isRecordMappingRequired: Boolean

	constructor(
			columnNamesToIndices: Map<String, Any> = emptyMap(),
			isRecordMappingRequired: Boolean = false
	) {
		this.columnNamesToIndices = columnNamesToIndices
		this.isRecordMappingRequired = isRecordMappingRequired
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is PrePreProcessResult) return false
		if (isRecordMappingRequired != other.isRecordMappingRequired) return false
		if (columnNamesToIndices != other.columnNamesToIndices) return false

		return true
	}

	override fun hashCode(): Int {
		// 1231 and 1237 are what Java's Boolean.hashCode gives true and false; the default
		// instance hashes to 31 × 1237 + 0 = 38347.
		var result = if (isRecordMappingRequired) 1231 else 1237
		result = 31 * result + columnNamesToIndices.hashCode()
		return result
	}

	override fun toString(): String =
			"PrePreProcessResult(isRecordMappingRequired=$isRecordMappingRequired, columnNamesToIndices=$columnNamesToIndices)"
}
