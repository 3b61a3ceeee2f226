/*
 * Builds the rows of the lab report list from the hosting LabReportsActivity's day data and goals,
 * not from the adapter's own list. Rows 0 to 3 show four swing metrics against their goals, and
 * rows from 4 onward show one club head speed entry each. Every row is coloured by a ScoreData
 * level. Each getView call also rewrites the selection flags in the static
 * LabReportsActivity.reportItems from LabReportsActivity.selectedPosition, then expands the chart
 * only in the selected row. Tapping a row's bar image stores that row as selected, sets the
 * activity's isClickBarShown flag and asks the activity's reportAdapter to redraw, which runs this
 * method again for the visible rows.
 */
package com.ixbetia.golfsense.ui.activities;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.util.Analytics;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;
import com.ixbetia.golfsense.data.models.LabReportsData;
import com.ixbetia.golfsense.data.models.ScoreData;

import java.util.List;

/**
 * Row layout by position: 0 holds the first section header plus the tempo row, 1 to 3 hold the
 * other metric rows, and 4 holds the second section header plus the first club row. Each later
 * position is one more club row.
 */
public class ClubHeadSpeedAdapter extends BaseAdapter {

    Context context;
    /**
     * Only sets the row count and backs getItem. getView takes row content from the activity, so
     * this list's size must match the entries in reportItems and in clubHeadSpeeds (plus four).
     */
    List items;

    /**
     * Source of the day data, goals, club speed entries, selection flag and the chart and swipe
     * callbacks that getView drives.
     */
    final LabReportsActivity activity;

    public ClubHeadSpeedAdapter(LabReportsActivity activity, Context context, List itemList) {
        this.activity = activity;
        this.context = context;
        items = itemList;
    }

    /**
     * Only swaps the reference. The ListView shows the new list only after notifyDataSetChanged is
     * called on this adapter.
     */
    public void setItems(List itemList) {
        items = itemList;
    }

