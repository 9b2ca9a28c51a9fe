package com.fenlatro.czpysj.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlatro.czpysj.R
import com.fenlatro.czpysj.bean.IndexBean

/**
 * 紧急联系人列表：姓名、电话和拨打按钮（OnLayoutListener）
 */
class IndexAdapter : RecyclerView.Adapter<IndexAdapter.ViewHolder>() {

    private var list: List<IndexBean.DataBean> = emptyList()
    private var onItemClickListener: OnItemClickListener? = null
    private var onLayoutListener: OnLayoutListener? = null

    interface OnItemClickListener {
        fun onItemClick(pos: Int, view: View, item: IndexBean.DataBean)
    }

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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_index, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.name.text = item.name
        holder.phone.text = item.phone
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(position, it, item) }
        holder.call.setOnClickListener { onLayoutListener?.onItemClick(position, it, item) }
    }

    override fun getItemCount() = list.size
}
