/*
 * Shows one savings goal taken from the intent extra "goalModel" and lets the user mark its weeks
 * as saved. onCreate builds one Weeks row per week of the goal's duration, checks the rows whose
 * week numbers appear among the goal's saved weeks, and hands them to RecyclerViewWeeksAdapter.
 * The top card stands for the current week's row. The main check button and the editTopWeek field
 * push changes into the adapter through processCheck and setTextChangeWeekBalance. The adapter
 * reports the rows back through onChangeStatus, which recomputes the total, the pie chart and the
 * top card, with two flags keeping the two directions from feeding each other.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.github.mikephil.charting.charts.PieChart;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.adapters.RecyclerViewMyGoalsAdapter;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.adapters.RecyclerViewWeeksAdapter;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.PieGoalChart;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.SingletonInAppBilling;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.Weeks;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.interfaces.FinishFirebaseListener;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.interfaces.ItemClickInterface;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.interfaces.WeeksChangeListener;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.model.GoalModel;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

public class DetailsGoalActivity extends AppCompatActivity
{

	/**
	 * Shows the week rows; the top card writes into it and it calls back through the
	 * WeeksChangeListener given in onCreate.
	 */
	RecyclerViewWeeksAdapter weeksAdapter;
	GoalModel goalModel;
	@BindView(R.id.NestedScrollView)
	NestedScrollView NestedScrollView;
	@BindView(R.id.editTopWeek)
	EditText editTopWeek;
	@BindView(R.id.txtCurrentBalance)
	TextView txtCurrentBalance;
	@BindView(R.id.txtCurrentDate)
	TextView txtCurrentDate;
	@BindView(R.id.txtCurrentWeek)
	TextView txtCurrentWeek;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.txtTitle)
	TextView txtTitle;
	@BindView(R.id.txtTitleDescribe)
	TextView txtTitleDescribe;
	@BindView(R.id.imgGoal)
	ImageView imgGoal;
	@BindView(R.id.txtObjective)
	TextView txtObjective;
	@BindView(R.id.toolbarback)
	Toolbar toolbarback;
	@BindView(R.id.txtDate)
	TextView txtDate;
	@BindView(R.id.txtRemindMe)
	TextView txtRemindMe;
	@BindView(R.id.graphGoal)
	PieChart graphGoal;
	@BindView(R.id.txtMoneySaved)
	TextView txtMoneySaved;
	@BindView(R.id.imgMainCheck)
	LottieAnimationView imgMainCheck;
	@BindView(R.id.animationPig)
	LottieAnimationView animationPig;
	@BindView(R.id.cardViewTop)
	CardView cardViewTop;
	@BindView(R.id.labelSave)
	TextView labelSave;
	@BindView(R.id.relCheckCurrentWeek)
	RelativeLayout relCheckCurrentWeek;
	@BindView(R.id.recyclerview)
	RecyclerView recyclerview;
	private Weeks week;
	/**
	 * One row per week index, 0 to duration - 1; the same list object is given to the adapter's
	 * constructor.
	 */
	private List<Weeks> weeks;
	private double amountSaved;
	/**
	 * Whether the current week's row is marked; set by processCheck and by onChangeStatus, and
	 * read by the keyboard action to decide whether to simulate a click on the main check.
	 */
	private boolean checked = false;
	private int currentWeek = 1;
	/**
	 * True only while onChangeStatus writes the row amount into editTopWeek, so onTextChanged does
	 * not forward that text back to the adapter.
	 */
	private boolean blockChangesEditText = false;
	/**
	 * Request code used when launching EditActivity and matched in onActivityResult.
	 */
	private int EDIT_GOAL = 800;
	private String dateReturn;
	private RecyclerViewMyGoalsAdapter recyclerViewMyGoalsAdapter;
	private FinishFirebaseListener finishFirebaseListener;
	/**
	 * False while onTextChanged forwards typed text to the adapter, so onChangeStatus does not
	 * rewrite the field the user is typing in if the adapter calls back during that call.
	 */
	private boolean editTopWeekFromMain = true;
	
	/**
	 * With isClick, the new checked state comes from Utilities.onClickCheckWeek, and only a
	 * resulting check plays the animations and counts toward an interstitial. Without isClick,
	 * from the keyboard action, the state is kept and only the amount is pushed to the row.
	 */
	private void processCheck(boolean isClick)
	{
		//when click in main weekly button
		if (isClick)
		{
			checked = Utilities.onClickCheckWeek(this, imgMainCheck, checked);
			if (checked)
			{
				// Resetting to progress 0 before playing makes the check animate from its start
				// even if it was left at its end.
				imgMainCheck.cancelAnimation();
				imgMainCheck.setProgress(0f);
				imgMainCheck.playAnimation();
				imgMainCheck.loop(false);
				// onCreate limits the pig to the range 0 to 0.67; a check plays the rest, 0.67 to
				// 1, once.
				animationPig.setMinAndMaxProgress(.67f, 1f);
				animationPig.loop(false);
				animationPig.playAnimation();
				Utilities.AddInterstitialWithCount(this);
			}
		}
		// Rows are numbered from 0, so the current week's row is getWeeksBetween(...) - 1; for
		// example a value of 3 selects the row with week 2.
		for (int i = 0; i < weeks.size(); i++)
		{
			if (weeks.get(i).getWeek() == (GoalModel.getWeeksBetween(goalModel.getStartdate()) - 1))
			{
				weeks.get(i).setChecked(checked);
				if (!editTopWeek.getText().toString().isEmpty())
				{
					// An empty field stores 0 instead of being parsed.
					weeks.get(i).setAmount(Utilities.getNumberDecimal(editTopWeek.getText().toString()).doubleValue());
				}
				else
				{
					weeks.get(i).setAmount(0);
				}
				weeksAdapter.setCheckFromMain(GoalModel.getWeeksBetween(goalModel.getStartdate()) - 1, checked, weeks.get(i).getAmount());
			}
		}
	}
	
	/**
	 * Builds "<day> <at_label> <hour>" for txtRemindMe from notification_day 1 (Monday) to 7
	 * (Sunday); any other value leaves the day empty, so the text starts with a space.
	 */
	private void setDayRemember()
	{
		String day = "";
		switch (goalModel.getNotification_day())
		{
			case 1:
				day = getString(R.string.Monday);
				break;
			case 2:
				day = getString(R.string.Tuesday);
				break;
			case 3:
				day = getString(R.string.Wednesday);
				break;
			case 4:
				day = getString(R.string.Thursday);
				break;
			case 5:
				day = getString(R.string.Friday);
				break;
			case 6:
				day = getString(R.string.Saturday);
				break;
			case 7:
				day = getString(R.string.Sunday);
				break;
		}
		day = day + ' ' + getString(R.string.at_label) + ' ';
		txtRemindMe.setText(day + Utilities.getDisplayHour(goalModel.getNotification_hour()));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.edit, menu);
		return true;
	}
	
	/**
	 * Without extras the activity finishes at once. With a goal, it fills the rows, header, chart
	 * and adapter, then shows the current week and its date. It then computes the default amount
	 * for editTopWeek from the duration type and attaches the focus, keyboard-action and text
	 * listeners that tie the field to the current row.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Utilities.ChangeLanguage(this);
		Utilities.colorStatusBar(getApplication(), getWindow());
		setContentView(R.layout.activity_details_goal);
		ButterKnife.bind(this);
		// Set before any finish, which is when the result goes back to the goals list.
		setResult(Activity.RESULT_OK, new Intent());
		Bundle b = getIntent().getExtras();
		// Idle range of the pig; processCheck plays from 0.67 to 1.
		animationPig.setMaxProgress(.67f);
		Utilities.AddInterstitial(this);
		setSupportActionBar(toolbar);
		int currentWeek;
		if (b != null)
		{
			weeks = new ArrayList<>();
			goalModel = (GoalModel) b.get("goalModel");
			currentWeek = GoalModel.getWeeksBetween(goalModel.getStartdate());
			// For each week index, any saved week with the same number checks the row and sets its
			// amount; with duplicates the last saved amount wins. For example, a duration of 52
			// gives 52 rows even if only 3 weeks were saved.
			for (int i = 0; i < goalModel.getDuration(); i++)
			{
				week = new Weeks();
				week.setWeek(i);
				if (goalModel.getWeeks().size() > 0)
				{
					for (int y = 0; y < goalModel.getWeeks().size(); y++)
					{
						if (goalModel.getWeeks().get(y).getWeek() == i)
						{
							week.setChecked(true);
							week.setAmount(goalModel.getWeeks().get(y).getAmount());
						}
					}
				}
				weeks.add(week);
			}
			// The saved-week count modulo 3 seeds the singleton's well-done pop-up counter; for
			// example 7 saved weeks give 1.
			SingletonInAppBilling.Instance().setCountPopUpWellDone(goalModel.getWeeks().size() % 3);
			txtTitle.setText(goalModel.getGoal());
			txtTitleDescribe.setText(goalModel.getGoal());
			// The icon is a drawable name looked up at run time; an unknown name yields id 0.
			int imageResource = getResources().getIdentifier(goalModel.getIcon(), "drawable", this.getPackageName());
			imgGoal.setImageResource(imageResource);
			txtObjective.setText(Utilities.getNumberString(goalModel.getObjective()));
			setDayRemember();
			dateReturn = Utilities.formatDateWithOrdinal(Utilities.getFormatedDate(goalModel.getStartdate(), 0), this);
			txtDate.setText(dateReturn);
			// The PieGoalChart is built only for its effect on graphGoal; the instance is not
			// kept.
			new PieGoalChart(graphGoal, this, goalModel.getPercentage());
			txtMoneySaved.setText(Utilities.getNumberString(goalModel.getMoneySaved()));
			imgMainCheck.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					processCheck(true);
				}
			});
			
			
			weeksAdapter = new RecyclerViewWeeksAdapter(weeks, new ItemClickInterface()
			{
				@Override
				public void onItemClicked(int position)
				{
					Log.d("", "");
				}
				
				@Override
				public void onItemDelete()
				{
				
				}
			}, this, goalModel.getStartdate(), goalModel.getDuration_type(), goalModel.getBase(), goalModel.getAdjustment(), goalModel.getKeyFirebase(), animationPig, new WeeksChangeListener()
			{
				@Override
				public void onChangeStatus(List<Weeks> list)
				{
					// Receives the full row list. It sums the amounts of checked rows and counts
					// them. For the current week's row, using the same - 1 rule as processCheck,
					// it copies the row's state into the main check and its amount into
					// editTopWeek.
					double moneySaved = 0;
					int weeks = 0;
					for (int i = 0; i < list.size(); i++)
					{
						if (list.get(i).isChecked())
						{
							moneySaved += list.get(i).getAmount();
							weeks++;
						}
						if (list.get(i).getWeek() == (GoalModel.getWeeksBetween(goalModel.getStartdate()) - 1))
						{
							if (list.get(i).isChecked())
							{
								// Leave a running check animation from processCheck to finish
								// instead of jumping to its end.
								if (!imgMainCheck.isAnimating())
								{
									imgMainCheck.setProgress(1f);
								}
								checked = true;
							}
							else
							{
								imgMainCheck.setProgress(0f);
								checked = false;
								
							}
							blockChangesEditText = true;
							//when user edit changing content
							if (editTopWeekFromMain)
							{
								editTopWeek.setText(Utilities.getNumberString(list.get(i).getAmount()));
							}
							// Set inside the loop, so the balance covers only checked rows up to
							// and including the current row in list order; for example, checked
							// rows 0, 1 and 5 with current row 2 show the amounts of rows 0 and 1.
							txtCurrentBalance.setText(String.format(getString(R.string.balance_calculate), Utilities.getNumberString(moneySaved)));
							blockChangesEditText = false;
						}
					}
					
					// The chart and txtMoneySaved use the full total of all checked rows.
					int percentageCalculated = GoalModel.getPercentage(moneySaved, goalModel.getObjective());
					new PieGoalChart(graphGoal, DetailsGoalActivity.this, percentageCalculated);
					txtMoneySaved.setText(Utilities.getNumberString(moneySaved));
					// When every row is checked, the full completion animation plays once and the
					// week and date lines show the congratulations text.
					if (weeks == list.size())
					{
						animationPig.setAnimation(R.raw.complete);
						animationPig.setMinAndMaxProgress(0f, 1f);
						animationPig.playAnimation();
						animationPig.loop(false);
						txtCurrentWeek.setText(getString(R.string.congratulations));
						txtCurrentDate.setText(getString(R.string.reached));
					}
				}
			}, recyclerview, NestedScrollView);
			
			// One column; nested scrolling is off so the list moves with the outer
			// NestedScrollView.
			recyclerview.setLayoutManager(new GridLayoutManager(this, 1));
			recyclerview.setAdapter(weeksAdapter);
			recyclerview.setNestedScrollingEnabled(false);
			
		}
		else
		{
			finish();
			currentWeek = 0;
		}
		// A week value of 1 or less, or 0 without extras, shows week 1 and the start date.
		// Otherwise the date is the start plus currentWeek - 1 weeks; for example week 4 shows the
		// start plus 3 weeks.
		if (currentWeek > 1)
		{
			txtCurrentWeek.setText(String.format(getString(R.string.current_week), String.valueOf(currentWeek)));
			txtCurrentDate.setText(Utilities.formatDateWithOrdinal(Utilities.getFormatedDate(GoalModel.addWeeks(currentWeek - 1, goalModel.getStartdate()), 0), this));
		}
		else
		{
			txtCurrentWeek.setText(String.format(getString(R.string.current_week), String.valueOf(1)));
			txtCurrentDate.setText(Utilities.formatDateWithOrdinal(Utilities.getFormatedDate(goalModel.getStartdate(), 0), this));
		}
		//setting what amount is editable depending what week is selected
		double editTopWeekAmountDefault = goalModel.getBase();
		String defaultAmount;
		if (goalModel.getDuration_type().compareTo(getString(R.string.duration_type_incremental)) == 0)
		{
			// Incremental: base plus (week - 1) times base, e.g. base 10 in week 3 gives 10 + 2 *
			// 10 = 30. The adjustment is added only in the goal's last week, as on the week rows.
			editTopWeekAmountDefault += (currentWeek - 1) * editTopWeekAmountDefault;
			if (goalModel.getDuration() == currentWeek)
			{
				editTopWeekAmountDefault += goalModel.getAdjustment();
			}
			defaultAmount = Utilities.getNumberString(editTopWeekAmountDefault);
		}
		else if (goalModel.getDuration_type().compareTo(getString(R.string.duration_type_reverse)) == 0)
		{
			// Reverse: base times the goal's week count, minus base times (week - 1), e.g. base 5
			// over 52 weeks, week 3 gives 260 - 10 = 250. The adjustment is added only in week 1.
			editTopWeekAmountDefault = (goalModel.getBase() * goalModel.getDuration());
			editTopWeekAmountDefault -= goalModel.getBase() * (currentWeek - 1);
			if (currentWeek - 1 == 0)
			{
				editTopWeekAmountDefault += goalModel.getAdjustment();
			}
			defaultAmount = Utilities.getNumberString(editTopWeekAmountDefault);
		}
		else
		{
			// Any other duration type saves the base each week, plus the adjustment only in the
			// goal's last week.
			defaultAmount = Utilities.getNumberString(goalModel.getBase() + (goalModel.getDuration() == currentWeek ? goalModel.getAdjustment() : 0));
		}
		editTopWeek.setText(defaultAmount);
		// Focusing empties the field for new input; onTextChanged ignores that empty text, so the
		// row keeps its amount. Leaving an empty field restores the default, and any other text is
		// parsed and reformatted.
		editTopWeek.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					editTopWeek.setText("");
				}
				else
				{
					if (editTopWeek.getText().toString().isEmpty())
					{
						editTopWeek.setText(defaultAmount);
					}
					else
					{
						editTopWeek.setText(Utilities.getNumberString(Utilities.getNumberDecimal(editTopWeek.getText().toString()).doubleValue()));
					}
					
				}
			}
		});
		//handle the go/done action of the keyboard
		editTopWeek.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// On Go or Done, non-empty text is stored into the current row through
				// processCheck(false), and empty text falls back to the default. An unchecked week
				// is then checked by simulating a click on the main check. Returning false leaves
				// the action unconsumed.
				if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE)
				{
					Utilities.closeKeyboard(DetailsGoalActivity.this);
					if (!editTopWeek.getText().toString().isEmpty())
					{
						processCheck(false);
						editTopWeek.setText(editTopWeek.getText().toString());
					}
					else
					{
						editTopWeek.setText(defaultAmount);
					}
					editTopWeek.clearFocus();
					if (!checked)
					{
						imgMainCheck.callOnClick();
					}
					return false;
				}
				return false;
			}
		});
		editTopWeek.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Each edit is sent to the current week's row; empty text and text written while
				// blockChangesEditText is set are not forwarded.
				if (!s.toString().isEmpty())
				{
					if (!blockChangesEditText)
					{
						editTopWeekFromMain = false;
						weeksAdapter.setTextChangeWeekBalance(s.toString(), GoalModel.getWeeksBetween(goalModel.getStartdate()) - 1);
						editTopWeekFromMain = true;
					}
				}
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
			
			}
		});
	}
	
	/**
	 * Edit opens EditActivity with the goal under EDIT_GOAL; delete removes the goal's Firebase
	 * entry by key and closes the screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.navigation_menu_edit:
				Intent intent = new Intent(this, EditActivity.class);
				intent.putExtra("goalModel", goalModel);
				startActivityForResult(intent, EDIT_GOAL);
				break;
			case R.id.navigation_menu_delete:
				GoalModel.removeFirebaseItem(goalModel.getKeyFirebase(), this);
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause()
	{
		// The Firebase database goes offline while this screen is paused and back online in
		// onResume; both steps run only when the singleton, its helper and its database all exist.
		super.onPause();
		if (SingletonInAppBilling.Instance() != null && SingletonInAppBilling.Instance().getFirebaseHelper() != null && SingletonInAppBilling.Instance().getFirebaseHelper().getDatabase() != null)
		{
			SingletonInAppBilling.Instance().getFirebaseHelper().getDatabase().goOffline();
		}
		
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if (SingletonInAppBilling.Instance() != null && SingletonInAppBilling.Instance().getFirebaseHelper() != null && SingletonInAppBilling.Instance().getFirebaseHelper().getDatabase() != null)
		{
			SingletonInAppBilling.Instance().getFirebaseHelper().getDatabase().goOnline();
		}
		
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Applies any result that carries extras, whatever the result code. Only icon, name,
		// notification day, notification hour and update stamp are copied back, and their views
		// refreshed; rows and amounts stay as loaded.
		if (data != null)
		{
			Bundle b = data.getExtras();
			if (requestCode == EDIT_GOAL)
			{
				goalModel.setIcon(((GoalModel) b.get("goalModel")).getIcon());
				goalModel.setGoal(((GoalModel) b.get("goalModel")).getGoal());
				goalModel.setNotification_day(((GoalModel) b.get("goalModel")).getNotification_day());
				goalModel.setNotification_hour(((GoalModel) b.get("goalModel")).getNotification_hour());
				goalModel.setUpdatetstamp(((GoalModel) b.get("goalModel")).getUpdatetstamp());
				setDayRemember();
				txtTitle.setText(goalModel.getGoal());
				txtTitleDescribe.setText(goalModel.getGoal());
				int imageResource = getResources().getIdentifier(goalModel.getIcon(), "drawable", this.getPackageName());
				imgGoal.setImageResource(imageResource);
			}
		}
	}
	
	/**
	 * The toolbar's back control closes the screen, returning the result set in onCreate to the
	 * caller.
	 */
	@OnClick(R.id.toolbarback)
	public void onViewClicked(View view)
	{
		switch (view.getId())
		{
			case R.id.toolbarback:
				finish();
				break;
			case R.id.txtEdit:
				Intent intent = new Intent(this, EditActivity.class);
				intent.putExtra("goalModel", goalModel);
				startActivityForResult(intent, EDIT_GOAL);
				break;
		}
	}
}
