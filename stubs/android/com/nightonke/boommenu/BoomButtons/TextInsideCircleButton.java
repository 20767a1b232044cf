// Small working replacement for the boom menu library, which no registry serves: a builder for one
// menu button with its image, padding, colour, text and listener.
package com.nightonke.boommenu.BoomButtons;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TextInsideCircleButton {

    public static class Builder {
        int imageRes;
        Rect imagePadding = new Rect();
        int color;
        String text;
        OnBMClickListener listener;

        public Builder normalImageRes(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        public Builder imagePadding(Rect imagePadding) {
            this.imagePadding = imagePadding;
            return this;
        }

        public Builder normalColor(int color) {
            this.color = color;
            return this;
        }

        public Builder normalText(String text) {
            this.text = text;
            return this;
        }

        public Builder listener(OnBMClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The listener is read when the button is tapped, so one set after addBuilder is called.
         */
        public TextView build(Context context, final int index, final Dialog menu) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(color);
            button.setGravity(Gravity.CENTER);
            button.setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0);
            button.setPadding(imagePadding.left, imagePadding.top, imagePadding.right, imagePadding.bottom);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.dismiss();
                    listener.onBoomButtonClick(index);
                }
            });
            return button;
        }
    }
}
