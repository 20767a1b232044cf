/*
 * Lists ListModels rows inflated from adapter_rv, each showing the item's name and its job count
 * with a singular or plural label. The constructor's list is kept twice: items as the fixed full
 * set and data as the set on screen, which are the same object until the filter first publishes.
 * The filter builds a fresh list of matching items from items, and publishResults stores it in
 * data and triggers a full rebind. From then on, getItemCount and binding use the narrower list. A
 * row tap calls the listener registered through setOnListItemClickedListener with that row's
 * position and model.
 */
package com.mirabex.pakarmyjobs.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirabex.pakarmyjobs.R;
import com.mirabex.pakarmyjobs.models.ListModels;

import java.util.ArrayList;
import java.util.List;

public class Adaptor_RV extends RecyclerView.Adapter<Adaptor_RV.ViewHolder> {
    OnListItemClickedListener listener;
    Context context;
    private ItemFilter mFilter = new ItemFilter();
    /**
     * Rows shown on screen; replaced wholesale by filter output.
     */
    private ArrayList<ListModels> data;
    /**
     * Full list passed in; filtering always searches this, never data.
     */
    private List<ListModels> items;
    public Adaptor_RV(ArrayList<ListModels> data, Context context) {
        this.data = data;
        this.context = context;
        this.items = data;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View row = inflater.inflate(R.layout.adapter_rv, parent, false);
        ViewHolder holder = new ViewHolder(row);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvName.setText(data.get(position).getName());
        // The plural label is used only above one: 5 gives "5 Jobs", 1 gives "1 Job" and 0 gives
        // "0 Job".
        if(data.get(position).getJob_count()>1){

            holder.tvJobsCount.setText(data.get(position).getJob_count() + " Jobs");

        }else{
            holder.tvJobsCount.setText(data.get(position).getJob_count()+" Job");

        }

        holder.llStoresItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The position and model are those captured at bind time for this row.
                    listener.OnReply(position,data.get(position));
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

    public Filter getFilter() {
        return mFilter;
    }

    // Case-insensitive match of item names against the filter text
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence filterString) {
            // Empty search text is a substring of every name, so clearing the search brings back
            // all rows.
            String filterableString = filterString.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // Counting over items rather than data means a narrowed search, such as "kar" after
            // "ka", still rescans the full list.
            final int count = items.size();
            final List<ListModels> nlist = new ArrayList<ListModels>(
                    count);
            for (int i = 0; i < count; i++) {
                if (items.get(i).getName().toLowerCase()
                        .contains(filterableString)) {
                    nlist.add(items.get(i));
                }
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Storing the result in data changes what getItemCount and onBindViewHolder read,
            // while items is left intact.
            data = (ArrayList) results.values;
            // A full-data notification is used because any row may have been added or removed.
            notifyDataSetChanged();
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvJobsCount;

        public RelativeLayout llStoresItem;


        public ViewHolder(View v) {
            super(v);
            tvJobsCount =(TextView) v.findViewById(R.id.tvJobsCount);
            tvName = (TextView)v.findViewById(R.id.tvName);
            llStoresItem = (RelativeLayout)v.findViewById(R.id.llStoresItem);

        }

    }
}
