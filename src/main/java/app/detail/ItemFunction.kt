package app.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.viewbinding.ReviewTrapCardBinding

/** The holder factories of the timeline's cards, by kind. Kind 3: the review card. */
internal class ItemFunction(private val kind: Int) : (ViewGroup) -> RecyclerView.ViewHolder {

    override fun invoke(parent: ViewGroup): RecyclerView.ViewHolder = when (kind) {
        3 -> ReviewTrapViewHolder(ReviewTrapCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        else -> throw IllegalArgumentException("no holder factory of kind $kind")
    }
}
