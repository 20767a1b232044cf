/*
 * Shows the education levels cached under Constants.EDUCATION in a two-column grid, with a text
 * box that narrows the grid as the user types. onCreateView calls init, then setRecyclerView, and
 * only then attaches the text watcher. This order matters because the watcher uses adaptor_rv,
 * which setRecyclerView creates. Tapping an item that has jobs opens JobListingActivity filtered
 * by "edu_id" alone.
 */
package com.mirabex.pakarmyjobs.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.mirabex.pakarmyjobs.R;
import com.mirabex.pakarmyjobs.activities.JobListingActivity;
import com.mirabex.pakarmyjobs.activities.UIApplication;
import com.mirabex.pakarmyjobs.adaptors.Adaptor_Grid_RV;
import com.mirabex.pakarmyjobs.helper.Constants;
import com.mirabex.pakarmyjobs.helper.MyHelper;
import com.mirabex.pakarmyjobs.models.ListModels;

import java.util.ArrayList;
import java.util.Collection;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class EducationFragment extends Fragment {

    RecyclerView recyclerView;
    ArrayList<ListModels> EducationList = new ArrayList<>();
    Adaptor_Grid_RV adaptor_rv;
    EditText filterEt;
    public EducationFragment() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.fragment_latest, container, false);
        init(view);
        Log.e("Data",UIApplication.db.getString(Constants.ORGANIZATION));
        setRecyclerView();

        // Every change to the text box filters the grid again.
        filterEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The text is lowercased before it reaches the adaptor's filter; how items are
                // matched is decided inside Adaptor_Grid_RV.
                adaptor_rv.getFilter().filter(charSequence.toString().toLowerCase());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        return view;
    }


    void setRecyclerView() {
        // Reads the list cached under Constants.EDUCATION into the emptied list, so repeated calls
        // don't duplicate entries.
        EducationList.clear();
        EducationList.addAll((Collection<? extends ListModels>) MyHelper.fromJson(UIApplication.db.getString(Constants.EDUCATION), new TypeToken<ArrayList<ListModels>>() {
        }.getType()));

        adaptor_rv = new Adaptor_Grid_RV(EducationList, getActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adaptor_rv);
        ScaleInAnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(alphaAdapter);
        recyclerView.setAdapter(scaleAdapter);
        // The listener goes on the inner adaptor, not on the animation wrappers that are set on
        // the RecyclerView.
        adaptor_rv.setOnListItemClickedListener(new Adaptor_Grid_RV.OnListItemClickedListener() {
            @Override
            public void OnReply(int pos, ListModels item) {

                if (MyHelper.isNetworkAvailable(getActivity())) {

                    // An item with a job count of 0 shows a toast instead of opening an empty
                    // listing.
                    if (item.getJob_count()>0) {

                        Intent intent = new Intent(getActivity(), JobListingActivity.class);
                        intent.putExtra("oid", "0");
                        intent.putExtra("nid", "0");
                        intent.putExtra("iid", "0");
                        intent.putExtra("cid", "0");
                        // Only the education id is set; the other filter extras stay "0" and the
                        // title carries the item name.
                        intent.putExtra("edu_id", item.getId() + "");
                        intent.putExtra("title", item.getName());
                        startActivity(intent);
                    }else {
                        Toast.makeText(getActivity(), "No job found!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Not Connected to Internet", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    void init(View view) {

        filterEt = (EditText) view.findViewById(R.id.filterEt);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

    }

}
