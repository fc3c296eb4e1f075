/*
 * Shows lost-and-found posts (LAF). Each row holds the poster's short college name, user name,
 * formatted release time, text, and a grid of up to three pictures. For each row, getView builds a
 * list of picture paths from the post's image count and hands it to a fresh MyGridViewAdapter.
 * That grid's cells load thumbnails through the outer FinalBitmap instance and the two placeholder
 * bitmaps decoded once in the constructor. Tapping a picture opens BrowsePictureActivity with the
 * full-size URL, and tapping the reply view opens ReplyOfLAFActivity with the whole post.
 */
package com.fendavex.ecampus.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavex.ecampus.model.LAF;
import com.fendavex.ecampus.ui.BrowsePictureActivity;
import com.fendavex.ecampus.ui.R;
import com.fendavex.ecampus.ui.ReplyOfLAFActivity;
import com.fendavex.ecampus.utils.CollegeName;
import com.fendavex.ecampus.utils.Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class FoundListViewAdapter extends BaseAdapter {
    Context context;
    List<LAF> listLAF;
    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    ViewHolder viewHolder;
    SimpleDateFormat sdf;
    private FinalBitmap fb;

    class ViewHolder {
        TextView tvCollege;
        TextView tvUerName;
        TextView tvPublishTime;
        TextView tvContent;
        GridView gvPhotoes;
        ImageView ivHeadShow;
        View vReply;
    }

    private Bitmap loadingBitmap;
    private Bitmap loadFailureBitmap;

    public FoundListViewAdapter(Context context, List<LAF> listLAF) {
        this.context = context;
        this.listLAF = listLAF;
        // For example, 5 March at 14:07 formats as "03月05日  14:07", with two spaces before the
        // hour.
        sdf = new SimpleDateFormat("MM月dd日  HH:mm");
        fb = FinalBitmap.create(context);
        Resources res = context.getResources();
        // Decoded once here and passed to every grid cell, so all thumbnails share these two
        // placeholder bitmaps instead of decoding them per image.
        loadingBitmap = BitmapFactory.decodeResource(res, R.drawable.img_loading);
        loadFailureBitmap = BitmapFactory.decodeResource(res, R.drawable.img_load_failure);

    }

    @Override
    public int getCount() {
        return listLAF.size();
    }

    @Override
    public Object getItem(int position) {
        return listLAF.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_listview_lostandfind, null);
            viewHolder.tvCollege = (TextView) convertView
                    .findViewById(R.id.tv_college_lostandfind);
            viewHolder.tvUerName = (TextView) convertView
                    .findViewById(R.id.tv_username_lostandfind);
            viewHolder.tvPublishTime = (TextView) convertView
                    .findViewById(R.id.tv_publishtime_item_lostandfind);
            viewHolder.tvContent = (TextView) convertView
                    .findViewById(R.id.tv_content_item_lostandfind);
            viewHolder.gvPhotoes = (GridView) convertView
                    .findViewById(R.id.gv_photo_item_lostandfind);
            viewHolder.vReply = convertView.findViewById(R.id.view_emailme_item_lostandfind);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The short-name map is filled on first use and left alone once it has any entry; a
        // college missing from the map yields null from get.
        if (CollegeName.collegeLongToShort.size() == 0)
            CollegeName.initCollegeShort();
        viewHolder.tvCollege.setText(CollegeName.collegeLongToShort.get(listLAF.get(
                position).getStudent().getXy()));
        viewHolder.tvUerName.setText(listLAF.get(position).getStudent()
                .getUsername());
        viewHolder.tvContent.setText(listLAF.get(position).getContent());
        viewHolder.tvPublishTime.setText(sdf.format(listLAF.get(position)
                .getReleasetime()));
        List<String> listUrl = new ArrayList<String>();
        // Image counts 3, 2 and 1 take that many of location1 to location3, in that order. Any
        // other count, such as 0, leaves the list empty, so the grid shows no cells.
        switch (listLAF.get(position).getImagenumber()) {
            case 3:
                listUrl.add(listLAF.get(position).getLocation1());
                listUrl.add(listLAF.get(position).getLocation2());
                listUrl.add(listLAF.get(position).getLocation3());
                break;
            case 2:
                listUrl.add(listLAF.get(position).getLocation1());
                listUrl.add(listLAF.get(position).getLocation2());
                break;
            case 1:
                listUrl.add(listLAF.get(position).getLocation1());
                break;
        }
        // A new grid adapter is created on every bind because each row's path list differs.
        viewHolder.gvPhotoes.setAdapter(new MyGridViewAdapter(context, listUrl));
        viewHolder.vReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReplyOfLAFActivity.class);
                // position is final so this listener opens the post of the row it was created for;
                // the whole LAF object travels under the key "content".
                intent.putExtra("content", listLAF.get(position));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Inner and non-static so its cells can reach the outer adapter's FinalBitmap and placeholder
     * bitmaps.
     */
    class MyGridViewAdapter extends BaseAdapter {
        Context context;
        List<String> listUrl;

        MyGridViewAdapter(Context context, List<String> listUrl) {
            this.context = context;
            this.listUrl = listUrl;
        }

        @Override
        public int getCount() {
            return listUrl.size();
        }

        @Override
        public Object getItem(int position) {
            return listUrl.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ImageView iv;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_mygridview_lostandfound, null);
                iv = (ImageView) convertView
                        .findViewById(R.id.iv_item_mygridview_lostandfound);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The ImageView itself serves as the tag, since a cell has only this one child to
                // cache.
                convertView.setTag(iv);
            } else {
                iv = (ImageView) convertView.getTag();
            }
            // Every "image/" in the stored path becomes "image/thumbnail_", so a path
            // "image/a.jpg" loads LAF_PIC_URL + "image/thumbnail_a.jpg". The loading and failure
            // bitmaps are passed as placeholders.
            fb.display(iv, Constant.LAF_PIC_URL + listUrl.get(position).replace("image/", "image/thumbnail_"), loadingBitmap, loadFailureBitmap);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BrowsePictureActivity.class);
                    // The browser receives the unmodified path, i.e. the full-size picture rather
                    // than the thumbnail shown in the grid.
                    intent.putExtra("picUrl", Constant.LAF_PIC_URL + listUrl.get(position));
                    context.startActivity(intent);
                }
            });
            return convertView;
        }

    }
}
