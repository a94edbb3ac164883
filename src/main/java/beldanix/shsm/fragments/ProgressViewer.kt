package beldanix.shsm.fragments

/**
 * A screen that shows its host activity's work in progress.
 */
interface ProgressViewer {
    fun showProgress()
    fun hideProgress()
}
