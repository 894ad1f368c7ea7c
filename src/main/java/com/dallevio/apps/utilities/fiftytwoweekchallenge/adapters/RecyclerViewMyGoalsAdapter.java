/*
 * Binds each GoalModel into an item_dashboard row showing its icon, title, pie chart, objective,
 * reminder hour, money saved and current week. Tapping a row shows MainActivity's loading dialog
 * and opens DetailsGoalActivity with the bound goal. Tapping a row's delete icon calls removeItem
 * with the goal's Firebase key, which deletes the goal from the backend and from the list. The
 * deleteMode flag is shared between onBindViewHolder and the show/hide methods, so rows bound
 * before and after a mode change look the same. When the last goal is removed, the host
 * MainActivity is told and switches its dashboard to the empty state.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.DetailsGoalActivity;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.MainActivity;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.R;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.PieGoalChart;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.interfaces.ItemClickInterface;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.model.GoalModel;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities.Utilities;

import java.util.List;

/**
 * Shows one row per goal. Delete mode is switched on and off with showDeleteControllsItems and
 * hideDeleteControllsItems, which change the rows bound on screen; rows bound later follow the
 * mode too.
 */
public class RecyclerViewMyGoalsAdapter extends RecyclerView.Adapter<RecyclerViewMyGoalsAdapter.ViewHolder> implements View.OnClickListener  {
    /**
     * The caller's list is held by reference, so removeItem changes that same list object.
     */
    private List<GoalModel> goalsList;
    private final ItemClickInterface itemClickListener;
    /**
     * Must be a MainActivity, because the row click and removeItem cast it to one.
     */
    private Context context;
    private int position;
    /**
     * Used both as the transition root and to look up the holders currently bound.
     */
    private RecyclerView recyclerView;
    private RecyclerViewMyGoalsAdapter mAdapter;
    /**
     * Read in onBindViewHolder, so rows scrolled in after a mode change follow the current mode.
     */
    private boolean deleteMode = false;

