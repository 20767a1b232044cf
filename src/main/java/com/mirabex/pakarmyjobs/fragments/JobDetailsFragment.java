/*
 * Shows one job advert received as JSON, with a floating menu to favourite or unfavourite it,
 * download its image and open the Downloads folder. newInstance stores the position, JSON and
 * favourite flag as arguments; onCreateView parses them, init finds the views and builds the menu,
 * and setData fills the fields and loads the image. A download runs from the menu through a
 * storage permission check to downloadIntent, which starts FileService; FileService's
 * ACTION_DOWNLOAD broadcast reaches DownloadReceiver, which calls showNotification. The host
 * activity must implement ListResetInterface, which is called after each favourite change.
 */
package com.mirabex.pakarmyjobs.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.reflect.TypeToken;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.mirabex.pakarmyjobs.ListResetInterface;
import com.mirabex.pakarmyjobs.R;
import com.mirabex.pakarmyjobs.helper.FileService;
import com.mirabex.pakarmyjobs.helper.MyHelper;
import com.mirabex.pakarmyjobs.models.JobData;
import com.mirabex.pakarmyjobs.models.JobDataDb;

import java.io.File;
import java.lang.reflect.Method;

public class JobDetailsFragment extends Fragment {
    ImageView jobImage, openIv;
    TextView titleTv, contentTv, postDateTv, lastDateTv, officalWebTv, categoryTv, cityTv, educationTv, organizationTv, newsPaperTv;
    /**
     * Parsed from the obj argument in onCreateView; setData and every listener read their values
     * from it.
     */
    JobData jobData;
    BoomMenuButton bmb;
    /**
     * Position from the arguments, used only in a log line. The menu listeners' own pos parameter
     * shadows it, which is why that log line writes JobDetailsFragment.this.pos.
     */
    int pos;
    ListResetInterface listResetInterface;
    ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Kept in a static field: downloadIntent sets it and showNotification dismisses it, so each
     * broadcast handled here must follow a downloadIntent call.
     */
    static Dialog dialog;


    @Override
    public void onResume() {
        super.onResume();
        // Registered as not exported, so broadcasts from other apps do not reach DownloadReceiver.
        // Because onPause unregisters it, download results that arrive while the fragment is
        // paused are not handled here.
        ContextCompat.registerReceiver(getActivity(), DownloadReceiver, new IntentFilter(FileService.ACTION_DOWNLOAD), ContextCompat.RECEIVER_NOT_EXPORTED);


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. Unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay matched.
        getActivity().unregisterReceiver(DownloadReceiver);
    }

