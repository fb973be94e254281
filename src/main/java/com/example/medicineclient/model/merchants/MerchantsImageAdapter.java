/*
 * Binds a list of image URL strings to grid cells and loads each one into an ImageView through
 * Glide, with one drawable as both placeholder and error image. The list given to the constructor
 * is held, not copied, and getDatas and clear change it in place. Every bind reports a row count
 * through CollectListener, which the owner must set first. Tapping an image opens
 * ViewPagerActivity with the whole list and the tapped position.
 */
package com.example.medicineclient.model.merchants;

import android.app.Activity;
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
import com.example.medicineclient.net.NetManager;

import java.util.ArrayList;
import java.util.List;

public class MerchantsImageAdapter extends RecyclerView.Adapter<MerchantsImageAdapter.Holder>  {
    private List<String> couponList;
    private Context mContent;
    private NetManager manager;
    /**
     * The list is kept by reference and must be mutable for getDatas and clear to work. The
     * context is cast to Activity for the NetManager.
     */
    public MerchantsImageAdapter(List<String> list, Context context) {
        this.couponList = list;
        this.mContent=context;
        manager= new NetManager((Activity) mContent);
    }
    /**
     * Clears first and then copies. Passing the adapter's own list object therefore leaves it
     * empty.
     */
    public void getDatas(List<String> datas) {
        couponList.clear();
        couponList.addAll(datas);
        notifyDataSetChanged();
    }
    public void clear() {
        couponList.clear();
        notifyDataSetChanged();
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell is inflated with no parent.
        View layout = View.inflate(mContent, R.layout.item_zizhi_layout, null);

        return new Holder(layout);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String listEntity = couponList.get(position);
        holder.image.setMaxHeight(259);
        holder.image.setMinimumHeight(259);
        holder.image.setPadding(30,30,30,30);
        Log.e("listEntity","onBindViewHolder: "+listEntity);
        // The row count is (n+1)/2 in integer division: 5 images give 3 and 4 give 2. The same
        // value is sent again on every bind.
        collectListener.onfinish((couponList.size()+1)/2);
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
                // The cast needs the held list to be an ArrayList. The position goes as a String
                // extra, for example "3" for the fourth image.
                bundle.putStringArrayList("InstructionsList", (ArrayList<String>) couponList);
                mContent.startActivity(new Intent(mContent,ViewPagerActivity.class)
                        .putExtras(bundle)
                        .putExtra("position",""+position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return couponList.size();
    }


    static class Holder extends RecyclerView.ViewHolder {
        ImageView image;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
    private void update(List<String> datas) {
        this.couponList = datas;
        notifyDataSetChanged();
    }
    private CollectListener collectListener;
    /**
     * Receives the number of grid rows, which the fragment turns into a minimum height.
     */
    public interface CollectListener {
        void onfinish(int rowCount);
    }

    public void setCallback(CollectListener listeners) {
        collectListener = listeners;
    }
}
