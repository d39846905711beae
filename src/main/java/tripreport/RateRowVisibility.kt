package tripreport

import android.view.View
import app.binding.ConstraintQuadBinding
import app.binding.ItemTripReportByDistanceBinding

// what the rate row calls on every rates change: its remove icon shows while the definition holds more than one rate
fun ConstraintQuadBinding.setVisibility(presenter: ReportActions) {
    topView.visibility = if (((presenter as TripReportDefPresenter).rates.value?.size ?: 0) > 1) View.VISIBLE else View.GONE
}

// the same for the by-distance rate row (RateViewHolder)
fun ItemTripReportByDistanceBinding.setVisibility(presenter: ReportActions) {
    removeButton.visibility = if (((presenter as TripReportDefPresenter).rates.value?.size ?: 0) > 1) View.VISIBLE else View.GONE
}
