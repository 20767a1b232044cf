/*
 * Lets the user narrow a job search by education, industry, newspaper and city, plus a free-text
 * keyword, then opens JobListingActivity with that choice. onCreate must set the layout before
 * init looks up the views, and init must run before setAdap fills the spinners. setAdap reads each
 * list as JSON from UIApplication.db and puts an "All ..." label ahead of the names. On a search,
 * filter maps the selected names back to ids, with 0 standing for the "All" choice, and sends them
 * as string extras.
 */
package com.mirabex.pakarmyjobs.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.reflect.TypeToken;
import com.mirabex.pakarmyjobs.R;
import com.mirabex.pakarmyjobs.helper.Constants;
import com.mirabex.pakarmyjobs.helper.MyHelper;
import com.mirabex.pakarmyjobs.models.ListModels;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AdvanceSearchActivity extends AppCompatActivity {

     Toolbar toolbar;
     ActionBar actionBar;
     Spinner eduSp,indusSp,newsSp,citiesSp;
     Button searchBt;
     ArrayList<ListModels> OrganizationList;
     ArrayList<ListModels> EducationList;
     ArrayList<ListModels> IndustryList;
     ArrayList<ListModels> NewsPaperList;
     ArrayList<ListModels> CitiesList;
     EditText  Title;
     /**
      * These are the ids sent to the listing screen, and 0 means no filter on that field. They
      * keep their values between clicks, so filter resets them first.
      */
     int orgId=0;
     int eduId=0;
     int indusId=0;
     int newsId=0;
     int  citiesId=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the keyboard closed when the screen opens, even though it has a keyword field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_advancesearch);

        bannerAd();
        init();
        setAdap();
        setToolbar();

        searchBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                filter();

            }
        });





    }




   /**
    * Initializes the ads SDK with the app id from resources, then loads a default request into the
    * layout's banner view, so it needs setContentView to have run.
    */
   void bannerAd() {
       MobileAds.initialize(this, getResources().getString(R.string.app_id));
       AdView mAdView = findViewById(R.id.adView);
       AdRequest adRequest = new AdRequest.Builder().build();
       mAdView.loadAd(adRequest);
   }




    /**
     * When offline, it only shows a toast. Otherwise each spinner's selected text is compared with
     * the names in its list, and the first match gives the id. The loop then breaks, so a
     * duplicate name later in the list is ignored. An "All ..." label, or a text with no match,
     * leaves the id at 0. Example: picking a name whose ListModels entry has id 5 gives eduId 5
     * and the extra edu_id "5".
     */
    void filter(){
        if(MyHelper.isNetworkAvailable(AdvanceSearchActivity.this)){
            // The reset stops the ids from an earlier search carrying into one where the user now
            // picks an "All ..." entry.
            orgId=0;eduId=0;indusId=0;newsId=0;citiesId=0;

            // This label must match, character for character, the one setAdap puts at position 0
            // of this spinner.
            if (!eduSp.getSelectedItem().toString().equals("All Education")){
                for (int i=0;i<EducationList.size();i++){
                    if (eduSp.getSelectedItem().toString().equals(EducationList.get(i).getName())){
                        eduId=EducationList.get(i).getId();   break;}
                }
            }
            if (!indusSp.getSelectedItem().toString().equals("All Industries")){
                for (int i=0;i<IndustryList.size();i++){
                    if (indusSp.getSelectedItem().toString().equals(IndustryList.get(i).getName())){
                        indusId=IndustryList.get(i).getId();   break;}
                }
            }

            if (!newsSp.getSelectedItem().toString().equals("All NewsPapers")){
                for (int i=0;i<NewsPaperList.size();i++){
                    if (newsSp.getSelectedItem().toString().equals(NewsPaperList.get(i).getName())){
                        newsId=NewsPaperList.get(i).getId();   break;}
                }
            }

            if (!citiesSp.getSelectedItem().toString().equals("All Cites")){
                for (int i=0;i<CitiesList.size();i++){
                    if (citiesSp.getSelectedItem().toString().equals(CitiesList.get(i).getName())){
                        citiesId=CitiesList.get(i).getId();   break;}
                }
            }


            // Each id is turned into a string by concatenating it with an empty string, so 0
            // becomes "0".
            Intent intent=new Intent(AdvanceSearchActivity.this, JobListingActivity.class);
            // No spinner sets orgId in this class, so oid is always sent as "0".
            intent.putExtra("oid",orgId+"");
            intent.putExtra("nid",newsId+"");
            intent.putExtra("iid",indusId+"");
            intent.putExtra("cid",citiesId+"");
            intent.putExtra("edu_id",eduId+"");
            // The keyword is the raw field text and may be empty.
            intent.putExtra("keyword",""+Title.getText().toString());
            // searchType is sent as an int extra, unlike the string ids above.
            intent.putExtra("searchType",1);
            intent.putExtra("title","Advanced Search");
            startActivity(intent);
        }
        else{
            Toast.makeText(AdvanceSearchActivity.this,"Not Connected to Internet", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Must run after setContentView. The spinners it caches are used by setAdap, filter and
     * onDestroy.
     */
    void init(){

        eduSp = (Spinner) findViewById(R.id.eduSp);
        indusSp=(Spinner)findViewById(R.id.indusSp);
        newsSp=(Spinner)findViewById(R.id.newsSp);
        citiesSp=(Spinner)findViewById(R.id.citiesSp);
        searchBt=(Button)findViewById(R.id.searchBt);
        Title=(EditText)findViewById(R.id.AdvanceSearchEditText);

    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // The home item is the up arrow that setToolbar enables, and choosing it leaves the
        // screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }



        /**
         * Builds each of the four spinners the same way. It parses the stored JSON into
         * ListModels, puts an "All ..." label first, then adds one name per model, so spinner
         * position i+1 shows list item i. filter matches by name, not by position. One
         * simple_spinner_item layout serves both the closed view and the drop-down view.
         */
        public void setAdap() {
        /*
         * Education Adapter
         * **/

        EducationList = new ArrayList<>();
        // The cast depends on the TypeToken making fromJson build an ArrayList of ListModels.
        EducationList.addAll((Collection<ListModels>) MyHelper.fromJson(UIApplication.db.getString(Constants.EDUCATION), new TypeToken<ArrayList<ListModels>>() {}.getType()));

        List<String> list = new ArrayList<String>();
        list.add("All Education");
        for (ListModels m:EducationList){ list.add(m.getName());
        }
        ArrayAdapter dataAdapter = new ArrayAdapter(AdvanceSearchActivity.this,
                R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_item);
        eduSp.setAdapter(dataAdapter);




        /*
         * industry Adapters
         * **/
        IndustryList = new ArrayList<>();
        IndustryList.addAll((Collection<ListModels>) MyHelper.fromJson(UIApplication.db.getString(Constants.INDUSTRY), new TypeToken<ArrayList<ListModels>>() {}.getType()));
         // The name list and adapter variables are reused, but each spinner gets a new instance,
         // so earlier adapters are not changed.
         list = new ArrayList<String>();
        list.add("All Industries");
        for (ListModels m:IndustryList){ list.add(m.getName());
        }
         dataAdapter = new ArrayAdapter(AdvanceSearchActivity.this,
                R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_item);
        indusSp.setAdapter(dataAdapter);


        /*
         * newspapers Adapters
         * **/
        NewsPaperList = new ArrayList<>();
        NewsPaperList.addAll((Collection<ListModels>) MyHelper.fromJson(UIApplication.db.getString(Constants.NEWSPAPER), new TypeToken<ArrayList<ListModels>>() {}.getType()));
         list = new ArrayList<String>();
        list.add("All NewsPapers");
        for (ListModels m:NewsPaperList){ list.add(m.getName());
        }
         dataAdapter = new ArrayAdapter(AdvanceSearchActivity.this,
                R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_item);
        newsSp.setAdapter(dataAdapter);


        /*
         * Cities Adapters
         * **/
        CitiesList = new ArrayList<>();
        CitiesList.addAll((Collection<ListModels>) MyHelper.fromJson(UIApplication.db.getString(Constants.CITIES), new TypeToken<ArrayList<ListModels>>() {}.getType()));
         list = new ArrayList<String>();
        list.add("All Cites");
        for (ListModels m:CitiesList){ list.add(m.getName());
        }
         dataAdapter = new ArrayAdapter(AdvanceSearchActivity.this,
                R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_item);
        citiesSp.setAdapter(dataAdapter);





    }



       /**
        * Makes the layout's toolbar the action bar, with the screen title and an up arrow. The
        * null check skips this setup when no action bar is present.
        */
       void setToolbar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar=getSupportActionBar();
        if (actionBar!=null){
            actionBar.setTitle("Advanced Search");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);

        }

    }


    /**
     * Drops the references to the lists and spinners, then asks the runtime to run garbage
     * collection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OrganizationList=null;
        EducationList=null;
        IndustryList=null;
        NewsPaperList=null;
        CitiesList=null;
        eduSp=null;
        indusSp=null;
        newsSp=null;
        citiesSp=null;
        Runtime.getRuntime().gc();
    }





}
