/*
 * Shows bank payment choices in a RecyclerView and keeps a single selected bank, tracked by id.
 * Each row binds a logo through GlideAccess, a name and a selection marker. Tapping a row notifies
 * the listener, stores the tapped id, rewrites every item's isSelect flag and redraws the list.
 * The stored id is the source of truth: bindSelection overwrites each item's isSelect from it on
 * every bind and reports the matching item through onBankSelected. setSelectedId only stores the
 * id and does not refresh, so callers must trigger a redraw for it to show.
 */
package bank

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BankItemBaseBinding
import app.glide.GlideAccess
import app.recycler.footer.BaseRecyclerAdapter
import renveno.visualanalytics.ClickTracker
import com.telmetix.client.R
import com.telmetix.client.module.shopcart.bean.PaymentMethod

class BankSelectAdapter(private val context: Context) : BaseRecyclerAdapter<PaymentMethod.BankInfoItem>() {
    private var listener: BankSelectListener? = null
    private var selectedId: String? = null

    fun setListener(listener: BankSelectAdapter.BankSelectListener) {
        this.listener = listener
    }

    /**
     * Item ids equal positions, so an id follows the row slot rather than the bank.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getItemCount() = data.size

    override fun bindDataItem(holder: RecyclerView.ViewHolder?, position: Int) {
        // Other holder types get no bank binding.
        if (holder !is BankSelectAdapter.BankViewHolder) return

        val bankInfoItem = data[position]
        GlideAccess.with(context).load(bankInfoItem.logo).dontTransform().into(holder.logoView)
        holder.nameView.text = bankInfoItem.name
        bindSelection(holder, bankInfoItem)

        holder.container.setOnClickListener {
            // The listener sees the click before selectedId and the isSelect flags change.
            listener?.onBankClicked(bankInfoItem)
            selectedId = bankInfoItem.id
            data.forEach { item ->
                item.isSelect = item.id == bankInfoItem.id
            }

            // A full refresh is needed so the previously selected row clears its marker; the
            // rebind then calls onBankSelected again for the tapped item.
            notifyDataSetChanged()
            ClickTracker.trackClick(it)
        }
    }

    private fun bindSelection(holder: BankViewHolder, bankInfoItem: PaymentMethod.BankInfoItem) {
        // Example: with selectedId "7", only the item with id "7" is marked; null or any other id
        // leaves the row unmarked.
        when (selectedId) {
            null -> {
                holder.selectView.isSelected = false
                bankInfoItem.isSelect = false
            }
            bankInfoItem.id -> {
                holder.selectView.isSelected = true
                bankInfoItem.isSelect = true
            }
            else -> {
                holder.selectView.isSelected = false
                bankInfoItem.isSelect = false
            }
        }

        // Fires on every bind of the selected row, including rebinds while scrolling, so listeners
        // may receive repeats.
        if (bankInfoItem.isSelect) listener?.onBankSelected(bankInfoItem)
    }

    fun setSelectedId(selectedId: String?) {
        this.selectedId = selectedId
    }

    override fun createDataViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val binding: BankItemBaseBinding = DataBindingUtil.inflate<BankItemBaseBinding>(
            LayoutInflater.from(context), R.layout.item_bankinfo, parent, false
        )

        return BankViewHolder(binding.root)
    }

    class BankViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val logoView: ImageView = view.findViewById<ImageView>(R.id.iv_bank_img)
        val nameView: TextView = view.findViewById<TextView>(R.id.tv_bank_name)
        val selectView: ImageView = view.findViewById<ImageView>(R.id.iv_select)
        val container: ConstraintLayout = view.findViewById<ConstraintLayout>(R.id.constraint_layout_bank)
    }

    interface BankSelectListener {
        fun onBankSelected(bankInfoItem: PaymentMethod.BankInfoItem)
        fun onBankClicked(bankInfoItem: PaymentMethod.BankInfoItem)
    }
}
