/*
 * Holds one savings goal, plus the static Firebase calls that load, create, update and delete the
 * current user's goals and their per-week amounts. Every Firebase call first deciphers the user id
 * kept in SharedPreferences and formats it into the goals path, or, together with a goal key, into
 * the weeks path. Loading reads the whole goals node once, turns each child into a GoalModel
 * through JSONObject, and rebuilds weeks, moneySaved and percentage from the stored week amounts.
 * toMap gives the fields written on insert, while week amounts are written and removed one at a
 * time under quoted week keys. The remaining helpers do the date and arithmetic-series math for
 * amounts and week counts.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.R;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.FirebaseHelper;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.SingletonInAppBilling;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.Weeks;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.interfaces.FinishFirebaseListener;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.interfaces.MyGoals;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities.CipherAES;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Serializable, so serializing an instance also serializes its weeks list, which then
 * needs Weeks to be serializable as well.
 */
public class GoalModel implements Serializable {
    /**
     * Child key of the goal under the user's goals path; the loaders fill it from the snapshot
     * key, updateGoal uses it to address the record, and toMap does not write it.
     */
    private String keyFirebase;
    private String goal;
    private double objective;
    private int duration ;
    /**
     * moneySaved and percentage are never written by toMap; the loaders recompute both from the
     * stored week amounts on every read.
     */
    private double moneySaved;
    private int percentage ;
    private String icon ;
    private String startdate;
    private String enddate;
    private String duration_type ;
    private int notification_day ;
    private int notification_hour ;
    private double createtstamp;
    private double updatetstamp;
    private double adjustment;
    /**
     * Stored as int, although getBase hands it back widened to double.
     */
    private int base;
    /**
     * One entry per stored week amount; the loaders replace this list whenever a record has a
     * weeks child.
     */
    private List<Weeks> weeks;

    public String getDuration_type() {
        return duration_type;
    }

    public void setDuration_type(String duration_type) {
        this.duration_type = duration_type;
    }

    public String getKeyFirebase() {
        return keyFirebase;
    }

    public void setKeyFirebase(String keyFirebase) {
        this.keyFirebase = keyFirebase;
    }

    /**
     * These defaults survive for any field a loaded record lacks, because the loaders call a
     * setter only when the JSON has that key; a record without duration still reports 52.
     */
    public GoalModel() {
        notification_hour = 9;
        notification_day =1;
        duration = 52;
        duration_type = "incremental";
        weeks = new ArrayList<>();
        moneySaved = 0;
        percentage = 0;
        adjustment = 0;
        icon = "default_img";
    }

    public double getBase() {
        return base;
    }

    public void setBase(int base) {

        this.base = base;
    }

