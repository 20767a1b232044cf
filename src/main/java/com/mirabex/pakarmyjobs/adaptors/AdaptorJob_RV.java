/*
 * Binds job records (JobdDs.JobdDataDS) to rows showing the posted date, joined education names,
 * city, last date and title. Each bind reads the record at its position from data, formats the
 * labels, and wires a tap on the row's container to the listener set through
 * setOnListItemClickedListener, passing that position and record. No filtering is done, so the
 * list given to the constructor is used as is for counting and binding.
 */
package com.mirabex.pakarmyjobs.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mirabex.pakarmyjobs.R;
import com.mirabex.pakarmyjobs.models.JobdDs;

import java.util.ArrayList;

public class AdaptorJob_RV extends RecyclerView.Adapter<AdaptorJob_RV.ViewHolder> {
    OnListItemClickedListener listener;
    Context context;
    private ArrayList<JobdDs.JobdDataDS> data;
    public AdaptorJob_RV(ArrayList<JobdDs.JobdDataDS> data, Context context) {
        this.data = data;
        this.context = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View row = inflater.inflate(R.layout.adapter_jobs_rv, parent, false);
        ViewHolder holder = new ViewHolder(row);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvJobsPDate.setText("Posted Date : "+data.get(position).getPost_date());
        // Starts empty and grows one name at a time, so the names "Matric" and "FA" give "Matric
        // FA " with a trailing space; an empty education list leaves the name field blank.
        String list="";
        // Education names joined with trailing spaces
        for (String dc:data.get(position).getEdu_name()){
            list=list+dc+" ";
        }

        holder.tvName.setText(list);
        holder.cityTv.setText(data.get(position).getCity_name());
        // The raw string is compared, so only that exact text switches to N/A; any other value,
        // whatever its form, is printed after the label.
        if(data.get(position).getLast_date().equals("0000-00-00")){
            holder.tvJobsLDate.setText("Last Date : N/A");

        }else {
            holder.tvJobsLDate.setText("Last Date : " + data.get(position).getLast_date());
        }
        holder.orgNameTv.setText(data.get(position).getTitle());

        holder.llStoresItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Reports the position captured at bind time together with its record.
                    listener.OnReply(position,data.get(position));
            }
        });
    }

    public static interface OnListItemClickedListener{
        void OnReply(int position, JobdDs.JobdDataDS dataDS);

    }
    public void setOnListItemClickedListener(OnListItemClickedListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
     return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled once per inflated row and reused when RecyclerView rebinds the holder to another
         * position.
         */
        public TextView tvName,tvJobsLDate,orgNameTv,tvJobsPDate,cityTv;
        public ConstraintLayout llStoresItem;


        public ViewHolder(View v) {
            super(v);
            tvJobsLDate = (TextView) v.findViewById(R.id.tvJobsLDate);
            tvName = (TextView)v.findViewById(R.id.tvName);
            llStoresItem = (ConstraintLayout)v.findViewById(R.id.llStoresItem);
            orgNameTv = (TextView) v.findViewById(R.id.orgNameTv);
            tvJobsPDate = (TextView) v.findViewById(R.id.tvJobsPDate);
            cityTv = (TextView) v.findViewById(R.id.cityTv);

        }


    }
}
