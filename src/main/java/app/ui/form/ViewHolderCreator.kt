package app.ui.form

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.binding.ConstraintImageSpinnerBinding
import app.binding.InputFieldBinding
import com.google.android.material.textfield.TextInputLayout

/**
 * Picks the row type from viewType: 0 gives TripUnitsHolder, 1 TripVehicleTypeHolder, 2
 * PlaceEditHolder, and any other value YearViewHolder. Each branch inflates its own layout, checks
 * the required child views in order, and wraps them in a binding for the holder.
 */
class ViewHolderCreator(private val viewType: Int) : Function1<ViewGroup, Any> {

	// Inflates the row layout for the view type and wraps its bound views in the matching holder
	override fun invoke(group: ViewGroup): Any {
		when (viewType) {
			0 -> {
				val view: View = android.view.LayoutInflater.from(group.context).inflate(2131558853, group, false)
				// Throws a ClassCastException if the inflated root isn't a ConstraintLayout.
				val layout = view as ConstraintLayout
				// id always holds the view being looked up, so the exception below names the first
				// one found missing. If the spinner is absent, for example, id has already moved
				// to the spinner's ID.
				var id = 2131363641
				// This first ImageView is only checked for presence; the binding gets the
				// ImageView found next.
				if (ViewBindings.findChildViewById<ImageView>(view, 2131363641) != null) {
					id = 2131363642
					val imageView = ViewBindings.findChildViewById<ImageView>(view, 2131363642)
					if (imageView != null) {
						id = 2131363658
						val spinner = ViewBindings.findChildViewById<Spinner>(view, 2131363658)
						if (spinner != null) {
							return TripUnitsHolder(ConstraintImageSpinnerBinding(layout, imageView, spinner, 1))
						}
					}
				}
				// Reached when any lookup fails; inflation never yields a half-built holder.
				throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
			}
			1 -> {
				val view: View = android.view.LayoutInflater.from(group.context).inflate(2131558854, group, false)
				val layout = view as ConstraintLayout
				var id = 2131363641
				// Here the first ImageView found is the one passed to the binding.
				val imageView = ViewBindings.findChildViewById<ImageView>(view, 2131363641)
				if (imageView != null) {
					id = 2131363659
					val spinner = ViewBindings.findChildViewById<Spinner>(view, 2131363659)
					if (spinner != null) {
						return TripVehicleTypeHolder(ConstraintImageSpinnerBinding(layout, imageView, spinner, 2))
					}
				}
				throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
			}
			2 -> {
				val view: View = android.view.LayoutInflater.from(group.context).inflate(2131558855, group, false)
				val layout = view as ConstraintLayout
				var id = 2131363641
				// Only checked to exist; the binding takes just the edit text and its input
				// layout.
				if (ViewBindings.findChildViewById<ImageView>(view, 2131363641) != null) {
					id = 2131363660
					val editText = ViewBindings.findChildViewById<AppCompatEditText>(view, 2131363660)
					if (editText != null) {
						id = 2131363661
						val inputLayout = ViewBindings.findChildViewById<TextInputLayout>(view, 2131363661)
						if (inputLayout != null) {
							return PlaceEditHolder(InputFieldBinding(layout, editText, inputLayout, 3))
						}
					}
				}
				throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
			}
			else -> {
				// Any viewType other than 0 to 2 lands here, so an unexpected type still inflates
				// this layout instead of failing.
				val view: View = android.view.LayoutInflater.from(group.context).inflate(2131558856, group, false)
				val layout = view as ConstraintLayout
				var id = 2131363641
				if (ViewBindings.findChildViewById<ImageView>(view, 2131363641) != null) {
					id = 2131363662
					val editText = ViewBindings.findChildViewById<AppCompatEditText>(view, 2131363662)
					if (editText != null) {
						id = 2131363663
						val inputLayout = ViewBindings.findChildViewById<TextInputLayout>(view, 2131363663)
						if (inputLayout != null) {
							return YearViewHolder(InputFieldBinding(layout, editText, inputLayout, 4))
						}
					}
				}
				// The message names whichever of the three views was missing first.
				throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
			}
		}
	}

}
