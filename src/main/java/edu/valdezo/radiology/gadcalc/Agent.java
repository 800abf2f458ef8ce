/*
 * Holds one contrast agent's names, units, dose and concentration values, display patterns and
 * optional reference URL, notes and warning, and turns its numbers into display strings. Every
 * value constructor ends in the twelve-argument one, so the shorter forms store an empty URL, null
 * notes and an empty warning. The copy constructor copies the twelve values one by one. The format
 * getters compile a fresh DecimalFormat from the stored pattern on each call with HALF_UP
 * rounding, and the String getters apply it to the matching value. DEFAULT_LIST holds the built-in
 * agents as one static, mutable list that every caller shares.
 */
package edu.valdezo.radiology.gadcalc;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * a data class for the Contrast Agent.
 * necessary data for the agent are:
 *  - name:  ex) gadobenate dimeglumine
 *  - brandName: ex) MultiHance
 *  - maxDoseValue: maximum dose value for the agent
 *  - defaultDoseValue: dose value used by default
 *  - doseUnit: unit of the dose. ex) "mmol/kg"
 *  - concentrationUnit: unit of the concentration. ex) "M"
 *  - doseFormat: DecimalFormat as a String, describing how the dose should look like
 *  - concentrationFormat: DecimalFormat as a String, describing how the concentration should look like.
 *  - concentrationValue: value of the concentration
 */
public class Agent {
    // Constants
    public static final String DEFAULT_NOTES = "<p>Recommended rounding to the nearest mL, <strong>except for small doses, <em>e.g.</em>, for children*</strong></p><ol><ul><li><em>e.g.</em>, 12.4 mL should be 12 mL</li><li>13.9 mL should be 14 mL</li><li><strong>* but 1.2 mL should be 1.2 mL</strong></li></ul></ol><p>OK to round down to nearest vial size in many circumstances to save opening new vial</p><ol><ul><li><em>e.g.</em>, If calculated dose is 11 mL, use 10 mL instead.</li></ul></ol>" ;
    /**
     * CSS block for the HTML notes: 12px sans-serif body text, 1.2 line height, a small list
     * indent and no gap under list items. The adjacent literals join into one string with no
     * separators between rules.
     */
    public static final String NOTES_STYLE = "<style>body { font-family: sans-serif; font-size: 12px; }" +
            "p { margin: 1.5em 0 0.2em; line-height: 1.2}" +
            "ul, ol { padding-left: 1.1em; margin: 0 0 0em }" +
            "li { margin-bottom: 0.0em; line-height: 1.2}</style>";

