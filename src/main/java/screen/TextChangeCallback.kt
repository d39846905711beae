/*
 * Sends each edit of a form field's text to one subject on the presenter of the field's row. One
 * instance is made per field, holding that field's holder and kind. invoke then picks the holder
 * class and the subject by kind.
 */
package screen

import app.ui.form.AmountFieldHolder
import app.ui.form.DescriptionFieldHolder
import app.ui.form.ManufacturerFieldHolder
import app.ui.form.NoteFieldHolder
import app.ui.form.PlaceEditHolder
import app.ui.form.PlainTextFieldHolder
import app.ui.form.TripNoteEditHolder
import app.ui.form.TripTitleEditHolder
import app.ui.form.VehicleEditPresenter
import app.ui.form.YearViewHolder

/**
 * The text a vehicle form row's field gives, written to the presenter subject that the same row shows; kind names
 * the row (the tag its holder passes).
 */
class TextChangeCallback(private val holder: Any, private val kind: Int) : (String) -> Unit {
    override fun invoke(text: String) {
        // Each branch casts the holder to one holder class, so a holder passed with another
        // branch's kind throws ClassCastException. Kinds 8 to 12 and the last branch also cast the
        // presenter to VehicleEditPresenter. Kinds 13, 14 and 16 use the presenter as the holder
        // types it. Kind 15 and every other unmatched number go to the year subject.
        when (kind) {
            8 -> ((holder as NoteFieldHolder).presenter as VehicleEditPresenter).displacementSubject.onNext(text)
            9 -> ((holder as PlainTextFieldHolder).presenter as VehicleEditPresenter).initialMileageSubject.onNext(text)
            10 -> ((holder as DescriptionFieldHolder).presenter as VehicleEditPresenter).licensePlateSubject.onNext(text)
            11 -> ((holder as ManufacturerFieldHolder).presenter as VehicleEditPresenter).manufacturerSubject.onNext(text)
            12 -> ((holder as AmountFieldHolder).presenter as VehicleEditPresenter).modelSubject.onNext(text)
            13 -> (holder as TripNoteEditHolder).presenter.nameSubject.onNext(text)
            14 -> (holder as TripTitleEditHolder).presenter.noteSubject.onNext(text)
            16 -> (holder as PlaceEditHolder).presenter.vinSubject.onNext(text)
            else -> ((holder as YearViewHolder).presenter as VehicleEditPresenter).yearSubject.onNext(text)
        }
    }
}
