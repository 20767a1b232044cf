// Small working replacement for the boom menu library, which no registry serves: tapped, it shows
// one button per added builder, and a tap on one of them calls that builder's listener.
package com.nightonke.boommenu;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;
import java.util.List;

public class BoomMenuButton extends Button {

    private final List<TextInsideCircleButton.Builder> builders = new ArrayList<>();

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boom();
            }
        });
    }

    /**
     * These setters ignore their argument in this stub, whereas in the boom menu library they set
     * the button kind, the dot and button layout, the shadow and the background.
     */
    public void setButtonEnum(ButtonEnum buttonEnum) {
    }

    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) {
    }

    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) {
    }

    public void setShadowEffect(boolean shadowEffect) {
    }

    public void setBackgroundEffect(boolean backgroundEffect) {
    }

    public void clearBuilders() {
        builders.clear();
    }

    public void addBuilder(TextInsideCircleButton.Builder builder) {
        builders.add(builder);
    }

    void boom() {
        Dialog menu = new Dialog(getContext());
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < builders.size(); i++) {
            buttons.addView(builders.get(i).build(getContext(), i, menu));
        }
        menu.setContentView(buttons);
        menu.show();
    }
}
