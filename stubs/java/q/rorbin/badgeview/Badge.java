// Stand-in for BadgeView (q.rorbin.badgeview): a number badge drawn over a target view.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {

    /** Draws this badge over the target view (in its top end corner). */
    Badge bindTarget(View target);

    /** Shows the number; 0 hides the badge, more than 99 shows "99+". */
    Badge setBadgeNumber(int number);

    /** Text size, in dp when isDpValue, else in px. */
    Badge setBadgeTextSize(float size, boolean isDpValue);

    /** Room around the text, in dp when isDpValue, else in px. */
    Badge setBadgePadding(float padding, boolean isDpValue);

    /** Distance of the badge from the target's end and top edges, in dp when isDpValue, else in px. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setShowShadow(boolean showShadow);

    /** Hides the badge (the number goes back to 0). */
    void hide(boolean animate);
}
