/*
 * Lists every week of one goal's savings plan, one row per Weeks entry, each with its date, an
 * editable amount, a check animation and a running balance. Unsaved weeks get a default amount
 * from durationType, base and adjust. Checking a row, pressing Done or editing its amount goes
 * through process, which recolours the row, inserts or deletes the week through GoalModel, writes
 * the state back into the weeks list and reports it to weeksChangeListener. calculateBalances then
 * recomputes the running totals of the rows on screen. The host can push changes in through
 * setTextChangeWeekBalance and setCheckFromMain, and blockChangesEditText keeps the text watcher
 * quiet while that happens.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.TransitionManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.R;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.Weeks;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.interfaces.ItemClickInterface;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.interfaces.WeeksChangeListener;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.model.GoalModel;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities.Popup;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities.Utilities;

import java.util.List;

public class RecyclerViewWeeksAdapter extends RecyclerView.Adapter<RecyclerViewWeeksAdapter.ViewHolder> implements View.OnClickListener  {
    /**
     * Indexed by adapter position; each holder's weekNumber is its index into this list.
     */
    private List<Weeks> weeks;
    private final ItemClickInterface itemClickListener;
    private Context context;
    private int position;
    /**
     * Scratch running total, reset and reused by both onBindViewHolder and calculateBalances.
     */
    private double balance = 0;
    /**
     * base is the per-week unit for the default amounts; adjust is added once, to the last week
     * or, for reverse plans, to the first.
     */
    private double base, adjust;
    /**
     * durationType is compared with the incremental and reverse string resources; any other value
     * gives a flat plan.
     */
    private String startDate,durationType,idGoal;
    private LottieAnimationView animationPig;
    private WeeksChangeListener weeksChangeListener;
    private double globalBalance;
    /**
     * Set while setTextChangeWeekBalance writes text, so the text watcher does not run process and
     * calculateBalances for that write.
     */
    private boolean blockChangesEditText = false;
    private RecyclerView recyclerView;
    private NestedScrollView nestedScrollView;
    /**
     * The scroll offset is saved before Done is handled and restored afterwards, so closing the
     * keyboard and moving focus leave the list where it was.
     */
    private int positionScroll;

    public RecyclerViewWeeksAdapter(List<Weeks> weeksList, @NonNull ItemClickInterface itemClickListener, Context context, String startDate, String durationType, double base, double adjust, String idGoal,LottieAnimationView animationPig, WeeksChangeListener weeksChangeListener, RecyclerView recyclerView, NestedScrollView nestedScrollView) {
        this.weeks = weeksList;
        this.itemClickListener = itemClickListener;
        this.context = context;
        this.startDate = startDate;
        this.durationType = durationType;
        this.base = base;
        this.adjust = adjust;
        this.idGoal = idGoal;
        this.animationPig = animationPig;
        this.weeksChangeListener = weeksChangeListener;
        this.recyclerView = recyclerView;
        this.nestedScrollView = nestedScrollView;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Rows not yet bound are skipped here; onBindViewHolder computes each row's balance when
        // it is bound.
        calculateBalances();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_week, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {


        // Weeks are shown from 1, while weekNumber below stays 0-based.
        holder.txtWeekNumber.setText(String.format(context.getString(R.string.number_week), " "+(position + 1)));

        // The 0-based position doubles as the index into weeks and as the week id sent to
        // GoalModel.
        holder.weekNumber = String.valueOf(position);
        holder.imgCheckItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the check animation and returns the new state.
                holder.isChecked = Utilities.onClickCheckWeek(context, holder.imgCheckItem, holder.isChecked);

                /** Animation pig when cheked **/
                if(holder.isChecked){
                    Popup.WellDone(context);
                    // Plays the pig animation once, from progress 0.67 to the end.
                    animationPig.setMinAndMaxProgress(0.67f,1.0f);
                    animationPig.loop(false);
                    animationPig.playAnimation();
                    Utilities.AddInterstitialWithCount(context);
                }
                // This saves or deletes the week and refreshes the totals; the model entry is then
                // set again from the field and sent to the listener.
                process(holder, true);
                calculateBalances();
                weeks.get(Integer.valueOf(holder.weekNumber)).setChecked(holder.isChecked);
                weeks.get(Integer.valueOf(holder.weekNumber)).setAmount(Utilities.getNumberDecimal(holder.editAmountWeek.getText().toString()).doubleValue());

                weeksChangeListener.onChangeStatus(weeks);


            }
        });

        // A stored amount of 0 means none was saved, so a default is derived from the plan type.
        if(weeks.get(position).getAmount()==0) {
            double amount = 0;

            if (durationType.compareTo(context.getString(R.string.duration_type_incremental)) == 0) {

                // Grows by base each week. Example with base 5 and 52 weeks: index 0 gives 5 and
                // index 51 gives 260 plus adjust.
                amount = base + (base * position);

                //if last position add adjust
                if (weeks.size() == position + 1) {
                    amount += adjust;
                }

            } else if (durationType.compareTo(context.getString(R.string.duration_type_reverse)) == 0) {

                // Shrinks by base each week. Example with base 5 and 52 weeks: index 0 gives 260
                // plus adjust and index 51 gives 5.
                amount = (weeks.size() * base) - (base * position);

                if (position == 0) {
                    amount += adjust;
                }


            } else {

                // Flat plan: every week is base, and only the last week also gets adjust.
                if (weeks.size() == position + 1) {
                    amount = base;
                    amount += adjust;
                } else {

                    amount = base;
                }


            }

            // holder.balance keeps the default text, so an emptied field can be restored to it.
            holder.balance = Utilities.getNumberString(amount);


        }else{
            holder.balance = Utilities.getNumberString(weeks.get(position).getAmount());
        }



        // The watcher of an earlier bind is taken off first, so this text set does not store or
        // delete the new week with the state of the old one.
        holder.editAmountWeek.removeTextChangedListener(holder.textWatcher);
        // Runs while no watcher is attached, so filling the field on bind neither saves nor
        // deletes anything.
        holder.editAmountWeek.setText(holder.balance);


        // Gaining focus empties the field for fresh input. Losing it puts back the default when
        // the field is empty, or reformats the parsed number.
        holder.editAmountWeek.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused) {
                    holder.editAmountWeek.setText("");
                } else {
                    if (holder.editAmountWeek.getText().toString().isEmpty())
                        holder.editAmountWeek.setText(holder.balance);
                    else
                        holder.editAmountWeek.setText(Utilities.getNumberString(Utilities.getNumberDecimal(holder.editAmountWeek.getText().toString()).doubleValue()));

                }

            }
        });


        /** Esto ejecutara las acciones al dar Done al importe **/
        holder.editAmountWeek.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                // Only Done and Go are handled; other actions return false and keep their default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {

                    positionScroll = nestedScrollView.getScrollY();



                    Utilities.closeKeyboard(context);


                    //Validation
                    if (!holder.editAmountWeek.getText().toString().isEmpty())
                        holder.editAmountWeek.setText(Utilities.getNumberString(Utilities.getNumberDecimal(holder.editAmountWeek.getText().toString()).doubleValue()));
                    else holder.editAmountWeek.setText(holder.balance);

                    /** Take Element Off Focus**/
                    holder.editAmountWeek.clearFocus();
                    holder.imgCheckItem.requestFocus();

                    /** Auto check weekNumber**/
                    if (holder.isChecked == false) {
                        // Pressing Done on an unchecked week runs the same check listener, with
                        // its animation, save and balance refresh.
                        holder.imgCheckItem.callOnClick();
                    }
                    nestedScrollView.setScrollY(positionScroll);


                    return true;

                }

                return false;

            }
        });

        // The watcher is kept on the holder so the next bind can detach it. Every user edit saves
        // the week through process and refreshes the totals, unless blockChangesEditText is set.
        holder.editAmountWeek.addTextChangedListener(holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if(!blockChangesEditText) {
                    //Put changes on adapter:
                    process(holder, true);

                    calculateBalances();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The date is startDate plus position weeks, formatted with an ordinal.
        holder.txtDateItem.setText(Utilities.formatDateWithOrdinal( Utilities.getFormatedDate(GoalModel.addWeeks(position, startDate),0), context));

        // balance is the running total up to this row: the checked weeks before it, as the model
        // holds them, and this row's amount when it is checked.
        balance = 0;
        for (int i = 0; i < position; i++) {
            if (weeks.get(i).isChecked()) balance += weeks.get(i).getAmount();
        }
        if (weeks.get(position).isChecked()) {
            holder.isChecked = true;
            // For this row, the amount comes from the text just set rather than from the model.
            balance += Utilities.getNumberDecimal(holder.editAmountWeek.getText().toString()).doubleValue();




        } else {
            // A holder recycled from a checked week starts this one unchecked.
            holder.isChecked = false;
            holder.imgCheckItem.cancelAnimation();
            holder.imgCheckItem.setProgress(0);
        }
        /*
        Display Text Balance Notes
         */
        holder.txtBalanceItem.setText(String.format(context.getResources().getString(R.string.balance_calculate), Utilities.getNumberString(balance)));
        /** Animate Check When Select Item**/
        process(holder, false);

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public int getItemCount() {

        return (weeks.size());

    }

    /**
     * With withBackEnd false, which is the bind path, it recolours the row and plays the check
     * animation. With true, it skips the animation and inserts the week when checked and the field
     * is not empty, or deletes it when unchecked. In both modes it writes the check state, and any
     * non-empty amount, into weeks and notifies the listener.
     */
    private void process(final ViewHolder holder, boolean withBackEnd) {


        if (holder.isChecked) {
            if(!withBackEnd){holder.imgCheckItem.playAnimation();}
            holder.txtDateItem.setTextColor(context.getResources().getColor(R.color.colorAccent));
            holder.imgCalendarItem.setColorFilter(Color.argb(255, 106, 172, 5));
            holder.txtBalanceItem.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
             holder.txtWeekNumber.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            holder.editAmountWeek.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));

            if (!holder.editAmountWeek.getText().toString().isEmpty())
                if(withBackEnd)
                GoalModel.insertWeekGoal(idGoal, holder.weekNumber, Utilities.getNumberDecimal(holder.editAmountWeek.getText().toString()).doubleValue(), context);

        } else {

            holder.txtDateItem.setTextColor(context.getResources().getColor(R.color.secondaryText));
            holder.imgCalendarItem.setColorFilter(Color.argb(255, 131, 130, 130));
            holder.txtBalanceItem.setTextColor(context.getResources().getColor(R.color.secondaryText));
            holder.txtWeekNumber.setTextColor(context.getResources().getColor(R.color.secondaryText));
            holder.editAmountWeek.setTextColor(context.getResources().getColor(R.color.secondaryText));

            if(withBackEnd)
            GoalModel.deleteWeekGoal(idGoal, holder.weekNumber, context);
        }

        // Runs even on the bind path, so binding writes the holder's state back into the model.
        weeks.get(Integer.valueOf(holder.weekNumber)).setChecked(holder.isChecked);
        if(!holder.editAmountWeek.getText().toString().isEmpty())
            weeks.get(Integer.valueOf(holder.weekNumber)).setAmount(Utilities.getNumberDecimal(holder.editAmountWeek.getText().toString()).doubleValue());
        weeksChangeListener.onChangeStatus(weeks);

    }

    /**
     * Sums only the bound rows, in position order, from each holder's isChecked and field text.
     * Example: rows 0 and 1 checked with 5 and 10, and row 2 unchecked, show 5, 15 and 15.
     */
    public void calculateBalances() {
        TransitionManager.beginDelayedTransition(recyclerView);
        balance = 0;
        for (int i = 0; i < weeks.size();i++) {
            ViewHolder viewHolder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if(viewHolder!=null){
                //Add the ammount to balance if the current week is checked
                if(viewHolder.isChecked){

                    if(!viewHolder.editAmountWeek.getText().toString().isEmpty())
                        balance+=Utilities.getNumberDecimal(viewHolder.editAmountWeek.getText().toString()).doubleValue();

                }

                //Set de value to currennt week
                viewHolder.txtBalanceItem.setText(String.format(context.getResources().getString(R.string.balance_calculate), Utilities.getNumberString(balance)));
            }
        }

    }


    /**
     * Only a bound row whose weekNumber matches is updated and saved; a week that is not on screen
     * is left unchanged. Balances are then recomputed once, after the flag is cleared.
     */
    public void setTextChangeWeekBalance(String stringNumber, int weekNumber){

        blockChangesEditText = true;
        double number = Utilities.getNumberDecimal(stringNumber).doubleValue();
        TransitionManager.beginDelayedTransition(recyclerView);
        for (int i = 0; i < weeks.size();i++) {
            ViewHolder viewHolder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if(viewHolder!=null){

                if(Integer.valueOf(viewHolder.weekNumber)==weekNumber){
                    viewHolder.editAmountWeek.setText(Utilities.getNumberString(number));
                    process(viewHolder, true);
                }

            }
        }

        blockChangesEditText = false;
        calculateBalances();
    }

    /**
     * For the matching bound row, it sets the check state and jumps the animation to its end frame
     * (1) or its start frame (0) without playing it. It then fills the amount, refreshes the
     * balances and inserts or deletes the week.
     */
    public void setCheckFromMain(int weekNumber, boolean isChecked, double amount) {
        TransitionManager.beginDelayedTransition(recyclerView);
        for (int i = 0; i < weeks.size();i++) {
            ViewHolder viewHolder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if(viewHolder!=null){
                if(Integer.valueOf(viewHolder.weekNumber)==weekNumber){
                    viewHolder.isChecked = isChecked;
                    viewHolder.imgCheckItem.cancelAnimation();
                    viewHolder.imgCheckItem.setProgress((isChecked)?1:0);
                    viewHolder.imgCheckItem.pauseAnimation();
                    // This write is not guarded by blockChangesEditText, so the row's watcher also
                    // runs process.
                    viewHolder.editAmountWeek.setText(Utilities.getNumberString(amount));
                    calculateBalances();
                    if(isChecked)
                        GoalModel.insertWeekGoal(idGoal, String.valueOf(weekNumber), amount, context);
                     else{
                        GoalModel.deleteWeekGoal(idGoal, String.valueOf(weekNumber), context);
                    }

                }

            }
        }
    }


    /**
     * Holds the per-row state: weekNumber is the 0-based index, balance is the default amount
     * text, isChecked is the shown check state, and textWatcher is kept so it can be detached on
     * rebind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public String weekNumber,balance;

        public TextView txtDateItem,  txtWeekNumber, txtBalanceItem;
        public EditText editAmountWeek;
        public LottieAnimationView imgCheckItem;
        public ImageView imgCalendarItem;
        public boolean isChecked = false;
        private TextWatcher textWatcher;



        public ViewHolder(View view) {
            super(view);


            txtDateItem = view.findViewById(R.id.txtDateItem);
            txtWeekNumber = view.findViewById(R.id.txtWeekNumber);
            txtBalanceItem = view.findViewById(R.id.txtBalanceItem);
            editAmountWeek = view.findViewById(R.id.editAmountWeek);
            imgCheckItem = view.findViewById(R.id.imgCheckItem);
            imgCalendarItem = view.findViewById(R.id.imgCalendarItem);

        }


    }

}
