/*
 * Shows the agent list in a RecyclerView with swipe and drag support. It restores the list from
 * SharedPreferences as Gson JSON on creation, writes it back in onPause, and offers a reset to the
 * built-in defaults. onCreate sets the layout, wires the reset button, then builds the list.
 * onStart shows a disclaimer dialog until the flag is set, and the flag survives recreation
 * through the saved instance state.
 */
package edu.valdezo.radiology.gadcalc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * The first key names the JSON list inside the "preferencename" file. The second is the Bundle
     * key for the disclaimer flag.
     */
    final private String AGENT_LIST_PREF = "AGENT_LIST", DISCLAIMER_STATUS = "DISCLAIMER_STATUS";
    private LinearLayoutManager layoutManager;
    private RecyclerViewAdapter recyclerViewAdapter;
    private RecyclerView recyclerView;
    /**
     * False on a fresh launch. It is restored from the Bundle, so rotation or recreate() does not
     * show the disclaimer again.
     */
    private boolean hasShownWarning;



    private void initDataSet() {
        // If there is previous state of agents, load. Else, load default.
        List<Agent> list = loadArray(this);
        // Also catches a saved empty list, for example after every row was swiped away, so the
        // defaults come back on the next launch.
        if (list.isEmpty()) {
            list = initList();
        }
        initLayout(list);

    }

    private void initLayout(List<Agent> list) {

        //        Find recyclerView by ID
        recyclerView = findViewById(R.id.recyclerView);

//        Linear Layout Manager for listing views
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

//        Specify an adapter
        recyclerViewAdapter = new RecyclerViewAdapter(list, getApplication());
        // The helper goes to the adapter before attaching, because each bound row installs a touch
        // listener that calls startDrag on it.
        SwipeAndDragHelper swipeAndDragHelper = new SwipeAndDragHelper(recyclerViewAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(swipeAndDragHelper);

        recyclerViewAdapter.setTouchHelper(touchHelper);
        recyclerView.setAdapter(recyclerViewAdapter);
        touchHelper.attachToRecyclerView(recyclerView);

        recyclerViewAdapter.setList(list);
    }

    private List<Agent> initList() {
        // Copies only the list, so adding or removing rows leaves DEFAULT_LIST intact. The Agent
        // objects themselves are shared with it.
        return new ArrayList<>(Agent.DEFAULT_LIST);
    }

    private void setupResetButton() {
        final Context mContext = this;
        Button resetBtn = findViewById(R.id.resetBtn);
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The defaults are saved and shown before recreate(). The old instance's onPause
                // saves whatever the adapter holds, so without initLayout the previous order would
                // be written back over the reset.
                List<Agent> list = initList();
                saveArray(list, mContext);

                initLayout(list);
                recreate();
            }
        });
    }

    // necessary for loading saved Agents
    public List<Agent> loadArray(Context mContext) {
        Gson gson = new Gson();
        try {

            SharedPreferences mSharedPreference = mContext.getSharedPreferences("preferencename",
                    Activity.MODE_PRIVATE);
            // "{}" is a JSON object, not an array, so on first run fromJson throws and the catch
            // falls back to the defaults.
            String jsonString = mSharedPreference.getString(AGENT_LIST_PREF, "{}");

            List<Agent> agents = gson.fromJson(jsonString, new TypeToken<List<Agent>>() {
            }.getType());
            // Gson returns null for an empty string, which also falls back to the defaults.
            return (agents != null) ? agents : initList();
        } catch (Exception e) {
            return initList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) hasShownWarning = savedInstanceState.getBoolean(DISCLAIMER_STATUS, false);
        else hasShownWarning = false;
        setContentView(R.layout.activity_main);
        setupResetButton();
        initDataSet();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs each time the activity leaves the foreground, including during recreate(), so
        // reordering and deletions persist.
        List<Agent> list = recyclerViewAdapter.getList();
        saveArray(list, this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean(DISCLAIMER_STATUS, hasShownWarning);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!hasShownWarning) {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.disclaimer);
            dialog.setTitle("Dialog box");

            Button btnGotIt = dialog.findViewById(R.id.Button01);
            btnGotIt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
            // Set right after show(), so later onStart calls in this activity skip the dialog.
            hasShownWarning = true;
        }
    }

    public boolean saveArray(List<Agent> list, Context mContext) {

        Gson gson = new Gson();
        SharedPreferences mSharedPreference = mContext.getSharedPreferences("preferencename",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.putString(AGENT_LIST_PREF, gson.toJson(list));
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }
}
