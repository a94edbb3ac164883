package beldanix.shsm.fragments

/**
 * A screen that shows the errors its host activity reports.
 */
interface ErrorViewer {
    fun showError(message: String)
    fun hideError()
}
