// Stand-in for RongIM (io.rong.imkit.conversation): the kit's own conversation screen, hosting ConversationFragment.
package io.rong.imkit.conversation;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/** Opened by RouteUtils; the fragment reads "targetId" from this activity's intent. */
public class RongConversationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        String title = getIntent().getStringExtra("title");
        setTitle(title != null ? title : getIntent().getStringExtra("targetId"));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), new ConversationFragment())
                    .commit();
        }
    }
}
