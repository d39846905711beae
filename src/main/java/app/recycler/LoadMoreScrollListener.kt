package app.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LoadMoreScrollListener(
        val layoutManager: LinearLayoutManager,
        val loadMoreListener: ItemAdapter,
) : RecyclerView.OnScrollListener() {
    val threshold : Int = 20

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount: Int = layoutManager.itemCount
        // This is the last visible position. With 100 items it passes the check once it is above
        // 80.
        val lastItem: Int = layoutManager.findLastVisibleItemPosition()

        if (lastItem > totalItemCount - threshold) {
            // Posted outside the scroll callback. This runs on every scroll event while past the
            // threshold.
            recyclerView.post {
                // One more page once the list shows all it was asked to; later events see the
                // larger pageSize and pass.
                if (loadMoreListener.limited && loadMoreListener.pageSize <= totalItemCount) {
                    loadMoreListener.pageSize = totalItemCount + 40
                    loadMoreListener.applyDiff()
                }
            }
        }
    }
}
