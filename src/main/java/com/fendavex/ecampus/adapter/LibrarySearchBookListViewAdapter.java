/*
 * Binds each Tsearch search result to a row, reusing recycled rows through a ViewHolder kept in
 * the view's tag. Each row shows the book name with everything up to its first dot removed, plus
 * the author, book count, left number and book id taken straight from the result.
 */
package com.fendavex.ecampus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendavex.ecampus.model.Tsearch;
import com.fendavex.ecampus.ui.R;

import java.util.List;

/**
 * 把图书搜索的结果加载到搜索结果页面的适配器
 */
public class LibrarySearchBookListViewAdapter extends BaseAdapter {
    private Context context;
    private List<Tsearch> list;
    /**
     * Reassigned on every getView call; it only refers to the holder of the row currently being
     * bound.
     */
    private ViewHolder viewHolder;

    /**
     * Caches the five text views of a row so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        TextView tvBookName;
        TextView tvSuoShuHao;
        TextView tvAuthor;
        TextView tvGuanCang;
        TextView tvKejie;
    }

    /**
     * The list is kept by reference, so later changes to it appear once the list view refreshes.
     */
    public LibrarySearchBookListViewAdapter(Context context, List<Tsearch> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_listview_library_searchresult, null);
            viewHolder.tvBookName = (TextView) convertView
                    .findViewById(R.id.tv_library_searchresult_lv_item_bookname);
            viewHolder.tvAuthor = (TextView) convertView
                    .findViewById(R.id.tv_library_searchresult_lv_item_authory);
            viewHolder.tvGuanCang = (TextView) convertView
                    .findViewById(R.id.tv_library_searchresult_guancang);
            viewHolder.tvKejie = (TextView) convertView
                    .findViewById(R.id.tv_library_searchresult_kejie);
            viewHolder.tvSuoShuHao = (TextView) convertView.findViewById(R.id.tv_library_searchresult_suoshuhao);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //只显示书名中第一个.之后的部分
        int i = list.get(position).getBookName().indexOf(".");
        // With no dot, indexOf returns -1 and substring(0) keeps the whole name. For example,
        // "12.Data" shows "Data", and "a.b.c" shows "b.c" because only the first dot counts.
        viewHolder.tvBookName.setText(list.get(position).getBookName().substring(i + 1));
        viewHolder.tvAuthor.setText(list.get(position).getBookAuthor());
        viewHolder.tvGuanCang.setText(list.get(position).getBookCount());
        viewHolder.tvKejie.setText(list.get(position).getLeftNum());
        viewHolder.tvSuoShuHao.setText(list.get(position).getBookid());
        return convertView;
    }
}
