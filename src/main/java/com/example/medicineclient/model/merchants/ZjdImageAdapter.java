/*
 * Fills a grid of image cells from a list of URLs, loading each with Glide and a placeholder, and
 * opens ZjdViewPagerActivity at the tapped position with the whole list. Every bind reports the
 * number of rows, two images per row, through CollectListener, which ZjdImageActivity uses to size
 * the grid, so setCallback must come before the first bind.
 */
package com.example.medicineclient.model.merchants;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.medicineclient.R;

import java.util.ArrayList;
import java.util.List;

public class ZjdImageAdapter extends RecyclerView.Adapter<ZjdImageAdapter.Holder> {

    private Context mContent;
    /**
     * The caller's list itself, not a copy; getDatas and clear change it in place.
     */
    private List<String> couponList;
    private CollectListener collectListener;

    public ZjdImageAdapter(List<String> couponList, Context mContent) {
        this.couponList = couponList;
        this.mContent = mContent;
    }

    /**
     * Clears and then copies, so passing the adapter's own list would leave it empty.
     */
    public void getDatas(List<String> couponList) {
        this.couponList.clear();
        this.couponList.addAll(couponList);
        notifyDataSetChanged();
    }

    public void clear(){
        this.couponList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        String listEntity = couponList.get(position);
        holder.image.setMaxHeight(259);
        holder.image.setMinimumHeight(259);
        holder.image.setPadding(30,30,30,30);
        Log.e("listEntity", "onBindViewHolder: "+listEntity );
        // Rows are the size divided by 2, rounded up: 5 images give 2, plus 1 for the half-filled
        // last row, so 3 rows.
        int rowCount = couponList.size() /2;
        int count = couponList.size() % 2;
        if(count != 0){//最后一行不满
            rowCount = rowCount + 1;
        }
        collectListener.onfinish(rowCount);
        Glide.with(mContent)
                .load(listEntity)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.logo_tou2)
                .error(R.drawable.logo_tou2)
                .into(holder.image);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The cast needs couponList to be an ArrayList, which holds for the list
                // ZjdImageActivity passes.
                bundle.putStringArrayList("InstructionsList", (ArrayList<String>) couponList);
                Intent intent = new Intent(mContent, ZjdViewPagerActivity.class);
                // Starting an activity from a context that is not an Activity requires a new task;
                // with this flag any Context given to the constructor works.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                // Sent as text; the pager turns it back into an int with Integer.parseInt.
                intent.putExtra("position", ""+position);
                mContent.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return couponList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContent, R.layout.item_zizhi_layout, null);
        Holder holder = new Holder(view);
        return holder;
    }

    private void update(List<String> couponList) {
        this.couponList = couponList;
        notifyDataSetChanged();
    }

    public void setCallback(CollectListener collectListener) {
        this.collectListener = collectListener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView image;

        public Holder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
        }
    }

    public interface CollectListener {
        void onfinish(int rowCount);
    }
}
