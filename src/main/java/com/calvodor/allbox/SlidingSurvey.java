package com.calvodor.allbox;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Container fragment that places a survey fragment, built with this fragment's arguments, into
 * R.id.surveyFragment after a short delay.
 */
public class SlidingSurvey extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.slidingsurvey, container, false);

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
                        survey servi = new survey();
                        servi.setArguments(b);
                        t.replace(R.id.surveyFragment, servi);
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
