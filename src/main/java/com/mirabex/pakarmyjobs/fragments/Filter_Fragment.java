/*
 * Full-screen dialog for narrowing the job list by education, industry and city. The chosen ids
 * are saved to UIApplication.db and the host activity is told through FilterInterface to reload.
 * On creation, setFilterValues reads the saved ids, then setAdap builds each spinner from cached
 * JSON with an "All" entry at index 0 and preselects the saved id. When search is tapped, filter
 * maps each selected name back to an id and writes all five keys. It then dismisses the dialog and
 * calls callApiFromDialog.
 */
package com.mirabex.pakarmyjobs.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.gson.reflect.TypeToken;
import com.mirabex.pakarmyjobs.FilterInterface;
import com.mirabex.pakarmyjobs.R;
import com.mirabex.pakarmyjobs.activities.UIApplication;
import com.mirabex.pakarmyjobs.helper.Constants;
import com.mirabex.pakarmyjobs.helper.MyHelper;
import com.mirabex.pakarmyjobs.models.ListModels;

import java.util.ArrayList;
import java.util.Collection;

public class Filter_Fragment extends DialogFragment {

    Spinner eduSp, indusSp, citiesSp;
    ArrayList<ListModels> OrganizationList, EducationList, IndustryList, CitiesList;
    /**
     * An id of 0 means no filter for that field; it matches the "All" entry at index 0.
     */
    int orgId = 0, eduId = 0, indusId = 0, newsId = 0, citiesId = 0;
    Button searchBt;
    EditText Title;
    FilterInterface filterInterface;
    ImageView closeIV;


