package beldanix.shsm.fragments

import android.os.Handler
import android.view.View
import android.widget.ProgressBar

import butterknife.BindView

import beldanix.shsm.R

abstract class EventsListFragment : BaseDeviceFragment() {
    companion object {
        /**
         * 30 000 ms, or 30 seconds.
         */
        private const val TIMEOUT_LOADING = 30000L
    }

    @BindView(R.id.progress_bar)
    lateinit var progressBar: ProgressBar
    val handler: Handler by lazy { Handler() }
    val hideLoadingCallback = Runnable {
        if (progressBar.visibility != View.GONE)
            progressBar.visibility = View.GONE
    }

    protected fun showLoading() {
        progressBar.visibility = View.VISIBLE
        // This is a fallback so the spinner cannot stay up forever. hideLoading cancels
        // it, so the hide only runs 30 s after the latest call while still loading.
        handler.removeCallbacks(hideLoadingCallback)
        handler.postDelayed(hideLoadingCallback, TIMEOUT_LOADING)
    }

    protected fun hideLoading() {
        handler.removeCallbacks(hideLoadingCallback)
        progressBar.visibility = View.GONE
    }

    override fun onDestroyView() {
        handler.removeCallbacks(hideLoadingCallback)
        super.onDestroyView()
    }
}
