package app.recycler

import androidx.core.content.res.a_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LoadMoreScrollListener(
        val layoutManager: LinearLayoutManager,
        val loadMoreListener: ItemAdapter,
) : RecyclerView.OnScrollListener() {
    val threshold : Int = 20

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount: Int = layoutManager.itemCount
        // This is the first visible position. With 100 items it passes the check once it is above
        // 80.
        val lastItem: Int = layoutManager.findFirstVisibleItemPosition()

        if (lastItem > totalItemCount - threshold) {
            // Posted outside the scroll callback. This runs on every scroll event while past the
            // threshold.
            recyclerView.post(
                a_2(this, totalItemCount, 1)
            )
        }
    }
}
