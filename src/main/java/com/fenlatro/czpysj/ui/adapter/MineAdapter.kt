/*
 * Grid adapter for PublicBean cells: each cell shows its icon resource and text, and setList
 * replaces the list and rebinds all cells. A tap invokes the single lambda from
 * setOnItemClickListener with this adapter, the cell view and the cell's bound position.
 */
package com.fenlatro.czpysj.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlatro.czpysj.R
import com.fenlatro.czpysj.bean.PublicBean

class MineAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var list: List<PublicBean> = emptyList()
    /**
     * Null until it is set, so taps before then do nothing.
     */
    private var onItemClick: ((adapter: MineAdapter, view: View, position: Int) -> Unit)? = null

    fun setList(list: List<PublicBean>) {
        this.list = list
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (adapter: MineAdapter, view: View, position: Int) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_mine, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<ImageView>(R.id.item_icon).setImageResource(list[position].image)
        holder.itemView.findViewById<TextView>(R.id.item_text).text = list[position].content
        // this is the adapter, since the click lambda is not an object expression.
        holder.itemView.setOnClickListener { onItemClick?.invoke(this, it, position) }
    }

    override fun getItemCount() = list.size
}
