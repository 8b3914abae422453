/*
 * Inflates the inbox layout and, half a second later, fills its R.id.innerFragment container with
 * a new InboxFragment carrying this fragment's arguments. The swap is committed through the child
 * fragment manager, so the inbox is nested inside this fragment.
 */
package com.calvodor.allbox;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SlidingInbox extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.slidinginbox, container, false);

        // A new thread is started on every onCreateView, so each time the view is recreated
        // another delayed swap is scheduled.
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    // wait(500) needs the monitor of the Runnable itself, so it acts as a
                    // half-second sleep. The transaction is then posted to the main thread, and
                    // made only while this fragment is still added.
                    synchronized (this) {
                        this.wait(500);
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) {
                                    Bundle b = getArguments();
                                    FragmentTransaction  t = getChildFragmentManager().beginTransaction();
                                    InboxFragment servi = new InboxFragment();
                                    servi.setArguments(b);
                                    t.replace(R.id.innerFragment, servi);
                                    // commitAllowingStateLoss avoids an exception if state was
                                    // saved during the half-second delay.
                                    t.commitAllowingStateLoss();
                                }
                            }
                        });

                    }

                } catch (InterruptedException e) {
                    // An interrupt ends the wait early and skips the swap, since the post is never
                    // made.
                    e.printStackTrace();
                }
            }
        });

        thread.start();
        return view;
    }
}
