/*
 * Lists motivation videos, each row showing a name and a thumbnail loaded with Picasso from the
 * item's link, which is used as a YouTube video id. Tapping a card checks connectivity through
 * MyHelper.isNetworkAvailable. When online, it starts Youtube_Activity with the link under the
 * "video" extra; when offline, it shows a short toast instead. Card taps start the activity
 * directly, not through the listener interface declared here.
 */
package com.mirabex.pakarmyjobs.adaptors;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.mirabex.pakarmyjobs.R;
import com.mirabex.pakarmyjobs.activities.Youtube_Activity;
import com.mirabex.pakarmyjobs.helper.MyHelper;
import com.mirabex.pakarmyjobs.models.ListModels;
import com.mirabex.pakarmyjobs.models.MotivationDs;

import java.util.ArrayList;

public class AdaptorMotivation_RV extends RecyclerView.Adapter<AdaptorMotivation_RV.ViewHolder>  {
    OnListItemClickedListener listener;
    Context context;
    private ArrayList<MotivationDs.MotivationData> data;
    public AdaptorMotivation_RV(ArrayList<MotivationDs.MotivationData> data, Context context) {
        this.data = data;
        this.context = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View row = inflater.inflate(R.layout.adapter_motivation_rv, parent, false);
        ViewHolder holder = new ViewHolder(row);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.nameTv.setText(data.get(position).getName());
        // YouTube thumbnail for the video id
        String images = "https://img.youtube.com/vi/" + data.get(position).getLink() + "/mqdefault.jpg";
        // Spaces are percent-encoded so that a link containing them still forms a valid URL; for
        // example "ab c" becomes ".../vi/ab%20c/mqdefault.jpg".
        String imgsUrl =images.replaceAll(" ", "%20");
        // Picasso loads the image asynchronously into the holder's ImageView; both callbacks are
        // empty, so nothing extra happens on success or on error.
        Picasso.with(context).load(imgsUrl).into(holder.imagesImgView, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {

            }
        });
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at tap time, not bind time, so a row bound while offline
                // can still open once the connection returns.
                if (MyHelper.isNetworkAvailable(context)){
                    // The link is passed on unchanged as the "video" extra for the player screen
                    // to read.
                    Intent intent =new Intent(context, Youtube_Activity.class);
                    intent.putExtra("video",data.get(position).getLink());
                    context.startActivity(intent);
                }else {
                    Toast.makeText(context, "Not Connected to Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static interface OnListItemClickedListener{
        void OnReply(int position, ListModels dataDS);

    }
    public void setOnListItemClickedListener(OnListItemClickedListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
     return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        ImageView imagesImgView;
        CardView card_view;


        public ViewHolder(View v) {
            super(v);
            nameTv = (TextView)v.findViewById(R.id.nameTv);
            imagesImgView = (ImageView)v.findViewById(R.id.images);
            card_view = (CardView)v.findViewById(R.id.card_view);

        }

    }
}