    // Default agents
    public static final List<Agent> DEFAULT_LIST = new ArrayList<>(
            Arrays.asList(
                    new Agent("gadobenate dimeglumine", "MultiHance", "mmol/kg", "M", "#.#", "#.#", 0.1, 0.2, 0.5,  "https://medlibrary.org/lib/rx/meds/multihance-1/", "<p>May round to the nearest 0.5 mL dose, <strong>except for patients smaller than 50 kg.</strong> For example:</p><ul><li>For a calculated dose of 12.4 mL, inject 12 mL</li><li>For a calculated dose of 13.9 mL, inject 14 mL</li><li><strong>For a calculated dose of 1.2 mL, inject 1.2 mL (no rounding for patients smaller than 50 kg)</strong></li></ul><p>When vials are being used to draw up the dose, it is acceptable to round down by up to 1 mL to the nearest vial size to save opening a new vial.  For example:</p><ul><li>For a calculated dose of 11 mL, inject 10 mL using a 10 mL vial.</li></ul>"),
                    new Agent("gadoxetic acid", "Eovist", "mmol/kg", "M", "#.##", "#.##", 0.05, 0.05, 0.25, "https://medlibrary.org/lib/rx/meds/eovist/", null, "Eovist dose at Example Clinic is 2x package insert (0.025 mmol/kg), and is an off-label dose."),
                    new Agent("gadoterate meglumine",  "Dotarem", "mmol/kg", "M", "#.#", "#.#", 0.1, 0.2, 0.5, "https://medlibrary.org/lib/rx/meds/dotarem/"),
                    new Agent("gadoteridol", "Prohance", "mmol/kg", "M", "#.#", "#.#", 0.1, 0.2, 0.5, "https://medlibrary.org/lib/rx/meds/prohance-1/"),
                    new Agent("gadoterate meglumine", "Clariscan", "mmol/kg", "M", "#.#", "#.#", 0.1, 0.2, 0.5, "https://medlibrary.org/lib/rx/meds/clariscan-2/"),
                    new Agent("gadodiamide", "Omniscan", "mmol/kg", "M", "#.#", "#.#", 0.1, 0.2, 0.5, "https://medlibrary.org/lib/rx/meds/omniscan/"),
                    new Agent("gadobutrol", "Gadavist", "mmol/kg", "M", "#.#", "#.#", 0.1, 0.2, 1.0, "https://medlibrary.org/lib/rx/meds/gadavist-1/", "<p>May round to the nearest 0.5 mL dose, <strong>except for patients smaller than 50 kg.</strong> For example:</p><ul><li>For a calculated dose of 6.2 mL, inject 6 mL</li><li>For a calculated dose of 6.4 mL, inject 6.5 mL</li><li><strong>For a calculated dose of 1.2 mL, inject 1.2 mL (no rounding for patients smaller than 50 kg)</strong></li></ul><p>When vials are being used to draw up the dose, it is acceptable to round down by up to 0.5 mL to the nearest vial size to save opening a new vial.  For example:</p><ul><li>For a calculated dose of 7.8 mL, inject 7.5 mL using a 7.5 mL vial.</li></ul>"),
                    new Agent("gadopiclenol", "Vueway", "mmol/kg", "M", "#.##", "#.#", 0.05, 0.2, 0.5, "https://imaging.bracco.com/sites/braccoimaging.com/files/technica_sheet_pdf/us-en-spc-vueway.pdf", "<p>May round to the nearest 0.5 mL dose, <strong>except for patients smaller than 50 kg.</strong> For example:</p><ul><li>For a calculated dose of 6.2 mL, inject 6 mL</li><li>For a calculated dose of 6.4 mL, inject 6.5 mL</li><li><strong>For a calculated dose of 1.2 mL, inject 1.2 mL (no rounding for patients smaller than 50 kg)</strong></li></ul><p>When vials are being used to draw up the dose, it is acceptable to round down by up to 0.5 mL to the nearest vial size to save opening a new vial.  For example:</p><ul><li>For a calculated dose of 7.8 mL, inject 7.5 mL using a 7.5 mL vial</li></ul>"),
                    new Agent("gadopiclenol", "Elucirem",  "mmol/kg", "M", "#.##", "#.#", 0.05, 0.2, 0.5, "https://www.elucirem.com/media/v2jjcwm0/elucirem-uspi.pdf", "<p>May round to the nearest 0.5 mL dose, <strong>except for patients smaller than 50 kg.</strong> For example:</p><ul><li>For a calculated dose of 6.2 mL, inject 6 mL</li><li>For a calculated dose of 6.4 mL, inject 6.5 mL</li><li><strong>For a calculated dose of 1.2 mL, inject 1.2 mL (no rounding for patients smaller than 50 kg)</strong></li></ul><p>When vials are being used to draw up the dose, it is acceptable to round down by up to 0.5 mL to the nearest vial size to save opening a new vial.  For example:</p><ul><li>For a calculated dose of 7.8 mL, inject 7.5 mL using a 7.5 mL vial</li></ul>"),
                    new Agent("ferumoxytol", "Feraheme", "mg/kg", "mg/mL", "#", "#", 3.0, 5.0, 30.0, "https://medlibrary.org/lib/rx/meds/feraheme-1/", "<p>Refer to institutional policies and guidelines for safe administration of ferumoxytol.</p>", "Use of ferumoxytol for MRI is an off-label use of this agent. Standard dose at Example Clinic for this off-label application is 3.0 mb/kg.")
                            ));
    // Instance variables
    private String brandName;
    /**
     * A DecimalFormat pattern, not a formatted value. getConcentrationFormat compiles it on every
     * call, so a bad pattern only fails there.
     */
    private String concentrationFormat;
    /**
     * Unit text printed after the formatted concentration.
     */
    private String concentrationUnit;
    /**
     * Concentration in concentrationUnit, shown through concentrationFormat.
     */
    private double concentrationValue;
    /**
     * Preselected dose in doseUnit. No constructor or setter checks it against maxDoseValue.
     */
    private double defaultDoseValue;
    /**
     * Pattern shared by both dose strings, default and maximum.
     */
    private String doseFormat;
    private String doseUnit;
    /**
     * Upper dose in doseUnit. It is stored as given, with no range check.
     */
    private double maxDoseValue;
    private String name;
    /**
     * HTML text. It is null whenever a constructor without a notes argument was used.
     */
    private String notes;
    /**
     * Empty string when no URL argument was passed.
     */
    private String url;
    /**
     * Empty string unless the twelve-argument constructor received a warning.
     */
    private String warning;

