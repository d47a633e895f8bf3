/*
 * Shows a confirmation-style AlertDialog whose whole content is a data-bound layout, so every
 * setter writes a text or click handler into a binding variable rather than into the dialog
 * itself. Setters return the same instance so calls can be chained before show. Each button
 * handler is wrapped so that a click runs the caller's listener if there is one, then dismisses
 * the dialog, then reports the click to ClickTracker.
 */
package app.dialog3

import android.app.Activity
import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import app.databinding.TextActionBinding
import renveno.visualanalytics.ClickTracker
import com.telmetix.client.R

class CommonDialog(private val activity: Activity) {

    private lateinit var dialog: AlertDialog
    private lateinit var binding: TextActionBinding

    init {
        initDialog()
    }

    private fun initDialog() {
        // The binding is inflated with no parent because AlertDialog.Builder.setView takes the
        // detached root view.
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
            R.layout.dialog_common_layout, null, false)
        val builder = AlertDialog.Builder(activity)
        builder.setView(binding.root)
        dialog = builder.create()
        // Installing wrappers with null listeners here means both buttons already dismiss and
        // track clicks even if the caller never sets a listener.
        setPositiveClickListener(null)
        setNegativeClickListener(null)
    }

    /**
     * Set dialog content text.
     */
    fun setMessage(content: CharSequence): CommonDialog {
        // The message goes into the binding's titleText variable; where it appears depends on the
        // layout.
        binding.titleText = content
        return this
    }

    /**
     * Set negative button text.
     */
    fun setNegativeText(negativeText: CharSequence): CommonDialog {
        binding.subtitleText = negativeText
        return this
    }

    /**
     * Set positive button text.
     */
    fun setPositiveText(positiveText: CharSequence): CommonDialog {
        binding.messageText = positiveText
        return this
    }

    /**
     * Dismiss dialog.
     */
    fun dismiss() {
        dialog.dismiss()
    }

    /**
     * Set dialog cancelable.
     */
    fun setCancelable(cancelable: Boolean): CommonDialog {
        dialog.setCancelable(cancelable)
        return this
    }

    /**
     * Set negative button click listener.
     */
    fun setNegativeClickListener(listener: View.OnClickListener?): CommonDialog {
        // Each call replaces the previous wrapper, so only the most recent listener runs.
        binding.subtitleClickListener = View.OnClickListener {
            listener?.onClick(it)
            dismiss()
            ClickTracker.trackClick(it)
        }
        return this
    }

    /**
     * Set positive button click listener.
     */
    fun setPositiveClickListener(listener: View.OnClickListener?): CommonDialog {
        binding.messageClickListener = View.OnClickListener {
            listener?.onClick(it)
            dismiss()
            ClickTracker.trackClick(it)
        }
        return this
    }

    /**
     * Show dialog.

     */
    fun show() {
        dialog.show()
    }
}
