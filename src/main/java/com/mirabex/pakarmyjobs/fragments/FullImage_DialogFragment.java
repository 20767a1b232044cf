/*
 * Shows one image in a fullscreen dialog. onCreate sets a no-title fullscreen theme before any
 * view is built. onCreateView loads the image_url argument into the image view with Picasso and
 * makes the close icon dismiss the dialog.
 */
package com.mirabex.pakarmyjobs.fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirabex.pakarmyjobs.R;
import com.squareup.picasso.Picasso;

/**
 * Shows the image named by the "image_url" argument full size; the close icon dismisses it.
 */
public class FullImage_DialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect when called before the dialog is created, which is why it is
        // in onCreate and not onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment adds the returned view to its dialog
        // itself.
        View view = inflater.inflate(R.layout.dialog_full_image, container, false);
        // Spaces are encoded as on the details page.
        String url = getArguments().getString("image_url").replaceAll(" ", "%20");
        // Picasso loads the image in the background, so the drawable is set some time after this
        // method returns.
        Picasso.with(getActivity()).load(url).into((ImageView) view.findViewById(R.id.fullImage));
        view.findViewById(R.id.closeIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