    /**
     * Halves round away from zero. For example, 1.25 with pattern "#.#" gives "1.3", where
     * DecimalFormat's default HALF_EVEN would give "1.2".
     */
    private final RoundingMode formatRoundingMode = RoundingMode.HALF_UP;

    /**
     * Default constructor
     */
    public Agent() {
        // Placeholder agent named "undefined" with empty units and pattern "#": default dose 0,
        // max 1, concentration 1, so its dose string reads "0".
        this("undefined", "", "", "", "#", "#", 0, 1, 1, "", null, "");
    }

    /**
     * copy Constructor
     */
    public Agent(Agent agent) {
        // Reads every field of agent, so a null argument throws NullPointerException.
        this.setName(agent.getName());
        this.setBrandName(agent.getBrandName());
        this.setDoseUnit(agent.getDoseUnit());
        this.setConcentrationUnit(agent.getConcentrationUnit());
        // The format fields are read directly because their getters return compiled DecimalFormat
        // objects, not the pattern strings the setters take.
        this.setDoseFormat(agent.doseFormat);
        this.setConcentrationFormat(agent.concentrationFormat);
        // Sets max before default, unlike the main constructor. The order has no effect because
        // the setters only assign.
        this.setMaxDoseValue(agent.getMaxDoseValue());
        this.setDefaultDoseValue(agent.getDefaultDoseValue());
        this.setConcentrationValue(agent.getConcentrationValue());
        // The String references are shared, not duplicated. Strings are immutable, so later
        // changes to the original cannot reach the copy.
        this.setURL(agent.getURL());
        this.setNotes(agent.getNotes());
        this.setWarning(agent.getWarning());
    }

        /**
         * Construct a new agent
         */
    public Agent(String name, String brandName, String doseUnit, String concUnit,
                 String doseFormat, String concFormat, double defaultDose, double maxDose, double concentration) {
        // Shortest form: empty URL, null notes and empty warning.
        this(name, brandName, doseUnit, concUnit, doseFormat, concFormat, defaultDose, maxDose, concentration,"", null, "");
    }
    /**
     * Adds only the reference URL. Notes stay null and the warning stays empty.
     */
    public Agent(String name, String brandName,
                 String doseUnit, String concUnit,
                 String doseFormat, String concFormat,
                 double defaultDose, double maxDose,
                 double concentration, String url) {
        this(name, brandName, doseUnit, concUnit, doseFormat, concFormat, defaultDose, maxDose, concentration, url, null, "");
    }

    /**
     * Adds HTML notes. The warning stays empty.
     */
    public Agent(String name, String brandName,
                 String doseUnit, String concUnit,
                 String doseFormat, String concFormat,
                 double defaultDose, double maxDose,
                 double concentration, String url,
                 String notes) {
        this(name, brandName, doseUnit, concUnit, doseFormat, concFormat, defaultDose, maxDose, concentration, url, notes, "");
    }

