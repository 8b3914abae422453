/*
 * Shows a progress bar, then replaces the activity's R.id.listFragment container with a new
 * servicecalender fragment that receives this fragment's own arguments bundle. Nothing is swapped
 * when the fragment has no arguments. When the "BackDet" argument equals "1", the swap is
 * committed at once. When that argument is missing, is the text "null" or holds any other value,
 * the swap is posted to a Handler one second later, and the progress bar is hidden after it.
 * onPause cancels that pending post, and becoming visible to the user asks freshly created inbox,
 * generalinbox, InboxBill and CalEventMsg objects to refresh their lists.
 */
package com.calvodor.allbox;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class ServiceCalen extends Fragment {

	private static final String ARG_POSITION = "position";

	Runnable sendData ;
	Handler handler;
	ProgressBar pg;
	String Type;
    Bundle savedBundle;
	/**
	 * Writes the position into the caller's bundle itself and uses that same bundle as the
	 * arguments, so b must not be null.
	 */
	public static ServiceCalen newInstance(int position,Bundle b) {

		ServiceCalen f = new ServiceCalen();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.calendarfragment,
				container, false);

		handler = new Handler();
		pg = (ProgressBar)view.findViewById(R.id.progressBar1);
		// 0 is View.VISIBLE, so the spinner shows until a delayed swap hides it.
		pg.setVisibility(0);
		final Bundle b = getArguments();

		if (b != null) { 
			try {
				if (b.getString("BackDet") != null) {
				 
					if (!b.getString("BackDet").equals("null")) {

						if (b.getString("BackDet").equals("1")) {

							FragmentTransaction t;
							t = getActivity().getSupportFragmentManager().beginTransaction();

							servicecalender servi = new servicecalender();
							servi.setArguments(b);
							t.replace(R.id.listFragment, servi);
							// commit() throws IllegalStateException if the activity has already
							// saved its state, unlike the delayed paths below.
							t.commit();

						} else {
							// Kept in sendData so onPause can remove it. commitAllowingStateLoss
							// lets the delayed commit go through even if state was saved during
							// the wait, and any failure, such as getActivity() being null after
							// detachment, is only printed.
							sendData = new Runnable() {
								public void run() {
									try {

										FragmentTransaction t;
										t = getActivity()
												.getSupportFragmentManager()
												.beginTransaction();
										servicecalender servi = new servicecalender();
										servi.setArguments(b);
										t.replace(R.id.listFragment, servi);
										t.commitAllowingStateLoss();
										pg.setVisibility(ProgressBar.INVISIBLE);
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							};

							handler.postDelayed(sendData, 1000);

						}

					} else {
						sendData = new Runnable() {
							public void run() {
								try {

									FragmentTransaction t;
									t = getActivity()
											.getSupportFragmentManager()
											.beginTransaction();
									servicecalender servi = new servicecalender();
									servi.setArguments(b);
									t.replace(R.id.listFragment, servi);
									t.commitAllowingStateLoss();
									pg.setVisibility(ProgressBar.INVISIBLE);
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						};

						handler.postDelayed(sendData, 1000);
					}
				}

				else {
					sendData = new Runnable() {
						public void run() {
							try {
								FragmentTransaction t;
								t = getActivity().getSupportFragmentManager()
										.beginTransaction();
								servicecalender servi = new servicecalender();
								servi.setArguments(b);
								t.replace(R.id.listFragment, servi);
								t.commitAllowingStateLoss();
								pg.setVisibility(ProgressBar.INVISIBLE);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					};

					handler.postDelayed(sendData, 1000);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return view;

	}

	 
	 
	/**
	 * Each refresh runs on a new instance made here, not on any instance already created
	 * elsewhere.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	    super.setUserVisibleHint(isVisibleToUser);

	    //When user see the tab then execute this block.
	    if (isVisibleToUser) {
	        inbox objin = new inbox();
	        objin.refreshLists();
			generalinbox objgin = new generalinbox();
	        objgin.refreshLists();
			InboxBill objbill = new InboxBill();
	        objbill.refreshLists();
	        CalEventMsg objEvt =new CalEventMsg();
	        objEvt.refreshLists();
	        
	     
	    }
	}


	
	@Override
	public void onPause() {
		try {
			super.onPause();
			
			// Cancels the one-second swap if the pause comes before it runs; handler is null when
			// no view was created.
			if (handler != null)
				handler.removeCallbacks(sendData);
			
			System.gc();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    // Adds an entry before the superclass call so the saved bundle is never empty.
	    outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
	    super.onSaveInstanceState(outState);
	}
}