    /**
     * isFav is unboxed by putBoolean, so passing null throws a NullPointerException. model is
     * expected to be the JSON of a JobData.
     */
    public static JobDetailsFragment newInstance(int pos, String model, Boolean isFav) {

        JobDetailsFragment frag = new JobDetailsFragment();
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        args.putString("obj", model);
        args.putBoolean("isFav", isFav);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jobdetails, container, false);
        pos = getArguments().getInt("pos");
        jobData = (JobData) MyHelper.fromJson(getArguments().getString("obj"), new TypeToken<JobData>() {
        }.getType());
        init(view);
        setData();
        // Opens FullImage_DialogFragment with the job's image URL. The jobImage handler below does
        // the same, and both use the activity's platform FragmentManager.
        openIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("image_url", jobData.getImg_url());
                FullImage_DialogFragment fullImage_dialogFragment = new FullImage_DialogFragment();
                fullImage_dialogFragment.setArguments(bundle);
                fullImage_dialogFragment.show(getActivity().getFragmentManager(), "dialog");

            }
        });
        jobImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("image_url", jobData.getImg_url());
                FullImage_DialogFragment fullImage_dialogFragment = new FullImage_DialogFragment();
                fullImage_dialogFragment.setArguments(bundle);
                fullImage_dialogFragment.show(getActivity().getFragmentManager(), "dialog");
            }
        });
        officalWebTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!jobData.getOffical_website().equals("")) {
                    Uri uri = Uri.parse(!jobData.getOffical_website().contains("http://") && !jobData.getOffical_website().contains("https://") ? "http://" + jobData.getOffical_website() : jobData.getOffical_website());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });

        return view;
    }


    void downloadIntent() {
        dialog = MyHelper.progressDialog(getActivity());
        // FileService receives the image URL and the job title as the file name. Its result comes
        // back as an ACTION_DOWNLOAD broadcast to DownloadReceiver.
        Intent msgIntent = new Intent(getActivity(), FileService.class);
        msgIntent.setAction(FileService.ACTION_DOWNLOAD);
        msgIntent.putExtra(FileService.EXTRA_URL, jobData.getImg_url());
        msgIntent.putExtra(FileService.EXTRA_NAME, jobData.getTitle());
        getActivity().startService(msgIntent);
    }

    private BroadcastReceiver DownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Broadcasts without extras are ignored. Otherwise the message becomes the
            // notification title and the error becomes its text, both passed exactly as read.
            if (bundle != null) {
                Log.e("EXTRA_MESSAGE", "aaaaaa");
                String message = bundle.getString(FileService.EXTRA_MESSAGE);
                String error = bundle.getString(FileService.EXTRA_ERROR);
                String filePath = bundle.getString(FileService.EXTRA_FILEPATH);
                showNotification(message, error, filePath);
            }
        }
    };


    void init(View view) {
        jobImage = (ImageView) view.findViewById(R.id.jobImage);
        titleTv = (TextView) view.findViewById(R.id.titleTv);
        contentTv = (TextView) view.findViewById(R.id.contentTv);
        postDateTv = (TextView) view.findViewById(R.id.postDateTv);
        lastDateTv = (TextView) view.findViewById(R.id.lastDateTv);
        officalWebTv = (TextView) view.findViewById(R.id.officalWebTv);
        categoryTv = (TextView) view.findViewById(R.id.categoryTv);
        educationTv = (TextView) view.findViewById(R.id.educationTv);
        cityTv = (TextView) view.findViewById(R.id.cityTv);
        organizationTv = (TextView) view.findViewById(R.id.organizationTv);
        newsPaperTv = (TextView) view.findViewById(R.id.newsPaperTv);
        bmb = (BoomMenuButton) view.findViewById(R.id.bmb);
        openIv = (ImageView) view.findViewById(R.id.openIv);
        shimmerFrameLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);
        // Built here, so the menu exists as soon as the views are found. setBoomMenu reads the
        // isFav argument, so the arguments must be set before onCreateView.
        setBoomMenu();
    }

    void setData() {
        titleTv.setText(jobData.getTitle());
        contentTv.setText(jobData.getContent());
        postDateTv.setText(jobData.getPost_date());
        // A last date of 0000-00-00 is shown as N/A; any other string is shown as given.
        if (jobData.getLast_date().equals("0000-00-00")) {
            lastDateTv.setText("N/A");
        } else {
            lastDateTv.setText(jobData.getLast_date());
        }


        // A non-empty website is wrapped in u tags, so Html.fromHtml shows it underlined like a
        // link.
        if (!jobData.getOffical_website().equals(""))
            officalWebTv.setText(Html.fromHtml("<u>" + jobData.getOffical_website() + "</u>"));
        else
            officalWebTv.setText("N/A");

        cityTv.setText(jobData.getCity_name());
        organizationTv.setText(jobData.getOrganization_name());
        newsPaperTv.setText(jobData.getNewspaper_name());
        categoryTv.setText(jobData.getCategory_name());
        String educationNames = "";
        // Appends a space after each education name, so BA and MA give "BA MA " with a trailing
        // space; an empty array leaves the text empty.
        for (String education_name : jobData.getEdu_name()) {
            educationNames = educationNames + education_name + " ";
        }
        educationTv.setText(educationNames);
        // Encodes spaces in the image URL, so a b.jpg becomes a%20b.jpg. The shimmer placeholder
        // runs until Picasso reports success or error, and both callbacks hide and stop it.
        String url = jobData.getImg_url().replaceAll(" ", "%20");
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmerAnimation();
        Picasso.with(getActivity())
                .load(url)
                .into(jobImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        shimmerFrameLayout.setVisibility(View.GONE);
                        shimmerFrameLayout.stopShimmerAnimation();
                    }

                    @Override
                    public void onError() {
                        shimmerFrameLayout.setVisibility(View.GONE);
                        shimmerFrameLayout.stopShimmerAnimation();
                    }
                });
    }


    public void isPermissionGranted() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Asked with request code 1, which onRequestPermissionsResult checks, also when a
            // rationale should be shown, so no download starts without the permission.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(
                        new String[]{Manifest.permission
                                .WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                requestPermissions(
                        new String[]{Manifest.permission
                                .WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else {
            downloadIntent();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Only request code 1, sent by isPermissionGranted, is handled here. A denial, or an empty
        // result array, starts no download.
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadIntent();
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears both images and drops the references when the view is destroyed, so the fragment
        // keeps no drawables from the old view.
        jobImage.setImageResource(android.R.color.transparent);
        jobImage.setImageDrawable(null);
        jobImage = null;
        openIv.setImageResource(android.R.color.transparent);
        openIv.setImageDrawable(null);
        openIv = null;
    }

    void setBoomMenu() {
        // Read once, only to label the first button: true gives Unfavoured and false gives
        // Favourite.
        boolean isFav = getArguments().getBoolean("isFav");
        String text = "Favourite";
        if (isFav)
            text = "Unfavoured";
        bmb.setButtonEnum(ButtonEnum.TextInsideCircle);
        bmb.setPiecePlaceEnum(PiecePlaceEnum.DOT_3_1);
        bmb.setButtonPlaceEnum(ButtonPlaceEnum.SC_3_1);
        bmb.setShadowEffect(true);
        bmb.setBackgroundEffect(true);
        // Removes any earlier buttons before three builders are added below, matching the
        // three-piece DOT_3_1 and SC_3_1 layouts.
        bmb.clearBuilders();

        TextInsideCircleButton.Builder builder1 = new TextInsideCircleButton.Builder()
                .normalImageRes(R.drawable.fav_icon)
                .imagePadding(new Rect(35, 35, 35, 35))
                .normalColor(getResources().getColor(R.color.materialGreen))
                .normalText(text);

        bmb.addBuilder(builder1);
        builder1.listener(new OnBMClickListener() {
            @Override
            public void onBoomButtonClick(int pos) {
                // The isFav argument picks the branch, not the button label. True deletes the
                // saved JobDataDb found by the job id and closes the activity; false copies every
                // field into a new JobDataDb and saves it.
                if (getArguments().getBoolean("isFav")) {
                    JobDataDb jobDataDb = JobDataDb.findById(JobDataDb.class, jobData.getId());
                    Log.e("pos", JobDetailsFragment.this.pos + "");
                    Log.e("jobDataDb", jobDataDb + "");
                    jobDataDb.delete();
                    getActivity().finish();
                    MyHelper.showSnack(getView(), getActivity(), "Unfavourite");
                } else {
                    JobDataDb jobDataDb = new JobDataDb(jobData.getId(), jobData.getTitle(),
                            jobData.getContent(), jobData.getPost_date(), jobData.getGender(), jobData.getLast_date(),
                            jobData.getImg_url(), jobData.getOffical_website(), jobData.getCategory_name(),
                            jobData.getCity_name(), jobData.getIndustry_name(), jobData.getOrganization_name(),
                            jobData.getNewspaper_name(), jobData.getEdu_name());
                    jobDataDb.save();
                    MyHelper.showSnack(getView(), getActivity(), "Favourite");
                }
                // Runs after both branches. listResetInterface is set in onAttach.
                listResetInterface.resetList();
            }
        });
        TextInsideCircleButton.Builder builder2 = new TextInsideCircleButton.Builder()
                .normalImageRes(R.drawable.download_icon)
                .imagePadding(new Rect(35, 35, 35, 35))
                .normalColor(getResources().getColor(R.color.MBlue))
                .normalText("Download");

        bmb.addBuilder(builder2);
        builder2.listener(new OnBMClickListener() {
            @Override
            public void onBoomButtonClick(int pos) {
                // From Android M, storage access is requested at run time, so the permission check
                // runs first. Earlier versions grant it at install, so the download starts
                // straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    isPermissionGranted();
                } else {
                    downloadIntent();
                }

            }
        });
        TextInsideCircleButton.Builder builder3 = new TextInsideCircleButton.Builder()
                .normalImageRes(R.drawable.share_icon)
                .imagePadding(new Rect(35, 35, 35, 35))
                .normalColor(getResources().getColor(R.color.MIndigo))
                .normalText("Share");

        bmb.addBuilder(builder3);
        builder3.listener(new OnBMClickListener() {
            @Override
            public void onBoomButtonClick(int pos) {
                // The third button, labelled Share, opens the public Downloads folder through
                // openFolder.
                openFolder();
            }
        });


    }

    void showNotification(String title, String message, String filePath) {
        // dialog must already hold the progress dialog created in downloadIntent. When the title
        // is Download completed, the text is replaced by a fixed message naming the save folder;
        // any other title keeps the given message.
        dialog.dismiss();
        if (title.equals("Download completed")) {
            message = "Image saved in Download/GovernmentJobImages/ folder.";
        }
        MyHelper.snackBarWithAction(getView(), getActivity(), message);

        Log.e("filePath", filePath);
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        File filePathh = new File(filePath);
        intent.setDataAndType(android.net.Uri.fromFile(filePathh), "image/*");
        // FLAG_ONE_SHOT lets this PendingIntent fire only once. Because the notification id passed
        // to notify below is always 0, each new download notification replaces the previous one.
        PendingIntent pIntent = PendingIntent.getActivity(getActivity(), 0, intent, PendingIntent.FLAG_ONE_SHOT);


        Notification n = new Notification.Builder(getActivity())
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.home_icon)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(pIntent)
                .setAutoCancel(true).build();


        NotificationManager notificationManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0, n);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement ListResetInterface. If it does not, the failed cast
            // is rethrown with the activity's name in the message, and the attach stops.
            listResetInterface = (ListResetInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ListResetInterface");
        }
    }


    public void openFolder() {
        Uri selectedUri = Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(selectedUri, "*/*");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "No app found to open the folder!", Toast.LENGTH_SHORT).show();
        }
    }
}
