/*
 * Holds one row's views, fills them from an Agent, and opens SpecificPage for that agent when the
 * row's button is clicked. The agent travels as Gson JSON in the "AGENT" extra.
 */
package edu.valdezo.radiology.gadcalc;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

public class MyViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private ImageView reorderView;
    private TextView name;
    private TextView dose;
    private TextView concentration;
    private Agent agent;

    public MyViewHolder(View v, Context context) {
        super(v);
        this.context = context;
        name = v.findViewById(R.id.name);
        dose = v.findViewById(R.id.dose);
        concentration = v.findViewById(R.id.concentration);
        Button b = v.findViewById(R.id.button);
        // Placeholder until setAgent runs, so an early click sends an "undefined" agent rather
        // than null.
        agent = new Agent();
        reorderView = v.findViewById(R.id.reorderView);

        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(MyViewHolder.this.context, SpecificPage.class);
                Gson gson = new Gson();
                // Serialized at click time, so the holder sends whichever agent was last bound to
                // it after recycling.
                String agentString = gson.toJson(agent);
                i.putExtra("AGENT", agentString);
                context.startActivity(i);
            }
        });
    }

    public ImageView getReorderView() {
        return reorderView;
    }

    /**
     * Called on each bind. Each line is built as label, ": ", the formatted value, a space, then
     * the unit; for example, concentration 1.0 with "#.#" shows "1".
     */
    public void setAgent(Agent agent) {
        this.agent = agent;

        name.setText(agent.toString());
        concentration.setText(context.getResources().getString(R.string.concentration) + ": " +
                agent.getConcentrationValueString() + " " + agent.getConcentrationUnit());

        dose.setText(context.getResources().getString(R.string.dose) + ": " +
                    agent.getDefaultDoseValueString() + " " + agent.getDoseUnit());
    }
}
