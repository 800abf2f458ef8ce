/*
 * Robolectric tests of the list screen, driving it as a user would: launched from the manifest's
 * launcher intent, touched through synthetic motion events on the RecyclerView, and clicked
 * through its buttons. Other tests in the package share the static helpers launch, list, row and
 * rowText, so changing their signatures affects more than this class. Gesture tests send DOWN, a
 * run of MOVE events and UP through touch, then idle the main looper further so the list's
 * animations finish before rows are read. Within one test, a second launch sees what the first one
 * saved.
 */
package edu.valdezo.radiology.gadcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the activity that the manifest names as launcher, as the launcher does. */
    static ActivityController<MainActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails early if the manifest's launcher entry points to a different activity than the one
        // built below.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the activity through resume and makes it visible, so the list has laid out
        // its first rows and view holders can be looked up.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    static View row(Activity activity, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // position must be on screen; a bad position fails with a NullPointerException, not an
        // assertion.
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(Activity activity, int position, int id) {
        return ((TextView) row(activity, position).findViewById(id)).getText().toString();
    }

    private static void touch(RecyclerView rv, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal and meta state is 0; each event comes from the pool
        // and is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        rv.dispatchTouchEvent(event);
        event.recycle();
        // Advancing the main looper 50 ms between events lets posted work and time-based gesture
        // detection run, as with real finger movement.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Center of view in the coordinates of the RecyclerView. */
    private static float[] center(RecyclerView rv, View view) {
        int[] at = new int[2], rvAt = new int[2];
        view.getLocationInWindow(at);
        rv.getLocationInWindow(rvAt);
        // Window positions are subtracted because the RecyclerView reads x and y relative to
        // itself; a 48-wide handle at window x 900 in a list at window x 0 gives 924.
        return new float[]{at[0] - rvAt[0] + view.getWidth() / 2f, at[1] - rvAt[1] + view.getHeight() / 2f};
    }

    @Test
    public void startShowsTheAgentsAndReset() {
        MainActivity activity = launch().get();
        // Ten rows is the default list size that later tests count against after swipes and
        // resets.
        assertEquals(10, list(activity).getAdapter().getItemCount());
        Button reset = activity.findViewById(R.id.resetBtn);
        assertEquals(View.VISIBLE, reset.getVisibility());
        assertFalse(reset.getText().toString().isEmpty());
    }

    @Test
    public void disclaimerShowsOnceAndCloses() {
        ActivityController<MainActivity> controller = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = controller.get().getString(R.string.disclaimer);
        ArrayList<View> shown = new ArrayList<>();
        // Counting views whose text matches the disclaimer string shows that the dialog displays
        // it exactly once.
        dialog.getWindow().getDecorView().findViewsWithText(shown, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        dialog.findViewById(R.id.Button01).performClick();
        assertFalse(dialog.isShowing());

        // After recreation the shown-dialog count stays at one, so the disclaimer is not shown a
        // second time.
        controller.recreate();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void rowShowsAnAgent() {
        MainActivity activity = launch().get();
        assertEquals("gadobenate dimeglumine (MultiHance)", rowText(activity, 0, R.id.name));
        assertEquals("Concentration: 0.5 M", rowText(activity, 0, R.id.concentration));
        assertEquals("Dose: 0.1 mmol/kg", rowText(activity, 0, R.id.dose));
        assertFalse(((Button) row(activity, 0).findViewById(R.id.button)).getText().toString().isEmpty());
        assertNotNull(((ImageView) row(activity, 0).findViewById(R.id.reorderView)).getDrawable());
    }

    @Test
    public void dragOnTheHandleMovesTheRow() {
        MainActivity activity = launch().get();
        RecyclerView rv = list(activity);
        float[] at = center(rv, row(activity, 0).findViewById(R.id.reorderView));
        int height = row(activity, 0).getHeight();
        touch(rv, MotionEvent.ACTION_DOWN, at[0], at[1]);
        float y = at[1];
        // Fifteen steps of a tenth of a row height move the finger 1.5 rows down from the handle,
        // past the middle of the next row, and the drop then swaps rows 0 and 1.
        for (int i = 0; i < 15; i++) {
            y += height / 10f;
            touch(rv, MotionEvent.ACTION_MOVE, at[0], y);
        }
        touch(rv, MotionEvent.ACTION_UP, at[0], y);
        // A full second of looper time lets the drop animation settle before rows are read back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("gadoxetic acid (Eovist)", rowText(activity, 0, R.id.name));
        assertEquals("gadobenate dimeglumine (MultiHance)", rowText(activity, 1, R.id.name));
    }

    @Test
    public void swipeFadesAndRemovesTheRow() {
        MainActivity activity = launch().get();
        RecyclerView rv = list(activity);
        View first = row(activity, 0);
        float[] at = center(rv, first);
        touch(rv, MotionEvent.ACTION_DOWN, at[0], at[1]);
        float x = at[0];
        for (int i = 0; i < 10; i++) {
            // Ten steps of a twelfth of the list width carry the finger about 83 percent of the
            // way across before release.
            x += rv.getWidth() / 12f;
            touch(rv, MotionEvent.ACTION_MOVE, x, at[1]);
        }
        // Drawing the list once into a bitmap runs its draw pass mid-gesture, so the faded alpha
        // of the held row can be checked before release.
        rv.draw(new Canvas(Bitmap.createBitmap(rv.getWidth(), rv.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(first.getAlpha() < 1f);
        touch(rv, MotionEvent.ACTION_UP, x, at[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(9, rv.getAdapter().getItemCount());
        assertEquals("gadoxetic acid (Eovist)", rowText(activity, 0, R.id.name));
    }

    @Test
    public void listIsKeptAcrossRestarts() {
        ActivityController<MainActivity> controller = launch();
        RecyclerViewAdapter adapter = (RecyclerViewAdapter) list(controller.get()).getAdapter();
        // Moving 0 to 2 gives Eovist, Dotarem, MultiHance; swiping index 0 then leaves Dotarem
        // first and MultiHance second, with nine rows.
        adapter.onViewMoved(0, 2);
        adapter.onViewSwiped(0);
        // Destroying this instance means the next launch can see the change only through what was
        // stored.
        controller.pause().stop().destroy();

        MainActivity activity = launch().get();
        assertEquals(9, list(activity).getAdapter().getItemCount());
        assertEquals("gadoterate meglumine (Dotarem)", rowText(activity, 0, R.id.name));
        assertEquals("gadobenate dimeglumine (MultiHance)", rowText(activity, 1, R.id.name));

        // An empty stored list and unparsable text both fall back to the ten defaults.
        for (String stored : new String[]{"[]", "not a list"}) {
            activity.getSharedPreferences("preferencename", Activity.MODE_PRIVATE).edit()
                    .putString("AGENT_LIST", stored).commit();
            assertEquals(10, list(launch().get()).getAdapter().getItemCount());
        }
    }

    @Test
    public void resetBringsBackAndSavesTheDefaults() {
        ActivityController<MainActivity> controller = launch();
        ((RecyclerViewAdapter) list(controller.get()).getAdapter()).onViewSwiped(0);
        controller.get().findViewById(R.id.resetBtn).performClick();
        // Idling runs any work the reset click posted before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity activity = controller.get();
        assertEquals(10, list(activity).getAdapter().getItemCount());
        assertEquals("gadobenate dimeglumine (MultiHance)", rowText(activity, 0, R.id.name));
        // loadArray reading back ten agents shows that the reset list was saved as well as shown.
        assertEquals(10, activity.loadArray(activity).size());
    }
}
