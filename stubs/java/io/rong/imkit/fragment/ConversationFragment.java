// Stand-in for RongCloud IMKit's ConversationFragment: a plain support Fragment; no messages to show.
package io.rong.imkit.fragment;

import android.support.v4.app.Fragment;

public class ConversationFragment extends Fragment {

    /** Nothing inside the conversation to go back to: the host activity handles back. */
    public boolean onBackPressed() {
        return false;
    }
}
