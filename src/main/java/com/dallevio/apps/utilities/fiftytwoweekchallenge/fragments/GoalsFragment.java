/*
 * Shows the user's goals as a list inside MainActivity. onCreate loads them once through
 * GoalModel.GetMyGoals and stores them in the activity's goalModelList field, which the list
 * adapter then reads. An empty result swaps in the empty-state layout and hides the activity's
 * edit label. Otherwise the adapter is built and the edit label toggles delete controls on the
 * rows. Views are bound in onCreateView and released in onDestroyView, and a pending Firebase key
 * held by the activity opens that goal's details screen once.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdView;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.DetailsGoalActivity;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.MainActivity;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.R;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.adapters.RecyclerViewMyGoalsAdapter;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.interfaces.ItemClickInterface;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.interfaces.MyGoals;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.model.GoalModel;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

public class GoalsFragment extends Fragment {
    @BindView(R.id.scroll)
    NestedScrollView scroll;
    @BindView(R.id.recyclerGoals)
    RecyclerView recyclerGoals;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.linEmptyGoals)
    LinearLayout linEmptyGoals;
    /**
     * Set only when the host context implements OnFragmentInteractionListener; it stays null
     * otherwise and is cleared again in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Created only when the loaded goal list is non-empty, so it stays null for an empty list; the
     * edit click handler checks for that.
     */
    private RecyclerViewMyGoalsAdapter mAdapter;
    /**
     * True while the rows show their delete controls; flipped by each click on the activity's edit
     * label.
     */
    private boolean editText = false;
    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView to clear the bound view
     * fields.
     */
    Unbinder unbinder;

    public GoalsFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment; the parameters are not used.
     *
     * @return A new instance of fragment GoalsFragment.
     */
    public static GoalsFragment newInstance(String param1, String param2) {
        GoalsFragment fragment = new GoalsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public AdView getAdView() {
        return adView;
    }

    /**
     * Replaces the bound banner view; the next unbind still sets the field back to null.
     */
    public void setAdView(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws every row from the adapter's current data, whatever the request and result codes
        // are.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves mListener null, so onButtonPressed
        // then does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).goalModelList = new ArrayList<>();
        Utilities.ChangeLanguage(getActivity());
        GoalModel.GetMyGoals(getActivity(), new MyGoals() {
            @Override
            public void GetGoals(final List<GoalModel> models) {

                // The callback may arrive once the fragment is no longer attached to an activity;
                // in that case the loaded models are dropped.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).goalModelList = models;
                    // An empty result shows the empty-state layout, hides the list and the edit
                    // label, shows the information icon and marks the dashboard as having no
                    // items.
                    if (((MainActivity) getActivity()).goalModelList.size() < 1) {
                        linEmptyGoals.setVisibility(View.VISIBLE);
                        scroll.setVisibility(View.GONE);
                        ((MainActivity) getActivity()).setHaveItemsInDashboard(false);
                        ((MainActivity) getActivity()).getTxtEdit().setVisibility(View.GONE);
                        ((MainActivity) getActivity()).getImgInformation().setVisibility(View.VISIBLE);
                    } else {
                        ((MainActivity) getActivity()).setHaveItemsInDashboard(true);
                        ((MainActivity) getActivity()).getTxtEdit().setVisibility(View.VISIBLE);
                        ((MainActivity) getActivity()).getImgInformation().setVisibility(View.GONE);
                        linEmptyGoals.setVisibility(View.GONE);
                        scroll.setVisibility(View.VISIBLE);
                        recyclerGoals.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerGoals.setItemAnimator(new DefaultItemAnimator());
                        // The adapter receives the same list object stored on the activity, so the
                        // adapter and the activity read one list.
                        mAdapter = new RecyclerViewMyGoalsAdapter(((MainActivity) getActivity()).goalModelList, new ItemClickInterface() {
                            @Override
                            public void onItemClicked(int position) {
                                Log.d("", "");
                            }

                            @Override
                            public void onItemDelete() {
                                // After a delete the check reads the activity's list, and once it
                                // holds no goals the empty state returns as in the first branch
                                // above.
                                if (((MainActivity) getActivity()).goalModelList.size() < 1) {
                                    linEmptyGoals.setVisibility(View.VISIBLE);
                                    scroll.setVisibility(View.GONE);
                                    ((MainActivity) getActivity()).getImgInformation().setVisibility(View.VISIBLE);
                                    ((MainActivity) getActivity()).getTxtEdit().setVisibility(View.GONE);
                                }
                            }

                        }

                                , getActivity(), recyclerGoals, mAdapter);
                        ((MainActivity) getActivity()).getTxtEdit().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The first click enters edit mode, shows the delete controls and
                                // sets the label to done; the next click hides them and restores
                                // the edit label. With no adapter the click returns without
                                // changing the flag.
                                if (!editText) {
                                    if (mAdapter == null)
                                        return;
                                    mAdapter.showDeleteControllsItems();
                                    editText = true;
                                    ((MainActivity) getActivity()).getTxtEdit().setText(getString(R.string.done));
                                } else {
                                    mAdapter.hideDeleteControllsItems();
                                    editText = false;
                                    ((MainActivity) getActivity()).getTxtEdit().setText(getString(R.string.edit_label));
                                }
                            }
                        });
                        // This one-column grid manager replaces the linear manager set above, so
                        // the rows still stack vertically.
                        recyclerGoals.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                        recyclerGoals.setAdapter(mAdapter);

                        // Open the details of a goal requested by its Firebase key, once
                        if (!((MainActivity) getActivity()).firebaseid.isEmpty()) {
                            // Clearing the key before the loop means a later reload of the goals
                            // does not reopen the same details screen.
                            String id = ((MainActivity) getActivity()).firebaseid;
                            ((MainActivity) getActivity()).firebaseid = "";
                            for (GoalModel list : models) {
                                // compareTo returning zero means the key strings are equal; each
                                // match hides the loading dialog and starts the details activity
                                // with that goal as an extra.
                                if (list.getKeyFirebase().compareTo(id) == 0) {
                                    Intent intent = new Intent(getActivity(), DetailsGoalActivity.class);
                                    intent.putExtra("goalModel", list);
                                    ((MainActivity) getActivity()).getDialogsHelper().hideLoading();
                                    ((MainActivity) getActivity()).startActivityFromAdapter(intent);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void GetSingleGoal(GoalModel model) {

            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_goals, container, false);
        // Binding must run before checkForBanner, since adView is null until ButterKnife fills it.
        unbinder = ButterKnife.bind(this, view);
        Utilities.checkForBanner(getActivity(), adView);
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the fragment itself can outlive its view and get a new one
        // from a later onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Implemented by activities that contain this fragment to receive
     * interactions from it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
