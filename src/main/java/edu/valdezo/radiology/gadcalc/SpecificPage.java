/*
 * Shows a dosing calculator for one contrast agent that arrives as JSON under the "AGENT" intent
 * extra. onCreate parses the agent, then init wires up the weight and dose fields and the package
 * insert button. Each edit to either field, and each unit radio click, first runs a limit check
 * that may open a warning dialog. Then updateCalcFields recomputes dose × weight in kg /
 * concentration and redraws the formula, notes and result. Every step reads the shared fields
 * agent, weightUnits, txtWeight and txtDose, so the agent must be parsed and init must run before
 * any watcher or radio callback fires.
 */
package edu.valdezo.radiology.gadcalc;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class SpecificPage extends AppCompatActivity {
	/**
	 * Parsed from the intent in onCreate and read by the calculation, the dose check and the dose
	 * dialog.
	 */
	private Agent agent;
	/**
	 * Set to KG in init and changed only in radClicked; it decides whether the typed weight is
	 * divided by LBS_TO_KG_DIVISOR.
	 */
	private Weight weightUnits;
	private EditText txtWeight;
	private EditText txtDose;

	/**
	 * Pounds per kilogram: 154 lbs / 2.2046226218 ≈ 69.85 kg.
	 */
	private final double LBS_TO_KG_DIVISOR = 2.2046226218;
	/**
	 * The weight bound is kept in pounds, so kilogram input is multiplied up to pounds before it
	 * is compared.
	 */
	private final double MAX_WEIGHT_LBS = 500;
	/**
	 * Filled by getFormulaString; the weight slot is always in kg to one decimal, so 154 lbs shows
	 * as 69.9 kg.
	 */
	private final String GADCALC_FORMULA_FORMAT = "(%s %s * %.1f kg) / %s %s";
	/**
	 * No integer zero is forced, so 0.46 prints as ".5" and 12.34 as "12.3"; onCreate sets the
	 * rounding to HALF_UP.
	 */
	private final DecimalFormat dfGadCalcResult = new DecimalFormat(".#");

	private enum Weight {
		KG, LBS
	}

	/**
	 * For pounds, updateCalcFields divides this result by the divisor afterwards, which gives the
	 * same value as converting the weight first.
	 */
	private double calcGadolinium(double dose, double weight) {
		return (dose * weight) / agent.getConcentrationValue();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Gson gson = new Gson();
		setContentView(R.layout.activity_specific_page);

		dfGadCalcResult.setRoundingMode(RoundingMode.HALF_UP);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String value = extras.getString("AGENT");
			// Gson builds the Agent from the JSON string held in the extra.
			agent = gson.fromJson(value, Agent.class);
		}

		// This line and init both read agent, so they must come after the parse above.
		TextView titleView = findViewById(R.id.textView);
		titleView.setText(agent.toString());

		EditText doseView = findViewById(R.id.input2);
		doseView.setText(agent.getDefaultDoseValueString());

		init();

	}

	private void init() {

		TextView doseUnitsView = findViewById(R.id.textView9);
		RadioButton kgRadioButton = findViewById(R.id.rB1);

		txtWeight = findViewById(R.id.input1);
		txtDose = findViewById(R.id.input2);
		// Checking rB1 and setting weightUnits together keeps the radio state and the field in
		// step.
		kgRadioButton.setChecked(true);
		weightUnits = Weight.KG;

		doseUnitsView.setText(agent.getDoseUnit());

		// This runs before the watchers are attached, so setting the default dose triggers no
		// limit check or calculation, and the result stays blank until the user types.
		valueSetUp(txtDose);
		txtWeight.addTextChangedListener(weightWatcher);
		txtDose.addTextChangedListener(doseWatcher);

		Button packageInsertButton = findViewById(R.id.insertPackage);
		packageInsertButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Opens the agent's URL in whichever app handles ACTION_VIEW for it.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(agent.getURL()));
				startActivity(i);
			}
		});

	}

	private void updateCalcFields(){
		TextView formulaView = findViewById(R.id.formula);
		TextView formulaDoneView = findViewById(R.id.formulaDone);
		WebView parameterView = findViewById(R.id.para);
		TextView calcAmountView = findViewById(R.id.textView10);
		double answer;

		// Empty or partial input such as "." fails to parse, and the result and formula are cleared.
		try {
			double dose = Double.parseDouble(txtDose.getText().toString());
			double weight = Double.parseDouble(txtWeight.getText().toString());
			// Example in pounds: dose 0.1, weight 154 and concentration 0.5 give 0.1 × 154 / 0.5 =
			// 30.8, then 30.8 / 2.2046 ≈ 13.97.
			if (weightUnits == Weight.KG) {
				answer = calcGadolinium(dose, weight);
			} else {
				answer = calcGadolinium(dose, weight) / LBS_TO_KG_DIVISOR;
			}
			String agentNotes = agent.getNotes();
			// Agent notes replace the default rounding notes; the style is kept either way.
			parameterView.loadData(((agentNotes != null) ? Agent.NOTES_STYLE + agentNotes : Agent.NOTES_STYLE + Agent.DEFAULT_NOTES), "text/html", "UTF-8");
			parameterView.setBackgroundResource(R.drawable.background_border);
			formulaView.setText(R.string.formula);
			// getFormulaString parses both fields again and converts pounds by itself, so it shows
			// the same weightUnits choice as the answer above.
			formulaDoneView.setText(getFormulaString());
			calcAmountView.setText(dfGadCalcResult.format(answer));
			calcAmountView.setTextColor(ContextCompat.getColor(this, R.color.font));
		} catch (Exception e) {
			formulaDoneView.setText("");
			calcAmountView.setText("");
		}

	}

	private String getFormulaString() {
		String formulaString = "";

		try {
			// Converting here matches the kg that is hard-coded into the format string.
			double weight = (weightUnits == Weight.LBS)
					? Double.parseDouble(txtWeight.getText().toString()) / LBS_TO_KG_DIVISOR
					: Double.parseDouble(txtWeight.getText().toString());
			double dose = Double.parseDouble(txtDose.getText().toString());

			formulaString = String.format(GADCALC_FORMULA_FORMAT, agent.getDoseFormat().format(dose), agent.getDoseUnit(),
					weight, agent.getConcentrationValueString(), agent.getConcentrationUnit());
		} catch (Exception e) {
            /* Do nothing */
		}

		// Empty when either field fails to parse.
		return formulaString;
	}


	/**
	 * Click handler for the rB1 and rB2 unit buttons; an unchecked event leaves weightUnits as it
	 * was. The limit is checked again because the same number means a different mass in the other
	 * unit, e.g. 300 is fine as lbs but over the limit as kg.
	 */
	public void radClicked(View v) {
		boolean checked = ((RadioButton) v).isChecked();
		if (v.getId() == R.id.rB1) {
			if (checked) {
				weightUnits = Weight.KG;
			}

		} else if (v.getId() == R.id.rB2) {
			if (checked) {
				weightUnits = Weight.LBS;
			}
		}

		checkWeightLimit();
		updateCalcFields();
	}

	/**
	 * Also fills the warning banner; if the agent has no warning, the banner keeps its layout
	 * defaults.
	 */
	private void valueSetUp(EditText txtDose) {
		TextView warnView = findViewById(R.id.warning);
		txtDose.setText(agent.getDefaultDoseValueString());
		String vialWarning = agent.getWarning();
		// Show the agent's warning, if it has one
		if (vialWarning != null && !vialWarning.isEmpty()) {
			warnView.setText(vialWarning);
			warnView.setPadding(10, 0, 0, 10);
			warnView.setBackgroundResource(R.color.grayBG);
		}
	}

	// Text watchers that re-check the limits and recalculate when weight or
	// dose change
	private final TextWatcher weightWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		// Runs after every keystroke, so the check and the result follow each partial number.
		public void afterTextChanged(Editable s) {
			checkWeightLimit();
			updateCalcFields();
		}
	};

	private final TextWatcher doseWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		public void afterTextChanged(Editable s) {
			checkDoseLimit();
			updateCalcFields();
		}
	};

	/**
	 * Warns only when the dose is strictly above the agent's maximum; a dose that fails to parse
	 * is ignored.
	 */
	private void checkDoseLimit() {
		try {
			double doseAmount = Double.parseDouble(txtDose.getText().toString());
			if (doseAmount > agent.getMaxDoseValue()) {
				displayDoseWarning();
			}
		} catch (Exception e) {
			// do nothing.
		}
	}

	/**
	 * Kg input is converted to lbs and compared with >, lbs input with >=: 227 kg is 500.45 lbs
	 * and warns, 226 kg is 498.2 lbs and does not, and exactly 500 lbs warns.
	 */
	private void checkWeightLimit() {
		try {
			double weight = Double.parseDouble(txtWeight.getText().toString());
			if (weightUnits == Weight.KG
					&& (weight * LBS_TO_KG_DIVISOR) > MAX_WEIGHT_LBS) {
				displayWeightWarning();
			} else if (weightUnits == Weight.LBS
					&& weight >= MAX_WEIGHT_LBS) {
				displayWeightWarning();
			}
		} catch (Exception e) {
			// do nothing.
		}
	}

	private void displayDoseWarning() {
		// A new dialog is built on each call, so every edit that leaves the dose above the maximum
		// opens one more.
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dose_warning);
		dialog.setTitle("Dialog box");
		Button cancel = dialog.findViewById(R.id.Button01);
		TextView doseDisclaim = dialog
				.findViewById(R.id.doseDiscl);
		doseDisclaim.setText("Dose should not be greater than "
				+ agent.getMaxDoseValueString() + " "
				+ agent.getDoseUnit());

		cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}

		});

		dialog.show();

	}

	/**
	 * Built like displayDoseWarning, but its text is fixed and does not depend on agent.
	 */
	private void displayWeightWarning() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.weight_warning);
		dialog.setTitle("Dialog box");
		TextView weightDisclaim = dialog
				.findViewById(R.id.TextView01);
		weightDisclaim.setText("Weight should not exceed 226kg/500lbs");
		Button cancel = dialog
				.findViewById(R.id.Button01);

		cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}

		});

		dialog.show();

	}
}
