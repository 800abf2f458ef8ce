/*
 * Declares callbacks for a moved row and a removed position.
 */
package edu.valdezo.radiology.gadcalc;

public interface ActionCompleted {
    void onViewMoved(int oldPosition, int newPosition);
    void remove(int position);
}
