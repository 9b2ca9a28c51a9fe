package com.fenlatro.czpysj.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlatro.czpysj.R
import com.fenlatro.czpysj.bean.IndexBean

/**
 * 紧急联系人列表：姓名、电话和拨打按钮
 */
class IndexAdapter : RecyclerView.Adapter<IndexAdapter.ViewHolder>() {

    private var list: List<IndexBean.DataBean> = emptyList()
    private var onItemClickListener: OnItemClickListener? = null
    private var onLayoutListener: OnLayoutListener? = null

    /** A tap on the item itself. */
    interface OnItemClickListener {
        fun onItemClick(pos: Int, view: View, item: IndexBean.DataBean)
    }

    /** A tap on the item's call part. */
    interface OnLayoutListener {
        fun onItemClick(pos: Int, view: View, item: IndexBean.DataBean)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.item_name)
        val phone: TextView = view.findViewById(R.id.item_phone)
        val call: View = view.findViewById(R.id.item_call)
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_index, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.name.text = item.name
        holder.phone.text = item.phone
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(holder.adapterPosition, it, item) }
        holder.call.setOnClickListener { onLayoutListener?.onItemClick(holder.adapterPosition, it, item) }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
