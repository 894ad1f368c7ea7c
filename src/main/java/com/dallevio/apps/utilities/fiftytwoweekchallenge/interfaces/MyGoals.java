/*
 * Receives goal results; GetMyGoals and GetMyGoalsById both deliver their lists through GetGoals.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.interfaces;

import com.dallevio.apps.utilities.fiftytwoweekchallenge.model.GoalModel;

import java.util.List;

public interface MyGoals {
    void GetGoals(List<GoalModel> goals);
    void GetSingleGoal(GoalModel goal);
}