    public Filter_Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_filter, container, false);
        init(view);
        // Must run before setAdap, so that preselection uses the saved ids. Reversed, every
        // spinner would start at "All" because the fields begin at 0.
        setFilterValues();
        setAdap();
        searchBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                filter();
            }
        });

        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onStart() {

        super.onStart();
        Dialog dialog = getDialog();
        // getDialog can be null when this fragment is not shown as a dialog, so the window is
        // touched only when a dialog exists.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Full width and height with a transparent window background, so only the layout's own
            // background shows.
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setAdap() {

        EducationList = new ArrayList<>();
        EducationList.addAll((Collection<? extends ListModels>) MyHelper.fromJson(UIApplication.db.getString(Constants.EDUCATION), new TypeToken<ArrayList<ListModels>>() {
        }.getType()));

        ArrayList<String> EduStringList = new ArrayList<>();
        EduStringList.add("All Education");
        // Counting starts at 1 because index 0 is "All Education". If the saved id belongs to the
        // third item, selection_edu becomes 3. If no id matches, it stays 0; if two items share
        // the id, the later one wins.
        int counter = 1;
        int selection_edu = 0;
        for (ListModels item : EducationList) {
            EduStringList.add(item.getName());
            if (eduId == item.getId()) {
                selection_edu = counter;
            }

            counter++;
        }

        ArrayAdapter<String> Edu_adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, EduStringList);
        Edu_adapter.setDropDownViewResource(R.layout.simple_spinner_item);
        eduSp.setAdapter(Edu_adapter);
        eduSp.setSelection(selection_edu);






        IndustryList = new ArrayList<>();
        IndustryList.addAll((Collection<? extends ListModels>) MyHelper.fromJson(UIApplication.db.getString(Constants.INDUSTRY), new TypeToken<ArrayList<ListModels>>() {
        }.getType()));

        ArrayList<String> IndustriesStringList = new ArrayList<>();
        IndustriesStringList.add("All Industries");
        // Reset for the industry list, whose index 0 is "All Industries".
        counter = 1;
        int selection_indus= 0;
        for (ListModels item : IndustryList) {
            IndustriesStringList.add(item.getName());
            if (indusId == item.getId()) {
                selection_indus = counter;
            }

            counter++;
        }

        ArrayAdapter<String> Industries_adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, IndustriesStringList);
        Industries_adapter.setDropDownViewResource(R.layout.simple_spinner_item);
        indusSp.setAdapter(Industries_adapter);
        indusSp.setSelection(selection_indus);




        CitiesList = new ArrayList<>();
        CitiesList.addAll((Collection<? extends ListModels>) MyHelper.fromJson(UIApplication.db.getString(Constants.CITIES), new TypeToken<ArrayList<ListModels>>() {
        }.getType()));

        ArrayList<String> CitiesStringList = new ArrayList<>();
        // This label must equal the literal that filter compares against, or choosing it would not
        // clear the city id.
        CitiesStringList.add("All Cites");
        counter = 1;
        int selection_city= 0;
        for (ListModels item : CitiesList) {
            CitiesStringList.add(item.getName());
            if (citiesId == item.getId()) {
                selection_city = counter;
            }

            counter++;
        }

        ArrayAdapter<String> Cities_adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, CitiesStringList);
        Cities_adapter.setDropDownViewResource(R.layout.simple_spinner_item);
        citiesSp.setAdapter(Cities_adapter);
        citiesSp.setSelection(selection_city);





    }

    void init(View view) {

        eduSp = (Spinner) view.findViewById(R.id.eduSp);
        indusSp = (Spinner) view.findViewById(R.id.indusSp);
        citiesSp = (Spinner) view.findViewById(R.id.citiesSp);
        searchBt = (Button) view.findViewById(R.id.searchBt);
        Title = (EditText) view.findViewById(R.id.AdvanceSearchEditText);
        closeIV = (ImageView) view.findViewById(R.id.closeIV);


    }

    void filter() {

        // Every search from this dialog clears the organization filter, since there is no spinner
        // for it.
        orgId = 0;



        // The selected name is looked up in the list, and the first entry with that name supplies
        // the id. If no entry matches, eduId keeps its previous value.
        if (!eduSp.getSelectedItem().toString().equals("All Education")) {
            for (int i = 0; i < EducationList.size(); i++) {
                if (eduSp.getSelectedItem().toString().equals(EducationList.get(i).getName())) {
                    eduId = EducationList.get(i).getId();
                    break;
                }
            }
        } else {
            eduId=0;
        }


        if (!indusSp.getSelectedItem().toString().equals("All Industries")) {
            for (int i = 0; i < IndustryList.size(); i++) {
                if (indusSp.getSelectedItem().toString().equals(IndustryList.get(i).getName())) {
                    indusId = IndustryList.get(i).getId();
                    break;
                }
            }
        } else {
            indusId=0;
        }

        if (!citiesSp.getSelectedItem().toString().equals("All Cites")) {
            for (int i = 0; i < CitiesList.size(); i++) {
                if (citiesSp.getSelectedItem().toString().equals(CitiesList.get(i).getName())) {
                    citiesId = CitiesList.get(i).getId();
                    break;
                }
            }
        } else {
            citiesId=0;
        }


        // These keys are the ones setFilterValues reads, so reopening the dialog shows the same
        // selection.
        UIApplication.db.putInt("oid", orgId);
        // The newspaper id is always saved as 0 from this dialog.
        UIApplication.db.putInt("nid", 0);
        UIApplication.db.putInt("iid", indusId);
        UIApplication.db.putInt("cid", citiesId);
        UIApplication.db.putInt("edu_id", eduId);

        // Closes the dialog before the host reloads with the saved filters.
        dismiss();
        filterInterface.callApiFromDialog();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement FilterInterface, or attaching this dialog throws.
        try {
            filterInterface = (FilterInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FilterInterface");

        }
    }

    /**
     * A key that was never saved reads as 0, so its spinner opens on "All".
     */
    public void setFilterValues() {


        orgId = UIApplication.db.getInt("oid", 0);
        indusId = UIApplication.db.getInt("iid", 0);
        citiesId = UIApplication.db.getInt("cid",0);
        eduId = UIApplication.db.getInt("edu_id", 0);



    }
}