    @Override
    public int getCount() {
        // The list sizes the ListView, but every position must also be a valid index into
        // LabReportsActivity.reportItems, or getView throws.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new holder and a new view are made on every call. Nothing carries over from a recycled
        // row, so text colours and visibilities start from the layout each time.
        final ClubHeadSpeedHolder holder = new ClubHeadSpeedHolder();
        LabReportsData.ClubHeadSpeed clubHeadSpeedData;

        Logger.logInfo("lab_view_refresh", "lab_view_refresh");

        // The convertView argument is ignored. Inflating with a null parent means the root's
        // layout_ attributes from the XML are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_lab_report_clubhead_speed_item, null);

        holder.nameView = (TextView) view.findViewById(R.id.clubHeadSpeed_name);
        holder.numView = (TextView) view.findViewById(R.id.clubHeadSpeed_num);
        holder.impactView = (TextView) view.findViewById(R.id.clubHeadSpeed_impactSpeed);
        holder.goalView = (TextView) view.findViewById(R.id.clubHeadSpeed_goalSpeed);
        holder.barImage = (ImageView) view.findViewById(R.id.clubHeadSpeed_bar_img);
        holder.infoImage = (ImageView) view.findViewById(R.id.clubHeadSpeed_item_info);
        holder.itemView = (LinearLayout) view.findViewById(R.id.item_view);
        holder.containerView = (LinearLayout) view.findViewById(R.id.view_contanier);
        holder.arrowView = (LinearLayout) view.findViewById(R.id.arrow_view);
        holder.barArrowImage = (ImageView) view.findViewById(R.id.bar_img_arrow);
        holder.labInfoArrowImage = (ImageView) view.findViewById(R.id.labInfo_img_arrow);
        holder.titleLayout = (RelativeLayout) view.findViewById(R.id.title);
        holder.lineView = view.findViewById(R.id.line);
        holder.titleNameView = (TextView) view.findViewById(R.id.title_name);
        holder.titleInfoImage = (ImageView) view.findViewById(R.id.titleInfo);
        // The click listeners read the position stored here rather than the method parameter.
        holder.position = position;

        // The holder is tagged on the view so the activity's swipe and chart code can reach it
        // from the row.
        view.setTag(holder);

        // Positions 0 and 4 open the two sections, metrics and club speeds. Each shows a divider
        // line and a title whose info icon opens the matching info screen.
        if (position == 0 || position - 4 == 0) {
            holder.lineView.setVisibility(View.VISIBLE);
            holder.titleLayout.setVisibility(View.VISIBLE);

            if (position == 0)
                holder.titleNameView.setText(context.getResources().getString(R.string.str19_18));
            else
                holder.titleNameView.setText(context.getResources().getString(R.string.str14_10));

            // The position passed is 0 or 4, which tells openInfoActivity which section's info to
            // show.
            holder.titleInfoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.openInfoActivity(holder.position);
                }
            });
        } else {
            // GONE, rather than INVISIBLE, so that rows without a header take no header space.
            holder.lineView.setVisibility(View.GONE);
            holder.titleLayout.setVisibility(View.GONE);
        }

        // Metric rows have no club count, so numView is removed. Each case compares a day average
        // from activity.labReportsData with the matching goal.
        if (position >= 0 && position <= 3) {
            holder.numView.setVisibility(View.GONE);
            switch (position) {
                case 0: {
                    // Only this case checks goals for null. When it is null, the tempo texts keep
                    // whatever the layout holds.
                    if (activity.goals != null) {
                        // The ScoreData levels LEVEL_01, LEVEL_02 and LEVEL_03 set green, amber
                        // and red text. Any other returned level leaves the layout's colour
                        // unchanged.
                        switch (ScoreData.sharedInstance().getTempoLevel(activity.labReportsData.getDay_avg_tempo(), activity.goals.getTempo())) {
                            case ScoreData.LEVEL_01:
                                holder.impactView.setTextColor(Color.rgb(164, 212, 102));
                                break;

                            case ScoreData.LEVEL_02:
                                holder.impactView.setTextColor(Color.rgb(255, 212, 108));
                                break;

                            case ScoreData.LEVEL_03:
                                holder.impactView.setTextColor(Color.rgb(238, 87, 75));
                                break;
                        }
                        // The value is shown with one decimal as a ratio to one, for example 3.04
                        // becomes "3.0:1". String.format uses the default locale, so the separator
                        // may be a comma.
                        holder.impactView.setText(String.format("%.1f", (activity.labReportsData.getDay_avg_tempo())) + ":1");
                        holder.goalView.setText(String.format("%.1f", (activity.goals.getTempo())) + ":1");
                    }
                    break;
                }

                case 1: {
                    // Back swing position is scored against the back swing apex goal through
                    // getShaftLevel.
                    switch (ScoreData.sharedInstance().getShaftLevel(activity.labReportsData.getDay_avg_backSwingPoistion(), activity.goals.getBackSwingApex())) {
                        case ScoreData.LEVEL_01:
                            holder.impactView.setTextColor(Color.rgb(164, 212, 102));
                            break;

                        case ScoreData.LEVEL_02:
                            holder.impactView.setTextColor(Color.rgb(255, 212, 108));
                            break;

                        case ScoreData.LEVEL_03:
                            holder.impactView.setTextColor(Color.rgb(238, 87, 75));
                            break;
                    }

                    // Rounded to whole degrees, for example 268.6 is shown as "269°". The goal
                    // uses the same format.
                    holder.impactView.setText(String.format("%.0f", (activity.labReportsData.getDay_avg_backSwingPoistion())) + "°");
                    holder.goalView.setText(String.format("%.0f", (activity.goals.getBackSwingApex())) + "°");
                    break;
                }

                case 2: {

                    // Club plane comparison is scored with getClubPlaneLevel and shown as a whole
                    // percentage.
                    switch (ScoreData.sharedInstance().getClubPlaneLevel(activity.labReportsData.getDay_avg_clubPlaneComparison(), activity.goals.getClubPlaneComp())) {
                        case ScoreData.LEVEL_01:
                            holder.impactView.setTextColor(Color.rgb(164, 212, 102));
                            break;

                        case ScoreData.LEVEL_02:
                            holder.impactView.setTextColor(Color.rgb(255, 212, 108));
                            break;

                        case ScoreData.LEVEL_03:
                            holder.impactView.setTextColor(Color.rgb(238, 87, 75));
                            break;
                    }

                    // "%.0f" rounds, so 72.5 may appear as "73%" under Java's half-up formatting.
                    holder.impactView.setText(String.format("%.0f", (activity.labReportsData.getDay_avg_clubPlaneComparison())) + "%");
                    holder.goalView.setText(String.format("%.0f", (activity.goals.getClubPlaneComp())) + "%");
                    break;
                }

                case 3: {

                    // Hand plane comparison mirrors the club plane row, with getHandPlaneLevel and
                    // the hand plane goal.
                    switch (ScoreData.sharedInstance().getHandPlaneLevel(activity.labReportsData.getDay_avg_handPlaneComparison(), activity.goals.getHandPlaneComp())) {
                        case ScoreData.LEVEL_01:
                            holder.impactView.setTextColor(Color.rgb(164, 212, 102));
                            break;

                        case ScoreData.LEVEL_02:
                            holder.impactView.setTextColor(Color.rgb(255, 212, 108));
                            break;

                        case ScoreData.LEVEL_03:
                            holder.impactView.setTextColor(Color.rgb(238, 87, 75));
                            break;
                    }

                    holder.impactView.setText(String.format("%.0f", (activity.labReportsData.getDay_avg_handPlaneComparison())) + "%");
                    holder.goalView.setText(String.format("%.0f", (activity.goals.getHandPlaneComp())) + "%");
                    break;
                }
            }
        } else if (position > 3) {

            // Club rows show the club count and the average impact speed in the user's chosen
            // unit.
            holder.numView.setVisibility(View.VISIBLE);
            // Row 4 maps to entry 0 of activity.clubHeadSpeeds, so that list needs at least
            // getCount() minus 4 entries.
            clubHeadSpeedData = (LabReportsData.ClubHeadSpeed) activity.clubHeadSpeeds.get(position - 4);
            holder.numView.setText(clubHeadSpeedData.clubSize + " " + activity.getString(R.string.str1_31));
            // Unit 1 picks the str1_36 suffix and any other unit picks str1_35. The number itself
            // is printed as stored, rounded to a whole value.
            if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1) {
                holder.impactView.setText(String.format("%.0f", (clubHeadSpeedData.avgImpactSpeed)) + activity.getString(R.string.str1_36));
            } else {
                holder.impactView.setText(String.format("%.0f", (clubHeadSpeedData.avgImpactSpeed)) + activity.getString(R.string.str1_35));
            }
            // type_01 chooses which goal getter to compare against: 1 driver, 2 wood, 3 hybrid, 4
            // iron, 5 wedge. Any other value leaves the goal text empty and the impact colour
            // unchanged.
            switch (clubHeadSpeedData.type_01) {
                case 1: {
                    if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1) {
                        // In unit 1 the measured speed is divided by 1.609344 to bring it onto the
                        // goal's scale before scoring. For example, 160.9 is scored as about 100.0
                        // against a goal of 100.
                        switch (ScoreData.sharedInstance().getClubSpeedLevel(clubHeadSpeedData.avgImpactSpeed / 1.609344, activity.goals.getDriverClubSpeed())) {
                            case ScoreData.LEVEL_01:
                                holder.impactView.setTextColor(Color.rgb(164, 212, 102));
                                break;

                            case ScoreData.LEVEL_02:
                                holder.impactView.setTextColor(Color.rgb(255, 212, 108));
                                break;

                            case ScoreData.LEVEL_03:
                                holder.impactView.setTextColor(Color.rgb(238, 87, 75));
                                break;
                        }

                        // The goal is multiplied by the same factor so both numbers are shown in
                        // one unit. For example, a goal of 100 is shown as "161" with the str1_36
                        // suffix.
                        holder.goalView.setText(String.format("%.0f", (activity.goals.getDriverClubSpeed() * 1.609344)) + activity.getString(R.string.str1_36));
                    } else {
                        // In the other unit the stored speed and the goal are already on the same
                        // scale, so they are compared and shown without conversion.
                        switch (ScoreData.sharedInstance().getClubSpeedLevel(clubHeadSpeedData.avgImpactSpeed, activity.goals.getDriverClubSpeed())) {
                            case ScoreData.LEVEL_01:
                                holder.impactView.setTextColor(Color.rgb(164, 212, 102));
                                break;

                            case ScoreData.LEVEL_02:
                                holder.impactView.setTextColor(Color.rgb(255, 212, 108));
                                break;

                            case ScoreData.LEVEL_03:
                                holder.impactView.setTextColor(Color.rgb(238, 87, 75));
                                break;
                        }
                        holder.goalView.setText(String.format("%.0f", (activity.goals.getDriverClubSpeed())) + activity.getString(R.string.str1_35));
                    }
                    break;
                }
                // Same conversion and colouring as the driver case, scored against the wood goal.
                case 2: {
                    if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1) {

                        switch (ScoreData.sharedInstance().getClubSpeedLevel(clubHeadSpeedData.avgImpactSpeed / 1.609344, activity.goals.getWoodClubSpeed())) {
                            case ScoreData.LEVEL_01:
                                holder.impactView.setTextColor(Color.rgb(164, 212, 102));
                                break;

                            case ScoreData.LEVEL_02:
                                holder.impactView.setTextColor(Color.rgb(255, 212, 108));
                                break;

                            case ScoreData.LEVEL_03:
                                holder.impactView.setTextColor(Color.rgb(238, 87, 75));
                                break;
                        }

                        holder.goalView.setText(String.format("%.0f", (activity.goals.getWoodClubSpeed() * 1.609344)) + activity.getString(R.string.str1_36));
                    } else {
                        switch (ScoreData.sharedInstance().getClubSpeedLevel(clubHeadSpeedData.avgImpactSpeed, activity.goals.getWoodClubSpeed())) {
                            case ScoreData.LEVEL_01:
                                holder.impactView.setTextColor(Color.rgb(164, 212, 102));
                                break;

                            case ScoreData.LEVEL_02:
                                holder.impactView.setTextColor(Color.rgb(255, 212, 108));
                                break;

                            case ScoreData.LEVEL_03:
                                holder.impactView.setTextColor(Color.rgb(238, 87, 75));
                                break;
                        }

                        holder.goalView.setText(String.format("%.0f", (activity.goals.getWoodClubSpeed())) + activity.getString(R.string.str1_35));
                    }
                    break;
                }
                // Same pattern, scored against the hybrid goal.
                case 3: {
                    if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1) {

                        switch (ScoreData.sharedInstance().getClubSpeedLevel(clubHeadSpeedData.avgImpactSpeed / 1.609344, activity.goals.getHybridClubSpeed())) {
                            case ScoreData.LEVEL_01:
                                holder.impactView.setTextColor(Color.rgb(164, 212, 102));
                                break;

                            case ScoreData.LEVEL_02:
                                holder.impactView.setTextColor(Color.rgb(255, 212, 108));
                                break;

                            case ScoreData.LEVEL_03:
                                holder.impactView.setTextColor(Color.rgb(238, 87, 75));
                                break;
                        }

                        holder.goalView.setText(String.format("%.0f", (activity.goals.getHybridClubSpeed() * 1.609344)) + activity.getString(R.string.str1_36));
                    } else {
                        switch (ScoreData.sharedInstance().getClubSpeedLevel(clubHeadSpeedData.avgImpactSpeed, activity.goals.getHybridClubSpeed())) {
                            case ScoreData.LEVEL_01:
                                holder.impactView.setTextColor(Color.rgb(164, 212, 102));
                                break;

                            case ScoreData.LEVEL_02:
                                holder.impactView.setTextColor(Color.rgb(255, 212, 108));
                                break;

                            case ScoreData.LEVEL_03:
                                holder.impactView.setTextColor(Color.rgb(238, 87, 75));
                                break;
                        }

                        holder.goalView.setText(String.format("%.0f", (activity.goals.getHybridClubSpeed())) + activity.getString(R.string.str1_35));
                    }
                    break;
                }
                // Same pattern, scored against the iron goal.
                case 4: {
                    if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1) {
                        switch (ScoreData.sharedInstance().getClubSpeedLevel(clubHeadSpeedData.avgImpactSpeed / 1.609344, activity.goals.getIronClubSpeed())) {
                            case ScoreData.LEVEL_01:
                                holder.impactView.setTextColor(Color.rgb(164, 212, 102));
                                break;

                            case ScoreData.LEVEL_02:
                                holder.impactView.setTextColor(Color.rgb(255, 212, 108));
                                break;

                            case ScoreData.LEVEL_03:
                                holder.impactView.setTextColor(Color.rgb(238, 87, 75));
                                break;
                        }
                        holder.goalView.setText(String.format("%.0f", (activity.goals.getIronClubSpeed() * 1.609344)) + activity.getString(R.string.str1_36));
                    } else {
                        switch (ScoreData.sharedInstance().getClubSpeedLevel(clubHeadSpeedData.avgImpactSpeed, activity.goals.getIronClubSpeed())) {
                            case ScoreData.LEVEL_01:
                                holder.impactView.setTextColor(Color.rgb(164, 212, 102));
                                break;

                            case ScoreData.LEVEL_02:
                                holder.impactView.setTextColor(Color.rgb(255, 212, 108));
                                break;

                            case ScoreData.LEVEL_03:
                                holder.impactView.setTextColor(Color.rgb(238, 87, 75));
                                break;
                        }
                        holder.goalView.setText(String.format("%.0f", (activity.goals.getIronClubSpeed())) + activity.getString(R.string.str1_35));
                    }
                    break;
                }
                // Same pattern, scored against the wedge goal.
                case 5: {
                    if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1) {
                        switch (ScoreData.sharedInstance().getClubSpeedLevel(clubHeadSpeedData.avgImpactSpeed / 1.609344, activity.goals.getWedgeClubSpeed())) {
                            case ScoreData.LEVEL_01:
                                holder.impactView.setTextColor(Color.rgb(164, 212, 102));
                                break;

                            case ScoreData.LEVEL_02:
                                holder.impactView.setTextColor(Color.rgb(255, 212, 108));
                                break;

                            case ScoreData.LEVEL_03:
                                holder.impactView.setTextColor(Color.rgb(238, 87, 75));
                                break;
                        }
                        holder.goalView.setText(String.format("%.0f", (activity.goals.getWedgeClubSpeed() * 1.609344)) + activity.getString(R.string.str1_36));
                    } else {
                        switch (ScoreData.sharedInstance().getClubSpeedLevel(clubHeadSpeedData.avgImpactSpeed, activity.goals.getWedgeClubSpeed())) {
                            case ScoreData.LEVEL_01:
                                holder.impactView.setTextColor(Color.rgb(164, 212, 102));
                                break;

                            case ScoreData.LEVEL_02:
                                holder.impactView.setTextColor(Color.rgb(255, 212, 108));
                                break;

                            case ScoreData.LEVEL_03:
                                holder.impactView.setTextColor(Color.rgb(238, 87, 75));
                                break;
                        }
                        holder.goalView.setText(String.format("%.0f", (activity.goals.getWedgeClubSpeed())) + activity.getString(R.string.str1_35));
                    }
                    break;
                }
            }
        }

        // The static selectedPosition is the single source of truth. Rewriting the flag on every
        // bind leaves at most the selected row marked, even after the selection moves.
        if (position != LabReportsActivity.selectedPosition) {
            LabReportsActivity.reportItems.get(holder.position).selected = false;
        } else {
            LabReportsActivity.reportItems.get(holder.position).selected = true;
        }

        // While the bar view is shown, rows enter the activity's swipe state and the bar and info
        // icons are disabled, so taps on them do not fire their listeners.
        if (activity.isClickBarShown) {
            activity.onSwipeStart(activity.topView, holder.itemView, holder.position);
            holder.barImage.setEnabled(false);
            holder.barImage.setClickable(false);
            holder.titleInfoImage.setEnabled(false);
            holder.titleInfoImage.setClickable(false);
        } else {
            // When the bar view is not shown, the rows leave the swipe state and the two icons are
            // enabled again.
            activity.onSwipeEnd(activity.topView, holder.itemView, holder.position);
            holder.barImage.setEnabled(true);
            holder.barImage.setClickable(true);
            holder.titleInfoImage.setEnabled(true);
            holder.titleInfoImage.setClickable(true);
        }

        // The item is read after the flag update above, so item.selected reflects the current
        // selectedPosition.
        LabReportItem item = LabReportsActivity.reportItems.get(position);
        holder.nameView.setText(item.title);

        // Only the selected row builds its chart inside containerView and shows its arrows. The
        // null last argument is passed through to showChartView unchanged.
        if (item.selected == true) {

            Logger.logInfo("position", "position==\t" + position + "=mposition=  " + LabReportsActivity.selectedPosition);

            Logger.logInfo("load_view", "load_view");
            activity.showChartView(activity.topView, holder.itemView, holder.containerView, holder.position, holder.arrowView, holder.barArrowImage, null);
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.barArrowImage.setVisibility(View.VISIBLE);
        } else {
            // Unselected rows drop any child views from the container. The arrow row stays
            // INVISIBLE, keeping its space, while the bar arrow is removed from layout.
            holder.containerView.removeAllViews();
            holder.arrowView.setVisibility(View.INVISIBLE);
            holder.barArrowImage.setVisibility(View.GONE);
        }

        // A tap selects this row and turns on bar mode, then asks for a redraw.
        holder.barImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.isClickBarShown = true;
                LabReportsActivity.selectedPosition = holder.position;
                // The redraw runs getView again, which expands the new row and collapses the old
                // one through the selection code above.
                activity.reportAdapter.notifyDataSetChanged();
                Analytics.logEventWithPage("page.tapped.stats", "column_chart");
            }
        });

        // The view returned is always a newly inflated one, never the recycled convertView.
        return view;
    }

}
