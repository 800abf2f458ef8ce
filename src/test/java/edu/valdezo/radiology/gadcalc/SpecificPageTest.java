/*
 * Robolectric tests of the per-agent calculator page, each opening it with the intent that a row
 * button on the list screen starts, so the agent arrives as the Gson "AGENT" extra. Fields are
 * changed with setText and results are read straight after, with no looper idling, so the tests
 * depend on the page reacting synchronously to text changes. Warnings are detected by comparing
 * ShadowDialog's shown-dialog count before and after an input.
 */
package edu.valdezo.radiology.gadcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SpecificPageTest {

    /** The intent that the button of the row at position starts from the list screen. */
    private static Intent openIntent(int position) {
        MainActivity main = MainActivityTest.launch().get();
        MainActivityTest.row(main, position).findViewById(R.id.button).performClick();
        // getNextStartedActivity returns the intent the click recorded instead of launching it, so
        // open builds the page from it separately.
        return shadowOf(main).getNextStartedActivity();
    }

    private static SpecificPage open(int position) {
        // Positions follow the default list: 0 MultiHance, 1 Eovist, 2 Dotarem, as the assertions
        // here and in the list tests show.
        return Robolectric.buildActivity(SpecificPage.class, openIntent(position)).setup().get();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void type(Activity page, int id, String value) {
        ((TextView) page.findViewById(id)).setText(value);
    }

    @Test
    public void rowButtonOpensTheAgentsPage() {
        Intent intent = openIntent(1);
        assertEquals(SpecificPage.class.getName(), intent.getComponent().getClassName());
        // Decoding the extra with Gson checks that the name and concentration survive the trip
        // through JSON.
        Agent agent = new Gson().fromJson(intent.getStringExtra("AGENT"), Agent.class);
        assertEquals("gadoxetic acid (Eovist)", agent.toString());
        assertEquals(0.25, agent.getConcentrationValue(), 0);
    }

    @Test
    public void pageShowsTheAgent() {
        SpecificPage page = open(1);
        assertEquals("gadoxetic acid (Eovist)", text(page, R.id.textView));
        // The dose field starts filled with Eovist's 0.05, and the first radio button is checked
        // at start.
        assertEquals("0.05", text(page, R.id.input2));
        assertEquals("mmol/kg", text(page, R.id.textView9));
        assertTrue(((RadioButton) page.findViewById(R.id.rB1)).isChecked());
        TextView warning = page.findViewById(R.id.warning);
        assertTrue(warning.getText().toString().startsWith("Eovist dose at Example Clinic"));
        assertEquals(page.getColor(R.color.grayBG), ((ColorDrawable) warning.getBackground()).getColor());
    }

    @Test
    public void calculatesTheVolumeInKgAndLbs() {
        SpecificPage page = open(0);
        type(page, R.id.input1, "71");
        // 0.1 mmol/kg times 71 kg divided by 0.5 M gives 14.2.
        assertEquals("14.2", text(page, R.id.textView10));
        assertEquals(page.getString(R.string.formula), text(page, R.id.formula));
        assertEquals("(0.1 mmol/kg * 71.0 kg) / 0.5 M", text(page, R.id.formulaDone));
        WebView notes = page.findViewById(R.id.para);
        assertTrue(shadowOf(notes).getLastLoadData().data.contains("May round to the nearest 0.5 mL dose"));

        // The second radio button reads 71 as pounds, shown as 32.2 kg in the formula; 0.1 * 32.2
        // / 0.5 = 6.44, displayed as 6.4.
        page.findViewById(R.id.rB2).performClick();
        assertEquals("6.4", text(page, R.id.textView10));
        assertEquals("(0.1 mmol/kg * 32.2 kg) / 0.5 M", text(page, R.id.formulaDone));

        // Clearing the weight clears the result and the filled-in formula instead of showing a
        // number.
        type(page, R.id.input1, "");
        assertEquals("", text(page, R.id.textView10));
        assertEquals("", text(page, R.id.formulaDone));
    }

    @Test
    public void agentWithoutNotesShowsTheDefaultNotes() {
        SpecificPage page = open(2);
        type(page, R.id.input1, "70");
        WebView notes = page.findViewById(R.id.para);
        // The notes are read from the WebView's last loaded data, since a WebView has no text to
        // read.
        assertTrue(shadowOf(notes).getLastLoadData().data.contains("Recommended rounding to the nearest mL"));
    }

    @Test
    public void doseAboveTheMaximumWarns() {
        SpecificPage page = open(0);
        int shown = ShadowDialog.getShownDialogs().size();
        // 0.2 equals the limit and adds no dialog; only 0.3, above it, adds one.
        type(page, R.id.input2, "0.2");
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        type(page, R.id.input2, "0.3");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Dose should not be greater than 0.2 mmol/kg", ((TextView) dialog.findViewById(R.id.doseDiscl)).getText().toString());
        dialog.findViewById(R.id.Button01).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void weightAboveTheLimitWarns() {
        SpecificPage page = open(0);
        int shown = ShadowDialog.getShownDialogs().size();
        // 226 kg adds no dialog; 227 is the first whole value that adds one.
        type(page, R.id.input1, "226");
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        type(page, R.id.input1, "227");
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Weight should not exceed 226kg/500lbs", ((TextView) dialog.findViewById(R.id.TextView01)).getText().toString());
        dialog.findViewById(R.id.Button01).performClick();
        assertFalse(dialog.isShowing());

        // Switching to pounds with 227 in the field adds no dialog, while typing 500 afterwards
        // adds one, so 500 lbs counts as over the limit.
        page.findViewById(R.id.rB2).performClick();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        type(page, R.id.input1, "500");
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void packageInsertOpensTheAgentsUrl() {
        SpecificPage page = open(2);
        page.findViewById(R.id.insertPackage).performClick();
        // The package insert link leaves the app through an ACTION_VIEW intent, which is captured
        // here instead of being opened.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://medlibrary.org/lib/rx/meds/dotarem/"), intent.getData());
    }
}
