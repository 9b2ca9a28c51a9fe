package com.fenlatro.czpysj.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlatro.czpysj.R
import com.fenlatro.czpysj.bean.PublicBean

/**
 * 我的页面的功能格子：图标和名称
 */
class MineAdapter : RecyclerView.Adapter<MineAdapter.ViewHolder>() {

    private var list: List<PublicBean> = emptyList()
    private var onItemClick: ((adapter: MineAdapter, view: View, position: Int) -> Unit)? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.item_icon)
        val text: TextView = view.findViewById(R.id.item_text)
    }

    fun setList(list: List<PublicBean>) {
        this.list = list
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (adapter: MineAdapter, view: View, position: Int) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_mine, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.icon.setImageResource(list[position].image)
        holder.text.text = list[position].content
        holder.itemView.setOnClickListener { onItemClick?.invoke(this, it, position) }
    }

    override fun getItemCount() = list.size
}
