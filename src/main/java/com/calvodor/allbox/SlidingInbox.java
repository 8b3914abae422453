package com.calvodor.allbox;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Container fragment that places an InboxFragment, built with this fragment's arguments, into
 * R.id.innerFragment after a short delay.
 */
public class SlidingInbox extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.slidinginbox, container, false);

        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    // wait(500) needs the monitor of the Runnable itself, so it acts as a
                    // half-second sleep. The transaction is then committed from this background
                    // thread, not the main thread.
                    synchronized (this) {
                        this.wait(500);
                        Bundle b = getArguments();
                        FragmentTransaction  t = getChildFragmentManager().beginTransaction();
                        InboxFragment servi = new InboxFragment();
                        servi.setArguments(b);
                        t.replace(R.id.innerFragment, servi);
                        t.commit();

                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

        thread.start();
        return view;
    }
}
