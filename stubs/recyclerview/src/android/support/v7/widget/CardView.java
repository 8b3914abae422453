/*
 * Stand-in for android.support.v7.widget.CardView, used because the v7 cardview library is not
 * served here (only support-v4 19.1.0 is). The app uses it only as a type; this one is a
 * FrameLayout drawn as a card: a white rounded background, slightly raised, unless the layout
 * gives its own background or elevation.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Card attributes such as cardCornerRadius, cardElevation and cardBackgroundColor are
        // ignored in this stub; the real CardView reads them from the layout.
        float density = getResources().getDisplayMetrics().density;
        if (getBackground() == null) {
            GradientDrawable card = new GradientDrawable();
            card.setColor(Color.WHITE);
            card.setCornerRadius(2 * density);
            setBackground(card);
        }
        if (getElevation() == 0) {
            setElevation(2 * density);
        }
    }
}