    /**
     * Main constructor. Note the numeric order: default dose, then maximum, then concentration. A
     * call ending 0.1, 0.2, 0.5 therefore stores default 0.1, max 0.2 and concentration 0.5.
     */
    public Agent(String name, String brandName,
                 String doseUnit, String concUnit,
                 String doseFormat, String concFormat,
                 double defaultDose, double maxDose,
                 double concentration, String url,
                 String notes, String warning) {
        // Stores each value through its public setter, with no null, range or pattern checks.
        this.setName(name);
        this.setBrandName(brandName);
        this.setDoseUnit(doseUnit);
        this.setConcentrationUnit(concUnit);
        this.setDoseFormat(doseFormat);
        this.setConcentrationFormat(concFormat);
        this.setDefaultDoseValue(defaultDose);
        this.setMaxDoseValue(maxDose);
        this.setConcentrationValue(concentration);
        this.setURL(url);
        // A null notes value is kept as null, not replaced with DEFAULT_NOTES.
        this.setNotes(notes);
        this.setWarning(warning);
    }

    // Getter and Setters
    public String getBrandName() {
        return brandName;
    }

    /**
     * Builds a new DecimalFormat on every call, so a later setConcentrationFormat takes effect and
     * callers may change the returned object without touching this agent. A malformed pattern
     * throws IllegalArgumentException and a null one throws NullPointerException.
     */
    public DecimalFormat getConcentrationFormat() {
        DecimalFormat df = new DecimalFormat(concentrationFormat);
        df.setRoundingMode(formatRoundingMode);
        return df;
    }

    public String getConcentrationUnit() {
        return concentrationUnit;
    }

    public double getConcentrationValue() {
        return concentrationValue;
    }
    /**
     * Formats concentrationValue with the concentration pattern. Optional "#" digits drop trailing
     * zeros, so 1.0 with "#.#" yields "1" and 30.0 with "#" yields "30".
     */
    public String getConcentrationValueString() {
        return this.getConcentrationFormat().format(this.concentrationValue);
    }

    public double getDefaultDoseValue() {
        return defaultDoseValue;
    }

    /**
     * Formats defaultDoseValue with the dose pattern. For example, 3.0 with "#" gives "3".
     */
    public String getDefaultDoseValueString() {
        return this.getDoseFormat().format(this.defaultDoseValue);
    }

    /**
     * Same construction as getConcentrationFormat but from doseFormat. Both dose strings use it.
     */
    public DecimalFormat getDoseFormat() {
        DecimalFormat df = new DecimalFormat(doseFormat);
        df.setRoundingMode(formatRoundingMode);
        return df;
    }

    public String getDoseUnit() {
        return doseUnit;
    }

    public double getMaxDoseValue() {
        return maxDoseValue;
    }

    /**
     * Uses the same pattern as the default dose, so both dose strings show the same number of
     * decimals.
     */
    public String getMaxDoseValueString() {
        return this.getDoseFormat().format(this.maxDoseValue);
    }

    public String getName() {
        return name;
    }

    /**
     * May be null.
     */
    public String getNotes() {
        return notes;
    }

    public String getURL() {
        return url;
    }

    /**
     * Empty string rather than null when no warning was given to a constructor.
     */
    public String getWarning() { return warning; }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * Stores the pattern without validation. Errors appear only on the next getConcentrationFormat
     * or getConcentrationValueString.
     */
    public void setConcentrationFormat(String concentrationFormat) {
        this.concentrationFormat = concentrationFormat;
    }

    public void setConcentrationUnit(String concentrationUnit) {
        this.concentrationUnit = concentrationUnit;
    }

    public void setConcentrationValue(double concentrationValue) {
        this.concentrationValue = concentrationValue;
    }

    public void setDefaultDoseValue(double defaultDoseValue) {
        this.defaultDoseValue = defaultDoseValue;
    }

    /**
     * Stores the pattern without validation. Errors appear only when a dose string or
     * getDoseFormat is next requested.
     */
    public void setDoseFormat(String doseFormat) {
        this.doseFormat = doseFormat;
    }

    public void setDoseUnit(String doseUnit) {
        this.doseUnit = doseUnit;
    }

    public void setMaxDoseValue(double maxDoseValue) {
        this.maxDoseValue = maxDoseValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Accepts null, which the constructors also pass when no notes are given.
     */
    public void setNotes(String notes) { this.notes = notes; }

    public void setURL(String url) {
        this.url = url;
    }

    public void setWarning(String warning) {this.warning = warning; }

    @Override
    public String toString() {
        // Label of the form name (brandName), for example "a (b)". String concatenation prints a
        // null field as "null".
        return name + " (" + brandName + ")";
    }
}
