// Stand-in for the com.flask.colorpicker library, which no registry here serves: a grid of colour
// swatches to pick from, with only what the app calls.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;

public class ColorPickerView extends GridLayout {

    public enum WHEEL_TYPE {FLOWER, CIRCLE}

    private int selectedColor;
    private OnColorSelectedListener listener;

    /**
     * Offers the initial colour, twelve hues, black and grey; the initial one starts picked.
     */
    public ColorPickerView(Context context, int initialColor) {
        super(context);
        setColumnCount(5);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (int i = -1; i < 14; i++) {
            int color = i < 0 ? initialColor : i < 12 ? Color.HSVToColor(new float[]{i * 30f, 1f, 1f}) : i == 12 ? Color.BLACK : Color.GRAY;
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            LayoutParams params = new LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(8, 8, 8, 8);
            swatch.setLayoutParams(params);
            swatch.setOnClickListener(v -> pick(color, v));
            addView(swatch);
        }
        pick(initialColor, getChildAt(0));
    }

    private void pick(int color, View swatch) {
        selectedColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(getChildAt(i) == swatch ? 1f : 0.4f);
        }
        if (listener != null) {
            listener.onColorSelected(color);
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }
}