    /**
     * Parses startdate as yyyy-MM-dd, moves it by week*7 days and formats it back, so week 3 lands
     * 21 days later and a negative week moves backwards. Calendar.add carries across month and
     * year ends. If parsing fails, the stack trace is printed and the calendar keeps the current
     * time, so the result counts from today.
     */
    public static String addWeeks(int week, String startdate){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(df.parse(startdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.add(Calendar.DATE, week*7);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return  sdf.format(c.getTime());
    }

    /**
     * Removes one week's amount from a goal. The removal is issued inside a one-time read of the
     * goals node, so it runs only after that read returns and never if the read is cancelled; the
     * snapshot itself is not used.
     */
    public static void deleteWeekGoal(final String goalKey, final String week, Context context){
        final FirebaseHelper firebaseHelper = SingletonInAppBilling.Instance().getFirebaseHelper();
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_PRIVATE);
        try {
            // Every path below is built from this deciphered id; if deciphering throws, the catch
            // below prints it and nothing is removed.
            final String useruid= CipherAES.decipher(settings.getString(context.getString(R.string.userFirebase), ""));

            firebaseHelper.getDataReference(String.format(firebaseHelper.getGOALS_PATH(),useruid)).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // Week keys carry literal double quotes, so week 5 is stored under "5" with
                    // the quotes; this matches insertWeekGoal and the loaders, which strip the
                    // quotes before parsing the number.
                    firebaseHelper.getDataReference(String.format(firebaseHelper.getWEEKS_PATH(), useruid, goalKey)).child("\"" + week + "\"").removeValue();

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.d("Error", "onCancelled " + databaseError.getMessage());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This is the sum of base, 2*base, ..., weekCount*base, i.e. base*weekCount*(weekCount+1)/2,
     * floored. With base 1 and 52 weeks: 52*53/2 = 1378. The arithmetic is in double, so a large
     * week count doesn't overflow int.
     */
    public double getFinalAmount(double base, int weekCount){
        double sum=0;
        sum = weekCount*(base + (base*weekCount))/2;
        return Math.floor(sum);
    }

    /**
     * Loads every goal of the current user with one read and hands the list to callback.GetGoals.
     * If the read is cancelled, or setup throws before the listener is attached, the callback is
     * never called.
     */
    public static void GetMyGoals(Context context, final MyGoals callback){

        try {
            final FirebaseHelper firebaseHelper = SingletonInAppBilling.Instance().getFirebaseHelper();
            SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_PRIVATE);

            final String useruid=CipherAES.decipher(settings.getString(context.getString(R.string.userFirebase), ""));
            Query myRef =  firebaseHelper.getDataReference(String.format(firebaseHelper.getGOALS_PATH(),useruid)).getRef();

            // keepSynced keeps the local Firebase cache of this path current, so the one-time read
            // below can be answered from up-to-date local data.
            myRef.keepSynced(true);
            myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // A fresh list for each read, so repeated calls never share or accumulate
                    // entries.
                    List<GoalModel> localList = new ArrayList<>();
                    if (dataSnapshot.getValue() != null) {
                        // Each child of the goals node is one goal, keyed by its Firebase key; the
                        // order follows the map Firebase returns and no sorting is applied.
                        for (Map.Entry<String, Object> entry : ((Map<String, Object>) dataSnapshot.getValue()).entrySet()) {
                            try {
                                GoalModel ln = new GoalModel();
                                ln.setKeyFirebase(entry.getKey());

                                // Wrapping the child map in JSONObject gives has/get lookups; a
                                // child that is not a map makes the cast throw, and the outer
                                // catch logs it and skips only that goal.
                                JSONObject json_data = new JSONObject((Map) entry.getValue());

                                if (json_data.has("base"))
                                    ln.setBase(json_data.getInt("base"));

                                if (json_data.has("adjustment"))
                                    ln.setAdjustment(json_data.getDouble("adjustment"));

                                if (json_data.has("createtstamp"))
                                    ln.setCreatetstamp(json_data.getDouble("createtstamp"));

                                if (json_data.has("duration"))
                                    ln.setDuration(json_data.getInt("duration"));

                                if (json_data.has("duration_type"))
                                    ln.setDuration_type(json_data.getString("duration_type"));

                                if (json_data.has("enddate"))
                                    ln.setEnddate(json_data.getString("enddate"));

                                if (json_data.has("goal"))
                                    ln.setGoal(json_data.getString("goal"));

                                if (json_data.has("icon"))
                                    ln.setIcon(json_data.getString("icon"));

                                if (json_data.has("notification_day"))
                                    ln.setNotification_day(json_data.getInt("notification_day"));

                                if (json_data.has("notification_hour"))
                                    ln.setNotification_hour(json_data.getInt("notification_hour"));

                                // objective must stay above the weeks block, because the
                                // percentage computed there reads it; moved below, it would still
                                // be 0 at that point.
                                if (json_data.has("objective"))
                                    ln.setObjective(json_data.getDouble("objective"));

                                if (json_data.has("startdate"))
                                    ln.setStartdate(json_data.getString("startdate"));

                                if (json_data.has("updatetstamp"))
                                    ln.setUpdatetstamp(json_data.getDouble("updatetstamp"));

                                // The weeks child maps quoted week numbers to amounts; each pair
                                // becomes a checked Weeks entry and the amounts add up into
                                // moneySaved.
                                if (json_data.has("weeks")) {
                                    ln.setWeeks(new ArrayList<Weeks>());
                                    try {
                                        JSONObject object = json_data.getJSONObject("weeks");
                                        double sum = 0;
                                        JSONArray jsArray = object.names();

                                        for (int i = 0; i < jsArray.length(); i++) {
                                            // Strips the quote characters, so the key "5" with
                                            // quotes becomes week 5; a non-numeric key throws and
                                            // lands in the catch below.
                                            int key = Integer.valueOf(jsArray.getString(i).replace("\"", ""));
                                            // Going through String.valueOf and parseDouble accepts
                                            // both whole and decimal stored values, such as 5 or
                                            // 5.5.
                                            double value = Double.parseDouble(String.valueOf(object.get(jsArray.getString(i))));
                                            Weeks w = new Weeks();
                                            w.setAmount(value);
                                            w.setWeek(key);
                                            // Weeks read from storage are always marked checked;
                                            // no unchecked entries are created here.
                                            w.setChecked(true);
                                            ln.getWeeks().add(w);
                                            sum += value;
                                        }
                                        // Set only after the loop completes: if any entry throws,
                                        // the catch keeps the weeks added so far, but moneySaved
                                        // and percentage stay at their default 0.
                                        ln.setMoneySaved(sum);
                                        // With 350 saved toward an objective of 1378, 35000/1378
                                        // is about 25.4, which truncates to 25.
                                        ln.setPercentage(getPercentage(sum, ln.getObjective()));
                                        Log.d("", "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                localList.add(ln);
                            } catch (Exception ex) {
                                Log.e("Json Error", ex.getMessage());
                            }
                        }
                    }else {
                        // When no goals are stored, the list stays empty and callers still receive
                        // GetGoals.
                        localList.clear();
                    }
                    // Runs once after all children have been handled, including when some were
                    // skipped by the catch.
                    callback.GetGoals(localList);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.d("","");
                }
            });


        }catch (Exception e){
            e.printStackTrace();
        }


    }
    /**
     * Performs the same one-time read and parsing as GetMyGoals and passes the full parsed list of
     * the user's goals to callback.GetGoals; cancellation and setup failures likewise leave the
     * callback uncalled.
     */
    public static void GetMyGoalsById(Context context, final MyGoals callback, final String id){

        try {
            final FirebaseHelper firebaseHelper = SingletonInAppBilling.Instance().getFirebaseHelper();
            SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_PRIVATE);

            final String useruid=CipherAES.decipher(settings.getString(context.getString(R.string.userFirebase), ""));
            Query myRef =  firebaseHelper.getDataReference(String.format(firebaseHelper.getGOALS_PATH(),useruid)).getRef();

            myRef.keepSynced(true);


            myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    List<GoalModel> localList = new ArrayList<>();
                    if (dataSnapshot.getValue() != null) {
                        for (Map.Entry<String, Object> entry : ((Map<String, Object>) dataSnapshot.getValue()).entrySet()) {
                            try {
                                GoalModel ln = new GoalModel();
                                ln.setKeyFirebase(entry.getKey());

                                JSONObject json_data = new JSONObject((Map) entry.getValue());

                                if (json_data.has("base"))
                                    ln.setBase(json_data.getInt("base"));

                                if (json_data.has("adjustment"))
                                    ln.setAdjustment(json_data.getDouble("adjustment"));

                                if (json_data.has("createtstamp"))
                                    ln.setCreatetstamp(json_data.getDouble("createtstamp"));

                                if (json_data.has("duration"))
                                    ln.setDuration(json_data.getInt("duration"));

                                if (json_data.has("duration_type"))
                                    ln.setDuration_type(json_data.getString("duration_type"));

                                if (json_data.has("enddate"))
                                    ln.setEnddate(json_data.getString("enddate"));

                                if (json_data.has("goal"))
                                    ln.setGoal(json_data.getString("goal"));

                                if (json_data.has("icon"))
                                    ln.setIcon(json_data.getString("icon"));

                                if (json_data.has("notification_day"))
                                    ln.setNotification_day(json_data.getInt("notification_day"));

                                if (json_data.has("notification_hour"))
                                    ln.setNotification_hour(json_data.getInt("notification_hour"));

                                if (json_data.has("objective"))
                                    ln.setObjective(json_data.getDouble("objective"));

                                if (json_data.has("startdate"))
                                    ln.setStartdate(json_data.getString("startdate"));

                                if (json_data.has("updatetstamp"))
                                    ln.setUpdatetstamp(json_data.getDouble("updatetstamp"));

                                // The week parsing is the same as in GetMyGoals, with the same
                                // partial result when an entry fails.
                                if (json_data.has("weeks")) {
                                    ln.setWeeks(new ArrayList<Weeks>());
                                    try {
                                        JSONObject object = json_data.getJSONObject("weeks");
                                        double sum = 0;
                                        JSONArray jsArray = object.names();

                                        for (int i = 0; i < jsArray.length(); i++) {
                                            int key = Integer.valueOf(jsArray.getString(i).replace("\"", ""));
                                            double value = Double.parseDouble(String.valueOf(object.get(jsArray.getString(i))));
                                            Weeks w = new Weeks();
                                            w.setAmount(value);
                                            w.setWeek(key);
                                            w.setChecked(true);
                                            ln.getWeeks().add(w);
                                            sum += value;
                                        }

                                        ln.setMoneySaved(sum);
                                        ln.setPercentage(getPercentage(sum, ln.getObjective()));
                                        Log.d("", "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                localList.add(ln);

                            } catch (Exception ex) {
                                Log.e("Json Error", ex.getMessage());
                            }
                        }
                    }else {
                        localList.clear();
                    }
                    callback.GetGoals(localList);

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.d("","");
                }
            });


        }catch (Exception e){
            e.printStackTrace();
        }


    }
    /**
     * Gives an integer percent, truncated toward zero and not capped at 100: 1500 toward 1378
     * gives 108. An objective of 0 gives Integer.MAX_VALUE from the infinite quotient, or 0 when
     * moneySaved is also 0, because NaN casts to 0.
     */
    public static int getPercentage(double moneySaved, double objective){
        int percentage =0;
        percentage = (int) ((moneySaved*100)/objective);
        return percentage;
    }

    public int getDuration() {
        return duration;
    }

    public double getMoneySaved() {
        return moneySaved;
    }

    public void setMoneySaved(double moneySaved) {
        this.moneySaved = moneySaved;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public List<Weeks> getWeeks() {
        return weeks;
    }

    public void setWeeks(List<Weeks> weeks) {
        this.weeks = weeks;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public double getAdjustment(){
        return adjustment;
    }

    /**
     * Gives the remainder left after the largest whole base fits the series over weekCount weeks.
     * With finalAmount 1400 and 52 weeks, the base is 1, the series sums to 1378 and 22 remains.
     * weekCount*(weekCount+1) is always even, so the int halving is exact.
     */
    public double getAdjustmentAmount( double finalAmount, int weekCount, double increment ){
        return  (finalAmount - Math.floor((finalAmount*2)/(weekCount*(weekCount+1)))*((weekCount*(weekCount+1))/2));
    }

    /**
     * Gives the largest whole base whose series over weekCount weeks stays within finalAmount,
     * floor(2*finalAmount/(weekCount*(weekCount+1))). For 1400 over 52 weeks that is
     * floor(2800/2756) = 1. weekCount*(weekCount+1) is computed in int.
     */
    public double getBaseAmount( double finalAmount, int weekCount){
        return ( Math.floor((finalAmount*2)/(weekCount*(weekCount+1))));
    }


    public void setAdjustment(double adjustment) {
        this.adjustment = adjustment;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public int getNotification_day() {
        return notification_day;
    }

    public void setNotification_day(int notification_day) {
        this.notification_day = notification_day;
    }

    public int getNotification_hour() {
        return notification_hour;
    }

    public void setNotification_hour(int notification_hour) {
        this.notification_hour = notification_hour;
    }

    public double getCreatetstamp() {
        return createtstamp;
    }

    public void setCreatetstamp(double createtstamp) {
        this.createtstamp = createtstamp;
    }

    public double getUpdatetstamp() {
        return updatetstamp;
    }

    public void setUpdatetstamp(double updatetstamp) {
        this.updatetstamp = updatetstamp;
    }

    public double getObjective() {
        return objective;
    }

    public void setObjective(double objective) {
        this.objective = objective;
    }

    public String getGoal() {
        return goal;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    /**
     * Creates a new goal record from goalModel, not from this instance, and reports the generated
     * key. The write happens inside a one-time read of the goals node whose snapshot is unused; if
     * that read is cancelled, the listener gets false and an empty key.
     */
    public void insertGoal(Context context, final FirebaseHelper firebaseHelper, final GoalModel goalModel, final FinishFirebaseListener finishFirebaseListener) {
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_PRIVATE);
        try {
            // If deciphering the stored user id throws, the exception is printed and
            // finishFirebaseListener is never called.
            final String useruid = CipherAES.decipher(settings.getString(context.getString(R.string.userFirebase), ""));

            firebaseHelper.getDataReference(String.format(firebaseHelper.getGOALS_PATH(),useruid)).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // push().getKey() on the root reference only generates a unique key locally
                    // and writes nothing at the root; that key then names the new child under the
                    // user's goals path.
                    String key = firebaseHelper.getDataReference().push().getKey();
                    Map<String, Object> childUpdates = new HashMap<>();
                    // toMap leaves out weeks, moneySaved and percentage, so a new goal is stored
                    // with no week amounts.
                    Map<String, Object> postValues = goalModel.toMap();

                    firebaseHelper.getDataReference(String.format(firebaseHelper.getGOALS_PATH(),useruid)).child(key).setValue(postValues);
                    // Success is reported as soon as setValue is issued, without waiting for the
                    // server to confirm the write.
                    finishFirebaseListener.finishFirebase(true,key);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                    finishFirebaseListener.finishFirebase(false,"");
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Keys match the names the loaders look up, so every field written here reads back on load.
     * keyFirebase, weeks, moneySaved and percentage are absent: the key is the child name, and the
     * rest are rebuilt from the weeks child.
     */
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("base", base);
        result.put("createtstamp", createtstamp);
        result.put("duration", duration);
        result.put("duration_type", duration_type);
        result.put("enddate", enddate);
        result.put("goal", goal);
        result.put("icon", icon);
        result.put("notification_day", notification_day);
        result.put("notification_hour", notification_hour);
        result.put("objective", objective);
        result.put("adjustment", adjustment);
        result.put("startdate", startdate);
        result.put("updatetstamp", updatetstamp);

        return result;
    }
    /**
     * Merges only goal, icon, updatetstamp and the two notification fields into the existing
     * record through updateChildren, leaving objective, dates, base and weeks as stored.
     * keyFirebase must hold the record key, as the loaders set it.
     */
    public static void updateGoal(Context context, GoalModel updateGoal, FinishFirebaseListener finishFirebaseListener){
        final FirebaseHelper firebaseHelper = SingletonInAppBilling.Instance().getFirebaseHelper();
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_PRIVATE);
        try {

            final String useruid=CipherAES.decipher(settings.getString(context.getString(R.string.userFirebase), ""));

            Map<String, Object> postValues = new HashMap<>();
            postValues.put("goal" ,updateGoal.getGoal());
            postValues.put("icon" ,updateGoal.getIcon());
            postValues.put("updatetstamp" ,updateGoal.getUpdatetstamp());
            postValues.put("notification_day" ,updateGoal.getNotification_day());
            postValues.put("notification_hour" ,updateGoal.getNotification_hour());

            // The path is the formatted goals path plus "/key/"; a null keyFirebase would become
            // the literal child name "null".
            firebaseHelper.getDataReference(String.format(firebaseHelper.getGOALS_PATH(),useruid)+"/"+updateGoal.getKeyFirebase()+"/").updateChildren(postValues);
            // true is reported right after the update is queued, not after the server confirms it;
            // false comes only when building the request throws.
            finishFirebaseListener.finishFirebase(true);

        }catch (Exception e){
            finishFirebaseListener.finishFirebase(false);
            e.printStackTrace();
        }
    }

    /**
     * Deletes the whole goal record at key under the user's goals path, with no completion
     * callback; any failure before the call is only printed.
     */
    public static void removeFirebaseItem(String key, Context context){
        try {

            SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_PRIVATE);
            String useruid=CipherAES.decipher(settings.getString(context.getString(R.string.userFirebase), ""));


            FirebaseHelper firebaseHelper = SingletonInAppBilling.Instance().getFirebaseHelper();
            DatabaseReference myRef = firebaseHelper.getDataReference(String.format(firebaseHelper.getGOALS_PATH(), useruid)).getRef();
            myRef.child(key).removeValue();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stores amount for one week of a goal under the quoted week key, so week 5 goes under "5"
     * with the quotes; writing the same week again overwrites the earlier amount. As in
     * deleteWeekGoal, the write waits for a one-time read of the goals node and is skipped if that
     * read is cancelled.
     */
    public static void insertWeekGoal(final String goalKey, final String week, final double amount, Context context){
        final FirebaseHelper firebaseHelper = SingletonInAppBilling.Instance().getFirebaseHelper();
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_PRIVATE);
        try {
            final String useruid=CipherAES.decipher(settings.getString(context.getString(R.string.userFirebase), ""));
            firebaseHelper.getDataReference(String.format(firebaseHelper.getGOALS_PATH(),useruid)).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    firebaseHelper.getDataReference(String.format(firebaseHelper.getWEEKS_PATH(), useruid,goalKey)).child("\"" + week + "\"").setValue(amount);

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.d("Error", "onCancelled " + databaseError.getMessage());
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Counts whole weeks from startdate to today with Joda-Time; startdate goes straight to the
     * DateTime constructor, which parses ISO text such as yyyy-MM-dd in the default time zone.
     */
    public static int getWeeksBetween(String startdate ){
        DateTime endDate = new DateTime();
        // The string carries only the year, month and day, so no time of day enters the count.
        String end = endDate.getYear()+"-"+endDate.getMonthOfYear()+"-"+endDate.getDayOfMonth();

        // weeksBetween counts complete 7-day spans. A start 10 days back gives 1, one 3 days back
        // gives 0, and a future start gives a negative count, so the results below are 2, 1 and 1.
        org.joda.time.Weeks weeks = org.joda.time.Weeks.weeksBetween(new DateTime(startdate),new DateTime(end));
        int numberWeeks = weeks.getWeeks();
        // the current week counts as one; anything before the first full week is week 1
        return numberWeeks >= 1 ? numberWeeks + 1 : 1;
    }
}
