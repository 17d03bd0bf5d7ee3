/*
 * Shows a list of states as single-choice radio rows and remembers the chosen state by its id, not
 * by its row position. A tap on a row or on its radio button refreshes the previously checked row
 * and the tapped row, so only one row shows as checked. It then passes the tapped state to
 * onStateSelected.
 */
package com.pelsavik.simuladoscnh.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.pelsavik.simuladoscnh.R
import com.pelsavik.simuladoscnh.util.BrazilianState

class StateAdapter(
    private val states: List<BrazilianState>,
    private val onStateSelected: (BrazilianState) -> Unit
): RecyclerView.Adapter<StateAdapter.StateViewHolder>() {

    /**
     * Null until the first tap, so no row starts checked. Because it holds an id, itemDidTap has
     * to search states to find which row to clear.
     */
    private var selectedStateId: Int? = null

    inner class StateViewHolder(view: View): RecyclerView.ViewHolder(view) {

        private val radioButton: RadioButton = view.findViewById(R.id.state_radio_button)

        fun bind(state: BrazilianState, isChecked: Boolean, onClick: () -> Unit) {
            radioButton.text = state.name
            radioButton.isChecked = isChecked
            // Both listeners are set again on every bind because row views are recycled for other
            // states.
            radioButton.setOnClickListener { onClick() }
            itemView.setOnClickListener { onClick() }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StateViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.state_picker_list_item, parent, false)
        return StateViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: StateViewHolder, position: Int) {
        val state = states[position]
        holder.bind(state, state.id == selectedStateId) {
            itemDidTap(
                atPosition = position
            )
        }
    }

    private fun itemDidTap(atPosition: Int) {
        val state = states[atPosition]
        // If nothing was selected yet, indexOfFirst returns -1 and the old-row refresh is skipped.
        // For example, tapping row 3 after row 1 refreshes row 1, then row 3.
        val oldSelectedPosition =
            states.indexOfFirst { it.id == selectedStateId }
        if (oldSelectedPosition >= 0) notifyItemChanged(oldSelectedPosition)
        selectedStateId = state.id
        notifyItemChanged(atPosition)
        // The callback runs only after selectedStateId is updated and both rows are marked for
        // rebind.
        onStateSelected(state)
    }

    override fun getItemCount(): Int = states.size
}
