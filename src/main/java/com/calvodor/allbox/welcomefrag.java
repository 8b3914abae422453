/*
 * Shows a full-screen welcome dialog that cannot be cancelled, fades in three lines of text over
 * an image, and then closes itself. onCreateDialog builds the themed window. onActivityCreated
 * resizes and recolours it on newer platforms, and onStart sets the non-cancelable flag again.
 * onCreateView loads the text from the DynamicWelcome table, adds a row to DetectDownload when
 * that table is empty, and starts animations chosen by screen density. When the image animation
 * ends, a background thread waits two seconds, dismisses the dialog through dismissTarget and
 * calls refreshwel on the hosting pokketslidemenu activity.
 */
package com.calvodor.allbox;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class welcomefrag extends DialogFragment {

    /**
     * Holds the most recent closing thread; every density branch's end listener overwrites it just
     * before starting it, and nothing in this class interrupts or joins it.
     */
    private Thread mSplashThread;
    /**
     * Set to this fragment in onCreateView; inside each closing thread's run, this means the
     * Thread, so the fragment's dismiss is reached through this field instead.
     */
    DialogFragment dismissTarget;
    /**
     * The field shares its name with its type, so an expression such as DataBaseAdapter.open()
     * below resolves to this field's instance method, while new DataBaseAdapter(...) still names
     * the class.
     */
    DataBaseAdapter DataBaseAdapter;
    /**
     * Filled from the LineFirst column when DynamicWelcome has rows; otherwise it keeps the
     * layout's text.
     */
    TextView firstLineView;

    /**
     * The image whose y animation drives closing: its end listener starts the thread that
     * dismisses the dialog.
     */
    ImageView allbox;
    TextView secondLineView;

    Button animate;

    TextView thirdLineView;

    AnimationSet anim;

    /**
     * setStyle runs before super.onCreateDialog because the base class builds the dialog with the
     * theme recorded by setStyle; a later setStyle call would not reach this dialog.
     */
    @Override
    @SuppressLint("InlinedApi")
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
       // Window animations start as Fadeouts; on Lollipop and later, onActivityCreated replaces
       // them with Fadein, so older devices keep Fadeouts.
       int theme = R.style.Fadeouts;
        dialog.getWindow().getAttributes().windowAnimations = theme;
        // This flag alone does not hold, because the base class copies the fragment's own
        // cancelable flag onto the dialog later; onStart sets it again.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * The support DialogFragment copies its own cancelable flag, true unless changed on the
     * fragment, onto the dialog in onActivityCreated, which undoes the setCancelable(false) from
     * onCreateDialog. Setting it here, after that step, keeps back presses and outside touches
     * from closing the welcome screen.
     */
    @SuppressLint("InlinedApi")
    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        // getDialog returns null when the fragment is not showing as a dialog, so the null check
        // avoids touching a missing window.
        if (d != null) {
            d.setCancelable(false);
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // setStatusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exist only from API 21, so below
        // that the window keeps the size and animations from onCreateDialog.
        if (dialog != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar colour set below only shows once the window draws system bar
            // backgrounds and translucent status is cleared, so these two flag changes must come
            // first.
            getDialog().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getDialog().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                int theme = R.style.Fadein;
            getDialog().getWindow().getAttributes().windowAnimations = theme;
            // Stretches the dialog window to fill the screen instead of wrapping its content.
            getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setStatusBarColor(getResources().getColor(R.color.header));
        }
    }

    /**
     * Inflates the welcome layout and sets up the database state and the animations. Every step
     * after inflation sits in one try block whose catch discards any exception. When a step fails,
     * the remaining steps are skipped and the view is returned as far as it got, so later steps
     * must not assume earlier ones ran.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.welcome_animation, container, false);
        // Stored so the closing threads, where this means the Thread, can still reach the
        // fragment.
        dismissTarget = this;
        // open returns the adapter to use afterwards, so its result replaces the field before any
        // query.
        DataBaseAdapter = new DataBaseAdapter(view.getContext(), "");
        DataBaseAdapter = DataBaseAdapter.open();
        // On API levels above 9, this replaces the current thread's StrictMode policy, normally
        // the main thread's here, with one that permits every operation. The database and asset
        // reads below then run on that thread without StrictMode detection, and the policy stays
        // in force after this method returns.
        if (Build.VERSION.SDK_INT > 9) {
            final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        try {
            // Nothing changes showscreen before the check below, so the styling and animation
            // branch runs whenever the steps before it complete.
            boolean showscreen = false;

            // A second adapter, separate from the field, is opened only to read the welcome text.
            DataBaseAdapter DataBaseAdapt = new DataBaseAdapter(view.getContext(), "");
            DataBaseAdapt = DataBaseAdapt.open();
            Cursor cursors = DataBaseAdapt.getSqlQueryData(" SELECT * from DynamicWelcome ", null);
            firstLineView = (TextView) view.findViewById(R.id.text_second);
            secondLineView = (TextView) view.findViewById(R.id.text_third);
            thirdLineView = (TextView) view.findViewById(R.id.text_fourth);

            // With at least one row, the three text views take the LineFirst, LineSecond and
            // LineThird columns from the cursor; with zero rows, no column is read and the
            // layout's own strings stay.
            if (cursors.getCount() > 0) {

                firstLineView
                        .setText(cursors.getString(cursors.getColumnIndex("LineFirst")));
                secondLineView
                        .setText(cursors.getString(cursors.getColumnIndex("LineSecond")));
                thirdLineView
                        .setText(cursors.getString(cursors.getColumnIndex("LineThird")));
            }
            // Runs on the field adapter, which is still open here and is closed only after the
            // possible insert below.
            final Cursor DetectDownload = DataBaseAdapter.getSqlQueryData(
                    "select * FROM DetectDownload",
                    null);

            // When DetectDownload is empty, one row is inserted with LinkEmail and SharedEmail
            // both "0". When a row already exists, nothing is written, so reopening the dialog
            // adds no duplicates and the table holds at least one row after this step.
            if (!(DetectDownload.getCount() > 0)) {
                final ContentValues Values = new ContentValues();
                Values.put("LinkEmail", "0");
                Values.put("SharedEmail", "0");
                DataBaseAdapter.insertEntry("DetectDownload", Values);
            }
            // Closes the field adapter only after both the DetectDownload query and the insert
            // have used it.
            DataBaseAdapter.close();
            if (showscreen == false) {
                allbox = (ImageView) view.findViewById(R.id.imageView_allbox);
                // Every branch below uses the same Open Sans Light face from the app assets and
                // white text on all three lines; only the animations differ by density.
                final Typeface open_Sans = Typeface.createFromAsset(view.getContext()
                        .getAssets(), "fonts/OpenSans-Light.ttf");
                firstLineView.setTypeface(open_Sans);
                secondLineView.setTypeface(open_Sans);
                thirdLineView.setTypeface(open_Sans);
                firstLineView.setTextColor(Color.WHITE);
                secondLineView.setTextColor(Color.WHITE);
                thirdLineView.setTextColor(Color.WHITE);
                // densityDpi selects the branch. LOW, MEDIUM, HIGH, XHIGH and XXHIGH animate the
                // image from y=30 to y=30, so it stays in place. XXXHIGH and any density not
                // listed, for example 420 dpi, slide it from y=20 down to y=1200.
                final int density = getResources().getDisplayMetrics().densityDpi;
                switch (density) {
                    case DisplayMetrics.DENSITY_LOW:
                        final DisplayMetrics mertricsxlow = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay()
                                .getMetrics(mertricsxlow);
                        // Start and end are both 30, yet the animator still runs its default 300
                        // ms before onAnimationEnd fires. The dialog therefore closes about 300 +
                        // 2000 = 2300 ms after start, well after the 1000 ms text fades finish.
                        final ObjectAnimator slideANimLow = ObjectAnimator.ofFloat(allbox, "y",
                                30, 30);
                        slideANimLow.addListener(new AnimatorListener() {

                            @Override
                            public void onAnimationEnd(final Animator animation) {
                                // Each closing thread pauses, then closes the dialog away from the
                                // animation callback. wait must hold the thread's own monitor,
                                // hence the synchronized block. An interrupt ends the pause early
                                // and still proceeds to dismiss.
                                mSplashThread = new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            synchronized (this) {
                                                wait(2000);
                                            }
                                        } catch (final InterruptedException ex) {
                                        }

                                        try {
                                            // getActivity here is the fragment's method, since
                                            // Thread has none. If the activity is null or not a
                                            // pokketslidemenu, the cast or call throws after
                                            // dismiss has already run, and the catch drops it, so
                                            // refreshwel is skipped.
                                            dismissTarget.dismiss();
                                            final pokketslidemenu parent =
                                                    (pokketslidemenu) getActivity();
                                            parent.refreshwel();
                                        } catch (final Exception e) {
                                        }
                                    }
                                };
                                mSplashThread.start();
                            }

                            @Override
                            public void onAnimationStart(final Animator animation) {
                            }

                            @Override
                            public void onAnimationCancel(final Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(final Animator animation) {
                            }

                        });
                        // Starts the image animation; its end listener above then starts the
                        // two-second closing thread.
                        slideANimLow.start();

                        // The three text lines fade from transparent to opaque over 1000 ms each,
                        // all starting together with the image animation.
                        ObjectAnimator anim = ObjectAnimator.ofFloat(firstLineView, "alpha", 0f,
                                1f);
                        final ObjectAnimator textAnimFourth1 = ObjectAnimator.ofFloat(
                                firstLineView, "alpha",
                                1f, 0f);
                        anim.setDuration(1000);
                        textAnimFourth1.setDuration(500);
                        anim.start();

                        anim = ObjectAnimator.ofFloat(secondLineView, "alpha", 0f, 1f);
                        anim.setDuration(1000);
                        anim.start();

                        anim = ObjectAnimator.ofFloat(thirdLineView, "alpha", 0f, 1f);
                        anim.setDuration(1000);
                        anim.start();
                        break;

                    case DisplayMetrics.DENSITY_MEDIUM:
                        final DisplayMetrics mertricsmdmp = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay()
                                .getMetrics(mertricsmdmp);
                        final ObjectAnimator slideAnimmdmp = ObjectAnimator.ofFloat(allbox, "y",
                                30,
                                30);
                        // Same closing sequence as the low-density branch: about 300 ms of
                        // stationary animation, a 2000 ms wait, then dismiss and refreshwel.
                        slideAnimmdmp.addListener(new AnimatorListener() {

                            @Override
                            public void onAnimationEnd(final Animator animation) {
                                mSplashThread = new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            synchronized (this) {
                                                wait(2000);
                                            }
                                        } catch (final InterruptedException ex) {
                                        }

                                        try {
                                            dismissTarget.dismiss();
                                            final pokketslidemenu parent =
                                                    (pokketslidemenu) getActivity();
                                            parent.refreshwel();
                                        } catch (final Exception e) {
                                        }
                                    }
                                };
                                mSplashThread.start();
                            }

                            @Override
                            public void onAnimationStart(final Animator animation) {
                            }

                            @Override
                            public void onAnimationCancel(final Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(final Animator animation) {
                            }

                        });
                        slideAnimmdmp.start();

                        // Same three simultaneous 1000 ms fade-ins as the low-density branch, held
                        // in separate variables.
                        ObjectAnimator textAnimFirst = ObjectAnimator.ofFloat(firstLineView,
                                "alpha", 0f,
                                1f);
                        textAnimFirst.setDuration(1000);
                        textAnimFirst.start();

                        ObjectAnimator textAnimSecond = ObjectAnimator.ofFloat(secondLineView,
                                "alpha", 0f, 1f);
                        textAnimSecond.setDuration(1000);
                        textAnimSecond.start();

                        ObjectAnimator textAnimThird = ObjectAnimator.ofFloat(thirdLineView,
                                "alpha", 0f, 1f);
                        textAnimThird.setDuration(1000);
                        textAnimThird.start();
                        break;
                    case DisplayMetrics.DENSITY_HIGH:
                        final DisplayMetrics mertricshigh = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay()
                                .getMetrics(mertricshigh);
                        final ObjectAnimator slideANimhigh = ObjectAnimator.ofFloat(allbox, "y",
                                30,
                                30);
                        // High density repeats the stationary y=30 animation and the same
                        // two-second closing thread.
                        slideANimhigh.addListener(new AnimatorListener() {

                            @Override
                            public void onAnimationEnd(final Animator animation) {
                                mSplashThread = new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            synchronized (this) {
                                                wait(2000);
                                            }
                                        } catch (final InterruptedException ex) {
                                        }

                                        try {
                                            dismissTarget.dismiss();
                                            final pokketslidemenu parent =
                                                    (pokketslidemenu) getActivity();
                                            parent.refreshwel();
                                        } catch (final Exception e) {
                                        }
                                    }
                                };
                                mSplashThread.start();
                            }

                            @Override
                            public void onAnimationStart(final Animator animation) {
                            }

                            @Override
                            public void onAnimationCancel(final Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(final Animator animation) {
                            }

                        });
                        slideANimhigh.start();

                        // One animator variable is reassigned for each line; each instance is
                        // started before the next assignment, so all three run.
                        ObjectAnimator anim1 = ObjectAnimator.ofFloat(firstLineView, "alpha", 0f,
                                1f);
                        anim1.setDuration(1000);
                        anim1.start();

                        anim1 = ObjectAnimator.ofFloat(secondLineView, "alpha", 0f, 1f);
                        anim1.setDuration(1000);
                        anim1.start();

                        anim1 = ObjectAnimator.ofFloat(thirdLineView, "alpha", 0f, 1f);
                        anim1.setDuration(1000);
                        anim1.start();
                        break;

                    case DisplayMetrics.DENSITY_XHIGH:
                        final DisplayMetrics mertricsxhigh = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay()
                                .getMetrics(mertricsxhigh);
                        final ObjectAnimator slideANimxhigh = ObjectAnimator.ofFloat(allbox, "y",
                                30, 30);
                        // Extra-high density keeps the image at y=30 and closes the dialog after
                        // the same 300 ms plus 2000 ms.
                        slideANimxhigh.addListener(new AnimatorListener() {

                            @Override
                            public void onAnimationEnd(final Animator animation) {
                                mSplashThread = new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            synchronized (this) {
                                                wait(2000);
                                            }
                                        } catch (final InterruptedException ex) {
                                        }

                                        try {
                                            dismissTarget.dismiss();
                                            final pokketslidemenu parent =
                                                    (pokketslidemenu) getActivity();
                                            parent.refreshwel();
                                        } catch (final Exception e) {
                                        }
                                    }
                                };
                                mSplashThread.start();
                            }

                            @Override
                            public void onAnimationStart(final Animator animation) {
                            }

                            @Override
                            public void onAnimationCancel(final Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(final Animator animation) {
                            }

                        });
                        slideANimxhigh.start();

                        // Same three 1000 ms fade-ins, reusing a single variable.
                        ObjectAnimator anim2 = ObjectAnimator.ofFloat(firstLineView, "alpha", 0f,
                                1f);
                        anim2.setDuration(1000);
                        anim2.start();

                        anim2 = ObjectAnimator.ofFloat(secondLineView, "alpha", 0f, 1f);
                        anim2.setDuration(1000);
                        anim2.start();

                        anim2 = ObjectAnimator.ofFloat(thirdLineView, "alpha", 0f, 1f);
                        anim2.setDuration(1000);
                        anim2.start();
                        break;

                    case DisplayMetrics.DENSITY_XXHIGH:
                        final DisplayMetrics mertricsxxhigh = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay()
                                .getMetrics(mertricsxxhigh);
                        final ObjectAnimator slideANimxxhigh = ObjectAnimator.ofFloat(allbox, "y",
                                30, 30);
                        // XXHIGH is the last density that keeps the image fixed at y=30 before the
                        // same closing thread.
                        slideANimxxhigh.addListener(new AnimatorListener() {

                            @Override
                            public void onAnimationEnd(final Animator animation) {
                                mSplashThread = new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            synchronized (this) {
                                                wait(2000);
                                            }
                                        } catch (final InterruptedException ex) {
                                        }

                                        try {
                                            dismissTarget.dismiss();
                                            final pokketslidemenu parent =
                                                    (pokketslidemenu) getActivity();
                                            parent.refreshwel();
                                        } catch (final Exception e) {
                                        }
                                    }
                                };
                                mSplashThread.start();
                            }

                            @Override
                            public void onAnimationStart(final Animator animation) {
                            }

                            @Override
                            public void onAnimationCancel(final Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(final Animator animation) {
                            }

                        });
                        slideANimxxhigh.start();

                        // Same three 1000 ms fade-ins for XXHIGH.
                        ObjectAnimator anim3 = ObjectAnimator.ofFloat(firstLineView, "alpha", 0f,
                                1f);
                        anim3.setDuration(1000);
                        anim3.start();

                        anim3 = ObjectAnimator.ofFloat(secondLineView, "alpha", 0f, 1f);
                        anim3.setDuration(1000);
                        anim3.start();

                        anim3 = ObjectAnimator.ofFloat(thirdLineView, "alpha", 0f, 1f);
                        anim3.setDuration(1000);
                        anim3.start();
                        break;

                    case DisplayMetrics.DENSITY_XXXHIGH:
                        final DisplayMetrics mertricsxxxhigh = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay()
                                .getMetrics(mertricsxxxhigh);
                        // The only listed density that moves the image: it travels 1180 px, from
                        // y=20 to y=1200, within the default 300 ms. The same two-second closing
                        // thread starts when that slide ends.
                        final ObjectAnimator slideANimxxxhigh = ObjectAnimator.ofFloat(allbox, "y",
                                20,
                                1200);
                        slideANimxxxhigh.addListener(new AnimatorListener() {

                            @Override
                            public void onAnimationEnd(final Animator animation) {
                                // Same wait-then-dismiss thread as the other branches, started
                                // only once the slide to y=1200 has finished.
                                mSplashThread = new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            synchronized (this) {
                                                wait(2000);
                                            }
                                        } catch (final InterruptedException ex) {
                                        }

                                        try {
                                            dismissTarget.dismiss();
                                            final pokketslidemenu parent =
                                                    (pokketslidemenu) getActivity();
                                            parent.refreshwel();
                                        } catch (final Exception e) {
                                        }
                                    }
                                };
                                mSplashThread.start();
                            }

                            @Override
                            public void onAnimationStart(final Animator animation) {
                            }

                            @Override
                            public void onAnimationCancel(final Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(final Animator animation) {
                            }

                        });
                        slideANimxxxhigh.start();

                        // Same three 1000 ms fade-ins as the fixed-image branches.
                        ObjectAnimator anim6 = ObjectAnimator.ofFloat(firstLineView, "alpha", 0f,
                                1f);
                        anim6.setDuration(1000);
                        anim6.start();
                        anim6 = ObjectAnimator.ofFloat(secondLineView, "alpha", 0f, 1f);
                        anim6.setDuration(1000);
                        anim6.start();

                        anim6 = ObjectAnimator.ofFloat(thirdLineView, "alpha", 0f,
                                1f);
                        anim6.setDuration(1000);
                        anim6.start();
                        break;
                    // Any density not matched above, such as 420 dpi or television density, gets
                    // the XXXHIGH slide from y=20 to y=1200, plus a fade-out of the third line.
                    default:
                        final DisplayMetrics mertricsdef = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay()
                                .getMetrics(mertricsdef);
                        final ObjectAnimator slideANimdef = ObjectAnimator.ofFloat(allbox, "y",
                                20,
                                1200);
                        // Same closing thread as every other branch, started when the slide ends.
                        slideANimdef.addListener(new AnimatorListener() {

                            @Override
                            public void onAnimationEnd(final Animator animation) {
                                mSplashThread = new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            synchronized (this) {
                                                wait(2000);
                                            }
                                        } catch (final InterruptedException ex) {
                                        }

                                        try {
                                            dismissTarget.dismiss();
                                            final pokketslidemenu parent =
                                                    (pokketslidemenu) getActivity();
                                            parent.refreshwel();
                                        } catch (final Exception e) {
                                        }
                                    }
                                };
                                mSplashThread.start();
                            }

                            @Override
                            public void onAnimationStart(final Animator animation) {
                            }

                            @Override
                            public void onAnimationCancel(final Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(final Animator animation) {
                            }

                        });
                        slideANimdef.start();

                        ObjectAnimator anim5 = ObjectAnimator.ofFloat(firstLineView, "alpha", 0f,
                                1f);
                        anim5.setDuration(1000);
                        anim5.start();

                        anim5 = ObjectAnimator.ofFloat(secondLineView, "alpha", 0f, 1f);
                        anim5.setDuration(1000);
                        anim5.start();

                        anim5 = ObjectAnimator.ofFloat(thirdLineView, "alpha", 0f, 1f);
                        // Only this branch hides a line again. The third line reaches full opacity
                        // at 1000 ms, stays until the 1600 ms start delay has passed, and is
                        // transparent by 1600 + 500 = 2100 ms, before the dialog closes at about
                        // 2300 ms.
                        final ObjectAnimator textAnimFourth = ObjectAnimator.ofFloat(thirdLineView,
                                "alpha",
                                1f, 0f);
                        anim5.setDuration(1000);
                        textAnimFourth.setDuration(500);
                        textAnimFourth.setStartDelay(1600);
                        // The fade-out starts before the fade-in in code, but its 1600 ms delay
                        // makes it run after the 1000 ms fade-in has finished.
                        textAnimFourth.start();
                        anim5.start();
                        break;
                }
            }
            // Requests a garbage collection once the database work and animation setup are done;
            // it is reached only if nothing above threw.
            System.gc();
        } catch (final Exception e) {
        }
        // Returned even when the try block stopped early, so the dialog can show text that was not
        // filled or animated.
        return view;
    }
}
