// Stand-in for com.nex3z:notification-badge (NotificationBadge), which no registry here serves.
package com.nex3z.notificationbadge;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A count shown in white on red; hidden while the count is 0.
 */
public class NotificationBadge extends TextView {

    public NotificationBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.RED);
        setNumber(0);
    }

    public void setNumber(int number) {
        setText(String.valueOf(number));
        setVisibility(number > 0 ? VISIBLE : INVISIBLE);
    }

    public void clear() {
        setNumber(0);
    }
}
