/*
 * Builds the import screen's rows from the latest stream values, choosing one state in priority
 * order: a read error, a busy wait, the column-mapping form, or the read result. The read result
 * becomes a summary with import targets, a list of vehicle records, or fuel questions. The
 * two-argument apply writes the user's fuel answers into the read result and publishes it again,
 * so the first apply runs once more on the answered mappings.
 */
package app.zentavel

import app.common.ImportWaitItem
import app.data.ImportField as ColumnKey
import app.data.EntryGroup
import app.dropdown.DropdownOption
import pl.taltaza.android.arch.logging.NonFatalException
import app.importer.base.PreProcessResult
import app.recycler.ListItem
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function7
import optional.OptionalValue
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class ImportStateCombiner(val vm: ImportViewModel) : Function7<Boolean, Boolean, OptionalValue, OptionalValue, Map<ColumnKey, String>, OptionalValue, List<Vehicle>, List<ListItem>>, BiFunction<String, OptionalValue, Unit> {

    /**
     * The values arrive by position from combineLatest: validationState comes from fuelTypeStates,
     * form from fuelUnitStates, fieldValues from vehiclesResult and error from fuelRequiredStates.
     */
    override fun apply(
            busy: Boolean,
            finished: Boolean,
            validationState: OptionalValue,
            form: OptionalValue,
            fieldValues: Map<ColumnKey, String>,
            error: OptionalValue,
            vehicles: List<Vehicle>
    ): List<ListItem> {
        val mLiStreams = ArrayList<ListItem>()
        val context = vm.context
        // An error outranks every other state, so a failed read hides the busy and form states.
        if (error.isPresent()) {
            val throwable = error.value as Throwable
            val title = context.getString(2131952096)
            val text = context.getString(2131952093)
            // A message "bad row" gives "Details:\nbad row". A null or empty message gives no
            // details.
            val details = throwable.message?.takeIf { it.isNotEmpty() }?.let { "Details:\n$it" } ?: ""
            mLiStreams.add(ImportMessageItem(title, text, details))
            vm.crashlytics.setCustomKey("non_fatal_msg", "Import failed")
            // Uses "empty" when no file name has been published yet.
            vm.crashlytics.setCustomKey("filename", vm.fileName.value ?: "empty")
            vm.crashlytics.recordException(NonFatalException("Import failed", throwable))
        } else if (busy) {
            mLiStreams.add(ImportWaitItem())
        } else if (finished) {
            // An absent form gives null. The column text and type rows still appear, but no field
            // rows are built.
            val f = form.orNull() as EntryGroup?
            val columns = vm.fieldValues
            // Column names "Date" and "Km" give "Date, Km".
            mLiStreams.add(ImportTextItem(columns.keys.joinToString(", ")))
            mLiStreams.add(ImportTypeItem(f))
            val otherStr = context.getString(2131951828) + "\u2026"
            // Each detected column becomes an option built from its index and its name.
            val columnOptions = columns.entries.map { (key, value) -> DropdownOption(value, key, key) }.toList()
            // fixed choices first, then one option per detected column
            val options = listOf(DropdownOption(-1, otherStr, otherStr), DropdownOption(-2, "", "")) + columnOptions
            // Grouping by required gives at most two groups. FieldGroupComparator then decides
            // their order.
            f?.entryFields?.let { entryFields ->
                val groups = entryFields.asSequence()
                        .groupBy { it.required }
                        .toList()
                        .sortedWith(FieldGroupComparator())
                val sections = groups.map { (required, fields) ->
                    val rows = fields.map { field -> CommonItem(field, fieldValues[field], vm.fieldLabels[field], options) }
                    val header: List<ListItem> = if (required) {
                        listOf(ImportTitleItem(context.getString(2131952091)))
                    } else {
                        listOf(ImportTextItem(context.getString(2131952333)))
                    }
                    header + rows
                }
                val flat = sections.flatten()
                // The confirm row is added only when at least one field row exists, so an empty
                // field list adds nothing.
                mLiStreams.addAll(if (flat.isNotEmpty()) flat + ImportEntryFieldConfirmItem() else flat)
            }
        } else if (validationState.isPresent()) {
            val state = validationState.value as PreProcessResult
            val mappings = state.mappings
            // all on an empty map is true, so a result with no fuel questions counts as fully
            // answered.
            if (mappings.fuelTypes.values.all { it != null }
                    && mappings.fuelUnits.values.all { it != null }
                    && mappings.fuelRequired.values.all { it != null }
                    && mappings.vehicleRecords.isEmpty()) {
                val summaryItems = ArrayList<ListItem>()
                ImportViewModel.addSummaryItem(summaryItems, 2131952812, state.rowCounts, state)
                ImportViewModel.addSummaryItem(summaryItems, 2131951868, state.fillCounts, state)
                ImportViewModel.addSummaryItem(summaryItems, 2131951867, state.expenseCounts, state)
                ImportViewModel.addSummaryItem(summaryItems, 2131951866, state.errorCounts, state)
                // When every count is zero or missing, only the message row is shown and no target
                // can be picked.
                if (summaryItems.isEmpty()) {
                    mLiStreams.add(ImportMessageItem(context.getString(2131952099) + " \u2014", context.getString(2131952093), ""))
                    return mLiStreams
                }
                mLiStreams.add(ImportTitleItem(context.getString(2131952099)))
                mLiStreams.addAll(summaryItems)
                mLiStreams.add(ImportTitleItem(context.getString(2131952100)))
                // One row for each vehicle from the current holder, followed by a row for a new
                // target.
                mLiStreams.addAll(vehicles.map { vehicle -> ImportVehicleTargetItem(vehicle) })
                mLiStreams.add(ImportNewTargetItem())
                return mLiStreams
            }
            // Vehicle records take precedence over the fuel questions, and this case adds no
            // confirm row.
            if (mappings.vehicleRecords.isNotEmpty()) {
                mLiStreams.add(ImportTitleItem(context.getString(2131952116)))
                for (vehicleRecord in mappings.vehicleRecords) {
                    mLiStreams.add(ImportVehicleRecordItem(vehicleRecord))
                }
            } else {
                val nullFuelSubjects = mappings.fuelTypes.entries.filter { fuelType -> fuelType.value == null }.map { it.key }
                val nullFuelUnitSubjects = mappings.fuelUnits.entries.filter { fuelUnit -> fuelUnit.value == null }.map { it.key }
                (nullFuelUnitSubjects + nullFuelSubjects).toSet().toList().takeIf { it.isNotEmpty() }?.run {
                    mLiStreams.add(ImportTitleItem(context.getString(2131952098)))
                    mLiStreams.addAll(this.map { fuelKey -> ImportFuelItem(fuelKey) })
                }
                val nullFuelRequiredSubjects = mappings.fuelRequired.entries.filter { required -> required.value == null }.map { it.key }
                nullFuelRequiredSubjects.takeIf { it.isNotEmpty() }?.run {
                    mLiStreams.add(ImportTitleItem(context.getString(2131952097)))
                    mLiStreams.addAll(this.map { fuelKey -> ImportYesNoItem(fuelKey) })
                }
                // Reaching this point means at least one answer is null, so a question section
                // always comes before this confirm row.
                mLiStreams.add(ImportMappingConfirmItem())
            }
        }
        // With no error, no busy or finished flag and no read result, the list stays empty.
        return mLiStreams
    }

    /**
     * fileName is not read here. Nothing happens until a read result is present.
     */
    override fun apply(fileName: String, validationState: OptionalValue): Unit {
        if (validationState.isPresent()) {
            val importState = validationState.value as PreProcessResult
            // copy the user's current choices into the pre-process result and publish it again
            importState.mappings.fuelTypes.putAll(vm.fuelTypeSubjects.mapValues { it.value.value })
            importState.mappings.fuelUnits.putAll(vm.fuelUnitSubjects.mapValues { it.value.value })
            importState.mappings.fuelRequired.putAll(vm.fuelRequiredSubjects.mapValues { it.value.value })
            // The same mutated instance is emitted again, which makes the combine run once more on
            // the filled-in answers.
            vm.fuelTypeStates.onNext(OptionalValue(importState))
        }
    }
}
