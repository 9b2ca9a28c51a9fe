/*
 * Contacts list adapter: setList swaps in a new list and rebinds every row, and each row shows a
 * contact's name and phone. A tap on a row reports to OnItemClickListener and a tap on its
 * item_call view reports to OnLayoutListener, both passing the position, the tapped view and the
 * contact.
 */
package com.fenlatro.czpysj.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlatro.czpysj.R
import com.fenlatro.czpysj.bean.IndexBean

class IndexAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var list: List<IndexBean.DataBean> = emptyList()
    private var onItemClickListener: OnItemClickListener? = null
    private var onLayoutListener: OnLayoutListener? = null

    interface OnItemClickListener {
        fun onItemClick(pos: Int, view: View, item: IndexBean.DataBean)
    }

    /**
     * Same signature as OnItemClickListener; only the item_call view reports here.
     */
    interface OnLayoutListener {
        fun onItemClick(pos: Int, view: View, item: IndexBean.DataBean)
    }

    fun setList(list: List<IndexBean.DataBean>) {
        this.list = list
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    fun setOnLayoutListener(listener: OnLayoutListener) {
        onLayoutListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_index, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        holder.itemView.findViewById<TextView>(R.id.item_name).text = item.name
        holder.itemView.findViewById<TextView>(R.id.item_phone).text = item.phone
        // The position and item are captured at bind time; setList's full rebind keeps them in
        // step with the current list.
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(position, it, item) }
        // The call view handles its own tap, so the row listener does not also fire.
        holder.itemView.findViewById<View>(R.id.item_call).setOnClickListener { onLayoutListener?.onItemClick(position, it, item) }
    }

    override fun getItemCount() = list.size
}