    public RecyclerViewMyGoalsAdapter(List<GoalModel> goalsList, @NonNull ItemClickInterface itemClickListener, Context context, RecyclerView recyclerView, RecyclerViewMyGoalsAdapter mAdapter) {
        this.goalsList = goalsList;
        this.itemClickListener = itemClickListener;
        this.context = context;
        this.recyclerView = recyclerView;
        this.mAdapter = mAdapter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dashboard, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // getIdentifier resolves the goal's icon name to a drawable id and returns 0 when no
        // drawable has that name.
        int id_icon = context.getResources().getIdentifier(goalsList.get(position).getIcon(),
                "drawable",context.getPackageName());


        // An unknown icon name falls back to the default_img drawable.
        if(id_icon ==0) id_icon = context.getResources().getIdentifier("default_img", "drawable", context.getPackageName());
        holder.imgGoal.setImageResource(id_icon);
        holder.txtTitle.setText(goalsList.get(position).getGoal());
        // Only a new PieGoalChart is created here, with the row's chart view and the goal's
        // percentage; the object is not kept.
        new PieGoalChart(holder.graphGoal, context, goalsList.get(position).getPercentage());
        holder.txtObjective.setText(context.getString(R.string.goal_label)+": "+Utilities.getNumberString(goalsList.get(position).getObjective()));
        holder.txtRemindme.setText(Utilities.getDisplayHour(goalsList.get(position).getNotification_hour()));
        // The Firebase key is stored on the delete icon itself, so its listener finds the right
        // goal by key rather than by a position that may have shifted.
        holder.imgDelete.setContentDescription(goalsList.get(position).getKeyFirebase());
        // The row click passes this goal to the details screen.
        holder.goalModel = goalsList.get(position);
        holder.txtMoneySaved.setText(Utilities.getNumberString(goalsList.get(position).getMoneySaved()));

        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItem(v.getContentDescription().toString());
            }
        });


        holder.linContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)context).getDialogsHelper().showLoading();
                // The bound goal travels to DetailsGoalActivity under the "goalModel" extra.
                Intent intent = new Intent(context, DetailsGoalActivity.class);
                intent.putExtra("goalModel", holder.goalModel);
                ((MainActivity) context).startActivityFromAdapter( intent);
            }
        });
        // After the click listener, which makes the row clickable again.
        holder.imgDelete.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        // In delete mode the row ignores taps, so only the delete icon acts.
        holder.linContainer.setClickable(!deleteMode);


        // A goal that started this week gives 0 weeks; it is shown as week 1 instead.
        int week = GoalModel.getWeeksBetween(goalsList.get(position).getStartdate());
        if (week == 0) {
            week = 1;
        }
        holder.txtWeek.setText(String.format(context.getString(R.string.number_week), String.valueOf(week)));



    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public int getItemCount() {

        return (goalsList.size());

    }

    /**
     * Scans for goals whose key matches. Each match is deleted from the backend, then removed from
     * the list, and notifyItemRemoved animates that row out.
     */
    public void removeItem(String keyFirebase){
        for (int i = 0; i < goalsList.size();i++) {
            if(goalsList.get(i).getKeyFirebase().equals(keyFirebase)) {
                GoalModel.removeFirebaseItem(goalsList.get(i).getKeyFirebase(), context);

                goalsList.remove(i);
                notifyItemRemoved(i);
            }
        }
        // An empty list makes the listener and MainActivity switch to the no-goals state, showing
        // the information image and hiding the edit control.
        if(goalsList.size()<1){
            itemClickListener.onItemDelete();
            ((MainActivity) context).setHaveItemsInDashboard(false);
            ((MainActivity) context).getImgInformation().setVisibility(View.VISIBLE);
            ((MainActivity) context).getTxtEdit().setVisibility(View.GONE);
        }
        // Runs after every call, even when no goal matched the key.
        Utilities.AddInterstitial(context);
    }

    /**
     * The delayed transition animates the visibility changes that follow.
     * findViewHolderForAdapterPosition gives null for rows not laid out; those rows pick up
     * deleteMode when they are bound.
     */
    public void showDeleteControllsItems(){
        TransitionManager.beginDelayedTransition(recyclerView);
        deleteMode = true;
        for (int i = 0; i < goalsList.size();i++) {
            ViewHolder viewHolder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if(viewHolder!=null){
                viewHolder.imgDelete.setVisibility(View.VISIBLE);
                viewHolder.linContainer.setClickable(false);
            }
        }

    }

    /**
     * Mirrors showDeleteControllsItems: it hides the icons and makes bound rows clickable again.
     */
    public void hideDeleteControllsItems(){
        TransitionManager.beginDelayedTransition(recyclerView);
        deleteMode = false;
        for (int i = 0; i < goalsList.size();i++) {
            ViewHolder viewHolder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if(viewHolder!=null){
                viewHolder.imgDelete.setVisibility(View.GONE);
                viewHolder.linContainer.setClickable(true);
            }
        }


    }


    /**
     * Caches the row's views once per inflated view; goalModel is replaced on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgDelete,imgGoal;
        LinearLayout linContainer;
        TextView txtTitle, txtObjective, txtRemindme, txtMoneySaved,txtWeek;
        PieChart graphGoal;
        GoalModel goalModel;


        public ViewHolder(View view) {
            super(view);

            imgDelete = view.findViewById(R.id.imgDelete);
            txtTitle = view.findViewById(R.id.txtTitle);
            imgGoal = view.findViewById(R.id.imgGoal);
            graphGoal = view.findViewById(R.id.graphGoal);
            txtObjective = view.findViewById(R.id.txtObjective);
            txtRemindme = view.findViewById(R.id.txtRemindme);
            txtWeek = view.findViewById(R.id.txtWeek);
            txtMoneySaved = view.findViewById(R.id.txtMoneySaved);
            linContainer = view.findViewById(R.id.linConteiner);

        }


    }

}
