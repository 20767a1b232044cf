/*
 * Shows a two-column grid of eight fixed cities above a full list of cities read from the JSON
 * cached under Constants.CITIES, with both lists inside one NestedScrollView. onCreateView calls
 * init first, because the other setup methods use the views it finds; it then fills and wires the
 * grid, builds the sorted list, and hooks up the scroll listener and the scroll-to-top button.
 * Tapping a city in either list checks the network and then opens JobListingActivity. The city id
 * goes in "cid" and every other filter extra is "0". The full list also needs a positive job count
 * before it opens anything.
 */
package com.mirabex.pakarmyjobs.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.mirabex.pakarmyjobs.R;
import com.mirabex.pakarmyjobs.activities.JobListingActivity;
import com.mirabex.pakarmyjobs.activities.UIApplication;
import com.mirabex.pakarmyjobs.adaptors.AdaptorImages_RV;
import com.mirabex.pakarmyjobs.adaptors.Adaptor_RV;
import com.mirabex.pakarmyjobs.helper.Constants;
import com.mirabex.pakarmyjobs.helper.MyHelper;
import com.mirabex.pakarmyjobs.models.ListModels;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class CitiesFragment extends Fragment {

    RecyclerView recyclerView_cities,recyclerView;
    Adaptor_RV adaptor_rv;
    AdaptorImages_RV adaptorImages_rv;
    /**
     * Rebuilt from the cache on each setRecyclerView call and handed to Adaptor_RV, so its order
     * is the order shown.
     */
    ArrayList<ListModels> CitiesList = new ArrayList<>();
    /**
     * The eight fixed grid entries, filled by addHeaderData before setCitiesHeader hands them to
     * the grid adaptor.
     */
    ArrayList<ListModels> CitiesList_header = new ArrayList<>();
    LinearLayoutManager layoutManager;
    /**
     * The outer scroller for the whole page; its scroll offset drives the top button.
     */
    NestedScrollView scrollar;
    ImageView topIv;
    int lastVisibleItem, totalItemCount;

    public CitiesFragment() {
        // Required empty public constructor
    }





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cities, container, false);
        init(view);
        // Must run before setCitiesHeader so the grid adaptor starts with the eight entries.
        addHeaderData();
        setCitiesHeader();
        setRecyclerView();



        // Show the scroll-to-top button only once the list has been scrolled far enough
        scrollar.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {

                Log.e("totalItemCount",i+" "+i1);

                // i1 is the new vertical scroll offset in pixels. Between 2500 and 3000 neither
                // branch runs, so the button keeps its state. For example, after showing at 3100,
                // scrolling back to 2800 leaves it visible, and it hides only below 2500. This gap
                // stops it from flickering around one threshold.
                if (i1>3000){
                    if (topIv.getVisibility()==View.GONE){
                        topIv.setVisibility(View.VISIBLE);
                    }
                }else if (i1<2500){

                    if (topIv.getVisibility()==View.VISIBLE){
                        topIv.setVisibility(View.GONE);
                    }
                }

            }
        });


        topIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Animates the outer scroller back to offset 0. As the offset passes below 2500,
                // the scroll listener hides the button again.
                scrollar.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                scrollar.smoothScrollTo(0,0);
                scrollar.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                scrollar.smoothScrollTo(0,0);


            }
        });




        return view;
    }


    /**
     * Fills the list from the cities JSON cached under Constants.CITIES. The list is cleared first,
     * so a view built again shows every city once.
     */
    void setRecyclerView() {

        CitiesList.clear();
        CitiesList.addAll((Collection<? extends ListModels>) MyHelper.fromJson(UIApplication.db.getString(Constants.CITIES), new TypeToken<ArrayList<ListModels>>() {
        }.getType()));



        // Sorts case-insensitively by name, so "abc" and "Abd" sit together instead of all
        // capitalised names coming first.
        Collections.sort(CitiesList, new Comparator<ListModels>() {
            @Override
            public int compare(ListModels cc, ListModels d) {
                return cc.getName().compareToIgnoreCase(d.getName());
            }

        });

        adaptor_rv = new Adaptor_RV(CitiesList, getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is off, so the outer NestedScrollView does all the scrolling and the
        // grid and list move as one page.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The wrappers fade and scale rows in. The click listener is still set on the inner
        // adaptor_rv.
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adaptor_rv);
        ScaleInAnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(alphaAdapter);
        recyclerView.setAdapter(scaleAdapter);
        adaptor_rv.setOnListItemClickedListener(new Adaptor_RV.OnListItemClickedListener() {
            @Override
            public void OnReply(int pos, ListModels item) {

                if (MyHelper.isNetworkAvailable(getActivity())) {
                    // A city with a job count of 0 shows a toast instead of opening an empty
                    // listing.
                    if (item.getJob_count()>0) {

                        Intent intent = new Intent(getActivity(), JobListingActivity.class);
                        intent.putExtra("oid", "0");
                        intent.putExtra("nid", "0");
                        intent.putExtra("iid", "0");
                        intent.putExtra("cid", item.getId() + "");
                        intent.putExtra("edu_id", "0");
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


    /**
     * Wires the two-column grid: eight entries fill four rows. Unlike the full list, no job count
     * is checked here, so a tap opens the listing whenever the network is up.
     */
    void setCitiesHeader(){
        adaptorImages_rv = new AdaptorImages_RV(CitiesList_header, getActivity());
        recyclerView_cities.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView_cities.setHasFixedSize(true);
        recyclerView_cities.setNestedScrollingEnabled(false);
        recyclerView_cities.setAdapter(adaptorImages_rv);
        adaptorImages_rv.setOnListItemClickedListener(new AdaptorImages_RV.OnListItemClickedListener() {
            @Override
            public void OnReply(int pos, ListModels item) {

                if (MyHelper.isNetworkAvailable(getActivity())) {
                    Intent intent = new Intent(getActivity(), JobListingActivity.class);
                    intent.putExtra("oid", "0");
                    intent.putExtra("nid", "0");
                    intent.putExtra("iid", "0");
                    intent.putExtra("cid", item.getId() + "");
                    intent.putExtra("edu_id", "0");
                    intent.putExtra("title", item.getName());
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Not Connected to Internet", Toast.LENGTH_SHORT).show();
                }

            }
        });



    }


    void init(View view) {
        recyclerView_cities = (RecyclerView) view.findViewById(R.id.recyclerView_header);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        topIv = (ImageView) view.findViewById(R.id.topIv);
        scrollar = (NestedScrollView) view.findViewById(R.id.scrollar);

    }

    /**
     * Clears first, so building the view again keeps eight entries instead of sixteen. Each entry
     * holds an id, a name and a drawable, and its id is what the grid passes on as "cid".
     */
    void addHeaderData(){
        CitiesList_header.clear();
        CitiesList_header.add(new ListModels(4,"Islamabad",R.drawable.icon_islamabad));
        CitiesList_header.add(new ListModels(12,"Lahore",R.drawable.icon_lahore));
        CitiesList_header.add(new ListModels(3,"Karachi",R.drawable.icon_karachi));
        CitiesList_header.add(new ListModels(6,"Peshawar",R.drawable.icon_peshawar));
        CitiesList_header.add(new ListModels(42,"Quetta",R.drawable.icon_quetta));
        CitiesList_header.add(new ListModels(13,"Multan",R.drawable.icon_multan));
        CitiesList_header.add(new ListModels(15,"Rawalpindi",R.drawable.icon_rawalpindi));
        CitiesList_header.add(new ListModels(24,"Faisalabad",R.drawable.icon_faisalabad));
    }
}
