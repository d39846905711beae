/*
 * Checks that InputRepository.entriesByTag passes on only confirmed results whose tag matches. Of
 * three results, the one on another tag and the one on the neutral subject are dropped, leaving
 * only the third.
 */
package pl.taltaza.motolog.app.ui.common.inputdialog

import org.junit.Assert.assertEquals
import org.junit.Test

class InputRepositoryTest {

    @Test
    fun entriesByTagGivesOnlyTheConfirmedTextOfThatDialog() {
        val repository = InputRepository()
        val entries = repository.entriesByTag("DELETE_VEHICLE_CONFIRMATION_INPUT_DIALOG_FRAGMENT_TAG").test()

        repository.confirmed.onNext(InputResult("Other dialog", "RENAME_TAG"))
        repository.neutral.onNext(InputResult("Neutral press", "DELETE_VEHICLE_CONFIRMATION_INPUT_DIALOG_FRAGMENT_TAG"))
        repository.confirmed.onNext(InputResult("Old bike", "DELETE_VEHICLE_CONFIRMATION_INPUT_DIALOG_FRAGMENT_TAG"))

        assertEquals(listOf("Old bike"), entries.values())
    }
}
